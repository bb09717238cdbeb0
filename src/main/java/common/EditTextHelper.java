/*
 * One shared helper, made on first use, attaches a MoneyWatcher to each money field it is given,
 * and the watcher mends the text after every edit.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money field to an amount with at most two decimals: digits after the second decimal
 * are dropped and a leading "." becomes "0.".
 */
public class EditTextHelper {

    private static EditTextHelper instance;

    private EditTextHelper() {
    }

    public static EditTextHelper getInstance() {
        if (instance == null) {
            instance = new EditTextHelper();
        }
        return instance;
    }

    public void attach(EditText editText) {
        editText.addTextChangedListener(new MoneyWatcher(editText));
    }

    static class MoneyWatcher implements TextWatcher {
        final EditText editText;

        MoneyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.startsWith(".")) {
                // The replace calls this method again with the mended text.
                s.insert(0, "0");
                return;
            }
            int dot = text.indexOf('.');
            // E.g. "12.345": dot is 2 and three digits follow, so characters from index 5 on are
            // removed and "12.34" is left; the delete calls this method again, which then finds
            // two decimals and stops.
            if (dot >= 0 && text.length() - dot - 1 > 2) {
                s.delete(dot + 3, text.length());
            }
        }
    }
}
