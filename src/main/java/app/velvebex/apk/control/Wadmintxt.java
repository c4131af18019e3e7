package app.velvebex.apk.control;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Keeps the session token in a file on external storage. */
public class Wadmintxt {

	public static String WaPath = Environment.getExternalStorageDirectory() + File.separator
			+ "app.velvebex.apk";

	/** Writes text to dir + name, creating the folder; failures are only printed. */
	public static void writeTextToFile(String text, String dir, String name) {
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(dir + name);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
