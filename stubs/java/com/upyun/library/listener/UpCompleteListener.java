// Stand-in for the UpYun upload SDK's completion callback (com.upyun.library.listener.UpCompleteListener).
// com.upyun.library.common.UploadManager calls it.
package com.upyun.library.listener;

public interface UpCompleteListener {

    /**
     * Called on the main thread when an upload ends: isSuccess tells whether the file was stored,
     * result is the answer text, a JSON object whose "url" is the stored file's path.
     */
    void onComplete(boolean isSuccess, String result);
}
