/*
 * Centered message dialog with either a single close button or a confirm and cancel pair. The
 * constructor only records the display. build inflates the layout, finds every view and creates
 * the Dialog, so every other method needs build to run first. Caller listeners are wrapped so that
 * the dialog closes before they run.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoza.R;

import component.ViewFinder;

/**
 * 自定义View中的Dialog
 */
public class ConfirmDialog {

	private Context context;
	private Dialog dialog;
	private RelativeLayout allLayout;
	private Button closeButton, confirmButton,cancelButton;
	private LinearLayout twoButtonLayout;
	private Display display;
	private TextView contentView;

	public ConfirmDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Kept so that build can size the card from the display width.
		display = windowManager.getDefaultDisplay();
	}

	public ConfirmDialog build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_layout, null);
		allLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
		closeButton = (Button) ViewFinder.find(view, R.id.btn_set);
		contentView=(TextView) ViewFinder.find(view, R.id.tv_content);
		twoButtonLayout=(LinearLayout) ViewFinder.find(view, R.id.lin_twoBtn);
		confirmButton=(Button) ViewFinder.find(view, R.id.btn_confirm);
		cancelButton=(Button) ViewFinder.find(view, R.id.btn_cancle);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// 调整dialog背景大小
		allLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		// The card above takes 85% of the display width, for example 918 px on a 1080 px screen;
		// the default single button only dismisses.
		closeButton.setOnClickListener(new ConfirmDialogCloseListener(this));

		return this;
	}

	/**
	 * Reveals the confirm and cancel row and hides the single close button; no method here
	 * switches back.
	 */
	public void showTwoButtons(){
		twoButtonLayout.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
	}

	public void setButtonTexts(String confirm,String cancel){
		confirmButton.setText(confirm);
		cancelButton.setText(cancel);
	}

	/**
	 * Replaces any earlier confirm listener. The wrapper dismisses before forwarding and calls
	 * oclistener unconditionally, so oclistener must not be null.
	 */
	public ConfirmDialog setConfirmListener(final OnClickListener oclistener){
		confirmButton.setOnClickListener(new ConfirmClickListener(this, oclistener));
		return this;
	}

	public ConfirmDialog setCancelListener(final OnClickListener oclistener){
		cancelButton.setOnClickListener(new CancelClickListener(this, oclistener));
		return this;
	}

	public void setContent(String content){
		contentView.setText(content);
	}

	/**
	 * The isShowing check makes a second dismiss, or one before show, do nothing.
	 */
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show() {
		dialog.show();
	}
}
