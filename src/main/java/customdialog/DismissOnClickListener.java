/*
 * Click handler that only closes the BankHintDialog's dialog, reaching into its dialog field
 * directly.
 */
package customdialog;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    final BankHintDialog owner;

    public void onClick(View v) {
        owner.dialog.dismiss();
    }

    DismissOnClickListener(BankHintDialog owner) {
        super();
        this.owner = owner;
    }
}
