/*
 * Passes a cancel-button click straight to the caller's listener; unlike SetPayPwDialog's default
 * handling, it does not dismiss the dialog.
 */
package customdialog;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final SetPayPwDialog owner;

    public void onClick(View v) {
		listener.onClick(v);
    }

    CancelButtonClickListener(SetPayPwDialog owner, View.OnClickListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }
}
