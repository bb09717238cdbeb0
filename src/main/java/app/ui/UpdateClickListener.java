/*
 * Handles the update dialog's button. It dismisses the dialog and starts UpdataService with the
 * upgrade address from the host's versionInfo, which is set before the dialog can be shown.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import component.UpdataService;

class UpdateClickListener implements View.OnClickListener {
    final MineFragment host;
    UpdateClickListener(MineFragment mineFragment) {
        host = mineFragment;
    }

    @Override
    public void onClick(View v) {
        host.updateDialog.dismiss();
        Intent update = new Intent(host.activity, UpdataService.class);
        update.putExtra("url", host.versionInfo.upd_url);// 升级地址
        host.activity.startService(update);
    }
}
