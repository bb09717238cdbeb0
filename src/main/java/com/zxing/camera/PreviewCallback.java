/*
 * One-shot link from the camera to a handler: CameraManager.requestPreviewFrame sets the handler,
 * message code and preview size and registers this as a one-shot callback, and onPreviewFrame then
 * forwards the frame's bytes once.
 */
package com.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame to the handler that asked for it, then forgets the handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private Handler previewHandler;
    private int previewMessage;
    /**
     * The preview size from CameraManager; while it is null, no frame is sent.
     */
    private Point resolution;

    void setHandler(Handler handler, int what) {
        previewHandler = handler;
        previewMessage = what;
    }

    void setResolution(Point resolution) {
        this.resolution = resolution;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewHandler != null && resolution != null) {
            // obj is the camera's byte array exactly as received, with the resolution's x as arg1
            // and y as arg2.
            Message message = previewHandler.obtainMessage(previewMessage, resolution.x,
                    resolution.y, data);
            message.sendToTarget();
            // Cleared so that a second call sends nothing until the next request sets a handler
            // again.
            previewHandler = null;
        }
    }
}
