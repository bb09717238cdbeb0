/*
 * Keeps the array by reference without copying it, so later edits to that array show on the
 * wheel's next redraw.
 */
package wheelview;

/**
 * Shows the elements of an array through their toString. The array can be swapped with setItems;
 * set the adapter on the wheel again afterwards so it redraws.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public void setItems(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Elements must be non-null, since each one is shown through toString.
        return items[index].toString();
    }
}
