/*
 * Provides an abstract activity base with overridable hooks for the status bar, navigation bar and
 * action bar color resources and for whether each of the first two bars is enabled. It also adds a
 * per-instance view cache that findCachedView fills lazily and clearViewCache empties.
 */
package com.jaltatia.foundation.systembar

import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.foundation.R

/**
 *=====================================================
 *
 *  <p>功能描述: 继承自AppCompatActivity，实现了状态栏/导航栏设置</p>
 *
 *=====================================================
 */

abstract class BaseActivityWithImmersionBar : AppCompatActivity() {

    @ColorRes
    open fun getStatusBarColorRes(): Int {
        return R.color.status_bar_color
    }

    open fun isStatusBarEnabled(): Boolean {
        return true
    }


    @ColorRes
    open fun getNavigationBarColorRes(): Int {
        return R.color.navigation_bar_color
    }

    open fun isNavigationBarEnabled(): Boolean {
        return true
    }

    @ColorRes
    open fun getActionBarColorRes(): Int {
        return R.color.action_bar_color
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        if (viewCache.isNotEmpty()) {
            viewCache.clear()
        }
    }

    /**
     * Only non-null lookups are stored, so a missing id is searched again on every call, while a
     * cached view is returned even after the layout changes until clearViewCache runs.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: run {
            val view = findViewById<View>(id)
            view?.let {
                viewCache[id] = it
            }
            view
        }
    }
}
