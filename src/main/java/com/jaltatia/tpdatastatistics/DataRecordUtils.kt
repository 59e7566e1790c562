/*
 * Bridges Android UI events to a native analytics engine: `start` makes sure the data directory
 * exists and then passes configuration to native code, and the tracking, flush and upload calls
 * forward to `external` functions. A shared `path` list acts as a navigation trail, and
 * `getPathString` joins it into the path sent with each event. Page names come from the
 * `PageRecord` annotation on an Activity or Fragment, with an "L" prefix in landscape.
 * `handleClick` hit-tests a touch point through the view tree and builds an id of the form
 * "page.tag.action", telling long clicks from normal clicks. It stores entrance ids in preferences
 * and attaches stored values as "enid" params for ids found in the lists that `loadEventConfig`
 * fills, so `loadEventConfig` must run first or those params are never added.
 */
package com.jaltatia.tpdatastatistics

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.PreferenceStore
import analytics.R
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tpdatastatistics.bean.TPSourceInfo
import log.Logger
import java.io.File
import java.lang.reflect.Field
import java.util.LinkedList
import kotlin.math.abs

@Suppress("KotlinJniMissingFunction")
object DataRecordUtils {

    private const val TAG = "DataRecordUtils"

    /**
     * Flag values passed to `commonTrackEventNative`: `trackCommonEvent` sends `FLAG_NONE` and
     * `trackSpecialEvent` sends `FLAG_ONCE`; native code interprets them.
     */
    private const val FLAG_NONE = 0

    private const val FLAG_ONCE = 1

    /**
     * 云储存服务入口
     */
    private var cloudStorageEventIds: List<String> = listOf()

    /**
     * 分享支付事件
     */
    private var sharePayEventIds: List<String> = listOf()

    /**
     * devType 事件
     */
    private var devTypeEventIds: List<String> = listOf()

    /**
     * AI 服务端能力入口
     */
    private var aiAssistantEventIds: List<String> = listOf()

    /**
     * Public mutable trail of path segments: `pushPath` appends, `popPath` removes, and
     * `getPathString` joins them in insertion order; duplicates are allowed.
     */
    var path = LinkedList<String>()

    fun start(
        sourceInfo: TPSourceInfo,
        uvi: String,
        appDataPath: String,
        crashFilePath: String,
        logLevel: Int,
        isDebug: Boolean,
        accessKey: String,
        accessSecret: String,
        serviceList: Set<String>?
    ) {
        //创建文件
        val f = File(appDataPath)
        // Creates `appDataPath` and any missing parent directories before the path is handed to
        // native code.
        if (!f.exists()) {
            f.mkdirs()
        }
        startWithParamsNative(
            sourceInfo, uvi, appDataPath, crashFilePath, logLevel, isDebug, accessKey, accessSecret, serviceList
        )
    }

    /**
     * Start
     *
     * @param sourceInfo      app init info
     * @param appDataPath     phone data path
     * @param crashFileDir    crash file storage path
     */
    private external fun startWithParamsNative(
        sourceInfo: TPSourceInfo,
        uvi: String,
        appDataPath: String,
        crashFileDir: String,
        logLevel: Int,
        isDebug: Boolean,
        key: String,
        secret: String,
        serviceSpecList: Set<String>?
    )

    /**
     * 事件上报
     */
    fun trackCommonEvent(eventID: String, path: String, map: Map<String, String>) {
        commonTrackEventNative(eventID, path, map, FLAG_NONE)
    }

    private external fun commonTrackEventNative(
        eventID: String, path: String, map: Map<String, String>, flags: Int
    )

    /**
     * 阶段统计
     */
    fun trackEventPhase(
        index: Int,
        isStart: Boolean,
        phaseName: String,
        value: Long,
        error: Int,
        cloudIP: String,
        map: Map<String, String>
    ) {
        // The native signature takes an Int, so the Boolean is passed as 1 for start and 0
        // otherwise.
        trackEventPhaseNative(index, if (isStart) 1 else 0, phaseName, value, error, cloudIP, map)
    }

    private external fun trackEventPhaseNative(
        index: Int, isStart: Int, enid: String, value: Long, error: Int, host: String, map: Map<String, String>
    )

