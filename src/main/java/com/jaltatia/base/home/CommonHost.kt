package com.jaltatia.base.home

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Common host
 * Provide basic capabilities for host, such as Activity/Fragment
 */
interface CommonHost {
    /**
     * Returns null for a fragment that is not attached.
     */
    val hostActivity: FragmentActivity?

    val isHostDestroyed: Boolean

    val hostFragmentManager: FragmentManager
}
