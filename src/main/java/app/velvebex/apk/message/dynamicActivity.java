/*
 * Runs the message hub screen, which has a top strip of three tabs, a bottom bar of three entries
 * and two list rows, and each of these opens another activity when tapped. onCreate makes the
 * window draw edge to edge and inflates the layout. It then stores the activity in the static
 * mContext and a new MainHandler in the static mainHandler. Finally it highlights bottom entry 2
 * and top tab 3 to mark where this screen sits. onClick picks the target activity by view id, and
 * MainHandler starts the login screen when it receives a message whose what is 100.
 */
package app.velvebex.apk.message;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;

import java.lang.reflect.Method;

public class dynamicActivity extends Activity implements OnClickListener{
	
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	private static String url_post;
	
	private static GetDateFromHttp getDateFromHttp;
	private static String jsomcontent;
	private static Message msg1;
	
	/**
	 * Static, and set in onCreate to the most recent instance, so the intents built in onClick and
	 * MainHandler use whichever instance was created last.
	 */
	static Context mContext;
	
	private LinearLayout dynamic_top_1,dynamic_top_2,dynamic_top_3;
	private LinearLayout list_dynamic_01,list_dynamic_02;
	/**
	 * Public and static so other code can send messages here; onCreate replaces it each time it
	 * runs. The no-argument Handler constructor binds to the looper of the creating thread, so
	 * handleMessage runs on the UI thread.
	 */
	public static MainHandler mainHandler;
	
