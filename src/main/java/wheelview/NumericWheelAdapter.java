/*
 * Computes each item instead of storing a list: an index is the offset from minValue, so indexes
 * and values convert both ways directly.
 */
package wheelview;

/**
 * The whole numbers from minValue to maxValue, each shown through format, e.g. "%02d月" shows 3
 * as "03月".
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * There is no bounds check: getValue(0) is minValue and getValue(getItemsCount() - 1) is
     * maxValue.
     */
    public int getValue(int index) {
        return minValue + index;
    }

    /**
     * The index of value, or -1 when it is outside the range.
     */
    public int indexOf(int value) {
        // For the range 1 to 12, indexOf(3) is 2 and indexOf(13) is -1.
        return value < minValue || value > maxValue ? -1 : value - minValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive, so the range 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.format(format, minValue + index);
    }
}
