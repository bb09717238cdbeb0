/*
 * Attached to PayPasswordDialog's password field. It acts only in afterTextChanged, once each edit
 * has been applied, and passes the full text to owner.requestPay.
 */
package customdialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Starts the payment as soon as the sixth digit of the pay password is typed.
 */
class PasswordTextWatcher implements TextWatcher {
    final PayPasswordDialog owner;

    PasswordTextWatcher(PayPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This fires each time the text reaches exactly six characters, so deleting a digit and
        // typing it again requests payment again.
        if (s.length() == 6) {
            owner.requestPay(s.toString());
        }
    }
}
