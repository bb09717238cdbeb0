package graphview;

/**
 * Colours, sizes and label counts of a GraphView. Each setter also has the one-letter name some
 * callers use; its javadoc names the setter it stands for.
 */
public class GraphViewStyle {

    int gridColor = 0xFFDDDDDD;
    int horizontalLabelsColor = 0xFF808080;
    int verticalLabelsColor = 0xFF808080;
    int numHorizontalLabels;
    int numVerticalLabels;
    float textSize = 20f;
    float labelPadding = 10f;

    public void setGridColor(int color) {
        gridColor = color;
    }

    /**
     * setGridColor.
     */
    public void a(int color) {
        setGridColor(color);
    }

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    /**
     * setHorizontalLabelsColor.
     */
    public void b(int color) {
        setHorizontalLabelsColor(color);
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    /**
     * setVerticalLabelsColor.
     */
    public void i(int color) {
        setVerticalLabelsColor(color);
    }

    /**
     * How many labels the x axis shows, spread evenly from its first to its last value; 0 lets
     * the chart choose from its width.
     */
    public void setNumHorizontalLabels(int count) {
        numHorizontalLabels = count;
    }

    /**
     * setNumHorizontalLabels.
     */
    public void g(int count) {
        setNumHorizontalLabels(count);
    }

    /**
     * How many labels (and grid lines) the y axis has; 0 lets the chart choose from its height.
     */
    public void setNumVerticalLabels(int count) {
        numVerticalLabels = count;
    }

    /**
     * setNumVerticalLabels.
     */
    public void h(int count) {
        setNumVerticalLabels(count);
    }

    /**
     * Label text size in pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * setTextSize.
     */
    public void a(float size) {
        setTextSize(size);
    }

    /**
     * Space in pixels between the labels and the plot.
     */
    public void setLabelPadding(float padding) {
        labelPadding = padding;
    }

    /**
     * setLabelPadding.
     */
    public void b(float padding) {
        setLabelPadding(padding);
    }
}
