/*
 * Shows the game rules screen with an image fetched from the server. onCreate sets up the window
 * and spacers and resolves wadmin from the "user_info" preferences or ConfigInc.wadmin, then calls
 * init. init's worker thread shows the spinner (98), requests agreement.php and passes the raw
 * body to dataHandler. dataHandler hides the spinner (99), parses the JSON, and either toasts msg
 * or has mainHandler load the thumbnail. The handlers and the thread share state through static
 * fields, so mainHandler and wadmin must be set before init runs.
 */
package app.velvebex.apk.game;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class GameruleActivity extends Activity  implements OnClickListener {
	static Context mContext;
	/**
	 * Created in onCreate on the main thread, so its handleMessage runs on the UI thread. The
	 * worker thread and dataHandler both post through it.
	 */
	public static MainHandler mainHandler;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * Shared message slot; each sender obtains a fresh Message into it before sending.
	 */
	private static Message msg1;
	/**
	 * Raw response body, written by the worker thread and read by dataHandler.
	 */
	private static String jsomcontent;
	private static String url_post;
	static String thumbnail ="";
	ImageView top_title_01;
	TextView tv_title,list_title_bg,end_title_bg;
	ImageView gifts_title_img;
	String wadmin="";
	private AnimationDrawable animationDrawable;
	private LinearLayout end_buttom_1, end_buttom_2, end_buttom_3,progress;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏和导航栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// Window 需要设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志, 才能调用 setStatusBarColor 来设置状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
 			// 设置透明状态栏和导航栏
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.gamerule);
		mContext = this;
		mainHandler = new MainHandler();
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("游戏规则");
		
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		// Unlike GameActivity, both spacer views appear only on KitKat or later when a navigation
		// bar is detected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
            	end_title_bg.setVisibility(View.VISIBLE);
            	list_title_bg.setVisibility(View.VISIBLE);
            }else{
            	end_title_bg.setVisibility(View.GONE);
            	list_title_bg.setVisibility(View.GONE);
            }
        }else{
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
        }
		  
		 SharedPreferences preferences = getSharedPreferences("user_info",MODE_PRIVATE);
		  String wadmins = preferences.getString("wadmin", "");
		  // An empty stored value falls back to ConfigInc.wadmin, so wadmin is never taken from an
		  // empty preference.
		  if(wadmins.equals("")){
		  	wadmin=ConfigInc.wadmin; 
		  }else{
		  	wadmin=wadmins;
		  }
		gifts_title_img = (ImageView) findViewById(R.id.gifts_title_img);
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
	    Bitmap bm = BitmapFactory.decodeResource(getResources(),  
	    		R.drawable.returnbg);
	    top_title_01.setImageBitmap(bm);
	    top_title_01.setOnClickListener(this);
	    init();
	}
	


	/** 判断设备是否存在导航栏 */
   public  boolean checkDeviceHasNavigationBar() {
	    boolean hasNavigationBar = false;
	   Resources rs = getResources();
	   int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    if (id > 0) {
	   hasNavigationBar = rs.getBoolean(id);
	   }
	    try {
	     Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
	    Method m = systemPropertiesClass.getMethod("get", String.class);
	    String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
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
	 * 0 loads thumbnail into gifts_title_img, 98 shows the loading spinner, 99 hides it. Other
	 * codes are ignored.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// thumbnail is the URL string taken from the response by dataHandler just before
				// it sends code 0.
				Picasso.with(mContext)
				.load(thumbnail)
				.into(gifts_title_img);
				break;
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1); 
				break;
			}
		}
	}
	/**
	 * 0 shows the progress layout and starts its frame animation; any other value hides and stops
	 * it. animationIV's drawable must be an AnimationDrawable, or the cast throws.
	 */
	public void hprogress(int show) { 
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

	public void init() {

		
		// The HTTP call runs off the main thread; only messages reach the UI.
		new Thread(new Runnable() {
 			@Override
			public void run() {
 				
				
				// The spinner is requested before the request, so it is visible while HttpGetShow
				// blocks.
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1); 
				
				// Gives createURL("agreement.php") followed by "&id=1&wadmin=" and the resolved
				// wadmin value.
				url_post  = InterfaceValues.createURL("agreement.php");
				url_post += "&id="+1;
				url_post += "&wadmin="+wadmin;
	             jsomcontent=HttpGetPost.HttpGetShow(url_post);

							dataHandler.sendEmptyMessage(0); 

				}
		}).start();
	}
	
	
	
	/**
	 * Highlights one of three bottom tabs. The matching index (1 to 3) gets its highlighted icon
	 * and #00c7fe text, and the others get plain icons and #727272. Any other value resets all
	 * three.
	 */
	public void on_end(int onend) {
		 
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);
		if (onend == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}

		if (onend == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}

		if (onend == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}

	/**
	 * Code 0 means the worker thread has stored a response in jsomcontent.
	 */
	private static Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 返回成功
				// The spinner is hidden before parsing, so it also disappears if the body is not
				// valid JSON. Code 99 is sent again after parsing and in the catch block.
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsomcontent);
					// optInt gives 0 and optString gives "" for missing keys, so a response
					// without "error" takes the toast path.
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					thumbnail = jsonObject.optString("thumbnail");

					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);

					// error 0 shows the server's msg. Any other value asks mainHandler to load the
					// thumbnail.
					if (error == 0) { // 读取失败
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();

					} else {
						msg1 = mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendMessage(msg1);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1); 
				}

				break;

			// Code 12 has no case here, so it is ignored on arrival.
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			}
		}
	};
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image returns to the menu with a slide and finishes this screen.
		case R.id.top_title_01:
			Intent intent = new Intent(this, GameActivity.class);  
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
			break;
		}
	}

}
