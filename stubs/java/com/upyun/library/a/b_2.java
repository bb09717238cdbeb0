// Stand-in for the UpYun upload SDK's completion callback (com.upyun.library.a.b_2, the name the app
// uses for it). com.upyun.library.common.UploadManager calls it.
package com.upyun.library.a;

public interface b_2 {

    /**
     * Called on the main thread when an upload ends: success tells whether the file was stored,
     * result is the answer text, a JSON object whose "url" is the stored file's path.
     */
    void a(boolean success, String result);
}
