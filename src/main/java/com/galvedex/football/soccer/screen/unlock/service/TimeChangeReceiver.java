package com.galvedex.football.soccer.screen.unlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Sets time and date again on every TIME_TICK it is registered for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private TextView timeTxt, dateTxt;

	public TimeChangeReceiver(TextView timeTxt, TextView dateTxt) {
		this.timeTxt = timeTxt;
		this.dateTxt = dateTxt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new TimeAndDateSetter(timeTxt, dateTxt).setTimeAndDate();
	}
}
