/*
 * Shows a list of announcements loaded from a server, with a bottom tab bar and a back button.
 * onCreate styles the window, reads the stored wadmin value, wires the buttons, starts the request
 * in init() and then attaches the adapter. A worker thread stores the raw reply in the static
 * jsomcontent and signals the static dataHandler, which parses it and forwards codes to
 * mainHandler. Case 0 of mainHandler turns the parsed array into rows and then triggers case 1,
 * which loads thumbnails into the rows on screen. The threads and both handlers share the static
 * fields, so mContext and mainHandler must be set before any worker thread runs.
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

public class announcementActivity extends Activity implements View.OnClickListener {
	
	private static GetDateFromHttp getDateFromHttp;
	
	/**
	 * jsomcontent holds the raw reply text. A worker writes it before signalling dataHandler, so
	 * the handler parses that reply.
	 */
	private static String jsomcontent, url_post;
	/**
	 * This is set only when the reply's error is neither 0 nor 2, and it is read by mainHandler
	 * case 0.
	 */
	private static JSONArray content_list;
	/**
	 * mainHandler case 0 overwrites this with the array length, so 5 holds only until the first
	 * list arrives.
	 */
	private static int content_list_int = 5;

	/**
	 * This is the adapter's backing list. Case 0 appends to it and case 1 reads it by list
	 * position, so its indices must match the ListView positions.
	 */
	private List<Recorder_announcement> mDatas = new ArrayList<Recorder_announcement>();
	private ListView mListView;
	private ArrayAdapter<Recorder_announcement> mAdapter;
	Recorder_announcement recorder;

	private LinearLayout progress;
	
	private AnimationDrawable animationDrawable; 
   
    /**
     * requestFeature must run before setContentView, because Android rejects window features once
     * content has been set.
     */
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// On API 21 and above, the content is laid out under the status and navigation bars and
		// both bars are made transparent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.announcement);
		
		// Both statics are assigned before init() starts its thread, because the thread and the
		// static dataHandler reach the UI only through them.
		mContext = this;
		
		mainHandler = new MainHandler();

		list_title_bg = (TextView)findViewById(R.id.list_title_bg);
		end_title_bg = (TextView)findViewById(R.id.end_title_bg);
		// Both branches hide the two spacer views, so the navigation-bar check does not change the
		// result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}else{
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}

		//wadmin取得
		SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// A missing or empty stored value falls back to ConfigInc.wadmin, and the result is sent
		// with every request.
		String wadmins = sharedPreferences.getString("wadmin", "");
		if(wadmins.equals("")){
			wadmin = ConfigInc.wadmin;
		}else{
			wadmin = wadmins;
		}
		
		mListView = (ListView) findViewById(R.id.id_listview);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("公告");

        top_title_01 = (ImageView)findViewById(R.id.top_title_01);
		// This is the back button. onClick sends it to messageActivity.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
		top_title_01.setImageBitmap(bm);
        top_title_01.setOnClickListener(this);
        
        end_buttom_1 = (LinearLayout)findViewById(R.id.end_buttom_1);
        end_buttom_2 = (LinearLayout)findViewById(R.id.end_buttom_2);
        end_buttom_3 = (LinearLayout)findViewById(R.id.end_buttom_3);
        end_buttom_1.setOnClickListener(this);
        end_buttom_2.setOnClickListener(this);
        end_buttom_3.setOnClickListener(this);
        
		// Highlights the third tab, the one this screen belongs to.
		on_end(3);
		
		// The adapter is attached after the thread starts. That still works because mainHandler
		// runs on the main thread and handles no message until onCreate returns.
		init();
		setListViewAdapter();
		
	}
	
	/**
	 * Starts from the framework resource config_showNavigationBar and then reads the hidden
	 * SystemProperties key qemu.hw.mainkeys through reflection. A value of "1" forces false and
	 * "0" forces true. If reflection fails, the resource value is kept, and if there is no
	 * resource and no key the result is false.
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
	
	private void setListViewAdapter() {
		// The adapter wraps mDatas itself, so appending rows and calling notifyDataSetChanged is
		// enough to show them.
		mAdapter = new announcementAdapter(mContext, mDatas);
		mListView.setAdapter(mAdapter);

		// item的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		// Lifting a finger sends code 1, which reloads thumbnails for rows that scrolled into
		// view. Returning false lets the ListView still handle the scroll.
		mListView.setOnTouchListener(new View.OnTouchListener() {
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
     * An argument of 0 shows the overlay and starts its frame animation, and any other value hides
     * and stops it. The views are looked up again on each call, and the animationIV drawable must
     * be an AnimationDrawable or the cast fails.
     */
    public void hprogress(int o){
        ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
        progress=(LinearLayout)findViewById(R.id.progress);//布局文件
        animationDrawable = (AnimationDrawable)animationIV.getDrawable(); //初始化
        //o为0时显示进度, 否则隐藏
        if(o==0){
	        progress.setVisibility(View.VISIBLE);
	        animationDrawable.start();
        }else{
	        progress.setVisibility(View.GONE);
	        animationDrawable.stop();
        }
    }
	
	//处理线程信息
	private static Message msg1;
	/**
	 * Case 0 handles the announcement list reply and case 3 handles the delete reply. Both first
	 * send 99 to hide the progress overlay.
	 */
	private static Handler dataHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 0:
					msg1 = mainHandler.obtainMessage(); //获得一个Message对象
					msg1.what = 99; //定义了一个消息ID
					mainHandler.sendMessage(msg1);
					try
					{
						// Malformed text ends in the JSONException branch, which only logs. Any
						// other exception shows a retry toast instead.
						JSONObject jsonObject = new JSONObject(jsomcontent);
						// optInt returns 0 when the key is absent, so a reply with no "error"
						// takes the toast-only branch.
						int error = jsonObject.optInt("error");
						String cmsg = jsonObject.optString("msg");
						// error 0 only shows msg, error 2 shows msg and opens login, and any other
						// value reads "content" for mainHandler case 0 and sends 0 to build the list.
						if(error==0){
							Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();
						}else{
							if(error==2){
								Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();
								//重新登入
								msg1 = mainHandler.obtainMessage(); //获得一个Message对象
								msg1.what = 100; //定义了一个消息ID
								mainHandler.sendMessage(msg1);
							}else{
								// If "content" is missing, getJSONArray throws and the reply is
								// only logged, so no rows are built.
								content_list = jsonObject.getJSONArray("content");
								msg1 = mainHandler.obtainMessage(); //获得一个Message对象
								msg1.what = 0; //定义了一个消息ID
								mainHandler.sendMessage(msg1);
							}
						}
					}catch (JSONException e){
				        e.printStackTrace();
					}catch(Exception e){
						Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					msg1 = mainHandler.obtainMessage(); //获得一个Message对象
					msg1.what = 99; //定义了一个消息ID
					mainHandler.sendMessage(msg1);
					try
					{
						// The server's msg is shown whatever error holds, and code 3 is then
						// forwarded to mainHandler.
						JSONObject jsonObject = new JSONObject(jsomcontent);
						int error = jsonObject.optInt("error");
						String cmsg = jsonObject.optString("msg");
						Toast.makeText(mContext, cmsg,Toast.LENGTH_SHORT).show();
						msg1 = mainHandler.obtainMessage(); //获得一个Message对象
						msg1.what = 3; //定义了一个消息ID
						mainHandler.sendMessage(msg1);
					}catch (JSONException e){
				        e.printStackTrace();
					}catch(Exception e){
						
					}
					break;
				case 5:
					dataHandler.sendEmptyMessage(12);
					break;
			}

		}
	};
	    
	/**
	 * Sends 99 to mainHandler, builds "<createURL result>&act=top&wadmin=<wadmin>" and blocks on
	 * HttpGetShow off the main thread. It then posts 0 so dataHandler parses the reply.
	 */
	public void init(){
		new Thread(new Runnable(){
			@Override
			public void run(){
				Message msg1 = mainHandler.obtainMessage(); //获得一个Message对象
				msg1.what = 99; //定义了一个消息ID
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("announcement.php");
				url_post = url_post + "&act=top";
				url_post = url_post + "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(0);
			}
		}).start();   
	}
	
	/**
	 * Sends 98 to show the progress overlay and requests bottle_delete.php with the current
	 * bottleid and wadmin. It then posts 3 so dataHandler shows the server's message.
	 */
	public void init_da(){
		new Thread(new Runnable(){
			@Override
			public void run(){
				Message msg1 = mainHandler.obtainMessage(); //获得一个Message对象
				msg1.what = 98; //定义了一个消息ID
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("bottle_delete.php");
				url_post = url_post + "&bottleid=" + bottleid;
				url_post = url_post + "&wadmin=" + wadmin;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(3);
			}
		}).start();   
	}

	
	TextView list_title_bg;
	TextView end_title_bg;
	ImageView top_title_01;
	TextView tv_title;
	
	private LinearLayout end_buttom_1;
	private LinearLayout end_buttom_2;
	private LinearLayout end_buttom_3;
	private LinearLayout dynamic_top_1;
	private LinearLayout dynamic_top_2;
	private LinearLayout dynamic_top_3;

	/**
	 * wadmin is filled in onCreate. bottleid is replaced by the clicked view's tag just before
	 * init_da runs.
	 */
	String wadmin = "";
	String bottleid = "0";
	
	//UI菜单
	public void on_end(int v){
		ImageView end_title_11 = (ImageView)findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView)findViewById(R.id.end_title1);
		
		ImageView end_title_22 = (ImageView)findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView)findViewById(R.id.end_title2);
		
		ImageView end_title_33 = (ImageView)findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView)findViewById(R.id.end_title3);
		
		if(v==1){
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}
		if(v==2){
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}
		if(v==3){
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		}else{
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	}

	//处理线程信息
	static Context mContext;
	/**
	 * This is static so the static dataHandler can post to it. Each onCreate replaces it with a
	 * handler bound to the new activity.
	 */
	public static MainHandler mainHandler;

	/**
	 * Codes: 0 builds rows from content_list, 1 loads thumbnails, 97 refreshes the list, 98 shows
	 * progress, 99 hides it and 100 opens the login screen.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 0://取得公告信息
					String filePatha, filePathb, filePathc;
					String content_time;
					String content;
					int typeid ;
					content_list_int = content_list.length();
					int i=0;
					try {
						// Each item needs all six keys. A missing one throws and ends the loop,
						// which keeps the rows already added but skips the refresh and the
						// thumbnail step.
						for(i=0;i<content_list.length();i++) {
							JSONObject item = content_list.getJSONObject(i);//getJSONObject(i)其中i=0,1,2、、、
							filePatha = item.getString("sendoutthumbnail");
							content_time = item.getString("eaddtime");
							content = item.getString("contentl");
							typeid = item.getInt("typeid");

							filePathb = item.getString("receivethumbnail");
							filePathc = item.getString("thumbnail");

							// The constructor takes typeid, time and content first, then the
							// sender, receiver and third thumbnail paths.
							recorder = new Recorder_announcement(typeid,content_time,content,filePatha,filePathb,filePathc);
							mDatas.add(recorder);
						}
						mAdapter.notifyDataSetChanged();
						// Thumbnail loading is queued as a later message rather than run inside
						// this one.
						msg1 = mainHandler.obtainMessage(); //获得一个Message对象
						msg1.what = 1; //定义了一个消息ID
						mainHandler.sendMessage(msg1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1://取得头像
					mAdapter.notifyDataSetChanged();
					// Only visible rows have a child view. For example, with first visible
					// position 4, position 6 maps to child 2, and off-screen positions give null
					// and are skipped.
					for(i=0; i <= mListView.getCount(); i++){
						// child views are indexed from the first visible position
						View view = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
						if (view != null) {
							RoundImageView iv_present_item_01 = (RoundImageView) view.findViewById(R.id.iv_present_item_01);
							RoundImageView iv_present_item_02 = (RoundImageView) view.findViewById(R.id.iv_present_item_02);
							RoundImageView iv_present_item_01s = (RoundImageView) view.findViewById(R.id.iv_present_item_01s);
							RoundImageView iv_present_item_02s = (RoundImageView) view.findViewById(R.id.iv_present_item_02s);

							RoundImageView iv_present_item_03 = (RoundImageView) view.findViewById(R.id.iv_present_item_03);
							RoundImageView iv_present_item_03s = (RoundImageView) view.findViewById(R.id.iv_present_item_03s);

							// mDatas index i equals the list position because the adapter wraps
							// mDatas and has no header rows.
							String sendoutthumbnail = mDatas.get(i).getFilePatha();
							String receivethumbnail = mDatas.get(i).getFilePathb();
							String thumbnail = mDatas.get(i).getFilePathc();
							typeid = mDatas.get(i).getTypeid();

							// Type 2 fills the unsuffixed image views and other types fill the "s"
							// variants. This matches the adapter, which shows frcement_01 for type
							// 2 and frcement_02 otherwise. Empty paths are skipped, the first two
							// images are fitted into 50x50, and the third loads unresized.
							if(typeid==2){
								if (!sendoutthumbnail.equals("")){
									Picasso.with(mContext).load(sendoutthumbnail).resize(50,50).centerInside().into(iv_present_item_01);
								}
								if (!receivethumbnail.equals("")){
									Picasso.with(mContext).load(receivethumbnail).resize(50,50).centerInside().into(iv_present_item_02);
								}
								if (!thumbnail.equals("")){
									Picasso.with(mContext).load(thumbnail).into(iv_present_item_03);
								}
							}else{
								if (!sendoutthumbnail.equals("")){
									Picasso.with(mContext).load(sendoutthumbnail).resize(50,50).centerInside().into(iv_present_item_01s);
								}
								if (!receivethumbnail.equals("")){
									Picasso.with(mContext).load(receivethumbnail).resize(50,50).centerInside().into(iv_present_item_02s);
								}
								if (!thumbnail.equals("")){
									Picasso.with(mContext).load(thumbnail).into(iv_present_item_03s);
								}
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					break;
				case 97://刷新列表
					mAdapter.notifyDataSetChanged();
					break;
				case 98://流程显示
					hprogress(0);
					break;
				case 99://流程关闭
					hprogress(1);
					break;
				case 100://重新登入
					// The login screen is started on top of this one, and this activity is not
					// finished here.
					Intent intentOne = new Intent(mContext, loginActivity.class);
					startActivity(intentOne);
					break;
			}
		}
	}


	@Override
    public void onClick(View v) {
    	switch (v.getId()) {

		case R.id.end_buttom_1:
			Intent intent = new Intent(mContext,homeActivity.class);
			startActivity(intent);
			break;
		case R.id.end_buttom_2:
			intent = new Intent(mContext,dynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.end_buttom_3:
			intent = new Intent(mContext,memberActivity.class);
			startActivity(intent);
			break;
		case R.id.top_title_01:
			intent = new Intent(mContext,messageActivity.class);
			startActivity(intent);
			break;
		case R.id.dynamic_item_de:
			try {
				// The clicked view's tag supplies the bottle id. A missing tag throws, and the
				// catch then skips the delete request.
				bottleid = v.getTag().toString();
				init_da();
			} catch (Exception e)
			{

			}
			break;
    	default:
    		break;
    	}
    }

	/**
	 * Holds one announcement row. Its fields are package-private, so the adapter reads them
	 * directly.
	 */
	public static class Recorder_announcement{
		String filePatha;
		String filePathb;
		String filePathc;
		String eaddtime;
		String content;
		int typeid;

		public int getTypeid() {
			return typeid;
		}
		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}

		public String getEaddtime(){
			return eaddtime;
		}
		public void setEaddtime(String eaddtime){
			this.eaddtime = eaddtime;
		}

		public String getContent(){
			return content;
		}
		public void setContent(String content){
			this.content = content;
		}

		public String getFilePatha(){
			return filePatha;
		}
		public void setFilePatha(String filePatha){
			this.filePatha = filePatha;
		}

		public String getFilePathb(){
			return filePathb;
		}
		public void setFilePathb(String filePathb){
			this.filePathb = filePathb;
		}

		public String getFilePathc(){
			return filePathc;
		}
		public void setFilePathc(String filePathc){
			this.filePathc = filePathc;
		}

		public Recorder_announcement(int typeid, String eaddtime, String content, String filePatha, String filePathb,String filePathc){
			this.filePatha = filePatha;
			this.filePathb = filePathb;
			this.filePathc = filePathc;
			this.eaddtime = eaddtime;
			this.content = content;
			this.typeid = typeid;
		}
	}
	
}
