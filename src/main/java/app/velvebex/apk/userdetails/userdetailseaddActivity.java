/*
 * Loads my profile into an editable form and sends the edited fields back, both as member.php GET
 * requests run on worker threads. init and init_eadd keep the raw reply in jsomcontent and signal
 * dataHandler with 0 or 1. On the main thread, dataHandler either fills the form or, after a save,
 * finishes the screen. mainHandler drives the loading overlay and the login screen and reloads on
 * 10; it and mContext are static, so only the most recently created editor receives those
 * messages. Tapping the avatar picks a picture, which is saved to the cache folder and handed to
 * an upload task.
 */
package app.velvebex.apk.userdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.SelectPicPopupWindow;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.photo.saveBitmap;

import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits my profile: loads it (member.php act=userdetails, wadminused 0), saves it (act=eadd). A
 * new picture is chosen through SelectPicPopupWindow and uploaded by HttpMultipartPostus, which
 * then sends mainHandler 10 to reload.
 */
public class userdetailseaddActivity extends Activity implements View.OnClickListener {
	/**
	 * The worker threads and the main thread both post to it, but it handles every message on the
	 * main thread, where onCreate created it.
	 */
	public static MainHandler mainHandler;
	/**
	 * Set in onCreate; used for toasts, Picasso and the upload task.
	 */
	static Context mContext;
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * url_post is rebuilt by each request, and jsomcontent holds the last raw reply, whether from
	 * a load or a save.
	 */
	private String url_post, jsomcontent;
	private Message msg1;
	RoundImageView iv_member_logo;
	EditText ed_userd_contact, ed_userd_gender, ed_userd_area, ed_userd_age, ed_userd_constellation, ed_userd_ethnicgroup;
	TextView tv_title, list_title_bg;
	ImageView top_title_01;
	/**
	 * Session key appended to both the load and the save query.
	 */
	String wadmin = "";

	/** 0 fills the form, 1 shows the save reply, 10 (after an upload of my picture) reloads. */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Refetches the whole profile, so the new thumbnail replaces the old one and any
				// typed field is overwritten.
				init();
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because a window feature cannot be requested after content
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
		setContentView(R.layout.userdetails_eadd);
		mContext = this;
		mainHandler = new MainHandler();
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		list_title_bg.setVisibility(View.GONE);

		// The stored key takes precedence; ConfigInc.wadmin is used only when user_info has none.
		SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = user_info.getString("wadmin", "");
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("编辑资料");
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		top_title_01.setOnClickListener(this);
		iv_member_logo = (RoundImageView) findViewById(R.id.iv_member_logo);
		iv_member_logo.setOnClickListener(this);
		// Here text_index_eadd is the save button; on the profile screen it opens this editor.
		findViewById(R.id.text_index_eadd).setOnClickListener(this);

