/*
 * Settings screen for the lock that shows and edits the time and date colors, the touch-to-unlock
 * switch, the voice password and whether the lock service runs. Each change is written at once
 * with commit to the preference file that LockScreenActivity reads, and the matching button or
 * image is updated in the same step. initialValue paints the screen from those stored values on
 * create, using the same fallbacks as the lock screen. setVoicePassword launches the speech
 * recognizer with request code 1337, and onActivityResult saves its top candidate as the new
 * password.
 */
package com.nortevex.voice.screen.lock.hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.nortevex.voice.screen.lock.hd.HSVColorPickerDialog.OnColorSelectedListener;
import com.nortevex.voice.screen.lock.hd.constant.Constant;
import com.nortevex.voice.screen.lock.hd.service.LockScreenService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener {

	private ImageView lock_status_img, lock_status_indicator_img, waveCheckBox;
	private Button timeColorBtn, dateColorBtn, moreAppBtn;
	private TextView default_voice_password;
	private RelativeLayout timeLayout, dateLayout, waveLayout;
	/**
	 * Opened in onCreate before initialValue, and every setting read and write in this class goes
	 * through it.
	 */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		StartAppAd.showSplash(this, savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		// ---------- ads -----------
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// ------------- ads ---- end ----

		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);

		lock_status_img = (ImageView) findViewById(R.id.lock_status_img);
		lock_status_indicator_img = (ImageView) findViewById(R.id.lock_status_indicator_img);
		default_voice_password = (TextView) findViewById(R.id.default_voice_password);
		timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
		dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
		waveLayout = (RelativeLayout) findViewById(R.id.waveLayout);
		moreAppBtn = (Button) findViewById(R.id.moreAppBtn);
		timeColorBtn = (Button) findViewById(R.id.timeColorBtn);
		dateColorBtn = (Button) findViewById(R.id.dateColorBtn);
		waveCheckBox = (ImageView) findViewById(R.id.waveCheckBox);

		timeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		waveLayout.setOnClickListener(this);
		moreAppBtn.setOnClickListener(this);

		initialValue();
	}

	/* set initial setting value */
	private void initialValue() {
		// The green and red fallbacks match those in LockScreenActivity, so before any color is
		// picked the buttons show the colors the lock screen will use.
		timeColorBtn.setBackgroundColor(prefs.getInt(
                Constant.SETTING_TIME_COLOR_KEY, Color.GREEN));
		dateColorBtn.setBackgroundColor(prefs.getInt(
                Constant.SETTING_DATE_COLOR_KEY, Color.RED));

		// Shows the stored password as saved, or the default_password string when none is stored.
		default_voice_password.setText(prefs.getString(
                Constant.SETTING_DEFAULT_VOICE,
                getResources().getString(R.string.default_password)));

		// The service-status key defaults to false, so a fresh install shows the off images until
		// the lock is turned on.
		if (prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			lock_status_img.setBackgroundResource(R.drawable.turn_on);
			lock_status_indicator_img.setBackgroundResource(R.drawable.on);
		} else {
			lock_status_img.setBackgroundResource(R.drawable.turn_off);
			lock_status_indicator_img.setBackgroundResource(R.drawable.off);
		}

		/* change check box status when application start */
		if (prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true))
			waveCheckBox.setBackgroundResource(R.drawable.check);
		else
			waveCheckBox.setBackgroundResource(R.drawable.uncheck);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeLayout:
			// The picker opens at the fixed color 0xFF4488CC, not at the saved one, and only a
			// selection writes the new color and repaints the button.
			HSVColorPickerDialog cpd = new HSVColorPickerDialog(MainActivity.this, 0xFF4488CC, new OnColorSelectedListener() {

				@Override
				public void colorSelected(Integer color) {
					timeColorBtn.setBackgroundColor(color);

					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_TIME_COLOR_KEY, color);
					editor.commit();
				}

			});
			cpd.setTitle("Pick Time color");
			cpd.show();
			break;
		case R.id.dateLayout:
			HSVColorPickerDialog cpd1 = new HSVColorPickerDialog(MainActivity.this, 0xFF4488CC, new OnColorSelectedListener() {
						@Override
						public void colorSelected(Integer color) {
							dateColorBtn.setBackgroundColor(color);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt(Constant.SETTING_DATE_COLOR_KEY,color);
							editor.commit();
						}
					});
			cpd1.setTitle("Pick Date color");
			cpd1.show();
			break;
		case R.id.waveLayout:
			// Flips the stored switch and its check image together, and the default true here must
			// match the one LockScreenActivity reads.
			if (prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true)) {
				waveCheckBox.setBackgroundResource(R.drawable.uncheck);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(Constant.SETTING_WAVE_CHECK, false);
				editor.commit();
			} else {
				waveCheckBox.setBackgroundResource(R.drawable.check);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(Constant.SETTING_WAVE_CHECK, true);
				editor.commit();
			}
			break;
		case R.id.moreAppBtn:
			// Opens the store page through ACTION_VIEW, and this case has no break, so it falls
			// into default, which only breaks.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
			startActivity(intent);
		default:
			break;
		}
	}

	/* enable or disable lock screen */
	public void turnOnOffLockScreen(View v) {

		// The stored flag, not a query of the service, decides which way the toggle goes, so each
		// branch writes the flag and the images alongside its startService or stopService call.
		if (!prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			startService(new Intent(this, LockScreenService.class));
			lock_status_img.setBackgroundResource(R.drawable.turn_on);
			lock_status_indicator_img.setBackgroundResource(R.drawable.on);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true);
			editor.commit();
		} else {
			stopService(new Intent(this, LockScreenService.class));
			lock_status_img.setBackgroundResource(R.drawable.turn_off);
			lock_status_indicator_img.setBackgroundResource(R.drawable.off);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
			editor.commit();
		}
	}

	// ------------setting voice password---------------
	public void setVoicePassword(View view) {
		if (hasInternetConnection()) {
            if (isVoiceRecognitionSupported()) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // onActivityResult below checks for request code 1337, and LockScreenActivity uses
                // the same number for its own separate result.
                startActivityForResult(intent, 1337);
            } 
            else
                Toast.makeText(this,"Your device does not support voice recognition.",Toast.LENGTH_LONG).show();
		} 
		else
			Toast.makeText(this, "Internet connection error .", Toast.LENGTH_LONG).show();
	}

	/* checking internet connection */
	private boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Any non-null active network counts as online.
		return (ni != null) ? true : false;
	}

	/* check for voice recognition support */
	private boolean isVoiceRecognitionSupported() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// True when at least one installed activity answers the speech intent.
		return (activities.size() == 0) ? false : true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1337 && resultCode == RESULT_OK) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// An empty candidate list leaves the old password in place. The text view shows the
			// first candidate in upper case, but the preference keeps the original case, which is
			// what LockScreenActivity compares with equals: saying "open sesame" shows OPEN SESAME
			// and stores "open sesame".
			if (results.size() > 0) {
				String temp = results.get(0);
				default_voice_password.setText(temp.toUpperCase());

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(Constant.SETTING_DEFAULT_VOICE, temp);
				editor.commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike the lock screen, back here takes the default action and leaves the settings
		// screen.
		super.onBackPressed();
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
