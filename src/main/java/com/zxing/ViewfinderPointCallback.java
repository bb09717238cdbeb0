/*
 * Connects ZXing's point callback to ViewfinderView: each candidate point the decoder reports is
 * added to the view's pending list for the next redraw.
 */
package com.zxing;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Passes the points the decoder finds on to the viewfinder, which marks them.
 */
public final class ViewfinderPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // This only queues the point; nothing appears until the view's next onDraw.
        viewfinderView.addPossibleResultPoint(point);
    }
}
