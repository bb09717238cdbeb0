package customdialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final PasswordDialog owner;
    ShowKeyboardTask(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted to the input's view, so it runs on the main thread; flag 0 asks for the keyboard
        // with no extra options.
        InputMethodManager imm = (InputMethodManager) owner.passwordEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.passwordEdit, 0);
    }
}
