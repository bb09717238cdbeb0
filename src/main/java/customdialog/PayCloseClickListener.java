/*
 * Click listener for PayPasswordDialog2's close control. It only calls owner.dismiss.
 */
package customdialog;

import android.view.View;

/**
 * Closes the prompt; no password is handed on.
 */
class PayCloseClickListener implements View.OnClickListener {
    final PayPasswordDialog2 owner;

    PayCloseClickListener(PayPasswordDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
