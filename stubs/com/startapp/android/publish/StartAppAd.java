// Stand-in for the StartApp ad SDK: shows no splash and reaches no ad service.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public static void init(Context context, String developerId, String appId) {
	}
}
