/*
 * Finishes MainLoginAct on an "action.finish_login" broadcast and ignores other actions. When the
 * activity's fromCode is 21, it first sets result code 20.
 */
package ixnoza.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainLoginFinishReceiver extends BroadcastReceiver {

	private final MainLoginAct activity;

	MainLoginFinishReceiver(MainLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action.finish_login")) {
			if (activity.fromCode == 21) {
				activity.setResult(20);
			}
			activity.finish();
		}
	}
}
