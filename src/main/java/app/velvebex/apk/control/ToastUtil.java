/*
 * Shows a long toast centred on screen. It needs a thread with a Looper, normally the main thread.
 */
package app.velvebex.apk.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(String content,Context context){
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		//设置显示的位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		//显示出来吧
		toast.show();
	}
}
