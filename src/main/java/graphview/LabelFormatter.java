package graphview;

/**
 * The same as CustomLabelFormatter, under the other name callers use.
 */
public interface LabelFormatter extends CustomLabelFormatter {
}
