package app.velvebex.apk.controls;

/**
 * Builds request addresses: createURL("x.php") gives the base URL + "x.php?", ready for "&k=v".
 */
public class InterfaceValues {

	public static String createURL(String function) {
		return ConfigInc.apiUrl() + function + "?";
	}
}
