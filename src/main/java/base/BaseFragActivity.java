/*
 * Base class for full-screen portrait activities. Each instance pushes itself onto
 * AppActivityStack when created and reports resume and pause to Umeng analytics. It also offers a
 * reused loading dialog and reports its own destruction to ActivityRegistry.
 */
package base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import component.LoadingDialog;

import manager.ActivityRegistry;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.KJActivityStack;

public abstract class BaseFragActivity extends KJActivity {
    private LoadingDialog loadingDialog;

    @Override
    public void setRootView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the orientation are requested before super.onCreate, because
        // window features must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // 将当前Activity推入栈中
        AppActivityStack.getInstance().push(this);
        // If this screen runs under any package name other than com.ixnoza, the whole app exits
        // through the library's activity stack.
        if (!"com.ixnoza".equals(getApplication().getPackageName())) {
            KJActivityStack.create().AppExit(aty);
        }
    }

    public void showLoadingDialog(String msg) {
        // The dialog is built on aty once and then reused, so later calls only change the message
        // and show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(aty);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause, and the
        // analytics session tracking depends on that pairing.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().onActivityDestroyed(this);
    }

}
