/*
 * Shows a screen where the user types text into one field and submits it to the server's
 * feedback.php endpoint, plus a three-tab bottom bar that opens other activities. A click on
 * login_button1 shows a progress overlay, then init() starts a worker thread that builds the GET
 * URL from the field text and the wadmin value and passes the response to the static dataHandler.
 * dataHandler asks MainHandler to hide the overlay and toasts the server's msg field. Both
 * handlers reach the activity through static fields (mContext, mainHandler, edusername) that
 * onCreate sets, so onCreate must run before any submit.
 */
package app.velvebex.apk.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class feedbackActivity extends Activity implements View.OnClickListener {

	Button login_button1;
	Button login_button2;
	private LinearLayout end_buttom_1;
	private LinearLayout end_buttom_2;
	private LinearLayout end_buttom_3;
	private LinearLayout progress;
	/**
	 * Appended to every request URL; onCreate fills it from the "user_info" preferences or from
	 * ConfigInc.
	 */
	String wadmin = "";
	ImageView top_title_01;
	ImageView login_button3;
	ImageView login_button4;
	TextView tv_title;
	TextView list_title_bg;
	TextView end_title_bg;

	private AnimationDrawable animationDrawable;

	private static String password;

	private static EditText edpassword;

	/**
	 * Static so the worker thread in init() can read its text, which becomes the content parameter
	 * of the request.
	 */
	private static EditText edusername;

	/**
	 * Set in onCreate; the static dataHandler uses it for toasts and preferences.
	 */
	static Context mContext;
	private static String jsomcontent;
	private static String username;

	private static GetDateFromHttp getDateFromHttp;

	/**
	 * Static so the worker thread and the static dataHandler can post UI work to the current
	 * instance; it is created in onCreate on the main thread.
	 */
	public static MainHandler mainHandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		{

			// Window features must be requested before setContentView, or the framework throws.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {// >=5.0的版本
				Window window = this.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				// Lets the layout extend under the status and navigation bars;
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar colors set
				// below to take effect.
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(Color.TRANSPARENT);

				window.setNavigationBarColor(Color.TRANSPARENT);
			}

			setContentView(R.layout.feedback);

			// Both statics are replaced on every onCreate, so the handlers always act on the most
			// recently created instance.
			mContext = this;

			mainHandler = new MainHandler();

			{
				tv_title = (TextView) findViewById(R.id.tv_title);
				tv_title.setText("意见反馈");

				list_title_bg = (TextView) findViewById(R.id.list_title_bg);
				end_title_bg = (TextView) findViewById(R.id.end_title_bg);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
						&& checkDeviceHasNavigationBar()) {
					end_title_bg.setVisibility(View.GONE);
					list_title_bg.setVisibility(View.GONE);
				} else {
					end_title_bg.setVisibility(View.GONE);
					list_title_bg.setVisibility(View.GONE);
				}

				// A stored wadmin is used only when non-empty; otherwise
				// ConfigInc.wadmin is the fallback.
				SharedPreferences settings = getSharedPreferences("user_info",
						MODE_PRIVATE);
				String wadmins = settings.getString("wadmin", "");
				if (wadmins.equals("")) {
					wadmin = ConfigInc.wadmin;
				} else {
					wadmin = wadmins;
				}

				top_title_01 = (ImageView) findViewById(R.id.top_title_01);
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.returnbg);
				top_title_01.setImageBitmap(bm);
				top_title_01.setOnClickListener(this);

				// Keeps the soft keyboard closed when the screen opens, even though edusername is
				// editable.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				login_button1 = (Button) findViewById(R.id.login_button1);
				login_button1.setOnClickListener(this);

				edusername = (EditText) findViewById(R.id.edusername);

				end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
				end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
				end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);

				end_buttom_1.setOnClickListener(this);
				end_buttom_2.setOnClickListener(this);
				end_buttom_3.setOnClickListener(this);

				// Marks the third tab as the current one.
				on_end(3);

			}
		}

	}

	/**
	 * Highlights one of the three bottom-bar tabs: the tab whose number equals find gets its
	 * highlighted icon and #00c7fe text, the other two get the plain icon and #727272. For example
	 * on_end(3) lights only end_title_33 and end_title3; a value outside 1 to 3 leaves all three
	 * plain.
	 */
	public void on_end(int find) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);

		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);

		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);

		if (find == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}

		if (find == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}

		if (find == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}

	}

	/**
	 * Starts from the framework's config_showNavigationBar resource, which stays false when the
	 * lookup returns id 0.
	 */
	public boolean checkDeviceHasNavigationBar() {
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		// qemu.hw.mainkeys overrides the framework setting when present
		try {
			// SystemProperties is reached through reflection; any failure here is swallowed and
			// the resource-based answer is returned.
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;

	}

	/**
	 * Given 0, shows the progress overlay and starts its frame animation; any other value hides it
	 * and stops the animation. It touches views, so it must run on the main thread, which is why
	 * the worker reaches it only through MainHandler. The cast requires animationIV's drawable to
	 * be an AnimationDrawable.
	 */
	public void hprogress(int progresss) {
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);

		animationDrawable = (AnimationDrawable) animationIV.getDrawable();

		if (progresss == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}

	}

	/**
	 * Reused by dataHandler for every message it posts to mainHandler; the worker thread in init()
	 * uses its own local instead.
	 */
	private static Message msg1 = null;

	/**
	 * Each call starts a new thread, so repeated taps send repeated requests.
	 */
	public void init() {

		new Thread(new Runnable() {
			public void run() {
				// The worker cannot touch views, so it asks MainHandler (what 98) to show the
				// overlay.
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);

				String url_post = InterfaceValues.createURL("feedback.php");
				username = edusername.getText().toString();
				try {
					// Only the text is URL-encoded as UTF-8, while wadmin is appended as is; for
					// example the text "a b" is sent as content=a+b.
					url_post += "&content=" + URLEncoder.encode(username, "UTF-8") + "&wadmin=" + wadmin;
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required on every Java platform, so this raw fallback
					// should not be reached in practice.
					url_post += "&content=" + username + "&wadmin=" + wadmin;
				}
				// The response travels with the message, so a second submit cannot overwrite it
				// before dataHandler reads it on the main thread.
				dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();

			}
		}).start();

	}

	/**
	 * Static handler that receives the server response from init() in msg.obj; case 0 hides the
	 * overlay through mainHandler before showing any toast.
	 */
	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				jsomcontent = (String) msg.obj;
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;// 关闭模态窗口
				mainHandler.sendMessage(msg1);

				try {
					// A missing or non-JSON body lands in the catch, which asks to try again.
					JSONObject jsonObject = new JSONObject(jsomcontent);
					jsonObject.optInt("error");
					// optString gives an empty string when msg is absent, so a reply without it
					// shows an empty toast.
					String cmsg = jsonObject.optString("msg");
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
							.show();

				} catch (Exception e) {
					e.printStackTrace();
					// Shown whenever the body cannot be parsed as a JSON object.
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}

				break;
			case 1:

				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;// 关闭模态窗口
				mainHandler.sendMessage(msg1);

				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					if (error == 1) {
						String wadmin = jsonObject.optString("wadmin");
						SharedPreferences settings = mContext
								.getSharedPreferences("user_info", Context.MODE_PRIVATE);
						settings.edit().putString("wadmin", wadmin).commit();
					}
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
								.show();
					} else {

						msg1 = mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendMessage(msg1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			}

		}
	};

	/**
	 * Inner, non-static handler, so its cases can call the enclosing activity's startActivity and
	 * hprogress: 98 shows the overlay, 99 hides it, 0 opens homeActivity and 100 opens
	 * loginActivity.
	 */
	public class MainHandler extends android.os.Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:

				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);

				break;

			case 0:

				Intent intent0 = new Intent(mContext, homeActivity.class);
				startActivity(intent0);

				break;

			case 98:// 加载进度框
				hprogress(0);
				break;
			case 99:// 关闭进度框
				hprogress(1);
				break;
			}

		}

	}

	/**
	 * Dispatches by view id: login_button1 submits the text, the three bottom-bar items open the
	 * home, message and member screens, and top_title_01 opens settingsActivity.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.login_button1:

			// Shows the overlay right away on the main thread; init() then posts the same request
			// from its worker.
			Message msg1 = mainHandler.obtainMessage();
			msg1.what = 98;
			mainHandler.sendMessage(msg1);

			init();

			break;

		case R.id.end_buttom_1:
			Intent intent = new Intent(mContext, homeActivity.class);
			startActivity(intent);
			break;
		case R.id.end_buttom_2:
			Intent intent1 = new Intent(mContext, messageActivity.class);
			startActivity(intent1);
			break;
		case R.id.end_buttom_3:
			Intent intent2 = new Intent(mContext, memberActivity.class);
			startActivity(intent2);
			break;
		case R.id.login_button4:
			Intent intent4 = new Intent(mContext, homeActivity.class);
			startActivity(intent4);
			break;

		case R.id.top_title_01:
			Intent intent5 = new Intent(mContext, settingsActivity.class);
			startActivity(intent5);
			break;

		}

	}
}
