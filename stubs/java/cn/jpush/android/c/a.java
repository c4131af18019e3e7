// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class a {

	/** The host of a URL, for error reports. */
	public static String b(Context context, String url) {
		String host = Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/** Whether the app holds the permission. */
	public static boolean c(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
