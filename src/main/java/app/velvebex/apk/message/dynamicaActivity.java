/*
 * Shows the signed-in user's thrown bottles as a list fetched from the server, and lets each row
 * be deleted. Worker threads in init and init_da call the server and hand the raw reply to
 * dataHandler. dataHandler parses the reply into the static content_list and posts codes to
 * mainHandler. mainHandler builds Recorder_dya rows (code 0), then decorates the visible row views
 * with picker avatars, counts, images and delete tags (code 1). A delete reply posts code 3, which
 * reruns init, so the list is reloaded from the server rather than edited locally. Both handlers
 * share the static msg1, content_list, mContext and mainHandler, and code 1 reads content_list by
 * row position, so it must follow a code 0 built from the same array.
 */
package app.velvebex.apk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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

public class dynamicaActivity extends Activity implements View.OnClickListener{

	private static GetDateFromHttp getDateFromHttp;
	
	/**
	 * Reused by every method that posts to mainHandler; each post obtains a fresh Message, stores
	 * it here and sends it, so the field only holds the latest one.
	 */
	private static Message msg1;
	
	/**
	 * Last "content" array from a list reply, set by dataHandler code 0 before it posts code 0;
	 * mainHandler codes 0 and 1 both read it, and element i matches row i of mDatas.
	 */
	private static JSONArray content_list;
	
    private static int content_list_int = 5;
	
	
	/**
	 * Set in onCreate and used by the static dataHandler for toasts and by both handlers for
	 * intents and Picasso, so it points at the most recently created instance.
	 */
	static Context mContext;
	
	/**
	 * Created in onCreate on the main thread; worker threads and dataHandler post to it. Its codes
	 * are 100 login, 98 show progress, 99 hide progress, 0 build rows, 1 decorate visible rows and
	 * 3 reload.
	 */
	public static MainHandler mainHandler;
	
	/**
	 * Rows shown by mAdapter; init clears it and mainHandler code 0 refills it, both on the main
	 * thread, each followed by an adapter refresh.
	 */
	private List<Recorder_dya> mDatas = new ArrayList<Recorder_dya>();

	private ArrayAdapter<Recorder_dya> mAdapter;
	
	private ListView mListView;
	
	//标题
	TextView tv_title,list_title_bg,end_title_bg;
	
	private LinearLayout dynamic_top_1, dynamic_top_2, dynamic_top_3, end_buttom_1, end_buttom_2, end_buttom_3;
	
	Recorder_dya recorder;
	
	ImageView top_title_01;
	
	private AnimationDrawable animationDrawable;
	private LinearLayout progress;
	
	
    /**
     * Account key sent as the wadmin query parameter on both the list and the delete request;
     * onCreate fills it from preferences or from ConfigInc.wadmin.
     */
    String wadmin = "";
    /**
     * Holds the reply that dataHandler is handling. Each worker hands its reply over with its
     * message, so overlapping requests do not overwrite each other's reply.
     */
    private static String jsomcontent;
    /**
     * Id of the bottle to delete, copied from the tapped delete button's tag in onClick just
     * before init_da sends it.
     */
    String bottleid = "0";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置状态栏为透明色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            // On Lollipop and later the layout draws under transparent status and navigation bars;
            // older versions keep the default bars.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明标志
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置flags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加设置颜色透明的flags
            window.setStatusBarColor(Color.TRANSPARENT); //设置状态栏为透明色
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
		
		setContentView(R.layout.dynamica);

		// Stored statically so that the static dataHandler can reach a Context.
		mContext = dynamicaActivity.this;
		
  		mainHandler = new MainHandler();
  		
