/*
 * Each call maps the points into the plot rectangle GraphView passes and builds one Path through
 * them in array order. It then fills an optional closed copy down to the bottom of the plot,
 * strokes the line in the series' colour and thickness, and draws the dots. linePaint is shared by
 * all series and set up again on each call, while backgroundPaint gives every series the same fill
 * colour.
 */
package graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws each series as a line through its points, optionally with the area under it filled and a
 * dot on every point.
 */
public class LineGraphView extends GraphView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;
    private float dataPointsRadius = 10f;

    public LineGraphView(Context context, String title) {
        super(context, title);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0x8000CCFF);
    }

    /**
     * Whether the area between a line and the bottom of the plot is filled.
     */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    /**
     * The colour of the fill under the lines, not of the whole view.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Radius in pixels of the dot on each point; 0 draws none.
     */
    public void setDataPointsRadius(float radius) {
        dataPointsRadius = radius;
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewData[] values, float left, float top,
            float width, float height, double minX, double minY, double diffX, double diffY,
            GraphViewSeries.GraphViewSeriesStyle seriesStyle) {
        // An empty series is skipped; the path needs a first point for moveTo.
        if (values.length == 0) {
            return;
        }
        float bottom = top + height;
        Path line = new Path();
        float[] xs = new float[values.length];
        float[] ys = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // When every x is the same, the points go to the middle. Otherwise minX 0, diffX 10,
            // width 200 and x 5 give left + 100.
            xs[i] = left + (diffX == 0 ? width / 2 : (float) ((values[i].valueX - minX) / diffX * width));
            // Canvas y grows downward, so values are measured up from bottom: with minY 0, diffY
            // 10, height 100 and y 10 the point lands on top.
            ys[i] = bottom - (float) ((values[i].valueY - minY) / diffY * height);
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (drawBackground) {
            // A copy is used so that closing the fill does not close the stroked line.
            Path area = new Path(line);
            // Goes straight down from the last point, across to below the first point, and back
            // up, enclosing the area under the line.
            area.lineTo(xs[values.length - 1], bottom);
            area.lineTo(xs[0], bottom);
            area.close();
            // The fill is drawn before the stroke, so the line stays on top.
            canvas.drawPath(area, backgroundPaint);
        }
        linePaint.setColor(seriesStyle.color);
        linePaint.setStrokeWidth(seriesStyle.thickness);
        canvas.drawPath(line, linePaint);
        if (dataPointsRadius > 0) {
            // Dots need a fill, and the style goes back to STROKE afterwards because the same
            // paint strokes the next series' line.
            linePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < values.length; i++) {
                canvas.drawCircle(xs[i], ys[i], dataPointsRadius, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
        }
    }
}
