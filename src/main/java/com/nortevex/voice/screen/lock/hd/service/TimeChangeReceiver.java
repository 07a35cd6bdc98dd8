package com.nortevex.voice.screen.lock.hd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class TimeChangeReceiver extends BroadcastReceiver {

	private TextView tvTime, tvDate;

	/**
	 * Both views belong to the caller and are updated on every minute tick.
	 */
	public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
		this.tvTime = tvTime;
		this.tvDate = tvDate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only minute ticks rewrite the views. Any other action delivered here is ignored.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK))
			new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();
	}
}
