/*
 * Runs on the main thread and coordinates the camera, a DecodeThread and CaptureAct through a
 * three-state machine. The constructor starts the decode thread and the preview, then requests the
 * first frame. Each decode_failed message requests another frame. decode_succeeded ends the loop
 * and passes the result to handleDecode. quitSynchronously stops the preview, ends the decode
 * thread and waits for it before dropping queued results.
 */
package com.zxing.decode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnoza.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.ViewfinderPointCallback;
import com.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * 描述：解析结果处理类
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class
            .getSimpleName();

    private final CaptureAct activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being requested, SUCCESS after a decode or before the first
     * request, DONE after quitSynchronously.
     */
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(CaptureAct activity,
                                  Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // restartPreviewAndDecode acts only from SUCCESS, so this starting value lets the call
        // below request the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview(); //开启摄像头预览
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // This message arrives when a focus request made with this handler completes;
            // re-requesting keeps refocusing until the state leaves PREVIEW.
            case R.id.auto_focus://不断自动对焦
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded://解析成功

                // No new frame is requested here, so scanning stays halted until a restart_preview
                // message arrives.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle
                        .getParcelable("barcode_bitmap");

                activity.handleDecode((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // The next preview frame goes to the decode thread's handler tagged R.id.decode,
                // which keeps the decode loop running.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            case R.id.return_scan_result:
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case R.id.launch_product_query:
                String url = (String) message.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(intent);
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // join blocks the main thread until the decode thread has handled quit; an interruption is
        // ignored and cleanup continues.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * The SUCCESS guard means a restart during PREVIEW does nothing, so duplicate frame and focus
     * requests are not queued.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }

}
