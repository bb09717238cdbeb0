/*
 * Dismisses the PasswordDialog it was built with; PasswordDialog.build sets it on the close
 * button.
 */
package customdialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PasswordDialog owner;
    CloseClickListener(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
