/*
 * Fragment that defers loading until it is shown. The host's visibility hint drives onUserVisible,
 * which calls loadData, and onUserInvisible, which does nothing by default.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import component.LoadingDialog;

/**
 * 懒加载Fragment：getUserVisibleHint() == true 时执行loadData(),否则不执行
 */
public abstract class LazyFragment extends Fragment {

    protected boolean userVisible;
    public Activity activity;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back through getUserVisibleHint after super stores it, and userVisible
        // mirrors it for subclasses. loadData runs on every call with a true hint, not only the
        // first, so each time the page is shown again it reloads.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    protected void onUserVisible() {
        loadData();
    }

    protected void onUserInvisible() {

    }

    protected abstract void loadData();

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
        }
    }
}
