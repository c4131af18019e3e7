/*
 * A settings screen that wires its list rows, bottom tabs, back image and logout button to one
 * click handler, which opens the feedback and blacklist screens, switches tabs, shows a cache
 * toast, starts an update check or logs out. The update check runs on a worker thread and stores
 * the server reply in a static field. It then messages the static dataHandler, which parses the
 * JSON and forwards codes to mainHandler to hide the progress overlay, show the server message or
 * open login. Both handlers reach the activity through the static mContext and mainHandler fields,
 * so onCreate must run before any of them handles a message.
 */
package app.velvebex.apk.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.Wadmintxt;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class settingsActivity extends Activity implements View.OnClickListener{
	/**
	 * Message code that MainHandler treats as "parse the reply and toast its msg"; dataHandler
	 * sends it when the reply's error is neither 0 nor 2.
	 */
	private final static int open_bootSelfDo=0x00;
	private static GetDateFromHttp getDateFromHttp;
	TextView tv_title,list_title_bg,end_title_bg;
	private LinearLayout list_member_1,list_member_2,list_member_3,list_member_4,list_member_5,list_member_6;
	private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
    /**
     * Static so the static dataHandler and the worker thread can show toasts and read package
     * info; it is assigned in onCreate.
     */
    static Context mContext;
	/**
	 * Created in onCreate; dataHandler posts its results here, so it is null until the activity
	 * has been created.
	 */
	public static MainHandler mainHandler;
    private AnimationDrawable animationDrawable;
    private LinearLayout progress;
    Button registered_button1;
	ImageView top_title_01;
	/**
	 * Resolved in onCreate from saved preferences, falling back to ConfigInc.wadmin.
	 */
	String wadmin="";
    
    
    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// On Lollipop and later the window is drawn edge to edge: the layout flags let content run
		// under the system bars, which are made transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    	    Window window = getWindow();  
    	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    	    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    	    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    	    window.setStatusBarColor(Color.TRANSPARENT);
    	    window.setNavigationBarColor(Color.TRANSPARENT);
    	}
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.settings);
		mContext = settingsActivity.this;
		mainHandler=new MainHandler();
		//顶部
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("设置");
		list_title_bg = (TextView)findViewById(R.id.list_title_bg);
		end_title_bg  = (TextView)findViewById(R.id.end_title_bg);
		// Every branch here hides both background views, so the result does not depend on the API
		// level or the navigation bar check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
		
		@SuppressWarnings("static-access")
		SharedPreferences sp = getSharedPreferences("user_info",   Context.MODE_PRIVATE);
		// A missing key and a stored empty string both read as "", and either one selects the
		// ConfigInc value.
		String wadmins = sp.getString("wadmin","");
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		}else{
			 wadmin = wadmins;
		}
		
		
		registered_button1 = (Button)findViewById(R.id.registered_button1);
		registered_button1.setOnClickListener(this);
		
		//返回
	    top_title_01 = (ImageView)findViewById(R.id.top_title_01);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
		top_title_01.setImageBitmap(bm);
	    top_title_01.setOnClickListener(this);
	    //个人中心列表
		list_member_1 = (LinearLayout)findViewById(R.id.list_member_1);
		list_member_2 = (LinearLayout)findViewById(R.id.list_member_2);
		list_member_3 = (LinearLayout)findViewById(R.id.list_member_3);//问题反馈
		list_member_4 = (LinearLayout)findViewById(R.id.list_member_4);//黑名单
		list_member_5 = (LinearLayout)findViewById(R.id.list_member_5);//清理缓存
		list_member_6 = (LinearLayout)findViewById(R.id.list_member_6);//检查升级 
		list_member_1.setOnClickListener(this);
		list_member_2.setOnClickListener(this);
		list_member_3.setOnClickListener(this);
		list_member_4.setOnClickListener(this);
		list_member_5.setOnClickListener(this);
		list_member_6.setOnClickListener(this);
		//底部菜单							 
		end_buttom_1 =(LinearLayout)findViewById(R.id.end_buttom_1);
		end_buttom_2 =(LinearLayout)findViewById(R.id.end_buttom_2);
		end_buttom_3 =(LinearLayout)findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Marks the third tab as the current one.
		on_end(3);
    }
    /**
     * Starts from the framework boolean config_showNavigationBar, which stays false if that
     * resource id is not found. The system property qemu.hw.mainkeys then overrides it: "1" means
     * hardware keys and no bar, "0" forces a bar, and any other value keeps the resource result.
     * The property is read by reflection, and any exception leaves the resource result unchanged.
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
     * Looks the views up on each call. State 0 shows the overlay and starts the frame animation;
     * any other value hides it and stops the animation. The ImageView's drawable must be an
     * AnimationDrawable or the cast throws.
     */
    public void hprogress(int state){//0显示 其他隐藏
    	ImageView  animationIV = (ImageView) findViewById(R.id.animationIV);
    	progress = (LinearLayout)findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable)animationIV.getDrawable();
		if (state==0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}else{
    		progress.setVisibility(View.GONE);
			animationDrawable.stop();
    	}
    }
    
    public void init(){

    	new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
    }
    
    /**
     * Each of the three tabs gets its highlighted icon and #00c7fe text if its index equals ln,
     * and its plain icon and #727272 text otherwise. For example, ln=3 lights only the third tab,
     * and a value outside 1..3 leaves all three grey.
     */
    public void on_end(int ln){
		ImageView end_title_11 = (ImageView) this.findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView)this.findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) this.findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView)this.findViewById(R.id.end_title2);
		ImageView end_title_33  =(ImageView) this.findViewById(R.id.end_title_33);	
		TextView end_title3 = (TextView)this.findViewById(R.id.end_title3);
		if (ln==1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if (ln==2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		}else{			
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if (ln==3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}
    
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_member_3://问题反馈
			Intent intent = new Intent(this,feedbackActivity.class); 
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.list_member_4://黑名单
			Intent intent_5 = new Intent(this,blacklistActivity.class); 
			startActivity(intent_5);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.list_member_5://清理缓存
			// Only shows a success toast on the main thread.
			Toast.makeText(mContext, "清理成功!" ,
					Toast.LENGTH_SHORT).show();
			break;	
		case R.id.list_member_6://检查升级
			init_6();
			break;
		case R.id.end_buttom_1:
			Intent intent_1 = new Intent(mContext, homeActivity.class); 
			this.startActivity(intent_1);		
			break;
		case R.id.end_buttom_2:
			Intent intent_2 = new Intent(mContext,messageActivity.class); 
			this.startActivity(intent_2);
			break;
		case R.id.end_buttom_3:
			Intent intent_3 = new Intent(mContext,memberActivity.class); 
			this.startActivity(intent_3);
			break;	
		// Opens the member screen with a slide animation and finishes this one, so it does not
		// stay on the back stack.
		case R.id.top_title_01:
			Intent intent_01 = new Intent(this,memberActivity.class); 
			startActivity(intent_01);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
			finish();
			break;
		case R.id.registered_button1:
			// Logout blanks wadmin, username and password in user_info, each with its own
			// synchronous commit, and clears ConfigInc.wadmin so later reads cannot fall back to a
			// live value. It then opens login, finishes this screen and deletes the weadmin file
			// under Wadmintxt.WaPath.
			SharedPreferences s = mContext.getSharedPreferences("user_info",   Context.MODE_PRIVATE);
			s.edit().putString("wadmin", "").commit(); 
			s.edit().putString("username", "").commit();
			s.edit().putString("password", "").commit();
			ConfigInc.wadmin = "";
			Intent loginIntent = new Intent(this,loginActivity.class); 
			startActivity(loginIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
			Wadmintxt.deleteFile(Wadmintxt.WaPath+"/weadmin");
			break;	
		default:
			break;
		}
	}
	
	//清理缓存
	public void init_5(){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "清理成功!" ,
						Toast.LENGTH_SHORT).show();
			}
		}).start();
    }
	
	//检查升级
	private static String jsomcontent=null;
	private static String url_post=null;
    /**
     * Builds the version as versionCode + "." + versionName, so code 12 with name "1.3" gives
     * "12.1.3". The request becomes the createURL result plus "&version=12.1.3&uclass=2". If the
     * package lookup throws, no message is sent and nothing else happens.
     */
    public void init_6(){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try {  
	                PackageManager packageManager = mContext.getApplicationContext()  
	                        .getPackageManager();  
	                PackageInfo packageInfo = packageManager.getPackageInfo(  
	                		mContext.getPackageName(), 0);  
	                String version=packageInfo.versionCode+"."+packageInfo.versionName;  
	                url_post=InterfaceValues.createURL("updateapp.php");
					url_post +="&version="+ version;//用户发送携带值
					url_post +="&uclass="+ 2;//用户发送携带值
					jsomcontent = HttpGetPost.HttpGetShow(url_post);
					dataHandler.sendEmptyMessage(0);
	            } catch (PackageManager.NameNotFoundException e) {  
	                e.printStackTrace();  
	            }  
			}
		}).start();
    }
    
    private static Message msg1;
	/**
	 * A static handler made with the no-argument constructor, so it runs on the looper of the
	 * thread that initializes this class.
	 */
	private static Handler dataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// First posts 99 so that mainHandler hides the progress overlay, whatever the
				// reply contains.
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
				try {
					JSONObject all = new JSONObject(jsomcontent); 
					// optInt returns 0 when the key is absent, so a reply without error is handled
					// as success and only its msg is toasted.
					int error = all.optInt("error");
					String cmsg = all.optString("msg");
					String wadmin = all.optString("wadmin");
					if (error==0) {//成功
						Toast.makeText(mContext, cmsg ,
								Toast.LENGTH_SHORT).show();
					}else if (error==2) {
						Toast.makeText(mContext, cmsg ,
								Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
					}else{
						// Any other error code makes mainHandler parse the same reply again and
						// toast its msg.
						msg1 = mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendMessage(msg1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
            // Code 5 posts code 12 to this same handler, and the switch has no case for 12.
            case 5:
            	dataHandler.sendEmptyMessage(12);
            	break;
			}
		}
	};
	
	
	/**
	 * An inner, non-static class, so it can call hprogress and startActivity on this activity.
	 */
	public class MainHandler extends Handler{
		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case open_bootSelfDo:
				// Parses the stored reply again, posts 99 to hide the overlay and toasts msg. A
				// JSON error is printed, and any other exception is dropped without output.
				try {
					JSONObject all = new JSONObject(jsomcontent); 
					all.optInt("error");
					String cmsg = all.optString("msg");
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);
					Toast.makeText(mContext, cmsg ,
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
				}
				break;
			// 98 shows the overlay and 99 hides it, matching hprogress's 0 and non-zero states.
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			case 100:
                // Opens login on top of this screen without finishing it.
                Intent intentOne = new Intent(mContext, loginActivity.class);  
                startActivity(intentOne);
				break;
			}
		}
	}
	 
}
