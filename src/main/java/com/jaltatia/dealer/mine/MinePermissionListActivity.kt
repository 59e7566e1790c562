/*
 * A screen that lists app permissions in a RecyclerView, building each entry from matching
 * positions of two string arrays. On every resume, all entries are marked unconfirmed and redrawn,
 * and then a background check fills in each entry's enable state and redraws the list again. Row
 * callbacks open the system app-details settings or a per-permission explanation page. The
 * activity's coroutineScope is cancelled once, when the activity is finishing in onPause or at
 * onDestroy, and the cancelled flag stops a second cancel.
 */
package com.jaltatia.dealer.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.dealer.R
import com.jaltatia.phone.system.TPSystemUtils
import kotlinx.coroutines.cancel
import viewbinding.ActivityMinePermissionListBinding

@Route(path = "/app/systemPermission")
class MinePermissionListActivity : CommonBaseActivity(), PermissionActionListener {

    /**
     * Null until setupRecyclerView runs; the ?. calls tolerate that.
     */
    private var adapter: PermissionAdapter? = null
    /**
     * The same list instance is handed to the adapter and to the background check, so changes made
     * in place show up on the next notify.
     */
    private val permissionList: ArrayList<PermissionBean> = ArrayList()

    val binding: ActivityMinePermissionListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMinePermissionListBinding.inflate(layoutInflater)
    }

    /**
     * Set by cancelChecks so the scope is cancelled at most once between onPause and onDestroy.
     */
    private var cancelled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadPermissionList()
        setupRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!cancelled) {
            cancelChecks()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling while finishing stops a pending check from calling back into a screen that is
        // being torn down.
        if (isFinishing && !cancelled) {
            cancelChecks()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting stateConfirmed shows every row as unchecked until the fresh check completes;
        // the payload asks for a partial rebind.
        permissionList.forEach { bean -> bean.stateConfirmed = false }
        adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, itemChangePayload)
        checkPermissionListEnable(coroutineScope, permissionList) {
            adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, itemChangePayload)
        }
    }

    private fun loadPermissionList() {
        permissionList.clear()
        val permissionTitles = resources.getStringArray(R.array.permission_list_title)
        val permissionSubtitles = resources.getStringArray(R.array.permission_list_subtitle)
        // Subtitles are paired by index with titles, so the subtitle array must be at least as
        // long as the title array or indexing throws.
        var labelIdx = 0
        for (title in permissionTitles) {
            permissionList.add(PermissionBean(title, permissionSubtitles[labelIdx]))
            labelIdx++
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.permissionList
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = PermissionAdapter(permissionList).apply {
                // Needed because inside with(recyclerView), a bare adapter refers to the
                // RecyclerView's property, not this activity's field.
                this@MinePermissionListActivity.adapter = this
            }
            addItemDecoration(
                BottomMarginDecoration(recyclerView)
            )
        }
        adapter?.listener = this
        binding.backImage.setOnClickListener { onBackPressed() }
    }

    override fun onSettingClicked() {
        TPSystemUtils.getAppDetailSettingIntent(this)
    }

    override fun onExplainClicked(position: Int) {
        // The row position is matched against PERMISSIONURL ordinals, so the list order must
        // follow that enum.
        var url = ""
        when (position) {
            PERMISSIONURL.STORAGE.ordinal -> url = PERMISSIONURL.STORAGE.url
            PERMISSIONURL.MOBILE_INFO.ordinal -> url = PERMISSIONURL.MOBILE_INFO.url
            PERMISSIONURL.CAMERA.ordinal -> url = PERMISSIONURL.CAMERA.url
        }
        ReadWebContentActivity.launcher.launch(this, url)
    }

    private fun cancelChecks() {
        cancelled = true
        coroutineScope.cancel()
    }

    class BottomMarginDecoration constructor(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the last adapter position gets the margin40 bottom offset; with 5 items,
            // position 4 gets it and positions 0 to 3 get 0. A missing adapter counts as not last.
            val isTight = parent.adapter?.let { it.itemCount - 1 == parent.getChildAdapterPosition(view) } == true
            if (isTight) {
                outRect.bottom = recyclerView.resources.getDimensionPixelOffset(R.dimen.margin40)
            } else {
                outRect.bottom = 0
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, MinePermissionListActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
