/*
 * Attached to the close area of PayPasswordDialog; a click just dismisses that dialog.
 */
package customdialog;

import android.view.View;

class PayDialogCloseListener implements View.OnClickListener {

	final PayPasswordDialog owner;

	public void onClick(View v) {
		owner.dismiss();
	}

	PayDialogCloseListener(PayPasswordDialog owner) {
		this.owner = owner;
	}
}
