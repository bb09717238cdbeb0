/*
 * Passes clicks on LogoutDialog's cancel control straight to the listener the caller supplies. The
 * owner is stored, but onClick does not read it.
 */
package customdialog;

import android.view.View;

class LogoutCancelClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final LogoutDialog owner;
    LogoutCancelClickListener(LogoutDialog owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click unchanged; listener is called without a null check.
        listener.onClick(v);
    }
}
