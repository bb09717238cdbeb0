/*
 * Click handler for ConfirmDialog's single close button; it only dismisses the dialog.
 */
package customdialog;

import android.view.View;

class ConfirmDialogCloseListener implements View.OnClickListener {

	final ConfirmDialog owner;

	public void onClick(View v) {
		owner.dismiss();
	}

	ConfirmDialogCloseListener(ConfirmDialog owner) {
		this.owner = owner;
	}
}
