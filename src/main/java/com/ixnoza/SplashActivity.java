/*
 * Launch screen that fades its layout in over three seconds and attaches a SplashAnimationListener
 * to the animation. jumpNext picks the guide screen until first_pref reads true, then MainActivity
 * once is_located is true and AddLocationActivity otherwise. It finishes the splash in each case
 * so back does not return to it.
 */
package com.ixnoza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 闪屏界面
 */
public class SplashActivity extends Activity {

	private LinearLayout splashLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);
		splashLayout = findViewById(R.id.lin_splash);
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(3000);
		splashLayout.setAnimation(animation);
		animation
				.setAnimationListener(new SplashAnimationListener(SplashActivity.this));
	}

	final void jumpNext() {
		if (PreferenceHelper.readBoolean(SplashActivity.this,
				"other", "first_pref")) {
			// is_located is written true by CityChoiceListener once a city is chosen.
			if (PreferenceHelper.readBoolean(SplashActivity.this,
					"other", "is_located")) {
				Intent intentOne = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intentOne);
				finish();
			} else {
				Intent intentTwo = new Intent(SplashActivity.this,
						AddLocationActivity.class);
				startActivity(intentTwo);
				finish();
			}
		} else {
			Intent intent = new Intent(SplashActivity.this, GuideAct.class);
			startActivity(intent);
			finish();
		}
	}
}
