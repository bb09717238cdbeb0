/*
 * Holds what GraphView reads directly through package-private fields: values for the range and the
 * drawing, and style for the line. description is stored alongside.
 */
package graphview;

/**
 * One line of a chart: its points, in order of x, and how it is drawn.
 */
public class GraphViewSeries {

    final String description;
    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.description = description;
        // A null style gets the defaults below, so drawSeries never receives a null style.
        this.style = style == null ? new GraphViewSeriesStyle() : style;
        // The array is stored as given, not copied, so changes to it show up on the next draw.
        this.values = values;
    }

    /**
     * Line colour and thickness in pixels.
     */
    public static class GraphViewSeriesStyle {
        /**
         * An ARGB int, as Paint.setColor expects.
         */
        public int color = 0xFF0077CC;
        public int thickness = 3;

        public GraphViewSeriesStyle() {
        }

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
