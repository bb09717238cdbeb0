/*
 * Same order as ConfirmDismissListener: the caller's listener runs first, then the
 * BankHintDialog's dialog is dismissed directly, without an isShowing check.
 */
package customdialog;

import android.view.View;

class DismissAfterClickListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final BankHintDialog owner;

    public void onClick(View v) {
        listener.onClick(v);
        owner.dialog.dismiss();
    }

    DismissAfterClickListener(BankHintDialog owner, View.OnClickListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }
}
