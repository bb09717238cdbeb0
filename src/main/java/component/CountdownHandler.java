/*
 * Reads and lowers the TimeButton's remaining time on the main thread, one second a tick; e.g.
 * 1500 shows 1, then 500 shows 0, then -500 stops the timer.
 */
package component;

import android.os.Handler;
import android.os.Message;

/**
 * One tick of the countdown on the main thread: shows the whole seconds left, e.g. "59秒后重新获取",
 * and once no time is left stops the timer and shows the fetch text on an enabled button again.
 */
class CountdownHandler extends Handler {

    final TimeButton button;

    CountdownHandler(TimeButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if (button.remainingTime <= 0) {
            button.cancelTimer();
            button.setEnabled(true);
            button.setText(button.fetchText);
            return;
        }
        button.setText((button.remainingTime / 1000) + button.countdownText);
        button.remainingTime -= 1000;
    }
}
