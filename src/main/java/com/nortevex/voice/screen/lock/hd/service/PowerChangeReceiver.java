/*
 * Shows the battery level from battery-changed broadcasts as a percentage text and one of ten
 * battery images, writing both into the views passed to the constructor.
 */
package com.nortevex.voice.screen.lock.hd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.voice.screen.lock.hd.R;

public class PowerChangeReceiver extends BroadcastReceiver {

	private TextView tvPower;
	private ImageView imageView;
	private int[] imageArray = { R.drawable.bet_1, R.drawable.bet_2,
			R.drawable.bet_3, R.drawable.bet_4, R.drawable.bet_5,
			R.drawable.bet_6, R.drawable.bet_7, R.drawable.bet_8,
			R.drawable.bet_9, R.drawable.bet_10, };

	public PowerChangeReceiver(TextView tvBatteryPower, ImageView imageView) {
		tvPower = tvBatteryPower;
		this.imageView = imageView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// A missing level extra reads as 0, which shows 0% and leaves the image as it was.
			int level = intent.getIntExtra("level", 0);
			String strPower = new StringBuilder().append(level).append("%")
					.toString();
			tvPower.setText(strPower);

			// one battery image per 10% step; levels below 10% use the first
			if (level > 0) {
				// Each full 10% moves one image along, for example 57 gives 57/10-1 = 4, the fifth
				// image, and 100 gives 9, the last one.
				int index = (level / 10) - 1;
				if (index == -1) {
					index = index + 1;
				}
				imageView.setBackgroundResource(imageArray[index]);
			}
		}
	}
}
