/*
 * Abstract support fragment that keeps its host activity from onCreate and declares the initData,
 * initView and setListeners hooks. It also manages a loading dialog that is rebuilt after each
 * dismissal.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import component.LoadingDialog;

public abstract class BaseSupportFragment extends Fragment {
    public Activity activity;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    /**
     * This class never calls these hooks, so each subclass decides when and in what order they
     * run.
     */
    public abstract void initData();

    public abstract void initView(View view);

    public abstract void setListeners();

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.hide();
            // The field is cleared after dismissing, so the next showLoadingDialog builds a fresh
            // dialog instead of reusing this one.
            loadingDialog = null;
        }
    }
}
