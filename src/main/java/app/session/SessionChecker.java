/*
 * Forwards each check call to the base class through MainThread2. When enabled, it also runs
 * sessionTask.checkSession on one background thread every interval of timeUnit, and the first run
 * waits one interval too.
 */
package app.session;

import analytics.TrackEvent;

import log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SessionChecker extends SessionBase {
    public static final String TAG = "a";
    /**
     * Static and assigned only while null, so all instances share one schedule and repeated calls
     * never start a second one.
     */
    public static ScheduledExecutorService scheduler;

    public SessionChecker(SessionBase.Config config) {
        super(config);
        MainThread2.register(callback);
        resumeChecking();
    }

    @Override
    public void check(final TrackEvent trackEvent, final boolean flag) {
        MainThread2.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SessionChecker.super.check(trackEvent, flag);
            }
        });
    }

    public void resumeChecking() {
        if (scheduler == null && enabled) {
            Logger.info(TAG, "Session checking has been resumed.");
            // Captured once, so a later change to sessionTask does not reach the schedule that is
            // already running.
            final SessionTask task = sessionTask;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    task.checkSession();
                }
            }, interval, interval, timeUnit);
        }
    }
}
