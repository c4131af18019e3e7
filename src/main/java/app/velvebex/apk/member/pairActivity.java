/*
 * Shows a screen with a three-tab bottom bar, with the third tab marked as selected. onCreate lays
 * the window out behind transparent system bars and hides two title backgrounds. It loads wadmin
 * from the "user_info" preferences, falling back to ConfigInc.wadmin, and wires the tabs so that
 * they open homeActivity, messageActivity and memberActivity. The static dataHandler parses a JSON
 * reply held in jsomcontent and forwards display codes to mainHandler: 99 hides the spinner and
 * 100 opens loginActivity. Both handlers use the static mContext and mainHandler, so onCreate must
 * have run before dataHandler receives code 0.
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

public class pairActivity extends Activity implements	View.OnClickListener {
	/**
	 * Static so that the static dataHandler can build toasts and intents; it points at the most
	 * recently created instance of this screen.
	 */
	static Context mContext = null;
	/**
	 * Built in onCreate on the UI thread; dataHandler posts codes 98, 99 and 100 to it so that
	 * view changes run on that thread.
	 */
	public static MainHandler mainHandler;
	private static Message msg1;
	private AnimationDrawable animationDrawable;
	private LinearLayout progress,end_buttom_1,end_buttom_2,end_buttom_3;
	 TextView tv_title,list_title_bg,end_title_bg;

	/**
	 * Filled in onCreate from the stored preference, or from the global in ConfigInc when nothing
	 * is stored.
	 */
	String wadmin ="";
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView below, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From Lollipop on, content is laid out under the status and navigation bars, and both
		// bars are drawn transparent over it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window =this.getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);    //去处半透明的设置
		    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		    window.setStatusBarColor(Color.TRANSPARENT);
		    window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.pair);
		mContext= this;
		mainHandler = new MainHandler();
		
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		// Each of the three branches hides both title backgrounds, so they end up hidden whatever
		// the version or the navigation bar check returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        if (checkDeviceHasNavigationBar()) {
	        	end_title_bg.setVisibility(View.GONE);//有虚拟按钮
	            list_title_bg.setVisibility(View.GONE);//有虚拟按钮
	        }else{
	        	end_title_bg.setVisibility(View.GONE);
	            list_title_bg.setVisibility(View.GONE);
	        }
	    }else{
	    	end_title_bg.setVisibility(View.GONE);
	        list_title_bg.setVisibility(View.GONE);
	    }
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = userInfo.getString("wadmin", "");
		// A missing key and a stored empty string both give "" here, and both fall back to
		// ConfigInc.wadmin.
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Marks tab 3, the one whose click opens memberActivity, as the selected tab.
		on_end(3);
	}
	//判断手机是否有虚拟按钮，
	public  boolean checkDeviceHasNavigationBar() {
	    // Starts from the framework resource config_showNavigationBar; an id of 0 means the
	    // resource is absent and leaves false. The qemu.hw.mainkeys system property can then
	    // override it: "1" forces false, "0" forces true, and any other value keeps the resource
	    // answer.
	    boolean hasNavigationBar = false;  
	    Resources rs = getResources();  
	    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
	    if (id > 0) {
	        hasNavigationBar = rs.getBoolean(id); 
	    }  
	    // SystemProperties is a hidden platform class, so it is reached by reflection; any failure
	    // is swallowed and leaves the resource-based answer.
	    try {
	    	@SuppressWarnings("rawtypes")  
	        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");  
	        @SuppressWarnings("unchecked")  
	        Method m = systemPropertiesClass.getMethod("get", String.class);  
	        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
	        if ("1".equals(navBarOverride)) {  
	           hasNavigationBar = false;
	        }else if("0".equals(navBarOverride)){
	           hasNavigationBar = true;
	        }
	   } catch (Exception e) {
		   
	   }  
	   return hasNavigationBar;  
	}
	/**
	 * 0 shows the overlay and starts its animation; any other number hides it and stops the
	 * animation. The views are looked up on every call, and the ImageView's drawable must be an
	 * AnimationDrawable for the cast to succeed.
	 */
	public void hprogress(int num) {
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		if (num == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}
	public void init() {
		new Thread(new Runnable() {
		@Override
		public void run() {
		}
		}).start();
	}
	/**
	 * Each of the three tabs gets its highlighted icon and the first color when num matches its
	 * index, otherwise its plain icon and the second color. For example, num=3 gives tab 3 end_33
	 * and #00c7fe, and tabs 1 and 2 end_1/end_2 and #727272; a value outside 1–3 leaves every tab
	 * unselected.
	 */
	public void on_end(int num) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);

		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);

		if (num == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if (num == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if (num == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}
	/**
	 * Runs on the thread that created it in onCreate. Codes other than 98, 99 and 100 are ignored.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98://显示等待动画 
				hprogress(0);
				break;
			case 99://取消等待动画
				hprogress(1);
				break;
			case 100:
				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);
				break;	
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Each tab starts a new activity without finishing this one, so this screen stays on the
		// back stack.
		switch (v.getId()) {
		case R.id.end_buttom_1://点击导航
			Intent intent = new Intent(mContext, homeActivity.class);
			startActivity(intent);
			break;
		case R.id.end_buttom_2://点击导航
			Intent intent1 = new Intent(mContext, messageActivity.class);
			startActivity(intent1);
			break;
		case R.id.end_buttom_3://点击导航
			Intent intent2 = new Intent(mContext, memberActivity.class);
			startActivity(intent2);
			break;
		}
	}
	private static GetDateFromHttp  getDateFromHttp = null;
	private static String jsomcontent;
	private static String url_post;
	/**
	 * Created when the class loads and shared by every instance. Code 5 reposts code 12, which has
	 * no case here. Code 0 parses jsomcontent: error 0 shows the server msg, error 2 shows it and
	 * then opens login, and any other value sends code 0, which MainHandler has no case for.
	 */
	private static Handler dataHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			case 0:
				// The spinner is hidden before parsing, so it disappears even when the JSON is
				// malformed.
				msg1 = mainHandler.obtainMessage();
				msg1.what=99;
				mainHandler.sendMessage(msg1);// 发送消息
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					String wadmin = jsonObject.optString("wadmin");
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else if(error == 2){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what=100;
						mainHandler.sendMessage(msg1);// 发送消息
					}else {
						msg1 = mainHandler.obtainMessage();
						msg1.what=0;
						mainHandler.sendMessage(msg1);// 发送消息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
