/*
 * Strips every newline, carriage return and space from text before it is sent. A null argument
 * throws NullPointerException.
 */
package app.velvebex.apk.control;

public class Stringfilter {

	// 发送时过滤特殊字符串
	public static String sendString(String _string) {
		String string = _string;
		string = string.toString().replace("\n", "");
		string = string.toString().replace("\r", "");
		string = string.toString().replace(" ", "");
		return string;
	}

}
