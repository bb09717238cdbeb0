/*
 * The layout is built in code: a rounded white box holds a title, a message line, a numeric code
 * field and the cancel and confirm buttons, on a transparent window. The dialog is its own click
 * listener, and onClick tells the two buttons apart by identity. Confirm posts the order number
 * and the typed code through OkHttpClientManager.postSigned. The reply goes to
 * RbPayConfirmCallback, which switches the button through setConfirmEnabled and reads the
 * package-private context, orderNo and storeId.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * SMS confirmation of a bank card (rbpay) recharge. The server has sent a code to the card's phone
 * when the order was made; the user types it here and confirming sends it with the order number.
 * Once the server accepts it, RechargeSucAct opens for the order. Call init() once, then
 * setMessage, setup and setOrderInfo before each show.
 */
public class RbPayDialog extends Dialog implements View.OnClickListener {

    /**
     * Confirms an rbpay order with its SMS code: order_no and sms_code.
     */
    static final String RBPAY_CONFIRM_PATH = "api/rbpay_confirm";

    /**
     * Used to build the views, to show toasts and, in RbPayConfirmCallback, to start and finish
     * the activity.
     */
    final Context context;
    private TextView messageView;
    private EditText codeEdit;
    private Button confirmButton, cancelButton;
    /**
     * Package-private so RbPayConfirmCallback can read it; set by setOrderInfo.
     */
    String orderNo;
    String storeId;

    public RbPayDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void init() {
        // Android requires window features before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; at density 2 this is 32 px.
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);

        TextView titleView = new TextView(context);
        titleView.setText("短信验证");
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, padding, 0, padding);
        box.addView(messageView);

        codeEdit = new EditText(context);
        codeEdit.setHint("请输入短信验证码");
        // Opens the numeric keyboard, since the code is digits.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setSingleLine(true);
        box.addView(codeEdit);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setPadding(0, padding, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确认支付");
        // Both buttons have width 0 and weight 1, so each takes half of the bar.
        buttonBar.addView(cancelButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttonBar);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setContentView(box);
        // The default dialog frame is replaced by a transparent background, so only the rounded
        // box shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the box do not close it, so closing takes the cancel button or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Readies the box for a new order: empties the code field and enables confirm again.
     */
    public void setup() {
        // Clearing the field keeps a code from an earlier order from being sent with this one.
        codeEdit.setText("");
        // A previous request may have left confirm disabled.
        confirmButton.setEnabled(true);
    }

    public void setOrderInfo(String orderNo, String storeId) {
        this.orderNo = orderNo;
        this.storeId = storeId;
    }

    /**
     * Called by RbPayConfirmCallback while the request runs and after it fails.
     */
    final void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; a click from any other view does nothing.
        if (v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            // Trimming means a field of only spaces counts as empty.
            String code = codeEdit.getText().toString().trim();
            if (code.length() == 0) {
                ViewInject.toast("请输入短信验证码");
                return;
            }
            // Confirm is not disabled here; RbPayConfirmCallback.onStart does that when the
            // request begins.
            Map<String, String> params = new HashMap<String, String>();
            params.put("order_no", orderNo);
            params.put("sms_code", code);
            // AppConfig.buildApiUrl turns the relative path into the request URL.
            OkHttpClientManager.postSigned(AppConfig.buildApiUrl(RBPAY_CONFIRM_PATH),
                    new RbPayConfirmCallback(this), params);
        }
    }
}
