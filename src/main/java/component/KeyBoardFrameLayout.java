/*
 * A LinearLayout that reports size changes to a single KeyboardListener. It posts a
 * KeyboardSizeNotifier with the new and old heights so the notice runs on a later message-loop
 * pass, after the current layout.
 */
package component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyBoardFrameLayout extends LinearLayout
{
    public void setOnKeyboardListener(KeyboardListener listener)
    {
        keyboardListener = listener;
    }

    public KeyBoardFrameLayout(Context context)
    {
        super(context);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener != null)
        {
            // Nothing is posted without a listener; the heights are captured now, e.g. 1200 and
            // 700 when the view shrinks.
            post(new KeyboardSizeNotifier(this, h, oldh));
        }
    }

    KeyboardListener keyboardListener;

    public interface KeyboardListener
    {
        void onKeyboardStateChanged(boolean isKeyboardOpen);
    }

}
