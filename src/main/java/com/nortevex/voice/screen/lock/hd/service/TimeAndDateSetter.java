/*
 * Formats the current time as 24-hour HH:MM and the date as weekday, day of month and English
 * month name, writing both into the two views given to the constructor each time setTimeAndDate
 * runs.
 */
package com.nortevex.voice.screen.lock.hd.service;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {

	private TextView tvTime, tvDate;
	private String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };

	private String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
		this.tvTime = tvTime;
		this.tvDate = tvDate;
	}

	public void setTimeAndDate() {
		if (tvTime == null || tvDate == null)
			return;
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so 1 is subtracted; MONTH is already
		// zero-based, with January as 0.
		String day = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		String month = months[calendar.get(Calendar.MONTH)];

		String strTime = "";
		// Appending the int 0 pads single digits, so 9:05 shows as 09:05, while the day of month
		// stays unpadded, as in Monday, 3 March.
		if (hour < 10)
			strTime += 0;
		strTime += hour + ":";
		if (minute < 10)
			strTime += 0;
		strTime += minute;
		String strDate = day + ", " + date + " " + month;
		tvTime.setText(strTime);
		tvDate.setText(strDate);
	}
}
