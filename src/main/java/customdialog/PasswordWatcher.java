/*
 * Attached to PasswordDialog's password field. Only afterTextChanged acts, and it hands the full
 * six-character text to owner.submitPassword.
 */
package customdialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submits the pay password as soon as its sixth digit is typed.
 */
class PasswordWatcher implements TextWatcher {
    final PasswordDialog owner;

    PasswordWatcher(PasswordDialog owner) {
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
        // Only exactly six characters pass; a seventh character, if the field allows one, submits
        // nothing.
        if (s.length() == 6) {
            owner.submitPassword(s.toString());
        }
    }
}
