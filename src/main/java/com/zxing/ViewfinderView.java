/*
 * Custom overlay that redraws itself every 20 ms while CameraManager provides a framing rectangle.
 * onDraw reads both framing rectangles from the CameraManager singleton, paints the mask, corners,
 * scan line and hint, then draws the points collected by addPossibleResultPoint. Points pass
 * through two lists: possibleResultPoints gathers new ones, and each draw moves them to
 * lastPossibleResultPoints, so every batch is drawn once bright and once faint before it is
 * dropped. scanLineTop is the only animation state kept between draws.
 */
package com.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the framing rectangle, marks its
 * corners, sweeps a scan line through it, shows a hint under it and dots the points the decoder
 * has just found.
 */
public final class ViewfinderView extends View {

    /**
     * With 20 ms between redraws, the scan line moves at most 50 times a second.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF22AC38;
    private static final int POINT_COLOR = 0xC0FFBD21;
    private static final String HINT = "将二维码放入框内，即可自动扫描";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp values below into pixels; at a density of 2, the 20 dp corner length becomes
     * 40 pixels.
     */
    private final float density;
    /**
     * Starts at 0; any value outside the current frame is reset to frame.top on the next draw.
     */
    private int scanLineTop;
    /**
     * addPossibleResultPoint fills this list, and each draw that finds it non-empty swaps it for a
     * fresh list; locking is done on the list object itself.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    /**
     * Holds the batch from the previous draw, drawn faint; it is null when that draw had no new
     * points.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before CameraManager.init the manager is null, so the view draws nothing and schedules
        // no redraw; drawViewfinder is then needed to start drawing.
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands cover everything outside the frame without overlapping: full-width strips
        // above and below, and side strips only between frame.top and frame.bottom, so no area is
        // darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corner marks.
        paint.setColor(FRAME_COLOR);
        // Each corner is an L made of two bars, cornerLength long and cornerWidth thick; at
        // density 2 they measure 40 by 8 pixels.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The scan line moves down a few pixels a frame and starts again at the top.
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - cornerWidth) {
            // This branch also covers the first draw and a frame that has moved since the last
            // one.
            scanLineTop = frame.top;
        } else {
            // Example: for a frame from 622 to 1297 at density 2, the line moves 6 pixels per draw
            // and returns to 622 once it passes 1297 - 8 = 1289, so it never runs into the bottom
            // corner bars.
            scanLineTop += (int) (3 * density);
        }
        // The line is inset 6 dp from each side and is at least 2 pixels thick, so it stays
        // visible at densities below 1.
        int lineMargin = (int) (6 * density);
        canvas.drawRect(frame.left + lineMargin, scanLineTop, frame.right - lineMargin,
                scanLineTop + Math.max(2, (int) (2 * density)), paint);

        // The same paint serves every step, so each step sets the colour it needs; the centre
        // alignment set here stays on, but only text uses it.
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // With centre alignment, x marks the middle of the text, so the hint is centred on the
        // view with its baseline 30 dp below the frame.
        canvas.drawText(HINT, width / 2f, frame.bottom + 30 * density, paint);

        // Points found on the last two frames: the newest bright, the older ones faint.
        Rect previewFrame = manager.getFramingRectInPreview();
        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // The fresh list is swapped in before drawing, so new points go into it while the old
            // list is drawn now and kept as the next faint batch.
            possibleResultPoints = new ArrayList<ResultPoint>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setColor(POINT_COLOR);
            // setAlpha after setColor replaces the colour's own alpha: new points are fully opaque
            // and old ones use 0x50.
            paint.setAlpha(0xFF);
            drawPoints(canvas, currentPossible, frame, previewFrame, 6 * density);
        }
        if (currentLast != null) {
            paint.setColor(POINT_COLOR);
            paint.setAlpha(0x50);
            drawPoints(canvas, currentLast, frame, previewFrame, 3 * density);
        }

        // Only the frame area is scheduled for redraw, since everything outside it looks the same
        // each time; this call is what keeps the animation running.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * The points are in the landscape preview's crop, turned a quarter clockwise on the screen:
     * preview x runs down the frame and preview y runs from the frame's right to its left.
     */
    private void drawPoints(Canvas canvas, List<ResultPoint> points, Rect frame, Rect previewFrame,
            float radius) {
        // A missing or empty preview rectangle, for example before the camera opens, means no
        // points are drawn and no scale is computed from a zero size.
        if (previewFrame == null || previewFrame.width() == 0 || previewFrame.height() == 0) {
            return;
        }
        // Example: a frame 675 pixels tall over a preview rectangle 1350 wide gives scaleDown 0.5,
        // so a point at preview x = 100 is drawn 50 pixels below frame.top.
        float scaleDown = frame.height() / (float) previewFrame.width();
        float scaleAcross = frame.width() / (float) previewFrame.height();
        // addPossibleResultPoint locks the same list, so no point can be added while this loop
        // runs.
        synchronized (points) {
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.right - point.getY() * scaleAcross,
                        frame.top + point.getX() * scaleDown, radius, paint);
            }
        }
    }

    public void drawViewfinder() {
        // Starts or restarts the redraw loop, for example after onDraw returned early with no
        // framing rectangle; invalidate must be called on the UI thread.
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            // Only the latest few are kept.
            if (points.size() > 20) {
                // Past 20 points the list is trimmed to 10: on the 21st add, subList(0, 11) is
                // cleared, leaving the newest 10.
                points.subList(0, points.size() - 10).clear();
            }
        }
    }
}