	    list_title_bg = (TextView) findViewById(R.id.list_title_bg);
	    end_title_bg = (TextView) findViewById(R.id.end_title_bg);
	    
	    
	    // Every branch hides both spacer views, so the navigation-bar check does not change the
	    // layout.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    	if (checkDeviceHasNavigationBar()) {
	    		end_title_bg.setVisibility(View.GONE);
	    		list_title_bg.setVisibility(View.GONE);
	    	} else {
	    		end_title_bg.setVisibility(View.GONE);
	    		list_title_bg.setVisibility(View.GONE);
	    	}
	    } else {
	    	end_title_bg.setVisibility(View.GONE);
	    	list_title_bg.setVisibility(View.GONE);
	    }
	    
	    //数据
	    String wadmins = this.getSharedPreferences("user_info", MODE_PRIVATE).getString("wadmin", "");
        // An empty stored value, including a missing key that reads as the "" default, falls back
        // to ConfigInc.wadmin.
        if (wadmins.equals("")) {
        	wadmin = ConfigInc.wadmin;
        } else {
        	wadmin = wadmins;
        }
		        
		mListView = (ListView) findViewById(R.id.id_listview);
		
		//标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setText("我扔的瓶子");
		
		//返回
		top_title_01 =(ImageView)findViewById(R.id.top_title_01);					
	    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);		
	    top_title_01.setImageBitmap(bm);
	    top_title_01.setOnClickListener(this);
	    
		end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
		
	    end_buttom_1.setOnClickListener(this);
	    end_buttom_2.setOnClickListener(this);
	    end_buttom_3.setOnClickListener(this);
	    
	    //打开底部条
	    on_end(2);
	    
		//设置listview的内容
		setListViewAdapter();
		
		// Code 3 makes mainHandler call init, so the first load starts only after onCreate returns
		// and the message is processed on the main thread.
		msg1 = mainHandler.obtainMessage();
		msg1.what = 3;
		mainHandler.sendMessage(msg1);
	}
	
	/**
	 * Starts from the framework's config_showNavigationBar resource, then lets the system property
	 * qemu.hw.mainkeys override it: "1" forces false, "0" forces true, and any other value keeps
	 * the resource value.
	 */
	public boolean checkDeviceHasNavigationBar() { 
		boolean hasNavigationBar = false; 
		Resources rs = getResources(); 
		// A zero id means the resource is absent, which leaves the default false.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android"); 
		if (id > 0) { 
			hasNavigationBar = rs.getBoolean(id); 
		} 
		  try { 
			  Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties"); 
			  Method m = systemPropertiesClass.getMethod("get", String.class); 
			  // SystemProperties is not public API, so it is reached by reflection; any failure is
			  // swallowed and the resource-based value is returned.
			  String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys"); 
			  if ("1".equals(navBarOverride)) { 
				  hasNavigationBar = false; 
			  } else if ("0".equals(navBarOverride)) { 
				  hasNavigationBar = true; 
			  } 
		  } catch (Exception e) { } 
		  return hasNavigationBar; 
	}
	
	/**
	 * Row clicks do nothing. A lifted touch reposts code 1, so rows that scrolled into view get
	 * decorated.
	 */
	private void setListViewAdapter() {
		mAdapter = new dynamicaAdapter(mContext,  mDatas);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		
		mListView.setOnTouchListener(new View.OnTouchListener() 
        {
  
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                switch( event.getAction() )
                {
                	
                	// ACTION_UP has no break and falls into default, which only breaks, so nothing
                	// else runs.
                	case MotionEvent.ACTION_UP:
                	{
                		msg1 = mainHandler.obtainMessage();
                		msg1.what = 1;
                		mainHandler.sendMessage(msg1);
                	}
                	default:
                		break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles clicks.
                return false;
            }
        });
		
	}
	
	/**
	 * 0 shows the progress overlay and starts its frame animation; any other value hides it and
	 * stops the animation. The views are looked up on every call, and the cast needs the
	 * ImageView's drawable to be an AnimationDrawable.
	 */
	public void hprogress(int o){
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		
		if(o == 0){
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}else{
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}
	
	/**
	 * Empties the list at once, then fetches fresh rows off the main thread; the reply reaches
	 * dataHandler as code 0, with the body as msg.obj.
	 */
	public void init(){
		mDatas.clear();
		
		mAdapter.notifyDataSetChanged();
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Local Message that shadows the static msg1; code 98 shows the progress overlay
				// until dataHandler posts 99.
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				
              	String url_post = InterfaceValues.createURL("bottle.php");

               	// The query gains act=index and fdelete=0, then the wadmin field, after the URL
               	// that InterfaceValues.createURL builds for bottle.php.
               	url_post += "&act=index";
               	url_post += "&fdelete=0";

               	url_post += "&wadmin=" + wadmin;
				
               	// Code 0 tells dataHandler to parse the reply it carries as a list reply.
               	dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
	    }).start();
	}
	
	/**
	 * Sends the delete for bottleid on a worker thread. The reply reaches dataHandler as code 3,
	 * which toasts its msg and triggers a reload.
	 */
	public void init_da(){
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				
              	String url_post = InterfaceValues.createURL("bottle_delete.php");

               	url_post += "&bottleid=" + bottleid;
               	url_post += "&wadmin=" + wadmin;
 
               	dataHandler.obtainMessage(3, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
	    }).start();
	}
	
	/**
	 * Highlights bottom tab v (1 to 3) with its selected icon and #00c7fe text, and greys the
	 * other two with #727272. A value outside 1 to 3 greys all three; onCreate passes 2.
	 */
	public void on_end(int v){
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);
		
		if(v == 1){
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		
		if(v == 2){
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		
		if(v == 3){
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}
	
	/**
	 * The header back button opens dynamicActivity with a slide animation and closes this screen.
	 * dynamic_top_1 does the same without animation, and the other navigation cases start a screen
	 * and leave this one open.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.top_title_01:
				intent = new Intent(mContext,
						dynamicActivity.class);
				
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				dynamicaActivity.this.finish();
				
				break;
			case R.id.dynamic_top_1:
				intent = new Intent(mContext,
						messageActivity.class);
				
				startActivity(intent);
				dynamicaActivity.this.finish();
				
				break;
	
			case R.id.dynamic_top_2:
				intent = new Intent(mContext,
						dynamicaActivity.class);
				
				startActivity(intent);
				break;
				
			case R.id.dynamic_top_3:
				intent = new Intent(mContext,
						dynamicActivity.class);
				
				startActivity(intent);
				break;
				
			// Delete buttons get this listener and their bottle id tag in mainHandler code 1. A
			// button with no tag throws on toString, which is swallowed, so no delete is sent.
			case R.id.dynamic_item_de:
				try{
					bottleid = v.getTag().toString();
					
					init_da();
				}catch(Exception ex){
					
				}
				
				break;
				
			case R.id.end_buttom_1:
				intent = new Intent(mContext,
						homeActivity.class);
				
				startActivity(intent);
				break;		
			case R.id.end_buttom_2:
				intent = new Intent(mContext,
						dynamicActivity.class);
				
				startActivity(intent);
				break;
				
			case R.id.end_buttom_3:
				intent = new Intent(mContext,
						memberActivity.class);
				
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Created in onCreate, so it runs on the main thread and may touch views; every UI change
	 * driven by a network reply passes through it.
	 */
	public class MainHandler extends Handler{

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 100:
					Intent intentOne = new Intent(mContext, loginActivity.class);
					startActivity(intentOne);
					break;
					
				case 98:
					hprogress(0);
					break;
					
				case 99:
					hprogress(1);
					break;
				
				// Example: a content array of 3 objects yields 3 Recorder_dya rows in array order,
				// one adapter refresh, then a code 1 post to decorate the visible views.
				case 0:
					content_list_int = content_list.length();
					// The reply replaces the rows, so two overlapping loads do not list them twice.
					mDatas.clear();
					try {
						for (int i = 0; i < content_list.length(); i++) {
							JSONObject item = content_list.getJSONObject(i);
							
							// The return value is unused. The call throws JSONException when
							// "user" is missing or not an array, which ends the loop, skips the
							// refresh and the code 1 post, and keeps the rows added so far.
							item.getJSONArray("user");
							
							String filePath = item.getString("thumbnail");
							
							String content_time = item.getString("eaddtime");
							
							String content = item.getString("content");
							
							int typeid = item.getInt("typeid");
							
							String name = item.getString("contact");
							
							// getString on an array gives its JSON text, so Recorder_dya.user
							// holds the pickers array as a string.
							String user = item.getString("user");
							
							String answer = item.getString("answer");
							
							recorder = new Recorder_dya(typeid, filePath, content_time, content, name, user, answer);
							
							mDatas.add(recorder);
						}
						
						mAdapter.notifyDataSetChanged();	
						
						msg1 = mainHandler.obtainMessage();
						msg1.what = 1;
						mainHandler.sendMessage(msg1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
	
					// Works only on row views that exist now; rows scrolled into view later are
					// decorated by the next touch-up post.
					int listViewtop = mListView.getFirstVisiblePosition();
		            int listViewend = mListView.getLastVisiblePosition();
		       
					// The loop reaches one row past the last visible one, whose child is normally
					// null and skipped. Example: with rows 4 to 7 visible, i runs 4..8 and asks
					// for children 0..4.
					for (int i = listViewtop; i <= listViewend + 1; i++) {
						// child views are indexed from the first visible position
			        	View view = mListView.getChildAt(i - listViewtop);

			        	if(null != view){
			        		try{
				        		TextView dynamic_item_quantity = (TextView) view.findViewById(R.id.dynamic_item_quantity);
				        		ImageView list_item_com = (ImageView) view.findViewById(R.id.list_item_com);
				        		ImageView dynamic_item_de = (ImageView) view.findViewById(R.id.dynamic_item_de);
				        		dynamic_item_de.setOnClickListener(dynamicaActivity.this);
				        		
				        		RoundImageView list_item_img0 = (RoundImageView) view.findViewById(R.id.list_item_img0);
					  			   
				        		RoundImageView list_item_img1 = (RoundImageView) view.findViewById(R.id.list_item_img1);
						   
				        		RoundImageView list_item_img2 = (RoundImageView) view.findViewById(R.id.list_item_img2);
							  	   
				        		RoundImageView list_item_img3 = (RoundImageView) view.findViewById(R.id.list_item_img3);
								   
				        		RoundImageView list_item_img4 = (RoundImageView) view.findViewById(R.id.list_item_img4);
							
				        		RoundImageView list_item_img5 = (RoundImageView) view.findViewById(R.id.list_item_img5);
								
				        		RoundImageView list_item_img6 = (RoundImageView) view.findViewById(R.id.list_item_img6);
				        		
				        		JSONObject item = content_list.getJSONObject(i);
				        		
				        		// The server's row id goes on the delete button, and onClick
				        		// copies it into bottleid.
				        		dynamic_item_de.setTag(item.getString("id"));
				        		
				        		JSONArray content_user = item.getJSONArray("user");
				        		
								// The count is the full length of the pickers array, even when it
								// holds more than seven pickers and only seven avatar slots are
								// filled.
								dynamic_item_quantity.setText(String.valueOf(content_user.length()) + "人捡到");
								for (int i2 = 0; i2 < content_user.length(); i2++) {
									JSONObject item_user = content_user.getJSONObject(i2);
									
									item_user.getString("contact");
									
									String thumbnail_user = item_user.getString("thumbnail");
									
									// Pickers 0 to 6 map to avatar slots 0 to 6, each loaded to
									// fit 40 by 40 pixels. An empty thumbnail leaves its slot
									// untouched, and later pickers have no slot.
									if(!thumbnail_user.equals("")){
										if(i2 == 0){
											list_item_img0.setVisibility(view.VISIBLE);
											
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img0);
										}
										if(i2 == 1){
											list_item_img1.setVisibility(view.VISIBLE);
											
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img1);
										}
										if(i2 == 2){
											list_item_img2.setVisibility(view.VISIBLE);
											
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img2);
										}
										if(i2 == 3){
											list_item_img3.setVisibility(view.VISIBLE);
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img3);
										}
										if(i2 == 4){
											list_item_img4.setVisibility(view.VISIBLE);
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img4);
										}
										if(i2 == 5){
											list_item_img5.setVisibility(view.VISIBLE);
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img5);
										}
										if(i2 == 6){
											list_item_img6.setVisibility(view.VISIBLE);
											Picasso
											.with(mContext)
											.load(thumbnail_user)
											.resize(40, 40).centerInside()
											.into(list_item_img6);
										}
									}
								}
						  			
								// For typeid 2 the content field holds an image URL, loaded to fit
								// 640 by 640 into the row's picture view; other types leave that
								// view unchanged.
								int typeid = item.getInt("typeid");
								if(typeid == 2){
									String filePath = item.getString("content");
									if(!filePath.equals("")){
										Picasso
										.with(mContext)
										.load(filePath)
										.resize(640, 640).centerInside()
										.into(list_item_com);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
			        		
			        	}
					}
		            
					// Signals the adapter after the decoration pass; the row data in mDatas is
					// unchanged.
					mAdapter.notifyDataSetChanged();	
					break;
				// Code 3, posted by onCreate, by onPause and after a delete reply, reloads the
				// whole list.
				case 3:
					init();
					break;
			}
		}
	}
	
	/**
	 * Created without a Looper argument, so it handles messages on the looper of the thread that
	 * first initializes this class. Workers hand it the raw reply body as msg.obj: code 0 is a
	 * list reply, code 3 a delete reply.
	 */
	private static Handler dataHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	JSONObject jsonObject;
			switch (msg.what){
				case 0:
					// Code 99 hides the progress overlay before parsing, so the overlay disappears
					// even when the reply is not valid JSON.
					jsomcontent = (String) msg.obj;
					msg1 = mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendMessage(msg1);
			
					try{
						try {
							jsonObject = new JSONObject(jsomcontent);
							
							int error = jsonObject.optInt("error");					
		               		String cmsg = jsonObject.optString("msg");
	
		               		// A missing error reads as 0, which only toasts and leaves the list
		               		// empty. Error 2 toasts and posts 100. Any other value, for example 1,
		               		// reads "content" and fills the list through code 0.
		               		if(error == 0)
		               		{	
		               			Toast.makeText(mContext, cmsg , Toast.LENGTH_SHORT).show();
		               		}else if(error == 2){
		               	        Toast.makeText(mContext, cmsg , Toast.LENGTH_SHORT).show();
		               	        
		               	        msg1 = mainHandler.obtainMessage();
		               	        msg1.what = 100;
		               			mainHandler.sendMessage(msg1);
		               		}else{
		               			// A reply whose error is neither 0 nor 2 but has no "content"
		               			// array throws JSONException here; the exception is printed and
		               			// the list stays empty.
		               			content_list = jsonObject.getJSONArray("content");
		               			msg1 = mainHandler.obtainMessage();
		               			msg1.what = 0;
		               			mainHandler.sendMessage(msg1);
		               		}
				     } catch (JSONException e) {
							e.printStackTrace();
					} 
				}catch(Exception ex){
	            	
	            }
				break;
			case 3:
				jsomcontent = (String) msg.obj;
				msg1 = mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendMessage(msg1);
		
				try{
					try {
						jsonObject = new JSONObject(jsomcontent);
						
						// The error value is read and ignored. Whatever it is, the msg text is
						// shown and code 3 reloads the list, so the screen shows the server's
						// state after the attempt.
						jsonObject.optInt("error");					
	               		String cmsg = jsonObject.optString("msg");
	               		
	               		Toast.makeText(mContext, cmsg , Toast.LENGTH_SHORT).show();

               			msg1 = mainHandler.obtainMessage();
               			msg1.what = 3;
               			mainHandler.sendMessage(msg1);

			     } catch (JSONException e) {
						e.printStackTrace();
				} 
			}catch(Exception ex){
            	
            }
			break;
			// Posts code 12 to itself; no case handles code 12, so nothing further happens.
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
	    	}
	    }
	};
    
	/**
	 * One list row, built by mainHandler code 0 from one element of content_list. filePath holds
	 * the bottle's thumbnail field, content_time its eaddtime field and name its contact field.
	 */
	public static class Recorder_dya
	{
		String filePath;
	
		String content_time;
		
		String content;
	
		String name;
		
		String user;
		
		String answer;
		
		int typeid;
		
		public int getTypeid() {
			return typeid;
		}
	
		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}
	
		public String getAnswer() {
			return answer;
		}
	
		public void setAnswer(String answer) {
			this.answer = answer;
		}
	
		public String getUser() {
			return user;
		}
	
		public void setUser(String user) {
			this.user = user;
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
		 * Takes typeid first, unlike the field order, so a call must keep the argument order used
		 * in mainHandler code 0.
		 */
		public Recorder_dya(int typeid,String filePath,String content_time, String content, String name, String user, String answer)
		{
			this.filePath = filePath;
			this.content_time = content_time;
			this.content = content;
			this.name = name;
			this.user = user;
			this.typeid = typeid;
			this.answer = answer;
		}
	}
	
	/**
	 * Every pause posts code 3, which runs init and refetches the list, so leaving the screen also
	 * starts a request.
	 */
	@Override
	public void onPause(){  
		super.onPause();  
	
		msg1 = mainHandler.obtainMessage();
		msg1.what = 3;
		mainHandler.sendMessage(msg1);
	
	} 
	@Override
	public void onResume() {
		super.onResume();
	}
		
	@Override
	public void onRestart() {
		super.onRestart();
	}
}
