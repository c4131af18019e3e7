// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.c;

import android.util.Log;

/** Logging. */
public class r {

	private static final String TAG = "JPush";

	public static void a(String message) {
		Log.d(TAG, message);
	}

	public static void b() {
		Log.d(TAG, "debug");
	}

	public static void e() {
		Log.w(TAG, "permission missing");
	}

	public static void i() {
		Log.i(TAG, "scan failed");
	}
}
