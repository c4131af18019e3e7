package app.velvebex.apk.controls;

/**
 * Global values shared by the screens: the signed-in user's wadmin, and the backend's base URL.
 */
public class ConfigInc {

	/** The session token; registeredActivity and loginActivity set it after a sign-in. */
	public static String wadmin = "";

	/** The backend's base URL: the system property velvebex.api, else the app's own host. */
	public static String apiUrl() {
		return System.getProperty("velvebex.api", "https://www.api-host.example/api/");
	}
}
