// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.b;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONArray;

/** The wifi networks around the phone. */
public class i {

	private final WifiManager wifi;

	public i(Context context) {
		wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Whether wifi is on. */
	public boolean a() {
		return wifi.isWifiEnabled();
	}

	public WifiManager b() {
		return wifi;
	}

	/** The networks of the last scan, one BSSID each. */
	public JSONArray c() {
		JSONArray networks = new JSONArray();
		try {
			List<ScanResult> results = wifi.getScanResults();
			if (results != null) {
				for (ScanResult result : results) {
					networks.put(result.BSSID);
				}
			}
		} catch (Exception e) {
		}
		return networks;
	}
}
