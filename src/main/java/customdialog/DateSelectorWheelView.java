/*
 * Builds three wheels side by side: years from 1900 through the current year, months 1 to 12, and
 * a day wheel whose adapter updateDays replaces. One DayRangeListener on the year and month wheels
 * calls updateDays after every change, so the day range always follows the chosen month.
 * getSelectedDate reads the three wheel positions back as numbers.
 */
package customdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

import wheelview.NumericWheelAdapter;
import wheelview.WheelView;

/**
 * Year, month and day wheels for a birth date, from 1900-01-01 to the end of this year. The day
 * wheel always has as many days as the chosen month, e.g. 29 for February 2000. It starts on
 * 1990-01-01.
 */
public class DateSelectorWheelView extends LinearLayout {

    /**
     * The first value of the year adapter and the earliest year the wheel offers.
     */
    private static final int MIN_YEAR = 1900;

    private final NumericWheelAdapter yearAdapter;
    private final NumericWheelAdapter monthAdapter;
    /**
     * Package-private, unlike the adapters.
     */
    WheelView yearWheel, monthWheel, dayWheel;

    public DateSelectorWheelView(Context context) {
        this(context, null);
    }

    public DateSelectorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Read once here, so a view created in December keeps that year as its last year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearAdapter = new NumericWheelAdapter(MIN_YEAR, thisYear, "%d年");
        monthAdapter = new NumericWheelAdapter(1, 12, "%02d月");
        yearWheel = new WheelView(context);
        yearWheel.setAdapter(yearAdapter);
        monthWheel = new WheelView(context);
        monthWheel.setAdapter(monthAdapter);
        dayWheel = new WheelView(context);
        // Each width is 0, so the row is shared by weight alone: year 4 parts, month and day 3
        // each.
        addView(yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4));
        addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));

        // Math.min keeps the start inside the adapter's range if the clock says a year before
        // 1990, e.g. 1985 starts on 1985.
        yearWheel.setCurrentItem(yearAdapter.indexOf(Math.min(1990, thisYear)));
        // Runs before the listeners are added, because the day wheel has no adapter until
        // updateDays gives it one.
        updateDays();
        DayRangeListener listener = new DayRangeListener(this);
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
    }

    /**
     * Gives the day wheel the days of the chosen month, keeping the chosen day where it still
     * exists (the 31st becomes the 30th in a 30-day month).
     */
    final void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so only the year, month and day set next decide the
        // result.
        calendar.clear();
        // Calendar months start at 0, so the wheel's month 2 becomes 1. For 2000 and February,
        // getActualMaximum returns 29.
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A zero-based index, so day number minus one. It is read before setAdapter replaces the
        // adapter.
        int day = dayWheel.getCurrentItem();
        dayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d日"));
        // Index 30 (the 31st) in a 30-day month gives min(30, 29) = 29, the 30th.
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    private int getYear() {
        return yearAdapter.getValue(yearWheel.getCurrentItem());
    }

    private int getMonth() {
        return monthAdapter.getValue(monthWheel.getCurrentItem());
    }

    /**
     * The chosen date as yyyy-MM-dd, e.g. "1990-01-01".
     */
    public String getSelectedDate() {
        // The day adapter starts at 1, so index 0 is day 1.
        return String.format("%04d-%02d-%02d", getYear(), getMonth(), dayWheel.getCurrentItem() + 1);
    }
}
