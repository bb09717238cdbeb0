/*
 * Runs a main-thread timer for the scan screen: the constructor starts it, FinishTask finishes the
 * activity when it fires, and shutdown cancels it. Nothing here restarts the count.
 */
package com.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes, so a forgotten screen does not keep the camera on.
 * shutdown() stops the count.
 */
final class CaptureHelper {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Bound to the main looper, so finish runs on the UI thread whichever thread builds the
     * helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    CaptureHelper(final Activity activity) {
        finishTask = new FinishTask(activity);
        // Counting starts at construction; until shutdown runs or the task fires, the pending task
        // keeps a reference to the activity.
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    void shutdown() {
        // Removes only this helper's task, since the same Runnable instance was posted.
        handler.removeCallbacks(finishTask);
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
}
