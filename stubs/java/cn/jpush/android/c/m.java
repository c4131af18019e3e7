// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.c;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Downloads. */
public class m {

	/** Saves what the URL serves at the path; false on failure. */
	public static boolean a(String path, String url, Context context) {
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
