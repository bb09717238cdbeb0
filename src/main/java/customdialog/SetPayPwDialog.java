/*
 * Prompt dialog with a title, a message and either a single set button or a cancel and action
 * pair. build wires all three buttons to onClick, which gives them default actions. Set closes the
 * dialog and opens UpdatePayPw, cancel only closes, and the action button closes and opens this
 * app's system settings page. setSetButtonListener, setDoButton and setCancelButton replace a
 * default with a wrapper that only forwards the click, so the caller decides whether to dismiss.
 * Every method except the constructor needs build first.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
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

import ixnoza.login.UpdatePayPw;

public class SetPayPwDialog implements OnClickListener {

	private Context context;
	private Dialog dialog;
	private RelativeLayout allLayout;
	private TextView titleView, contentView;
	private Button setButton, cancelButton, doButton;
	private LinearLayout twoButtonLayout;
	private Display display;

	public SetPayPwDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Kept so that build can size the card from the display width.
		display = windowManager.getDefaultDisplay();
	}

	public SetPayPwDialog build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_setpay, null);
		allLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
		setButton = ((Button) ViewFinder.find(view, R.id.btn_set));
		twoButtonLayout = (LinearLayout) ViewFinder.find(view, R.id.lin_twoBtn);
		titleView = (TextView) ViewFinder.find(view, R.id.tv_title);
		contentView = (TextView) ViewFinder.find(view, R.id.tv_content);
		cancelButton = (Button) ViewFinder.find(view, R.id.btn_cancle);
		doButton = (Button) ViewFinder.find(view, R.id.btn_do);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// 调整dialog背景大小
		allLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.8), LayoutParams.WRAP_CONTENT));

		// The card above takes 80% of the display width, 864 px on a 1080 px screen. Until a
		// setter installs a caller listener, onClick handles all three buttons.
		setButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		doButton.setOnClickListener(this);

		return this;
	}

	/**
	 * Back presses and outside touches then leave the dialog open, so only a button can close it.
	 */
	public void disableCancel() {
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void showTwoButtons() {
		twoButtonLayout.setVisibility(View.VISIBLE);
		setButton.setVisibility(View.GONE);
	}

	/**
	 * Reverses showTwoButtons and relabels the single button.
	 */
	public void showSingleButton(String text) {
		twoButtonLayout.setVisibility(View.GONE);
		setButton.setVisibility(View.VISIBLE);
		setButton.setText(text);
	}

	public SetPayPwDialog setSetButtonListener(final OnClickListener oclistener) {
		setButton.setOnClickListener(new SetButtonClickListener(this, oclistener));
		return this;
	}

	public void setTitleAndContent(String title, String content) {
		titleView.setText(title);
		contentView.setText(content);
	}

	/**
	 * The isShowing guard makes repeated closes from different handlers harmless.
	 */
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public SetPayPwDialog setDoButton(String text, final OnClickListener listener) {
		doButton.setText(text);
		doButton.setOnClickListener(new DoButtonClickListener(this, listener));
		return this;
	}

	public SetPayPwDialog setCancelButton(String text, final OnClickListener listener) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(new CancelButtonClickListener(this, listener));
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set:
			// Closing first means the dialog is not still showing when the user returns from the
			// next screen.
			dismiss();
			Intent intent = new Intent(context, UpdatePayPw.class);
			context.startActivity(intent);
			break;
		case R.id.btn_cancle:
			dismiss();
			break;
		case R.id.btn_do:

			dismiss();
			Intent mIntent = new Intent();
			mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Builds a package:<name> URI so the settings screen opens this app's details page
			// rather than the app list.
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			mIntent.setData(uri);
			context.startActivity(mIntent);
			break;
		default:
			break;
		}
	}
}
