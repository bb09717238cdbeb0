/*
 * Every lookup goes through findViewById, and the generic methods cast the result to whatever type
 * the call site expects.
 */
package component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Looks views up by id and hands them back as the type the caller assigns them to.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned; an id that is not found gives null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return find(parent, id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return find(activity, id);
    }

    public static TextView findTextView(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }
}
