/*
 * Shows a caller-supplied view in a full-width dialog at the bottom of the screen, sliding in with
 * the shared popup animation. showView creates and shows a new Dialog on every call. show and
 * dismiss act on the most recent one, so showView has to run first.
 */
package customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.ixnoza.R;

/**
 * 自定义View中的Dialog ,从底部成下至上弹出一个布局
 */
public class BottomViewDialog {

	private Dialog dialog;
	private Activity activity;

	public BottomViewDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 设置显示的View
     */
	public BottomViewDialog showView(View view) {

		// 定义Dialog布局和参数
		dialog = new Dialog(activity, R.style.AlertDialogStyle);
		ViewGroup.LayoutParams vlp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,vlp);

		Window window= dialog.getWindow();
		window.setWindowAnimations(R.style.timepopwindow_anim_style);

		WindowManager.LayoutParams wl = window.getAttributes();

		// 定位到屏幕底部
		wl.x = 0;
		// Offsetting by the whole display height pushes the window to the bottom edge.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();

		// 设置显示大小
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// Pushes the edited attributes to the window so the new position and size take effect.
		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show() {
		dialog.show();
	}
}
