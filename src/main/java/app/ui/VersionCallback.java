/*
 * Receives the version check for MineFragment. On success it stores the VersionInfo, which the
 * upgrade entry then shows in a dialog, and reveals the update badge. A server error hides the
 * badge, while the start and network-error callbacks do nothing.
 */
package app.ui;

import android.view.View;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;
import model.VersionInfo;

class VersionCallback extends OkHttpClientManager.ResultCallback<VersionInfo> {
    final MineFragment host;
    VersionCallback(MineFragment mineFragment) {
        host = mineFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Request request, Exception e) {
    }

    @Override
    public void onSuccess(VersionInfo response) {
        host.versionInfo = response;
        host.updateBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerError(String errorMessage) {
        host.updateBadge.setVisibility(View.GONE);
    }
}