    /**
     * 单次事件上报
     */
    fun trackSpecialEvent(eventID: String, path: String, map: Map<String, String>) {
        // Uses the same native entry point as `trackCommonEvent`; only the flag differs.
        commonTrackEventNative(eventID, path, map, FLAG_ONCE)
    }

    /**
     * 页面上报
     */
    fun trackPageShow(eventID: String, path: String, map: Map<String, String>) {
        trackPageShowNative(eventID, path, map)
    }

    private external fun trackPageShowNative(eventID: String, path: String, map: Map<String, String>)

    /**
     * 更新用户名
     */
    fun updateUserName(userName: String) {
        updateUserNameNative(userName)
    }

    private external fun updateUserNameNative(uvi: String)

    /**
     * 立即上报
     */
    fun uploadImmediately() {
        uploadImmediatelyNative()
    }

    private external fun uploadImmediatelyNative()

    /**
     * 添加路径
     */
    fun pushPath(eventPath: String) {
        this.path.addLast(eventPath)
    }

    /**
     * 开始时间统计
     */
    fun beginTrackEvent(eventID: String): Int {
        // Returns an index from native code; pass that same index to `endTrackEvent` or
        // `cancelTrackEvents`.
        return beginTrackEventNative(eventID)
    }

    private external fun beginTrackEventNative(eventID: String): Int

    /**
     * 取消事件统计
     */
    fun cancelTrackEvents(eventIndex: Int) {
        cancelTrackEventsNative(eventIndex)
    }

    private external fun cancelTrackEventsNative(eventIndex: Int)

    /**
     * 统计是否能继续进行
     */
    fun canTrack(activity: Activity): Boolean {
        // Always returns true, so every `canTrack` guard in this object lets the call continue
        // whatever the activity.
        return true
    }

    /**
     * 结束时间统计
     */
    fun endTrackEvent(eventIndex: Int, extra: Int, map: Map<String, String>, compareEid: Long = -1) {
        // `compareEid` is -1 when the caller leaves it out.
        endTrackEventNative(eventIndex, extra, map, compareEid)
    }

    private external fun endTrackEventNative(
        eventIndex: Int, extra: Int, map: Map<String, String>, compareEid: Long
    )

    /**
     * 刷新缓存
     */
    fun flushCache() {
        flushCacheNative()
    }

    private external fun flushCacheNative()

    /**
     * 删除路径
     */
    fun popPath(eventPath: String) {
        // `LinkedList.remove(Object)` removes the first equal segment, which is not necessarily
        // the last one pushed; it does nothing if the segment is absent.
        this.path.remove(eventPath)
    }

    /**
     * 获取页面统计打点名称，如果未添加注释，则不能获取到
     */
    fun getPageName(activity: Activity): String? {
        // Example: a landscape activity annotated with name "Home" gives "LHome", in portrait it
        // gives "Home", and without the annotation the result is null.
        val isLandscape = TPScreenUtils.isLandscape(activity)
        val orientation = if (isLandscape) "L" else ""
        val pageRecord = activity.javaClass.getAnnotation(PageRecord::class.java)
        return (if (pageRecord != null) orientation + pageRecord.name else null)
    }

    /**
     *  获取页面统计打点名称，如果未添加注解，则不能获取到
     */
    private fun getFragmentPageName(fragment: Fragment): String? {
        // `fragment.activity` is nullable and is passed through unchanged to the orientation
        // check.
        val isLandscape = TPScreenUtils.isLandscape(fragment.activity)
        val orientation = if (isLandscape) "L" else ""
        val pageRecord = fragment.javaClass.getAnnotation(PageRecord::class.java)
        return (if (pageRecord != null) orientation + pageRecord.name else null)
    }

    /**
     * 获取路径
     */
    fun getPathString(): String {
        // Example: a path of ["a", "b"] gives "/a/b"; an empty path gives "".
        val stringPath = StringBuilder()
        for (pathString in path)
            stringPath.append("/$pathString")
        return stringPath.toString()
    }

    /**
     * 获取事件标签
     */
    private fun getTagLabel(activity: Activity, event: Int): String {
        // Only event codes 0 and 1 map to a string resource; any other code yields "", which
        // `handleClick` treats as no label and falls back to page names.
        var tagLabel = ""
        when (event) {
            0, 1 -> {
                tagLabel = activity.getString(R.string.pet_detect_setting_page)
            }
        }
        return tagLabel
    }

