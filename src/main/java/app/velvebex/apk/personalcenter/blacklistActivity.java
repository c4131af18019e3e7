/*
 * Shows the blacklist for the wadmin value stored under user_info and lets the user remove a
 * person from it. onCreate reads wadmin, builds the list adapter and posts message 4, which makes
 * MainHandler clear the rows and call init. init fetches the list on a worker thread and passes
 * the reply text through the static jsomcontent to dataHandler. dataHandler checks the error code
 * and posts back to MainHandler, which builds the rows and then loads the avatars. Tapping a row
 * stores its value in statusno and opens the prompt overlay; confirming calls
 * init_xiaoyaopavilion, which sends the removal and then triggers the same reload, with messages
 * 98 and 99 showing and hiding the loading animation around each request.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity.Recorder;
import app.velvebex.apk.message.messageAdapter;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//黑名单
public class blacklistActivity extends Activity implements OnClickListener {
	/**
	 * Set in every onCreate and used by the static dataHandler for its toasts, so toasts go
	 * through the most recently created instance.
	 */
	static Context mContext;
	private LinearLayout dynamic_top_1, end_buttom_1, end_buttom_2,
			end_buttom_3, dynamic_top_2, dynamic_top_3;
	private static Message msg1;
	/**
	 * Replaced in every onCreate, so worker threads and dataHandler post to the latest instance of
	 * this screen.
	 */
	public static MainHandler mainHandler;
	/**
	 * Content array from the last list reply; message 0 builds rows from it and message 1 reads
	 * thumbnails from it again by index.
	 */
	private static JSONArray content_list;
	private static int content_list_int = 5;
	/**
	 * Raw reply text, written by a worker thread and read later when dataHandler handles the
	 * message that thread sends.
	 */
	private static String jsomcontent;
    private static GetDateFromHttp getDateFromHttp;
    private static String url_post;
    
    TextView end_title_bg,list_title_bg;
    private ListView mListView;
	/**
	 * Backs mAdapter and is changed only inside MainHandler cases 0 and 4.
	 */
	private List<Recorder> mDatas = new ArrayList<Recorder>();
	Recorder recorder;
	
	
	private ArrayAdapter<Recorder> mAdapter;
	
	
	//请求时提示progress
	private LinearLayout progress;
	private AnimationDrawable animationDrawable;
	/**
	 * Sent as a query parameter with every request; onCreate sets it before any request thread
	 * starts.
	 */
	String wadmin="";
	TextView tv_title;
	ImageView top_title_01;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView below, or the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// On Lollipop and later the layout extends under transparent status and navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT); 
            window.setNavigationBarColor(Color.TRANSPARENT);
			} 
		setContentView(R.layout.blacklist);
		mContext=this;
		mainHandler = new MainHandler();
		list_title_bg=(TextView)this.findViewById(R.id.list_title_bg);
        end_title_bg=(TextView)this.findViewById(R.id.end_title_bg);
        // Every branch hides both backgrounds, so the navigation-bar check does not change what is
        // shown here.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
            	end_title_bg.setVisibility(View.GONE);
            	list_title_bg.setVisibility(View.GONE);
            }else{
            	end_title_bg.setVisibility(View.GONE);
            	list_title_bg.setVisibility(View.GONE);
            }
          }else{
        	end_title_bg.setVisibility(View.GONE);
        	list_title_bg.setVisibility(View.GONE);
          }
		// An empty stored value falls back to ConfigInc.wadmin.
		SharedPreferences sharedata = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String wadmins = sharedata.getString("wadmin", "");
		if(wadmins.equals("")){
			wadmin=ConfigInc.wadmin;
		}else{
			wadmin=wadmins;
		}   
        tv_title=(TextView)this.findViewById(R.id.tv_title);   
        tv_title.setText(
        		"黑名单"
        		   );
        
        mListView=(ListView)this.findViewById(R.id.id_listview); 
        
        
        top_title_01=(ImageView)this.findViewById(R.id.top_title_01);
        Bitmap bm=BitmapFactory.decodeResource(getResources(),R.drawable.returnbg);
  
	  		  
		  top_title_01.setImageBitmap(bm);
        top_title_01.setOnClickListener(this);
        end_buttom_1 = (LinearLayout) this.findViewById(R.id.end_buttom_1);
		end_buttom_2 = (LinearLayout) this.findViewById(R.id.end_buttom_2);
		end_buttom_3 = (LinearLayout) this.findViewById(R.id.end_buttom_3);
		end_buttom_1.setOnClickListener(this);
		end_buttom_2.setOnClickListener(this);
		end_buttom_3.setOnClickListener(this);
		// Marks the third bottom tab as the current one.
		on_end(3);
		// 设置adapter
		setListViewAdapter();
		  // Message 4 does the first load: it clears rows, calls init and resets the adapter.
		  // Because it is posted, it runs after onCreate returns.
		  msg1=mainHandler.obtainMessage();
			msg1.what=4;
			mainHandler.sendMessage(msg1);
	} 
 //检测是否有虚拟导航栏
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // The framework flag is looked up by name; an id of 0 means it was not found, and the
        // result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys property overrides the resource: "1" means hardware keys and so no
        // bar, "0" forces a bar. Any other value, or any reflection failure, keeps the resource
        // value.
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
	 * Creates a new adapter over the same mDatas and replaces the item listener; it runs from
	 * onCreate and again after each reload by message 4.
	 */
	private void setListViewAdapter(){
		
		mAdapter = new messageAdapter(mContext,
				mDatas);
		mListView.setAdapter(mAdapter); 
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The returned child is not used; the tapped row is taken from position.
				mListView.getChildAt(position);
				if(view!=null) {
					// position indexes mDatas directly, and that row's admin value becomes the
					// target of the next removal request.
					String admin=mDatas.get(position).getAdmin();
					statusno=admin;
					// xutid 1 shows the second content panel with the question, "提示" labels the
					// cancel button, and xcotent 1 makes confirm send the removal.
					checkprompt(1,"是否将对方移出黑名单!","提示",1);
				}
			}
		});
	}
	/**
	 * Target of the next removal; it stays "0" until a row is tapped.
	 */
	String statusno="0";
	/**
	 * Reconfigures one shared overlay on each call. setOnClickListener replaces the earlier
	 * listeners, so repeated calls do not stack handlers.
	 */
	public void checkprompt(int xutid, final String content, String cotent,
			final int xcotent) {
		final FrameLayout promptbottle = (FrameLayout) this.findViewById(R.id.promptbottle);
		promptbottle.setVisibility(View.VISIBLE);
		Button cancel_prompt_bottle = (Button) this
				.findViewById(R.id.cancel_prompt_bottle);
		cancel_prompt_bottle.setText(cotent);
		cancel_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				promptbottle.setVisibility(View.GONE);
			}
		});
		LinearLayout content_prompt_bottle_1 = (LinearLayout) this
				.findViewById(R.id.content_prompt_bottle_1);
		LinearLayout content_prompt_bottle_2 = (LinearLayout) this
				.findViewById(R.id.content_prompt_bottle_2);
		LinearLayout content_prompt_bottle_3 = (LinearLayout) this
				.findViewById(R.id.content_prompt_bottle_3);
		
		final LinearLayout content_prompt_bottle_list = (LinearLayout) this
				.findViewById(R.id.content_prompt_bottle_list);
		
		final LinearLayout deteend_prompt_bottle = (LinearLayout) this
				.findViewById(R.id.deteend_prompt_bottle);
		// Example: xutid 1 hides panel 1, shows deteend and panel 2, and hides panel 3. xutid 3
		// hides all three panels and leaves deteend as it was.
		if (xutid == 0) {
			deteend_prompt_bottle.setVisibility(View.GONE);
			content_prompt_bottle_1.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_1.setVisibility(View.GONE);
		}
		if (xutid == 1) {
			deteend_prompt_bottle.setVisibility(View.VISIBLE);
			content_prompt_bottle_2.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_2.setVisibility(View.GONE);
		}
		if (xutid == 2) {
			deteend_prompt_bottle.setVisibility(View.VISIBLE);
			content_prompt_bottle_3.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_3.setVisibility(View.GONE);
		}
		
		Button content_prompt_bottle_txt = (Button) this
				.findViewById(R.id.content_prompt_bottle_txt);
		EditText content_prompt_bottle_ed = (EditText) this
				.findViewById(R.id.content_prompt_bottle_ed);
		// The content text is shown only for xutid 1 and is cleared otherwise; the edit field is
		// cleared in every case.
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
		
		// For xcotent 0, content is a comma list: "a,b" gives two buttons tagged 0 and 1,
		// replacing any buttons from an earlier call.
		if(xcotent==0){
			/*按逗号拆分内容，逐项生成按钮*/
			String[] temp = content.split(",");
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
				paybottle_item01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				content_prompt_bottle_list.addView(view);
			}
		}
		
		
		Button determine_prompt_bottle = (Button) this
				.findViewById(R.id.determine_prompt_bottle);
		// Confirm acts only when xcotent is 1; for other values a tap does nothing and the overlay
		// stays open.
		determine_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (xcotent == 1) {
					
					init_xiaoyaopavilion("3");
					promptbottle.setVisibility(View.GONE);
				}
			}
		});
		
		
		Button recall_prompt_bottle = (Button) this
				.findViewById(R.id.recall_prompt_bottle);
		recall_prompt_bottle.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View view) {
				
				promptbottle.setVisibility(View.GONE);
			}
		});
		// Relabels only for xcotent 3; otherwise both buttons keep their layout labels or those
		// from an earlier call.
		if (xcotent == 3) {
			determine_prompt_bottle.setText("确定");
			recall_prompt_bottle.setText("取消");
		}    	
	}
	
	// 将对方移出黑名单
			public void init_xiaoyaopavilion(final String typeid) {
				// The request runs off the main thread; all view changes go through handler
				// messages.
				new Thread( new Runnable() {  
					public void run() {
						Message msg1=mainHandler.obtainMessage();
						msg1.what=98;
						mainHandler.sendMessage(msg1);
						url_post = InterfaceValues.createURL("blacklist.php");// 链接			
						url_post = url_post + "&act=eadd";// 功能
						url_post = url_post + "&receiveusers=" + statusno;
						url_post = url_post + "&wadmin=" + wadmin;
						jsomcontent = HttpGetPost.HttpGetShow(url_post);
						// dataHandler 4 hides the progress and toasts the reply's msg. The
						// following MainHandler message 4 then reloads the list so the removed row
						// disappears.
						dataHandler.sendEmptyMessage(4);
						msg1=mainHandler.obtainMessage();
						msg1.what=4;
						mainHandler.sendMessage(msg1);
					}
				}).start(); 
			}
			
		/**
		 * State 0 shows and starts the animation, and any other value hides and stops it. The
		 * animationIV drawable must be an AnimationDrawable, or the cast throws.
		 */
		public void hprogress(int state){
			ImageView animationIV = (ImageView) this.findViewById(R.id.animationIV);
			progress=(LinearLayout) this.findViewById(R.id.progress);
			animationDrawable = (AnimationDrawable)animationIV.getDrawable();  
			if(state==0){
				progress.setVisibility(View.VISIBLE);
				animationDrawable.start(); 
				
			}else{
				progress.setVisibility(View.GONE); 
				animationDrawable.stop(); 
				
			}
		}    			
		/**
		 * Static, so it reaches the screen only through the static fields mContext, mainHandler,
		 * jsomcontent and content_list.
		 */
		private static Handler dataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Progress is hidden before parsing, so it also goes away when the reply
					// cannot be parsed.
					msg1=mainHandler.obtainMessage();
					msg1.what=99;
					mainHandler.sendMessage(msg1);
					JSONObject jsonObject;
					// Malformed JSON is only printed by the inner catch; any other exception
					// reaches the outer catch and shows a retry toast.
					try {
						try {
							jsonObject = new JSONObject(jsomcontent);
							int error = jsonObject.optInt("error");
							String cmsg = jsonObject.optString("msg");
							// Error 0 only shows the message and 2 also opens login. The list is
							// read and built (message 0) only for any other code.
							if (error == 0) {
								Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
							} else if (error == 2) {// 需要重新登录
								Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
								msg1=mainHandler.obtainMessage();
								msg1.what=100;
								mainHandler.sendMessage(msg1);
							} else {
								// getJSONArray throws when "content" is missing or not an array,
								// so no rows are built for that reply.
								content_list = jsonObject.getJSONArray("content");
								msg1=mainHandler.obtainMessage();
								msg1.what=0;
								mainHandler.sendMessage(msg1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Exception e1) { 
						Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
					}
					break;
				// After a removal, the reply's msg is toasted whatever its error value is; error
				// does not choose a branch here.
				case 4:
					try {
						try {
							msg1=mainHandler.obtainMessage();
							msg1.what=99;
							mainHandler.sendMessage(msg1);
							JSONObject jsonObject2 = new JSONObject(jsomcontent);

							int error = jsonObject2.optInt("error");
							String cmsg = jsonObject2.optString("msg");
							Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Exception e1) {
						// Progress is also hidden on this failure path before the retry toast.
						msg1=mainHandler.obtainMessage();
						msg1.what=99;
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
		 * An inner class, so it reaches this instance's views and mDatas. onCreate creates it on
		 * the main thread, so its cases run there.
		 */
		public class MainHandler extends Handler {
			@Override
			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// mDatas is cleared first, so a reply that reaches another copy of this
					// screen replaces its rows. A row missing any field throws and stops the loop.
					// Rows added before it stay, and the avatar pass never runs.
					content_list_int=content_list.length();
					mDatas.clear();
					try {
						String filePath="",content="",content_time="",name="",admin="";
						for (int i = 0; i < (content_list.length()); i++) {
							JSONObject item = content_list.getJSONObject(i);
							filePath = item.getString("thumbnail");
							content_time="";
							content = item.getString("content");
							name = item.getString("contact");
							admin = item.getString("permissions");
							// The time field is always empty, and the last two arguments are fixed
							// as null and "0".
							recorder = new Recorder(admin,filePath,content_time,content,name,null,"0");
									
							mDatas.add(recorder);
						}
						mAdapter.notifyDataSetChanged();
						// Avatars are loaded in a separate posted message rather than inside this
						// loop.
						msg1=mainHandler.obtainMessage();
						msg1.what=1;
						mainHandler.sendMessage(msg1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1://显示头像
					// getChildAt returns only attached children and null for the rest, which are
					// skipped. Child i is paired with content_list entry i; for example, with 10
					// rows and 6 on screen, indices 6 to 9 are null and skipped.
					for (int i = 0; i < (mListView.getCount()); i++) {
						//判断该位置的子控件是否处于显示状态
						View view = mListView.getChildAt(i);
						if(view!=null) {
							try {   
								final TextView list_item_time = (TextView) view.findViewById(R.id.list_item_time);
								
								final RoundImageView list_item_img=(RoundImageView)view.findViewById(R.id.list_item_img);
								String filePath=content_list.getJSONObject(i).getString("thumbnail");
								// An empty thumbnail leaves whatever image the adapter set;
								// otherwise Picasso scales the image to fit 60 by 60.
								if(!filePath.equals("")){
									Picasso.with(mContext).load(filePath).resize(60, 60).centerInside().into(list_item_img);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					}
					mAdapter.notifyDataSetChanged();
					break;
				// Clears the rows (notifying only when there were some), starts a new fetch and
				// installs a new adapter.
				case 4: 
					int index = mDatas.size();
		 			if (index > 0) {
		 				mDatas.clear(); 
		 				mAdapter.notifyDataSetChanged();
		 			}
					init();
					setListViewAdapter();
					break;
				// 98 and 99 bracket every request: the worker thread sends 98 first, and
				// dataHandler sends 99 once the reply is handled.
				case 98: 
					hprogress(0);
					break;
				case 99: 
					hprogress(1);
					break;
				// Login is opened on error 2 and this screen is not finished.
				case 100:
					Intent intentOne = new Intent(mContext,loginActivity.class);
					startActivity(intentOne);
					break;
				}

			}
		}
		//请求初始化
		public void init() {
			new Thread(new Runnable() { 
				public void run() {
					Message msg1=mainHandler.obtainMessage();
					msg1.what=98;
					mainHandler.sendMessage(msg1);
					// Example: the createURL result for bottle.php plus "&act=blacklist&wadmin="
					// and the wadmin value.
					url_post = InterfaceValues.createURL("bottle.php");// 链接
					url_post = url_post + "&act=blacklist";// 功能 
					url_post = url_post +"&wadmin=" + wadmin;
					jsomcontent = HttpGetPost.HttpGetShow(url_post); 
					// dataHandler 0 hides the progress and checks the reply before any rows are
					// built.
					dataHandler.sendEmptyMessage(0);
				}
			}).start();
		}

		/**
		 * An index from 1 to 3 gives that tab its active icon and #00c7fe text and greys the
		 * others with #727272 and default icons; any other index greys all three.
		 */
		public void on_end(int index) {
			ImageView end_title_11 = (ImageView) this
					.findViewById(R.id.end_title_11);
			TextView end_title1 = (TextView) this
					.findViewById(R.id.end_title1);
			ImageView end_title_22 = (ImageView) this
					.findViewById(R.id.end_title_22);
			TextView end_title2 = (TextView) this
					.findViewById(R.id.end_title2);
			ImageView end_title_33 = (ImageView) this
					.findViewById(R.id.end_title_33);
			TextView end_title3 = (TextView) this
					.findViewById(R.id.end_title3);
			
			if (index == 1) {
				end_title_11.setImageResource(R.drawable.end_11);
				end_title1.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_11.setImageResource(R.drawable.end_1);
				end_title1.setTextColor(Color.parseColor("#727272"));
			}
			if (index == 2) {
				end_title_22.setImageResource(R.drawable.end_22);
				end_title2.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_22.setImageResource(R.drawable.end_2);
				end_title2.setTextColor(Color.parseColor("#727272"));
			}
			if (index == 3) {
				end_title_33.setImageResource(R.drawable.end_33);
				end_title3.setTextColor(Color.parseColor("#00c7fe"));
			} else {
				end_title_33.setImageResource(R.drawable.end_3);
				end_title3.setTextColor(Color.parseColor("#727272"));
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.end_buttom_1:
				Intent intent = new Intent(mContext, homeActivity.class);
				startActivity(intent);
				break;
			// Opens a new instance of this screen on top, which replaces the static mainHandler
			// and mContext.
			case R.id.end_buttom_2:
				Intent intent2 = new Intent(mContext, blacklistActivity.class);
				startActivity(intent2);
				break;
			case R.id.end_buttom_3:
				Intent intent3 = new Intent(mContext, memberActivity.class);
				startActivity(intent3);
				break;
			// The back arrow opens settings with a slide animation and finishes this screen, so it
			// leaves the back stack.
			case R.id.top_title_01:
				Intent intentFive = new Intent(mContext, settingsActivity.class);
				startActivity(intentFive);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				finish();
				break;
			}
		}
	}
