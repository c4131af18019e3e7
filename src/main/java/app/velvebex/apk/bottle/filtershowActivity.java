/*
 * Shows a paged list of entries (name, age, gender, constellation, area) for a search passed in
 * the "content" extra, and opens a chat screen for a tapped row. Each page load runs init on a
 * worker thread, whose HTTP response goes to dataHandler; dataHandler parses it and passes the
 * array to mainHandler, which appends rows to mDatas and then loads thumbnails. The two handlers
 * share static state (mContext, mainHandler, msg1, content_list, adminthumbnail), so onCreate must
 * set mContext and mainHandler before any message arrives. Loading starts from onResume while
 * pagination is 1 and continues each time the scroll view is released at its bottom.
 */
package app.velvebex.apk.bottle;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.MyListView;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class filtershowActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate; the static dataHandler uses it for its Toast, so it must
	 * be set before any response arrives.
	 */
	static Context mContext;
	private static GetDateFromHttp getDateFromHttp;
	private  ArrayAdapter<Recorder_filters> mAdapter;
	private MyListView mListView;
	/**
	 * Page number sent with each request: it is reset to 1 in onCreate and grows by one each time
	 * the scroll view is released at its bottom. Page 1 also clears the list before loading.
	 */
	int pagination =1;
	/**
	 * Created in onCreate on the UI thread, so messages posted to it from init's worker thread and
	 * from dataHandler are handled there.
	 */
	public static MainHandler mainHandler;
	private static String jsomcontent;
	private static JSONArray content_list;
	/**
	 * Reused slot for messages built on the UI thread; init declares its own local message so the
	 * worker thread does not write this field.
	 */
	private static Message msg1;
	/**
	 * Replaced by each parsed response, then passed to AudioActivity when a row is tapped.
	 */
	static String adminthumbnail;
	 String wadmin ="";
	  TextView tv_title;
	  ScrollView scrollView_list;
	  TextView list_title_bg,end_title_bg;
	  ImageView top_title_01;
	  LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
	  private LinearLayout progress;//加载中...
	  private AnimationDrawable animationDrawable; //动画对象

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	        	//21表示Android 5.0
	        	Window window = getWindow();
	        	//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
	        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
	        			| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        	// 内容延伸到状态栏和导航栏下方
	        	window.getDecorView().setSystemUiVisibility(
	        			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	        			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	        			View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        	//设置状态栏颜色
	        	window.setStatusBarColor(Color.TRANSPARENT);
	        	//设置虚拟导航键颜色
	        	window.setNavigationBarColor(Color.TRANSPARENT);//设置navigationBar背景色
	        }
		setContentView(R.layout.message_filter);
		mContext = this;
		mainHandler = new MainHandler();
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		
        // Both bar background views are visible only on API 19 and up when
        // checkDeviceHasNavigationBar reports a bar; otherwise both are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	if(checkDeviceHasNavigationBar()){
        	end_title_bg.setVisibility(View.VISIBLE);
        	list_title_bg.setVisibility(View.VISIBLE);
        	}else{
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
        	}
        }else{
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
        }
        
        Intent intent = getIntent();
     	// The search text sent by init, and also stored as the content of every row built in
     	// mainHandler.
     	content=intent.getStringExtra("content");

        // Being 1 here makes the first onResume clear the list and load page 1.
        pagination =1;
     	
     	SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = user_info.getString("wadmin", "");
		// An empty stored value falls back to ConfigInc.wadmin, which is then sent as the wadmin
		// query parameter.
		if(wadmins.equals("")){
			wadmin =ConfigInc.wadmin;
		}else{
			wadmin =wadmins;
		}
		
     	tv_title=(TextView) findViewById(R.id.tv_title);
     	tv_title.setText("筛选");
		scrollView_list = (ScrollView) findViewById(R.id.scrollView_list);
     	mListView = (MyListView) findViewById(R.id.id_listview);
     	
     	top_title_01 = (ImageView) findViewById(R.id.top_title_01);
     	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
     	top_title_01.setImageBitmap(bm);
     	top_title_01.setOnClickListener(this);
     	
        end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
        end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
        end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
        end_buttom_1.setOnClickListener(this);
        end_buttom_2.setOnClickListener(this);
        end_buttom_3.setOnClickListener(this);
        
		// 0 matches no tab, so all three bottom tabs start in their grey, unselected state.
		this.on_end(0);
		
	}
	
	/**
	 * Starts from the framework's config_showNavigationBar boolean (false when the resource is not
	 * found), then lets the qemu.hw.mainkeys system property override it: "1" gives false, "0"
	 * gives true, and any other value leaves the resource result.
	 */
	public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // SystemProperties is reached by reflection; any failure there is swallowed and the
        // resource result stands.
        try {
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
	  * Builds a fresh adapter over mDatas and installs the row click and touch listeners;
	  * mainHandler calls it after every init, so each page load replaces the adapter and
	  * listeners.
	  */
	 private void setListViewAdapter() {
	        mAdapter = new filtershowAdapter(mContext, mDatas);
	        mListView.setAdapter(mAdapter);
	        
	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	              View item = mListView.getChildAt(position);
	                if(view!=null){
	                	// position indexes mDatas directly, since the adapter is built over that
	                	// list.
	                	String receiveusers = mDatas.get(position).getAdmin();
	                	String receiveusersthumbnail = mDatas.get(position).getFilePath();
	                	
	                	// Opens the chat screen with the tapped row's admin and thumbnail, chatid
	                	// "0" and the adminthumbnail from the latest response.
	                	Intent intent = new Intent(mContext,AudioActivity.class);
	      		      	intent.putExtra("receiveusers", receiveusers);
	      		      	intent.putExtra("chatid", "0");
	      		     	intent.putExtra("adminthumbnail", adminthumbnail);
	      		     	intent.putExtra("receiveusersthumbnail", receiveusersthumbnail);
	      		    	intent.putExtra("audioreturn","1");
	      		     	startActivity(intent);
	                }
	            }
	        });
	        mListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        // Releasing a touch on the list reruns the thumbnail pass in mainHandler (what
			        // 1).
			        case MotionEvent.ACTION_UP:
			        	msg1 =mainHandler.obtainMessage();
		         		msg1.what=1;
		         		mainHandler.sendMessage(msg1);
			        	break;
			        }
					return false;
				}
			});
	        scrollView_list.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
		            case MotionEvent.ACTION_UP:
		                // scrollview滚动到底部
		                if (scrollView_list.getChildAt(0).getMeasuredHeight() <= scrollView_list.getScrollY()
		                        + scrollView_list.getHeight()) {
		                	Log.e("内容", "更多"+pagination);
		                	pagination=pagination+1;
		                	msg1 =mainHandler.obtainMessage();
			         		msg1.what=4;
			         		mainHandler.sendMessage(msg1);
		                }
		                break;
		            default:
		                break;
		        	}
					return false;
				}
	       	});
	    }	



	   	//加载提示显示和隐藏
		public void hprogress(int e){
	  		// Looks the views up on each call; 0 shows the overlay and starts its animation, any
	  		// other value hides it and stops it. The animationIV drawable must be an
	  		// AnimationDrawable or the cast fails.
	  		ImageView animationIV = (ImageView) findViewById(R.id.animationIV); 
		      progress = (LinearLayout) findViewById(R.id.progress);
		      animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		     if (e == 0) {
		    	progress.setVisibility(View.VISIBLE);
		    	animationDrawable.start();
		     } else {
		    	 progress.setVisibility(View.GONE);
		    	 animationDrawable.stop();     		  
		     }
	  	}
	   	
	   	/**
	   	 * Fetches one page off the UI thread: tells mainHandler to show the progress overlay (98),
	   	 * builds the friends.php query from the search text, wadmin, region and page number, and
	   	 * posts the raw response to dataHandler.
	   	 */
	   	public  void init(final int pagination) {
				new Thread(new Runnable() {
					public void run() {
						// A local message, so this thread does not share the static msg1 with the
						// UI thread.
						Message msg1 = mainHandler.obtainMessage();
						msg1.what = 98;
						mainHandler.sendMessage(msg1);
						SharedPreferences user_address = mContext.getSharedPreferences(
								"user_address", Context.MODE_PRIVATE);
						String address = user_address.getString("address", "");
						String longitude = user_address.getString("longitude", "");
						String latitude = user_address.getString("latitude", "");
						String province = user_address.getString("province", "");
						String city = user_address.getString("city", "");
						String area = user_address.getString("area", "");
						Log.e("内容", "地区:"+city);
						// Region values come from the "user_address" preferences. Missing entries
						// are sent as empty strings. The search text and the region names go URL-encoded.
						String url_post = InterfaceValues.createURL("friends.php");
						url_post = url_post + "&act=friends";
						// UTF-8 is always supported, so this catch is not reached in practice; the
						// page number is appended outside the try either way.
						try {
							url_post = url_post + "&content=" + URLEncoder.encode(String.valueOf(content), "UTF-8");
							url_post = url_post + "&wadmin="+wadmin;//用户
							url_post = url_post + "&province=" + URLEncoder.encode(province, "UTF-8");//省
							url_post = url_post + "&city=" + URLEncoder.encode(city, "UTF-8");//市
							url_post = url_post + "&area=" + URLEncoder.encode(area, "UTF-8");//县区
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url_post = url_post + "&pagination=" + pagination;//分页
						// The response goes to dataHandler with the message, so overlapping page
						// requests each keep their own.
						dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
					}
				}).start();
		}
	   	
	   	 /**
	   	  * Set to the length of each page parsed in mainHandler case 0.
	   	  */
	   	 private static int content_list_int=5;
	    /**
	     * Runs each UI step on the UI thread, keyed by what: 0 appends a parsed page, 1 loads
	     * thumbnails, 4 starts a page load, 98 and 99 show and hide the progress overlay.
	     */
	    public class MainHandler extends Handler {	    
	    	@SuppressLint("NewApi")
	    	@Override
			public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case 0:
	    			// Each JSON element becomes one Recorder_filters appended to mDatas, so pages
	    			// accumulate until case 4 clears them on page 1.
	    			content_list = (JSONArray) msg.obj;
	    			content_list_int=content_list.length();
	         		try {
	         			// getString and getInt throw when a key is missing: the loop then stops,
	         			// rows already added stay in mDatas, but the refresh and the thumbnail
	         			// pass below are skipped.
	         			for (int i = 0; i < content_list.length(); i++) {
	         				JSONObject item = content_list.getJSONObject(i);
				        		String filePath =item.getString("thumbnail");
				        		String content_time =item.getString("eaddtime");
				        		String name =item.getString("contact");
				        		String admin =item.getString("admin");
				        		int gender =item.getInt("gender");
				        		String age =item.getString("age");
				        		String constellation =item.getString("constellation");
				        		String area =item.getString("area");
				        		// content here is the activity's search text, not a value from the
				        		// response.
				        		Recorder_filters = new Recorder_filters(admin,filePath,content_time,content,name,gender,age,constellation,area);
								mDatas.add(Recorder_filters);
						}
	         			mAdapter.notifyDataSetChanged();
	         			// Queued as a separate message, so the thumbnail pass runs after this
	         			// message has finished.
	         			msg1 =mainHandler.obtainMessage();
		         		msg1.what=1;
		         		mainHandler.sendMessage(msg1);	
	         		} catch (JSONException e) {
						e.printStackTrace();
					}
	    			break;
	    		case 1:
	    	         // Pairs each child view attached to the list with the mDatas entry at the
	    	         // same index and loads its thumbnail into list_item_img, resized to 60x60 and
	    	         // centered inside; rows with an empty thumbnail keep whatever image they
	    	         // already show.
	    	         for (int i = 0; i <= mListView.getCount(); i++) {
	         	       View item = mListView.getChildAt(i);
	         	        if(item!=null){
	         	            TextView list_item_time = (TextView) item.findViewById(R.id.list_item_time);
	         	            RoundImageView list_item_img = (RoundImageView) item.findViewById(R.id.list_item_img);
	         	            String filePath = mDatas.get(i).getFilePath();
	         	          	if(!filePath.equals("")){
	         	           	Picasso.with(mContext).load(filePath).resize(60,60).centerInside().into(list_item_img);
	         	            }
	         	        }
	         	      }
	    	         mAdapter.notifyDataSetChanged();
	    			break;	
	    		case 4:
	    			// Page 1 starts over: existing rows are dropped and the list emptied before
	    			// the request; later pages append to what is there.
	    			if(pagination==1){
	    				int shuliang= mDatas.size();
	    				if(shuliang>0){
	    					System.out.println(shuliang);
	    					mDatas.removeAll(mDatas);
	    					//将listview清空
	    					mAdapter.notifyDataSetChanged();
	    					mListView.setAdapter(mAdapter);
	    				}
	    			}
	    			// init returns at once; the rows arrive later through dataHandler and case 0.
	    			init(pagination);
	    			setListViewAdapter();
					break;
				case 98:
					hprogress(0);
					break;
				case 99:
					hprogress(1);
					break;	
	    			}
	    		}
	    }
	    
		String content="";
	    /**
	     * Static handler for the raw response: case 0 hides the progress overlay, parses the body
	     * and, when the error field is nonzero, forwards the content array to mainHandler as what
	     * 0; when error is 0 or absent it only shows the msg text as a toast.
	     */
	    private static Handler dataHandler = new Handler() {
	    	@Override
			public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case 0:
	    			jsomcontent = (String) msg.obj;
	    			msg1 =mainHandler.obtainMessage();
	         		msg1.what=99;
	           		mainHandler.sendMessage(msg1);
	         		int error=0;
					try {
						try {
							// error, msg and adminthumbnail are optional, but a body that is not
							// JSON or lacks a content array throws here, so no rows are added and
							// no toast appears; the overlay is already hidden.
							JSONObject result = new JSONObject(jsomcontent);
							error = result.optInt("error");
							String cmsg = result.optString("msg");
							content_list = result.getJSONArray("content");
							adminthumbnail = result.optString("adminthumbnail");
							if(error==0){
								Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
							}else{
								msg1 =mainHandler.obtainMessage();
				         		msg1.what=0;
				         		msg1.obj=content_list;
				         		mainHandler.sendMessage(msg1);								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						
					}
	         	break;
	    		case 5:
	    			dataHandler.sendEmptyMessage(12);
	    			break;
				}
	    	}
	    };
	    
	    
	    @Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Only reloads while still on page 1, so returning here after loading more pages keeps
			// the list as it is; after onCreate this triggers the first load.
			if(pagination==1){
			msg1 =mainHandler.obtainMessage();
     		msg1.what=4;
     		mainHandler.sendMessage(msg1);
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
	   	
	   	
		/**
		 * Highlights the bottom tab whose number (1 to 3) equals e, with its alternate icon and
		 * #00c7fe text, and draws the others in grey #727272; any other e leaves all three grey.
		 */
		public void on_end(int e){
			ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
			TextView end_title1 = (TextView) findViewById(R.id.end_title1);
			ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
			TextView end_title2 = (TextView) findViewById(R.id.end_title2);
			ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
			TextView end_title3 = (TextView) findViewById(R.id.end_title3);
			if (e == 1) {
				end_title_11.setImageResource(R.drawable.end_11);
				end_title1.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_11.setImageResource(R.drawable.end_1);
				end_title1.setTextColor(Color.parseColor("#727272"));
			}

			if (e == 2) {
				end_title_22.setImageResource(R.drawable.end_22);
				end_title2.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_22.setImageResource(R.drawable.end_2);
				end_title2.setTextColor(Color.parseColor("#727272"));
			}

			if (e == 3) {
				end_title_33.setImageResource(R.drawable.end_33);
				end_title3.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_33.setImageResource(R.drawable.end_3);
				end_title3.setTextColor(Color.parseColor("#727272"));
			}

		}
		
		/**
		 * Holds the last row built in mainHandler; it shares its name with the nested class.
		 */
		Recorder_filters Recorder_filters;  
		/**
		 * One result row; every field comes from the response except content, which is the search
		 * text.
		 */
		public static class Recorder_filters {
	    	
	    	String admin;
	        String filePath;//头像
	          String content_time;//时间
	          String content;//内容
	          String name;//姓名
	          int gender;
			  String age;
			  String constellation;
			  String area;
			public int getGender() {
				return gender;
			}
			public void setGender(int gender) {
				this.gender = gender;
			}
			public String getAge() {
				return age;
			}
			public void setAge(String age) {
				this.age = age;
			}
			public String getConstellation() {
				return constellation;
			}
			public void setConstellation(String constellation) {
				this.constellation = constellation;
			}
			public String getArea() {
				return area;
			}
			public void setArea(String area) {
				this.area = area;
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
			public Recorder_filters( String admin,String filePath,String content_time,String content,String name,int gender,String age,String constellation,String area){
				this.admin=admin;
				this.filePath = filePath;
				this.content_time=content_time;
				this.content=content;
				this.name=name;
				this.gender=gender;
				this.age=age;
				this.constellation=constellation;
				this.area=area;
			}
	 
		}
		 
		 /**
		  * Backs the adapter; appended by mainHandler case 0, cleared by case 4 on page 1, and
		  * indexed by position on row clicks.
		  */
		 private List<Recorder_filters> mDatas = new ArrayList<Recorder_filters>();

		@Override
		public void onClick(View v) {
			Intent intent;
 			// The three bottom tabs open their screens and keep this one on the stack; the top
 			// back image opens filterActivity and finishes this screen.
 			switch(v.getId()){
 			case R.id.end_buttom_1:
	        	intent = new Intent(mContext,homeActivity.class);
	        	startActivity(intent);
	        break;
	        case R.id.end_buttom_2:
	        	intent = new Intent(mContext,messageActivity.class);
	        	startActivity(intent);
	        break;
	        case R.id.end_buttom_3:
	        	intent = new Intent(mContext,memberActivity.class);
	        	startActivity(intent);
	        break;
			case R.id.top_title_01:
	        	intent = new Intent(mContext,filterActivity.class);
	        	startActivity(intent);
	        	finish();
			break;
 			}
		}
		
	}
