/*
 * Loads the member's VIP state and plans, starts a WeChat payment for a chosen plan and confirms
 * it once paid. Each request runs on its own thread, which posts 98 to show the overlay, writes
 * the reply into the shared static jsomcontent and then sends dataHandler 0, 1 or 2 according to
 * the request. dataHandler posts 99 to hide the overlay before parsing. MainHandler handles 70
 * (confirm payment), 98, 99 and 100 (open loginActivity). onCreate sets the static views, context
 * and handlers, so it has to run before any request or reply.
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
import android.view.LayoutInflater;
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
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.wxapi.Constant;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP centre. membercentre.php act=index gives the VIP state and the plans (membercentre_item rows
 * in linear_listview), imageView11 orders the chosen plan (act=add, ordertid "1") and hands it to
 * WeChat pay. WXPayEntryActivity sends 70 here when WeChat answers paid; the order is then
 * confirmed (act=pay) and user_vipadmin/vipadmin becomes "1".
 */
public class membercentreActivity extends Activity implements View.OnClickListener {
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * Static, like the handler, api and views below, so the static dataHandler and on_select can
	 * reach it.
	 */
	static Context mContext;
	public static MainHandler mainHandler;
	private static Message msg1;
	private static String url_post, jsomcontent;
	/**
	 * Created and registered in onCreate; dataHandler case 1 hands the PayReq to it.
	 */
	private static IWXAPI api;
	/**
	 * Read by the worker threads; taken from user_info or, when that is empty, from
	 * ConfigInc.wadmin.
	 */
	String wadmin = "";
	TextView tv_title, list_title_bg, end_title_bg;
	ImageView top_title_01, imageView11;
	static TextView text_vipadmin;
	static LinearLayout linear_listview;
	private LinearLayout end_buttom_1, end_buttom_2, end_buttom_3;
	/**
	 * The chosen plan id; "" means no plan is chosen, and imageView11 does nothing until one is.
	 */
	private static String planid = "";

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
		setContentView(R.layout.membercentre);
		mContext = this;
		mainHandler = new MainHandler();
		// The app id must be registered before sendReq can reach WeChat.
		api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID);
		api.registerApp(Constant.WECHAT_APPID);

		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		end_title_bg.setVisibility(View.GONE);
		list_title_bg.setVisibility(View.GONE);

		SharedPreferences userInformation = getSharedPreferences("user_info", 0);
		String wadmins = userInformation.getString("wadmin", "");
		// The preference stays empty until a sign-in saves it; in that case the global value set
		// by loginActivity is used.
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("会员中心");
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		top_title_01.setOnClickListener(this);

		text_vipadmin = (TextView) findViewById(R.id.text_vipadmin);
		linear_listview = (LinearLayout) findViewById(R.id.linear_listview);
		imageView11 = (ImageView) findViewById(R.id.imageView11);
		imageView11.setOnClickListener(this);

		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// 3 highlights the third bottom tab and greys the other two.
		on_end(3);

		// Started last because the reply writes to text_vipadmin and linear_listview, which must
		// be bound first.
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

	/** VIP state and plans: dataHandler 0. */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("membercentre.php");
				url_post += "&act=index";
				// For example, wadmin "abc" gives the createURL("membercentre.php") result
				// followed by "&act=index&wadmin=abc".
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** A new VIP order for the chosen plan: dataHandler 1 sends it to WeChat pay. */
	public void init_add() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("membercentre.php");
				url_post += "&act=add";
				// planid comes from on_select; onClick calls this method only when planid is
				// non-empty.
				url_post += "&id=" + planid;
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/** After WeChat's paid answer: confirms the stored order, dataHandler 2. */
	public void init_pay() {
		// Read on the main thread before the worker starts; dataHandler case 1 wrote it when the
		// order was placed, and "" is sent if nothing is stored.
		SharedPreferences OrderInfo = getSharedPreferences("Order_info", 0);
		final String ordernumber = OrderInfo.getString("ordernumber", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("membercentre.php");
				url_post += "&act=pay";
				url_post += "&ordernumber=" + ordernumber;
				url_post += "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(2);
			}
		}).start();
	}

	/** The chosen plan row (tag = plan id) is drawn in blue, the others white. */
	public static void on_select(String id) {
		planid = id;
		for (int i = 0; i < linear_listview.getChildCount(); i++) {
			View row = linear_listview.getChildAt(i);
			row.setBackgroundColor(Color.parseColor(row.getTag().equals(id) ? "#bfefff" : "#ffffff"));
		}
	}

	public static void on_vip(int vipadmin, String viptime) {
		// Only vipadmin 1 shows the expiry date; any other value, including 0 from a missing
		// field, shows the non-member text.
		text_vipadmin.setText(vipadmin == 1 ? "VIP会员  到期: " + viptime : "您还不是VIP会员");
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
		case R.id.imageView11:
			if (!planid.equals("")) {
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
			// Every reply hides the overlay first, so the overlay also disappears when parsing
			// fails.
			msg1 = mainHandler.obtainMessage();
			msg1.what = 99;
			mainHandler.sendMessage(msg1);
			try {
				JSONObject jb = new JSONObject(jsomcontent);
				int error = jb.optInt("error");
				String cmsg = jb.optString("msg");
				switch (msg.what) {
				case 0:
					// Read before error is checked, so a reply without a content array throws
					// here, is only logged, and no message is shown even for an error reply.
					JSONArray content_list = jb.getJSONArray("content");
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else if (error == 2) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendMessage(msg1);
					} else {
						on_vip(jb.optInt("vipadmin"), jb.optString("viptime"));
						// Old rows are removed so a reload does not append duplicates.
						linear_listview.removeAllViews();
						for (int i = 0; i < content_list.length(); i++) {
							JSONObject item = content_list.getJSONObject(i);
							View row = LayoutInflater.from(mContext).inflate(R.layout.membercentre_item, linear_listview, false);
							// The tag carries the plan id that on_select and the row's click
							// listener compare against.
							row.setTag(item.getString("id"));
							((TextView) row.findViewById(R.id.textViewx1)).setText(item.getString("title"));
							((TextView) row.findViewById(R.id.textViewx2)).setText("¥" + item.getString("money"));
							row.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									on_select(v.getTag().toString());
								}
							});
							linear_listview.addView(row);
						}
						// The first plan is preselected so the order button works at once; an
						// empty list leaves planid unchanged.
						if (content_list.length() > 0) {
							on_select(content_list.getJSONObject(0).getString("id"));
						}
					}
					break;
				case 1:
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else {
						// WXPayEntryActivity reads the order back; ordertid "1" is a VIP order.
						SharedPreferences OrderInfo = mContext.getSharedPreferences("Order_info", 0);
						// The order number is saved before the payment starts so init_pay can read
						// it after WeChat answers.
						OrderInfo.edit().putString("ordernumber", jb.getString("ordernumber"))
								.putString("ordertid", "1").commit();
						// Every field comes from the reply; getString throws on any missing one,
						// and in that case nothing is sent to WeChat.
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
					// error 1 marks a confirmed payment: the local VIP flag becomes "1" and the
					// status line shows the new expiry.
					if (error == 1) {
						// AudioActivity reads the VIP flag from here.
						SharedPreferences uservipadmin = mContext.getSharedPreferences("user_vipadmin", 0);
						uservipadmin.edit().putString("vipadmin", "1").commit();
						on_vip(1, jb.optString("viptime"));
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
	 * Runs on the main thread, where onCreate created it; 70 is the payment result, 98 and 99
	 * toggle the overlay, and 100 follows an error 2 reply.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 70:
				// init_pay reads Order_info here on the main thread, then starts its own worker.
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
}
