/*
 * Registered on both the year and the month wheel, so either change recomputes the day wheel.
 */
package customdialog;

import wheelview.OnWheelChangedListener;
import wheelview.WheelView;

/**
 * A new year or month changes how many days the day wheel offers.
 */
class DayRangeListener implements OnWheelChangedListener {

    final DateSelectorWheelView view;

    DayRangeListener(DateSelectorWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The old and new positions are ignored; updateDays reads both wheels again.
        view.updateDays();
    }
}
