/*
 * Shows one user's profile and fetches it again each time the screen resumes. onResume starts
 * init, which builds a member.php query from the session key and wadminused on a worker thread,
 * keeps the raw reply in jsomcontent and signals dataHandler. dataHandler parses the reply on the
 * main thread and fills the views. Both threads post to mainHandler, which shows or hides the
 * loading overlay (98, 99) and opens the login screen (100). The title and footer buttons either
 * start another screen or finish this one.
 */
package app.velvebex.apk.userdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.gift.giftsActivity;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile from member.php act=userdetails. Extra wadminused is the user ("0", none or my
 * own id: me), cwtid where it was opened from. Another user gets the gift button, I get the editor.
 */
public class userdetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * Both are looked up again by hprogress on each call rather than in onCreate, so they stay
	 * null until the first overlay message.
	 */
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * Instance fields (not static as in the sibling screens): profiles open on top of each other,
	 * and each one reloads its own user when it comes back.
	 */
	Context mContext;
	MainHandler mainHandler;
	/**
	 * url_post is rebuilt from scratch by each init. jsomcontent holds the last raw reply: the
	 * worker thread writes it and dataHandler reads it after message 0.
	 */
	private String url_post, jsomcontent;
	private Message msg1;
	private RoundImageView iv_member_logo;
	TextView tv_title, text_contact, text_id, text_age, text_area, text_constellation, text_ethnicgroups;
	TextView text_index_eadd, sendgift_button;
	TextView list_title_bg, end_title_bg;
	ImageView top_title_01;
	/**
	 * Session key sent as wadmin with every request; onCreate fills it.
	 */
	String wadmin = "";
	/**
	 * The user whose profile is shown, where "0" means my own; it helps decide whether the edit
	 * button or the gift button appears.
	 */
	String wadminused = "0";
	String cwtid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, because a window feature cannot be requested after content
		// is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.userdetails);
		mContext = this;
		mainHandler = new MainHandler();
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		list_title_bg.setVisibility(View.GONE);
		end_title_bg.setVisibility(View.GONE);

		// The stored key takes precedence; ConfigInc.wadmin is used only when user_info holds no
		// key or an empty one.
		SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = user_info.getString("wadmin", "");
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		// No wadminused extra (or a non-string one) means my own profile.
		Intent intent = getIntent();
		String wadminuseds = intent.getStringExtra("wadminused");
		wadminused = (wadminuseds == null || wadminuseds.equals("")) ? "0" : wadminuseds;
		// Null when the extra is absent; it is only forwarded to the gift screen.
		cwtid = intent.getStringExtra("cwtid");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人资料");
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		top_title_01.setOnClickListener(this);

		iv_member_logo = (RoundImageView) findViewById(R.id.iv_member_logo);
		text_contact = (TextView) findViewById(R.id.text_contact);
		text_id = (TextView) findViewById(R.id.text_id);
		text_age = (TextView) findViewById(R.id.text_age);
		text_area = (TextView) findViewById(R.id.text_area);
		text_constellation = (TextView) findViewById(R.id.text_constellation);
		text_ethnicgroups = (TextView) findViewById(R.id.text_ethnicgroups);
		text_index_eadd = (TextView) findViewById(R.id.text_index_eadd);
		sendgift_button = (TextView) findViewById(R.id.sendgift_button);
		text_index_eadd.setOnClickListener(this);
		sendgift_button.setOnClickListener(this);

		findViewById(R.id.end_buttom_1).setOnClickListener(this);
		findViewById(R.id.end_buttom_2).setOnClickListener(this);
		findViewById(R.id.end_buttom_3).setOnClickListener(this);
		// 0 matches no tab number, so all three tabs start grey.
		on_end(0);
	}

	/** 0 shows the loading overlay, any other value hides it. */
	public void hprogress(int gonv) {
		// The cast needs animationIV's drawable to be an AnimationDrawable. The method touches
		// views, so it is reached only through MainHandler on the main thread.
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		if (gonv == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}

	/** Fetches the profile on a worker thread; dataHandler 0 shows it. */
	public void init() {
		// HttpGetShow blocks, so the request runs off the main thread; views are touched only
		// later, in dataHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				// 98 goes through mainHandler so that the overlay is shown on the main thread.
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("member.php");
				url_post = url_post + "&act=" + "userdetails";
				// Example: wadminused "0" and key k give the query
				// ...&act=userdetails&wadminused=0&wadmin=k.
				url_post = url_post + "&wadminused=" + wadminused;
				url_post = url_post + "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				// jsomcontent is assigned before this send, so dataHandler reads this request's
				// reply.
				dataHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, the
	 * main thread, where it may touch views.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				msg1 = mainHandler.obtainMessage();
				// The overlay is hidden before parsing, so it goes away whatever the reply holds.
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
				try {
					JSONObject jb = new JSONObject(jsomcontent);
					int error = jb.optInt("error");
					String cmsg = jb.optString("msg");
					// Errors 0 and 2 are failures shown as the server's msg, and 2 also opens
					// login. Any other value, such as 1, is a profile to display.
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else if (error == 2) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
					} else {
						String thumbnail = jb.optString("thumbnail");
						int gender = jb.optInt("gender");
						text_contact.setText(jb.optString("contact"));
						text_id.setText("id:" + jb.optString("id"));
						text_age.setText(jb.optString("age"));
						text_area.setText(jb.optString("area"));
						text_constellation.setText(jb.optString("constellation"));
						text_ethnicgroups.setText(jb.optString("ethnicgroup"));
						// A gender other than 1 or 2 keeps the layout's icon and background.
						if (gender == 1) {
							Drawable Left = mContext.getResources().getDrawable(R.drawable.member_09_1);
							// setCompoundDrawables draws using the drawable's own bounds, so
							// without setBounds the icon would have zero size.
							Left.setBounds(0, 0, Left.getMinimumWidth(), Left.getMinimumHeight());
							text_age.setCompoundDrawables(Left, null, null, null);
							text_age.setBackgroundResource(R.drawable.count_member_1);
						}
						if (gender == 2) {
							Drawable Left = mContext.getResources().getDrawable(R.drawable.member_09_2);
							Left.setBounds(0, 0, Left.getMinimumWidth(), Left.getMinimumHeight());
							text_age.setCompoundDrawables(Left, null, null, null);
							text_age.setBackgroundResource(R.drawable.count_member_6);
						}
						if (!thumbnail.equals("")) {
							// resize(99, 99) with centerInside scales the picture to fit within 99
							// by 99 pixels and keeps its aspect ratio.
							Picasso.with(mContext).load(thumbnail).resize(99, 99).centerInside().into(iv_member_logo);
						}
						// My own profile: wadminused "0", or the user whose chat name I signed in with.
						String user = mContext.getSharedPreferences("user_imfo", Context.MODE_PRIVATE).getString("user", "");
						boolean me = wadminused.equals("0") || (!user.equals("") && user.equals(jb.optString("user")));
						text_index_eadd.setVisibility(me ? View.VISIBLE : View.GONE);
						sendgift_button.setVisibility(me ? View.GONE : View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);
				}
				break;
			}
		}
	};

	/** 98 shows the overlay, 99 hides it, 100 opens loginActivity. */
	public class MainHandler extends Handler {
		/**
		 * An inner class, so it calls this activity's hprogress and startActivity; it is created
		 * in onCreate and therefore runs on the main thread.
		 */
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
				// Login opens on top of this screen, and this screen is not finished.
				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);
				break;
			}
		}
	}

	/** The bottom tab whose number (1 to 3) equals gonv is blue, the others grey. */
	public void on_end(int gonv) {
		// The four arrays are parallel, and index i is tab i + 1. Example: on_end(2) gives index 1
		// the end_22 icon and #00c7fe, while the other two tabs get end_1 and end_3 in grey.
		int[] icons = { R.id.end_title_11, R.id.end_title_22, R.id.end_title_33 };
		int[] titles = { R.id.end_title1, R.id.end_title2, R.id.end_title3 };
		int[] on = { R.drawable.end_11, R.drawable.end_22, R.drawable.end_33 };
		int[] off = { R.drawable.end_1, R.drawable.end_2, R.drawable.end_3 };
		for (int i = 0; i < 3; i++) {
			((ImageView) findViewById(icons[i])).setImageResource(gonv == i + 1 ? on[i] : off[i]);
			((TextView) findViewById(titles[i])).setTextColor(Color.parseColor(gonv == i + 1 ? "#00c7fe" : "#727272"));
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.top_title_01:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.text_index_eadd:
			// The editor starts with no extras because it only ever edits my own profile.
			intent = new Intent(mContext, userdetailseaddActivity.class);
			startActivity(intent);
			break;
		case R.id.sendgift_button:
			intent = new Intent(mContext, giftsActivity.class);
			// The gift screen receives the same user and origin this screen was opened with.
			intent.putExtra("wadminused", wadminused);
			intent.putExtra("cwtid", cwtid);
			startActivity(intent);
			break;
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
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads on every return, so the editor's changes show here.
		init();
	}
}
