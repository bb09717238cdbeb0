/*
 * Bottom-anchored, full-width dialog around a DateSelectorWheelView. The left text button just
 * closes it. The right one reads the selected date string from the wheel, passes it to the
 * callback if one is set, then closes. Layout, click wiring and window placement all happen in the
 * constructor, so show can be called right away.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnoza.R;

public class DateSelectorDialog implements OnClickListener{

	private Context context;
	private Dialog dialog;

	public TextView leftView, rightView;
	private DateSelectorWheelView wheelView;
	private DateSelectedCallback callback;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvDialogLeft:
				dismiss();
				break;
			case R.id.tvDialogRight:
				// Without a callback, the confirm button simply closes the dialog.
				if (callback != null)
					callback.onDateSelected(wheelView.getSelectedDate());
				dismiss();
				break;
			default:
				break;
		}
	}

	public void setCallback(DateSelectedCallback callback) {
		this.callback = callback;
	}

	public DateSelectorDialog(Context context) {
		this.context = context;

		// 加载布局文件
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_dateseletor_dialog, null);

		// 布局参数
		dialog = new Dialog(context, R.style.AlertActivity_AlertStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		leftView = (TextView) view.findViewById(R.id.tvDialogLeft);
		rightView = (TextView) view.findViewById(R.id.tvDialogRight);
		wheelView = (DateSelectorWheelView) view
				.findViewById(R.id.pdwv_date_time_selector_wheelView);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		// 设置全屏宽度
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenW = display.getWidth();

		// 定义窗口位置及全屏，从底部向上动画
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full display width with content height, combined with bottom gravity and the slide-up
		// animation style, makes the dialog appear as a bottom sheet.
		window.setLayout(screenW, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.timepopwindow_anim_style);
		// A transparent window background leaves only the inflated layout's own background
		// visible.
		window.setBackgroundDrawableResource(R.color.transparent);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	public interface DateSelectedCallback {
		public void onDateSelected(String date);
	}
}
