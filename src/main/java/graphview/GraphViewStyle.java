/*
 * GraphView.onDraw reads these package-private fields directly on every draw. The setters only
 * store values, so a change shows after the chart is invalidated.
 */
package graphview;

/**
 * Colours, sizes and label counts of a GraphView.
 */
public class GraphViewStyle {

    int gridColor = 0xFFDDDDDD;
    int horizontalLabelsColor = 0xFF808080;
    int verticalLabelsColor = 0xFF808080;
    /**
     * 0 means automatic. So does 1, because onDraw uses the count only when it is above 1.
     */
    int numHorizontalLabels;
    int numVerticalLabels;
    /**
     * Also sets the text height that the automatic label counts are based on.
     */
    float textSize = 20f;
    float labelPadding = 10f;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    /**
     * How many labels the x axis shows, spread evenly from its first to its last value; 0 lets
     * the chart choose from its width.
     */
    public void setNumHorizontalLabels(int count) {
        numHorizontalLabels = count;
    }

    /**
     * How many labels (and grid lines) the y axis has; 0 lets the chart choose from its height.
     */
    public void setNumVerticalLabels(int count) {
        numVerticalLabels = count;
    }

    /**
     * Label text size in pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * Space in pixels between the labels and the plot.
     */
    public void setLabelPadding(float padding) {
        labelPadding = padding;
    }
}
