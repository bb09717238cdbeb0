/*
 * Single camera controller for the whole process: init builds the instance from the display size,
 * and later calls go through get. The expected order is openDriver, startPreview, then any number
 * of requestPreviewFrame and requestAutoFocus calls, then stopPreview and closeDriver. Each
 * request method does nothing unless the camera is open and previewing. Frames and focus results
 * leave through the two callback objects, which are armed again for each request. Both framing
 * rectangles are computed on first use and cached, and the preview one is dropped whenever a
 * camera opens, because it depends on the preview size.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scan screen: opens it onto a surface, runs the preview turned
 * upright for a portrait screen, and hands single preview frames and auto-focus results to
 * handlers. The framing rectangle is a centred square of five eighths of the screen's shorter side.
 * init must be called once before get.
 */
public final class CameraManager {

    /**
     * Set once by init and never cleared, so the display size read at that point is kept for the
     * life of the process.
     */
    private static CameraManager cameraManager;

    /**
     * Pixel size of the display when init ran; a later rotation does not change it.
     */
    private final Point screenResolution;
    /**
     * A single instance of each callback serves the whole manager; each request arms it again
     * instead of creating a new one.
     */
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Stops startPreview and stopPreview from running twice and gates the request methods.
     */
    private boolean previewing;

    public static void init(Context context) {
        // Later calls are ignored, so a different context passed afterwards has no effect.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Opens the camera if it is not open yet and shows its preview on holder.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // setPreviewDisplay throws IOException when the surface cannot be used, and that
            // exception reaches the caller.
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findPreviewSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Read back from the camera, so cameraResolution is the size actually in use, also
            // when no size was chosen above.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(previewSize.width, previewSize.height);
            // The preview rectangle depends on cameraResolution, so the cached one is dropped and
            // recomputed on its next use.
            framingRectInPreview = null;
            // Turns the displayed preview 90 degrees for portrait; the frames given to callbacks
            // stay landscape, which is why getFramingRectInPreview swaps the axes.
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * The supported preview size whose shape is closest to the screen's turned to landscape, the
     * larger one among equals; null when the camera names none.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Example: a 1080 x 1920 screen gives 1920 / 1080 ≈ 1.778, the screen's shape in
        // landscape.
        float screenRatio = Math.max(screenResolution.x, screenResolution.y)
                / (float) Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // A zero height would give an infinite ratio, so such a size is skipped.
            if (size.height == 0) {
                continue;
            }
            float diff = Math.abs(size.width / (float) size.height - screenRatio);
            // A size wins if its shape is closer by more than 0.01, or equally close within 0.01
            // and larger in area. Against 1.778, 1280 x 720 and 1920 x 1080 both differ by about
            // 0, so 1920 x 1080 wins on area, while 640 x 480 (1.333) loses either way.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            // release frees the camera; previewing is reset so that a camera opened again can
            // start its preview.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is removed before the preview stops, and both
            // callbacks are cleared, so no frame or focus message reaches a handler after this.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's bytes as obj and
     * its width and height as arg1 and arg2.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // The preview size found in openDriver is passed in again at every request and is
            // reported as the frame's size.
            previewCallback.setResolution(cameraResolution);
            // One-shot: only the next frame is delivered, so a decoding loop must call this again
            // after each frame.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * When the next focus ends, handler gets message what (obj: whether it succeeded) 1.5 s later.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            // Focus runs once per call, and its result arrives through autoFocusCallback.
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * The square on the screen the user should aim into.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // Example on a 1080 x 1920 screen: side = 1080 * 5 / 8 = 675, left = (1080 - 675) / 2
            // = 202, top = (1920 - 675) / 2 = 622, giving (202, 622, 877, 1297); integer division
            // drops the half pixels.
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in the coordinates of the landscape preview frames. The preview is
     * shown turned a quarter, so the screen's height runs along the frame's width; the rectangle
     * is centred, so the direction of the turn does not matter. Null before the camera opened.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && cameraResolution != null) {
            Rect frame = getFramingRect();
            int screenWidth = screenResolution.x;
            int screenHeight = screenResolution.y;
            // Screen y maps to preview x, and screen x to preview y. With (202, 622, 877, 1297) on
            // a 1080 x 1920 screen and a 1920 x 1080 preview: left = 622 * 1920 / 1920 = 622, top
            // = 202 * 1080 / 1080 = 202, right 1297, bottom 877. Multiplying before dividing keeps
            // the integer result precise.
            framingRectInPreview = new Rect(
                    frame.top * cameraResolution.x / screenHeight,
                    frame.left * cameraResolution.y / screenWidth,
                    frame.bottom * cameraResolution.x / screenHeight,
                    frame.right * cameraResolution.y / screenWidth);
        }
        return framingRectInPreview;
    }

    /**
     * The framing rectangle's part of a preview frame (YUV, luminance first), for decoding.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Needs an opened camera, since the rectangle is null before that; the rectangle must also
        // lie inside the width by height frame passed in.
        Rect rect = getFramingRectInPreview();
        // The final false means the crop is not mirrored horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
