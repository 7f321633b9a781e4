package com.calletro.util.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

/**
 * Shows a date, or a time span: one date gives the date and its time, two give the first date
 * and time and the time of the second ("1/2/2024 20:00 - 21:00"). No date empties the view.
 */
public class DateTextView extends TextView {

	public DateTextView(Context context) {
		super(context);
	}

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDates(List<Date> dates) {
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
		StringBuilder text = new StringBuilder();
		if (!dates.isEmpty()) {
			text.append(dateFormat.format(dates.get(0))).append(' ').append(timeFormat.format(dates.get(0)));
		}
		if (dates.size() > 1) {
			text.append(" - ").append(timeFormat.format(dates.get(1)));
		}
		setText(text);
	}
}
