/*
 * Restarts LockScreenService on each broadcast it receives, but only when the saved lock screen
 * service flag is true; the intent's action is never checked.
 */
package com.nortevex.voice.screen.lock.hd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nortevex.voice.screen.lock.hd.constant.Constant;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences;
		sharedPreferences = context.getSharedPreferences(
				Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);
		// A missing key reads as false, so the service stays off until the flag has been saved as
		// true.
		boolean lockScreenStatus = sharedPreferences.getBoolean(
				Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
		if (lockScreenStatus) {
			Intent bootIntent = new Intent(context, LockScreenService.class);
			context.startService(bootIntent);
		}
	}
}
