/*
 * Labels a graph's X axis by treating each value as epoch milliseconds and formatting it with the
 * given SimpleDateFormat. Values on the Y axis get null instead.
 */
package com.personal;

import java.text.SimpleDateFormat;
import java.util.Date;

import graphview.LabelFormatter;

class EarnDateLabelFormatter implements LabelFormatter {
	final EarnActivity activity;
	final SimpleDateFormat format;

	EarnDateLabelFormatter(EarnActivity activity, SimpleDateFormat fmt) {
		this.activity = activity;
		this.format = fmt;
	}

	@Override
	public String formatLabel(double value, boolean isValueX) {
		if (isValueX) {
			Date date = new Date((long) value);
			return format.format(date);
		} else {
			return null;
		}
	}
}
