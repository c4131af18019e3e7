/*
 * Shows the game menu. The top image opens GameruleActivity and keeps this screen on the stack.
 * The first three tiles open AudioActivity with tid "1", a typeid of "1" to "3" and a display
 * name, then finish. The fourth tile only shows a toast. button_game opens AudioActivity with no
 * extras, using a slide transition. onCreate prepares an edge-to-edge window before super.onCreate
 * and then binds every clickable view to the single onClick switch.
 */
package app.velvebex.apk.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameActivity  extends Activity implements OnClickListener {
	static Context mContext;
	private Button button_game;
	ImageView id_game_top,id_game_list_1,id_game_list_2,id_game_list_3,id_game_list_4;
	TextView tv_title,list_title_bg,end_title_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before any content is set, so it comes ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏和导航栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// These layout flags let content extend under the status and navigation bars. Together
			// with the transparent bar colours below, this makes the screen edge to edge.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// Window 需要设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志, 才能调用 setStatusBarColor 来设置状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
 			// 设置透明状态栏和导航栏
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);
		// Static reference to the current screen, used as the Context for every Intent and Toast
		// in onClick.
		mContext = this;
		
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		// Every branch here sets GONE, so the navigation-bar check does not change the outcome on
		// this screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
            	list_title_bg.setVisibility(View.GONE);
            }else{
            	list_title_bg.setVisibility(View.GONE);
            }
        }else{
        	list_title_bg.setVisibility(View.GONE);
        }
        
		id_game_top = (ImageView) findViewById(R.id.id_game_top);
		id_game_top.setOnClickListener(this);// 注册点击事件 
		id_game_list_1 = (ImageView) findViewById(R.id.id_game_list_1);
		id_game_list_1.setOnClickListener(this);// 注册点击事件 
		id_game_list_2 = (ImageView) findViewById(R.id.id_game_list_2);
		id_game_list_2.setOnClickListener(this);// 注册点击事件 
		id_game_list_3 = (ImageView) findViewById(R.id.id_game_list_3);
		id_game_list_3.setOnClickListener(this);// 注册点击事件 
		id_game_list_4 = (ImageView) findViewById(R.id.id_game_list_4);
		id_game_list_4.setOnClickListener(this);// 注册点击事件 
		
		button_game = (Button) findViewById(R.id.button_game);
		button_game.setOnClickListener(this);// 注册点击事件 
	}
	
	/** 判断设备是否存在导航栏 */
   public  boolean checkDeviceHasNavigationBar() {
	    // Starts from the framework's config_showNavigationBar boolean. getIdentifier returns 0
	    // when the resource is absent, which leaves false.
	    boolean hasNavigationBar = false;
	   Resources rs = getResources();
	   int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    if (id > 0) {
	   hasNavigationBar = rs.getBoolean(id);
	   }
	    try {
	     // Reads the qemu.hw.mainkeys system property through reflection. "1" forces false, "0"
	     // forces true, and any other value or any exception keeps the resource answer.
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

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.id_game_top:
			// Rules are opened without finish(), so Back returns to this menu.
			Intent intent = new Intent(mContext, GameruleActivity.class);  
			startActivity(intent);
			break;

		case R.id.id_game_list_1:
			Intent intent2 = new Intent(mContext, AudioActivity.class);  
			// All extras are strings; typeid tells AudioActivity which game was chosen: 1, 2 or 3.
			intent2.putExtra("tid", "1");
			intent2.putExtra("typeid", "1");
			intent2.putExtra("typeidname", "超级大转盘");
			startActivity(intent2);
			finish(); 
			break;
		case R.id.id_game_list_2:
			Intent intent3 = new Intent(mContext, AudioActivity.class);  
			intent3.putExtra("tid", "1");
			intent3.putExtra("typeid", "2");
			intent3.putExtra("typeidname", "石头剪刀布");
			startActivity(intent3);
			finish();  
			break;
		case R.id.id_game_list_3:
			Intent intent4 = new Intent(mContext, AudioActivity.class);  
			intent4.putExtra("tid", "1");
			intent4.putExtra("typeid", "3");
			intent4.putExtra("typeidname", "你画我猜");
			startActivity(intent4);
			finish();  
			break;
		case R.id.id_game_list_4:
			Toast.makeText(mContext, "更多游戏正在开发中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.button_game:
			Intent intent5 = new Intent(mContext, AudioActivity.class);  
			startActivity(intent5);
			// overridePendingTransition must follow startActivity to apply the slide animation to
			// this switch.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
			break;
		} 
	}
}
