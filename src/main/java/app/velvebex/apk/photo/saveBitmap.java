package app.velvebex.apk.photo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Saves a picture as a JPEG in the app's cache folder and gives its path. */
public class saveBitmap {

	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
