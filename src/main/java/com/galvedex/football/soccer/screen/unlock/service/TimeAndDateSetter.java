package com.galvedex.football.soccer.screen.unlock.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.widget.TextView;

/**
 * Writes the current time (hours and minutes) and date (weekday, day and month) into the lock
 * screen's text views.
 */
public class TimeAndDateSetter {

	private TextView timeTxt, dateTxt;

	public TimeAndDateSetter(TextView timeTxt, TextView dateTxt) {
		this.timeTxt = timeTxt;
		this.dateTxt = dateTxt;
	}

	public void setTimeAndDate() {
		Date now = new Date();
		timeTxt.setText(new SimpleDateFormat("HH:mm").format(now));
		dateTxt.setText(new SimpleDateFormat("EEEE, d MMMM").format(now));
	}
}
