/*
 * Handles PayPasswordDialog2's forgot-password control in the same way as
 * PasswordForgetClickListener. It reads the dialog's context field within the package.
 */
package customdialog;

import android.content.Intent;
import android.view.View;

import com.personal.PayYzmAct;

/**
 * Closes the prompt, then opens PayYzmAct with forgetPw=true to reset the pay password.
 */
class PayForgetClickListener implements View.OnClickListener {
    final PayPasswordDialog2 owner;

    PayForgetClickListener(PayPasswordDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        Intent intent = new Intent(owner.context, PayYzmAct.class);
        intent.putExtra("forgetPw", true);
        owner.context.startActivity(intent);
    }
}
