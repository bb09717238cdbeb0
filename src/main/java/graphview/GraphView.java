/*
 * onDraw works everything out again on each pass. It scans every series for the x and y range and
 * lays out the title and labels from the style's text size. It then draws the grid and calls
 * drawSeries once for each series with the plot rectangle and the range. The setters only store a
 * value and invalidate. Label text comes from formatLabel, which tries the custom formatter first
 * and otherwise uses a NumberFormat with at most two decimals, created on first use.
 */
package graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart of one or more series on a grid, with labels under the x axis and, if shown, left of
 * the y axis. The axes span the smallest to the largest x and y of all series. Subclasses draw the
 * series themselves. It fills its parent unless given other layout parameters.
 */
public abstract class GraphView extends View {

    private final String title;
    /**
     * Kept in the order they were added, so later series are drawn on top of earlier ones.
     */
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    /**
     * GraphViewStyle setters do not redraw, so after changing this style the chart needs
     * invalidate.
     */
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showVerticalLabels = true;
    private CustomLabelFormatter customLabelFormatter;
    private NumberFormat numberFormat;

    public GraphView(Context context, String title) {
        super(context);
        // A null title counts as empty, so no title row is reserved.
        this.title = title == null ? "" : title;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        invalidate();
    }

    /**
     * Returns the live style object, not a copy.
     */
    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void setShowVerticalLabels(boolean show) {
        showVerticalLabels = show;
        invalidate();
    }

    public void setCustomLabelFormatter(CustomLabelFormatter formatter) {
        customLabelFormatter = formatter;
        invalidate();
    }

    /**
     * Draws one series into the plot, whose top-left corner is (left, top) and whose size is
     * width x height. A point (x, y) sits at left + (x - minX) / diffX * width, top + height -
     * (y - minY) / diffY * height.
     */
    protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, float left, float top,
            float width, float height, double minX, double minY, double diffX, double diffY,
            GraphViewSeries.GraphViewSeriesStyle seriesStyle);

    private String formatLabel(double value, boolean isValueX) {
        if (customLabelFormatter != null) {
            String label = customLabelFormatter.formatLabel(value, isValueX);
            if (label != null) {
                return label;
            }
        }
        if (numberFormat == null) {
            // Uses the default locale, so 1234.567 might read "1,234.57" in an English locale.
            numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
        }
        return numberFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting min at MAX_VALUE and max at -MAX_VALUE lets the first point set both bounds.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                minY = Math.min(minY, d.valueY);
                maxY = Math.max(maxY, d.valueY);
            }
        }
        // With no series, or only empty ones, the bounds never cross, so nothing is drawn, not
        // even the grid.
        if (minX > maxX) {
            return;
        }
        // A flat line is drawn across the middle.
        if (maxY == minY) {
            // For example, if every y is 5 the range becomes 4 to 6 and the line sits across the
            // middle.
            minY -= 1;
            maxY += 1;
        }
        // diffX is 0 when every point has the same x; drawSeries has to handle that case itself.
        double diffX = maxX - minX;
        double diffY = maxY - minY;

        paint.setTextSize(style.textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float width = getWidth();
        float height = getHeight();

        // Starting half a text height down keeps the top y label, which is centred on the top grid
        // line, from being clipped.
        float top = textHeight / 2;
        if (title.length() > 0) {
            paint.setColor(style.horizontalLabelsColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is placed at -ascent so that the top of the title touches the top of
            // the view.
            canvas.drawText(title, width / 2, -fm.ascent, paint);
            top += textHeight;
        }
        // Leaves one text height plus padding at the bottom for the x labels.
        float bottom = height - textHeight - style.labelPadding;

        // A count of 0 or 1 means automatic: one label per three text heights, at least 2. A 300
        // px span with 25 px text gives 4. At least two labels are needed because positions are
        // divided by count - 1.
        int numVertical = style.numVerticalLabels > 1 ? style.numVerticalLabels
                : Math.max(2, (int) ((bottom - top) / (textHeight * 3)));
        String[] vertLabels = new String[numVertical];
        float left = 0;
        for (int i = 0; i < numVertical; i++) {
            // Labels are spread evenly from minY to maxY; with minY 0, diffY 10 and 3 labels they
            // read 0, 5 and 10.
            vertLabels[i] = formatLabel(minY + diffY * i / (numVertical - 1), false);
            if (showVerticalLabels) {
                // Labels are formatted even when hidden, but only shown labels take up width.
                left = Math.max(left, paint.measureText(vertLabels[i]));
            }
        }
        if (showVerticalLabels) {
            left += style.labelPadding;
        }

        int numHorizontal = style.numHorizontalLabels > 1 ? style.numHorizontalLabels
                : Math.max(2, (int) ((width - left) / (textHeight * 5)));
        String[] horLabels = new String[numHorizontal];
        float widest = 0;
        for (int i = 0; i < numHorizontal; i++) {
            horLabels[i] = formatLabel(minX + diffX * i / (numHorizontal - 1), true);
            widest = Math.max(widest, paint.measureText(horLabels[i]));
        }
        // The plot is inset by half a label on each side so the first and last labels fit.
        float plotLeft = left + widest / 2;
        float plotRight = width - widest / 2;
        float plotWidth = plotRight - plotLeft;
        float plotHeight = bottom - top;
        // A view too small for labels and padding draws nothing more than the title.
        if (plotWidth <= 0 || plotHeight <= 0) {
            return;
        }

        // Grid and y labels, from the bottom up.
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < numVertical; i++) {
            // i = 0 is the bottom line (minY), and the last i is the top line (maxY).
            float y = bottom - plotHeight * i / (numVertical - 1);
            paint.setColor(style.gridColor);
            canvas.drawLine(plotLeft, y, plotRight, y, paint);
            if (showVerticalLabels) {
                paint.setColor(style.verticalLabelsColor);
                // Right-aligned so the labels end one padding left of left. Subtracting (ascent +
                // descent) / 2 centres the text vertically on the grid line.
                canvas.drawText(vertLabels[i], left - style.labelPadding, y - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        // Grid and x labels, from left to right.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < numHorizontal; i++) {
            float x = plotLeft + plotWidth * i / (numHorizontal - 1);
            paint.setColor(style.gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(style.horizontalLabelsColor);
            // The baseline sits so that the top of the text is labelPadding below the plot's
            // bottom.
            canvas.drawText(horLabels[i], x, bottom + style.labelPadding - fm.ascent, paint);
        }

        // Every series gets the same shared range, so all lines are drawn on one scale.
        for (GraphViewSeries s : series) {
            drawSeries(canvas, s.values, plotLeft, top, plotWidth, plotHeight, minX, minY, diffX,
                    diffY == 0 ? 1 : diffY, s.style);
        }
    }

    /**
     * One point of a series.
     */
    public static class GraphViewData {
        /**
         * Final, so a point cannot change after it is made.
         */
        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }
}
