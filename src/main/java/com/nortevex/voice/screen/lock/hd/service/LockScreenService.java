package com.nortevex.voice.screen.lock.hd.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps ScreenStateReceiver registered while it runs, since the system sends the screen on and
 * off broadcasts only to registered receivers.
 */
public class LockScreenService extends Service {

	private ScreenStateReceiver screenStateReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateReceiver = new ScreenStateReceiver();
		registerReceiver(screenStateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// After this, screen on/off broadcasts no longer reach the receiver, so screen off opens
		// no lock.
		unregisterReceiver(screenStateReceiver);
		super.onDestroy();
	}
}
