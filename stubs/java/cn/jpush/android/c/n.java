// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.c;

import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP helpers. */
public class n {

	/** Follows redirects (at most the given number) and gives the final URL, or null on failure. */
	public static String a(String url, int redirects, long timeout) {
		try {
			for (int i = 0; i <= redirects; i++) {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setInstanceFollowRedirects(false);
				c.setConnectTimeout((int) timeout);
				c.setReadTimeout((int) timeout);
				int code = c.getResponseCode();
				String location = c.getHeaderField("Location");
				c.disconnect();
				if (code / 100 != 3 || location == null) {
					return code == 200 ? url : null;
				}
				url = new URL(new URL(url), location).toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** Whether a result is empty, i.e. the request failed. */
	public static boolean a(String result) {
		return result == null || result.length() == 0;
	}
}
