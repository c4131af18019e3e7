/*
 * Shows the signed-in user's friend/chat list, fetched page by page from the server's bottle.php
 * "friends" action, and opens the chat screen for a tapped row. onResume resets the page to 1 and
 * posts what 4 to mainHandler, which clears the list for page 1, calls init and rebinds the
 * adapter. init fetches on a background thread and hands the body to dataHandler, which hides the
 * spinner, parses the reply and posts 100 to open login or 0 to append rows. Case 0 then posts 1
 * to load row avatars. The static fields jsomcontent, content_list, msg1, mContext and
 * adminthumbnail are shared by both handlers and the touch listeners.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.MyListView;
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

/**
 * Also handles the clicks for the top tab strip, the bottom menu and the announcement icon through
 * onClick.
 */
public class messageActivity extends Activity implements View.OnClickListener {
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * Raw body of the latest list reply, set by dataHandler just before it is parsed.
	 */
	private static String jsomcontent;
	/**
	 * Taken from each reply's "adminthumbnail" field and passed to the chat screen when a row is
	 * tapped.
	 */
	static String adminthumbnail;
	/**
	 * The "content" array of the last reply whose error was neither 0 nor 2; MainHandler case 0
	 * turns it into rows.
	 */
	private static JSONArray content_list;
	/**
	 * Set to the number of items in the last page received; starts at 5.
	 */
	private static int content_list_int = 5;
	/**
	 * Shared message slot for both handlers and the touch listeners; each use obtains a fresh
	 * Message before sending it.
	 */
	private static Message msg1;
	private ListView mListView;
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * mContext and appContext are both set to the activity in onCreate; being static, they refer
	 * to the most recently created instance.
	 */
	static Context mContext;
	static Context appContext;
	private ArrayAdapter<Recorder> mAdapter;
	/**
	 * Backing list for the adapter: page 1 clears it and each page appends to it, so the adapter
	 * always reads the current rows.
	 */
	private List<Recorder> mDatas = new ArrayList<Recorder>();
	Recorder recorder;
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the main looper even
	 * when posted from the fetch thread.
	 */
	public static MainHandler mainHandler;
	ScrollView scrollView_list;
	TextView end_title_bg;
	TextView list_title_bg;
	
	private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3,dynamic_top_1,dynamic_top_2,dynamic_top_3;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义全屏参数
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	// From Lollipop on, the layout is drawn under transparent status and navigation bars.
	 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	 		Window window = getWindow();
	 		window.clearFlags(
	 		WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
			| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	 		window.getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	 		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	 		window.setStatusBarColor(Color.TRANSPARENT);
	 		window.setNavigationBarColor(Color.TRANSPARENT);
	 	}
		setContentView(R.layout.message);
		mContext = this;
		appContext = this;
		mainHandler = new MainHandler();
		
