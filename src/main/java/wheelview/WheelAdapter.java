/*
 * WheelView calls getItem only for indexes from 0 to getItemsCount() - 1.
 */
package wheelview;

/**
 * The items a WheelView shows, as text.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
