/*
 * Drives LockScreenActivity under Robolectric through its lock-screen behaviour. It covers the
 * clock, date, battery and video it shows, unlocking by touch or by a recognised voice phrase, and
 * staying in front against back and volume keys, other apps and phone calls. Tests open the
 * activity through the shared controller field and push system broadcasts and state through
 * shadows. They call idle so that receivers run on the main looper before each assertion.
 */
package com.nortevex.voice.screen.lock.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortevex.voice.screen.lock.hd.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Tests that need a second activity assign a new controller first, so later pause, stop and
	 * destroy calls reach that activity.
	 */
	private ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class);

	private LockScreenActivity open() {
		return controller.setup().get();
	}

	/**
	 * Broadcasts sent in these tests are delivered on the paused main looper, so their receivers
	 * run only once it is idled.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsClockDateBatteryAndVideo() {
		// These colours are written before open so the activity picks them up while it is set up.
		app.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putInt(Constant.SETTING_TIME_COLOR_KEY, Color.BLUE)
				.putInt(Constant.SETTING_DATE_COLOR_KEY, Color.YELLOW).commit();
		LockScreenActivity activity = open();
		TextView time = (TextView) activity.findViewById(R.id.timeTxt);
		TextView date = (TextView) activity.findViewById(R.id.dateTxt);
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(date.getText().toString().matches("\\w+, \\d+ \\w+"));
		assertEquals(Color.BLUE, time.getCurrentTextColor());
		assertEquals(Color.YELLOW, date.getCurrentTextColor());

		// Blanking both views shows that the later text comes from the TIME_TICK receiver and not
		// from setup.
		time.setText("");
		date.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(date.getText().length() > 0);

		View batteryImg = activity.findViewById(R.id.batteryImg);
		// Level 57 must show as 57% with bet_5, and level 5 must switch the image to bet_1.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		idle();
		assertEquals("57%", ((TextView) activity.findViewById(R.id.bateryTxt)).getText().toString());
		assertEquals(R.drawable.bet_5, shadowOf(batteryImg.getBackground()).getCreatedFromResId());
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5));
		idle();
		assertEquals(R.drawable.bet_1, shadowOf(batteryImg.getBackground()).getCreatedFromResId());

		VideoView video = (VideoView) activity.findViewById(R.id.video_surface);
		// The literal id must name a raw resource, which MainActivityTest.videoIdNamesTheRawClip
		// checks.
		assertEquals("android.resource://" + app.getPackageName() + "/2130968576",
				shadowOf(video).getVideoURIString());
	}

	/**
	 * Rebuilds the activity with the given wave setting, touches the video at (10, 400) and
	 * reports whether that touch finished the activity.
	 */
	private boolean touchVideo(boolean wave) {
		app.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean(Constant.SETTING_WAVE_CHECK, wave).commit();
		controller = Robolectric.buildActivity(LockScreenActivity.class);
		LockScreenActivity activity = open();
		activity.findViewById(R.id.video_surface).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		return activity.isFinishing();
	}

	@Test
	public void touchUnlocksOnlyWithWaveOn() {
		assertTrue(touchVideo(true));
		assertFalse(touchVideo(false));
	}

	@Test
	public void voiceUnlocksOnlyWithTheSavedPhrase() {
		LockScreenActivity activity = open();
		MainActivityTest.addRecogniser(activity);
		// The first click starts the recognition request, and both later results are replayed
		// against this same request.
		MainActivityTest.withText(activity, "Unlock by voice").performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, LockScreenActivity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("close"))));
		// A phrase other than the expected one is named in the toast and leaves the lock in place.
		assertEquals("Wrong Voice Password close", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// With no active network, the click only shows a toast and starts no recogniser.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivityTest.withText(activity, "Unlock by voice").performClick();
		assertEquals("Internet connection error .", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A result matching the default password finishes the activity.
		shadowOf(activity).receiveResult(request, LockScreenActivity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(activity.getString(R.string.default_password)))));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Makes the running-task list show a single task from another package, as if another app were
	 * in front. It returns the manager so the caller can clear the list again.
	 */
	private ActivityManager bringOtherAppToFront() {
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.baseActivity = new ComponentName("other.app", "other.app.Main");
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setTasks(Collections.singletonList(other));
		return activityManager;
	}

	@Test
	public void staysLockedAgainstBackKeysAndOtherApps() {
		LockScreenActivity activity = open();
		// Both the back press and the volume key are swallowed: the key is reported as handled and
		// the activity stays open.
		activity.onBackPressed();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());

		// With no other app listed, a pause relaunches nothing. Once another app is in front, a
		// pause starts a new LockScreenActivity in a new task and finishes this one.
		controller.pause().resume();
		assertNull(shadowOf(activity).getNextStartedActivity());
		bringOtherAppToFront();
		controller.pause();
		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callGoingOffHookUnlocksWithoutRelaunchWhileShown() {
		ActivityManager activityManager = bringOtherAppToFront();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		LockScreenActivity activity = open();
		// Going off hook while the activity is shown finishes it, and the pause that follows does
		// not relaunch it even with another app in front.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		idle();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Second half: with no other app listed and an idle call, an activity that has already
		// been destroyed must not be finished by a later off-hook state.
		shadowOf(activityManager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		controller = Robolectric.buildActivity(LockScreenActivity.class);
		activity = open();
		controller.pause().stop().destroy();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		idle();
		assertFalse(activity.isFinishing());
	}
}
