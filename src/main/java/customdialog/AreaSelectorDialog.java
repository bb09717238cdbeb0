/*
 * Bottom-anchored, full-width dialog around an AreasWheel picker. The constructor inflates the
 * layout and wires both text buttons to onClick. The left one only closes the dialog. The right
 * one reads province, city and their ids from the wheel, hands them to the callback if one is set,
 * then closes. DialogControl is declared here but this class does not implement it.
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

public class AreaSelectorDialog implements OnClickListener {

	private Context context;
	private Dialog dialog;

	public TextView leftView, rightView;
	private AreasWheel wheel;
	private AreaSelectedCallback callback;


	public AreaSelectorDialog(Context context) {
		this.context = context;

		// 加载布局文件
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_custom_dialog, null);

		// 布局参数
		dialog = new Dialog(context, R.style.AlertActivity_AlertStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		leftView = (TextView) view.findViewById(R.id.tvDialogLeft);
		rightView = (TextView) view.findViewById(R.id.tvDialogRight);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		// Selections are read from this wheel only when the right button is clicked, not while the
		// user scrolls.
		wheel = (AreasWheel) view
				.findViewById(R.id.aw_location_selector_wheel);

		// 设置全屏宽度
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenW = display.getWidth();

		// 定义窗口位置及全屏，从底部向上动画
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Width is the display width in pixels and height follows the content, so with bottom
		// gravity the sheet spans the screen edge to edge.
		window.setLayout(screenW, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.timepopwindow_anim_style);
		window.setBackgroundDrawableResource(R.color.transparent);
	}

	public void setCallback(AreaSelectedCallback callback) {
		this.callback = callback;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	public interface DialogControl {
		public void show();
		public void dismiss();
	}

	public interface AreaSelectedCallback {
		public void onAreaSelected(String province, String city, String provinceId, String cityId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDialogLeft:
			dismiss();
			break;
		case R.id.tvDialogRight:
			// With no callback set, the click still closes the dialog without reporting anything.
			if (callback != null)
				callback.onAreaSelected(wheel.getProvince(), wheel.getCity(), wheel.getProvinceId(), wheel.getCityId());
			dismiss();
			break;
		default:
			break;
		}
	}

}
