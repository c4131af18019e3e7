// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.a;

import java.util.ArrayList;
import java.util.List;

/** A rich push message's content: its URL, whether it is downloaded, its resource files, the local file. */
public class j {
	public String j;
	public boolean i;
	public List<String> k = new ArrayList<String>();
	public String n;
}
