/*
 * Both values passed to onChanged are item indexes, not item text.
 */
package wheelview;

/**
 * Told each time the current item of a WheelView changes, by a drag, a fling or setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
