/*
 * Downloads an update APK, given as the "url" extra of the start intent, through the system
 * DownloadManager into the app's external Downloads folder as ixnoza.apk. A receiver for
 * ACTION_DOWNLOAD_COMPLETE, registered after the download is enqueued, ignores every id but the
 * one stored in downloadId. It resolves the file's local path and opens the package installer only
 * if the archive has this app's package name and the same signatures as the installed app. The
 * service then stops itself whether or not it installed anything, and onDestroy unregisters the
 * receiver.
 */
package component;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.util.Arrays;

public class UpdataService extends Service{

    DownloadManager downloadManager;
    DownloadCompleteReceiver completeReceiver;
    /**
     * Holds -1 until enqueue returns the real id; each new start overwrites it, so only the latest
     * download is acted on.
     */
    long downloadId = -1;

    private void startDownload(String url) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A second start replaces the receiver of the first; the first is let go.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        completeReceiver = new DownloadCompleteReceiver();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);// 设置允许在wifi和移动网络下下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 设置通知栏在下载过程中可见
        request.setVisibleInDownloadsUi(true);// 设置在系统下载界面中显示
        request.setDestinationInExternalFilesDir(UpdataService.this, Environment.DIRECTORY_DOWNLOADS, "ixnoza.apk");// 设置文件storage

        // The returned id is what the receiver compares against the EXTRA_DOWNLOAD_ID of each
        // broadcast.
        downloadId = downloadManager.enqueue(request);

        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));// 注册广播接收下载完成事件
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload(intent.getStringExtra("url"));
        // Not restarted without its intent after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

    private void installApk(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns the filesystem path from COLUMN_LOCAL_URI. It returns null when the query gives no
     * cursor, no matching row or no local URI, and the cursor is closed on every path once
     * obtained.
     */
    private String getDownloadedPath(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    return Uri.parse(localUri).getPath();
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns false for a null path, an archive that cannot be parsed or has no signatures, or a
     * different package name. Otherwise it compares the signatures element by element, in order,
     * with those of the installed package.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts for other downloads also reach this receiver, so both the
            // action and the id are checked before anything happens.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                //install apk
                if (downloadApkId != downloadId) {
                    return;
                }
                // Without a passing check the file is left in place and nothing is installed.
                if (isSignedLikeThisApp(getDownloadedPath(downloadApkId))) {
                    installApk(downloadManager.getUriForDownloadedFile(downloadApkId));
                }
                //退出服务
                UpdataService.this.stopSelf();
            }
        }
    }
}