	private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
	TextView tv_title;
	TextView list_title_bg,end_title_bg;
    /**
     * Taken from the "user_info" preferences, or from ConfigInc.wadmin when no value is stored
     * there.
     */
    String wadmin = "";
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature has to run before setContentView, or the framework throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// From API 21 up, the translucent flags are cleared and the layout flags let content
		// extend under the status and navigation bars. Both bars are then painted transparent, and
		// setStatusBarColor only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT); 
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		
		setContentView(R.layout.dynamic);
		mContext = this;
		mainHandler = new MainHandler();
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息");
		
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		// Every path hides both background views, so neither the API level nor the navigation bar
		// check changes what is shown here.
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			if (checkDeviceHasNavigationBar()) {
				
				end_title_bg.setVisibility(View.GONE);
				list_title_bg.setVisibility(View.GONE);
			}else{				
				end_title_bg.setVisibility(View.GONE);
				list_title_bg.setVisibility(View.GONE);
			}
		}else{		
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}
		
	    SharedPreferences preferences_wadmin = this.getSharedPreferences("user_info", MODE_PRIVATE);
	    String wadmins = preferences_wadmin.getString("wadmin", "");
	    // An empty stored value counts as absent, so the ConfigInc default is used instead.
	    if (wadmins.equals("")) wadmin = ConfigInc.wadmin;
	    else wadmin = wadmins;
	    
		list_dynamic_01 = (LinearLayout) findViewById(R.id.list_dynamic_01);
		list_dynamic_02 = (LinearLayout) findViewById(R.id.list_dynamic_02);
	    list_dynamic_01.setOnClickListener(this);	
	    list_dynamic_02.setOnClickListener(this);	
	    
	    
		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);		
		end_buttom_2.setOnClickListener(this);	
		end_buttom_3.setOnClickListener(this);
		// Entry 2 is highlighted because end_buttom_2 is the bottom entry that opens this same
		// activity.
		on_end(2);
		
		dynamic_top_1 = (LinearLayout) findViewById(R.id.dynamic_top_1);
		dynamic_top_2 = (LinearLayout) findViewById(R.id.dynamic_top_2);
		dynamic_top_3 = (LinearLayout) findViewById(R.id.dynamic_top_3);
		dynamic_top_1.setOnClickListener(this);
		dynamic_top_2.setOnClickListener(this);
		dynamic_top_3.setOnClickListener(this);
		// Tab 3 is highlighted for the same reason: dynamic_top_3 opens this activity.
		on_dynamic_top(3);
	}
	
	/**
	 * Starts from the framework boolean config_showNavigationBar, which stays false if the
	 * resource id is not found. The system property qemu.hw.mainkeys can then override it: "1"
	 * forces false and "0" forces true. Any other value, or any exception thrown during
	 * reflection, leaves the resource result in place.
	 */
	public boolean checkDeviceHasNavigationBar() {  
        boolean hasNavigationBar = false;  
        Resources rs = getResources();  
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
        if (id > 0) {  
         hasNavigationBar = rs.getBoolean(id);  
        }  
        try {  
         Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");  
         Method m = systemPropertiesClass.getMethod("get", String.class);  
         // SystemProperties.get is static, so the receiver passed to invoke is ignored.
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
	 * Each of the three tabs compares its own number with selected. A match gets the blue text
	 * #00c7fe and the count_dynamic_ok background, and the others get grey #727272 and
	 * count_dynamic. For example, selected 3 turns tabs 1 and 2 grey, and a value outside 1 to 3
	 * leaves all three unselected.
	 */
	public void on_dynamic_top(int selected) {
		TextView dynamic_title1 = (TextView) findViewById(R.id.dynamic_title1);
		TextView dynamic_title2 = (TextView) findViewById(R.id.dynamic_title2);
		TextView dynamic_title3 = (TextView) findViewById(R.id.dynamic_title3);
		if (selected == 1) {			
			dynamic_title1.setTextColor(Color.parseColor("#00c7fe"));	
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{			
			dynamic_title1.setTextColor(Color.parseColor("#727272"));		
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic);
		}
		if (selected == 2) {			
			dynamic_title2.setTextColor(Color.parseColor("#00c7fe"));	
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{			
			dynamic_title2.setTextColor(Color.parseColor("#727272"));		
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic);
		}
		if (selected == 3) {
			dynamic_title3.setTextColor(Color.parseColor("#00c7fe"));			
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{			
			dynamic_title3.setTextColor(Color.parseColor("#727272"));	
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic);
		}
		
	}
	
	/**
	 * Uses the same matching rule for the bottom bar. The selected entry gets the icon with the
	 * doubled suffix (end_22 for entry 2) and blue text, and every other entry gets its plain icon
	 * and grey text.
	 */
	public void on_end(int selected) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);
		if (selected == 1) {			
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));			
		}else{			
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));			
		}
		if (selected == 2) {			
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		}else{			
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if (selected == 3) {			
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));			
		}else{			
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//底部导航
		case R.id.end_buttom_1:
			Intent intent_goto1 = new Intent(mContext, homeActivity.class); 
			startActivity(intent_goto1);
			break;
		case R.id.end_buttom_2:
			// Starts another dynamicActivity with no intent flags, even though this screen is
			// already showing.
			Intent intent_goto2 = new Intent(mContext, dynamicActivity.class); 
			startActivity(intent_goto2);
			break;
		case R.id.end_buttom_3:
			Intent intent_goto3 = new Intent(mContext, memberActivity.class); 
			startActivity(intent_goto3);
			break;
		//导航
		case R.id.dynamic_top_1:
			Intent intent_goto11 = new Intent(mContext, messageActivity.class); 
			startActivity(intent_goto11);
			break;	
		case R.id.dynamic_top_2:
			Intent intent_goto22 = new Intent(mContext, haremActivity.class); 
			startActivity(intent_goto22);
			break;	
		case R.id.dynamic_top_3:
			// Like end_buttom_2, this tab targets the screen that is already open.
			Intent intent_goto33 = new Intent(mContext, dynamicActivity.class); 
			startActivity(intent_goto33);
			break;
		case R.id.list_dynamic_01:
			// The two list rows open dynamicaActivity and dynamicbActivity, which are separate
			// from the top tabs.
			Intent intent_goto_list11 = new Intent(mContext, dynamicaActivity.class); 
			startActivity(intent_goto_list11);		
			break;	
		case R.id.list_dynamic_02:
			Intent intent_goto_list22 = new Intent(mContext, dynamicbActivity.class); 
			startActivity(intent_goto_list22);					
			break;	
		default:
			break;
		}	
	}
	
	/**
	 * MainHandler is an inner class, so it holds its outer activity, and the startActivity call
	 * inside handleMessage goes through that activity. Only what 100 is acted on; any other value
	 * is ignored.
	 */
	public class MainHandler extends Handler{
		
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Intent intent = new Intent(mContext,loginActivity.class); 
				startActivity(intent);
				break;
			}
		}
		
	}
	
	/**
	 * Calls only the superclass; the activity keeps no state of its own that needs saving or
	 * releasing here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
	}

}
