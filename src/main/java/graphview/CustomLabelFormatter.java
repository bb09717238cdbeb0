package graphview;

/**
 * Gives the text of an axis label. Returning null keeps the chart's own number text.
 */
public interface CustomLabelFormatter {
    /**
     * @param value    the value at the label's place on the axis
     * @param isValueX true for the horizontal (x) axis, false for the vertical (y) axis
     */
    String formatLabel(double value, boolean isValueX);
}
