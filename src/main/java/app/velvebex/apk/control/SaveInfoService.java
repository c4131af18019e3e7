/*
 * Saves and reads string values, such as the user keys below, in the private SharedPreferences
 * file lianshang_hangye.
 */
package app.velvebex.apk.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class SaveInfoService {

	/**
	 * '用户ID'
	 */
	public static final String KEY_USER_ID = "user_id";

	/**
	 * 用户名
	 */
	public static final String KEY_NAME = "name";

	/**
	 * 登陆密码
	 */
	public static final String KEY_PASSWORD = "password";

	/**
	 * 用户身份凭证
	 */
	public static final String KEY_TOKEN = "token";


	public static final String KEY_UNAME= "uname";
	/**
	 * '用户手机'      
	 */
	public static final String KEY_TEL = "tel";
	
	
	// 弱引用
	private WeakReference<Context> wr;

	// 定义操作sharedPreferences的对象
	private SharedPreferences sharedPreferences;

	public SaveInfoService(Context c) {
		wr = new WeakReference<Context>(c);

		// wr.get() is read right after it is set, while c is still referenced, so it is non-null
		// here. Only the SharedPreferences object is used by later calls.
		sharedPreferences = wr.get().getSharedPreferences("lianshang_hangye",
				Context.MODE_PRIVATE);

	}

	/**
	 * 保存键值对
	 */
	public void saveData(String key, String value) {
		// commit writes synchronously, and its success flag is ignored.
		sharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 获取value
	 */
	public String getData(String key) {
		// A missing key returns an empty string, never null.
		return sharedPreferences.getString(key, "");
	}
}
