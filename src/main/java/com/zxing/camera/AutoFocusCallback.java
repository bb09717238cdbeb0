/*
 * Carries one auto-focus result from the camera to a handler. CameraManager.requestAutoFocus arms
 * it with setHandler, the camera calls onAutoFocus, and the armed handler receives a delayed
 * message. The handler is cleared after sending, so each arming delivers one result.
 */
package com.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Tells the handler that asked, 1.5 s after a focus ends, so focusing repeats at that pace.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    /**
     * Null while not armed; stopPreview sets it to null, so a focus that ends after stopping sends
     * nothing.
     */
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler handler, int what) {
        autoFocusHandler = handler;
        autoFocusMessage = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // success is boxed into a Boolean and sent as the message's obj.
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // Cleared after one message, so another focus needs another requestAutoFocus call.
            autoFocusHandler = null;
        }
    }
}
