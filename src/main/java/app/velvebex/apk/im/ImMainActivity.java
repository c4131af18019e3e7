/*
 * Runs a one-to-one voice call screen on top of the Easemob chat SDK. An incoming call (extra
 * "tid" equal to "1") only shows the caller's name and avatar. Any other value logs in as "from"
 * and, once login succeeds, dials "froms". In both cases a looping ringtone starts. SDK call-state
 * callbacks and the call broadcast receiver run off the UI path, so they only store text in fields
 * and post numbered messages to MainHandler, which does all view work on the main thread. Message
 * 3 marks the call as connected and message 0 tears the screen down. onDestroy removes the
 * listeners added in onCreate.
 */
package app.velvebex.apk.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.control.RoundImageView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EMNetworkUnconnectedException;
import com.easemob.exceptions.EMNoActiveCallException;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class ImMainActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "环信";
	/**
	 * Static so code outside this instance can post to it; each onCreate replaces it with a
	 * handler for the newest screen.
	 */
	public static MainHandler mainHandler;
	Context appContext;
	/**
	 * Shared scratch slot for messages posted from the UI thread, the receiver and the login
	 * callback; each use obtains a fresh message before sending.
	 */
	private static Message msg1;
	String usernam_from = "";
	String usernam_from_r = "";
	String usernam_type = "";
	String im_tid = "0";
	int usernam_int = 0;
	String usernam_call_state = "";
	/**
	 * Count of whole minutes elapsed in the call, advanced each time the 60-second timer finishes.
	 */
	int usernam_timer = 0;
	private LinearLayout ll_voice_control;
	private LinearLayout voice_call;
	private LinearLayout video_call;
	RoundImageView swing_card;
	MediaPlayer player;
	MediaPlayer playerin;
	private TextView tv_call_state;
	private TextView tv_nick;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button btn_answer_call;
	private Button btn_refuse_call;
  private static String contact_im;
  private static String thumbnail_im;
	private TextView chronometer;
	private CallReceiver callReceiver;
	private EMEventListener eventListener;
	private EMCallStateChangeListener callStateListener;

	/*
	 * 记录定时器用
	 */
	final CountDownTimer timer = new CountDownTimer(60000, 1000) {
		public void onTick(long millisUntilFinished) {
			// Seconds are derived from the remaining time. With 45000 ms left in the second
			// minute, this shows "1:15"; seconds are not zero-padded, so five seconds in shows
			// "1:5".
			chronometer.setText(usernam_timer+":" + (60 - millisUntilFinished / 1000));
		}

		public void onFinish() {
			usernam_timer++;
			timer.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_main);
		appContext = this;
		// Built on the main thread, so the handler's looper is the main looper and handleMessage
		// always runs there.
		mainHandler = new MainHandler();
		playerin = MediaPlayer.create(this, R.raw.incomingcall);

		swing_card = (RoundImageView) findViewById(R.id.swing_card);
		tv_call_state = (TextView) findViewById(R.id.tv_call_state);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		chronometer = (TextView) findViewById(R.id.chronometer);
		// 语音聊天项
		ll_voice_control = (LinearLayout) findViewById(R.id.ll_voice_control);
		ll_voice_control.setVisibility(View.INVISIBLE);
		voice_call = (LinearLayout) findViewById(R.id.voice_call);
		voice_call.setVisibility(View.VISIBLE);
		video_call = (LinearLayout) findViewById(R.id.video_call);
		video_call.setVisibility(View.GONE);

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

		button4 = (Button) findViewById(R.id.button4); // 音频电话
		button4.setOnClickListener(this);
		button5 = (Button) findViewById(R.id.button5); // 接听
		button5.setOnClickListener(this);
		button6 = (Button) findViewById(R.id.button6); // 拒接
		button6.setOnClickListener(this);
		button7 = (Button) findViewById(R.id.button7); // 挂断
		button7.setOnClickListener(this);
		btn_answer_call = (Button) this.findViewById(R.id.btn_answer_call);
		btn_refuse_call = (Button) this.findViewById(R.id.btn_refuse_call);
		btn_answer_call.setOnClickListener(this);
		btn_refuse_call.setOnClickListener(this);
		
		Intent intent = getIntent();
		im_tid = intent.getStringExtra("tid");
		usernam_from = intent.getStringExtra("from");
		usernam_type = intent.getStringExtra("type");
		usernam_from_r = intent.getStringExtra("froms");
		contact_im = intent.getStringExtra("contact_im");
		thumbnail_im = intent.getStringExtra("thumbnail_im");
		Log.e(TAG, "聊天:" + im_tid);
		Log.e(TAG, "聊天我的:" + usernam_from);
		Log.e(TAG, "聊天呢称:" + contact_im);
		Log.e(TAG, "聊天对像:" + usernam_from_r);

		// "1" means this screen answers a call: it only fills in caller info through message 98.
		// Any other value takes the outgoing path through login and message 99.
		if (im_tid.equals("1")) {
			msg1 = mainHandler.obtainMessage();
			msg1.what = 98;
			mainHandler.sendMessage(msg1);
			//初始化响铃
			playerin.start();
			// Loops the ringtone by rewinding on completion; it keeps ringing until message 3 or 0
			// stops and resets the player.
			playerin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playerin.seekTo(0);
				playerin.start();
			  }
			});			
		}else{
			//环信服务器登录，登录成功后发起音频电话
			initlogin(usernam_from);
			//初始化响铃
			playerin.start();
			playerin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playerin.seekTo(0);
				playerin.start();
			  }
			});			

		}


		// Tells the SDK the app is ready to receive its events; listeners registered after this
		// get the events.
		EMChat.getInstance().setAppInited();

		// 监听新消息
		EMChatManager.getInstance().registerEventListener(
				eventListener = new EMEventListener() {
					@Override
					public void onEvent(EMNotifierEvent event) {
						EMMessage message = (EMMessage) event.getData();
						Log.d(TAG, "你的好基友:" + message.getFrom());
						Log.d(TAG, "你的好基友消息:" + message.getBody());
						// 获取该会话的全部消息
						EMConversation conversation = EMChatManager
								.getInstance().getConversation(
										message.getFrom());
						List<EMMessage> messages = conversation
								.getAllMessages();
						for (EMMessage message1 : messages) {

						}
					}
				});

		// 获取IncomingCallBroadcastAction
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		// Keeps the receiver in a field so onDestroy can unregister the same instance.
		registerReceiver(callReceiver = new CallReceiver(), callFilter);

		// 监听语音通话的状态变化
		EMChatManager.getInstance().addVoiceCallStateChangeListener(
				callStateListener = new EMCallStateChangeListener() {
					@Override
					public void onCallStateChanged(CallState callState,
							CallError error) {
						// 回调在SDK线程: 用自己的消息，不与主线程共用msg1
						Message msg1;
						switch (callState) {
						case CONNECTING: // 正在连接对方
							Log.d(TAG, "正在连接对方");
							// usernam_int stays 0 on the calling side and is set to 1 by
							// CallReceiver on the receiving side, so the same CONNECTING state
							// gets a different label on each side.
							if (usernam_int == 0){
							usernam_call_state = "正在连接对方";
							}else{
							usernam_call_state = "连接成功";							
							}
							//提示用户状态
							msg1 = mainHandler.obtainMessage();
							msg1.what = 4;
							mainHandler.sendMessage(msg1);
							break;
						case CONNECTED: // 双方已经建立连接
							Log.d(TAG, "双方已经建立连接");
							usernam_call_state = "等待对方接听";
							msg1 = mainHandler.obtainMessage();
							msg1.what = 4;
							mainHandler.sendMessage(msg1);
							break;

						// Both messages go into the same queue in order, so the status text
						// updates before message 3 shows the controls, starts the clock and
						// silences the ringtone.
						case ACCEPTED: // 电话接通成功
							Log.d(TAG, "电话接通成功");
							usernam_call_state = "通话中...";
							msg1 = mainHandler.obtainMessage();
							msg1.what = 4;
							mainHandler.sendMessage(msg1);
							
							msg1 = mainHandler.obtainMessage();
							msg1.what = 3;
							mainHandler.sendMessage(msg1);
							break;
						// Message 0 ends with finish(), so a dropped call closes this screen.
						case DISCONNNECTED: // 电话断了
							Log.d(TAG, "电话断了");
							usernam_call_state = "电话断了";
							msg1 = mainHandler.obtainMessage();
							msg1.what = 4;
							mainHandler.sendMessage(msg1);
							
							msg1 = mainHandler.obtainMessage();
							msg1.what = 0;
							mainHandler.sendMessage(msg1);
							break;
						case NETWORK_UNSTABLE: // 网络不稳定
							Log.d(TAG, "网络不稳定");
							usernam_call_state = "网络不稳定";
							msg1 = mainHandler.obtainMessage();
							msg1.what = 4;
							mainHandler.sendMessage(msg1);

							// An unstable network alone only updates the label; only the no-data
							// error closes the screen.
							if (error == CallError.ERROR_NO_DATA) {
							msg1 = mainHandler.obtainMessage();
							msg1.what = 0;
							mainHandler.sendMessage(msg1);
							}
							break;
						case NETWORK_NORMAL: // 网络恢复正常
							Log.d(TAG, "网络恢复正常");
							break;
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销onCreate中注册的来电接收器和监听
		unregisterReceiver(callReceiver);
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
	}

	// 音频电话接听
	public void initanswercall(int contact) {

		// 0 answers, 1 rejects and 2 ends the call; any other value does nothing. SDK exceptions
		// are printed and swallowed, so callers get no failure signal.
		if (contact == 0) {
			Log.d(TAG, "接听通话");
			try {
				EMChatManager.getInstance().answerCall();
			} catch (EMNoActiveCallException e) {
				e.printStackTrace();
			} catch (EMNetworkUnconnectedException e) {
				e.printStackTrace();
			}
		}
		if (contact == 1) {
			Log.d(TAG, "拒绝接听");
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (EMNoActiveCallException e) {
				e.printStackTrace();
			}

		}
		if (contact == 2) {
			Log.d(TAG, "挂断通话");
			EMChatManager.getInstance().endCall();
		}
	}

	// 发起音频电话
	public void initVoicecall(String contact) {
		try {
			EMChatManager.getInstance().makeVoiceCall(contact);
		} catch (EMServiceNotReadyException e) {
			e.printStackTrace();
		}
	}

	// 环信服务器登录
	public void initlogin(String contact) {
		// The callback arrives on an SDK thread, so onSuccess moves to the UI thread before
		// touching views or the handler. onError only logs, so a failed login leaves the ringtone
		// looping and no call placed.
		EMChatManager.getInstance().login(contact, "PASSWORD_PLACEHOLDER", new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.d(TAG, "登录聊天服务器成功！");
						// Only the outgoing path dials. The isFinishing check stops a late login
						// result from starting a call after the screen began closing.
						if (!im_tid.equals("1") && !isFinishing()) {
							msg1 = mainHandler.obtainMessage();
							msg1.what = 99;
							mainHandler.sendMessage(msg1);
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "登录聊天服务器失败！");
			}
		});
	}
	
	//环信注册
	public void init(final String contact) {
		// Registration runs on its own thread to keep the blocking network call off the main
		// thread; a failure is caught and goes no further.
		new Thread(new Runnable() {
			public void run() {
				
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(
							contact, "PASSWORD_PLACEHOLDER");
					
				} catch (final EaseMobException e) {
					int errorCode = e.getErrorCode();					

				}
			}
		}).start();
	}	

	/**
	 * Walks the running processes and returns the process name of the one with the given pid, or
	 * null if none matches. An exception from the package lookup skips that process rather than
	 * aborting the search.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			try {

				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// 查找失败时继续下一个进程
			}
		}
		return processName;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Buttons 1 and 2 log in with fixed test accounts. A successful login also dials if
			// the screen is on the outgoing path.
			initlogin("testuser"); // 登录
			break;
		case R.id.button2:
			initlogin("testuser0"); // 登录
			break;
		case R.id.button4: // 发起音频电话
			// Posts 99 directly, so this dials at once without waiting for a login.
			msg1 = mainHandler.obtainMessage();
			msg1.what = 99;
			mainHandler.sendMessage(msg1);
			break;
		case R.id.button5: // 接听
			initanswercall(0);
			break;
		case R.id.button6: // 拒接
			initanswercall(1);
			break;
		case R.id.button7: // 挂断
			initanswercall(2);
			break;				
		// Message 0 is only queued here, so the visibility changes below run first. The activity
		// then finishes when the handler processes it.
		case R.id.btn_refuse_call:
			chronometer.setText("");
			initanswercall(2);
			msg1 = mainHandler.obtainMessage();
			msg1.what = 0;
			mainHandler.sendMessage(msg1);
			
			btn_answer_call.setVisibility(View.GONE);
			btn_refuse_call.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_answer_call:
			initanswercall(0);
			btn_answer_call.setVisibility(View.GONE);
			btn_refuse_call.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 来电消息
	private class CallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Overwrites the extras taken from the launch intent with the caller from the SDK
			// broadcast.
			usernam_from = intent.getStringExtra("from");
			usernam_type = intent.getStringExtra("type");
			Log.d(TAG, "拨打方username:" + usernam_from);

			// A video call hides the voice panel and stops the clock; any other type shows the
			// caller info. The equals call requires the "type" extra to be present.
			if (usernam_type.equals("video")) {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 20;
				mainHandler.sendMessage(msg1);

			} else {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 2;
				mainHandler.sendMessage(msg1);

			}

			// Marks this side as the callee, which changes the CONNECTING label and keeps the
			// answer button visible when message 3 arrives.
			usernam_int = 1;
			Log.d(TAG, "type:" + usernam_type);
		}
	}

	//更新UI
	public class MainHandler extends Handler {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98:
				tv_nick.setText(contact_im);
				// Skips the avatar load for an empty thumbnail; the image is scaled to fit 60 by
				// 60 pixels inside the round view.
				if(!thumbnail_im.equals("")){
				Picasso.with(appContext).load(thumbnail_im).resize(60, 60).centerInside().into(swing_card);	
				}				
				break;
			case 99:
				// Messages 1 and 2 are only queued, so they run after this case returns.
				// makeVoiceCall runs first, synchronously, to the "froms" user.
				msg1 = mainHandler.obtainMessage();
				msg1.what = 1;
				mainHandler.sendMessage(msg1);
			
				initVoicecall(usernam_from_r);
				
				msg1 = mainHandler.obtainMessage();
				msg1.what = 2;
				mainHandler.sendMessage(msg1);
				
				// The caller has nothing to answer, so only the refuse/hang-up button remains.
				btn_answer_call.setVisibility(View.GONE);
				break;
			case 0: // 电话停了
				voice_call.setVisibility(View.GONE);
				timer.cancel();
				chronometer.setText("");
				// Stop then reset leaves the player idle, so it cannot ring again until it is
				// prepared anew.
				playerin.stop();
				playerin.reset();
				finish();
				break;
			case 1: // 音频
				voice_call.setVisibility(View.VISIBLE);
				ll_voice_control.setVisibility(View.INVISIBLE);				
				break;
			case 2: // 拨打方
				tv_nick.setText(contact_im);
				if(!thumbnail_im.equals("")){
				Picasso.with(appContext).load(thumbnail_im).resize(60, 60).centerInside().into(swing_card);		
				}		
				voice_call.setVisibility(View.VISIBLE);
				break;
			case 3: // 通话接通
			
				ll_voice_control.setVisibility(View.VISIBLE);
				// The caller side hides the answer button; the callee keeps the button visibility
				// set in onClick.
				if(usernam_int == 0){
				btn_answer_call.setVisibility(View.GONE);				
				}
				//接通计时器
				timer.start();	  
				playerin.stop();
				playerin.reset();
				break;
			case 4: // 提示链接
				tv_call_state.setText(usernam_call_state);
				break;			
			case 20:
				voice_call.setVisibility(View.GONE);
				timer.cancel();
				chronometer.setText("");
				break;
			case 23:
				playerin.reset();
				break;
			}

		}
	}


}
