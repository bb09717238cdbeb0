/*
 * Decoding side of the scanner: frames arrive as messages, and each one is cropped to the framing
 * rectangle through CameraManager, binarized and run through a single MultiFormatReader. The
 * outcome goes back as a message to activity.getHandler(). The reader keeps its hints across
 * frames and is reset after every attempt, so each frame is decoded on its own.
 */
package com.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixnoza.R;
import com.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * Runs on the DecodeThread: decodes each frame it is sent (message decode, obj the bytes, arg1 and
 * arg2 its size) within the framing rectangle, and answers the screen's handler with
 * decode_succeeded (obj the Result, data "barcode_bitmap" a small greyscale picture of the
 * rectangle) or decode_failed. Message quit ends the thread.
 */
final class DecodeHandler extends Handler {

    private final CaptureAct activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureAct activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        // Hints are set once here, and decodeWithState reuses them for every frame.
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Quitting the looper of the thread running this handler ends that thread's message
            // loop, so later messages are not handled.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // CameraManager must already be initialised with an opened camera, since the crop
        // rectangle comes from it.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        // HybridBinarizer turns the luminance crop into black and white using local thresholds.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Runs in finally, so state from this frame never carries into the next, whether
            // decoding succeeded or threw.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            // renderThumbnail returns ARGB ints with a row stride of thumbWidth, which matches the
            // offset 0 and stride passed here.
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(), 0,
                    thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Failure is reported as well, so the screen can ask for the next frame.
            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
        }
    }
}
