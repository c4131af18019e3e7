/*
 * Shows the signed-in user's profile screen, with a three-button bottom bar and nine list rows
 * that each open another screen. onCreate binds the views and calls init, which fetches the
 * profile on a worker thread and signals the static dataHandler; dataHandler fills the static view
 * fields from the JSON and tells MainHandler to show or hide the spinner or open the login screen.
 * Because the views, context and handler are static, each new instance overwrites them, and the
 * last one created is the one that receives the data.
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
import android.graphics.drawable.Drawable;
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
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.personalcenter.bountyActivity;
import app.velvebex.apk.personalcenter.contributiontitleActivity;
import app.velvebex.apk.personalcenter.membercentreActivity;
import app.velvebex.apk.personalcenter.officialActivity;
import app.velvebex.apk.personalcenter.presentActivity;
import app.velvebex.apk.personalcenter.recommendedActivity;
import app.velvebex.apk.personalcenter.scallopActivity;
import app.velvebex.apk.personalcenter.settingsActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class memberActivity extends Activity implements View.OnClickListener {
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * Static so the static dataHandler can reach it; onCreate reassigns it, so it always points at
	 * the newest instance.
	 */
	static Context mContext;
	/**
	 * Reached from both the worker thread in init and the static dataHandler, so it must be
	 * assigned in onCreate before init runs.
	 */
	public static MainHandler mainHandler;
	TextView tv_title,list_title_bg,end_title_bg;
	/**
	 * Account key sent with the profile request, resolved in onCreate from saved preferences or
	 * ConfigInc.
	 */
	String wadmin = "";
	/**
	 * jsomcontent holds the raw response body; the worker thread writes it just before signalling
	 * dataHandler, which then parses it.
	 */
	private static String url_post,jsomcontent;
	private static GetDateFromHttp getDateFromHttp;
	
	private static RoundImageView iv_member_logo;
	private static Message msg1;
	static ImageView iv_member_1;
	static TextView text_id,text_contact,text_age,text_area,text_constellation,text_vipadmin;
	private LinearLayout text_label;
	
	private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
	private LinearLayout list_member_0,list_member_1,list_member_2,list_member_3;
	private LinearLayout list_member_4,list_member_5,list_member_6;
	private LinearLayout list_member_7,list_member_8;
	/**
	 * Last parsed VIP flag; optInt leaves it at 0 when the response has no "vipadmin" key.
	 */
	static int vipadmin = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// On Lollipop and later the layout is drawn under transparent status and navigation bars.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();  
    		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
            window.setStatusBarColor(Color.TRANSPARENT);  
            window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.member);
		mContext = this;
		mainHandler = new MainHandler();
		iv_member_1 = (ImageView)findViewById(R.id.iv_member_1);
		text_vipadmin = (TextView)findViewById(R.id.text_vipadmin);
		iv_member_1.setOnClickListener(this);

		list_title_bg = (TextView)findViewById(R.id.list_title_bg);
		end_title_bg = (TextView)findViewById(R.id.end_title_bg);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			if(checkDeviceHasNavigationBar()){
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
		// An empty stored "wadmin" value, including a missing key that defaults to "", falls back
		// to ConfigInc.wadmin.
		SharedPreferences userInformation = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = userInformation.getString("wadmin", "");
		if (wadmins.equals("")){
			wadmin = ConfigInc.wadmin;
		}else{
			wadmin = wadmins;
		}
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("个人中心");
		
		text_contact = (TextView)findViewById(R.id.text_contact);
		text_id = (TextView)findViewById(R.id.text_id);
		text_label = (LinearLayout)findViewById(R.id.text_label);
		iv_member_logo = (RoundImageView)findViewById(R.id.iv_member_logo);
		text_age = (TextView)findViewById(R.id.text_age);
		text_area = (TextView)findViewById(R.id.text_area);
		text_constellation = (TextView)findViewById(R.id.text_constellation);

		end_buttom_1 = (LinearLayout)findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout)findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout)findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Highlights the third tab, marking this screen as the active one in the bottom bar.
		on_end(3);
		
		list_member_0 = (LinearLayout)findViewById(R.id.list_member_0);
		list_member_0.setOnClickListener(this);
		list_member_1 = (LinearLayout)findViewById(R.id.list_member_1);
		list_member_2 = (LinearLayout)findViewById(R.id.list_member_2);
		list_member_3 = (LinearLayout)findViewById(R.id.list_member_3);
		list_member_1.setOnClickListener(this);
		list_member_2.setOnClickListener(this);
		list_member_3.setOnClickListener(this);
		list_member_4 = (LinearLayout)findViewById(R.id.list_member_4);
		list_member_5 = (LinearLayout)findViewById(R.id.list_member_5);
		list_member_6 = (LinearLayout)findViewById(R.id.list_member_6);
		list_member_4.setOnClickListener(this);
		list_member_5.setOnClickListener(this);
		list_member_6.setOnClickListener(this);
		list_member_7 = (LinearLayout)findViewById(R.id.list_member_7);
		list_member_8 = (LinearLayout)findViewById(R.id.list_member_8);
		list_member_7.setOnClickListener(this);
		list_member_8.setOnClickListener(this);
		
		// Called last, after every view field is bound, because dataHandler writes into those
		// fields when the response arrives.
		init();
	}
	/**
	 * Starts from the framework boolean resource config_showNavigationBar, then lets the
	 * qemu.hw.mainkeys system property override it.
	 */
	public boolean checkDeviceHasNavigationBar(){  
        boolean hasNavigationBar = false;  
        Resources rs = getResources();  
        // getIdentifier returns 0 when the resource is absent, so the result then stays false
        // unless the property sets it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool","android");  
        if (id > 0){  
        hasNavigationBar = rs.getBoolean(id);  
        }  
        // SystemProperties is reached by reflection; any failure is swallowed and the
        // resource-based answer is kept.
        try{  
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");  
            Method m = systemPropertiesClass.getMethod("get", String.class);  
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");  
            // "1" forces false and "0" forces true; an empty or other value leaves the earlier
            // result in place.
            if ("1".equals(navBarOverride)){  
            hasNavigationBar = false;  
            }else if ("0".equals(navBarOverride)){  
            hasNavigationBar = true;  
        }  
        }catch (Exception e){  
            }  
        return hasNavigationBar;  
        }  
	/**
	 * An argument of 0 shows the loading overlay and starts its frame animation; any other value
	 * hides it and stops the animation. The views are looked up on every call, and the image's
	 * drawable must be an AnimationDrawable or the cast fails.
	 */
	public void hprogress(int gonv) {
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout)findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		if (gonv == 0){
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else{
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}
	/**
	 * The network call blocks, so it runs on a new thread, and all UI work is handed to the two
	 * handlers.
	 */
	public void init(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sent first so the spinner (what 98) appears before the request blocks.
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				// For example, with wadmin "abc" the URL built from "member.php" gains
				// "&act=home&wadmin=abc". The value is appended as it is, without encoding.
				url_post = InterfaceValues.createURL("member.php");
				url_post = url_post+"&act="+"home";
				url_post = url_post+"&wadmin="+wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				// jsomcontent is assigned before this message is sent, so dataHandler reads the
				// finished response.
				dataHandler.sendEmptyMessage(0);	
			}
		}).start();
	}
	/**
	 * Each of the three tabs gets its highlighted icon and the colour #00c7fe only when gonv
	 * equals its index; otherwise it gets the plain icon and grey #727272. For example, on_end(3)
	 * greys tabs 1 and 2 and highlights tab 3, and a value outside 1 to 3 greys all three.
	 */
	public void on_end(int gonv) {
		ImageView end_title_11 = (ImageView)findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView)findViewById(R.id.end_title1);

		ImageView end_title_22 = (ImageView)findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView)findViewById(R.id.end_title2);
		
		ImageView end_title_33 = (ImageView)findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView)findViewById(R.id.end_title3);

		if (gonv == 1){
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if (gonv == 2){
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		} else{
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if (gonv == 3){
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		} else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.end_buttom_1:
			intent = new Intent(mContext, homeActivity.class);  
			startActivity(intent);
			break;
		case R.id.end_buttom_2:
			intent = new Intent(mContext, messageActivity.class);  
			startActivity(intent);
			break;
		case R.id.end_buttom_3:
			intent = new Intent(mContext, memberActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_0:
			intent = new Intent(mContext, userdetailsActivity.class);  
			startActivity(intent);
			break;
		case R.id.iv_member_1:
			intent = new Intent(mContext, userdetailsActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_1:
			intent = new Intent(mContext, presentActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_2:
			intent = new Intent(mContext, membercentreActivity.class);  
			startActivity(intent);
			
			break;
		case R.id.list_member_3:
			intent = new Intent(mContext, scallopActivity.class);  
			startActivity(intent);
			break;
			
		case R.id.list_member_4:
			intent = new Intent(mContext, bountyActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_5:
			intent = new Intent(mContext, contributiontitleActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_6:
			intent = new Intent(mContext, officialActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_7:
			intent = new Intent(mContext, recommendedActivity.class);  
			startActivity(intent);
			break;
		case R.id.list_member_8:
			intent = new Intent(mContext, settingsActivity.class);  
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Static, so it touches only static fields; it reads jsomcontent and writes the views that the
	 * latest onCreate stored.
	 */
	private static Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case 0:
				// The spinner is hidden before parsing, so a malformed response still leaves it
				// hidden.
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
				try {
					JSONObject jb = new JSONObject(jsomcontent); 
					// optInt and optString return 0 and "" for missing keys, so a partial response
					// fills blanks instead of throwing.
					int error = jb.optInt("error");
					String cmsg = jb.optString("msg");
					
					String contact = jb.optString("contact");
					String id = jb.optString("id");
					String thumbnail = jb.optString("thumbnail");
					int gender = jb.optInt("gender");
					String area = jb.optString("area");
					String age = jb.optString("age");
					String constellation = jb.optString("constellation");
					vipadmin = jb.optInt("vipadmin");
					
					text_contact.setText(contact);
					text_id.setText("id:"+id);
					text_area.setText(area);
					text_age.setText(age);
					// The badge is only ever made visible here; a later response with vipadmin 0
					// leaves it as it was.
					if(vipadmin==1){
						text_vipadmin.setVisibility(View.VISIBLE);
					}
					// Gender 1 and 2 each get their own icon and background on the age label; any
					// other value, including a missing key (0), leaves the label unchanged.
					if(gender==1){
						Drawable Left= mContext.getResources().getDrawable(R.drawable.member_09_1);		
						Left.setBounds(0,0,Left.getMinimumWidth(),Left.getMinimumHeight());
						text_age.setCompoundDrawables(Left, null, null, null);
						text_age.setBackgroundResource(R.drawable.count_member_1);
					}
					if(gender==2){
						Drawable Left= mContext.getResources().getDrawable(R.drawable.member_09_2);		
						Left.setBounds(0,0,Left.getMinimumWidth(),Left.getMinimumHeight());
						text_age.setCompoundDrawables(Left, null, null, null);
						text_age.setBackgroundResource(R.drawable.count_member_6);
					}
					text_constellation.setText(constellation);
					
					
					
					// An empty or missing thumbnail skips loading. Otherwise Picasso resizes the
					// image to 99x99 and fits it inside those bounds on the round avatar.
					if (!thumbnail.equals("")) {
						Picasso.with(mContext)
						.load(thumbnail)
						.resize(99, 99)
						.centerInside()
						.into(iv_member_logo);
					}

					// Error 0 only shows the server message. Error 2 shows it and then posts what
					// 100 to open the login screen. Any other code posts what 0 with no toast.
					if (error == 0) {
						Toast.makeText(mContext,cmsg, Toast.LENGTH_SHORT).show();
					} else if(error == 2){
						Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
					}else{
						msg1 = mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendMessage(msg1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);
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
     * Created in onCreate on the main thread, so UI calls here run on that thread. 98 shows the
     * spinner, 99 hides it, and 100 opens loginActivity.
     */
    public class MainHandler extends Handler {
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
            switch (msg.what) {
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
	protected void onPause() {
    	super.onPause();
	}
	@Override
	protected void onResume() {
    	super.onResume();
	}
	@Override
	protected void onDestroy() {
    	super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent, and init then fetches the
		// profile again.
		setIntent(intent);
		init();
	}
}
