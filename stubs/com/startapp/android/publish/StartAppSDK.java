// Stand-in for the StartApp ad service, which cannot be had here: initialises nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId) {
	}
}
