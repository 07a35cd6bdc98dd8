/*
 * Shows a full-screen lock view with a looping video, a clock, a date and a battery readout, and
 * closes it either by a touch on the video or by a spoken password. onCreate builds the views, and
 * initialValue registers a time-tick receiver, a battery receiver and a call-state listener, which
 * onDestroy takes down again. Settings come from the preference file that MainActivity writes: the
 * time and date colors, the touch-to-unlock switch and the stored voice password.
 * unlockScreenWithVoice starts the speech recognizer with request code 1337, and onActivityResult
 * checks the returned text against the stored password before calling closeLockScreen. onPause
 * starts a fresh instance whenever another app's task comes to the front.
 */
package com.nortevex.voice.screen.lock.hd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortevex.voice.screen.lock.hd.constant.Constant;
import com.nortevex.voice.screen.lock.hd.service.PowerChangeReceiver;
import com.nortevex.voice.screen.lock.hd.service.TimeAndDateSetter;
import com.nortevex.voice.screen.lock.hd.service.TimeChangeReceiver;

import java.util.ArrayList;
import java.util.List;

public class LockScreenActivity extends Activity
{
	private TextView timeTxt,dateTxt,bateryTxt;
	private VideoView video_surface;
	private ImageView batteryImg;
	private SharedPreferences prefs;
	private TimeChangeReceiver timeChangeReceiver;
	private PowerChangeReceiver powerChangeReceiver;
	/**
	 * Each flag is set right after its receiver is registered, so onDestroy unregisters only
	 * receivers that were actually registered, since unregistering an unknown receiver throws.
	 */
	private boolean isTimeReceiverRegistered,isPowerReceiverRegistered;
	/**
	 * Kept so onDestroy can pass the same listener with LISTEN_NONE to stop call-state updates.
	 */
	private PhoneStateListener phoneStateListener;
	
	private AdView adview;
	private LinearLayout adLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*Remove title bar*/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*Remove notification bar*/
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The title feature and the fullscreen flag are set before setContentView because a window
		// feature cannot be requested after content has been added.
		setContentView(R.layout.activity_lock_screen);
        
        // The banner is built in code and added into the adlayout container from the inflated
        // layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		//---------- ads -----------
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//------------- ads ---- end ----

