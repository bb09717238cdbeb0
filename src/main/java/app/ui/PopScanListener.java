/*
 * Handles the scan entry of the home popup. It starts CaptureAct with FLAG_ACTIVITY_CLEAR_TOP, so
 * if CaptureAct is already in the task it is brought forward and the activities above it close. It
 * then dismisses popDialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zxing.decode.CaptureAct;

/**
 * 弹出窗口扫描二维码监听器
 */
class PopScanListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	PopScanListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(homeFragment.getActivity(), CaptureAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeFragment.getActivity().startActivity(intent);
		homeFragment.popDialog.dismiss();
	}

}
