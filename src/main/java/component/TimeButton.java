/*
 * Drives a verification-code button that disables itself and shows a "seconds left" label while a
 * java.util.Timer runs a CountdownTask every second, starting from duration (60000 ms by default).
 * Clicks always land on the button itself, which forwards them to any listener set from outside.
 * saveState records the remaining time and the current clock in the static IxnoZaApp.timestamps
 * map and stops the timer. restoreState reads that map to resume the countdown only if the
 * deadline has not yet passed. Each start goes through initTimer, because a cancelled Timer or
 * TimerTask cannot be scheduled again.
 */
package component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import app.common.Logger;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {
	private long duration = 60000;
	private Timer timer;
private final String timeKey = "time";
private final String ctimeKey = "ctime";
	private TimerTask timerTask;
	private View.OnClickListener clickListener;
	long remainingTime;

	Map<String, Long> timeStore = new HashMap<String, Long>();

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	String countdownText = "秒后重新获取";
	String fetchText = "获取验证码";

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Builds a new Timer and task each time and resets remainingTime, so it must run before any
	 * schedule call.
	 */
	public void initTimer() {
		remainingTime = duration;
		timer = new Timer();
		timerTask = new CountdownTask(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new CountdownHandler(this);

	/**
	 * Nulling both fields lets repeated calls, or a later saveState, skip work that is already
	 * done.
	 */
	final void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Only the button registers with the framework, so every click reaches onClick below; any
		// other listener is kept and called from there.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			this.clickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	}

	public void saveState() {
		if(IxnoZaApp.timestamps == null)
			IxnoZaApp.timestamps = new HashMap<String,Long>();
		IxnoZaApp.timestamps.put(timeKey, remainingTime);
		IxnoZaApp.timestamps.put(ctimeKey, System.currentTimeMillis());
		cancelTimer();
	}
	
	public void restoreState(Bundle savedInstancestate) {
		Logger.e("dev", IxnoZaApp.timestamps + "");
		if (IxnoZaApp.timestamps != null && IxnoZaApp.timestamps.size() > 0) {
			// The stored time plus the stored remaining time is the deadline. For example, 40000
			// ms left saved at T and restored at T+15000 gives time = -25000, so the countdown
			// restarts with 25000 ms. If the deadline has passed, the map is still cleared and the
			// button is left as it is.
			long totalDura = IxnoZaApp.timestamps.get(ctimeKey)
					+ IxnoZaApp.timestamps.get(timeKey);
			long time = System.currentTimeMillis() - totalDura;
			IxnoZaApp.timestamps.clear();
			if (time <= 0) {
				// 重新开始计时;
				initTimer();
				// Must come after initTimer, which resets remainingTime to the full duration.
				remainingTime = Math.abs(time);
				timer.schedule(timerTask, 0, 1000);
				setText((remainingTime / 1000) + countdownText);
				setEnabled(false);
			}
		}
	}

	public void startCountdown() {
		initTimer();
		setText((remainingTime / 1000) + countdownText);
		setEnabled(false);
		setBackgroundResource(R.drawable.code_bg);
		setTextColor(getResources().getColor(R.color.white));
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Only the next label update uses the new text; the current text is not refreshed.
	 */
	public TimeButton setCountdownText(String countdownText) {
		this.countdownText = countdownText;
		return this;
	}

	public TimeButton setFetchText(String fetchText) {
		this.fetchText = fetchText;
		setText(this.fetchText);
		return this;
	}

	/**
	 * Takes effect at the next initTimer, not on a countdown already running.
	 */
	public TimeButton setDuration(long duration) {
		this.duration = duration;
		return this;
	}
}
