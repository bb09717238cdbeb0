/*
 * Decodes preview frames on a thread of its own. The constructor builds the decode hints, and
 * run() gives the thread a Looper and a DecodeHandler that receives those hints. getHandler() lets
 * other threads post work to that handler. start() must come before getHandler(), because the
 * latch it waits on only opens inside run().
 */
package com.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the screen never waits for the decoder. Without
 * formats it looks for QR codes.
 */
final class DecodeThread extends Thread {

    private final CaptureAct activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    /**
     * Opened once by run() after the handler exists; the countDown/await pair also makes the
     * handler written on this thread visible to the thread that waits.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureAct activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {
        this.activity = activity;
        // A null or empty list falls back to QR codes, so the decoder never gets an empty format
        // set.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits until the thread has made its handler.
     */
    Handler getHandler() {
        try {
            // After an interrupt the wait ends early and null can come back.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Made after Looper.prepare() so the handler binds to this thread's looper and its
        // messages run here.
        handler = new DecodeHandler(activity, hints);
        // Counted down before loop(), which does not return until the looper quits.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
