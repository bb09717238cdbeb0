/*
 * Password dialog that pays an order through a chain of two requests. setOrderInfo stores the
 * order number and the store name, time and amount. requestPay posts the password with that order
 * number. CreateOrderCallback then calls requestCreateOrder with the order number from the reply.
 * PayResultCallback opens the result screen from the stored fields, which those callbacks read
 * through package-private access. build must run before any other method.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoza.R;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import component.ViewFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义View中的Dialog
 */
public class PayPasswordDialog {

	Context context;
	private Dialog dialog;
	private RelativeLayout allLayout;
	private LinearLayout closeLayout;
	private TextView dialogTitle, priceView,forgetPwView;
	EditText passwordEdit;
	private Display display;

	private String orderSn;
	String addTime,storeName,money;

	public PayPasswordDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public PayPasswordDialog build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_inputpsw, null);
		allLayout = (RelativeLayout) ViewFinder.find(view, R.id.ly_all);
		dialogTitle = (TextView) ViewFinder.find(view, R.id.dialog_title);
		priceView = (TextView) ViewFinder.find(view, R.id.tv_price);
		passwordEdit = (EditText) ViewFinder.find(view, R.id.password_edit);
		closeLayout=(LinearLayout) ViewFinder.find(view, R.id.lin_close);
		forgetPwView=(TextView) ViewFinder.find(view, R.id.tv_forget_passwd);
		closeLayout.setOnClickListener(new PayDialogCloseListener(this));
		forgetPwView.setOnClickListener(new ForgetPasswordClickListener(this));

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Card width is 85% of the display, for example 612 px on a 720 px screen.
		allLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		// The watcher is given the dialog itself, not just the text field.
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

		return this;
	}

	/**
	 * CreateOrderCallback calls this on any failure so a fresh password can be typed.
	 */
	public void clearPassword(){
		passwordEdit.setText("");
	}

	public void setOrderInfo(String storeName,String price, String orderSn, String addTime,String money){
		dialogTitle.setText(storeName);
		// Prefixes the yuan sign, so "12.50" shows as ¥12.50. The price is only displayed, while
		// money is passed on to the result screen.
		priceView.setText("\u00a5" + price);
		this.orderSn=orderSn;
		this.addTime=addTime;
		this.storeName=storeName;
		this.money=money;
	}

	public void requestPay(final String password) {
		Map<String, String> params = new HashMap<>();
		params.put("pay_pwd", password);
		// orderSn comes from setOrderInfo; if that was never called, it is null here.
		params.put("order_sn", orderSn);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.PAY_PWD_CHECK_PATH), new CreateOrderCallback(this), params);
	}

	/**
	 * Uses the order number returned by the server, not the one stored by setOrderInfo.
	 */
	final void requestCreateOrder(final String orderSn){
		Map<String, String> params = new HashMap<>();
		params.put("order_sn", orderSn);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.PAY_STATUS_INQUIRY_PATH), new PayResultCallback(this,orderSn), params);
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
