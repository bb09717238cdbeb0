/*
 * Asks for a payment password for one order and submits it. build inflates the views, wires the
 * close and forget handlers and a PasswordWatcher on the input, and schedules the keyboard.
 * setInfo must supply orderSn before submitPassword posts it with the password to the pay-password
 * check endpoint. PayPasswordCallback handles the reply: on success it dismisses this dialog and
 * calls confirmOrder to query the payment status, and on errors it calls clearPassword so the user
 * can retry. showLoading and hideLoading manage a loading dialog that is created on first use.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoza.R;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import component.LoadingDialog2;
import component.ViewFinder;

import java.util.HashMap;
import java.util.Map;

public class PasswordDialog {
    Context context;
    /**
     * Package-visible so ShowKeyboardTask and other classes in this package can reach the input.
     */
    EditText passwordEdit;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private TextView titleText, priceText, forgetText;
    private LinearLayout closeButton;
    private Display display;
    private LoadingDialog2 loadingDialog;
    /**
     * Null until setInfo runs; submitPassword sends whatever is stored at that moment.
     */
    private String orderSn;
    private String extraText;

    public PasswordDialog(Context context) {
        this.context = context;
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public PasswordDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_inputpsw, null);
        rootLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
        titleText = (TextView) ViewFinder.find(view, R.id.dialog_title);
        priceText = (TextView) ViewFinder.find(view, R.id.tv_price);
        passwordEdit = (EditText) ViewFinder.find(view, R.id.password_edit);
        closeButton = (LinearLayout) ViewFinder.find(view, R.id.lin_close);
        forgetText = (TextView) ViewFinder.find(view, R.id.tv_forget_passwd);
        closeButton.setOnClickListener(new CloseClickListener(this));
        forgetText.setOnClickListener(new PasswordForgetClickListener(this));
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        //调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // The input gets focus as soon as the dialog is built, and the keyboard request follows
        // half a second later.
        focusInput();
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        return this;
    }

    public void showLoading() {
        // Created on the first call and then reused, so repeated calls show the same loading
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void clearPassword() {
        // Empties the input and then refocuses it; PayPasswordCallback calls this after a failed
        // check so the user can type again.
        passwordEdit.setText("");
        focusInput();
    }

    public void focusInput() {
        // Both focus flags are set before requestFocus, because in touch mode a view that is not
        // focusable in touch mode cannot take focus.
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        // The keyboard request runs 500 ms later on the main thread; no thread is started.
        passwordEdit.postDelayed(new ShowKeyboardTask(this), 500);
    }

    public void setInfo(String title, String price, String orderSn) {
        titleText.setText(title);
        priceText.setText(price);
        this.orderSn = orderSn;
    }

    public void submitPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_pwd", password);
        params.put("order_sn", orderSn);
        // The request is signed and posted, and PayPasswordCallback receives the result.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.PAY_PWD_CHECK_PATH), new PayPasswordCallback(this), params);
    }

    //验证是否支付成功
    final void confirmOrder(String orderSn) {
        // Package-private and called by PayPasswordCallback with the order_sn from the server
        // reply, not the stored field; PayStatusCallback handles this result.
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.PAY_STATUS_INQUIRY_PATH), new PayStatusCallback(this), params);
    }

    public void dismiss() {
        // The isShowing check makes repeated calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

}
