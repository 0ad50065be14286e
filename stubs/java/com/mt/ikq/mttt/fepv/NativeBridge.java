// Stand-in for the app's native shim (fepv): takes the base context and the back presses of the
// activities whose onBackPressed does not call super, and does the back action for them.
package com.mt.ikq.mttt.fepv;

import android.app.Activity;
import android.content.Context;

public class NativeBridge {
	private static Context context;

	/** Called from attachBaseContext. */
	public static void setContext(Context base) {
		context = base;
	}

	public static Context getContext() {
		return context;
	}

	public static void onBackPressed(Activity activity) {
		activity.finish();
	}
}
