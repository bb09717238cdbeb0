/*
 * Handles the forgot-password link: closes the payment dialog, then uses the dialog's context to
 * open PayYzmAct with the forgetPw extra set to true.
 */
package customdialog;

import android.content.Intent;
import android.view.View;

import com.personal.PayYzmAct;

class ForgetPasswordClickListener implements View.OnClickListener {

    final PayPasswordDialog owner;

    public void onClick(View view) {
        owner.dismiss();
        Intent intent = new Intent(owner.context, PayYzmAct.class);
        intent.putExtra("forgetPw",true);
        owner.context.startActivity(intent);
    }

    ForgetPasswordClickListener(PayPasswordDialog owner) {
        super();
        this.owner = owner;
    }
}
