/*
 * Starts LockScreenActivity in a new task when the screen turns off or when a boot-completed
 * broadcast arrives; the screen-on branch builds an intent but starts nothing.
 */
package com.nortevex.voice.screen.lock.hd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevex.voice.screen.lock.hd.LockScreenActivity;

public class ScreenStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Intent lockIntent = new Intent();
			lockIntent.setClass(context, LockScreenActivity.class);
			// The receiver's context is not an activity, so startActivity needs
			// FLAG_ACTIVITY_NEW_TASK to launch LockScreenActivity from it.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Intent lockIntent = new Intent();
			lockIntent.setClass(context, LockScreenActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent lockIntent = new Intent();
			lockIntent.setClass(context, LockScreenActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);

		}
	}
}
