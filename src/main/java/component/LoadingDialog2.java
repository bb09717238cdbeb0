/*
 * The content is a bare ProgressBar; the title is removed before setContentView and the window
 * background is cleared, so only the spinner shows. The back key can still close it, since
 * cancelable keeps Dialog's default.
 */
package component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner alone on a transparent window, shown over the pay password box while the password is
 * checked. Touching outside does not close it.
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
