/*
 * Names the shared preferences file and the setting keys, including the lock screen service flag
 * that the boot receiver reads.
 */
package com.nortevex.voice.screen.lock.hd.constant;

public class Constant {
	public static String SETTING_PREFERENCE = "settingPreference";
	public static String SETTING_TIME_COLOR_KEY = "settingTimeColor";
	public static String SETTING_DATE_COLOR_KEY = "settingDateColor";
	public static String SETTING_WAVE_CHECK = "settingWaveCheck";
	public static String SETTING_DEFAULT_VOICE = "settingVoice";
	public static String SETTING_LOCKSCREEN_SERVICE_STATUS = "LOCKSCREEN_SERVICE_STATUS";
}
