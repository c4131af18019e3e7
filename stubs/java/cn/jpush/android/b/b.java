// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.b;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONArray;

/** The cell towers around the phone. */
public class b {

	private final TelephonyManager telephony;

	public b(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Whether the phone has a radio. */
	public boolean e() {
		return telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	public JSONArray b() {
		return c();
	}

	/** The cells the phone sees, one text each. */
	public JSONArray c() {
		JSONArray cells = new JSONArray();
		try {
			List<CellInfo> infos = telephony.getAllCellInfo();
			if (infos != null) {
				for (CellInfo info : infos) {
					cells.put(info.toString());
				}
			}
		} catch (Exception e) {
		}
		return cells;
	}
}
