/*
 * Forwards a click on SetPayPwDialog's action button to the caller's listener without dismissing,
 * and replaces the default settings-screen handling.
 */
package customdialog;

import android.view.View;

class DoButtonClickListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final SetPayPwDialog owner;

    public void onClick(View v) {
		listener.onClick(v);
    }

    DoButtonClickListener(SetPayPwDialog owner, View.OnClickListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }
}
