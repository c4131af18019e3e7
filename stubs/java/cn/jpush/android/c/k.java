// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.c;

import android.content.Context;

import java.io.File;

/** Folders for downloaded message files. */
public class k {

	public static String a(Context context, String messageId) {
		return folder(context, "rich");
	}

	public static String b(Context context, String messageId) {
		return folder(context, "html");
	}

	private static String folder(Context context, String name) {
		File dir = new File(context.getFilesDir(), "jpush" + File.separator + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