		ed_userd_contact = (EditText) findViewById(R.id.ed_userd_contact);
		ed_userd_gender = (EditText) findViewById(R.id.ed_userd_gender);
		ed_userd_area = (EditText) findViewById(R.id.ed_userd_area);
		ed_userd_age = (EditText) findViewById(R.id.ed_userd_age);
		ed_userd_constellation = (EditText) findViewById(R.id.ed_userd_constellation);
		ed_userd_ethnicgroup = (EditText) findViewById(R.id.ed_userd_ethnicgroup);
		// The form loads only here and on message 10, not on resume, so coming back from the
		// picture chooser leaves typed fields alone.
		init();
	}

	/** 0 shows the loading overlay, any other value hides it. */
	public void hprogress(int gonv) {
		// The AnimationDrawable cast needs animationIV to hold an animation drawable; the method
		// must run on the main thread.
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

	/** Loads my profile on a worker thread; dataHandler 0 fills the form. */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("member.php");
				url_post = url_post + "&act=" + "userdetails";
				// Always "0", because the editor loads only my own profile.
				url_post = url_post + "&wadminused=" + "0";
				url_post = url_post + "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** Saves the form's fields on a worker thread; dataHandler 1 shows the reply. */
	public void init_eadd() {
		// The fields are read here on the main thread before the worker starts, and the worker
		// sees only these final copies.
		final String contact = ed_userd_contact.getText().toString();
		final String gender = ed_userd_gender.getText().toString();
		final String area = ed_userd_area.getText().toString();
		final String age = ed_userd_age.getText().toString();
		final String constellation = ed_userd_constellation.getText().toString();
		final String ethnicgroup = ed_userd_ethnicgroup.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				try {
					url_post = InterfaceValues.createURL("member.php");
					url_post = url_post + "&act=" + "eadd";
					// Each value is URL-encoded as UTF-8 so that spaces, & and non-ASCII text
					// survive in the query; for example, "a b" becomes "a+b".
					url_post = url_post + "&contact=" + URLEncoder.encode(contact, "UTF-8");
					url_post = url_post + "&gender=" + URLEncoder.encode(gender, "UTF-8");
					url_post = url_post + "&area=" + URLEncoder.encode(area, "UTF-8");
					url_post = url_post + "&age=" + URLEncoder.encode(age, "UTF-8");
					url_post = url_post + "&constellation=" + URLEncoder.encode(constellation, "UTF-8");
					url_post = url_post + "&ethnicgroup=" + URLEncoder.encode(ethnicgroup, "UTF-8");
					url_post = url_post + "&wadmin=" + wadmin;
				} catch (Exception e) {
					e.printStackTrace();
				}
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				// 1 tells dataHandler that this reply answers a save, not a load.
				dataHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * One handler serves both requests, with msg.what 0 for a load and 1 for a save. Errors 0 and
	 * 2 are handled the same way for both, and the overlay is hidden first for every reply.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			msg1 = mainHandler.obtainMessage();
			msg1.what = 99;
			mainHandler.sendMessage(msg1);
			try {
				JSONObject jb = new JSONObject(jsomcontent);
				int error = jb.optInt("error");
				String cmsg = jb.optString("msg");
				if (error == 0) {
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
				} else if (error == 2) {
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					msg1 = mainHandler.obtainMessage();
					msg1.what = 100;
					mainHandler.sendMessage(msg1);
				} else if (msg.what == 1) {
					// Saved: back to the profile, which reloads when it shows again.
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A successful load reply (msg.what 0) fills the form, and gender goes in as
					// the raw text the server sent.
					ed_userd_contact.setText(jb.optString("contact"));
					ed_userd_gender.setText(jb.optString("gender"));
					ed_userd_area.setText(jb.optString("area"));
					ed_userd_age.setText(jb.optString("age"));
					ed_userd_constellation.setText(jb.optString("constellation"));
					ed_userd_ethnicgroup.setText(jb.optString("ethnicgroup"));
					String thumbnail = jb.optString("thumbnail");
					// An empty thumbnail keeps the picture already shown.
					if (!thumbnail.equals("")) {
						Picasso.with(mContext).load(thumbnail).resize(99, 99).centerInside().into(iv_member_logo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_title_01:
			finish();
			break;
		case R.id.iv_member_logo:
			// Opens the picture chooser; its answer arrives in onActivityResult.
			Intent intent = new Intent(this, SelectPicPopupWindow.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.text_index_eadd:
			init_eadd();
			break;
		}
	}

	/** SelectPicPopupWindow answers 1 with the picture (a Uri, or the camera's "data" Bitmap). */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chooser answers with result code 1 rather than RESULT_OK; any other code, or no
		// data, is ignored.
		if (resultCode == 1 && data != null) {
			Bitmap image = null;
			Uri mImageCaptureUri = data.getData();
			try {
				// A Uri is decoded through the content resolver; without one, the Bitmap in the
				// "data" extra is used instead.
				if (mImageCaptureUri != null) {
					image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
				} else if (data.getExtras() != null) {
					image = data.getExtras().getParcelable("data");
				}
				if (image != null) {
					// Writes the picture to the cache folder so the upload has a file path, for
					// example img_<millis>.jpg at JPEG quality 90.
					String path = saveBitmap.saveBitmap(mContext, image);
					HttpMultipartPostus post = new HttpMultipartPostus(mContext, path, wadmin, 1, 0);
					// Nothing reloads here; the form refreshes only when a message 10 later
					// reaches mainHandler.
					post.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
