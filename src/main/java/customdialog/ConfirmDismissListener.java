/*
 * Runs the caller's listener first and then dismisses the BankHintDialog's dialog directly, so the
 * listener still sees the dialog on screen.
 */
package customdialog;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final BankHintDialog owner;

    public void onClick(View v) {
        listener.onClick(v);
        owner.dialog.dismiss();
    }

    ConfirmDismissListener(BankHintDialog owner, View.OnClickListener listener) {
        super();
        this.owner = owner;
        this.listener=listener;
    }
}