    /**
     * 判断是否在目标范围内
     */
    fun isPointInView(view: View, locationInScreenX: Int, locationInScreenY: Int): Boolean {
        // Views that are not `VISIBLE` never match, whatever their bounds.
        if (view.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val l = location[0]
        val t = location[1]
        val right = l + view.width
        val bottom = t + view.height
        // The comparisons are strict, so edges are excluded: for a view at left 100 with width 50,
        // x must be between 101 and 149.
        return locationInScreenX > l && locationInScreenX < right && locationInScreenY > t && locationInScreenY < bottom
    }

    /**
     * 查找目标，如果没有找到则为空
     */
    fun findTargetView(view: View, locationInScreenX: Int, locationInScreenY: Int): View? {
        if (isPointInView(view, locationInScreenX, locationInScreenY) && view.visibility == View.VISIBLE) {
            if (view is ViewGroup) {
                // Children are walked from last to first, so the child drawn on top is tried
                // before those beneath it.
                for (i in view.childCount - 1 downTo 0) {
                    val child = view.getChildAt(i)
                    val target = findTargetView(child, locationInScreenX, locationInScreenY)
                    // A child result is accepted only if it is enabled and either tagged,
                    // clickable with a click listener, or long-clickable with a long-click
                    // listener; otherwise earlier siblings are tried.
                    target?.let {
                        if (it.isEnabled && (it.tag != null || (it.isClickable && it.hasOnClickListeners()) || (it.isLongClickable && hasListenerField(
                                it, "mOnLongClickListener"
                            )))
                        ) {
                            return it
                        }
                    }
                }
            }
        } else {
            // The point is outside the view, or the view is not visible.
            return null
        }
        // Reached for a leaf that contains the point, or for a group where no child qualified; in
        // that case the group itself is returned even if it is not clickable.
        return view
    }

    /**
     * Uses reflection to read View's private `mListenerInfo`, then the named field inside it, and
     * returns true only when that field holds a non-null value; any of the three caught reflection
     * failures is logged and yields false, while other exceptions propagate.
     */
    fun hasListenerField(view: View, listenerName: String): Boolean {
        var ret: Any? = null
        try {
            val viewClass = Class.forName("android.view.View")
            var listenerInfoField: Field? = null
            listenerInfoField = viewClass.getDeclaredField("mListenerInfo")
            var listenerInfo: Any? = null
            // When `mListenerInfo` holds null, the target field is never read and the result is
            // false.
            if (listenerInfoField != null) {
                listenerInfoField.isAccessible = true
                listenerInfo = listenerInfoField[view]
            }
            val listenerInfoClass = Class.forName("android.view.View\$ListenerInfo")
            val targetField = listenerInfoClass.getDeclaredField(listenerName)
            if (targetField != null && listenerInfo != null) {
                targetField.isAccessible = true
                ret = targetField[listenerInfo]
            }
        } catch (e: NoSuchFieldException) {
            Logger.error("Reflection", "No Such Field.")
        } catch (e: IllegalAccessException) {
            Logger.error("Reflection", "Illegal Access.")
        } catch (e: ClassNotFoundException) {
            Logger.error("Reflection", "Class Not Found.")
        }
        return ret != null
    }

    /**
     * 加载Arrays事件配置
     */
    fun loadEventConfig(context: Context) {
        // Replaces all four lists on each call; until this runs they are empty, so `handleClick`
        // adds no "enid" or "dety" params.
        cloudStorageEventIds = context.resources.getStringArray(R.array.events_need_cloud_storage_enid).toList()
        sharePayEventIds = context.resources.getStringArray(R.array.events_need_share_enid).toList()
        devTypeEventIds = context.resources.getStringArray(R.array.events_need_dety).toList()
        aiAssistantEventIds = context.resources.getStringArray(R.array.events_need_ai_assistant_enid).toList()
    }

    /**
     * 记录入口事件
     */
    fun reportEntranceEvent(eventId: String, activity: Activity) {
        if (!canTrack(activity)) {
            return
        }
        // The four entrance arrays are re-read from resources on every call.
        val cloudStorageEntranceEvents =
            activity.resources.getStringArray(R.array.cloudStorageEntranceEvents).toList()
        val cloudAiEntranceEvents =
            activity.resources.getStringArray(R.array.cloudAiEntranceEvents).toList()
        val sharePayEntranceEvents =
            activity.resources.getStringArray(R.array.sharePayEntranceEvents).toList()
        val flowCardEntranceEvents =
            activity.resources.getStringArray(R.array.flowCardEntranceEvents).toList()
        // An id may appear in several lists; each matching list stores it under its own key,
        // overwriting the previous entry.
        if (cloudStorageEntranceEvents.contains(eventId)) {
            PreferenceStore.putString(
                activity, "cloud_storage_entrance_event", eventId
            )
        }
        if (cloudAiEntranceEvents.contains(eventId)) {
            PreferenceStore.putString(
                activity, "cloud_ai_entrance_event", eventId
            )
        }
        if (sharePayEntranceEvents.contains(eventId)) {
            PreferenceStore.putString(
                activity, "share_pay_entrance_event", eventId
            )
        }
        if (flowCardEntranceEvents.contains(eventId)) {
            PreferenceStore.putString(
                activity, "flow_card_entrance_event", eventId
            )
        }
    }

    /**
     * 统计支付事件
     */
    fun trackPayEvent(activity: Activity, pageName: String, event: Int, map: HashMap<String, String>) {
        if (!canTrack(activity)) {
            return
        }
        if (pageName.isEmpty()) {
            return
        }
        // Only the codes 20 and 10 map to a payment operand; any other code leaves `action` empty,
        // and nothing is tracked.
        var action: String = when (event) {
            20 -> activity.getString(R.string.operands_alipay)
            10 -> activity.getString(R.string.operands_wechat_pay)
            else -> ""
        }
        if (action.isNotEmpty()) {
            // The event id takes the form pageName.operand.normalEvent, with each part resolved
            // from the string resources.
            action = pageName + "." + action + "." + activity.getString(R.string.normalEvent)
            Logger.log(TAG, action)
            trackCommonEvent(action, getPathString(), map)
        }
    }

    /**
     * 统计Activity页面
     */
    fun trackPageView(activity: Activity, map: HashMap<String, String>, pageName: String? = null) {
        // The name is resolved before the `canTrack` check. An explicit empty `pageName` is kept,
        // because `?:` falls back only on null, so nothing is tracked.
        val name: String = pageName ?: getPageName(activity) ?: ""
        if (!canTrack(activity)) {
            return
        }
        if (name.isNotEmpty()) {
            val action = name + "." + activity.getString(R.string.showPage)
            Logger.log(TAG, action)
            trackPageShow(action, getPathString(), map)
        }
    }

    /**
     * 直接通过eid统计事件
     */
    fun trackEventWithActivity(eventID: String, activity: Activity, map: HashMap<String, String>) {
        if (!canTrack(activity)) {
            return
        }
        if (eventID.isEmpty()) {
            return
        }
        Logger.log(TAG, eventID)
        // The entrance id is stored in preferences before the event is sent.
        reportEntranceEvent(eventID, activity)
        trackCommonEvent(eventID, getPathString(), map)
    }

    /**
     * 统计Activity操作事件
     */
    fun trackActivityOperation(operands: String, action: String, activity: Activity, map: HashMap<String, String>) {
        getPageName(activity)?.let {
            trackOperationEvent(it, operands, action, activity, map)
        }
    }

    /**
     * 统计Fragment操作事件
     */
    fun trackFragmentOperation(operands: String, action: String, fragment: Fragment, map: HashMap<String, String>) {
        // The cast requires the fragment to be attached; a null `activity` makes the cast throw.
        getFragmentPageName(fragment)?.let {
            trackOperationEvent(
                it, operands, action, fragment.activity as Activity, map
            )
        }
    }

    /**
     * Callers pass `operands` as `action` and their `action` as `label`. Example:
     * `trackActivityOperation("btn", "click", ...)` on page "Home" gives "Home.btn.click".
     */
    private fun trackOperationEvent(
        page: String, action: String, label: String, activity: Activity, map: HashMap<String, String>
    ) {
        if (!canTrack(activity)) {
            return
        }
        // If any of the three parts is empty, the call returns without tracking.
        if (page.isEmpty() || action.isEmpty() || label.isEmpty()) {
            return
        }
        val eventID = "$page.$action.$label"
        Logger.log(TAG, "$page.$action.$label")
        reportEntranceEvent(eventID, activity)
        trackCommonEvent(eventID, getPathString(), map)
    }

    /**
     * `x` and `y` are screen coordinates of the touch, and `duration`, `distanceX` and `distanceY`
     * describe the gesture; the caller's values decide between a long click and a normal click.
     */
    fun handleClick(
        activity: Activity,
        rootView: View,
        duration: Long,
        distanceX: Float,
        distanceY: Float,
        x: Int,
        y: Int,
        deviceType: String,
        fragment: Fragment? = null,
        labelResId: Int = -1
    ) {
        if (!canTrack(activity)) {
            return
        }
        val hostActivity = activity
        val root = rootView
        val v = findTargetView(root, x, y)
        // The found view must itself be tagged, enabled and clickable or long-clickable; a
        // fallback group from `findTargetView` that fails this check is not tracked.
        if (v != null && v.tag != null && v.isEnabled && (v.isClickable || v.isLongClickable)) {
            var tagLabel: String? = null
            // Label priority: the resource label from `labelResId`, then the fragment's page name,
            // then the activity's page name; if none is found, the click is ignored.
            if (labelResId != -1) {
                tagLabel = getTagLabel(hostActivity, labelResId)
            }
            if ((tagLabel == null || tagLabel.isEmpty())&& fragment!=null && getFragmentPageName(fragment)?.isNotEmpty()==true){
                tagLabel = getFragmentPageName(fragment)
            }
            if (tagLabel == null || tagLabel.isEmpty()) {
                tagLabel = getPageName(activity)
            }
            if (tagLabel == null || tagLabel.isEmpty()) {
                return
            }

            if (v.tag.toString().isEmpty()) return

            val page = tagLabel
            val mLongPressTimeout: Int = ViewConfiguration.getLongPressTimeout()
            val mScroll: Int = ViewConfiguration.get(activity).scaledTouchSlop
            var eid = ""
            // Movement within the touch slop on both axes counts as a tap; larger movement leaves
            // `eid` empty, so nothing is tracked.
            if (abs(distanceX) <= mScroll && abs(distanceY) <= mScroll) {
                // Example with a 500 ms timeout: a view with both listeners held for 600 ms gives
                // longClick, and held for 200 ms the second check overrides it with normalEvent; a
                // view with only a long-click listener held for 200 ms gives no id.
                if (hasListenerField(
                        v, "mOnLongClickListener"
                    ) && duration >= mLongPressTimeout
                ) {
                    eid = "$page.${v.tag}.${activity.getString(R.string.longClick)}"
                }
                if (v.hasOnClickListeners() && (!hasListenerField(
                        v, "mOnLongClickListener"
                    ) || duration < mLongPressTimeout)
                ) {
                    eid = "$page.${v.tag}.${activity.getString(R.string.normalEvent)}"
                }
            }
            if (eid.isEmpty()) {
                return
            }
            Logger.log(TAG, eid)
            // The entrance id is stored before the lookups below, so an id that is in both an
            // entrance list and a consumer list gets itself as "enid".
            reportEntranceEvent(eid, activity)
            //进行打点
            val params = HashMap<String, String>()
            // Each check writes the same "enid" key, so the AI match overrides share-pay, which
            // overrides cloud storage; "" is used when nothing has been stored.
            if (cloudStorageEventIds.isNotEmpty() && cloudStorageEventIds.contains(eid)) {
                val sourceEid = PreferenceStore.getString(
                    activity, "cloud_storage_entrance_event", ""
                )
                params["enid"] = sourceEid
            }
            if (sharePayEventIds.isNotEmpty() && sharePayEventIds.contains(eid)) {
                val sourceEid = PreferenceStore.getString(
                    activity, "share_pay_entrance_event", ""
                )
                params["enid"] = sourceEid
            }
            if (devTypeEventIds.isNotEmpty() && devTypeEventIds.contains(eid)) {
                params["dety"] = deviceType
            }
            if (aiAssistantEventIds.isNotEmpty() && aiAssistantEventIds.contains(eid)) {
                val sourceEid = PreferenceStore.getString(
                    activity, "cloud_ai_entrance_event", ""
                )
                params["enid"] = sourceEid
            }
            // Only the params built here are sent; this method takes no caller-supplied map.
            trackCommonEvent(eid, getPathString(), params)
        }
    }
}
