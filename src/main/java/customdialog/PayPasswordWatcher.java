/*
 * Connects PayPasswordDialog2's password field to the dialog's listener field, which is read again
 * on every edit.
 */
package customdialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the pay password to the dialog's listener as soon as its sixth digit is typed. Without a
 * listener nothing happens.
 */
class PayPasswordWatcher implements TextWatcher {
    final PayPasswordDialog2 owner;

    PayPasswordWatcher(PayPasswordDialog2 owner) {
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
        // With no listener at the sixth digit nothing is sent, and nothing is sent later either
        // until the text changes and reaches six again.
        if (s.length() == 6 && owner.listener != null) {
            owner.listener.onPasswordEntered(s.toString());
        }
    }
}
