/*
 * Turns X-axis values of EarnFragment's chart, which are epoch milliseconds, into text through the
 * formatter it is given.
 */
package app.ui;

import graphview.CustomLabelFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 折线图中X轴坐标内容
 */
class DateLabelFormatter implements CustomLabelFormatter {

    final EarnFragment fragment;
    final SimpleDateFormat dateFormat;

    DateLabelFormatter(EarnFragment fragment, SimpleDateFormat dateFormat) {
        this.fragment = fragment;
        this.dateFormat = dateFormat;
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (isValueX) {
            Date d = new Date((long) value);
            return dateFormat.format(d);
        }
        // Y-axis values get null, so they receive no custom label from this formatter.
        return null;
    }
}
