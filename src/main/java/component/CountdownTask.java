/*
 * Runs on the Timer thread, which may not touch views, so it only posts an empty message for
 * CountdownHandler.
 */
package component;

import java.util.TimerTask;

/**
 * Runs once a second on the button's Timer thread and hands each tick to the main thread.
 */
class CountdownTask extends TimerTask {

    final TimeButton button;

    CountdownTask(TimeButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.handler.sendEmptyMessage(0);
    }
}
