/*
 * Keeps a process-wide stack of BaseFragActivity instances. Screens can be found and finished by
 * class, all together, or all except one or two, and the app can be exited. The stack is static
 * and is created on the first push, and getTopActivity and finishActivityOf allow for it still
 * being null. Entries leave it only through finishActivity, finishAllActivities, or the methods
 * built on them.
 */
package base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类<br>
 */
public class AppActivityStack {
    /**
     * Activity堆栈
     */
    private static Stack<BaseFragActivity> activities = null;

    private static AppActivityStack instance;

    private AppActivityStack() {
    }

    /**
     * 单一实例
     */
    public static AppActivityStack getInstance() {
        // Lazy creation without locking. Every caller shares the one instance, and the stack
        // itself is static.
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void push(BaseFragActivity activity) {
        if (activities == null) {
            activities = new Stack<BaseFragActivity>();
        }
        activities.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public BaseFragActivity getTopActivity() {
        BaseFragActivity activity = null;
        if (activities != null && !activities.isEmpty()) {
            // The last element is the activity pushed most recently. null comes back when nothing
            // has been pushed.
            activity = activities.lastElement();
        }
        return activity;
    }

    /**
     * 查找指定类名的Activity
     */
    public BaseFragActivity findActivity(Class<?> cls) {
        BaseFragActivity activity = null;
        for (BaseFragActivity aty : activities) {
            if (aty.getClass().equals(cls)) {
                activity = aty;
                break;
            }
        }
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity() {
        BaseFragActivity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (null != activity) {
            // The activity is removed from the stack before finish is called, so the stack stops
            // listing it even though its onDestroy comes later.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityOf(Class<?> cls) {
        if (activities == null) {
            activities = new Stack<BaseFragActivity>();
        }
        for (BaseFragActivity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Stopping at the first match finishes only one instance. It also ends the loop
                // before the removal inside finishActivity can disturb the iteration.
                break;
            }
        }
    }

    /**
     * 结束除指定类名的Activity之外的其它所有Activity
     */
    public void finishOtherActivities(Class<?> cls) {
        // 遍历副本，因为finishActivity会从堆栈中移除
        for (BaseFragActivity activity : new ArrayList<BaseFragActivity>(activities)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束除两个指定类名的Activity之外的其它所有Activity
     */
    public void finishActivitiesExcept(Class<?> cls1, Class<?> cls2) {
        // 遍历副本，因为finishActivity会从堆栈中移除
        for (BaseFragActivity activity : new ArrayList<BaseFragActivity>(activities)) {
            if (!(activity.getClass().equals(cls1) || activity.getClass()
                    .equals(cls2))) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // finish is called directly rather than through finishActivity, so no removals shorten the
        // list during the indexed loop. The stack is cleared once at the end.
        int length = activities.size();
        for (int i = 0; i < length; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();
            // Background processes of this package are killed after every activity is finished.
            // System.exit(0) runs whether or not that step throws.
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

}
