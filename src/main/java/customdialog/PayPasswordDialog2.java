/*
 * Shows a password input with close and forget actions and makes no network calls. build inflates
 * the layout, sizes the dialog to 90% of the screen width, wires the forget and close handlers and
 * attaches a PayPasswordWatcher to the input. The caller's PasswordListener is kept in a
 * package-visible field so classes in this package can reach it. clearPassword, dismiss and show
 * all use views or the Dialog made in build, so build must run first.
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

import component.ViewFinder;

public class PayPasswordDialog2 {
    Context context;
    EditText passwordEdit;
    /**
     * Null until setListener runs, and setListener can be called before or after build.
     */
    PasswordListener listener;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private TextView  forgetText;
    private LinearLayout closeButton;
    private Display display;

    public PayPasswordDialog2(Context context) {
        this.context = context;
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public PayPasswordDialog2 build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_inputpsw2, null);
        rootLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
        passwordEdit = (EditText) ViewFinder.find(view, R.id.password_edit);
        closeButton = (LinearLayout) ViewFinder.find(view, R.id.lin_close);
        forgetText = (TextView) ViewFinder.find(view, R.id.tv_forget_passwd);
        forgetText.setOnClickListener(new PayForgetClickListener(this));
        closeButton.setOnClickListener(new PayCloseClickListener(this));
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The dialog can be closed with back or an outside touch by default.
        dialog.setCanceledOnTouchOutside(true);

        //调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
        passwordEdit.addTextChangedListener(new PayPasswordWatcher(this));
        return this;
    }

    /**
     * Replaces any earlier listener, so only the last one set is kept.
     */
    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // Unlike PasswordDialog.clearPassword, this does not refocus the input or request the
        // keyboard.
        passwordEdit.setText("");
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * The callback a caller implements to receive the entered password as a String.
     */
    public interface PasswordListener {
        public void onPasswordEntered(String password);
    }
}
