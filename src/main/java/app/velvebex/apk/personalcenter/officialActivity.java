/*
 * Shows a notice screen that, as soon as it is created, fetches agreement.php with id=1 and the
 * wadmin value on a worker thread and loads the returned thumbnail URL into gifts_title_img with
 * Picasso. The worker stores the response in the static jsomcontent and signals the static
 * dataHandler, which hides the progress overlay, records thumbnail and acts on the error field: 0
 * toasts msg, 2 toasts and opens loginActivity, any other value makes MainHandler load the image.
 * Static fields (mContext, mainHandler, url_post, jsomcontent, thumbnail, msg1) connect the
 * thread, the handlers and the activity.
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

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class officialActivity extends Activity implements View.OnClickListener {

	private LinearLayout end_buttom_1;
	private LinearLayout end_buttom_2;
	private LinearLayout end_buttom_3;
	private LinearLayout progress;
	String wadmin = "";
	ImageView top_title_01;
	TextView tv_title;
	TextView list_title_bg;
	TextView end_title_bg;
	ImageView gifts_title_img;

	private AnimationDrawable animationDrawable;

	static Context mContext;
	/**
	 * Rebuilt by the worker thread on every init() call.
	 */
	private static String url_post;
	/**
	 * Written by the worker before it signals dataHandler, which then parses it.
	 */
	private static String jsomcontent;

	private static GetDateFromHttp getDateFromHttp;

	public static MainHandler mainHandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		{

			// Has to precede setContentView; features cannot be requested once content is set.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {// >=5.0的版本
				Window window = this.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				// Draws the layout behind the system bars, which are then made transparent.
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(Color.TRANSPARENT);

				window.setNavigationBarColor(Color.TRANSPARENT);
			}

			setContentView(R.layout.official);

			// Overwritten on each onCreate, so the static handlers act on the newest instance.
			mContext = this;

			mainHandler = new MainHandler();

			{
				tv_title = (TextView) findViewById(R.id.tv_title);
				tv_title.setText("官方公告");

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

				SharedPreferences settings = getSharedPreferences("user_info",
						MODE_PRIVATE);
				String wadmins = settings.getString("wadmin", "");
				if (wadmins.equals("")) {
					wadmin = ConfigInc.wadmin;
				} else {
					wadmin = wadmins;
				}

				// Target of the thumbnail image that MainHandler case 0 loads.
				gifts_title_img = (ImageView) findViewById(R.id.gifts_title_img);

				top_title_01 = (ImageView) findViewById(R.id.top_title_01);
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.returnbg);
				top_title_01.setImageBitmap(bm);
				top_title_01.setOnClickListener(this);

				end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
				end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
				end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);

				end_buttom_1.setOnClickListener(this);
				end_buttom_2.setOnClickListener(this);
				end_buttom_3.setOnClickListener(this);

				// The bottom bar shows the third tab as current.
				on_end(3);

				// Called last because the worker immediately posts to mainHandler and the reply
				// path needs gifts_title_img, both set above.
				init();

			}
		}

	}

	/**
	 * Resource value first; a readable qemu.hw.mainkeys of "1" or "0" then overrides it.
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
	 * 0 shows the overlay and runs the animation; any other value hides and stops it. Must be
	 * called on the main thread.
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
	 * Each call starts one background thread that shows the overlay, fetches the notice and hands
	 * off to dataHandler.
	 */
	public void init() {
		new Thread(new Runnable() {
			public void run() {

				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);

				url_post = InterfaceValues.createURL("agreement.php");
				// The final URL is createURL("agreement.php") followed by &id=1&wadmin= and the
				// raw wadmin value, which is not URL-encoded.
				url_post += "&id=1";
				url_post += "&wadmin=" + wadmin;

				// Blocking network call; it runs on this worker because Android forbids network
				// access on the main thread.
				jsomcontent = HttpGetPost.HttpGetShow(url_post);

				// The response is passed through jsomcontent, not inside the message.
				dataHandler.sendEmptyMessage(0);

			}
		}).start();
	}

	/**
	 * Set by dataHandler before it posts what 0 to MainHandler, which loads it; empty until the
	 * first reply.
	 */
	static String thumbnail = "";

	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;// 关闭模态窗口
				mainHandler.sendMessage(msg1);

				try {
					// A non-JSON body only logs the exception; the overlay is already hidden by
					// then, so the screen shows no toast and no image.
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					// optInt returns 0 when error is absent, so such a reply takes the toast-only
					// path; for example error 1 skips the toast and loads the image.
					thumbnail = jsonObject.optString("thumbnail");
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
								.show();
					} else if (error == 2) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
								.show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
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
	 * Shared by the worker thread and dataHandler to build messages for mainHandler.
	 */
	private static Message msg1 = null;

	/**
	 * Inner handler bound to the main thread, so it may touch this instance's views: 98 and 99
	 * toggle the overlay, 100 opens loginActivity, 0 loads thumbnail into gifts_title_img.
	 */
	public class MainHandler extends android.os.Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:

				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);

				break;

			case 98:// 加载进度框
				hprogress(0);
				break;
			case 99:// 关闭进度框
				hprogress(1);
				break;
			case 0:
				Picasso.with(mContext).load(thumbnail)
						.into(gifts_title_img);

				break;
			}

		}

	}

	/**
	 * The tab whose number equals find gets the highlighted icon and #00c7fe text; the others get
	 * the plain icon and #727272, so values outside 1 to 3 highlight none.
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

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

		// The back arrow returns to memberActivity with a slide-right animation and finishes this
		// screen so it does not stay on the back stack; overridePendingTransition must follow
		// startActivity to apply to it.
		case R.id.top_title_01:
			Intent lml = new Intent(officialActivity.this,
					memberActivity.class);
			startActivity(lml);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			officialActivity.this.finish();
			break;

		}

	}
}
