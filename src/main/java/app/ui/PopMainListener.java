/*
 * Handles the main entry of the home popup. It starts MainActivity from the fragment's activity,
 * sets the shared "isfrompop" flag in IxnoZaApp.flags to true, then dismisses the fragment's
 * popDialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.MainActivity;

/**
 * 切换到主页监听器
 */
class PopMainListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	PopMainListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		Intent main = new Intent(homeFragment.getActivity(),
				MainActivity.class);
		homeFragment.getActivity().startActivity(
				main);
		IxnoZaApp.flags.put("isfrompop", true);
		homeFragment.popDialog.dismiss();
	}
}