    	list_title_bg = (TextView) findViewById(R.id.list_title_bg);
    	end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		// Every branch hides both spacer views, so checkDeviceHasNavigationBar's answer does not
		// change what is shown here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 检测虚拟按钮
			if (checkDeviceHasNavigationBar() == true) {
				end_title_bg.setVisibility(View.GONE);
				list_title_bg.setVisibility(View.GONE);
			} else {
				end_title_bg.setVisibility(View.GONE);
				list_title_bg.setVisibility(View.GONE);
			}
		}else{
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}
		
		//读取配置文件
        String wadmins = getSharedPreferences("user_info", MODE_PRIVATE).getString("wadmin","");
        if (wadmins.equals("")){
        	wadmin = ConfigInc.wadmin;
        }else{
        	wadmin = wadmins;
        }
        
        //设置顶部标题
        tv_title = (TextView)this.findViewById(R.id.tv_title);
        tv_title.setText("消息");
        scrollView_list = (ScrollView)this.findViewById(R.id.scrollView_list);
        
        // The view is cast to MyListView but kept in a ListView field, so MyListView has to be a
        // ListView subclass.
        mListView = (MyListView)this.findViewById(R.id.id_listview);
        top_title_01 = (ImageView)this.findViewById(R.id.top_title_01);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.dynamic_03);
		top_title_01.setImageBitmap(bm);
		top_title_01.setOnClickListener(this);
		
		//底部菜单点击事件
        end_buttom_1 = (LinearLayout) this.findViewById(R.id.end_buttom_1);
        end_buttom_2 = (LinearLayout) this.findViewById(R.id.end_buttom_2);
        end_buttom_3 = (LinearLayout) this.findViewById(R.id.end_buttom_3);
        end_buttom_1.setOnClickListener(this);
        end_buttom_2.setOnClickListener(this);
        end_buttom_3.setOnClickListener(this);
        // Marks the second bottom tab as current. No data is loaded here; onResume starts the
        // first fetch.
        on_end(2);
        
      //顶部动态菜单点击事件
        dynamic_top_1 = (LinearLayout) this.findViewById(R.id.dynamic_top_1);
        dynamic_top_2 = (LinearLayout) this.findViewById(R.id.dynamic_top_2);
        dynamic_top_3 = (LinearLayout) this.findViewById(R.id.dynamic_top_3);
        dynamic_top_1.setOnClickListener(this);
        dynamic_top_2.setOnClickListener(this);
        dynamic_top_3.setOnClickListener(this);
        on_dynamic_top(1);
		
	}
	
	
	/*
	 * 检测是否有虚拟按钮
	 */
	public boolean checkDeviceHasNavigationBar() {
		// Starts from the framework flag config_showNavigationBar (false if it cannot be found),
		// then lets the system property qemu.hw.mainkeys override it: "1" means no bar, "0" means
		// a bar, and any other value or a reflection failure keeps the flag.
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// SystemProperties is not public API, so its static get(String) is looked up and
			// invoked by reflection.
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
     * 配置ListView对应的Adapter
     */ 
    private void setListViewAdapter(){
    	// A new adapter over the same mDatas list is built on each page load, so it shows every
    	// row appended so far.
    	mAdapter = new messageAdapter(mContext, mDatas);
	    mListView.setAdapter(mAdapter);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 mListView.getChildAt(position);
				 if (view != null) {
					 // position indexes mDatas directly, which holds only while the adapter is
					 // built over mDatas with no header rows.
					 String receiveusers = mDatas.get(position).getAdmin();
					 String receiveusersthumbnail = mDatas.get(position).getFilePath();
					 String receiveusersname = mDatas.get(position).getName();
					 //页面跳转
				     Intent intent = new Intent();
				     // The chat screen gets the row's permissions value as receiveusers, plus its
				     // thumbnail and contact name, and the adminthumbnail of the latest reply.
				     intent.setClass(mContext,AudioActivity.class);
				     intent.putExtra("receiveusers", receiveusers);
				     intent.putExtra("chatid", "0");
				     intent.putExtra("adminthumbnail", adminthumbnail);
				     intent.putExtra("receiveusersthumbnail", receiveusersthumbnail);
				     intent.putExtra("receiveusersname", receiveusersname);
				     intent.putExtra("chatid", "0");
				     startActivity(intent);
			  }
		    }
	    });
	    
		scrollView_list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						  // Bottom is reached when content height ≤ scrollY + viewport height; for
						  // example, content 2000, viewport 800 and scrollY 1200 gives 2000 ≤
						  // 2000, so the next page loads. It is checked only when the finger
						  // lifts.
						  if (scrollView_list.getChildAt(0).getMeasuredHeight() <= scrollView_list.getScrollY() + scrollView_list.getHeight()) {
					            // 滚动到最底部时加载下一页
								  pagination = pagination+1;
								  msg1 = mainHandler.obtainMessage();
								  msg1.what = 4;
								  mainHandler.sendMessage(msg1);
						  }
						  break;
					default:
						break;
				}
				// Returning false leaves the touch to the ScrollView, so normal scrolling still
				// happens.
				return false;
			}
		});
	    
	    //手指抬起时刷新列表头像
	    mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Each finger lift on the list posts 1, which reloads avatars into the rows
					// now on screen.
					msg1 = mainHandler.obtainMessage();
					msg1.what = 1;
					mainHandler.sendMessage(msg1);
					break;
				default:
					break;
				}
				return false;
			}
		});
    }
    
    
    ImageView top_title_01;
	TextView tv_title;
	String wadmin = "";
	/**
	 * 1-based page number: reset to 1 by onResume and raised by one at each scroll to the bottom.
	 */
	int pagination = 1;
	/**
	 * 0 shows the loading panel and starts its frame animation; any other value hides it and stops
	 * it. The image's drawable has to be an AnimationDrawable, or the cast throws.
	 */
	public void hprogress(int show){
    	final ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
        progress = (LinearLayout) findViewById(R.id.progress);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        if (show == 0){
        	progress.setVisibility(View.VISIBLE);
	        animationDrawable.start();
        }else{
        	progress.setVisibility(View.GONE);
	        animationDrawable.stop();
        }
    }
    public void init(int pagination){
    	// The page number is captured when init is called, so a later change to the pagination
    	// field does not affect a request already started.
    	final int paginations = pagination;
		new Thread(new Runnable() {
			public void run() {
				// Posts 98 so the spinner appears before the blocking request; this local msg1
				// hides the static one.
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				String url_post = InterfaceValues.createURL("bottle.php");
		    	// For page 2 the query ends in &act=friends&wadmin=<wadmin>&pagination=2.
		    	url_post = url_post+"&act=friends";
		    	url_post = url_post+"&wadmin="+wadmin;
		    	url_post = url_post+"&pagination="+paginations;
		    	// dataHandler is static and built without a Looper, so it runs on the thread where
		    	// this class was first loaded. That is what lets it show Toasts after a background
		    	// fetch. The reply goes with the message, so overlapping pages keep their own.
		    	dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override  
    protected void onResume() { 
	    super.onResume();
	    // Each return to the screen restarts at page 1, so case 4 clears the old rows before
	    // refetching.
	    pagination = 1;
	    msg1 = mainHandler.obtainMessage();
	    msg1.what = 4;
	    mainHandler.sendMessage(msg1);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	 /*
     * 定义Handler对象
     */  
    private static Handler dataHandler = new Handler() {  
       @Override  
       public void handleMessage(Message msg) {  
         switch (msg.what) {
         case 5:
           dataHandler.sendEmptyMessage(12);
  		 break;  
          case 0:
        	  // 99 is posted before parsing, so the spinner is hidden whether or not the reply
        	  // parses.
        	  jsomcontent = (String) msg.obj;
        	  msg1 = mainHandler.obtainMessage();
              msg1.what = 99;
              mainHandler.sendMessage(msg1);
        	  try {
        		  try{
        			  // A null body throws here and is swallowed by the outer catch.
        			  JSONObject jsObject = new JSONObject(jsomcontent);
        			  // optInt gives 0 when "error" is missing, so a reply without that key only
        			  // shows its message.
        			  int error = jsObject.optInt("error");
        			  String cmsg = jsObject.optString("msg");
        			  adminthumbnail = jsObject.optString("adminthumbnail");
        			  // error 0 only shows the message, error 2 also opens the login screen, and
        			  // any other value reads "content" and fills the list from content_list.
        			  if (error == 0){
        				  Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
        			  }else if (error == 2){
        				  Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
        				  msg1 = mainHandler.obtainMessage();
        	              msg1.what = 100;
        	              mainHandler.sendMessage(msg1);
        			  }else{
        				  // getJSONArray throws if "content" is missing or not an array; the catch
        				  // then leaves content_list and the list unchanged and posts nothing.
        				  content_list = jsObject.getJSONArray("content");
        				  msg1 = mainHandler.obtainMessage();
        	              msg1.what = 0;
        	              mainHandler.sendMessage(msg1);
        			  }
	         	} catch (JSONException e) { e.printStackTrace(); }
        	 }catch (Exception e) { }
          break;
        default:
 		 break;
        }
      }
    };
    
	/**
	 * Work done on the main thread: case 0 appends rows, 1 loads avatars, 4 loads a page, 100
	 * opens login, 6565 updates the chat badge, and 98 and 99 show and hide the spinner.
	 */
	public class MainHandler extends Handler{
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 0:
				 content_list_int = content_list.length();
				 try {
					// Every item must carry thumbnail, eaddtime, content, contact, permissions and
					// chat; a missing key throws, the catch ends the loop, rows added before it
					// stay in mDatas, and the notify and avatar steps are skipped.
					for (int i = 0; i < content_list.length(); i++) {  
			             JSONObject item = content_list.getJSONObject(i);
			             String filePath = item.getString("thumbnail");
			             String content_time = item.getString("eaddtime");
			             String content = item.getString("content");  
			             String name = item.getString("contact");  
			             String admin = item.getString("permissions"); 
			             // The decoded content is rendered to HTML through imageGetter; the
			             // undecoded content is kept in the row as well.
			             String contentx = AudioActivity.un_edcontent(content); 
			             String chat = item.getString("chat"); 
			             Spanned contenthtml = Html.fromHtml(contentx,imageGetter,null);
						 // admin comes from "permissions", filePath from "thumbnail", content_time
						 // from "eaddtime" and name from "contact".
						 recorder = new Recorder(admin,filePath, content_time, content,name,contenthtml,chat);
						 mDatas.add(recorder);
			         }
					 mAdapter.notifyDataSetChanged();
					 msg1 = mainHandler.obtainMessage();
					 msg1.what = 1;
					 mainHandler.sendMessage(msg1);
				 } catch (JSONException e) {e.printStackTrace();}
				 break;
			case 1:
					 // getChildAt returns null past the last attached child view, and the null
					 // check skips those indices.
					 for (int i = 0; i <= mListView.getCount(); i++) {
						 View view = mListView.getChildAt(i);
						 if (view != null) {
							 TextView list_item_time = (TextView) view.findViewById(R.id.list_item_time);
							 RoundImageView list_item_img = (RoundImageView) view.findViewById(R.id.list_item_img);	
							 
							 String filePath = mDatas.get(i).getFilePath();
							 // An empty thumbnail leaves the row's current image; others are
							 // fetched by Picasso and scaled to fit 60×60.
							 if (!filePath.equals("")){
							 //显示头像
								 Picasso.with(mContext)
								.load(filePath)
								.resize(60, 60)
								.centerInside()
								.into(list_item_img);
							 }
						  }
					  }
					 mAdapter.notifyDataSetChanged();
					 break;
			case 4:
					// Only page 1 clears existing rows; later pages append to what is already
					// shown.
					if (pagination==1){
						int s = mDatas.size();
						if (s > 0){
				    		mDatas.clear();
				    		mAdapter.notifyDataSetChanged();
				    	}
					}
			    	// init returns at once, so the adapter is bound before the reply arrives and
			    	// rows appear later through case 0.
			    	init(pagination);
				 	setListViewAdapter();
		    	break;
			case 100:
				Intent intentOne = new Intent();
	        	intentOne.setClass(mContext,loginActivity.class);
			    startActivity(intentOne);
				break;
			case 6565:
				TextView end_home_chat = (TextView) findViewById(R.id.end_home_chat);
				SharedPreferences userchat = getSharedPreferences("user_chat", MODE_PRIVATE);
				String wkcontent = userchat.getString("kcontent","");
				// A value of "0" hides the badge, but this case never makes it visible again; the
				// text is set in every case.
				if (wkcontent.equals("0")){
					end_home_chat.setVisibility(View.GONE);
				}
	       	   	end_home_chat.setText(wkcontent);
			   	
				break;
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			default: break;
			}
		};
	}
	
	
    /*
     * 数据封装类
     */
    public static class Recorder {  
        /**
         * One list row: admin holds the item's permissions value, filePath its thumbnail URL,
         * content_time its eaddtime, and contenthtml the rendered form of the raw content.
         */
        String admin;
        String filePath;
        String content_time;
        String content;
        String name;
        Spanned contenthtml;
        String chat;
        
    	public void setContenthtml (Spanned contenthtml) {
            this.contenthtml = contenthtml;
        }
    	public Spanned getContenthtml(){
    		return contenthtml;
    	}
    	
    	public String getChat() {
			return chat;
		}

		public void setChat (String chat) {
			this.chat = chat;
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
		 * In the argument order, contenthtml comes before chat, unlike the field order.
		 */
		public Recorder (String admin,String filePath, String content_time,String content,String name,Spanned contenthtml,String chat) {
        	this.admin = admin;
        	this.filePath = filePath;
            this.content_time = content_time; 
            this.content = content;
            this.name = name;
            this.chat = chat;
            this.contenthtml = contenthtml;
        }
    }
	
	@Override
	public void onClick(View v) {
		// dynamic_top_1 and end_buttom_2 both start another messageActivity rather than staying on
		// this one.
		switch (v.getId()) {
		case R.id.dynamic_top_1:
				Intent intent1 = new Intent();
				intent1.setClass(mContext, messageActivity.class);  
		    	startActivity(intent1);
			break;
		case R.id.dynamic_top_2:
				Intent intent2 = new Intent();
				intent2.setClass(mContext, haremActivity.class);  
		    	startActivity(intent2);
			break;
		case R.id.dynamic_top_3:
				Intent intent3 = new Intent();
				intent3.setClass(mContext, dynamicActivity.class);  
		    	startActivity(intent3);
			break;
		case R.id.end_buttom_1:
			Intent intentOne = new Intent();
			intentOne.setClass(mContext, homeActivity.class);  
	    	startActivity(intentOne);
			break;
		case R.id.end_buttom_2:
			Intent intentTwo = new Intent();
			intentTwo.setClass(mContext, messageActivity.class);  
	        startActivity(intentTwo);
			break;
		case R.id.end_buttom_3:
			Intent intentTer = new Intent();
			intentTer.setClass(mContext,memberActivity.class);  
	        startActivity(intentTer);
			break;
		case R.id.top_title_01:
			Intent intentF = new Intent();
			intentF.setClass(mContext, announcementActivity.class);  
			startActivity(intentF);
			break;
		default:
			break;
		}
		
	}
	
	//动态菜单
	public void on_dynamic_top(int selected){
		//列表动态类型标题
        TextView dynamic_title1 = (TextView) findViewById(R.id.dynamic_title1);
        TextView dynamic_title2 = (TextView) findViewById(R.id.dynamic_title2);
        TextView dynamic_title3 = (TextView) findViewById(R.id.dynamic_title3);
		// One tab is drawn blue on count_dynamic_ok and the others grey on count_dynamic; a value
		// outside 1–3 leaves all three grey.
		if (selected == 1){
			dynamic_title1.setTextColor(Color.parseColor("#00c7fe"));//蓝色
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{
			dynamic_title1.setTextColor(Color.parseColor("#727272"));//灰色
			dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic);
		}
		
		if (selected == 2){
			dynamic_title2.setTextColor(Color.parseColor("#00c7fe"));//蓝色
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{
			dynamic_title2.setTextColor(Color.parseColor("#727272"));//灰色
			dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic);
		}
		
		if (selected == 3){
			dynamic_title3.setTextColor(Color.parseColor("#00c7fe"));//蓝色
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic_ok);
		}else{
			dynamic_title3.setTextColor(Color.parseColor("#727272"));//灰色
			dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic);
		}
		
	}
	
	//底部菜单
	public void  on_end(int selected) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);

		// Same pattern with icons: on_end(2) gives end_22 in blue for the middle tab and end_1 and
		// end_3 in grey.
		if (selected == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));// 蓝色
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));// 灰色
		}
		
		if (selected == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));// 蓝色
		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));// 灰色
		}
		
		if (selected == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));// 蓝色
		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));// 灰色
		}
		
	}
	/**
	 * Called by Html.fromHtml for each img tag in a row's content; the src text is read as a
	 * resource id.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		 @Override  
		 public Drawable getDrawable(String source) {
		 	Drawable drawable = null;
		 	// The img source is a numeric resource id; any other source gets the generic image.
		 	int id;
		 	try {
		 		id = Integer.parseInt(source);
		 	} catch (NumberFormatException e) {
		 		// A non-numeric source returns null, so no drawable is supplied for that image.
		 		return null;
		 	}
		 	// A number that is not a valid drawable id makes getDrawable throw. Bounds are set to
		 	// the drawable's own size so it shows inline at its natural size.
		 	drawable = getResources().getDrawable(id);  
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
	        return drawable;  
		 }  
    };
}
