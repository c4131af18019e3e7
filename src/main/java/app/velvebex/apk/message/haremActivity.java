/*
 * Shows a server-fetched list of entries and lets the user open a chat with one of them or pick an
 * option from an overlay panel. onResume posts 4 to MainHandler, which clears the rows, starts
 * init (a worker thread that GETs bottle.php with act=harem) and attaches the adapter. The worker
 * hands the raw reply to the static dataHandler, which hides the spinner, parses the JSON and, for
 * an error value other than 0 or 2, stores the "content" array in the static content_list and
 * posts 0; case 0 builds Recorder_ha rows and then posts 1 to load thumbnails into the visible
 * rows. The handlers share their state through static fields (mainHandler, mContext, content_list,
 * adminthumbnail, msg1), so mainHandler must be created in onCreate before any worker posts to it.
 * Picks in the overlay panel go to init_xiaoyaopavilion, whose reply is shown as a toast before
 * the list reloads through message 4.
 */
package app.velvebex.apk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class haremActivity extends Activity implements OnClickListener{

	/**
	 * Static so that worker threads and the static dataHandler can reach the UI; it is only
	 * assigned in onCreate, so it must exist before init or init_xiaoyaopavilion run.
	 */
	public static MainHandler mainHandler;
	TextView tv_title;
	private ListView mListView;
	Recorder_ha Recorder_ha;
	private List<Recorder_ha> mDatas = new ArrayList<Recorder_ha>();
	private LinearLayout dynamic_top_1;
	private LinearLayout dynamic_top_2;
	private LinearLayout dynamic_top_3;
	private LinearLayout end_buttom_1;
	private LinearLayout end_buttom_2;
	private LinearLayout end_buttom_3;
	/**
	 * Static because dataHandler is static and has no activity reference of its own; it uses
	 * mContext to show toasts.
	 */
	static Context mContext;
	static Context appContext;
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * Holds the reply that dataHandler is currently parsing; it is overwritten by each message it
	 * handles.
	 */
	private static String jsomcontent;
	/**
	 * The last parsed "content" array; case 0 builds mDatas from it in index order, and case 1
	 * reads it by adapter position, so row i of mDatas and entry i here describe the same item.
	 */
	private static JSONArray content_list;
	/**
	 * Shared slot for outgoing messages; every post obtains a fresh Message first, so this field
	 * only ever holds the most recent one.
	 */
	private static Message msg1;
	ImageView top_title_01;
	TextView list_title_bg;
	TextView end_title_bg;
	private ArrayAdapter<Recorder_ha> mAdapter;
	/**
	 * Starts at 5 and is replaced by the length of each received list in case 0.
	 */
	private static int content_list_int = 5;
	/**
	 * Login name appended to every request URL; onCreate fills it from preferences or from the
	 * ConfigInc fallback.
	 */
	String wadmin = "";
	/**
	 * Taken from each list reply and passed to AudioActivity as an extra when a row is tapped.
	 */
	static String adminthumbnail;
	/**
	 * Sent as the receiveusers parameter of every eadd request.
	 */
	static String statusno = "0";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below; requesting a window feature after content is
		// added throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On Lollipop and later, content is laid out behind the status and navigation bars.
		// DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar colours to take effect,
		// and the translucent flags are cleared because they would override those colours.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);

		}
		setContentView(R.layout.harem);

		mContext = this;
		appContext = this;
		// Created here on the main thread so its messages run there; onResume posts message 4 to
		// it straight after onCreate.
		mainHandler = new MainHandler();

		list_title_bg = (TextView)findViewById(R.id.list_title_bg);
		end_title_bg = (TextView)findViewById(R.id.end_title_bg);
		
		// Both spacer views end up hidden whether or not a navigation bar is detected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
			end_title_bg.setVisibility(android.view.View.GONE);
			list_title_bg.setVisibility(android.view.View.GONE);
        } else {
        	end_title_bg.setVisibility(android.view.View.GONE);
        	list_title_bg.setVisibility(android.view.View.GONE);
            //不存在虚拟按键
        }
		
		// A non-empty "wadmin" stored in "user_info" wins; a missing or empty value falls back to
		// ConfigInc.wadmin.
		SharedPreferences getSharedPreferences = this.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String wadmins = getSharedPreferences.getString("wadmin", "");
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("逍遥阁");
		mListView = (ListView) findViewById(R.id.id_listview);
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.dynamic_03);
		top_title_01.setImageBitmap(bm);
		top_title_01.setOnClickListener(this);
		
		end_buttom_1 = (LinearLayout)findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout)findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout)findViewById(R.id.end_buttom_3);
		
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		
		// Highlights the second item of the bottom bar and, further down, of the top bar, the
		// items that lead back to this screen.
		on_end(2);
		
		dynamic_top_1 = (LinearLayout)findViewById(R.id.dynamic_top_1);
		dynamic_top_2 = (LinearLayout)findViewById(R.id.dynamic_top_2);
		dynamic_top_3 = (LinearLayout)findViewById(R.id.dynamic_top_3);
		
		dynamic_top_1.setOnClickListener(this);
		dynamic_top_2.setOnClickListener(this);
		dynamic_top_3.setOnClickListener(this);
		
		on_dynamic_top(2);
	}

	/**
	 * Starts from the framework boolean config_showNavigationBar, then lets the system property
	 * qemu.hw.mainkeys override it: "1" means hardware keys and gives false, "0" gives true. Any
	 * other value, or a reflection failure, keeps the resource value; for example, resource true
	 * with property "1" returns false.
	 */
	public boolean checkDeviceHasNavigationBar() {  
        boolean hasNavigationBar = false;  
        Resources rs = getResources();  
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
        if (id > 0) {  
            hasNavigationBar = rs.getBoolean(id);  
        }  
        try {  
            // SystemProperties is a hidden platform class, so it is reached by reflection; get is
            // static, which is why the class object can be passed as the receiver.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");  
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
	
	/**
	 * The adapter wraps the shared mDatas list itself, so rows that case 0 adds later appear once
	 * notifyDataSetChanged is called. Case 4 calls this right after starting init, so the adapter
	 * is in place before the reply is handled on the main thread.
	 */
	private void setListViewAdapter() {
		mAdapter = new haremAdapter(mContext, mDatas);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				View view1 = mListView.getChildAt(position);
				if (view != null) {
					// position indexes mDatas directly. The row's admin value (the "permissions"
					// field) becomes receiveusers, and the chat opens with chatid "0" and the
					// admin thumbnail from the last reply.
					String receiveusers = mDatas.get(position).getAdmin();
					String receiveusersthumbnail = mDatas.get(position).getFilePath();
					Intent intent = new Intent(mContext, AudioActivity.class);
					intent.putExtra("receiveusers", receiveusers);
					intent.putExtra("chatid", "0");
					intent.putExtra("adminthumbnail", adminthumbnail);
					intent.putExtra("receiveusersthumbnail", receiveusersthumbnail);
					intent.putExtra("chatid", "0");
					startActivity(intent);
				}
			}
		});
		// On each finger release, posts 1 so that thumbnails load for whatever rows are now on
		// screen. It returns false so the ListView still scrolls and still delivers item clicks.
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					msg1 = mainHandler.obtainMessage();
					msg1.what = 1;
					mainHandler.sendMessage(msg1);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 0 shows the overlay and starts its frame animation; any other value hides it and stops the
	 * animation. The views are looked up again on every call, and cases 98 and 99 map to 0 and 1.
	 */
	public void hprogress(int o) {
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		// Requires the drawable set on animationIV to be an AnimationDrawable; any other drawable
		// makes this cast throw ClassCastException.
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		if (o == 0) {
			progress.setVisibility(android.view.View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(android.view.View.GONE);
			animationDrawable.stop();
		}
	}

	Html.ImageGetter imageGetter = new	Html.ImageGetter() {
        @Override
       public Drawable getDrawable(String source) {
           // Each img source in the decoded content is a drawable resource id written as a
           // decimal integer. Any other source gets the generic image (null).
           int id;
           try {
               id = Integer.parseInt(source);
           } catch (NumberFormatException e) {
               return null;
           }
           //根据id从资源文件中获取图片对象
           Drawable d = getResources().getDrawable(id);
           // A drawable's bounds start empty, so without this line the image span would draw
           // nothing; the bounds are set to the drawable's own size.
           d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
          return d;
      
       }
   };
	/**
	 * Posts 98 to show the spinner, builds the list URL, makes a blocking GET on the worker thread
	 * and hands the reply string to dataHandler as message 0.
	 */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				String url_post = InterfaceValues.createURL("bottle.php");
				url_post = url_post + "&act=harem";
				url_post = url_post + "&wadmin=" + wadmin;
				// The reply travels in msg.obj, so dataHandler parses exactly this request's text.
				dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();
	}

	/**
	 * Runs on the main thread. 0 builds the rows, 1 loads thumbnails for the visible rows, 4
	 * reloads the list, 5 opens the option panel, 98 and 99 show and hide the spinner, and 100
	 * opens the login screen.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				content_list_int = content_list.length();
				// The reply replaces the rows, so two overlapping loads do not list them twice.
				mDatas.clear();
				try {
					for (int i = 0; i < content_list.length(); i++) {
						JSONObject item = content_list.getJSONObject(i);
						String filePath = item.getString("thumbnail");
						String content_time = item.getString("eaddtime");
						
						String content = item.getString("content");
						
						// The stored content stays as received; only this converted copy is parsed
						// as HTML for display.
						String contentx = AudioActivity.un_edcontent(content);
						
						String name = item.getString("contact");
						// The "permissions" field becomes the record's admin, which is the value a
						// row tap opens the chat with.
						String admin = item.getString("permissions");
						String status = item.getString("status");
						// img tags are turned into drawables by imageGetter above; with a null tag
						// handler, tags that Html does not know are ignored.
						Spanned  contenthtml = Html.fromHtml(contentx, imageGetter, null);
						Recorder_ha = new Recorder_ha(admin, filePath, content_time, content,
								name, status,contenthtml);
						mDatas.add(Recorder_ha);
					}
					// After the adapter refresh, posts 1 so thumbnails load for the visible rows.
					// A JSONException on any item ends the loop, keeping the rows added before it,
					// and skips both the refresh and the thumbnail pass.
					mAdapter.notifyDataSetChanged();
					msg1 = mainHandler.obtainMessage();
					msg1.what = 1;
					mainHandler.sendMessage(msg1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// Example: with first 3 and last 7, i runs from 3 to 8 and child indexes from 0 to
				// 5; getChildAt returns null past the last child, so the extra step is skipped by
				// the null check.
				int listViewtop = mListView.getFirstVisiblePosition();
				int listViewend = mListView.getLastVisiblePosition();
				for (int i = listViewtop; i <= listViewend + 1; i++) {
					// child views are indexed from the first visible position
					View view1 = mListView.getChildAt(i - listViewtop);
					if (view1 != null) {
						try {
							TextView list_item_time = (TextView) view1.findViewById(R.id.list_item_time);
						
							RoundImageView list_item_img = (RoundImageView) view1.findViewById(R.id.list_item_img);
							JSONObject item = content_list.getJSONObject(i);
							String filePath = item.getString("thumbnail");
							if (!filePath.equals("")) {
								// Picasso loads the image in the background and scales it to fit
								// inside 60x60 while keeping its aspect ratio; an empty path
								// leaves the view's current image.
								Picasso.with(mContext).load(filePath).resize(60, 60).centerInside().into(list_item_img);
							}
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 4:
				// onResume and every eadd request post this message, so the list is fetched again
				// on each return to the screen and after each change.
				int size = mDatas.size();
				if (size > 0) {
					mDatas.clear();
					mAdapter.notifyDataSetChanged();
				}
				init();
				setListViewAdapter();
				break;
			case 5:
				// Opens the panel in mode 0 with a comma-separated list of labels; the third
				// argument becomes the cancel button's text, and the position of the picked label
				// is sent as vtypeid.
				checkprompt(0, "皇后,贵妃,淑妃,德妃,贤妃,宸妃,贵仪,贵容,淑仪,淑容,顺仪,顺容,婉仪,婉容,昭仪,昭容,昭媛,修仪,修容,修媛,充仪,充容,充媛,婕妤,美人,才人", "请选择逍遥阁地位", 0);
				break;
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			case 100:
				// Reached when a list reply carries error 2.
				Intent intentOne = new Intent(mContext,
						loginActivity.class);
				startActivity(intentOne);
				break;
			}

		}

	}

	/**
	 * Each worker thread hands its reply over with the message it posts here; the handler keeps
	 * it in jsomcontent while it handles it, so overlapping requests keep their own replies.
	 */
	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The spinner is hidden before parsing, so it goes away even when the reply fails
				// to parse.
				jsomcontent = (String) msg.obj;
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
				try {
					try {
						JSONObject jsonObject = new JSONObject(jsomcontent);
						// optInt gives 0 when "error" is missing or not a number, so a reply
						// without it takes the toast-only branch; optString likewise gives "" for
						// a missing "msg" or "adminthumbnail".
						int error = jsonObject.optInt("error");
						String cmsg = jsonObject.optString("msg");
						adminthumbnail = jsonObject.optString("adminthumbnail");
						// error 0 and error 2 only show the server message, and 2 also posts 100.
						// Every other error value reads "content" into content_list and posts 0,
						// which builds the list from it.
						if (error == 0) {
							Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						} else if (error == 2) {
							Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
							msg1 = mainHandler.obtainMessage();
							msg1.what = 100;
							mainHandler.sendMessage(msg1);
						} else {
							// getJSONArray throws if "content" is missing or not an array; the
							// catch below then only prints the error, no 0 is posted, and the list
							// stays as it was.
							content_list = jsonObject.getJSONArray("content");
							msg1 = mainHandler.obtainMessage();
							msg1.what = 0;
							mainHandler.sendMessage(msg1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
				}
				break;
			case 4:
				// Reply to an eadd request. The spinner is hidden and the server's "msg" is shown
				// as a toast whatever the error value is.
				jsomcontent = (String) msg.obj;
				try {
					try {
						msg1 = mainHandler.obtainMessage();
						msg1.what = 99;
						mainHandler.sendMessage(msg1);
						JSONObject jsonObject = new JSONObject(jsomcontent);
						jsonObject.optInt("error");
						String cmsg = jsonObject.optString("msg");
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Only runtime failures other than JSONException reach this branch; they hide
					// the spinner and show a generic retry toast.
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
	 * One list row: the raw fields from the reply, the HTML-parsed content used for display, and
	 * admin, which holds the reply's "permissions" value.
	 */
	public static class Recorder_ha {

		public void setContenthtml(Spanned contenthtml) {
			this.contenthtml = contenthtml;
		}

		public Spanned getContenthtml() {
			return contenthtml;
		}
		String admin;
		String filePath;
		String content_time;
		String content;
		String name;
		String status;
		Spanned contenthtml;
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAdmin() {
			return admin;
		}

		public void setAdmin(String admin) {
			this.admin = admin;
		}

		public String getContent_Time() {
			return content_time;
		}

		public void setContent_Time(String content_time) {
			this.content_time = content_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * Stores all seven values exactly as given, with no checks for null.
		 */
		public Recorder_ha(String admin, String filePath, String content_time,
				String content, String name, String status,Spanned contenthtml) {
			super();
			this.admin = admin;
			this.filePath = filePath;
			this.content_time = content_time;
			this.content = content;
			this.name = name;
			this.status = status;
			this.contenthtml = contenthtml;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/**
	 * Posting 4 here means the list is fetched on first display and again every time the screen
	 * returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		msg1 = mainHandler.obtainMessage();
		msg1.what = 4;
		mainHandler.sendMessage(msg1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Item v (1 to 3) gets the accent colour and the selected background, and the others get grey;
	 * any other v greys all three.
	 */
	public void on_dynamic_top(int v) {

		TextView dynamic_title1 = (TextView) findViewById(R.id.dynamic_title1);
		TextView dynamic_title2 = (TextView) findViewById(R.id.dynamic_title2);
		TextView dynamic_title3 = (TextView) findViewById(R.id.dynamic_title3);

		if (v == 1) {
			dynamic_title1.setTextColor(Color.parseColor("#00c7fe"));
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic_ok);
		} else {
			dynamic_title1.setTextColor(Color.parseColor("#727272"));
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic);
		}
		if (v == 2) {
			dynamic_title2.setTextColor(Color.parseColor("#00c7fe"));
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic_ok);
		} else {
			dynamic_title2.setTextColor(Color.parseColor("#727272"));
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic);
		}
		if (v == 3) {
			dynamic_title3.setTextColor(Color.parseColor("#00c7fe"));
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic_ok);

		} else {
			dynamic_title3.setTextColor(Color.parseColor("#727272"));
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic);
		}
	}

	/**
	 * Works the same way as on_dynamic_top for the bottom bar, but also swaps each item's icon
	 * between its selected and plain image.
	 */
	public void on_end(int v) {

		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);

		if (v == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if (v == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));

		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if (v == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));

		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}

	/**
	 * Each bar item starts an activity, including this one for the current tabs, which puts a new
	 * instance on top of the current one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end_buttom_1:
			Intent intent = new Intent(mContext,homeActivity.class);
			startActivity(intent);
			break;
		case R.id.end_buttom_2:
			Intent intent1 = new Intent(mContext,haremActivity.class);
			startActivity(intent1);
			break;
		case R.id.end_buttom_3:
			Intent intent2 = new Intent(mContext,memberActivity.class);
			startActivity(intent2);
			break;
		case R.id.dynamic_top_1:
			Intent intent3 = new Intent(mContext,messageActivity.class);
			startActivity(intent3);
			break;
		case R.id.dynamic_top_2:
			Intent intent4 = new Intent(mContext,haremActivity.class);
			startActivity(intent4);
			break;
		case R.id.dynamic_top_3:
			Intent intent5 = new Intent(mContext,dynamicActivity.class);
			startActivity(intent5);
			break;
		case R.id.top_title_01:
			Intent intent6 = new Intent(mContext,announcementActivity.class);
			startActivity(intent6);
			break;
		}
	}
	
	
	/**
	 * Shows the promptbottle overlay. xutid chooses which content section is visible, cotent
	 * labels the cancel button, and xcotent 0 fills the list with one button per comma-separated
	 * piece of content and turns the confirm button into a typeid 3 request.
	 */
	public void checkprompt(int xutid, String content, String cotent,
			int xcotent) {
		final FrameLayout promptbottle = (FrameLayout) findViewById(R.id.promptbottle);
		promptbottle.setVisibility(android.view.View.VISIBLE);
		Button cancel_prompt_bottle = (Button) findViewById(R.id.cancel_prompt_bottle);
		cancel_prompt_bottle.setText(cotent);
		cancel_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptbottle.setVisibility(android.view.View.GONE);
			}
		});
		LinearLayout content_prompt_bottle_1 = (LinearLayout) findViewById(R.id.content_prompt_bottle_1);
		LinearLayout content_prompt_bottle_2 = (LinearLayout) findViewById(R.id.content_prompt_bottle_2);
		LinearLayout content_prompt_bottle_3 = (LinearLayout) findViewById(R.id.content_prompt_bottle_3);
		LinearLayout content_prompt_bottle_list = (LinearLayout) findViewById(R.id.content_prompt_bottle_list);
		LinearLayout deteend_prompt_bottle = (LinearLayout) findViewById(R.id.deteend_prompt_bottle);

		// xutid 0 shows section 1 and hides deteend; 1 or 2 shows its own section together with
		// deteend; any other value hides all three sections.
		if (xutid == 0) {
			deteend_prompt_bottle.setVisibility(android.view.View.GONE);
			content_prompt_bottle_1.setVisibility(android.view.View.VISIBLE);
		} else {
			content_prompt_bottle_1.setVisibility(android.view.View.GONE);
		}
		if (xutid == 1) {
			deteend_prompt_bottle.setVisibility(android.view.View.VISIBLE);
			content_prompt_bottle_2.setVisibility(android.view.View.VISIBLE);
		} else {
			content_prompt_bottle_2.setVisibility(android.view.View.GONE);
		}
		if (xutid == 2) {
			deteend_prompt_bottle.setVisibility(android.view.View.VISIBLE);
			content_prompt_bottle_3.setVisibility(android.view.View.VISIBLE);
		} else {
			content_prompt_bottle_3.setVisibility(android.view.View.GONE);
		}
		Button content_prompt_bottle_txt = (Button) findViewById(R.id.content_prompt_bottle_txt);
		EditText content_prompt_bottle_ed = (EditText) findViewById(R.id.content_prompt_bottle_ed);
		if (xutid == 1) {
			content_prompt_bottle_txt.setText(content);
		} else {
			content_prompt_bottle_txt.setText("");
		}
		if (xutid == 3) {
			content_prompt_bottle_ed.setText("");
		} else {
			content_prompt_bottle_ed.setText("");
		}
		if (xcotent == 0) {

			// Example: "a,b,c" gives three buttons tagged 0 to 2, and tapping "b" sends typeid 4
			// with vtypeid "1". The list is emptied first, so opening the panel again does not add
			// duplicate buttons.
			String temp[] = content.split(",");
			content_prompt_bottle_list.removeAllViews();
			for (int i = 0; i < temp.length; i++) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = layoutInflater.inflate(R.layout.prompt_item, null);
				Button paybottle_item01 = (Button) view
						.findViewById(R.id.paybottle_item01);
				view.setTag(i);
				paybottle_item01.setTag(i);
				paybottle_item01.setText("" + temp[i].toString());
				// The anonymous listener can only capture a final or effectively final local, and
				// i changes on every pass, so its value is copied here.
				final int ca = i;
				paybottle_item01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						init_xiaoyaopavilion("4", "" + ca);
						promptbottle.setVisibility(android.view.View.GONE);
					}
				});
				content_prompt_bottle_list.addView(view);
			}
		}

		Button determine_prompt_bottle = (Button) findViewById(R.id.determine_prompt_bottle);
		determine_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (xcotent == 0) {
					init_xiaoyaopavilion("3", "0");
					promptbottle.setVisibility(android.view.View.GONE);
				}
			}
		});
		Button recall_prompt_bottle = (Button) findViewById(R.id.recall_prompt_bottle);
		recall_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptbottle.setVisibility(android.view.View.GONE);
			}
		});
		// In mode 0, the confirm button gets its removal label, the deteend row is shown with the
		// button background, and the recall button is hidden.
		if (xcotent == 0) {
			determine_prompt_bottle.setText("移除逍遥阁");
			deteend_prompt_bottle.setVisibility(android.view.View.VISIBLE);
			recall_prompt_bottle.setVisibility(android.view.View.GONE);
			deteend_prompt_bottle.setBackgroundResource(R.drawable.count_button);
		}
	}

	/**
	 * A worker thread posts 98, GETs harem.php with act=eadd, the two type ids, statusno and
	 * wadmin, and hands the reply to dataHandler as message 4 for a toast. It then posts 4 to
	 * MainHandler so the list is reloaded after the change.
	 */
	public void init_xiaoyaopavilion(final String typeid, final String vtypeid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				String url_post = InterfaceValues.createURL("harem.php");
				url_post = url_post + "&act=eadd";
				url_post = url_post + "&typeid=" + typeid;
				url_post = url_post + "&vtypeid=" + vtypeid;
				url_post = url_post + "&receiveusers=" + statusno;
				url_post = url_post + "&wadmin=" + wadmin;
				dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
				msg1 = mainHandler.obtainMessage();
				msg1.what = 4;
				mainHandler.sendMessage(msg1);
			}
		}).start();
	}

}
