package app.session;

import android.os.Handler;
import android.os.Looper;

/**
 * The periodic session check: each run hands the session's callback a check message on the main
 * thread.
 **/
public class SessionTask {
    private final Handler handler;
    private final SessionBase session;

    SessionTask(SessionBase session, Handler.Callback callback) {
        this.session = session;
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void checkSession() {
        handler.obtainMessage(SessionBase.MSG_CHECK_SESSION, session).sendToTarget();
    }
}
