/*
 * Shows a list of bounty tasks fetched from a server, and routes taps either to in-app screens or
 * to outside links. onCreate sets up the window and the bottom tab bar, and takes wadmin from
 * stored preferences or from ConfigInc. init() then fetches on a worker thread and hands the raw
 * reply to the static dataHandler. dataHandler reads the error code and posts numbered messages to
 * mainHandler, which shows or hides the loader (98/99), fills mDatas and refreshes the adapter
 * (0), loads thumbnails (1) or opens login (100). mContext and mainHandler are static and are
 * reassigned by every onCreate, so messages reach the most recently created screen.
 */
package app.velvebex.apk.personalcenter;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bountyActivity  extends Activity implements View.OnClickListener{
	static   Context mContext;
	String wadmin = "";
	/**
	 * Set to the row count of the last parsed reply in MainHandler case 0.
	 */
	private static int content_list_int = 5;
	private LinearLayout progress,dynamic_top_1,dynamic_top_2,dynamic_top_3,
	end_buttom_1,end_buttom_2,end_buttom_3;
	/**
	 * Both are written by the worker thread in init(); jsomcontent is stored before dataHandler is
	 * signalled, so dataHandler reads the finished reply.
	 */
	private static String url_post,jsomcontent;
	private static  JSONArray content_list;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * One message slot shared by the worker thread and both handlers; each use takes a fresh
	 * message from obtainMessage before sending.
	 */
	private static  Message msg1; 
	public static  MainHandler mainHandler;
	/**
	 * Handles message 0 after the worker thread has stored the reply, and forwards the result to
	 * mainHandler as message 99 and then 0 or 100.
	 */
	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:		
				  // The loader is hidden first, whatever the reply turns out to be, so it also
				  // stops when parsing fails.
				  msg1 = mainHandler.obtainMessage();
				  msg1.what = 99;
				  mainHandler.sendMessage(msg1);  							
					try {	
						JSONObject jasonobject = new JSONObject(jsomcontent);
						// optInt returns 0 when "error" is missing, so a reply without it is
						// handled like code 0. For example, {"error":2,"msg":"..."} shows the
						// message and then opens login, while {"error":1,"content":[...]} stores
						// the rows.
						int error = jasonobject.optInt("error");
						String cmsg = jasonobject.optString("msg");	
						
						// Code 0 only shows the message. Rows are read and built only for codes
						// other than 0 and 2.
						if(error == 0){
							Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();	
						}
						else if(error == 2){
							Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();							
							msg1 = mainHandler.obtainMessage();
							msg1.what = 100;
							mainHandler.sendMessage(msg1);
							
						}
						else{													
							  // getJSONArray throws when "content" is missing or is not an array;
							  // the catch below then shows the retry toast and nothing is listed.
							  content_list = jasonobject.getJSONArray("content");
							  msg1 = mainHandler.obtainMessage();
							  msg1.what = 0;
							  mainHandler.sendMessage(msg1);							
						}									
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "请稍后在试!",Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "请稍后在试!",Toast.LENGTH_SHORT).show();
					}
						

				break;			
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			default:

				break;
			}
		}


	};
  
	 TextView end_title_bg ,list_title_bg;
	 TextView tv_title;
	 ImageView top_title_01;
	 @SuppressLint("NewApi")
	@Override
		protected void onCreate(Bundle savedInstanceState) {		
			super.onCreate(savedInstanceState);		
			// requestFeature has to run before setContentView further down, or Android throws.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// On Lollipop and later, the layout draws behind status and navigation bars made
			// transparent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    Window window = getWindow();
			    window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
			            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			    window.getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			            );
			    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			    window.setStatusBarColor(Color.TRANSPARENT);
			    window.setNavigationBarColor(Color.TRANSPARENT);
			}
			setContentView(R.layout.bounty);
			mContext = this;	
			mainHandler = new MainHandler();	
			
			
			list_title_bg= (TextView)findViewById(R.id.list_title_bg);			
			 end_title_bg= (TextView)findViewById(R.id.end_title_bg);			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
				  end_title_bg.setVisibility(View.GONE); 	
				  list_title_bg.setVisibility(View.GONE); 			  
	        } else {
	        	end_title_bg.setVisibility(View.GONE); 
	        	list_title_bg.setVisibility(View.GONE); 
	        }			
			// A non-empty stored wadmin wins; an empty or missing value falls back to
			// ConfigInc.wadmin.
			SharedPreferences preferences_user_info = getSharedPreferences("user_info", MODE_PRIVATE);							
		 String wadmins = preferences_user_info.getString("wadmin", "");				 		
	     if(wadmins.equals("")){
	    	 wadmin = ConfigInc.wadmin;
		 }
		 else{
			 wadmin = wadmins;		 
		 }				 
			mListView = (ListView)findViewById(R.id.id_listview);
			tv_title = (TextView)findViewById(R.id.tv_title);
			tv_title.setText("赏金任务");
			top_title_01 = (ImageView)findViewById(R.id.top_title_01);
			 Bitmap  bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
			 top_title_01.setImageBitmap(bm);
			 // The back arrow is handled in onClick and opens memberActivity.
			 top_title_01.setOnClickListener(bountyActivity.this);	
		
			
				end_buttom_1= (LinearLayout) findViewById(R.id.end_buttom_1);
				end_buttom_2= (LinearLayout) findViewById(R.id.end_buttom_2);
				end_buttom_3= (LinearLayout) findViewById(R.id.end_buttom_3);	
				
				end_buttom_1.setOnClickListener(this);
				end_buttom_2.setOnClickListener(this);
				end_buttom_3.setOnClickListener(this);
				// Marks the middle tab as the current screen.
				on_end(2);
				
				// The fetch starts before the adapter exists. mAdapter is only used by
				// mainHandler, which runs on this main thread and cannot handle a message until
				// onCreate has returned.
				init();
			setListViewAdapter();
	}
		/**
		 * The adapter is built over this same list, so clearing and refilling it and then calling
		 * notifyDataSetChanged shows the new rows.
		 */
		private List<Recorder_bounty> mDatas = new ArrayList<Recorder_bounty>();
		Recorder_bounty recorder ;
		/**
		 * Starts from the framework's config_showNavigationBar value, then lets the
		 * qemu.hw.mainkeys system property, read by reflection, override it: "1" means no bar and
		 * "0" means a bar. If reflection fails, the config value stands.
		 */
		public boolean checkDeviceHasNavigationBar() {
			boolean hasNavigationBar = false;
			Resources rs = getResources();
			int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				hasNavigationBar = rs.getBoolean(id);
			}
			try {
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

	
	
	private ListView mListView;
	private ArrayAdapter<Recorder_bounty> mAdapter;
	
	/**
	 * For typeid 1, address names an in-app screen; only the two names below open anything. Any
	 * other typeid treats address as a URI and opens it with ACTION_VIEW.
	 */
	private void  setListViewAdapter(){
		 mAdapter = new bountyAdapter(mContext,mDatas);
		 mListView.setAdapter(mAdapter);	
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	mListView.getChildAt(position);		        	
		            	if(view!=null){		            		
		            		int typeid = mDatas.get(position).getTypeid();
		            		String address = mDatas.get(position).getAddress();
		            		if(typeid == 1){
		            			if(address.equals("messageActivity")){
		            				Intent intent = new Intent(mContext,messageActivity.class);
									bountyActivity.this.startActivity(intent);
		            			}else	if(address.equals("userdetailsActivity")){
		            				Intent intent = new Intent(mContext,userdetailsActivity.class);
									bountyActivity.this.startActivity(intent);								
		            			}	            			
		            		}else{
		            			  Uri uri = Uri.parse(address);   
		                          Intent it = new Intent(Intent.ACTION_VIEW, uri);   
		                          startActivity(it); 
		            		}
		            	}
		        }

				
		 });
	}
	
	  /**
	   * show 0 makes the loader visible and starts its animation; any other value hides it and
	   * stops it. The views are looked up again on each call.
	   */
	  public void hprogress(int show){			
		  ImageView animationIV = (ImageView)findViewById(R.id.animationIV);
			progress =(LinearLayout)findViewById(R.id.progress);	
			animationDrawable = (AnimationDrawable) animationIV.getDrawable(); 
			if(show ==0){
				progress.setVisibility(View.VISIBLE);
			   //开启动画  
				animationDrawable.start();  
			}else{
				progress.setVisibility(View.GONE);
				animationDrawable.stop();  
			}			
	  }	
	  private AnimationDrawable animationDrawable ;

	 /**
	  * Posts 98 to show the loader, then does a blocking GET of bounty.php with wadmin appended,
	  * off the main thread. It then signals dataHandler with 0.
	  */
	 public void init(){
		 new Thread(new Runnable() {				
				@Override
				public void run() {		
					  msg1 = mainHandler.obtainMessage();
					  msg1.what = 98;
					  mainHandler.sendMessage(msg1);  	  					   
							   url_post = InterfaceValues.createURL("bounty.php");
							   url_post = url_post+"&wadmin="+wadmin;
							   jsomcontent  =  HttpGetPost.HttpGetShow(url_post);	
									   dataHandler.sendEmptyMessage(0);	
				}
			}).start();	
	 }
	  /**
	   * Highlights tab 1, 2 or 3 in blue with the selected background and greys the others; any
	   * other value greys all three.
	   */
	  public void on_dynamic_top(int selected){
			TextView dynamic_title1 = (TextView) findViewById(R.id.dynamic_title1);			
			TextView dynamic_title2 = (TextView) findViewById(R.id.dynamic_title2);					
			TextView dynamic_title3 = (TextView) findViewById(R.id.dynamic_title3);		
			
			if(selected == 1){
				dynamic_title1.setTextColor(Color.parseColor("#00c7fe"));
				dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic_ok);
				
			}else{
				dynamic_title1.setTextColor(Color.parseColor("#727272"));
				dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic);
			}
			if(selected == 2){
				dynamic_title2.setTextColor(Color.parseColor("#00c7fe"));
				dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic_ok);
					
			}else{
				dynamic_title2.setTextColor(Color.parseColor("#727272"));
				dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic);
			}
			if(selected == 3){
				dynamic_title3.setTextColor(Color.parseColor("#00c7fe"));
				dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic_ok);
					
			}else{
				dynamic_title3.setTextColor(Color.parseColor("#727272"));
				dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic);
			}		
		}
	    /**
	     * Same scheme for the bottom bar. For example, on_end(2) gives tab 2 the end_22 icon and
	     * blue text, while tabs 1 and 3 get end_1 and end_3 with grey text.
	     */
	    public void on_end(int selected){			  
			ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
			TextView end_title1 = (TextView) findViewById(R.id.end_title1);
			
			 ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
			TextView end_title2 = (TextView) findViewById(R.id.end_title2);			
			
			 ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
			TextView end_title3 = (TextView) findViewById(R.id.end_title3);	
			
			if(selected == 1){
				end_title_11.setImageResource(R.drawable.end_11);
				end_title1.setTextColor(Color.parseColor("#00c7fe"));
				
			}else{
				end_title_11.setImageResource(R.drawable.end_1);
				end_title1.setTextColor(Color.parseColor("#727272"));
			}
			if(selected == 2){
				//赏金
				end_title_22.setImageResource(R.drawable.end_22);
				end_title2.setTextColor(Color.parseColor("#00c7fe"));
					
			}else{
				end_title_22.setImageResource(R.drawable.end_2);
				end_title2.setTextColor(Color.parseColor("#727272"));
			}
			if(selected == 3){
				end_title_33.setImageResource(R.drawable.end_33);
				end_title3.setTextColor(Color.parseColor("#00c7fe"));
					
			}else{
				end_title_33.setImageResource(R.drawable.end_3);
				end_title3.setTextColor(Color.parseColor("#727272"));
			}		
		}
   
	/**
	 * Tab 2 starts a new bountyActivity even when pressed on this screen; tab 3 and the back arrow
	 * both open memberActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end_buttom_1:
			
			Intent intent11 = new Intent(mContext,homeActivity.class);
			bountyActivity.this.startActivity(intent11);	
			break;  
		case R.id.end_buttom_2:
			
			Intent intent12 = new Intent(mContext,bountyActivity.class);
			bountyActivity.this.startActivity(intent12);
			break;
		case R.id.end_buttom_3:
			Intent intent13 = new Intent(mContext,memberActivity.class);
			bountyActivity.this.startActivity(intent13);
			break;
		case R.id.top_title_01:			
			Intent intent17 = new Intent(mContext,memberActivity.class);
			bountyActivity.this.startActivity(intent17);
			break;
		default:
			break;  
		}     
	}
	/**
	 * Runs on the main thread that created it in onCreate, so it may touch views and mAdapter.
	 * Message codes: 0 builds rows, 1 loads thumbnails, 98/99 show/hide the loader, 100 opens
	 * login.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override  
		public void handleMessage(Message msg) {		
			switch (msg.what) {								
			case 0:
				content_list_int = content_list.length();
				// Cleared first, so a reply that reaches another copy of this screen replaces its
				// rows.
				mDatas.clear();
				try {						
					// Each item must carry all seven keys, because getString and getInt throw on a
					// missing key. If, say, the third item lacks "address", two rows stay in
					// mDatas, but the notify and message 1 below are skipped.
					for(int i=0; i<content_list.length(); i++){
						JSONObject item = content_list.getJSONObject(i);					   
						  String filePath =item.getString("thumbnail");							
						  String content_time =item.getString("eaddtime");
						  String content = item.getString("content");
						  String name = item.getString("title");
						  String address =item.getString("address");
						  int typeid =item.getInt("typeid");
						  int schedule =item.getInt("schedule");
								
						  recorder = new Recorder_bounty (typeid,schedule,address,filePath,content_time,content,name);
						  mDatas.add(recorder);
					}	
					
					
					mAdapter.notifyDataSetChanged();
					// Thumbnails are loaded in a later message, so the refreshed rows exist as
					// list children by then.
					msg1 = mainHandler.obtainMessage();
					  msg1.what = 1;
					  mainHandler.sendMessage(msg1);  
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;	
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			case 1:
				// getChildAt returns null for positions that are not laid out, so only rows on
				// screen get an image. Child index i is paired with JSON item i.
				for (int i = 0; i <mListView.getCount(); i++) {
					View view =  mListView.getChildAt(i); 
					if(view!=null){												
							try {									
								ImageView	list_item_img = (ImageView) view.findViewById(R.id.iv_member_logo);
										String filePath =content_list.getJSONObject(i).getString("thumbnail");										 
										 // Loads the thumbnail URL and scales it to fit a 50×50
										 // box, keeping its aspect ratio.
										 Picasso.with(mContext).load(filePath).resize(50, 50).centerInside().into(list_item_img);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
		
			// Sent by dataHandler when the reply has error code 2.
			case 100:
				//登录
				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);
				break;
			default:
				break;
			}
		}	
	}
	
	  /**
	   * One list row. The JSON keys map as thumbnail→filePath, eaddtime→content_time, title→name,
	   * and the rest by the same name; note the constructor takes typeid before schedule.
	   */
	  public static class  Recorder_bounty{
		  int typeid;
		  int schedule;
		  String address;
		String filePath;
		String content_time;
		String content;
		String name;
		  
		  
		  public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}
		  
		  public int getSchedule() {
			return schedule;
		}

		public void setSchedule(int schedule) {
			this.schedule = schedule;
		}

		public int getTypeid() {
			return typeid;
		}

		public void setTypeid(int typeid) {
			this.typeid = typeid;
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
		public Recorder_bounty(int typeid,int schedule,String address,String  filePath,String content_time,String content,String name) {
				super();
				  this.schedule = schedule;
				  this.address = address;
				  this.typeid = typeid;			    		 
				this.filePath = filePath;
				this.content_time  = content_time;
				this.content = content;
				this.name = name;
			}


	  }

	  
}
