// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	/** Whether a location/wifi scan is running (set by the scanner in cn.jpush.android.b.d). */
	public static boolean v;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