		prefs=getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);
		
		// These lookups must come before initialValue, which styles timeTxt and dateTxt and hands
		// them and the battery views to the receivers.
		timeTxt=(TextView)findViewById(R.id.timeTxt);
		dateTxt=(TextView)findViewById(R.id.dateTxt);
		bateryTxt=(TextView)findViewById(R.id.bateryTxt);
		batteryImg=(ImageView)findViewById(R.id.batteryImg);
		video_surface=(VideoView)findViewById(R.id.video_surface);
		
		/*set time and date*/
		initialValue();
		
		// Plays the bundled raw video through an android.resource URI built from this package's
		// name, and the null controller shows no playback buttons.
		video_surface.setMediaController(null);
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
	    video_surface.setVideoURI(uri);

	    /* setted true for repeating video*/
		video_surface.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Looping is set on each prepare, so the clip restarts until stopPlayback is
				// called.
				mp.setLooping(true);
			}
		});
	    
		video_surface.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The touch-to-unlock switch defaults to true, the same default MainActivity
				// shows, so before any setting is saved any touch on the video unlocks. Returning
				// false leaves the event unconsumed.
				if(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true))
					closeLockScreen();
				return false;
			}
		});
	}
	
	/**
	 * Both the touch path and a matched voice password end here, stopping the video and finishing
	 * the activity.
	 */
	public void closeLockScreen()
	{
		video_surface.stopPlayback();
		this.finish();
	}
	
	
	/**
	 * Styles the clock text with the bundled font, fixed sizes and the saved colors, then starts
	 * the three listeners. Green and red are the fallback colors and match the defaults
	 * MainActivity uses for its color buttons.
	 */
	private void initialValue()
	{
		/*Change font of time TextView to abc.ttf*/
		Typeface tf1 = Typeface.createFromAsset(this.getAssets(), "fonts/abc.ttf");
		
		/*set custom font to abc.ttf*/
		Typeface tf2 = Typeface.createFromAsset(this.getAssets(),"fonts/abc.ttf");

		timeTxt.setTypeface(tf1);
		timeTxt.setTextSize(85);
		
		/*set custom font to abc.ttf*/
		dateTxt.setTypeface(tf2);
		dateTxt.setTextSize(30);

		/*set custom time and date color*/
		timeTxt.setTextColor(prefs.getInt(Constant.SETTING_TIME_COLOR_KEY,Color.GREEN));
		dateTxt.setTextColor(prefs.getInt(Constant.SETTING_DATE_COLOR_KEY,Color.RED));
       
		/*intent filter for monitoring change in time*/
		final IntentFilter filter1 = new IntentFilter();
		filter1.addAction(Intent.ACTION_TIME_TICK);
		// ACTION_TIME_TICK arrives once a minute, so the receiver keeps the text current, while
		// the setter below fills it right away instead of waiting for the next minute change.
		timeChangeReceiver=new TimeChangeReceiver(timeTxt,dateTxt);
		this.registerReceiver(timeChangeReceiver,filter1);
		isTimeReceiverRegistered=true;
		new TimeAndDateSetter(timeTxt, dateTxt).setTimeAndDate();//set time of time textview


		/*intent filter for monitoring battery charge change  */
		final IntentFilter filter2 = new IntentFilter();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		filter2.addAction(Intent.ACTION_BATTERY_CHANGED);
		powerChangeReceiver=new PowerChangeReceiver(bateryTxt,batteryImg);
		this.registerReceiver(powerChangeReceiver,filter2);
		isPowerReceiverRegistered=true;
		
		
		/*Lock screen disable when call received*/
		try
		{
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			// When a call goes off hook, the lock screen finishes so the call screen is usable.
			// Any failure here is ignored and the lock works without call handling. onDestroy
			// stops the listening.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch (Exception e) {}
	}
	
	
	/**
	 * Finishes the lock screen when a call goes off hook, while a ringing call leaves it showing.
	 */
	class StateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state,String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					        System.out.println("call Activity off hook");
                            finish();
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if(isTimeReceiverRegistered)
		{
			this.unregisterReceiver(timeChangeReceiver);
			video_surface.stopPlayback();
		}

		if(isPowerReceiverRegistered)
			this.unregisterReceiver(powerChangeReceiver);

		((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * With this left empty, the back key cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed()
	{
        /*disable back press*/
	}
	
	 
	/**
	 * onStop calls stopPlayback, which releases the player, so the URI is set again here before
	 * start each time the activity returns to the front.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		video_surface.setMediaController(null);
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
	    video_surface.setVideoURI(uri);
	    video_surface.start();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		/*Bring the lock screen back when another app comes to the front, unless it is closing*/
		if(!isFinishing() && isApplicationSentToBackground(this))
		{
			// The current instance finishes and a new one starts in a new task, so the lock screen
			// comes back over the other app. The isFinishing check keeps closeLockScreen and the
			// off-hook path from starting it again.
			this.finish();
			Intent i = new Intent(this,LockScreenActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(i);
		}

		super.onPause();
	}
	
	
	/**
	 * Reads the base activity of the most recent task and returns true when its package differs
	 * from this app's. An empty list or any exception, such as a refused getRunningTasks call,
	 * gives false, and onPause then does nothing.
	 */
	public boolean isApplicationSentToBackground(final Context context) 
	{
	    try 
	    {
	    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	        if (!tasks.isEmpty()) 
	        {
	            ComponentName topActivity = tasks.get(0).baseActivity;
	            if (!topActivity.getPackageName().equals(context.getPackageName())) 
	            {
	                return true;
	            }
	        }
	    } 
	    catch (Exception e) 
	    {
	        e.toString();
	    }
	    return false;
	}
	
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		video_surface.stopPlayback();
	}
	
	
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 { 
	       // Every key, the volume keys included, returns true, so each key-down this activity
	       // receives is consumed and has no further effect.
	       switch(event.getKeyCode()) 
	       {
	           case KeyEvent.KEYCODE_VOLUME_UP:{ return true; }
	           case KeyEvent.KEYCODE_VOLUME_DOWN:{ return true; } 
	           case KeyEvent.KEYCODE_POWER:{ return true; }
           
	           default:{ return true; } 
	       } 
	 }
	
	 
	 /*---------------------voice recognition-----------------------*/
	 public void unlockScreenWithVoice(View v)
	 {
		 /*Checking internet connection*/
		 if(hasInternetConnection())
		 {
		   // Recognition needs both an active network and an installed activity for
		   // ACTION_RECOGNIZE_SPEECH, and each missing condition gets its own toast.
		   if(isVoiceRecognitionSupported())
		   {
		       Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		       intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		       // onActivityResult checks for request code 1337, and MainActivity uses the same
		       // number for its own separate result.
		       startActivityForResult(intent,1337);
		   }
		   else
			   Toast.makeText(this,"Your device does not support voice recognition.",Toast.LENGTH_LONG).show();

		 }
		 else
			 Toast.makeText(this,"Internet connection error .",Toast.LENGTH_LONG).show();
	 }
	 
	 
	/*checking internet connection*/
	private boolean hasInternetConnection()
	{
	         ConnectivityManager cm=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	         NetworkInfo ni = cm.getActiveNetworkInfo();
	         // Any non-null active network counts as a connection.
	         return (ni != null)?true:false;
	}


	/*check for voice recognition support*/
	private boolean isVoiceRecognitionSupported()
	{
	      PackageManager pm = getPackageManager();
	      List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	      // True when at least one installed activity answers the speech intent.
	      return (activities.size() == 0)?false:true;
	}
	  
	  
	/**
	 * Compares the recognizer's candidates with the saved password, or with the default_password
	 * string when none is saved, using exact equals, so case and spacing must match what
	 * MainActivity stored.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode, data);
		boolean flag=false;
		 
		ArrayList<String> resultsList = new ArrayList<String>();
		if (requestCode == 1337 && resultCode == RESULT_OK)
		{
	         String defaultPass=prefs.getString(Constant.SETTING_DEFAULT_VOICE, getResources().getString(R.string.default_password));
	         ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	              
	         for(int i=0;i<results.size();i++)
	         {
	        	 // A match sets flag and ends the loop, while a mismatch shows the first candidate
	        	 // in a toast and also ends the loop.
	        	 if(results.get(i).equals(defaultPass) )
	        	 {
	        		 flag=true;
	        		 break;
	        	 }
        	 
	        	 if(flag==false)
	        	 {
	        		 flag=false;
	        		 String temp=results.get(0);
	        		 Toast.makeText(this,"Wrong Voice Password "+temp,Toast.LENGTH_LONG).show();
	        		 break;
	        	 }
	        }
	         
	        if(flag==true)
	        	closeLockScreen();
		}
	}
}
