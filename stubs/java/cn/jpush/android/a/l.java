// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.a;

/** URL checks. */
public class l {

	public static boolean a(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
