/*
 * An Android screen that draws behind transparent system bars, reads a stored "wadmin" value with
 * a config fallback, and shows a three-tab bottom bar with the third tab marked as selected. A
 * static data handler parses JSON text held in a static field and posts codes to the main handler.
 * The main handler then hides or shows a loading overlay or opens the login screen. onCreate must
 * run before any data message is handled, because it sets the static context and main handler that
 * the data handler reads. Tapping a tab launches the home, message or member screen.
 */
package app.velvebex.apk.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.message.messageActivity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class throwbottleActivity extends Activity implements View.OnClickListener {

	TextView tv_title;
	TextView list_title_bg;
	TextView end_title_bg;
	private AnimationDrawable animationDrawable;
	private LinearLayout progress;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * JSON text parsed when dataHandler gets message 0; it must be assigned before that message is
	 * sent.
	 */
	private static String jsomcontent;
	/**
	 * Holds the "wadmin" preference from "user_info", or ConfigInc.wadmin when the stored string
	 * is empty.
	 */
	String wadmin ="";
	private static String url_post;
	private LinearLayout end_buttom_1;
	private LinearLayout end_buttom_2;
	private LinearLayout end_buttom_3;
	
	/**
	 * Static so the static dataHandler can reach this activity's UI; it is null until onCreate
	 * runs.
	 */
	public static MainHandler mainHandler;
	private static Message msg1;
	/**
	 * Static context used by the static handler for toasts and by the intents; it is set in
	 * onCreate.
	 */
	static Context mContext;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From Lollipop on, content is laid out under the status and navigation bars and both bars
		// are made transparent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// setStatusBarColor and setNavigationBarColor only take effect while this flag is set.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.throwbottle);
		// Both statics are assigned before any message can be posted that reads them.
		mContext = this;
		mainHandler = new MainHandler();
        list_title_bg = (TextView) findViewById(R.id.list_title_bg);
        end_title_bg = (TextView) findViewById(R.id.end_title_bg);
        // On every API level and device both title background views end up GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
        }else{
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
        }
        SharedPreferences settings = getSharedPreferences("user_info",MODE_PRIVATE);
		String wadmins = settings.getString("wadmin", "");
		// Example: an absent key returns "", so wadmin becomes ConfigInc.wadmin; a stored "abc" is
		// used as is.
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		}else{
			wadmin = wadmins;
		}
		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Marks tab 3, the member tab, as the current screen.
		on_end(3);
	}
	
	// Reads the framework setting and lets the emulator's qemu.hw.mainkeys property override it
	public boolean checkDeviceHasNavigationBar() {
	    boolean hasNavigationBar = false;
	    Resources rs = getResources();
	    // getIdentifier returns 0 when the resource is missing, which leaves the default of false.
	    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    if(id>0){
	        hasNavigationBar = rs.getBoolean(id);
	    }
	    try{
	        // SystemProperties is reached by reflection; if any step throws, the framework value
	        // is kept.
	        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
	        Method m = systemPropertiesClass.getMethod("get", String.class);
	        String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
	        // "1" means hardware keys, so there is no on-screen bar; "0" forces one; any other
	        // value changes nothing.
	        if("1".equals(navBarOverride)){
	            hasNavigationBar = false;
	        }else if("0".equals(navBarOverride)){
	            hasNavigationBar = true;
	        }
	    }catch(Exception e){   
	    }
	    return hasNavigationBar;
	}

	/**
	 * Created in onCreate, so its messages run on the UI thread: 99 hides the loading overlay, 98
	 * shows it, and 100 opens the login screen.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				hprogress(1);
				break;
			case 98:
				hprogress(0);
				break;
			case 100:
				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);
				break;
			}
		}	
	}
	
	// 0 shows the loading animation, any other value hides it
	public void hprogress(int show){
		// Views are looked up on each call; the image's drawable must be an AnimationDrawable, or
		// the cast throws.
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		if (show == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}

	/**
	 * On message 0 it first asks the main handler to hide the overlay and then parses jsomcontent;
	 * a parse failure is only printed.
	 */
	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;

			case 0:
				try {
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);
					JSONObject jsonObject = new JSONObject(jsomcontent);
					
					// optInt gives 0 when "error" is missing, so such a reply counts as success.
					// Example: {"error":0,"msg":"ok"} shows the toast "ok"; a missing "msg" gives
					// an empty toast.
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					jsonObject.optString("wadmin");
					
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else{
						msg1 = mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendMessage(msg1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public void init(){
		Thread t1 = new Thread(new Runnable(){
			@Override
			public void run() {
			}
		});
		t1.start();
	}

	// Highlights the selected bottom tab (1-3) and greys out the others
	public void on_end(int selected){
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);
		// Example: selected 3 gives tab 3 the end_33 icon and #00c7fe, while tabs 1 and 2 get
		// their plain icons and #727272; a value outside 1 to 3 greys out all three.
		if(selected == 1){
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));	
		}else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if(selected == 2){
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));	
		}else{
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if(selected == 3){
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));	
		}else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each tab starts a new activity, and this one is not finished here.
		switch (v.getId()) {
		case R.id.end_buttom_1:
			Intent intent = new Intent(mContext, homeActivity.class);
			startActivity(intent); 
			break;
		case R.id.end_buttom_2:
			Intent intent2 = new Intent(mContext, messageActivity.class);
			startActivity(intent2);  
			break;
		case R.id.end_buttom_3:
			Intent intent3 = new Intent(mContext, memberActivity.class);
			startActivity(intent3); 
			break;
		}
	}
}
