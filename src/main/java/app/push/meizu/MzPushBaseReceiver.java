package app.push.meizu;

import android.content.Context;
import android.content.Intent;

/**
 * Push消息接收器的基类
 */
public abstract class MzPushBaseReceiver implements MzPushCallback {
    /**
     * 接收Intent，默认不做处理
     *
     * @param context 上下文
     * @param intent  附加数据
     */
    public void onReceive(Context context, Intent intent) {
    }
}
