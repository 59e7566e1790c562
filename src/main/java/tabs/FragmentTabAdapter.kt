/*
 * A ViewPager adapter with one page per tab title, whose fragments come from the subclass's
 * createFragment. instantiateItem, destroyItem and setPrimaryItem queue their work on one shared
 * transaction that getOrBeginTransaction opens lazily and finishUpdate commits. Pages are detached
 * rather than removed. A later instantiateItem finds them again by a tag built from the container
 * id and the position. Lifecycle caps keep every page at STARTED, except the primary page, which
 * may reach RESUMED.
 */
package tabs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import tabs.TabBehavior.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT

abstract class FragmentTabAdapter(fragmentManager: FragmentManager,
                                  private val tabArray: Array<String>,
                                  val behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : PagerAdapter(){
    private val fragmentManager: FragmentManager = fragmentManager
    /**
     * The pending transaction shared by all adapter operations. It is null when nothing is queued.
     */
    var currentTransaction: FragmentTransaction? = null
    private var containerId: Int = 0
    /**
     * The page most recently raised to RESUMED. It stays null until setPrimaryItem first runs.
     */
    private var currentPrimaryItem: Fragment? = null

    override fun getCount(): Int {
        return tabArray.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        val fragment = obj as? Fragment?
        return view == fragment?.view
    }

    /**
     * Returning POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged.
     * All pages are then destroyed and instantiated again.
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    abstract fun createFragment(position: Int): Fragment

    /**
     * If the synchronous commit throws IllegalStateException, the same transaction is committed
     * asynchronously instead. Either way the field is cleared, so the next operation starts a
     * fresh transaction.
     */
    fun commitTransaction() {
        if (currentTransaction != null) {
            try {
                currentTransaction?.commitNowAllowingStateLoss()
            } catch (e: IllegalStateException) {
                currentTransaction?.commitAllowingStateLoss()
            }
            currentTransaction = null
        }
    }

    /**
     * For example, view id 5 and position 2 give "android:switcher:5:2".
     */
    fun makeTag(viewId: Int, id: Int): String {
        return "android:switcher:$viewId:$id"
    }

    fun getOrBeginTransaction(): FragmentTransaction {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        return currentTransaction as FragmentTransaction
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Detaching keeps the fragment and its state in the FragmentManager under its tag, so
        // instantiateItem can reuse it.
        getOrBeginTransaction().detach((`object` as Fragment))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Recorded so that getItem can rebuild tags later. Before the first call it is 0.
        containerId = container.id
        val name: String = makeTag(container.id, position)
        var fragment: Fragment? = fragmentManager.findFragmentByTag(name)
        if (fragment == null) {
            fragment = createFragment(position)
            getOrBeginTransaction().add(container.id, fragment, name)
            when {
                // In this mode new pages stay at STARTED until setPrimaryItem raises one to
                // RESUMED. In any other mode they may reach STARTED.
                behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT -> getOrBeginTransaction().setMaxLifecycle(
                    fragment,
                    Lifecycle.State.STARTED
                )
                else -> getOrBeginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // This re-attaches a fragment that was found by tag after an earlier detach. A new
        // fragment is attached in the same transaction.
        getOrBeginTransaction().attach(fragment)
        return fragment
    }

    fun getItem(position: Int): Fragment? {
        return fragmentManager.findFragmentByTag(makeTag(containerId, position))
    }

    /**
     * The previous primary page is capped back to STARTED and the new one is allowed RESUMED. The
     * change is only queued, and it is committed in finishUpdate.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment: Fragment = `object` as Fragment
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                getOrBeginTransaction().setMaxLifecycle(currentPrimaryItem!!, Lifecycle.State.STARTED)
            }
            getOrBeginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            currentPrimaryItem = fragment
        }
    }


    /**
     * Commits at once instead of waiting for finishUpdate. It does nothing until a primary page
     * exists.
     */
    fun resumeCurrentFragment() {
        if (currentPrimaryItem != null) {
            getOrBeginTransaction().setMaxLifecycle(currentPrimaryItem!!, Lifecycle.State.RESUMED)
            commitTransaction()
        }
    }

    fun startCurrentFragment() {
        if (currentPrimaryItem != null) {
            getOrBeginTransaction().setMaxLifecycle(currentPrimaryItem!!, Lifecycle.State.STARTED)
            commitTransaction()
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        commitTransaction()
    }

}
