/*
 * Decides whether the app is in the foreground from activity lifecycle callbacks and debounces
 * pauses. A resume marks the app foreground at once and cancels any pending check. A pause
 * schedules checkBackground 500 ms later, which marks the app background only if no activity
 * resumed in the meantime. init must run before getInstance, which otherwise throws
 * IllegalStateException.
 */
package app.documents;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;

import logging.AppLogger;

/**
 * Tracks whether the application is in the foreground using activity lifecycle callbacks.
 */

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "g";

    static public ForegroundTracker instance = null;

    static public ForegroundTracker getInstance() {
        if (instance == null)
            throw new IllegalStateException("ForegroundSingleton is not initialised - invoke at least once with parameterised init/get");
        return instance;
    }

    /**
     * Synchronized and null-checked, so repeated calls register the callbacks only once and return
     * the same instance.
     */
    static public synchronized ForegroundTracker init(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean inForeground = false, paused = true;
    public WeakReference currentActivity;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the tracker, so
     * init must run on a thread that has a Looper.
     */
    public Handler handler = new Handler();
    public Runnable pendingBackgroundCheck;

    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !inForeground;
        inForeground = true;

        if (pendingBackgroundCheck != null)
            handler.removeCallbacks(pendingBackgroundCheck);

        if (wasBackground)
            AppLogger.INSTANCE.log(TAG, "went foreground");
        else
            AppLogger.INSTANCE.log(TAG, "still foreground");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (pendingBackgroundCheck != null)
            handler.removeCallbacks(pendingBackgroundCheck);

        // Example: activity A pauses at 0 ms and B resumes at 200 ms, so the check is removed and
        // the state stays foreground; with no resume, the check at 500 ms finds paused true and
        // flips to background.
        handler.postDelayed(pendingBackgroundCheck = () -> checkBackground(), 500);
    }

    public final void checkBackground() {
        if (inForeground && paused) {
            inForeground = false;
            AppLogger.INSTANCE.log(TAG, "went background");
        } else {
            AppLogger.INSTANCE.log(TAG, "still foreground");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
