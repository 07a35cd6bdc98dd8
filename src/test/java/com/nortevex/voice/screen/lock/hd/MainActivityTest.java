/*
 * Exercises MainActivity, the settings screen, under Robolectric. It checks the values shown at
 * start and after saving, the lock toggle and its service, the time and date colour pickers, the
 * wave check, setting the voice phrase and the more-apps link. Each test reads results through the
 * shared preference file prefs and through view backgrounds, which color and drawable unpack.
 * withText and addRecogniser are static so LockScreenActivityTest can reuse them.
 */
package com.nortevex.voice.screen.lock.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.voice.screen.lock.hd.constant.Constant;
import com.nortevex.voice.screen.lock.hd.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Robolectric resets application state between tests, so this file starts empty in each test
	 * unless that test writes to it.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Assumes the background is a ColorDrawable; any other drawable throws ClassCastException.
	 */
	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Returns the resource id the background drawable was created from, so tests can compare it
	 * with R.drawable ids.
	 */
	private static int drawable(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the first view in the window whose text contains the string, ignoring case. With no
	 * match, get(0) throws IndexOutOfBoundsException.
	 */
	static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void opensWithDefaultsThenWithSavedValues() {
		// The defaults are green time, red date, the default password, lock off, wave checked and
		// one child in the ad layout.
		MainActivity activity = open();
		assertEquals(Color.GREEN, color(activity.findViewById(R.id.timeColorBtn)));
		assertEquals(Color.RED, color(activity.findViewById(R.id.dateColorBtn)));
		assertEquals(activity.getString(R.string.default_password),
				((TextView) activity.findViewById(R.id.default_voice_password)).getText().toString());
		assertEquals(R.drawable.turn_off, drawable(activity.findViewById(R.id.lock_status_img)));
		assertEquals(R.drawable.off, drawable(activity.findViewById(R.id.lock_status_indicator_img)));
		assertEquals(R.drawable.check, drawable(activity.findViewById(R.id.waveCheckBox)));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adlayout)).getChildCount());

		// Reopening after writing every setting must show each saved value in place of its
		// default.
		prefs.edit().putInt(Constant.SETTING_TIME_COLOR_KEY, Color.BLUE)
				.putInt(Constant.SETTING_DATE_COLOR_KEY, Color.CYAN)
				.putString(Constant.SETTING_DEFAULT_VOICE, "hello")
				.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true)
				.putBoolean(Constant.SETTING_WAVE_CHECK, false).commit();
		activity = open();
		assertEquals(Color.BLUE, color(activity.findViewById(R.id.timeColorBtn)));
		assertEquals(Color.CYAN, color(activity.findViewById(R.id.dateColorBtn)));
		assertEquals("hello", ((TextView) activity.findViewById(R.id.default_voice_password)).getText().toString());
		assertEquals(R.drawable.turn_on, drawable(activity.findViewById(R.id.lock_status_img)));
		assertEquals(R.drawable.on, drawable(activity.findViewById(R.id.lock_status_indicator_img)));
		assertEquals(R.drawable.uncheck, drawable(activity.findViewById(R.id.waveCheckBox)));
	}

	@Test
	public void lockToggleStartsAndStopsTheService() {
		MainActivity activity = open();
		// The first click turns the lock on: it starts the service, saves true and shows turn_on.
		// The second click reverses all three.
		activity.findViewById(R.id.lock_status_img).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false));
		assertEquals(R.drawable.turn_on, drawable(activity.findViewById(R.id.lock_status_img)));

		activity.findViewById(R.id.lock_status_img).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true));
		assertEquals(R.drawable.off, drawable(activity.findViewById(R.id.lock_status_indicator_img)));
	}

	/** Touches the picker's hue/saturation area at (x, y) of its size, then presses the button. */
	private void pickColor(MainActivity activity, int row, float x, float y, int button) {
		// Clicking the row posts the dialog, so the looper is idled before the dialog is looked
		// up.
		activity.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The area has its laid-out size at this point, so the fractions become pixels: x 0.25 on
		// a 400-pixel width touches at 100.
		View area = findArea(dialog.getWindow().getDecorView());
		float touchX = area.getWidth() * x, touchY = area.getHeight() * y;
		area.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
		dialog.getButton(button).performClick();
		// The button press dismisses the dialog through a posted message, so the looper is idled
		// before checking that it closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Depth-first search for the first HSVArea under the given view, returning null if there is
	 * none.
	 */
	private static View findArea(View view) {
		if (view instanceof HSVColorPickerDialog.HSVArea)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findArea(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void timeAndDatePickersSaveTheTouchedColour() {
		float[] initial = new float[3];
		// The expected colours keep the value of 0xFF4488CC, which is 0xCC / 0xFF = 0.8, because a
		// touch changes only hue and saturation.
		Color.colorToHSV(0xFF4488CC, initial);
		MainActivity activity = open();

		pickColor(activity, R.id.timeLayout, 0.25f, 0.4f, AlertDialog.BUTTON_POSITIVE);
		// A touch at 0.25 of the width and 0.4 of the height gives hue 0.25 × 360 = 90 and
		// saturation 1 − 0.4 = 0.6.
		int time = Color.HSVToColor(new float[] { 90f, 0.6f, initial[2] });
		assertEquals(time, prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, 0));
		assertEquals(time, color(activity.findViewById(R.id.timeColorBtn)));

		pickColor(activity, R.id.dateLayout, 0.5f, 0f, AlertDialog.BUTTON_POSITIVE);
		// A touch at half width on the top edge gives hue 180 and full saturation. The time colour
		// saved earlier must stay unchanged.
		int date = Color.HSVToColor(new float[] { 180f, 1f, initial[2] });
		assertEquals(date, prefs.getInt(Constant.SETTING_DATE_COLOR_KEY, 0));
		assertEquals(date, color(activity.findViewById(R.id.dateColorBtn)));
		assertEquals(time, prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, 0));
	}

	@Test
	public void cancelledPickerSavesNothing() {
		MainActivity activity = open();
		// Cancel after a touch must leave the key unwritten and the button at its default green.
		pickColor(activity, R.id.timeLayout, 0.75f, 0.5f, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs.contains(Constant.SETTING_TIME_COLOR_KEY));
		assertEquals(Color.GREEN, color(activity.findViewById(R.id.timeColorBtn)));
	}

	@Test
	public void waveRowTogglesTheCheck() {
		MainActivity activity = open();
		ImageView check = (ImageView) activity.findViewById(R.id.waveCheckBox);
		// Wave starts checked, so the first click unchecks it and saves false, and the second
		// click restores true.
		activity.findViewById(R.id.waveLayout).performClick();
		assertEquals(R.drawable.uncheck, drawable(check));
		assertFalse(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true));
		activity.findViewById(R.id.waveLayout).performClick();
		assertEquals(R.drawable.check, drawable(check));
		assertTrue(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, false));
	}

	@Test
	public void voicePhraseNeedsNetworkAndRecogniser() {
		MainActivity activity = open();
		View button = withText(activity, "Set voice password");
		// With no recogniser registered, the click only reports that recognition is unsupported.
		button.performClick();
		assertEquals("Your device does not support voice recognition.", ShadowToast.getTextOfLatestToast());

		// With no active network, the click shows an internet error and starts no activity.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("Internet connection error .", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Registers a made-up activity for ACTION_RECOGNIZE_SPEECH so that package-manager queries for
	 * a recogniser find one.
	 */
	static void addRecogniser(Activity activity) {
		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "recogniser";
		recogniser.activityInfo.name = "Recogniser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
	}

	@Test
	public void recognisedPhraseIsSavedAndShownUpperCase() {
		MainActivity activity = open();
		addRecogniser(activity);
		withText(activity, "Set voice password").performClick();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The request goes out with request code 1337, and the result is matched back to it.
		assertEquals(1337, started.requestCode);
		Intent request = started.intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		TextView label = (TextView) activity.findViewById(R.id.default_voice_password);
		// An empty result list changes nothing, so the label keeps the default password.
		shadowOf(activity).receiveResult(request, MainActivity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>()));
		assertEquals(activity.getString(R.string.default_password), label.getText().toString());

		// With several results, only the first is kept: it is saved as spoken and shown in upper
		// case.
		shadowOf(activity).receiveResult(request, MainActivity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("open sesame", "other"))));
		assertEquals("OPEN SESAME", label.getText().toString());
		assertEquals("open sesame", prefs.getString(Constant.SETTING_DEFAULT_VOICE, null));
	}

	@Test
	public void moreAppsOpensTheStorePage() {
		MainActivity activity = open();
		activity.findViewById(R.id.moreAppBtn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only checks that the link is a view intent whose URI contains store/apps.
		assertTrue(intent.getData().toString().contains("store/apps"));
	}

	@Test
	public void videoIdNamesTheRawClip() {
		// The video id that LockScreenActivityTest expects must resolve to a raw resource.
		assertEquals("raw", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(2130968576));
	}
}
