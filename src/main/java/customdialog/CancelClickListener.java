/*
 * Closes the owning ConfirmDialog first, then passes the click on, so the caller's listener runs
 * after the dialog is hidden.
 */
package customdialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ConfirmDialog owner;
	final View.OnClickListener listener;

	public void onClick(View v) {
		owner.dismiss();
		listener.onClick(v);
	}

	CancelClickListener(ConfirmDialog owner, View.OnClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
}
