/*
 * Signs a member in by sending the typed mobile and password to login.php and, on success, saving
 * the session for other screens. A tap on login_button1 starts init, whose worker thread shows the
 * loading overlay through mainHandler, makes the blocking request and leaves the reply in the
 * static jsomcontent before signalling dataHandler. dataHandler hides the overlay and parses the
 * reply; when error is non-zero it saves wadmin, the credentials, the chat user and the VIP flag,
 * then asks mainHandler to open homeActivity. The static fields are shared by the worker thread,
 * both handlers and the activity, so onCreate must set mContext and mainHandler before any request
 * starts.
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
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.Wadmintxt;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen: mobile and password go to login.php. Its links open registeredActivity as
 * register ("0"), reset password ("1") or SMS sign-in ("3"), and the home screen.
 */
public class loginActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so the static dataHandler can show toasts and open preferences; it points at the most
	 * recently created instance.
	 */
	static Context mContext = null;
	public static MainHandler mainHandler;
	/**
	 * Shared slot for outgoing messages; every send first refills it with obtainMessage, so no
	 * message object is sent twice.
	 */
	private static Message msg1;
	private AnimationDrawable animationDrawable;
	private LinearLayout progress;
	/**
	 * Static so the worker thread in init can read the typed values.
	 */
	private static EditText edusername,edpassword;
	Button login_button1,login_button2;
	TextView login_mobile,textView_retrievepassword;
	ImageView login_button4;
	/**
	 * Copied on the worker thread and read back by dataHandler, which writes them to user_info
	 * only after a successful sign-in.
	 */
	private static String username,password;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, which happens below; called later it
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Setting the bar colours needs API 21; older systems keep their default bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window =this.getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);    //去处半透明的设置
		    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		    window.setStatusBarColor(Color.TRANSPARENT);
		    window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.login);
		mContext= this;
		// Created on the main thread, so its messages run there; init and dataHandler both
		// dereference it and would fail if it were still null.
		mainHandler = new MainHandler();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//需要用到软键盘时
		edusername = (EditText) findViewById(R.id.edusername);
		edpassword = (EditText) findViewById(R.id.edpassword);
		// 上次登录的账号密码,退出登录时已清空
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		// The "" defaults leave the fields empty when nothing was saved.
		edusername.setText(userInfo.getString("username", ""));
		edpassword.setText(userInfo.getString("password", ""));
		login_button1 = (Button) findViewById(R.id.login_button1);
		login_button2 = (Button) findViewById(R.id.login_button2);
		login_mobile = (TextView) findViewById(R.id.login_mobile);
		textView_retrievepassword = (TextView) findViewById(R.id.textView_retrievepassword);
		login_button4 = (ImageView) findViewById(R.id.login_button4);
		login_button1.setOnClickListener(this);
		login_button2.setOnClickListener(this);
		login_mobile.setOnClickListener(this);
		textView_retrievepassword.setOnClickListener(this);
		login_button4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_button1://登陆
			init();
			break;
		case R.id.login_button2://注册
			intent = new Intent(mContext, registeredActivity.class);
			intent.putExtra("registered", "0");
			startActivity(intent);
			break;
		case R.id.textView_retrievepassword://找回密码
			intent = new Intent(mContext, registeredActivity.class);
			intent.putExtra("registered", "1");
			startActivity(intent);
			break;
		case R.id.login_mobile://短信验证码登陆
			intent = new Intent(mContext, registeredActivity.class);
			intent.putExtra("registered", "3");
			startActivity(intent);
			break;
		// Opens the home screen directly, without any request.
		case R.id.login_button4:
			intent = new Intent(mContext, homeActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 0 shows the overlay and starts its frame animation; any other value hides it and stops the
	 * animation. The views are looked up on every call, and animationIV must hold an
	 * AnimationDrawable or the cast throws.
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
			// Message 98 goes out first so the overlay appears before the blocking request begins.
			msg1 = mainHandler.obtainMessage();
			msg1.what=98 ;
			mainHandler.sendMessage(msg1);// 发送消息
			username = edusername.getText().toString();
			password = edpassword.getText().toString();
			url_post = InterfaceValues.createURL("login.php"); // 登陆
			// Both values are URL-encoded so characters such as & or spaces cannot split the
			// query; for example the password "a&b c" is sent as "a%26b+c".
			url_post = url_post + "&mobile="+enc(username)+"&password="+enc(password);
			jsomcontent = HttpGetPost.HttpGetShow(url_post);// 给http
			// Parsing moves to dataHandler because the reply updates views and shows toasts, which
			// must happen on the main thread.
			dataHandler.sendEmptyMessage(0);
		}
		}).start();
	}
	/**
	 * Java always supports UTF-8, so the fallback to the raw value is reached only in theory.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Drives the UI for the worker thread and dataHandler: 0 opens the home screen, 98 shows the
	 * overlay and 99 hides it.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 Intent intent = new Intent(mContext, homeActivity.class);
				 startActivity(intent);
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
	private static String jsomcontent;
	private static String url_post;
	/**
	 * Created when the class initializes, with no explicit looper, so it handles messages on that
	 * thread's looper; it handles only message 0, which init sends.
	 */
	private static Handler dataHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				// The overlay is hidden before parsing so it disappears whatever the outcome.
				msg1 = mainHandler.obtainMessage();
				msg1.what=99;
				mainHandler.sendMessage(msg1);// 发送消息
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					// optInt returns 0 when "error" is missing or not a number, so such a reply
					// counts as a failure.
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					// error 0 is the failure case: the server's msg is shown and the screen stays;
					// every other value is treated as success.
					if(error == 0){
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					}else{
						// wadmin is kept in three places: user_info, the global ConfigInc.wadmin
						// (other screens fall back on it when the preference is empty) and the
						// weadmin file.
						String wadmin = jsonObject.optString("wadmin");
						SharedPreferences userInfo = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
						// Each commit writes synchronously, so the values are on disk before the
						// home screen opens.
						userInfo.edit().putString("wadmin", wadmin).commit();
						userInfo.edit().putString("username", username).commit();
						userInfo.edit().putString("password", password).commit();
						ConfigInc.wadmin = wadmin;//写入全局变量
						Wadmintxt.writeTextToFile(wadmin, Wadmintxt.WaPath, "/weadmin");
						// 聊天服务的登录名与会员状态
						SharedPreferences userImfo = mContext.getSharedPreferences("user_imfo", Context.MODE_PRIVATE);
						userImfo.edit().putString("user", jsonObject.optString("user")).commit();
						SharedPreferences uservipadmin = mContext.getSharedPreferences("user_vipadmin", 0);
						uservipadmin.edit().putString("vipadmin", jsonObject.optString("vipadmin")).commit();
						
						// Home is opened last so all session values are saved first.
						msg1 = mainHandler.obtainMessage();
						msg1.what=0;
						mainHandler.sendMessage(msg1);// 发送消息
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged, and the user sees no message.
					e.printStackTrace();
				}catch(Exception ex){
					// Any other failure hides the overlay again and asks the user to retry later.
					msg1 = mainHandler.obtainMessage();
					msg1.what=99;
					mainHandler.sendMessage(msg1);// 发送消息
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
