// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.c.r;

/** A push message: its id and content. */
public class h {
	public String c;
	public j content = new j();
	boolean html;

	/** Whether the message is an HTML page. */
	public boolean f() {
		return html;
	}

	/** Called when the message's files are ready: shows (logs) it. */
	static void ready(h owner, h message, Context context) {
		r.a("message ready " + message.c + ": " + message.content.n);
	}
}
