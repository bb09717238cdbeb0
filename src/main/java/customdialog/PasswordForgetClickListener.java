/*
 * Handles PasswordDialog's forgot-password control. It reads the dialog's context field, so it
 * must stay in the same package as PasswordDialog.
 */
package customdialog;

import android.content.Intent;
import android.view.View;

import com.personal.PayYzmAct;

class PasswordForgetClickListener implements View.OnClickListener {
    final PasswordDialog owner;
    PasswordForgetClickListener(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Closes the prompt first, then opens PayYzmAct with the boolean extra forgetPw set to
        // true.
        owner.dismiss();
        // The dialog's own context starts the activity, so the new screen opens on top of the
        // screen that owns the prompt.
        Intent intent = new Intent(owner.context, PayYzmAct.class);
        intent.putExtra("forgetPw", true);
        owner.context.startActivity(intent);
    }
}
