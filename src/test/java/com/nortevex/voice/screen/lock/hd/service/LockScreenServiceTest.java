/*
 * Checks when the lock screen is started. Screen-off opens LockScreenActivity only while
 * LockScreenService runs, and boot starts the service only if the saved lock status is true. The
 * broadcast helper idles the main looper so that receivers run before each assertion.
 */
package com.nortevex.voice.screen.lock.hd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortevex.voice.screen.lock.hd.LockScreenActivity;
import com.nortevex.voice.screen.lock.hd.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffOpensTheLockOnlyWhileTheServiceRuns() {
		// Creating the service registers the screen receiver, and a screen-on broadcast must still
		// open nothing.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

		// Destroying the service unregisters the receiver, so a later screen-off starts nothing.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheFlagIsOn() {
		// With no saved status, the boot broadcast starts nothing.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());

		app.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
