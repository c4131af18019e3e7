// Stand-in for the JPush push SDK (cn.jpush.android.*): only the types and members that the app's
// cn/jpush files call. Nothing in the app starts JPush; these do the plainest thing their use suggests.
package cn.jpush.android.b;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The phone's last known position. */
public class g {

	private final LocationManager locations;
	private Location last;

	public g(Context context) {
		locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Whether a location provider is on. */
	public boolean a() {
		return locations != null && locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** Takes the last known position. */
	public void b() {
		try {
			last = locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			last = null;
		}
	}

	/** Forgets it. */
	public void c() {
		last = null;
	}

	/** "latitude,longitude", or "" when none. */
	public String d() {
		return last == null ? "" : last.getLatitude() + "," + last.getLongitude();
	}

	/** When it was taken. */
	public long e() {
		return last == null ? 0 : last.getTime();
	}
}
