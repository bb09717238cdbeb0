/*
 * A single shared instance forwards each destroyed activity to AppActivityStack, so the stack's
 * list of open screens keeps pace with the platform's lifecycle.
 */
package manager;

import android.app.Activity;

import base.AppActivityStack;

/**
 * Keeps base.AppActivityStack to the live screens: a screen pushed there in onCreate is taken out
 * again when it is destroyed.
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        // Created lazily on first use; every caller then shares this one instance.
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    /**
     * Removes the destroyed activity from the stack, so that finishActivityOf and getTopActivity
     * only see screens that are still open. finishActivity also calls finish(), which does
     * nothing more for an activity that is already destroyed.
     */
    public void onActivityDestroyed(Activity activity) {
        AppActivityStack.getInstance().finishActivity(activity);
    }
}
