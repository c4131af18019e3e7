/*
 * Loads the coin balance and up to three top-up packages, starts a WeChat payment for the chosen
 * one and confirms it once paid. Worker threads post 98 to show the overlay, store each reply in
 * the shared static jsomcontent and send dataHandler 0, 1 or 2; dataHandler posts 99 to hide the
 * overlay before parsing. mDatas holds the packages in the same order as the three scallop_title
 * cells, and selected indexes both, so a tap on a cell picks the package that init_add orders.
 * MainHandler handles 70 (confirm payment), 98, 99 and 100 (open loginActivity). onCreate has to
 * run first because it sets the static views, context and handlers.
 */
package app.velvebex.apk.personalcenter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.wxapi.Constant;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coin top-up. scallop.php act=index gives the balance and the packages (scallop_title1..3),
 * scallop_pay1 orders the chosen one (act=add) and hands it to WeChat pay. WXPayEntryActivity
 * sends 70 here when WeChat answers paid; the order is then confirmed (act=pay).
 */
public class scallopActivity extends Activity implements View.OnClickListener {
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * Static, like the handler, api and views, so the static dataHandler and on_select can use it.
	 */
	static Context mContext;
	public static MainHandler mainHandler;
	private static Message msg1;
	private static String url_post, jsomcontent;
	private static IWXAPI api;
	/**
	 * Read by the worker threads; taken from user_info or, when that is empty, from
	 * ConfigInc.wadmin.
	 */
	String wadmin = "";
	TextView tv_title, list_title_bg, end_title_bg;
	ImageView top_title_01;
	Button scallop_pay1;
	static TextView scallop_textViewx1;
	/**
	 * Three fixed cells, so at most three packages are shown; cell i shows mDatas entry i.
	 */
	static LinearLayout[] scallop_title = new LinearLayout[3];
	private LinearLayout end_buttom_1, end_buttom_2, end_buttom_3;

