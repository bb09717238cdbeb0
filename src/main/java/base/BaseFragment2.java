/*
 * Base fragment built on KJFragment that keeps its host activity from onCreate and offers one
 * reused loading dialog. It supplies no layout of its own, since inflaterView returns null.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import component.LoadingDialog;

import org.kymjs.kjframe.ui.KJFragment;

public class BaseFragment2 extends KJFragment {

    protected Activity activity;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is captured here, so the dialog methods must run after onCreate to have an
        // activity to build on.
        activity = this.getActivity();
    }

    /**
     * cancelable goes to setCancelable on every call, so false keeps the reused dialog up when back is
     * pressed.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // This only dismisses a dialog that is showing, and the instance is kept for the next
        // show.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return null;
    }
}
