/*
 * Builds a dialog in code: a white rounded box holds a fixed title, the message and a bar with the
 * cancel button, a one-pixel divider and the confirm button. The setters only fill in text and
 * click handlers and raise one flag per button. prepare() turns those flags into visibility, and
 * show() runs prepare() before showing.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoza.R;

/**
 * A "提示" box with a message and up to two buttons (cancel on the left, confirm on the right).
 * build() (or init()) must run first. A button shows only once it is given; with none given, a
 * single "确定" that only closes the box is shown. Both buttons close the box after their
 * listener has run.
 */
public class BankHintDialog {

    private final Context context;
    Dialog dialog;
    private TextView messageView;
    private Button negativeButton, positiveButton;
    private View buttonDivider;
    /**
     * Set by the button setters and never cleared.
     */
    private boolean showNegative, showPositive;

    public BankHintDialog(Context context) {
        this.context = context;
    }

    /** The context the box was made with. */
    public Context getContext() {
        return context;
    }

    public BankHintDialog build() {
        // Each call makes a new box, new buttons and a new Dialog and drops the old ones, so call
        // it once, before the setters.
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 at density 3.
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);

        TextView titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        box.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        box.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        // One pixel high and full width: the line between the message and the buttons.
        box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons start GONE, and prepare() decides which ones appear.
        negativeButton = createButton(0xFF666666);
        positiveButton = createButton(0xFFFF4E4E);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFDDDDDD);
        int buttonHeight = (int) (48 * density);
        // Each button has width 0 and weight 1, so two shown buttons share the bar equally and a
        // lone one takes all of it, since a GONE view takes no space.
        buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttonBar.addView(buttonDivider, new LinearLayout.LayoutParams(1, buttonHeight));
        buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        box.addView(buttonBar);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(box);
        // The back key and a touch outside both close the box without running any button listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 85% of the display width, e.g. 918 px on a 1080 px screen.
        int displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // The width is fixed on the box itself, and its height follows the content.
        box.setLayoutParams(new FrameLayout.LayoutParams((int) (displayWidth * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private Button createButton(int textColor) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(textColor);
        button.setTextSize(16);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Same as build().
     */
    public BankHintDialog init() {
        return build();
    }

    public void setContent(String content) {
        messageView.setText(content);
    }

    /**
     * Same as setContent.
     */
    public void setMessage(String message) {
        setContent(message);
    }

    /**
     * An empty text shows "取消". The box closes after the listener has run.
     */
    public BankHintDialog setCancelButton(String text, View.OnClickListener listener) {
        showNegative = true;
        // null counts as empty too; calling this again replaces the text and the listener.
        negativeButton.setText(text == null || text.length() == 0 ? "取消" : text);
        negativeButton.setOnClickListener(new DismissAfterClickListener(this, listener));
        return this;
    }

    /**
     * Same as setCancelButton.
     */
    public BankHintDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    /**
     * An empty text shows "确定". The box closes after the listener has run.
     */
    public BankHintDialog setConfirmButton(String text, View.OnClickListener listener) {
        showPositive = true;
        positiveButton.setText(text == null || text.length() == 0 ? "确定" : text);
        positiveButton.setOnClickListener(new ConfirmDismissListener(this, listener));
        return this;
    }

    /**
     * Same as setConfirmButton.
     */
    public BankHintDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setConfirmButton(text, listener);
    }

    /**
     * Shows the buttons that were given, the divider only between two of them. show() runs it too.
     */
    public void prepare() {
        // The fallback leaves showPositive false, so a later setConfirmButton still takes over the
        // slot. E.g. only confirm given: confirm shown, cancel and divider hidden; both given: all
        // three shown.
        if (!showNegative && !showPositive) {
            positiveButton.setText("确定");
            positiveButton.setOnClickListener(new DismissOnClickListener(this));
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        }
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(showNegative && showPositive ? View.VISIBLE : View.GONE);
    }

    public void show() {
        prepare();
        dialog.show();
    }

    public void dismiss() {
        // Closes only while showing, so a second call, or a call before show(), does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
