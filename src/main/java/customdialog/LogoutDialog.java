/*
 * Wraps an Android Dialog that shows a message with either one "set" button or a pair of do and
 * cancel buttons. The constructor only keeps the context and the default display. build must run
 * before every other method, because it inflates the layout, creates the Dialog and finds each
 * view the setters use. build makes this class the click handler for all three buttons, and the
 * setters later replace those handlers with wrappers that call the caller's code.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoza.R;

import component.ViewFinder;

public class LogoutDialog implements View.OnClickListener {

    private Context context;
    private Display display;
    private Dialog dialog;
    private Button setButton, doButton, cancelButton;
    private LinearLayout buttonBar;
    private RelativeLayout rootLayout;
    private TextView contentText;

    public LogoutDialog(Context context) {
        this.context = context;
        // Kept so build can size the dialog to a fraction of the screen width.
        this.display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public LogoutDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        rootLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
        setButton = (Button) ViewFinder.find(view, R.id.btn_set);
        buttonBar = (LinearLayout) ViewFinder.find(view, R.id.lin_twoBtn);
        contentText = (TextView) ViewFinder.find(view, R.id.tv_content);
        cancelButton = (Button) ViewFinder.find(view, R.id.btn_cancle);
        doButton = (Button) ViewFinder.find(view, R.id.btn_do);

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog can be closed with back or an outside touch until disableCancel turns both
        // off.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        //调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        // These handlers stay only until a setter replaces one. After setCancelButton runs, the
        // cancel case in onClick no longer applies to that button.
        setButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doButton.setOnClickListener(this);
        return this;
    }

    /**
     * 让Dialog窗口不能取消
     */
    public void disableCancel() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the button pair and hides the single button; showSingleButton does the reverse, so the
     * two are never visible together after either call.
     */
    public void showTwoButtons() {
        buttonBar.setVisibility(View.VISIBLE);
        setButton.setVisibility(View.GONE);
    }

    public void showSingleButton(String title) {
        buttonBar.setVisibility(View.GONE);
        setButton.setVisibility(View.VISIBLE);
        setButton.setText(title);
    }

    /**
     * Returns this so calls can be chained after build.
     */
    public LogoutDialog setSetButtonListener(View.OnClickListener listener) {
        setButton.setOnClickListener(new SetClickListener(this, listener));
        return this;
    }

    public void setContent(String title, String content) {
        contentText.setText(content);
    }

    /**
     * The isShowing check lets dismiss be called more than once, for example from both a wrapper
     * and onClick.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public LogoutDialog setDoButton(String title, View.OnClickListener listener) {
        doButton.setText(title);
        doButton.setOnClickListener(new DoClickListener(this, listener));
        return this;
    }

    public LogoutDialog setCancelButton(String title, View.OnClickListener listener) {
        cancelButton.setText(title);
        cancelButton.setOnClickListener(new LogoutCancelClickListener(this, listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id acts. Clicks on the set and do buttons do nothing here until their
        // setters install wrappers.
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
        }
    }
}
