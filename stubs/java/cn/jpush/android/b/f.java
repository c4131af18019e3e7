// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.b;

import android.os.Handler;
import android.os.Looper;

/** The scanner's handler. */
public class f extends Handler {

	public f(Looper looper) {
		super(looper);
	}
}
