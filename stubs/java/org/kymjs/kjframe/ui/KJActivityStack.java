// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The KJActivity instances that are alive, oldest first. A KJActivity adds itself in onCreate
 * and removes itself in onDestroy; activities of other classes are not in it.
 */
public final class KJActivityStack {

    private static final KJActivityStack INSTANCE = new KJActivityStack();

    private final Stack<Activity> activities = new Stack<Activity>();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return INSTANCE;
    }

    /** Called by KJActivity.onCreate. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Called by KJActivity.onDestroy. */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently created KJActivity that is still alive, or null when there is none. */
    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Finishes every activity in the stack and empties it. */
    public void finishAllActivity() {
        List<Activity> all = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Exits the app: finishes every activity in the stack, then ends this process. */
    public void AppExit(Context cxt) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
