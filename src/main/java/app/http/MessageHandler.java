/*
 * Reacts to two message codes: 1, sent when the server answers 1003, shows a re-login dialog over
 * the top activity, and 2 shows the bundle's "toast" text when it is not empty.
 */
package app.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnoza.MainActivity;

import app.common.ToastUtils;

import customdialog.BankHintDialog;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Built in the manager's field initializer with the no-argument Handler constructor, so it handles
 * messages on the looper of the thread that first creates the manager.
 */
class MessageHandler extends Handler {
    final OkHttpClientManager manager;

    MessageHandler(OkHttpClientManager manager) {
        this.manager=manager;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                // Made again when the screen it was made on is no longer the top one.
                if (manager.dialog == null || manager.dialog.getContext() != KJActivityStack.create().topActivity()) {
                    manager.dialog = new BankHintDialog(KJActivityStack.create().topActivity());
                    manager.dialog.init();
                    manager.dialog.setMessage("信息过期或者在其它地方登录,是否重新登录");
                    manager.dialog.setNegativeButton("", new LogoutClickListener(MessageHandler.this));
                    manager.dialog.setPositiveButton("", new LoginClickListener(MessageHandler.this));
                }
                // prepare and show run on every message, so a reused dialog is shown again each
                // time another 1003 reply arrives.
                manager.dialog.prepare();
                manager.dialog.show();
                break;
            case 2:
                Bundle data = msg.getData();
                if(!StringUtils.isEmpty(data.getString("toast"))){
                    ToastUtils.showDefault(MainActivity.instance,data.getString("toast"));
                }
                break;
        }
    }
}
