// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.c.r;

public class ServiceInterface {

	/** Reports a status code for a message id (logged here). */
	public static void a(String messageId, int code, Context context) {
		r.a("report " + messageId + ": " + code);
	}

	/** Reports a status code with detail text for a message id (logged here). */
	public static void a(String messageId, int code, String detail, Context context) {
		r.a("report " + messageId + ": " + code + " " + detail);
	}
}
