/*
 * Handles the re-login dialog's positive button: it clears the saved "userInfo" preferences, opens
 * the login screen from the current top activity, finishes the activities in the stack and sets
 * the app's "isLogOut" flag.
 */
package app.http;

import android.content.Intent;
import android.view.View;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.MainActivity;

import ixnoza.login.MainLoginAct;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;

class LoginClickListener implements View.OnClickListener {
    final MessageHandler messageHandler;

    LoginClickListener(MessageHandler messageHandler) {
        this.messageHandler=messageHandler;
    }

    @Override
    public void onClick(View v) {
        PreferenceHelper.clean(MainActivity.instance, "userInfo");
        Intent intent = new Intent(KJActivityStack.create().topActivity(), MainLoginAct.class);
        KJActivityStack.create().topActivity().startActivity(intent);
        KJActivityStack.create().finishAllActivity();
        IxnoZaApp.flags.put("isLogOut", true);
    }
}
