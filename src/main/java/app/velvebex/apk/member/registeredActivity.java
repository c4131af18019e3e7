/*
 * Serves three flows on one screen, chosen by the "registered" intent extra: "1" resets a
 * password, "3" logs in with an SMS code, and any other value registers. The send-code button runs
 * initsms and the main button runs init. Both read the inputs on a worker thread, build a GET URL
 * through InterfaceValues.createURL with URL-encoded parameters, and post the reply string to the
 * static dataHandler (what 1 for SMS, what 0 for the main action). dataHandler parses the JSON and
 * hides the spinner through mainHandler. On success it stores the account in the "user_info"
 * preferences, ConfigInc.wadmin and a file, then opens homeActivity. A successful SMS reply starts
 * a 60-second resend countdown.
 */
package app.velvebex.apk.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.Wadmintxt;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class registeredActivity extends Activity implements	View.OnClickListener {
	/**
	 * Static so that the static dataHandler can show toasts and read preferences through the last
	 * created screen.
	 */
	static Context mContext = null;
	public static MainHandler mainHandler;
	private static Message msg1;
	private AnimationDrawable animationDrawable;
	TextView tv_title;
	private LinearLayout progress;
	/**
	 * Static views of the last created screen; the worker threads in init and initsms read their
	 * text.
	 */
	private static EditText edcontact,edmobile,edpassword,edpasswords,edvalidation;
	Button registered_button1;
	TextView registered_button2;
	Button buvalidation;
	RadioButton radiogender2,radiogender1;
	/**
	 * Copied from the inputs in init. The success branch of dataHandler case 0 writes mobile,
	 * contact and password to preferences, so init must have run before that reply arrives.
	 */
	private static String contact, mobile,password,passwords,validation;
	/**
	 * Stays 0 until a gender button is tapped, then becomes 1 or 2; it is sent as the gender
	 * parameter.
	 */
	int radiogender=0;
	/**
	 * Replaced in onCreate by the intent extra. The extra must be present, because equals is
	 * called on it right away and again in init.
	 */
	String registered = "0";
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window =this.getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);    //去处半透明的设置
		    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		    window.setStatusBarColor(Color.TRANSPARENT);
		    window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.registered);
		mContext= this;
		mainHandler = new MainHandler();
		// The window resizes for the soft keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//需要用到软键盘时		
		registered_button1 = (Button) findViewById(R.id.registered_button1);
		buvalidation = (Button) findViewById(R.id.buvalidation);
		buvalidation.setOnClickListener(this);
		registered_button2 = (TextView) findViewById(R.id.registered_button2);
		registered_button1.setOnClickListener(this);
		registered_button2.setOnClickListener(this);
		edvalidation = (EditText) findViewById(R.id.edvalidation);
		edpassword = (EditText) findViewById(R.id.edpassword);
		edpasswords = (EditText) findViewById(R.id.edpasswords);
		edcontact = (EditText) findViewById(R.id.edcontact);
		edmobile = (EditText) findViewById(R.id.edmobile);
		radiogender2 = (RadioButton) findViewById(R.id.radiogender2);
		radiogender1 = (RadioButton) findViewById(R.id.radiogender1);
		radiogender2.setOnClickListener(this);
		radiogender1.setOnClickListener(this);
		registered = getIntent().getStringExtra("registered");
		Log.e("地址", "找回密码:" + registered );
		// Password reset: the main button reads "提交", gender choice is hidden, and both password
		// fields are shown.
		if(registered.equals("1")){
			registered_button1.setText("提交");
			RadioGroup	registered_text10 = (RadioGroup) findViewById(R.id.registered_text10);
			registered_text10.setVisibility(View.GONE);
			TextView registered_text11 = (TextView) findViewById(R.id.registered_text11);
			registered_text11.setVisibility(View.GONE);
			edpassword.setVisibility(View.VISIBLE);
			edpasswords.setVisibility(View.VISIBLE);
		}
		// SMS login: the main button reads "登陆", and both gender choice and the password fields
		// are hidden.
		if(registered.equals("3")){
			registered_button1.setText("登陆");
			RadioGroup	registered_text10 = (RadioGroup) findViewById(R.id.registered_text10);
			registered_text10.setVisibility(View.GONE);
			TextView registered_text11 = (TextView) findViewById(R.id.registered_text11);
			registered_text11.setVisibility(View.GONE);
			edpassword.setVisibility(View.GONE);
			edpasswords.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buvalidation://发送验证码
			initsms();
			break;
		case R.id.radiogender2:
			radiogender = 2;
			break;
		case R.id.radiogender1:
			radiogender = 1;
			break;
		case R.id.registered_button1://注册系统
			init();
			break;
		case R.id.registered_button2://返回登陆
			Intent intent = new Intent(mContext, loginActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	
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
	
	/**
	 * Posts 98 so that mainHandler shows the spinner on the UI thread, then makes the network call
	 * off the UI thread, where Android forbids it. In reset mode the typed password and passwords
	 * are sent. In the other two modes the mobile value fills both password parameters. The reply
	 * string goes to dataHandler as obj with what 0.
	 */
	public void init() {
		new Thread(new Runnable() {
		@Override
		public void run() {
			Message msg1 = mainHandler.obtainMessage();
			msg1.what=98 ;
			mainHandler.sendMessage(msg1);// 发送消息
			validation = edvalidation.getText().toString();
			passwords = edpasswords.getText().toString();
			password = edpassword.getText().toString();
			mobile = edmobile.getText().toString();
			contact = edcontact.getText().toString();
			String url_post;
			if (registered.equals("1")) {
				url_post = InterfaceValues.createURL("retrieve_password.php"); // 修改密码
				url_post = url_post + "&validation="+enc(validation)+"&passwords="+enc(passwords)+"&typeid=1"+"&gender="+radiogender+"&password="+enc(password)+"&mobile="+enc(mobile)+"&contact="+enc(contact);
			}else if(registered.equals("3")){
				url_post = InterfaceValues.createURL("mobile_login.php"); // 登陆
				url_post = url_post + "&validation="+enc(validation)+"&passwords="+enc(mobile)+"&typeid=1"+"&gender="+radiogender+"&password="+enc(mobile)+"&mobile="+enc(mobile)+"&contact="+enc(contact);
			}else{
				url_post = InterfaceValues.createURL("registered.php"); // 注册
				url_post = url_post + "&validation="+enc(validation)+"&passwords="+enc(mobile)+"&typeid=1"+"&gender="+radiogender+"&password="+enc(mobile)+"&mobile="+enc(mobile)+"&contact="+enc(contact);
			}
			dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();// 给http
		}
		}).start();
	}
	/**
	 * Sends only the encoded mobile to sms.php; the reply is posted with what 1, whose case also
	 * sends 99 to hide the spinner.
	 */
	public void initsms() {
		new Thread(new Runnable() {
		@Override
		public void run() {
				String url_post = InterfaceValues.createURL("sms.php");
				mobile = edmobile.getText().toString();
				url_post = url_post + "&mobile="+enc(mobile);
				dataHandler.obtainMessage(1, HttpGetPost.HttpGetShow(url_post)).sendToTarget();// 给http
			}
		}).start();
	}
	/**
	 * Percent-encodes as form data, e.g. "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java
	 * platform must support, so the fallback that returns the raw value is not reached in
	 * practice.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * 0 opens homeActivity, 2 starts the resend countdown and disables the send button, and 98/99
	 * show or hide the spinner.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 Intent intent = new Intent(mContext, homeActivity.class);
				 startActivity(intent);
				break;
			case 2:
				timer.start();
				buvalidation.setClickable(false);
				break;
			case 98://显示等待动画 
				hprogress(0);
				break;
			case 99://取消等待动画
				hprogress(1);
				break;
			}
		}
	}
	private static GetDateFromHttp  getDateFromHttp = null;
	private static String jsomcontent;
	/**
	 * Created when the class loads. Code 5 reposts 12, which has no case. Codes 0 and 1 first keep
	 * msg.obj in jsomcontent. Code 2 parses whatever jsomcontent last held. Every parsing case
	 * sends 99 before parsing, so the spinner goes away on any outcome.
	 */
	private static Handler dataHandler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(Message msg){
			switch(msg.what){
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			case 0:
				jsomcontent = (String) msg.obj;
				msg1 = mainHandler.obtainMessage();
				msg1.what=99;
				mainHandler.sendMessage(msg1);// 发送消息
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					String wadmin = "";
					// An error of 0 means the server's msg is shown and nothing is saved; any
					// other value takes the success branch.
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else{
						// Each put uses its own edit() and commit(), so the values are written to
						// disk one by one and synchronously before the screen changes.
						wadmin = jsonObject.optString("wadmin");
						SharedPreferences userInfo = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
						userInfo.edit().putString("wadmin", wadmin).commit();
						userInfo.edit().putString("mobile", mobile.toString()).commit();
						userInfo.edit().putString("contact", contact.toString()).commit();
						userInfo.edit().putString("password", password.toString()).commit();
						// Also updates the global that pairActivity falls back to when no wadmin
						// preference is stored.
						ConfigInc.wadmin = wadmin;//写入全局变量
						// Keeps a copy in the file "/weadmin" under Wadmintxt.WaPath.
						Wadmintxt.writeTextToFile(wadmin, Wadmintxt.WaPath, "/weadmin");
						
						msg1 = mainHandler.obtainMessage();
						msg1.what=0;
						mainHandler.sendMessage(msg1);// 发送消息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception ex){
					msg1 = mainHandler.obtainMessage();
					msg1.what=99;
					mainHandler.sendMessage(msg1);// 发送消息
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				jsomcontent = (String) msg.obj;
				msg1 = mainHandler.obtainMessage();
				msg1.what=99;
				mainHandler.sendMessage(msg1);// 发送消息
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					// An error of 0 shows the server message and leaves the send button usable;
					// any other value starts the countdown through code 2.
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else{
						msg1 = mainHandler.obtainMessage();
						msg1.what=2;
						mainHandler.sendMessage(msg1);// 发送消息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception ex){
					msg1 = mainHandler.obtainMessage();
					msg1.what=99;
					mainHandler.sendMessage(msg1);// 发送消息
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}	
				break;
			case 2:
				msg1 = mainHandler.obtainMessage();
				msg1.what=99;
				mainHandler.sendMessage(msg1);// 发送消息
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					String wadmin = jsonObject.optString("wadmin");
					// Same rule as the main reply: error 0 shows msg, and any other value opens
					// homeActivity without saving anything.
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else{
						msg1 = mainHandler.obtainMessage();
						msg1.what=0;
						mainHandler.sendMessage(msg1);// 发送消息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception ex){
					msg1 = mainHandler.obtainMessage();
					msg1.what=99;
					mainHandler.sendMessage(msg1);// 发送消息
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}	
				break;
			}
		}
	};
	// 验证码重发倒计时
	final CountDownTimer timer = new CountDownTimer(1000*60, 1000) {  
	    // Fires about once a second during the 60,000 ms run; integer division truncates, so
	    // 42,500 ms left shows 42.
	    @Override  
	    public void onTick(long millisUntilFinished) { 
	    	buvalidation.setText((millisUntilFinished/1000)+"秒后可重发");  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	    	// Restores the label and makes the button clickable again after MainHandler code 2
	    	// disabled it.
	    	buvalidation.setText("获取验证码");  
	    	buvalidation.setClickable(true);//重新获得点击
	    }  
	}; 
}
