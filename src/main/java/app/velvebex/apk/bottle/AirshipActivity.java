/*
 * Plays a timed airship animation over a full-screen layout, with names, gift text and avatars
 * taken from the launching intent. A handler runs each step by its what code, and each step sets
 * selectedPointindex and selectedPointtime for the next one. StartTimer's chain of 100 ms Timer
 * tasks, started by step 0, posts the next step once timex reaches that delay, so the steps run 0,
 * 1, 2, 4, 5, 6. Step 6 sets the index to 7, ending the chain, and starts a 5 s countdown that
 * posts 93 to finish the activity. A tap on the last layer finishes it sooner.
 */
package app.velvebex.apk.bottle;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.control.RoundImageView;

import com.squareup.picasso.Picasso;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AirshipActivity extends Activity implements View.OnClickListener {

	/**
	 * 初始化页面控件
	 */
	static Context mContext;
	private RoundImageView top_airship_logo_1 ,top_airship_logo_2;
	private TextView tv_airship2,tv_airship3,tv_airship4 ;
	
	//飞艇
	private RelativeLayout  feiting_01,feiting_02,feiting_03,feiting_04 ,feiting_05, feiting_06;
	private FrameLayout feiting;
	private ImageView a_feiting_01,a_feiting_02 ,b_feiting_01,b_feiting_02,b_feiting_03,b_feiting_04
	,c_feiting_01,c_feiting_02,c_feiting_03,c_feiting_04,d_feiting_01,d_feiting_02;
	/**
	 * 计时器
	 */
	Timer timer;  
	TimerTask timerTask; 
	
	/**
	 * Defaults that onCreate replaces with the display size in pixels; the steps use them for
	 * travel distances.
	 */
	static int SCREEN_W = 800;
	static int SCREEN_H = 300;
	
	/**
	 * 定时器的下一步动画及触发时间
	 */
	int selectedPointtime = 2000;
	/**
	 * selectedPointtime and this index hold the next step's delay in ms and its code; the handler
	 * writes them on the UI thread and the Timer thread reads them.
	 */
	int selectedPointindex = 0; 
	/**
	 * Milliseconds since the last posted step, grown 100 at a time by StartTimer; it must equal
	 * selectedPointtime exactly, which each delay allows because every one is a multiple of 100.
	 */
	int timex=0;
	
	/**
	 * One shared slot reused for every message posted from onCreate, the Timer tasks and the
	 * countdown.
	 */
	private static Message msg1;
	/**
	 * Static so the countdown's onFinish can post to it; onCreate assigns it before the first
	 * message is obtained.
	 */
	public static MainHandler mainHandler;
	public class MainHandler extends Handler {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Posted from onCreate; this is the only step that calls StartTimer, after setting a
			// 2800 ms wait before step 1.
			case 0: //第一调飞艇动画
				
				feiting.setVisibility(View.VISIBLE);
				
				feiting_01.setVisibility(View.VISIBLE);	
				ObjectAnimator  objectAnimatora1 = ObjectAnimator.ofFloat(a_feiting_01, "translationX", -100f, 20f).setDuration(1500);  
			    objectAnimatora1.start();
			    ObjectAnimator  objectAnimatora2 = ObjectAnimator.ofFloat(a_feiting_02, "translationX", 200f, -20f).setDuration(1500);  
			    objectAnimatora2.start();
			    
			    selectedPointindex = 1;
				selectedPointtime = 2800;
				StartTimer();
			    
				break;
			case 1: //第2张图入场动画
				feiting_02.setVisibility(View.VISIBLE);
				
				// Example: with SCREEN_H 1920 the integer end value is -(960)+100 = -860, so
				// b_feiting_01 rises from 100 to -860 px; the other three stop at different
				// heights and times.
				ObjectAnimator  objectAnimatorb1 = ObjectAnimator.ofFloat(b_feiting_01, "translationY", 100f, -(SCREEN_H/2)+100).setDuration(1200);  
				objectAnimatorb1.start();
				ObjectAnimator  objectAnimatorb2 = ObjectAnimator.ofFloat(b_feiting_04, "translationY", 100f, -(SCREEN_H/2)+200).setDuration(1300);  
				objectAnimatorb2.start();
				ObjectAnimator  objectAnimatorb3 = ObjectAnimator.ofFloat(b_feiting_02, "translationY", 100f, -(SCREEN_H/2)+250).setDuration(1400);  
				objectAnimatorb3.start();
				ObjectAnimator  objectAnimatorb4 = ObjectAnimator.ofFloat(b_feiting_03, "translationY", 100f, -(SCREEN_H/2)+50).setDuration(1500);  
				objectAnimatorb4.start();
				
				feiting_03.setVisibility(View.VISIBLE);
				// The c images cross the width from opposite sides; with SCREEN_W 1080,
				// c_feiting_01 moves from -100 to 880 px over 2 s.
				ObjectAnimator  objectAnimatorc1 = ObjectAnimator.ofFloat(c_feiting_01, "translationX", -100f, SCREEN_W-200).setDuration(2000);  
				objectAnimatorc1.start();
				ObjectAnimator  objectAnimatorc2 = ObjectAnimator.ofFloat(c_feiting_02, "translationX", SCREEN_W, 100f).setDuration(3000);  
				objectAnimatorc2.start();
				ObjectAnimator  objectAnimatorc3 = ObjectAnimator.ofFloat(c_feiting_03, "translationX", -100f, SCREEN_W-400).setDuration(2500);  
				objectAnimatorc3.start();
				ObjectAnimator  objectAnimatorc4 = ObjectAnimator.ofFloat(c_feiting_04, "translationX", SCREEN_W , 200f).setDuration(2800);  
				objectAnimatorc4.start();
				
				// No StartTimer call here: the chain started by step 0 is still running and picks
				// up the new delay.
				selectedPointindex = 2;
				selectedPointtime = 1800;
				
				break;
			case 2: 	//第二调飞艇动画
				
				// Alpha goes 1 to 0 and holds at 0; durations rising from 500 ms for the b images
				// and from 1000 ms for the c images make the pieces vanish one after another.
				ObjectAnimator  animator1 = ObjectAnimator.ofFloat(b_feiting_01, "alpha", 1.0f, 0.0f, 0.0f);  
			    animator1.setDuration(500);
			    animator1.start();
			    ObjectAnimator  animator2 = ObjectAnimator.ofFloat(b_feiting_02, "alpha", 1.0f, 0.0f, 0.0f);  
			    animator2.setDuration(600);
			    animator2.start();
			    ObjectAnimator  animator3 = ObjectAnimator.ofFloat(b_feiting_03, "alpha", 1.0f, 0.0f, 0.0f);  
			    animator3.setDuration(700);
			    animator3.start();
			    ObjectAnimator  animator4 = ObjectAnimator.ofFloat(b_feiting_04, "alpha", 1.0f, 0.0f, 0.0f);  
			    animator4.setDuration(800);
			    animator4.start();
			   
			    ObjectAnimator  animatorc1 = ObjectAnimator.ofFloat(c_feiting_01, "alpha", 1.0f, 0.0f, 0.0f);  
			    animatorc1.setDuration(1000);
			    animatorc1.start();
			    ObjectAnimator  animatorc2 = ObjectAnimator.ofFloat(c_feiting_02, "alpha", 1.0f, 0.0f, 0.0f);  
			    animatorc2.setDuration(1200);
			    animatorc2.start();
			    ObjectAnimator  animatorc3 = ObjectAnimator.ofFloat(c_feiting_03, "alpha", 1.0f, 0.0f, 0.0f);  
			    animatorc3.setDuration(1500);
			    animatorc3.start();
			    ObjectAnimator  animatorc4 = ObjectAnimator.ofFloat(c_feiting_04, "alpha", 1.0f, 0.0f, 0.0f);  
			    animatorc4.setDuration(1800);
			    animatorc4.start(); 
			   
			    // The chain goes from step 2 straight to step 4; no case handles 3.
			    selectedPointindex = 4;
				selectedPointtime = 1000;
				
				break;
			case 4: //起飞动画
				feiting_04.setVisibility(View.VISIBLE);
				d_feiting_01.setVisibility(View.VISIBLE);
				// A zero duration moves d_feiting_01 300 px up at once, the offset step 5 starts
				// from.
				ObjectAnimator  animatorac12 = ObjectAnimator.ofFloat(d_feiting_01, "translationY", 0f, -300).setDuration(0);  
				animatorac12.start(); 
				
			   // Shrinks from five times its size to normal over 5 s while the first layer fades
			   // and slides 500 px right and down in 0.5 s.
			   ObjectAnimator  animatord1 = ObjectAnimator.ofFloat(d_feiting_01, "scaleY", 5f, 1f,  1f);  
			    animatord1.setDuration(5000);
			    animatord1.start();
			    ObjectAnimator  animatord2 = ObjectAnimator.ofFloat(d_feiting_01, "scaleX", 5f, 1f,  1f);  
			    animatord2.setDuration(5000);			    
			    animatord2.start();
			    
			    ObjectAnimator  animatora1 = ObjectAnimator.ofFloat(feiting_01, "alpha", 1.0f, 0.0f, 0.0f);  
			    animatora1.setDuration(500);			    
			    animatora1.start();
			    ObjectAnimator  animatorac1 = ObjectAnimator.ofFloat(feiting_01, "translationX", 0f, 500f).setDuration(500);  
				animatorac1.start(); 
				ObjectAnimator  animatorac2 = ObjectAnimator.ofFloat(feiting_01, "translationY", 0f, 500f).setDuration(500);  
				animatorac2.start(); 
				
				selectedPointindex = 5;
				selectedPointtime = 3000;
				
				break;
			case 5://第二张图，起飞
				feiting_01.setVisibility(View.GONE);
				// Continues from -300 to -SCREEN_H over 3 s, carrying the airship up past the top
				// of the screen.
				ObjectAnimator  objectAnimatore1 = ObjectAnimator.ofFloat(d_feiting_01, "translationY", -300f, -SCREEN_H).setDuration(3000);  
				objectAnimatore1.start();
				
				selectedPointindex = 6;
				selectedPointtime = 2000;
				break;
			case 6:
				// Index 7 makes the next Timer run cancel the chain; from here the countdown does
				// the timing.
				selectedPointindex = 7;
				feiting_01.setVisibility(View.GONE);
		    	feiting_02.setVisibility(View.GONE);
		    	feiting_03.setVisibility(View.GONE);
		    	feiting_04.setVisibility(View.GONE);
				feiting_05.setVisibility(View.VISIBLE);
				timer_firework.start();
				break;
			// Posted by timer_firework.onFinish 5 s after step 6 starts it.
			case 93:
				feiting_05.setVisibility(View.GONE);
				finish();
				break;
				
			
			}
		}
	}

	/**
	 * A 5 s countdown; the one-second ticks do nothing, and only onFinish acts, by posting 93.
	 */
	final CountDownTimer timer_firework = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
             
        }

        public void onFinish() {
    		msg1 = mainHandler.obtainMessage();
			msg1.what = 93;
			mainHandler.sendMessage(msg1);
        }
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// requestFeature must come before any content is set, so it runs ahead of super.onCreate
		// and setContentView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From API 21, lays the content behind transparent status and navigation bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            //清除flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            //添加flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
		super.onCreate(savedInstanceState);

    	//隐藏底下的虚拟按键
    	Window _window = getWindow(); 
        WindowManager.LayoutParams params =  _window.getAttributes(); 
        // Asks through the window attributes for the navigation keys to be hidden in immersive
        // mode.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE; 
        _window.setAttributes(params);
		setContentView(R.layout.airship_main);
		
		mContext = this;
		// Created before any message is obtained; the static field lets the countdown reach it.
		mainHandler = new MainHandler();
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The raw display size replaces the 800x300 defaults before any step reads SCREEN_W or
		// SCREEN_H.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		SCREEN_W = width;
		SCREEN_H = height;
		
		feiting = (FrameLayout)findViewById(R.id.feiting);
		feiting_01 = (RelativeLayout)findViewById(R.id.feiting_01);
		feiting_02 = (RelativeLayout)findViewById(R.id.feiting_02);
		feiting_03 = (RelativeLayout)findViewById(R.id.feiting_03);
		feiting_04 = (RelativeLayout)findViewById(R.id.feiting_04);
		feiting_05 = (RelativeLayout)findViewById(R.id.feiting_05);
		// feiting_05 becomes visible only at step 6; a tap on it ends the activity through
		// onClick.
		feiting_05.setOnClickListener(this);
		
		a_feiting_01 = (ImageView)findViewById(R.id.a_feiting_01);
		a_feiting_02 = (ImageView)findViewById(R.id.a_feiting_02);
		
		b_feiting_01 = (ImageView)findViewById(R.id.b_feiting_01);
		b_feiting_02 = (ImageView)findViewById(R.id.b_feiting_02);
		b_feiting_03 = (ImageView)findViewById(R.id.b_feiting_03);
		b_feiting_04 = (ImageView)findViewById(R.id.b_feiting_04);
		
		c_feiting_01 = (ImageView)findViewById(R.id.c_feiting_01);
		c_feiting_02 = (ImageView)findViewById(R.id.c_feiting_02);
		c_feiting_03 = (ImageView)findViewById(R.id.c_feiting_03);
		c_feiting_04 = (ImageView)findViewById(R.id.c_feiting_04);
		
		d_feiting_01 = (ImageView)findViewById(R.id.d_feiting_01);
		d_feiting_02 = (ImageView)findViewById(R.id.d_feiting_02);
		
		tv_airship2 = (TextView)findViewById(R.id.tv_airship2);
		tv_airship3 = (TextView)findViewById(R.id.tv_airship3);
		tv_airship4 = (TextView)findViewById(R.id.tv_airship4);
		top_airship_logo_1 = (RoundImageView)findViewById(R.id.top_airship_logo_1);
		top_airship_logo_2 = (RoundImageView)findViewById(R.id.top_airship_logo_2);

		// Posts step 0, since selectedPointindex starts at 0; it runs only after onCreate returns
		// to the looper, so the text and avatars below are set by then.
		msg1 = mainHandler.obtainMessage();
		msg1.what = selectedPointindex;
		mainHandler.sendMessage(msg1);

		//获取传过来的数据
		Intent intent = getIntent();
		String receiveusers = intent.getStringExtra("receiveusers");
		String giftcontent = intent.getStringExtra("giftcontent");
		String admincontact = intent.getStringExtra("admincontact");
		String receiveuserscontact = intent.getStringExtra("receiveuserscontact");
		String adminthumbnail = intent.getStringExtra("adminthumbnail");
		String receiveusersthumbnail = intent.getStringExtra("receiveusersthumbnail");

		//根据数据为空的情况，做不同的处理
		if (giftcontent == null || giftcontent.equals("")){
			// A null or empty gift text becomes a fixed placeholder; the other extras go to
			// setText as they come.
			giftcontent = "未填写";
		}

		//设置数据
		tv_airship2.setText(admincontact);
		tv_airship3.setText(giftcontent);
		tv_airship4.setText(receiveuserscontact);

		//加载头像，实心圆形
		if(adminthumbnail!= null){
			// Avatars load only when a URL was passed, scaled to fit inside 40x40 px in the round
			// image views.
			Picasso.with(mContext).load(adminthumbnail).resize(40, 40).centerInside().into(top_airship_logo_1);
		}
		if(receiveusersthumbnail!= null){
			Picasso.with(mContext).load(receiveusersthumbnail).resize(40, 40).centerInside().into(top_airship_logo_2);
		}
	}


	/**
	 * Each call adds 100 to timex and schedules a one-shot 100 ms task on the screen's one Timer,
	 * which is cancelled when the chain ends. The task posts the step when timex equals the delay,
	 * then resets timex. With 2800 ms that takes 28 calls, about 2.8 s.
	 */
	public void StartTimer() {
		timex  = timex + 100;
		if (timer == null) timer=new Timer();  
		timerTask = new TimerTask() {  
			public void run() {  

				// Runs on the Timer thread; sendMessage hands the step to the UI thread, and timex
				// restarts so the next delay counts from this point.
				if( selectedPointtime == timex ){
					msg1 = mainHandler.obtainMessage();
					msg1.what = selectedPointindex;
					mainHandler.sendMessage(msg1);
					timex = 0;
				}

				// Below 7 the task schedules its successor; once step 6 has set 7, the next run
				// cancels the Timer.
				if(selectedPointindex < 7){
					StartTimer();
				} else {
					timer.cancel();
				}

			}  
		};  
		timer.schedule(timerTask,100);  
	}

	/**
	 * Picks a value from co+10 to co+200. Example, co = 0: nextInt(200) gives 0..199, mod 191
	 * gives 0..190, plus 10 gives 10..200. nextInt throws when max is not positive, that is when
	 * co is -200 or less.
	 */
	public int init_Randoms_home(int co) {
		 final int min = co+10;
		 final int max = co+200;
		 Random random = new Random();
		 return random.nextInt(max)%(max - min + 1) + min; 
	}
	
	/**
	 * dp转为px
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
	    // Example: density 3.0 and 16 dp give 48.5, truncated to 48; adding 0.5 rounds positive
	    // results to the nearest pixel.
	    float bgdensity =context.getResources().getDisplayMetrics().density;
	    return (int)(dipValue * bgdensity + 0.5f);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the end stops the timer chain (index 7 ends it) and the countdown.
		selectedPointindex = 7;
		timer_firework.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// feiting_05 is the only view this activity registers as a click target; any other id
		// falls to default and does nothing.
		int viewId = v.getId();
		switch (viewId) {
			case R.id.feiting_05:
				finish();
				break;
			default:
				break;
		}

	}
	
}
