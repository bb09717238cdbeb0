// Stand-in for the UpYun upload SDK's uploader (com.upyun.library.common.UploadManager). No storage
// service is reached from this machine: the file is copied under the folder named by the system
// property ixnoza.upload_dir, or else under the app's files dir in "upyun", at the path the
// "save-key" parameter gives (or "/" + the file's name without one). The completion callback then
// gets, through the main looper, {"code":200,"url":"<that path>"}, or false and the error text when
// the copy fails.
package com.upyun.library.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class UploadManager {

    private static UploadManager instance;

    private final Context context;

    private UploadManager(Context context) {
        this.context = context;
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Form upload of file. paramsMap holds the upload parameters ("bucket", "save-key",
     * "expiration", …); apiKey is the form API key the service signs with, not needed here.
     */
    public void formUpload(File file, Map<String, Object> paramsMap, String apiKey, final UpCompleteListener completeListener) {
        // Only save-key is read. bucket and expiration are never checked, unlike the service,
        // which rejects a form without them.
        Object saveKey = paramsMap.get("save-key");
        // A save-key with placeholders such as {filename} is used here as literal text, while the
        // service fills them in.
        String path = saveKey != null ? saveKey.toString() : "/" + file.getName();
        String dir = System.getProperty("ixnoza.upload_dir");
        File root = dir != null ? new File(dir) : new File(context.getFilesDir(), "upyun");
        boolean copied;
        String answer;
        try {
            copy(file, new File(root, path));
            answer = new JSONObject().put("code", 200).put("url", path).toString();
            copied = true;
        } catch (IOException e) {
            answer = e.toString();
            copied = false;
        } catch (JSONException e) {
            answer = e.toString();
            copied = false;
        }
        final String result = answer;
        final boolean success = copied;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completeListener.onComplete(success, result);
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