	/**
	 * Refilled on every index reply and kept in step with the cells.
	 */
	private static List<Recorder_scallop> mDatas = new ArrayList<Recorder_scallop>();
	/**
	 * Index 0 to 2 of the chosen cell; it can point past the end of mDatas, which the pay button
	 * checks.
	 */
	private static int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.scallop);
		mContext = this;
		mainHandler = new MainHandler();
		// Registers the app id with WeChat before any payment request.
		api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID);
		api.registerApp(Constant.WECHAT_APPID);

		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		end_title_bg.setVisibility(View.GONE);
		list_title_bg.setVisibility(View.GONE);

		SharedPreferences userInformation = getSharedPreferences("user_info", 0);
		String wadmins = userInformation.getString("wadmin", "");
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("贝壳充值");
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		top_title_01.setOnClickListener(this);

		scallop_textViewx1 = (TextView) findViewById(R.id.scallop_textViewx1);
		scallop_title[0] = (LinearLayout) findViewById(R.id.scallop_title1);
		scallop_title[1] = (LinearLayout) findViewById(R.id.scallop_title2);
		scallop_title[2] = (LinearLayout) findViewById(R.id.scallop_title3);
		// All cells start hidden; the index reply reveals one cell per package it returns.
		for (int i = 0; i < 3; i++) {
			scallop_title[i].setOnClickListener(this);
			scallop_title[i].setVisibility(View.GONE);
		}
		scallop_pay1 = (Button) findViewById(R.id.scallop_pay1);
		scallop_pay1.setOnClickListener(this);

		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// 3 highlights the third bottom tab.
		on_end(3);

		// Started after the views are bound, because the reply writes to them.
		init();
	}

	/** 0 shows the loading overlay, any other value hides it. */
	public void hprogress(int gonv) {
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

	/** Balance and packages: dataHandler 0. */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("scallop.php");
				url_post += "&act=index";
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** A new order for the chosen package: dataHandler 1 sends it to WeChat pay. */
	public void init_add() {
		// The package id is taken on the main thread before the thread starts, so a later tap on
		// another cell does not change this order.
		final String id = mDatas.get(selected).id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("scallop.php");
				url_post += "&act=add";
				url_post += "&id=" + id;
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/** After WeChat's paid answer: confirms the stored order, dataHandler 2. */
	public void init_pay() {
		SharedPreferences OrderInfo = getSharedPreferences("Order_info", 0);
		// Read from Order_info, which dataHandler case 1 wrote when the order was placed; "" if
		// nothing is stored.
		final String ordernumber = OrderInfo.getString("ordernumber", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("scallop.php");
				url_post += "&act=pay";
				url_post += "&ordernumber=" + ordernumber;
				// For example, order "N1" and wadmin "abc" add
				// "&act=pay&ordernumber=N1&wadmin=abc" to the base URL.
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(2);
			}
		}).start();
	}

	/** The chosen package cell is drawn in blue, the others white. */
	public static void on_select(int v) {
		// Any value is stored, but only 0 to 2 highlight a cell.
		selected = v;
		for (int i = 0; i < 3; i++) {
			scallop_title[i].setBackgroundColor(Color.parseColor(i == v ? "#bfefff" : "#ffffff"));
		}
	}

	/**
	 * 1, 2 or 3 marks that bottom tab with its active icon and #00c7fe text; any other value
	 * leaves all three grey.
	 */
	public void on_end(int gonv) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);
		end_title_11.setImageResource(gonv == 1 ? R.drawable.end_11 : R.drawable.end_1);
		end_title1.setTextColor(Color.parseColor(gonv == 1 ? "#00c7fe" : "#727272"));
		end_title_22.setImageResource(gonv == 2 ? R.drawable.end_22 : R.drawable.end_2);
		end_title2.setTextColor(Color.parseColor(gonv == 2 ? "#00c7fe" : "#727272"));
		end_title_33.setImageResource(gonv == 3 ? R.drawable.end_33 : R.drawable.end_3);
		end_title3.setTextColor(Color.parseColor(gonv == 3 ? "#00c7fe" : "#727272"));
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.top_title_01:
			finish();
			break;
		case R.id.scallop_title1:
			on_select(0);
			break;
		case R.id.scallop_title2:
			on_select(1);
			break;
		case R.id.scallop_title3:
			on_select(2);
			break;
		case R.id.scallop_pay1:
			// Orders only when the chosen cell has a package: with two packages and the third cell
			// selected, size 2 is not greater than 2 and nothing happens; before the first reply
			// the list is empty.
			if (mDatas.size() > selected) {
				init_add();
			}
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
		default:
			break;
		}
	}

	/** Parses the replies that the worker threads left in jsomcontent. */
	private static Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each reply hides the overlay first, even when parsing fails.
			msg1 = mainHandler.obtainMessage();
			msg1.what = 99;
			mainHandler.sendMessage(msg1);
			try {
				JSONObject jb = new JSONObject(jsomcontent);
				int error = jb.optInt("error");
				String cmsg = jb.optString("msg");
				switch (msg.what) {
				case 0:
					// Read before error is checked, so a reply without content throws, is only
					// logged, and shows nothing.
					JSONArray content_list = jb.getJSONArray("content");
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else if (error == 2) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
					} else {
						scallop_textViewx1.setText("我的贝壳: " + jb.optInt("scallop"));
						// Cleared before refilling so entry i matches cell i.
						mDatas.clear();
						// At most three entries are taken; any further packages in the reply are
						// ignored.
						for (int i = 0; i < content_list.length() && i < 3; i++) {
							JSONObject item = content_list.getJSONObject(i);
							mDatas.add(new Recorder_scallop(item.getString("id"), item.getString("title"),
									item.getString("money")));
							scallop_title[i].setVisibility(View.VISIBLE);
							((TextView) scallop_title[i].findViewById(R.id.textViewx1)).setText(item.getString("title"));
							((TextView) scallop_title[i].findViewById(R.id.textViewx2)).setText("¥" + item.getString("money"));
						}
						// The first cell is selected even when no package arrived; the pay
						// button's size check then blocks ordering.
						on_select(0);
					}
					break;
				case 1:
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else {
						// WXPayEntryActivity reads the order back; ordertid "1" is a VIP order.
						SharedPreferences OrderInfo = mContext.getSharedPreferences("Order_info", 0);
						// Saved before the payment starts so init_pay can read the order after
						// WeChat answers; this screen stores ordertid "2", while
						// membercentreActivity stores "1".
						OrderInfo.edit().putString("ordernumber", jb.getString("ordernumber"))
								.putString("ordertid", "2").commit();
						// getString throws on any missing field, and then the request is not sent.
						PayReq req = new PayReq();
						req.appId = jb.getString("appid");
						req.partnerId = jb.getString("partnerid");
						req.prepayId = jb.getString("prepayid");
						req.nonceStr = jb.getString("noncestr");
						req.timeStamp = jb.getString("timestamp");
						req.packageValue = jb.getString("package");
						req.sign = jb.getString("sign");
						api.sendReq(req);
					}
					break;
				case 2:
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					// error 1 marks a confirmed payment; the shown balance is replaced with the
					// one in the reply.
					if (error == 1) {
						scallop_textViewx1.setText("我的贝壳: " + jb.optInt("scallop"));
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Runs on the main thread, where onCreate created it; 70 starts init_pay after a payment, and
	 * 100 follows an error 2 reply.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 70:
				init_pay();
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

	/** One coin package of scallop.php act=index. */
	public static class Recorder_scallop {
		String id;
		String title;
		String money;

		public Recorder_scallop(String id, String title, String money) {
			super();
			this.id = id;
			this.title = title;
			this.money = money;
		}
	}
}
