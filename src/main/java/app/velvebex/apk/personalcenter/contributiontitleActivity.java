/*
 * Lets a signed-in user submit a question title and content to the server from a popup, under a
 * bottom navigation bar whose third item is highlighted. A tap on the submit button calls init,
 * whose worker thread validates both fields and reports each step to mainHandler by message code.
 * When the fields are valid, it sends the HTTP GET reply to the static dataHandler. dataHandler
 * parses the JSON reply and signals mainHandler again to hide the spinner, close the popup or open
 * the login screen. Both handlers reach the activity through static fields that onCreate must set
 * first.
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
import android.os.Build;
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
import android.widget.RelativeLayout;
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

import org.json.JSONObject;

public class contributiontitleActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so that the static dataHandler can build toasts; it holds the most recently created
	 * instance.
	 */
	static Context mContext;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * Sent with every submission; onCreate fills it from the saved preference or else from the
	 * ConfigInc default.
	 */
	String wadmin = "";
	private static  String url_post;	
	private static  String jsomcontent;
	private static Message msg1;
	/**
	 * The handler through which the worker thread and dataHandler drive all UI changes; it is
	 * created in onCreate.
	 */
	public static MainHandler mainHandler;
	private static EditText edtitle;
	private static EditText edcontent;
	private static String title;
	private static String content;
	Button contributiontitle_popups1,contributiontitle_popups2;
	ImageView top_title_01;
	private RelativeLayout relativeLayout1;
	private LinearLayout popups;	
	private LinearLayout progress;
	TextView tv_title,list_title_bg,end_title_bg;
	private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
	private AnimationDrawable animationDrawable;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView, or the window rejects the feature
		// request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// From Lollipop on, content is laid out behind transparent status and navigation bars.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

		setContentView(R.layout.contributiontitle);
		mContext=this;
		mainHandler = new MainHandler();
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("贡献题目");
		list_title_bg = (TextView)findViewById(R.id.list_title_bg);
		end_title_bg = (TextView)findViewById(R.id.end_title_bg);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar())
		{
			 end_title_bg.setVisibility(View.GONE);
				list_title_bg.setVisibility(View.GONE);
		}else{
			 end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}
		SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);        		    
		// An empty stored value counts as absent, so a saved empty string also falls back to the
		// configured default.
		String wadmins = user_info.getString("wadmin", "");
		if(wadmins.equals("")){
			wadmin = ConfigInc.wadmin;
		}else{
			wadmin = wadmins;
		}
		top_title_01 = (ImageView) this.findViewById(R.id.top_title_01);
		Bitmap bt = BitmapFactory.decodeResource(this.getResources(), R.drawable.returnbg);
		top_title_01.setImageBitmap(bt);
		top_title_01.setOnClickListener(this);
		edtitle = (EditText) this.findViewById(R.id.edtitle);
		edcontent = (EditText) this.findViewById(R.id.edcontent);
		contributiontitle_popups1 = (Button) this.findViewById(R.id.contributiontitle_popups1);
		contributiontitle_popups2 = (Button) this.findViewById(R.id.contributiontitle_popups2);
		contributiontitle_popups1.setOnClickListener(this);
		contributiontitle_popups2.setOnClickListener(this);
		relativeLayout1 = (RelativeLayout) this.findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(this);
		popups = (LinearLayout)this.findViewById(R.id.popups);
		end_buttom_1 = (LinearLayout)this.findViewById(R.id.end_buttom_1);
		end_buttom_2= (LinearLayout)this.findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout)this.findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Highlights the member-center tab, the third bottom item, as this screen's section.
		on_end(3); 
	}
	/**
	 * 检查当前手机是否有 底部导航栏
	 */
	public boolean checkDeviceHasNavigationBar()
	{
		// Starts from the framework's config_showNavigationBar resource; if the resource id is not
		// found, the result stays false unless the property below sets it.
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0)
		{
			hasNavigationBar = rs.getBoolean(id);
		}
		try
		{
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The qemu.hw.mainkeys system property, read by reflection, overrides the resource:
			// "1" means hardware keys, so no bar, and "0" forces a bar. Any other value leaves the
			// resource result, and any reflection failure is swallowed with the same effect.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride))
				hasNavigationBar = false;
			else if ("0".equals(navBarOverride))
				hasNavigationBar = true;
		} catch (Exception e)
		{
		}
		return hasNavigationBar;

	}
	/**
	 * Type 0 shows the progress overlay and starts its frame animation; any other value hides it
	 * and stops the animation. The views are looked up on every call, so this works before the
	 * fields are set.
	 */
	public void hprogress(int type){	
		ImageView imageView = (ImageView) this.findViewById(R.id.animationIV);
		progress = (LinearLayout)this.findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable)imageView.getDrawable();
		 if(type==0){
			 progress.setVisibility(View.VISIBLE);
			 animationDrawable.start();			
		 }else{
			 progress.setVisibility(View.GONE);
			 animationDrawable.stop();
		 }
	    
	}	
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				title =  edtitle.getText().toString();
				content = edcontent.getText().toString();
				Message msg1;
				// Title is checked first; for example, a title of "abc" with empty content sends
				// code 11, and nothing goes to the network.
				if(title.equals("")){
					msg1 = mainHandler.obtainMessage();
					msg1.what = 10;
					mainHandler.sendMessage(msg1);
				}else if(content.equals("")){
					msg1 = mainHandler.obtainMessage();
					msg1.what = 11;
					mainHandler.sendMessage(msg1);
				}else{
					msg1 = mainHandler.obtainMessage();
					// Code 98 is sent before the blocking request so the spinner appears while it
					// runs.
					msg1.what = 98;
					mainHandler.sendMessage(msg1);
					String url_post = InterfaceValues.createURL("topic.php");
					url_post=url_post+"&act=add";
					try {
						url_post=url_post+"&title="+URLEncoder.encode(title, "UTF-8");
						// The topic type id is always 1.
						url_post=url_post+"&tid="+1;
						url_post=url_post+"&content="+URLEncoder.encode(content, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url_post=url_post+"&wadmin="+wadmin;
					// The reply travels with the message, so a second submit cannot overwrite it.
					dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread's looper, so it can show toasts directly.
	 */
	private static Handler dataHandler=new Handler(){
		public void handleMessage(android.os.Message msg){
		    switch (msg.what) {
	        case 0:
	        	jsomcontent = (String) msg.obj;
	        	msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				// Code 99 is sent before parsing, so the spinner is hidden even when the reply is
				// not valid JSON.
				mainHandler.sendMessage(msg1);
		    	try {
		    		JSONObject jsonobject = new JSONObject(jsomcontent);
		    		// optInt gives 0 when "error" is absent, so a reply without that key is
		    		// handled like error 0. It shows "msg", or an empty toast if that is missing
		    		// too.
		    		int error = jsonobject.optInt("error");
		    		String cmsg = jsonobject.optString("msg");
		    		jsonobject.optString("wadmin");
		    		if(error==0){
		    			Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();	    			
		    		}else if(error==2){
		    			Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
		    			msg1 = mainHandler.obtainMessage();
						msg1.what = 100; 
						mainHandler.sendMessage(msg1);
		    		}else{
		    			// Any other error code, for example 1, makes mainHandler close the popup
		    			// and show its fixed thanks toast.
		    			msg1 = mainHandler.obtainMessage();
						msg1.what = 0; 
						mainHandler.sendMessage(msg1);
		    		}
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
		    	}			    
	        break;
	      case 5:
	    	  dataHandler.sendEmptyMessage(12);
	      break;
	      }
		}
	};
	
	/**
	 * Selects bottom tab num (1 to 3) with the highlighted icon and blue text, and resets the
	 * other two to grey. Any other value, such as 0, leaves all three unselected.
	 */
	public void on_end(int num){
		ImageView end_title_11 = (ImageView)this.findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView)this.findViewById(R.id.end_title1);
		
		ImageView end_title_22 = (ImageView)this.findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView)this.findViewById(R.id.end_title2);
		
		ImageView end_title_33 = (ImageView)this.findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView)this.findViewById(R.id.end_title3);
		
		if(num==1){
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if(num==2){
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if(num==3){
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}	
	}
	/**
	 * Non-static inner class, so cases 98 to 100 can call the activity's own methods; the message
	 * codes are the only contract with init and dataHandler.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case 0:
				// Closing the popup leaves both edit fields holding their text.
				popups.setVisibility(View.GONE);
				Toast.makeText(mContext, "提交成功!感谢您的题目!", Toast.LENGTH_SHORT).show();
			    break;
			case 10:
				Toast.makeText(mContext, "题目不能为空!", Toast.LENGTH_SHORT).show();
			    break;
			case 11:
				Toast.makeText(mContext, "答案不能为空!", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				hprogress(0);
			    break;
			case 99:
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
		
		Intent intent;
		switch (v.getId()) {
		// Tapping this layout opens the submission popup; the first popup button closes it and the
		// second submits.
		case R.id.relativeLayout1:
			  popups.setVisibility(View.VISIBLE);
				break;
		case R.id.contributiontitle_popups1:
				 popups.setVisibility(View.GONE);
				break;	
		case R.id.contributiontitle_popups2:
				 init(); 
				break;
		case R.id.end_buttom_1://首页
			 intent = new Intent(mContext,homeActivity.class);
				startActivity(intent);
				break;
		case R.id.end_buttom_2://消息首页
			 intent = new Intent(mContext,messageActivity.class);
				startActivity(intent);
			
				break;
		case R.id.end_buttom_3://会员中心
			 intent = new Intent(mContext,memberActivity.class);
				startActivity(intent);
				break;
		case R.id.top_title_01:
			 Intent top_title_01_intent = new Intent(this, memberActivity.class);
			 startActivity(top_title_01_intent);
		     // The slide animation must be set right after startActivity to apply to this
		     // transition; finish removes this screen from the back stack.
		     overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			 this.finish();
			 break;		
		}

	}
}
