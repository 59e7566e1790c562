package app.push.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Push消息回调
 */
public interface MzPushCallback {
    /**
     * 设备注册回调
     *
     * @param context 上下文
     * @param pushId  push标识
     */
    void onRegister(Context context, String pushId);

    /**
     * 接收Push设备信息
     *
     * @param pushId push标识
     * @param token  token
     */
    void onPushIdReceived(Context context, String pushId, String token);

    /**
     * 接收Push注册结果
     *
     * @param status 注册结果
     */
    void onRegisterStatus(Context context, RegisterStatus status);

    /**
     * 设备反注册回调
     *
     * @param context 上下文
     * @param pushId  push标识
     */
    void onUnRegister(Context context, String pushId);

    /**
     * 接收Push反注册结果
     *
     * @param status 反注册结果
     */
    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    /**
     * 接收标签订阅结果
     *
     * @param status 标签相关
     */
    void onSubTagsStatus(Context context, SubTagsStatus status);

    /**
     * 设置别名回调
     *
     * @param alias 别名
     */
    void onSetAlias(Context context, String alias);

    /**
     * 设置Alias的结果回调
     *
     * @param status 设置Alias的结果
     */
    void onSubAliasStatus(Context context, SubAliasStatus status);

    /**
     * 接收Push开关设置状态
     * 设置的开关类型见PushSwitchStatus定义
     *
     * @param status 状态值
     */
    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    /**
     * 接收Push开关状态
     *
     * @param enabled true=Push开启，false=Push关闭
     */
    void onPushEnabled(Context context, boolean enabled);

    /**
     * 通知到达回调
     *
     * @param context 上下文
     * @param message Push消息对象
     */
    void onNotificationArrived(Context context, MzPushMessage message);

    /**
     * 通知删除回调
     *
     * @param context 上下文
     * @param message Push消息对象
     */
    void onNotificationDeleted(Context context, MzPushMessage message);

    /**
     * 通知点击回调
     *
     * @param context 上下文
     * @param message Push消息对象
     */
    void onNotificationClicked(Context context, MzPushMessage message);

    /**
     * 定制通知栏
     *
     * @param notificationBuilder 通知构建器
     */
    void onBuildNotification(PushNotificationBuilder notificationBuilder);
}
