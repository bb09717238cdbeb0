package customdialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final PasswordDialog owner;
    ShowKeyboardTask(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, not the main thread; flag 0 asks for the keyboard with no
        // extra options.
        InputMethodManager imm = (InputMethodManager) owner.passwordEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.passwordEdit, 0);
    }
}
