package app.session;

import android.os.Handler;
import android.os.Message;

import analytics.TrackEvent;

import java.util.concurrent.TimeUnit;

import util.IdUtils;

/**
 * Sessions of tracked events. check stamps each event with the id of the current session and
 * starts a new session first when there is none or when asked to. The session task's periodic
 * message reaches callback on the main thread, which ends a session that has had no event for
 * longer than the timeout.
 **/
public class SessionBase {
    static final int MSG_CHECK_SESSION = 1;

    public static class Config {
        public final boolean enabled;
        public final long interval;
        public final TimeUnit timeUnit;
        public final long timeoutMillis;

        public Config(boolean enabled, long interval, TimeUnit timeUnit, long timeoutMillis) {
            this.enabled = enabled;
            this.interval = interval;
            this.timeUnit = timeUnit;
            this.timeoutMillis = timeoutMillis;
        }
    }

    protected final boolean enabled;
    protected final long interval;
    protected final TimeUnit timeUnit;
    private final long timeoutMillis;
    private String sessionId;
    private long lastEventTime;

    protected final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != MSG_CHECK_SESSION || msg.obj != SessionBase.this) {
                return false;
            }
            if (sessionId != null && System.currentTimeMillis() - lastEventTime > timeoutMillis) {
                sessionId = null;
            }
            return true;
        }
    };

    protected final SessionTask sessionTask;

    public SessionBase(Config config) {
        enabled = config.enabled;
        interval = config.interval;
        timeUnit = config.timeUnit;
        timeoutMillis = config.timeoutMillis;
        sessionTask = new SessionTask(this, callback);
    }

    /**
     * Runs on the main thread, as the callback does.
     */
    public void check(TrackEvent trackEvent, boolean newSession) {
        if (!enabled) {
            return;
        }
        if (newSession || sessionId == null) {
            sessionId = IdUtils.newId();
        }
        lastEventTime = trackEvent.getTimestamp();
        trackEvent.sessionId = sessionId;
    }
}
