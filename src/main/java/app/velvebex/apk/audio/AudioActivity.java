/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "receiveusers" extra. It
 * polls a chat-list endpoint, renders text, emoticon, picture, voice and event messages into a
 * scrolling layout, and sends text, voice, pictures, gifts, game moves, reports and membership
 * actions. Requests run on plain threads and pass their JSON replies to the static dataHandler
 * with a code; dataHandler stores the parsed values in static fields and posts numbered messages
 * to mainHandler, which does the view work. Polling is a loop: message 4 calls init(), and the
 * reply reaches MainHandler case 0 or 1, which restarts the five-second timer_list, whose finish
 * posts 4 again. Outgoing text becomes HTML with emoticon img tags swapped for (f_static_NNN)
 * tokens; incoming text goes back through un_edcontent and imageGetter.
 */
package app.velvebex.apk.audio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.view.AudioRecorderButton;
import app.velvebex.apk.audio.view.AudioRecorderButton.AudioFinishRecorderListener;
import app.velvebex.apk.bottle.AirshipActivity;
import app.velvebex.apk.bottle.FireworksActivity;
import app.velvebex.apk.bottle.filtershowActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.control.Utility;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.game.GameActivity;
import app.velvebex.apk.game.RockpaperscissorsActivity;
import app.velvebex.apk.game.TurntableActivity;
import app.velvebex.apk.gift.giftsActivity;
import app.velvebex.apk.im.ImMainActivity;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.personalcenter.membercentreActivity;
import app.velvebex.apk.photo.photoActivity;
import app.velvebex.apk.photo.saveBitmap;
import app.velvebex.apk.userdetails.HttpMultipartPostus;
import app.velvebex.apk.userdetails.userdetailsActivity;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for most of its views, so onClick dispatches
 * on view id. Many fields are static so that the static dataHandler can reach them without an
 * instance.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AudioActivity extends Activity implements OnClickListener {
	/**
	 * Frame animation of the loading overlay; hprogress fetches it again on every call.
	 */
	private AnimationDrawable animationDrawable;
	private Button index_column_01,index_column_02,index_column_03;
	private Button evaluation_button2;
	private ListView mListView;
	private LinearLayout progress;
	LinearLayout linear_listview,end_title_auexpression;
	private View mAnimView;
	private AudioRecorderButton mAudioRecorderButton;
	EditText edchatwith;
	private EditText edevaluationcontent;
	/**
	 * mAdapter wraps mDatas. MainHandler case 1 and the item click listener read mDatas by
	 * ListView position, so the list and the adapter rows must stay in step. init_add clears
	 * mDatas before each send.
	 */
	private ArrayAdapter<Recorder> mAdapter;
	private List<Recorder> mDatas = new ArrayList<Recorder>();
	ImageView iv_chatwith_02, iv_chatwith_03,iv_chatwith_04, iv_chatwith_05,top_title_01,top_title_03;
	ImageView iv_chatwith_list_01, iv_chatwith_list_02, iv_chatwith_list_03, iv_chatwith_list_04, iv_chatwith_list_05;
	/**
	 * Filled from the same reply field as receiveuserscontact and passed to the IM screen as
	 * "contact_im".
	 */
	private static String contact_im;
	static String receiveuserscontact;
	static String admincontact;
	static String adminthumbnail, receiveusersthumbnail;
	/**
	 * Voice-bubble width bounds in pixels, set in onCreate to 15% and 70% of the screen width.
	 */
	private int mMinItemWidth;
	private int mMaxIItemWidth;
	String content_time = "", content = "";
	/**
	 * "1" when the intent's "audioreturn" extra says so; it decides whether the back arrow returns
	 * to filtershowActivity or to messageActivity.
	 */
	String audioreturn = "0";
	static RoundImageView top_member_logo_1,top_member_logo_2;
	static RoundImageView iv_member_adminthumbnail,iv_member_receiveusers;
	TextView end_title_bg,list_title_bg, tv_title, index_audiogame_b,index_audiogame_member_text_1,index_audiogame_member_text_2,index_audiogame_member_text_3;
	String Fileimage = "";
	/**
	 * Copy of the partner avatar URL from the last list reply, passed to the IM screen as
	 * "thumbnail_im".
	 */
	private static String thumbnail_im;
	FrameLayout top_title_chatwith, index_audiogame,index_column;
	private FrameLayout index_evaluation;
	/**
	 * textindex is 1 while the text field is shown and 0 while the record button is shown; the
	 * send rules in onClick depend on it.
	 */
	int textindex = 1,indexListView = 0;
	ImageView animation_view ,index_audiogame_member_int_1,index_audiogame_member_int_3;
	/**
	 * wadmin is appended to every request as the current user's value; bottleid keeps its initial
	 * value here.
	 */
	String wadmin = "",bottleid = "0";
	/**
	 * Static context, set in onCreate, that the static dataHandler and the worker threads use for
	 * toasts, Picasso and inflation; a newer instance of this activity overwrites it.
	 */
	static Context mContext;
	/**
	 * Static so that workers, timers and dataHandler can post to it; onCreate replaces it for each
	 * new instance.
	 */
	public static MainHandler mainHandler;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * The reply most recently handed to dataHandler; each case parses it right after it is stored.
	 */
	private static String jsomcontent;
	private ScrollView scrollView;
	static RoundImageView index_audiogame_member_logo_1,index_audiogame_member_logo_2;
	/**
	 * Id of the chat partner; "3" unless the intent carries a "receiveusers" extra. Uploads parse
	 * it with Integer.parseInt, so it must be numeric there.
	 */
	String receiveusers = "3";
	/**
	 * "1" marks a member; any other value, including the empty default from preferences, blocks
	 * the member-only actions in onClick.
	 */
	String vipadmin = "0";
	/**
	 * Count used to limit non-member sending outside day hours: seeded with the number of rows on
	 * the first load and raised on every tap of the send button.
	 */
	int vipadminlist = 0;
	public static String filePath_thumbnail;
	private FrameLayout mFrameLayout;
	/**
	 * Only msg1.what is ever used: each send passes that int to sendEmptyMessage, so the Message
	 * object itself is never queued.
	 */
	private static Message msg1;
	private RelativeLayout.LayoutParams mParams;
	Recorder recorder;
	int screenHeight;
	/**
	 * Active game id from the server or the game list: 0 none; 1, 2 and 3 get names in dataHandler
	 * case 0.
	 */
	static int indexaudiogame = 0;
	static String indexaudiogamename = "";
	/**
	 * indexaudiogameno is the current user's own 1-based move; noa and nob are the two sides'
	 * 1-based moves from the server, 0 meaning not played. admin is the current user's id from the
	 * list reply.
	 */
	static int indexaudiogameno = 1,indexaudiogamenoa = 1,indexaudiogamenob = 1,indexaudiogamenotaix = 1,admin = 0;
	/**
	 * adminx holds the admin value of the last row rendered by MainHandler case 0; indexgender
	 * comes from the list reply and exempts the value 2 from the non-member limit.
	 */
	static int adminx = 0,indexgender = 0;
	/**
	 * Id of the newest rendered row, "0" before anything has loaded. It is sent with every list,
	 * message and game request and replaced in MainHandler case 0.
	 */
	static String chatid = "0";
	int screenWidth;
	/**
	 * Rows of the last list reply; init() clears it and dataHandler case 0 fills it only when the
	 * reply carries content.
	 */
	private static JSONArray content_list;
	private static int content_list_int = 5;
	/**
	 * Flag from the list reply that swaps which panel slot shows which side's move in dipgame.
	 */
	private static int zwegame = 0;

	/**
	 * Sender name from the last list reply, passed to the IM screen as "froms".
	 */
	static String usernam_from_r = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView. On Lollipop and later the window
		// is laid out behind transparent status and navigation bars, so content can draw edge to
		// edge.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_main);
		// mContext and mainHandler are static and replaced here, so the static dataHandler always
		// works with the most recently created instance.
		mContext = this;
		mainHandler = new MainHandler();
		// A missing preference gives "", which every vipadmin.equals("1") check treats as a
		// non-member.
		SharedPreferences uservipadmin = getSharedPreferences("user_vipadmin", 0);
		vipadmin = uservipadmin.getString("vipadmin", "");
		// chatid is static and may still hold an id from an earlier conversation; "0" also makes
		// MainHandler case 0 take the row count as vipadminlist.
		chatid = "0";
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// On a 1080 px wide screen this gives 756 px maximum and 162 px minimum.
		mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
		linear_listview = (LinearLayout) findViewById(R.id.linear_listview);
		end_title_auexpression = (LinearLayout) findViewById(R.id.end_title_auexpression);
		end_title_auexpression.setVisibility(View.GONE);
		top_member_logo_1 = (RoundImageView) findViewById(R.id.top_member_logo_1);
		top_member_logo_2 = (RoundImageView) findViewById(R.id.top_member_logo_2);
		top_member_logo_1.setOnClickListener(this);
		top_member_logo_2.setOnClickListener(this);
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (checkDeviceHasNavigationBar())) {
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		} else {
			end_title_bg.setVisibility(View.GONE);
			list_title_bg.setVisibility(View.GONE);
		}
		index_column = (FrameLayout) findViewById(R.id.index_column);
		index_column.setVisibility(View.GONE);
		index_audiogame = (FrameLayout) findViewById(R.id.index_audiogame);
		index_audiogame.setVisibility(View.GONE);
		index_audiogame.setOnClickListener(this);	
		index_evaluation = (FrameLayout) findViewById(R.id.index_evaluation);
		index_evaluation.setVisibility(View.GONE);		
		index_column_01 = (Button) findViewById(R.id.index_column_01);
		index_column_02 = (Button) findViewById(R.id.index_column_02);
		index_column_03 = (Button) findViewById(R.id.index_column_03);
		index_column_01.setOnClickListener(this);
		index_column_02.setOnClickListener(this);
		index_column_03.setOnClickListener(this);		
		evaluation_button2 = (Button) findViewById(R.id.evaluation_button2);
		evaluation_button2.setOnClickListener(this);
		edevaluationcontent = (EditText) findViewById(R.id.edevaluationcontent);	
		index_audiogame_b = (TextView) findViewById(R.id.index_audiogame_b);
		index_audiogame_b.setOnClickListener(this);
		index_audiogame_member_int_1 = (ImageView) findViewById(R.id.index_audiogame_member_int_1);
		index_audiogame_member_int_3 = (ImageView) findViewById(R.id.index_audiogame_member_int_3);
		index_audiogame_member_text_1 = (TextView) findViewById(R.id.index_audiogame_member_text_1);
		index_audiogame_member_text_2 = (TextView) findViewById(R.id.index_audiogame_member_text_2);
		index_audiogame_member_text_3 = (TextView) findViewById(R.id.index_audiogame_member_text_3);
		// indexaudiogame is static, so it is cleared here; the game texts show their waiting
		// prompts until MainHandler case 7 runs after the first reply.
		indexaudiogame = 0;
		index_audiogame_member_text_1.setText("等待出招");
		index_audiogame_member_text_2.setText("请选择游戏");
		index_audiogame_member_text_3.setText("点击选择");
		index_audiogame_member_text_3.setOnClickListener(this);
		mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		String wadmins = userInfo.getString("wadmin", "");
		// A stored "wadmin" preference wins; the ConfigInc default is used only when that entry is
		// empty.
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		Intent intent = getIntent();
		String receiveuserss = intent.getStringExtra("receiveusers");
		String receiveusersname = intent.getStringExtra("receiveusersname");
		// Absent extras keep the defaults "3" for receiveusers and "0" for audioreturn.
		if (receiveuserss != null) {
			receiveusers = intent.getStringExtra("receiveusers");
		}
		String audioreturns = intent.getStringExtra("audioreturn");
		if (audioreturns != null) {
			audioreturn = intent.getStringExtra("audioreturn");
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("聊天");
		tv_title.setVisibility(View.VISIBLE);
		index_audiogame_member_logo_1 = (RoundImageView) findViewById(R.id.index_audiogame_member_logo_1);
		index_audiogame_member_logo_2 = (RoundImageView) findViewById(R.id.index_audiogame_member_logo_2);
		index_audiogame_member_logo_1.setOnClickListener(this);
		index_audiogame_member_logo_2.setOnClickListener(this);
		iv_member_adminthumbnail = (RoundImageView) findViewById(R.id.iv_member_adminthumbnail);
		iv_member_receiveusers = (RoundImageView) findViewById(R.id.iv_member_receiveusers);	
		iv_member_adminthumbnail.setOnClickListener(this);
		iv_member_receiveusers.setOnClickListener(this);
		iv_chatwith_list_01 = (ImageView) findViewById(R.id.iv_chatwith_list_01);
		iv_chatwith_list_02 = (ImageView) findViewById(R.id.iv_chatwith_list_02);
		iv_chatwith_list_03 = (ImageView) findViewById(R.id.iv_chatwith_list_03);
		iv_chatwith_list_04 = (ImageView) findViewById(R.id.iv_chatwith_list_04);
		iv_chatwith_list_05 = (ImageView) findViewById(R.id.iv_chatwith_list_05);
		iv_chatwith_list_01.setOnClickListener(this);
		iv_chatwith_list_02.setOnClickListener(this);
		iv_chatwith_list_03.setOnClickListener(this);
		iv_chatwith_list_04.setOnClickListener(this);
		iv_chatwith_list_05.setOnClickListener(this);
		// When the "receiveusersname" extra is absent, string concatenation puts the text "null"
		// into the title.
		tv_title.setText("与" + receiveusersname + "聊天中");
		top_title_chatwith = (FrameLayout) findViewById(R.id.top_title_chatwith);
		top_title_chatwith.setVisibility(View.GONE);
		top_title_03 = (ImageView) findViewById(R.id.top_title_03);
 		Bitmap bm3 = BitmapFactory.decodeResource(getResources(),R.drawable.more_03);
 		top_title_03.setImageBitmap(bm3);
 		top_title_03.setOnClickListener(this);
 		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
 		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.returnbg);
 		top_title_01.setImageBitmap(bm);
 		top_title_01.setOnClickListener(this);
 		// Formats the current wall-clock time as HH:mm:ss; java.sql.Date is used here only as a
 		// java.util.Date.
 		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		content_time = simpleDateFormat.format(date).toString();
		// initView must run before setListViewAdapter, which uses the mListView found there.
		initView();
		setListViewAdapter();
		// Message 4 makes mainHandler call init(), so the first poll runs after the handler exists
		// and all views are wired.
		msg1=mainHandler.obtainMessage();
		msg1.what = 4;
		mainHandler.sendEmptyMessage(msg1.what);
	}
	
	/**
	 * Replaces decimal character references such as "&#66;" with the character they name. For
	 * "a&#66;c" the loop copies 'a', finds ';' at index 5, parses "66", appends 'B', jumps i to 5
	 * and then copies 'c', giving "aBc". The ';' must lie within the eight positions after "&#";
	 * otherwise the '&' is dropped and the rest is copied as plain text. A non-digit before the
	 * ';' makes parseInt throw NumberFormatException, values above 65535 are cut by the char cast,
	 * and null input returns null.
	 */
	public static String decode2(String unicodeStr){ 
	       if(unicodeStr==null){ 
	           return null; 
	       } 
	       StringBuffer retBuf = new StringBuffer(); 
	       int maxLoop = unicodeStr.length(); 
	       for(int i=0;i<maxLoop;i++) 
	       {
	         if(unicodeStr.charAt(i)=='&'&&i+1<maxLoop&&unicodeStr.charAt(i+1)=='#') 
	         { 
	              int endNode = -1; 
	              // The search stops at i+9 or at the end of the string, so an unterminated
	              // reference cannot run past the input.
	              for(int j=i+2;j<i+10&&j<maxLoop;j++) 
	              { 
	                   if(unicodeStr.charAt(j)==';') 
	                   { 
	                        endNode = j; 
	                        break; 
	                   } 
	              } 
	              
	              if(endNode != -1) 
	              { 
	                   int charValue = Integer.parseInt(unicodeStr.substring(i+2,endNode) , 10); 
	                   retBuf.append((char)charValue); 
	                   // Setting i to the ';' makes the loop's i++ resume right after the
	                   // reference.
	                   i = endNode; 
	              }
	         } 
	         else 
	         { 
	              retBuf.append(unicodeStr.charAt(i)); 
	         } 
	       } 
	       
	       return retBuf.toString(); 
	} 
	
	/**
	 * Turns the HTML built from the input box into the transport form. It removes "<br>" and "<p
	 * >", then replaces each listed emoticon img tag with its (f_static_NNN) token; for example,
	 * the third tag in the list becomes (f_static_002). The numeric src values are the ones
	 * imageGetter resolves to drawables. This table must stay the exact inverse of un_edcontent,
	 * or sent emoticons come back as plain tokens. Tags with any other src or attribute spacing
	 * pass through unchanged.
	 */
	protected String op_edcontent(String edcontent) {
		edcontent = edcontent.replace("<br>", "");
		edcontent = edcontent.replace("<p >", "");
		edcontent = edcontent.replace("<img src=\"2130837608\">", "(f_static_000)");
		edcontent = edcontent.replace("<img src=\"2130837609\">", "(f_static_001)");
		edcontent = edcontent.replace("<img src=\"2130837610\">", "(f_static_002)");
		edcontent = edcontent.replace("<img src=\"2130837611\">", "(f_static_003)");
		edcontent = edcontent.replace("<img src=\"2130837612\">", "(f_static_004)");
		edcontent = edcontent.replace("<img src=\"2130837613\">", "(f_static_005)");
		edcontent = edcontent.replace("<img src=\"2130837614\">", "(f_static_006)");
		edcontent = edcontent.replace("<img src=\"2130837615\">", "(f_static_007)");
		edcontent = edcontent.replace("<img src=\"2130837616\">", "(f_static_008)");
		edcontent = edcontent.replace("<img src=\"2130837617\">", "(f_static_009)");
		edcontent = edcontent.replace("<img src=\"2130837618\">", "(f_static_010)");
		edcontent = edcontent.replace("<img src=\"2130837619\">", "(f_static_011)");
		edcontent = edcontent.replace("<img src=\"2130837620\">", "(f_static_012)");
		edcontent = edcontent.replace("<img src=\"2130837621\">", "(f_static_013)");
		edcontent = edcontent.replace("<img src=\"2130837622\">", "(f_static_014)");
		edcontent = edcontent.replace("<img src=\"2130837623\">", "(f_static_015)");
		edcontent = edcontent.replace("<img src=\"2130837624\">", "(f_static_016)");
		edcontent = edcontent.replace("<img src=\"2130837625\">", "(f_static_017)");
		edcontent = edcontent.replace("<img src=\"2130837626\">", "(f_static_018)");
		edcontent = edcontent.replace("<img src=\"2130837627\">", "(f_static_019)");
		edcontent = edcontent.replace("<img src=\"2130837628\">", "(f_static_020)");
		edcontent = edcontent.replace("<img src=\"2130837629\">", "(f_static_021)");
		edcontent = edcontent.replace("<img src=\"2130837630\">", "(f_static_022)");
		edcontent = edcontent.replace("<img src=\"2130837631\">", "(f_static_023)");
		edcontent = edcontent.replace("<img src=\"2130837632\">", "(f_static_024)");
		edcontent = edcontent.replace("<img src=\"2130837633\">", "(f_static_025)");
		edcontent = edcontent.replace("<img src=\"2130837634\">", "(f_static_026)");
		edcontent = edcontent.replace("<img src=\"2130837635\">", "(f_static_027)");
		edcontent = edcontent.replace("<img src=\"2130837636\">", "(f_static_028)");
		edcontent = edcontent.replace("<img src=\"2130837637\">", "(f_static_029)");
		edcontent = edcontent.replace("<img src=\"2130837638\">", "(f_static_030)");
		edcontent = edcontent.replace("<img src=\"2130837639\">", "(f_static_031)");
		edcontent = edcontent.replace("<img src=\"2130837640\">", "(f_static_032)");
		edcontent = edcontent.replace("<img src=\"2130837641\">", "(f_static_033)");
		edcontent = edcontent.replace("<img src=\"2130837642\">", "(f_static_034)");
		edcontent = edcontent.replace("<img src=\"2130837643\">", "(f_static_035)");
		edcontent = edcontent.replace("<img src=\"2130837644\">", "(f_static_036)");
		edcontent = edcontent.replace("<img src=\"2130837645\">", "(f_static_037)");
		edcontent = edcontent.replace("<img src=\"2130837646\">", "(f_static_038)");
		edcontent = edcontent.replace("<img src=\"2130837647\">", "(f_static_039)");
		edcontent = edcontent.replace("<img src=\"2130837648\">", "(f_static_040)");
		edcontent = edcontent.replace("<img src=\"2130837649\">", "(f_static_041)");
		edcontent = edcontent.replace("<img src=\"2130837650\">", "(f_static_042)");
		edcontent = edcontent.replace("<img src=\"2130837651\">", "(f_static_043)");
		edcontent = edcontent.replace("<img src=\"2130837652\">", "(f_static_044)");
		edcontent = edcontent.replace("<img src=\"2130837653\">", "(f_static_045)");
		edcontent = edcontent.replace("<img src=\"2130837654\">", "(f_static_046)");
		edcontent = edcontent.replace("<img src=\"2130837655\">", "(f_static_047)");
		edcontent = edcontent.replace("<img src=\"2130837656\">", "(f_static_048)");
		edcontent = edcontent.replace("<img src=\"2130837657\">", "(f_static_049)");
		edcontent = edcontent.replace("<img src=\"2130837658\">", "(f_static_050)");
		edcontent = edcontent.replace("<img src=\"2130837659\">", "(f_static_051)");
		edcontent = edcontent.replace("<img src=\"2130837660\">", "(f_static_052)");
		edcontent = edcontent.replace("<img src=\"2130837661\">", "(f_static_053)");
		edcontent = edcontent.replace("<img src=\"2130837662\">", "(f_static_054)");
		edcontent = edcontent.replace("<img src=\"2130837663\">", "(f_static_055)");
		edcontent = edcontent.replace("<img src=\"2130837664\">", "(f_static_056)");
		edcontent = edcontent.replace("<img src=\"2130837665\">", "(f_static_057)");
		edcontent = edcontent.replace("<img src=\"2130837666\">", "(f_static_058)");
		edcontent = edcontent.replace("<img src=\"2130837667\">", "(f_static_059)");
		edcontent = edcontent.replace("<img src=\"2130837668\">", "(f_static_060)");
		edcontent = edcontent.replace("<img src=\"2130837669\">", "(f_static_061)");
		edcontent = edcontent.replace("<img src=\"2130837670\">", "(f_static_062)");
		edcontent = edcontent.replace("<img src=\"2130837671\">", "(f_static_063)");
		edcontent = edcontent.replace("<img src=\"2130837672\">", "(f_static_064)");
		edcontent = edcontent.replace("<img src=\"2130837673\">", "(f_static_065)");
		edcontent = edcontent.replace("<img src=\"2130837674\">", "(f_static_066)");
		edcontent = edcontent.replace("<img src=\"2130837675\">", "(f_static_067)");
		edcontent = edcontent.replace("<img src=\"2130837676\">", "(f_static_068)");
		edcontent = edcontent.replace("<img src=\"2130837677\">", "(f_static_069)");
		edcontent = edcontent.replace("<img src=\"2130837678\">", "(f_static_070)");
		edcontent = edcontent.replace("<img src=\"2130837679\">", "(f_static_071)");
		edcontent = edcontent.replace("<img src=\"2130837680\">", "(f_static_072)");
		edcontent = edcontent.replace("<img src=\"2130837681\">", "(f_static_073)");
		edcontent = edcontent.replace("<img src=\"2130837682\">", "(f_static_074)");
		edcontent = edcontent.replace("<img src=\"2130837683\">", "(f_static_075)");
		edcontent = edcontent.replace("<img src=\"2130837684\">", "(f_static_076)");
		edcontent = edcontent.replace("<img src=\"2130837685\">", "(f_static_077)");
		edcontent = edcontent.replace("<img src=\"2130837686\">", "(f_static_078)");
		edcontent = edcontent.replace("<img src=\"2130837687\">", "(f_static_079)");
		edcontent = edcontent.replace("<img src=\"2130837688\">", "(f_static_080)");
		edcontent = edcontent.replace("<img src=\"2130837689\">", "(f_static_081)");
		edcontent = edcontent.replace("<img src=\"2130837690\">", "(f_static_082)");
		edcontent = edcontent.replace("<img src=\"2130837691\">", "(f_static_083)");
		edcontent = edcontent.replace("<img src=\"2130837692\">", "(f_static_084)");
		edcontent = edcontent.replace("<img src=\"2130837693\">", "(f_static_085)");
		edcontent = edcontent.replace("<img src=\"2130837694\">", "(f_static_086)");
		edcontent = edcontent.replace("<img src=\"2130837695\">", "(f_static_087)");
		edcontent = edcontent.replace("<img src=\"2130837696\">", "(f_static_088)");
		edcontent = edcontent.replace("<img src=\"2130837697\">", "(f_static_089)");
		edcontent = edcontent.replace("<img src=\"2130837698\">", "(f_static_090)");
		edcontent = edcontent.replace("<img src=\"2130837699\">", "(f_static_091)");
		edcontent = edcontent.replace("<img src=\"2130837700\">", "(f_static_092)");
		edcontent = edcontent.replace("<img src=\"2130837701\">", "(f_static_093)");
		edcontent = edcontent.replace("<img src=\"2130837702\">", "(f_static_094)");
		edcontent = edcontent.replace("<img src=\"2130837703\">", "(f_static_095)");
		edcontent = edcontent.replace("<img src=\"2130837704\">", "(f_static_096)");
		edcontent = edcontent.replace("<img src=\"2130837705\">", "(f_static_097)");
		edcontent = edcontent.replace("<img src=\"2130837706\">", "(f_static_098)");
		edcontent = edcontent.replace("<img src=\"2130837707\">", "(f_static_099)");
		edcontent = edcontent.replace("<img src=\"2130837709\">", "(f_static_100)");
		edcontent = edcontent.replace("<img src=\"2130837710\">", "(f_static_101)");
		edcontent = edcontent.replace("<img src=\"2130837711\">", "(f_static_102)");
		edcontent = edcontent.replace("<img src=\"2130837712\">", "(f_static_103)");
		edcontent = edcontent.replace("<img src=\"2130837713\">", "(f_static_104)");
		edcontent = edcontent.replace("<img src=\"2130837714\">", "(f_static_105)");
		edcontent = edcontent.replace("<img src=\"2130837715\">", "(f_static_106)");
		edcontent = edcontent.replace("<img src=\"2130837716\">", "(f_static_107)");
		edcontent = edcontent.replace("<img src=\"2130837717\">", "(f_static_108)");
		edcontent = edcontent.replace("<img src=\"2130837718\">", "(f_static_109)");
		edcontent = edcontent.replace("<img src=\"2130837719\">", "(f_static_110)");
		edcontent = edcontent.replace("<img src=\"2130837720\">", "(f_static_111)");
		edcontent = edcontent.replace("<img src=\"2130837721\">", "(f_static_112)");
		edcontent = edcontent.replace("<img src=\"2130837722\">", "(f_static_113)");
		edcontent = edcontent.replace("<img src=\"2130837723\">", "(f_static_114)");
		edcontent = edcontent.replace("<img src=\"2130837724\">", "(f_static_115)");
		edcontent = edcontent.replace("<img src=\"2130837725\">", "(f_static_116)");
		edcontent = edcontent.replace("<img src=\"2130837726\">", "(f_static_117)");
		edcontent = edcontent.replace("<img src=\"2130837727\">", "(f_static_118)");
		edcontent = edcontent.replace("<img src=\"2130837728\">", "(f_static_119)");
		edcontent = edcontent.replace("<img src=\"2130837729\">", "(f_static_120)");
		edcontent = edcontent.replace("<img src=\"2130837730\">", "(f_static_121)");
		edcontent = edcontent.replace("<img src=\"2130837731\">", "(f_static_122)");
		edcontent = edcontent.replace("<img src=\"2130837732\">", "(f_static_123)");
		edcontent = edcontent.replace("<img src=\"2130837733\">", "(f_static_124)");
		edcontent = edcontent.replace("<img src=\"2130837734\">", "(f_static_125)");
		edcontent = edcontent.replace("<img src=\"2130837735\">", "(f_static_126)");
		edcontent = edcontent.replace("<img src=\"2130837736\">", "(f_static_127)");
		edcontent = edcontent.replace("<img src=\"2130837737\">", "(f_static_128)");
		edcontent = edcontent.replace("<img src=\"2130837738\">", "(f_static_129)");
		edcontent = edcontent.replace("<img src=\"2130837739\">", "(f_static_130)");
		edcontent = edcontent.replace("<img src=\"2130837740\">", "(f_static_131)");
		edcontent = edcontent.replace("<img src=\"2130837741\">", "(f_static_132)");
		edcontent = edcontent.replace("<img src=\"2130837742\">", "(f_static_133)");
		edcontent = edcontent.replace("<img src=\"2130837743\">", "(f_static_134)");
		edcontent = edcontent.replace("<img src=\"2130837744\">", "(f_static_135)");
		edcontent = edcontent.replace("<img src=\"2130837745\">", "(f_static_136)");
		edcontent = edcontent.replace("<img src=\"2130837746\">", "(f_static_137)");
		edcontent = edcontent.replace("<img src=\"2130837747\">", "(f_static_138)");
		edcontent = edcontent.replace("<img src=\"2130837748\">", "(f_static_139)");
		edcontent = edcontent.replace("<img src=\"2130837749\">", "(f_static_140)");
		edcontent = edcontent.replace("<img src=\"2130837750\">", "(f_static_141)");
		edcontent = edcontent.replace("<img src=\"2130837751\">", "(f_static_142)");
		return edcontent;
	}
	
	/**
	 * Inverse of op_edcontent: expands each (f_static_NNN) token back into the img tag whose src
	 * imageGetter turns into a drawable. MainHandler case 0 applies it to every received row and
	 * auexpression to each tapped tag. Text without tokens is returned as is, and a null argument
	 * throws NullPointerException.
	 */
	public static String un_edcontent(String edcontent) {
		edcontent = edcontent.replace("(f_static_000)", "<img src=\"2130837608\">");
		edcontent = edcontent.replace("(f_static_001)", "<img src=\"2130837609\">");
		edcontent = edcontent.replace("(f_static_002)", "<img src=\"2130837610\">");
		edcontent = edcontent.replace("(f_static_003)", "<img src=\"2130837611\">");
		edcontent = edcontent.replace("(f_static_004)", "<img src=\"2130837612\">");
		edcontent = edcontent.replace("(f_static_005)", "<img src=\"2130837613\">");
		edcontent = edcontent.replace("(f_static_006)", "<img src=\"2130837614\">");
		edcontent = edcontent.replace("(f_static_007)", "<img src=\"2130837615\">");
		edcontent = edcontent.replace("(f_static_008)", "<img src=\"2130837616\">");
		edcontent = edcontent.replace("(f_static_009)", "<img src=\"2130837617\">");
		edcontent = edcontent.replace("(f_static_010)", "<img src=\"2130837618\">");
		edcontent = edcontent.replace("(f_static_011)", "<img src=\"2130837619\">");
		edcontent = edcontent.replace("(f_static_012)", "<img src=\"2130837620\">");
		edcontent = edcontent.replace("(f_static_013)", "<img src=\"2130837621\">");
		edcontent = edcontent.replace("(f_static_014)", "<img src=\"2130837622\">");
		edcontent = edcontent.replace("(f_static_015)", "<img src=\"2130837623\">");
		edcontent = edcontent.replace("(f_static_016)", "<img src=\"2130837624\">");
		edcontent = edcontent.replace("(f_static_017)", "<img src=\"2130837625\">");
		edcontent = edcontent.replace("(f_static_018)", "<img src=\"2130837626\">");
		edcontent = edcontent.replace("(f_static_019)", "<img src=\"2130837627\">");
		edcontent = edcontent.replace("(f_static_020)", "<img src=\"2130837628\">");
		edcontent = edcontent.replace("(f_static_021)", "<img src=\"2130837629\">");
		edcontent = edcontent.replace("(f_static_022)", "<img src=\"2130837630\">");
		edcontent = edcontent.replace("(f_static_023)", "<img src=\"2130837631\">");
		edcontent = edcontent.replace("(f_static_024)", "<img src=\"2130837632\">");
		edcontent = edcontent.replace("(f_static_025)", "<img src=\"2130837633\">");
		edcontent = edcontent.replace("(f_static_026)", "<img src=\"2130837634\">");
		edcontent = edcontent.replace("(f_static_027)", "<img src=\"2130837635\">");
		edcontent = edcontent.replace("(f_static_028)", "<img src=\"2130837636\">");
		edcontent = edcontent.replace("(f_static_029)", "<img src=\"2130837637\">");
		edcontent = edcontent.replace("(f_static_030)", "<img src=\"2130837638\">");
		edcontent = edcontent.replace("(f_static_031)", "<img src=\"2130837639\">");
		edcontent = edcontent.replace("(f_static_032)", "<img src=\"2130837640\">");
		edcontent = edcontent.replace("(f_static_033)", "<img src=\"2130837641\">");
		edcontent = edcontent.replace("(f_static_034)", "<img src=\"2130837642\">");
		edcontent = edcontent.replace("(f_static_035)", "<img src=\"2130837643\">");
		edcontent = edcontent.replace("(f_static_036)", "<img src=\"2130837644\">");
		edcontent = edcontent.replace("(f_static_037)", "<img src=\"2130837645\">");
		edcontent = edcontent.replace("(f_static_038)", "<img src=\"2130837646\">");
		edcontent = edcontent.replace("(f_static_039)", "<img src=\"2130837647\">");
		edcontent = edcontent.replace("(f_static_040)", "<img src=\"2130837648\">");
		edcontent = edcontent.replace("(f_static_041)", "<img src=\"2130837649\">");
		edcontent = edcontent.replace("(f_static_042)", "<img src=\"2130837650\">");
		edcontent = edcontent.replace("(f_static_043)", "<img src=\"2130837651\">");
		edcontent = edcontent.replace("(f_static_044)", "<img src=\"2130837652\">");
		edcontent = edcontent.replace("(f_static_045)", "<img src=\"2130837653\">");
		edcontent = edcontent.replace("(f_static_046)", "<img src=\"2130837654\">");
		edcontent = edcontent.replace("(f_static_047)", "<img src=\"2130837655\">");
		edcontent = edcontent.replace("(f_static_048)", "<img src=\"2130837656\">");
		edcontent = edcontent.replace("(f_static_049)", "<img src=\"2130837657\">");
		edcontent = edcontent.replace("(f_static_050)", "<img src=\"2130837658\">");
		edcontent = edcontent.replace("(f_static_051)", "<img src=\"2130837659\">");
		edcontent = edcontent.replace("(f_static_052)", "<img src=\"2130837660\">");
		edcontent = edcontent.replace("(f_static_053)", "<img src=\"2130837661\">");
		edcontent = edcontent.replace("(f_static_054)", "<img src=\"2130837662\">");
		edcontent = edcontent.replace("(f_static_055)", "<img src=\"2130837663\">");
		edcontent = edcontent.replace("(f_static_056)", "<img src=\"2130837664\">");
		edcontent = edcontent.replace("(f_static_057)", "<img src=\"2130837665\">");
		edcontent = edcontent.replace("(f_static_058)", "<img src=\"2130837666\">");
		edcontent = edcontent.replace("(f_static_059)", "<img src=\"2130837667\">");
		edcontent = edcontent.replace("(f_static_060)", "<img src=\"2130837668\">");
		edcontent = edcontent.replace("(f_static_061)", "<img src=\"2130837669\">");
		edcontent = edcontent.replace("(f_static_062)", "<img src=\"2130837670\">");
		edcontent = edcontent.replace("(f_static_063)", "<img src=\"2130837671\">");
		edcontent = edcontent.replace("(f_static_064)", "<img src=\"2130837672\">");
		edcontent = edcontent.replace("(f_static_065)", "<img src=\"2130837673\">");
		edcontent = edcontent.replace("(f_static_066)", "<img src=\"2130837674\">");
		edcontent = edcontent.replace("(f_static_067)", "<img src=\"2130837675\">");
		edcontent = edcontent.replace("(f_static_068)", "<img src=\"2130837676\">");
		edcontent = edcontent.replace("(f_static_069)", "<img src=\"2130837677\">");
		edcontent = edcontent.replace("(f_static_070)", "<img src=\"2130837678\">");
		edcontent = edcontent.replace("(f_static_071)", "<img src=\"2130837679\">");
		edcontent = edcontent.replace("(f_static_072)", "<img src=\"2130837680\">");
		edcontent = edcontent.replace("(f_static_073)", "<img src=\"2130837681\">");
		edcontent = edcontent.replace("(f_static_074)", "<img src=\"2130837682\">");
		edcontent = edcontent.replace("(f_static_075)", "<img src=\"2130837683\">");
		edcontent = edcontent.replace("(f_static_076)", "<img src=\"2130837684\">");
		edcontent = edcontent.replace("(f_static_077)", "<img src=\"2130837685\">");
		edcontent = edcontent.replace("(f_static_078)", "<img src=\"2130837686\">");
		edcontent = edcontent.replace("(f_static_079)", "<img src=\"2130837687\">");
		edcontent = edcontent.replace("(f_static_080)", "<img src=\"2130837688\">");
		edcontent = edcontent.replace("(f_static_081)", "<img src=\"2130837689\">");
		edcontent = edcontent.replace("(f_static_082)", "<img src=\"2130837690\">");
		edcontent = edcontent.replace("(f_static_083)", "<img src=\"2130837691\">");
		edcontent = edcontent.replace("(f_static_084)", "<img src=\"2130837692\">");
		edcontent = edcontent.replace("(f_static_085)", "<img src=\"2130837693\">");
		edcontent = edcontent.replace("(f_static_086)", "<img src=\"2130837694\">");
		edcontent = edcontent.replace("(f_static_087)", "<img src=\"2130837695\">");
		edcontent = edcontent.replace("(f_static_088)", "<img src=\"2130837696\">");
		edcontent = edcontent.replace("(f_static_089)", "<img src=\"2130837697\">");
		edcontent = edcontent.replace("(f_static_090)", "<img src=\"2130837698\">");
		edcontent = edcontent.replace("(f_static_091)", "<img src=\"2130837699\">");
		edcontent = edcontent.replace("(f_static_092)", "<img src=\"2130837700\">");
		edcontent = edcontent.replace("(f_static_093)", "<img src=\"2130837701\">");
		edcontent = edcontent.replace("(f_static_094)", "<img src=\"2130837702\">");
		edcontent = edcontent.replace("(f_static_095)", "<img src=\"2130837703\">");
		edcontent = edcontent.replace("(f_static_096)", "<img src=\"2130837704\">");
		edcontent = edcontent.replace("(f_static_097)", "<img src=\"2130837705\">");
		edcontent = edcontent.replace("(f_static_098)", "<img src=\"2130837706\">");
		edcontent = edcontent.replace("(f_static_099)", "<img src=\"2130837707\">");
		edcontent = edcontent.replace("(f_static_100)", "<img src=\"2130837709\">");
		edcontent = edcontent.replace("(f_static_101)", "<img src=\"2130837710\">");
		edcontent = edcontent.replace("(f_static_102)", "<img src=\"2130837711\">");
		edcontent = edcontent.replace("(f_static_103)", "<img src=\"2130837712\">");
		edcontent = edcontent.replace("(f_static_104)", "<img src=\"2130837713\">");
		edcontent = edcontent.replace("(f_static_105)", "<img src=\"2130837714\">");
		edcontent = edcontent.replace("(f_static_106)", "<img src=\"2130837715\">");
		edcontent = edcontent.replace("(f_static_107)", "<img src=\"2130837716\">");
		edcontent = edcontent.replace("(f_static_108)", "<img src=\"2130837717\">");
		edcontent = edcontent.replace("(f_static_109)", "<img src=\"2130837718\">");
		edcontent = edcontent.replace("(f_static_110)", "<img src=\"2130837719\">");
		edcontent = edcontent.replace("(f_static_111)", "<img src=\"2130837720\">");
		edcontent = edcontent.replace("(f_static_112)", "<img src=\"2130837721\">");
		edcontent = edcontent.replace("(f_static_113)", "<img src=\"2130837722\">");
		edcontent = edcontent.replace("(f_static_114)", "<img src=\"2130837723\">");
		edcontent = edcontent.replace("(f_static_115)", "<img src=\"2130837724\">");
		edcontent = edcontent.replace("(f_static_116)", "<img src=\"2130837725\">");
		edcontent = edcontent.replace("(f_static_117)", "<img src=\"2130837726\">");
		edcontent = edcontent.replace("(f_static_118)", "<img src=\"2130837727\">");
		edcontent = edcontent.replace("(f_static_119)", "<img src=\"2130837728\">");
		edcontent = edcontent.replace("(f_static_120)", "<img src=\"2130837729\">");
		edcontent = edcontent.replace("(f_static_121)", "<img src=\"2130837730\">");
		edcontent = edcontent.replace("(f_static_122)", "<img src=\"2130837731\">");
		edcontent = edcontent.replace("(f_static_123)", "<img src=\"2130837732\">");
		edcontent = edcontent.replace("(f_static_124)", "<img src=\"2130837733\">");
		edcontent = edcontent.replace("(f_static_125)", "<img src=\"2130837734\">");
		edcontent = edcontent.replace("(f_static_126)", "<img src=\"2130837735\">");
		edcontent = edcontent.replace("(f_static_127)", "<img src=\"2130837736\">");
		edcontent = edcontent.replace("(f_static_128)", "<img src=\"2130837737\">");
		edcontent = edcontent.replace("(f_static_129)", "<img src=\"2130837738\">");
		edcontent = edcontent.replace("(f_static_130)", "<img src=\"2130837739\">");
		edcontent = edcontent.replace("(f_static_131)", "<img src=\"2130837740\">");
		edcontent = edcontent.replace("(f_static_132)", "<img src=\"2130837741\">");
		edcontent = edcontent.replace("(f_static_133)", "<img src=\"2130837742\">");
		edcontent = edcontent.replace("(f_static_134)", "<img src=\"2130837743\">");
		edcontent = edcontent.replace("(f_static_135)", "<img src=\"2130837744\">");
		edcontent = edcontent.replace("(f_static_136)", "<img src=\"2130837745\">");
		edcontent = edcontent.replace("(f_static_137)", "<img src=\"2130837746\">");
		edcontent = edcontent.replace("(f_static_138)", "<img src=\"2130837747\">");
		edcontent = edcontent.replace("(f_static_139)", "<img src=\"2130837748\">");
		edcontent = edcontent.replace("(f_static_140)", "<img src=\"2130837749\">");
		edcontent = edcontent.replace("(f_static_141)", "<img src=\"2130837750\">");
		edcontent = edcontent.replace("(f_static_142)", "<img src=\"2130837751\">");
		return edcontent;
	}
	
	/**
	 * Shows the shared promptbottle overlay in one of several modes. xutid picks the body: 0 the
	 * button list, 1 the message in content, 2 the input field. cotent becomes the cancel button's
	 * label, and xcotent decides what the confirm and recall buttons do. All views come from the
	 * activity layout and are reused, and each call replaces their listeners, so only the last
	 * call's mode is live.
	 */
	public void checkprompt(int xutid,String content,String cotent,final int xcotent) {
		final FrameLayout promptbottle = (FrameLayout) findViewById(R.id.promptbottle);
		promptbottle.setVisibility(View.VISIBLE);
		Button cancel_prompt_bottle = (Button) findViewById(R.id.cancel_prompt_bottle);
		cancel_prompt_bottle.setText(cotent);
		cancel_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptbottle.setVisibility(View.GONE);
			}
		});
		LinearLayout content_prompt_bottle_1 = (LinearLayout) findViewById(R.id.content_prompt_bottle_1);
		LinearLayout content_prompt_bottle_2 = (LinearLayout) findViewById(R.id.content_prompt_bottle_2);		
		LinearLayout content_prompt_bottle_3 = (LinearLayout) findViewById(R.id.content_prompt_bottle_3);
		final LinearLayout content_prompt_bottle_list = (LinearLayout) findViewById(R.id.content_prompt_bottle_list);
		final LinearLayout deteend_prompt_bottle = (LinearLayout) findViewById(R.id.deteend_prompt_bottle);
		// xutid 0 hides the confirm row so only the list buttons act, while 1 and 2 show it. For a
		// value outside 0 to 2 all three bodies are hidden and the confirm row keeps its earlier
		// visibility.
		if(xutid == 0) {
			deteend_prompt_bottle.setVisibility(View.GONE);
			content_prompt_bottle_1.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_1.setVisibility(View.GONE);
		}
		if(xutid == 1) {
			deteend_prompt_bottle.setVisibility(View.VISIBLE);
			content_prompt_bottle_2.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_2.setVisibility(View.GONE);
		}
		if(xutid == 2) {
			deteend_prompt_bottle.setVisibility(View.VISIBLE);
			content_prompt_bottle_3.setVisibility(View.VISIBLE);
		} else {
			content_prompt_bottle_3.setVisibility(View.GONE);
		}
		Button content_prompt_bottle_txt = (Button) findViewById(R.id.content_prompt_bottle_txt);
		final EditText content_prompt_bottle_ed  = (EditText) findViewById(R.id.content_prompt_bottle_ed); 
		if(xutid == 1) {
			content_prompt_bottle_txt.setText(content);
		} else {
			content_prompt_bottle_txt.setText("");
		}
		// The input field is emptied in both branches, so a report prompt never opens with text
		// left from an earlier one.
		if(xutid == 3) {
			content_prompt_bottle_ed.setText("");
		} else {
			content_prompt_bottle_ed.setText("");
		}
		
		// Mode 0 makes one button per comma-separated entry of content and tags it with its
		// position; the tag string is sent as typeid. With "a,b,c", tapping "b" calls
		// init_xiaoyaopavilion("1"). removeAllViews keeps a repeated call from stacking buttons.
		if(xcotent == 0){
			final String[] temp = content.split(",");
			content_prompt_bottle_list.removeAllViews();
			for (int i = 0; i < temp.length; i++) {
				LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	View view = layoutInflater.inflate(R.layout.prompt_item, null);
	    		Button paybottle_item01 = (Button) view.findViewById(R.id.paybottle_item01);
	    		view.setTag(i);
	    		paybottle_item01.setTag(i);
	    		paybottle_item01.setText("" + temp[i].toString());
	    		paybottle_item01.setOnClickListener(new OnClickListener() {
	    			
					@Override
					public void onClick(View v) {
						init_xiaoyaopavilion(v.getTag().toString());
		            	promptbottle.setVisibility(View.GONE);
					}
				});
	    		content_prompt_bottle_list.addView(view);
			}	
		}
		Button determine_prompt_bottle = (Button) findViewById(R.id.determine_prompt_bottle);
		determine_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm by mode: 0 sends typeid "1", the same value as tapping the second list
				// entry; 1 blacklists; 2 reports the input with all spaces removed, and stays open
				// if nothing is left; 3 answers with permissions "2"; 4 opens the member centre.
				if(xcotent == 0) {
					init_xiaoyaopavilion("1");
	            	promptbottle.setVisibility(View.GONE);
				}
				if(xcotent == 1) {
					init_black();
	            	promptbottle.setVisibility(View.GONE);
				}
				if(xcotent == 2) {
					String us_content = content_prompt_bottle_ed.getText().toString().replace(" ", "");
					if (us_content.equals("")){
						Toast.makeText(mContext, "举报内容不能为空!", Toast.LENGTH_SHORT).show();
					} else {
						init_report(us_content);
		            	promptbottle.setVisibility(View.GONE);
					}
				}
				if(xcotent == 3) {
					init_xiaoyaopavilion_no("2");
	            	promptbottle.setVisibility(View.GONE);
				}
				if(xcotent == 4) {
					promptbottle.setVisibility(View.GONE);
					Intent intent = new Intent(mContext, membercentreActivity.class);
					startActivity(intent);
				}
			}
		});
		// Recall always closes the overlay; in mode 3 it also answers with permissions "1", the
		// counterpart of the "2" sent by confirm.
		final Button recall_prompt_bottle = (Button) findViewById(R.id.recall_prompt_bottle);
		recall_prompt_bottle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptbottle.setVisibility(View.GONE);
				if(xcotent == 3) {
					init_xiaoyaopavilion_no("1");					
				}
			}
		});
		// Labels are set only for modes 3 and 4; in other modes both buttons keep whatever text
		// they already carry.
		if(xcotent == 3) {
			determine_prompt_bottle.setText("同意");
			recall_prompt_bottle.setText("不要");
		}
		if(xcotent == 4) {
			determine_prompt_bottle.setText("充值");
			recall_prompt_bottle.setText("取消");
		}
	}
	
	/**
	 * Reports whether the device shows an on-screen navigation bar. It starts from the framework
	 * boolean resource config_showNavigationBar when that exists, then lets the system property
	 * qemu.hw.mainkeys override it: "1" means hardware keys and so no bar, and "0" forces a bar.
	 * SystemProperties is a hidden class, so it is reached by reflection, and any failure leaves
	 * the resource value in place.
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
	 
	/**
	 * Shows the loading overlay and runs its frame animation when o is 0, and hides and stops it
	 * for any other value. It touches views, so it must run on the UI thread; workers reach it
	 * only through mainHandler messages 98 (show) and 99 (hide).
	 */
	public void hprogress(int o) {
		ImageView animationIV = (ImageView) this.findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable)animationIV.getDrawable();
		if (o == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();	
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();	
		}
	}
	
	/**
	 * Polls the conversation. content_list is cleared first so a reply without content cannot
	 * re-render old rows. The worker hides the spinner with message 99 rather than showing it, so
	 * polling runs without a loader, and it hands the reply to dataHandler as code 0.
	 */
	public void init() {
		content_list = null; 	
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1=mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendEmptyMessage(msg1.what);
				String url_post = InterfaceValues.createURL("chatlist.php");
				url_post += "&act=show";
				url_post += "&chatid="+chatid;
				// receiveusers is URL-encoded, while chatid and wadmin are appended as they are.
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();		
	}
	
	/**
	 * Posts a game-state event (typeid 6) with a fixed status text into the chat. The thumbnail
	 * path is built from the game id and move: game 2 and move 3 give /images/2_3.png. The reply
	 * takes the list path (code 0), so the chat refreshes and MainHandler case 7 redraws the game
	 * panel.
	 */
	public void init_game(final int game,final String gamename,final int gameno) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1=mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendEmptyMessage(msg1.what);
				String url_post = InterfaceValues.createURL("chatlist.php");
				url_post += "&act=add";
				url_post += "&chatid="+chatid;
				url_post += "&typeid=6";
				url_post += "&contact=游戏状态已更新";
				url_post += "&thumbnail=/images/"+String.valueOf(game)+"_"+String.valueOf(gameno)+".png";
				url_post += "&game="+String.valueOf(game);
				url_post += "&gamename="+encodeParam(gamename);
				url_post += "&gameno="+String.valueOf(gameno);
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();	
	}
	
	/**
	 * Records a sent gift with its count and optional text through gifts.php. The reply comes back
	 * as code 3, whose handler reads and discards the result, so no spinner or toast appears.
	 */
	public void init_eadd(final int giftsid,final int numbers,final String giftcontent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url_post = InterfaceValues.createURL("gifts.php");
				url_post += "&act=eadd";
				url_post += "&giftsid="+String.valueOf(giftsid);
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&numbers="+numbers;
				url_post += "&giftcontent="+encodeParam(giftcontent);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(3, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();	
	}
	
	/**
	 * Sends the evaluation field as a label (typeid 2) for the partner; empty text only shows a
	 * toast. The reply uses code 4, which hides the spinner and toasts the server's msg.
	 */
	public void init_Evaluation() {
		if (!edevaluationcontent.getText().toString().equals("")){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg1=mainHandler.obtainMessage();
					msg1.what = 98;
					mainHandler.sendEmptyMessage(msg1.what);
					String url_post = InterfaceValues.createURL("label.php");
					String title = edevaluationcontent.getText().toString();
					url_post += "&act=add";
					url_post += "&title="+encodeParam(title);
					url_post += "&permissions="+encodeParam(receiveusers);
					url_post += "&typeid=2";
					url_post += "&wadmin="+wadmin;
					dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
				}
			}).start();	
		} else {
			Toast.makeText(mContext, "内容不能为空.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends one chat message. Unlike the other requests, its fields go to HttpPOSTShow as
	 * name-value pairs instead of in the URL. mDatas is cleared and the adapter notified first.
	 * The reply takes the list path (code 0), so any rows it returns are rendered and chatid moves
	 * on. An empty contact only shows a toast.
	 */
	public void init_add(final String contact,final String xchatid,final int typeid) {
		if (!contact.equals("")){
			try {
					mDatas.clear(); 
					mAdapter.notifyDataSetChanged();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg1=mainHandler.obtainMessage();
						msg1.what = 98;
						mainHandler.sendEmptyMessage(msg1.what);
						String url_post = InterfaceValues.createURL("chatlist.php");
						BasicNameValuePair BasicNamepair_act = new BasicNameValuePair("act", "add");
						BasicNameValuePair BasicNamepair_chatid = new BasicNameValuePair("chatid", chatid);
						BasicNameValuePair BasicNamepair_typeid = new BasicNameValuePair("typeid", typeid+"");
						BasicNameValuePair BasicNamepair_contact = new BasicNameValuePair("contact", contact);
						BasicNameValuePair BasicNamepair_receiveusers = new BasicNameValuePair("receiveusers", receiveusers);
						BasicNameValuePair BasicNamepair_wadmin = new BasicNameValuePair("wadmin", wadmin);
						List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
						nameValuePairList.add(BasicNamepair_act);
						nameValuePairList.add(BasicNamepair_chatid);
						nameValuePairList.add(BasicNamepair_typeid);
						nameValuePairList.add(BasicNamepair_contact);
						nameValuePairList.add(BasicNamepair_receiveusers);
						nameValuePairList.add(BasicNamepair_wadmin);
						dataHandler.obtainMessage(0, HttpGetPost.HttpPOSTShow(url_post, nameValuePairList)).sendToTarget();
					}
				}).start();	
			} catch (java.lang.Exception e) {
				
			}
		} else {
			Toast.makeText(mContext, "内容不能为空.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends a harem.php add request whose typeid is a list button's position, or "1" from the
	 * confirm button of checkprompt mode 0. The reply uses code 4: the spinner is hidden and msg
	 * is toasted.
	 */
	public void init_xiaoyaopavilion(final String typeid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1=mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendEmptyMessage(msg1.what);
				String url_post = InterfaceValues.createURL("harem.php");
				url_post += "&act=add";
				url_post += "&typeid="+encodeParam(typeid);
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();	
	}
	
	/**
	 * Answers an incoming request (act eadd) with permissions "2" from confirm or "1" from recall
	 * in checkprompt mode 3; the reply uses code 4.
	 */
	public void init_xiaoyaopavilion_no(final String typeid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1=mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendEmptyMessage(msg1.what);
				String url_post = InterfaceValues.createURL("harem.php");
				url_post += "&act=eadd";
				url_post += "&permissions="+encodeParam(typeid);
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();	
	}
	
	/**
	 * Adds the partner to the blacklist; the reply uses code 4.
	 */
	public void init_black() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg1=mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendEmptyMessage(msg1.what);
				String url_post = InterfaceValues.createURL("blacklist.php");
				url_post += "&act=add";
				url_post += "&receiveusers="+encodeParam(receiveusers);
				url_post += "&wadmin="+wadmin;
				dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
			}
		}).start();	
	}
	
	/**
	 * Files a report with the given cause about the partner. checkprompt already removes spaces
	 * and rejects empty text, so the empty check here only guards other callers.
	 */
	public void init_report(final String contact) {
		if(!contact.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg1=mainHandler.obtainMessage();
					msg1.what = 98;
					mainHandler.sendEmptyMessage(msg1.what);
					String url_post = InterfaceValues.createURL("report.php");
					url_post += "&act=add";
					url_post += "&cause="+encodeParam(contact);
					url_post += "&receiveusers="+encodeParam(receiveusers);
					url_post += "&wadmin="+wadmin;
					dataHandler.obtainMessage(4, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
				}
			}).start();	
		} else {
			Toast.makeText(mContext, "事由不能为空.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * URL-encodes a query value as UTF-8. String.valueOf turns null into the text "null", which is
	 * then encoded and sent. Every Java runtime supports UTF-8, so the raw-text fallback is not
	 * expected to run.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Receives worker replies by code: 0 for list and message replies, 3 for gift replies, and 4
	 * for actions that end with a toast. It is static, so it works only through static fields,
	 * mContext and mainHandler.
	 */
	private static Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each worker hands its own reply over with the message.
			jsomcontent = (String) msg.obj;
			switch (msg.what) {
			case 3:
				try {
					// The gift reply is parsed only as a check; error and msg are read and
					// dropped, and a parse failure is only logged.
					JSONObject jsonObject = new JSONObject(jsomcontent);
					jsonObject.optInt("error");
					jsonObject.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					// The spinner is hidden before parsing, so it disappears even when the reply
					// is bad. A reply that is not JSON is only logged, and any other exception
					// hides the spinner again and shows a retry toast.
					msg1=mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendEmptyMessage(msg1.what);
					JSONObject jsonObject = new JSONObject(jsomcontent);
					jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					msg1=mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendEmptyMessage(msg1.what);
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}	
				break;
			case 5:
				dataHandler.sendEmptyMessage(12);
				break;
			case 0:
				// All fields are read with opt methods, so a missing key gives "" or 0 instead of
				// an exception; only getJSONArray("content") below can throw.
				msg1=mainHandler.obtainMessage();
				msg1.what = 99;
				mainHandler.sendEmptyMessage(msg1.what);
				try {
					JSONObject jsonObject = new JSONObject(jsomcontent);
					int error = jsonObject.optInt("error");
					String cmsg = jsonObject.optString("msg");
					jsonObject.optString("chatids");
					usernam_from_r = jsonObject.optString("usernam_from");
					contact_im = jsonObject.optString("receiveuserscontact");
					receiveuserscontact = jsonObject.optString("receiveuserscontact");
					admincontact = jsonObject.optString("admincontact");
					thumbnail_im = jsonObject.optString("receiveusersthumbnail");
					adminthumbnail = jsonObject.optString("adminthumbnail");
					receiveusersthumbnail = jsonObject.optString("receiveusersthumbnail");
					admin = jsonObject.optInt("admin");
					// Both sides' moves arrive 1-based, with 0 meaning no move yet;
					// indexaudiogamenotaix copies the same field as indexaudiogamenoa.
					indexaudiogamenoa = jsonObject.optInt("wegametitle");
					indexaudiogamenob = jsonObject.optInt("wegamecontent");
					indexaudiogamenotaix = jsonObject.optInt("wegametitle");
					indexaudiogame = jsonObject.optInt("wegame");
					indexgender = jsonObject.optInt("gender");
					int wegameid = jsonObject.optInt("wegameid");
					// wegameid 0 clears the game id even when wegame carries a value.
					if(wegameid == 0) {
						indexaudiogame  = 0;
					}
					zwegame = jsonObject.optInt("zwegame");
					// Only ids 1 to 3 get a name; any other id keeps the name already stored.
					if(indexaudiogame == 1) {
						indexaudiogamename = "超级大转盘";
					}
					if(indexaudiogame == 2) {
						indexaudiogamename = "石头剪刀布";
					}
					if(indexaudiogame == 3) {
						indexaudiogamename = "你画我猜";
					}
					// Message 7 is only queued here, so it runs after this handler returns and
					// redraws the game panel from the values just stored.
					msg1=mainHandler.obtainMessage();
					msg1.what = 7;
					mainHandler.sendEmptyMessage(msg1.what);
					// The two avatar URLs fill the title bar, the footer and the game panel, at 40
					// px or 20 px; an empty URL leaves the current image. In the game panel logo_2
					// gets the current user's avatar and logo_1 the partner's.
					if (!adminthumbnail.equals("")) {
						Picasso.with(mContext).load(adminthumbnail).resize(40, 40).centerInside().into(iv_member_adminthumbnail);
						Picasso.with(mContext).load(adminthumbnail).resize(40, 40).centerInside().into(top_member_logo_1);
						Picasso.with(mContext).load(adminthumbnail).resize(20, 20).centerInside().into(index_audiogame_member_logo_2);
					}
					if (!receiveusersthumbnail.equals("")) {
						Picasso.with(mContext).load(receiveusersthumbnail).resize(40, 40).centerInside().into(iv_member_receiveusers);
						Picasso.with(mContext).load(receiveusersthumbnail).resize(40, 40).centerInside().into(top_member_logo_2);
						Picasso.with(mContext).load(receiveusersthumbnail).resize(20, 20).centerInside().into(index_audiogame_member_logo_1);
					}
					// error 0 only toasts msg, and error 2 also opens the login screen. Neither
					// branch restarts timer_list, so polling then waits for onResume. Any other
					// value hands content_list to MainHandler case 0 for rendering.
					if (error == 0) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
					} else if(error == 2) {
						Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
						msg1=mainHandler.obtainMessage();
						msg1.what = 100;
						mainHandler.sendEmptyMessage(msg1.what);
					} else {
						content_list = jsonObject.getJSONArray("content");
						msg1=mainHandler.obtainMessage();
						msg1.what = 0;
						mainHandler.sendEmptyMessage(msg1.what);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					msg1=mainHandler.obtainMessage();
					msg1.what = 99;
					mainHandler.sendEmptyMessage(msg1.what);
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * Builds one message row and appends it to linear_listview, inflating item_recorder_l when
	 * receiveusersl is 1 and item_recorder otherwise. typeid picks the body: 5 to 10 are event
	 * rows with an icon and text, 3 a voice bubble, 2 a picture, and anything else HTML text from
	 * contenthtml. content doubles as the payload, holding the audio path for 3 and the image URL
	 * for 2; type 5 takes its image URL from voicetimes.
	 */
	public void init_linear_listview(final int adminx,int voicetime,String voicetimes,String addtime,final String content,final int receiveusersl,final int typeid,Spanned contenthtml) {
		View view;
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(receiveusersl == 1) {
			view = layoutInflater.inflate(R.layout.item_recorder_l, null);
		} else {
			view = layoutInflater.inflate(R.layout.item_recorder, null);
		}
		TextView seconds = (TextView) view.findViewById(R.id.id_recorder_time);
		ImageView thumbnail = (ImageView) view.findViewById(R.id.id_thumbnail);
		LinearLayout length = (LinearLayout) view.findViewById(R.id.id_recorder_length);
		TextView content_time = (TextView) view.findViewById(R.id.id_recorder_content_time);
		final TextView contentc = (TextView) view.findViewById(R.id.id_recorder_content);
		LinearLayout id_recorder_length = (LinearLayout) view.findViewById(R.id.id_recorder_length);
		LinearLayout id_recorder_gift = (LinearLayout) view.findViewById(R.id.id_recorder_gift);
		LinearLayout id_recorder_content_bg = (LinearLayout) view.findViewById(R.id.id_recorder_content_bg);
		final View id_recorder_anim = view.findViewById(R.id.id_recorder_anim);
		final RoundImageView id_iconl = (RoundImageView) view.findViewById(R.id.id_icon);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
			}
		});
		// Event rows 6 to 10 share one layout: the gift strip shows a fixed icon for the type plus
		// the text, and the text, picture and voice parts are hidden.
		if (typeid == 10) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
 			Bitmap bm3 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.report_1);
 			id_gift.setImageBitmap(bm3);
			id_text_gift.setText(content.toString());
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
		} else if (typeid == 9) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
 			Bitmap bm3 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.black_1);
 			id_gift.setImageBitmap(bm3);
			id_text_gift.setText(content.toString());
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
		} else if (typeid == 8) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
 			Bitmap bm3 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.harem_1);
 			id_gift.setImageBitmap(bm3);
			id_text_gift.setText(content.toString());
			id_text_gift.setTag(content.toString());
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
			// The accept prompt opens only when the row's adminx equals admin, the current user's
			// id from the last list reply; checkprompt mode 3 then sends the answer.
			view.setOnClickListener(new OnClickListener() {
				
				String photothumbnail = content;
				@Override
				public void onClick(View v) {
					if(adminx == admin) {
						checkprompt(1,"是否同意加入对方的逍遥阁","提示",3);
					}
				}
			});
		} else if (typeid == 7) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
 			Bitmap bm3 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.phone_1);
 			id_gift.setImageBitmap(bm3);
			id_text_gift.setText(content.toString());
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
		} else if (typeid == 6) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
 			Bitmap bm3 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pair_list_1);
 			id_gift.setImageBitmap(bm3);
			id_text_gift.setText(content);
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
		}else if (typeid == 5) {
			id_recorder_gift.setVisibility(View.VISIBLE);
			TextView id_text_gift = (TextView) view.findViewById(R.id.id_text_gift);
			ImageView id_gift = (ImageView) view.findViewById(R.id.id_gift);
			id_text_gift.setText(content);
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
			if (!voicetimes.equals("")) {
				Picasso.with(mContext).load(voicetimes).resize(40, 40).centerInside().placeholder(R.drawable.personalspace_01).error(R.drawable.error).into(id_gift);
			}
		} else if (typeid == 3) {
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.VISIBLE);
			content_time.setText(addtime.toString());
			seconds.setVisibility(View.VISIBLE);
			// Shows the length in seconds followed by a double quote; voicetime is already an int,
			// so Math.round changes nothing.
			seconds.setText(Math.round(voicetime) + "\"");
			// The params object is changed in place. The row is not attached yet, so the new width
			// applies at its first layout.
			ViewGroup.LayoutParams lp = length.getLayoutParams();
			// The width grows by one sixtieth of mMaxIItemWidth per second on top of
			// mMinItemWidth. On a 1080 px screen, 10 s gives 162 + 12.6 × 10 = 288 px, and 60 s
			// gives 918 px; longer clips are not capped.
			lp.width = (int) (mMinItemWidth + (mMaxIItemWidth / 60f * voicetime));
			thumbnail.setVisibility(View.GONE);
			id_recorder_gift.setVisibility(View.GONE);
			
			if(content_time.equals("")) {
				content_time.setVisibility(View.GONE);
			} else {
				content_time.setVisibility(View.VISIBLE);
			}
			// Playback uses the path held in content. The animation drawable follows the row side,
			// and the completion listener puts back the still image for the same side.
			id_recorder_length.setOnClickListener(new OnClickListener() {
				String photothumbnail = content;
				@Override
				public void onClick(View v) {
					// 播放动画
					if(receiveusersl == 1) {
						id_recorder_anim.setBackgroundResource(R.drawable.play_animl); 
					} else {
						id_recorder_anim.setBackgroundResource(R.drawable.play_anim);
					}
					AnimationDrawable animation = (AnimationDrawable) id_recorder_anim.getBackground();
					animation.start();
					// 播放音频
					MediaManager.playSound(photothumbnail, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if(receiveusersl == 0) {
								id_recorder_anim.setBackgroundResource(R.drawable.adj);
							} else {
								id_recorder_anim.setBackgroundResource(R.drawable.adjl);
							}
						}
						
					});
				}
			});
		} else if (typeid == 2) {
			contentc.setText(content);
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.GONE);
			id_recorder_content_bg.setVisibility(View.GONE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
			thumbnail.setVisibility(View.VISIBLE);
			// An empty URL skips loading and leaves the thumbnail blank; tapping it still opens
			// photoActivity with that value.
			if (!content.equals("")) {
				Picasso.with(mContext).load(content).resize(100, 120).centerInside().placeholder(R.drawable.personalspace_01).error(R.drawable.error).into(thumbnail);
			}
			thumbnail.setOnClickListener(new OnClickListener() {
				String photothumbnail = content;
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, photoActivity.class);
					intent.putExtra("photothumbnail", photothumbnail);
					startActivity(intent);
				}
			});
			id_recorder_gift.setVisibility(View.GONE);
		} else {
			// Text rows show the Spanned built in MainHandler case 0 from the token-expanded
			// content, so emoticons appear as drawables.
			contentc.setText(contenthtml);
			content_time.setText(addtime.toString());
			contentc.setVisibility(View.VISIBLE);
			id_recorder_content_bg.setVisibility(View.VISIBLE);
			id_recorder_length.setVisibility(View.GONE);
			seconds.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			id_recorder_gift.setVisibility(View.GONE);
		}
		contentc.setTag(String.valueOf(receiveusers));
		
		// The avatar opens the sender's details with wadminused set to that row's adminx and cwtid
		// "5"; the listener copies both values into its own fields when it is created.
		id_iconl.setOnClickListener(new OnClickListener() {
			int receive = receiveusersl,admin = adminx;
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, userdetailsActivity.class);
				intent.putExtra("wadminused", "" + admin);
				intent.putExtra("cwtid", "5");
				startActivity(intent);
			}
		});
		
		// Rows with receiveusersl 0 show the current user's avatar and all others show the
		// partner's; an empty URL keeps the layout's image.
		if (receiveusersl == 0) {
			if (!adminthumbnail.equals("")) {
				Picasso.with(mContext).load(adminthumbnail).resize(40, 40).centerInside().into(id_iconl);
			}
		} else {
			if (!receiveusersthumbnail.equals("")) {
				Picasso.with(mContext).load(receiveusersthumbnail).resize(40, 40).centerInside().into(id_iconl);
			}
		}
		// Rows are appended at the bottom in the order this method is called.
		linear_listview.addView(view);
	}

	/**
	 * Wires the input bar: the text field, iv_chatwith_02 to 05, and the record button.
	 */
	private void initView(){
		edchatwith = (EditText) findViewById(R.id.edchatwith);
		iv_chatwith_02 = (ImageView) findViewById(R.id.iv_chatwith_02);
		iv_chatwith_03 = (ImageView) findViewById(R.id.iv_chatwith_03);
		iv_chatwith_04 = (ImageView) findViewById(R.id.iv_chatwith_04);
		iv_chatwith_05 = (ImageView) findViewById(R.id.iv_chatwith_05);
		iv_chatwith_02.setOnClickListener(this);
		iv_chatwith_03.setOnClickListener(this);
		iv_chatwith_04.setOnClickListener(this);
		iv_chatwith_05.setOnClickListener(this);
		// Any edit, even one that deletes all the text, swaps iv_chatwith_02 for the send button
		// iv_chatwith_05; switching to voice mode in onClick swaps them back.
		edchatwith.addTextChangedListener(new TextWatcher(){        
			public void onTextChanged(CharSequence s, int start, int before, int count) {       
			}       
			public void beforeTextChanged(CharSequence s,int start,int count,int after) {       
			}       
			public void afterTextChanged(Editable s) {
				iv_chatwith_02.setVisibility(View.GONE);
				iv_chatwith_05.setVisibility(View.VISIBLE);
			}       
		});
		mListView = (ListView) findViewById(R.id.id_listview);
		mAudioRecorderButton = (AudioRecorderButton) findViewById(R.id.id_recorder_button);
		// When a recording ends, the file is uploaded by HttpMultipartPostamr with type 4, the
		// partner id as an int and the length in seconds. A non-numeric receiveusers makes
		// parseInt throw here.
		mAudioRecorderButton.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
			@Override
			public void onFinish(float seconds, String filePath) {
				HttpMultipartPostamr post = new HttpMultipartPostamr(mContext, filePath, wadmin, 4, Integer.parseInt(receiveusers), seconds);
				post.execute();
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Binds mDatas to the ListView through RecorderAdapter and sizes the list from its children.
	 * Tapping an entry plays it when its index is 3, and opens the accept prompt when its index is
	 * 8.
	 */
	private void setListViewAdapter() {
		mAdapter = new RecorderAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		Utility.setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDatas directly, which is only correct while mDatas matches the
				// adapter rows.
				final int cindex = mDatas.get(position).getReceive();
				int ctye = mDatas.get(position).getIndex();
				int cadmin = mDatas.get(position).getAdmin();
				// mAnimView holds the bubble being played, so the completion callback resets the
				// same view; a new tap points it at the new bubble.
				if (ctye == 3) {
					if (mAnimView != null) {
						mAnimView = null;
					}
					mAnimView = view.findViewById(R.id.id_recorder_anim);
					// 播放动画
					if(cindex == 0) {
						mAnimView.setBackgroundResource(R.drawable.play_anim);
					} else {
						mAnimView.setBackgroundResource(R.drawable.play_animl);
					}
					AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
					animation.start();
					MediaManager.playSound(mDatas.get(position).filePath, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if(cindex == 0) {
								mAnimView.setBackgroundResource(R.drawable.adj);
							} else {
								mAnimView.setBackgroundResource(R.drawable.adjl);
							}
						}
					});
				}
				if(ctye == 8) {
					// Compares the static adminx, the admin of the last row rendered in
					// MainHandler case 0, with the tapped entry's admin.
					if (adminx == cadmin) {
						checkprompt(1,"是否同意加入对方的逍遥阁","提示",3);
					}
				}
			}
		});
		
		// Returning false for every action leaves touch handling, including scrolling and item
		// clicks, to the ListView.
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								return false;
							case MotionEvent.ACTION_MOVE:
								return false;
							case MotionEvent.ACTION_UP:
								return false;
			           	}
				return false;
			}
	  });
	}

	/**
	 * Cancelling timer_list stops polling while the screen is hidden. onResume restarts it, so the
	 * next poll comes about five seconds after the screen returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MediaManager.pause();
		timer_list.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
		timer_list.start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because processExtraData reads getIntent(). The work is posted as
		// message 96, so it runs after this callback, and the handler swallows any exception it
		// throws.
		setIntent(intent);
		msg1=mainHandler.obtainMessage();
		msg1.what = 96;
		mainHandler.sendEmptyMessage(msg1.what);
	}
	
	/**
	 * 分析获取的Intent中的数据
	 */
	private void processExtraData() {
		Intent intent = getIntent();
		// tid separates three kinds of return: "0" is a gift sent from the gift screen, "3" is a
		// game move, and anything else is a game picked from the game list. A missing tid throws
		// NullPointerException, which message 96 swallows.
		String tid = intent.getStringExtra("tid");
		if(tid.equals("0")) {
			String giftid = intent.getStringExtra("giftid");
			String numbers = intent.getStringExtra("numbers");
			String giftbm = intent.getStringExtra("giftbm");
			String typeid = intent.getStringExtra("typeid");
			// typeid "1" drops 15 copies of the gift image, decoded from the file path in giftbm,
			// down the screen.
			if (typeid.equals("1")) {
				mFrameLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < 15; i++) {
					addViewlist(giftbm);
				}
			}
			String giftcontent = "";
			if (typeid.equals("3")) {
				// Gifts 17 and 18 open effect screens with texts built from both users' contact
				// names from the last list reply; an empty partner name is replaced by a fixed
				// nickname and stays replaced.
				if (giftid.equals("17")) {
					giftcontent = intent.getStringExtra("giftcontent");
					if(receiveuserscontact.equals("")) {
						receiveuserscontact = "美人鱼";
					}
					Intent intent1 = new Intent(mContext, AirshipActivity.class);
					intent1.putExtra("receiveusers", admincontact + "为" + receiveuserscontact + "环球旅行");
					intent1.putExtra("giftcontent", giftcontent);
					intent1.putExtra("admincontact", admincontact);
					intent1.putExtra("receiveuserscontact", "亲爱的" + receiveuserscontact + ":");
					intent1.putExtra("adminthumbnail", adminthumbnail);
					intent1.putExtra("receiveusersthumbnail", receiveusersthumbnail);
					startActivity(intent1);
				}
				if (giftid.equals("18")) {
					intent = new Intent(mContext, FireworksActivity.class);
					if(receiveuserscontact.equals("")) {
						receiveuserscontact = "美人鱼";
					}
					intent.putExtra("receiveusers", admincontact + "为" + receiveuserscontact);
					intent.putExtra("tid", "1");
					startActivity(intent);
				}
			}
			// giftid "0" skips the server record; numbers must also be numeric, or parseInt
			// throws. Message 4 then polls so the gift row appears.
			if (Integer.parseInt(giftid) != 0) {
				init_eadd(Integer.parseInt(giftid),Integer.parseInt(numbers),giftcontent);
			}
			msg1=mainHandler.obtainMessage();
			msg1.what = 4;
			mainHandler.sendEmptyMessage(msg1.what);
		} else if (tid.equals("3")) {
			// The move arrives 1-based in ntypeid. The 0-based value indexes the icon array in
			// dipgame, and the 1-based value is stored for init_game, which message 6 triggers.
			// Passing xid 0 and zwegame 0 always draws the own move into
			// index_audiogame_member_int_3.
			int typeid = Integer.parseInt(intent.getStringExtra("typeid"));
			int ntypeid = Integer.parseInt(intent.getStringExtra("ntypeid"))-1;
			indexaudiogameno = Integer.parseInt(intent.getStringExtra("ntypeid"));
			dipgame(typeid,ntypeid,0,0);
			msg1=mainHandler.obtainMessage();
			msg1.what = 6;
			mainHandler.sendEmptyMessage(msg1.what);
		} else {
			// Picking a game only stores its id and name; message 5 refreshes the texts, and
			// nothing is sent until a move is made.
			String typeid = intent.getStringExtra("typeid");
			String typeidname = intent.getStringExtra("typeidname");
			indexaudiogamename = typeidname;
			indexaudiogame = Integer.parseInt(typeid);
			msg1=mainHandler.obtainMessage();
			msg1.what = 5;
			mainHandler.sendEmptyMessage(msg1.what);
		}
	}
	
	/**
	 * Shows one game move as an icon. tid is the game (1 has ten icons, 2 has three), id the
	 * 0-based move, and xid the side. The slot follows xid and xzwegame together: xid 0 with
	 * xzwegame 0, or xid 1 with xzwegame not 0, fills member_int_3 and hides text_3, and the other
	 * two pairs fill member_int_1. Any xid other than 0 or 1 resets both slots and texts. Other
	 * tid values draw nothing. An id outside the array throws ArrayIndexOutOfBoundsException, for
	 * example tid 2 with id 3.
	 */
	public void dipgame(int tid,int id,int xid,int xzwegame) {
		if (xid == 0) {
			if (tid == 1) {
				int[] iconIds = new int[] { R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10 };
				Bitmap bm3 = BitmapFactory.decodeResource(getResources(), iconIds[id]);
				if(xzwegame == 0) {
					index_audiogame_member_int_3.setImageBitmap(bm3);
					index_audiogame_member_int_3.setVisibility(View.VISIBLE);
					index_audiogame_member_text_3.setVisibility(View.GONE);
				} else {
					index_audiogame_member_int_1.setImageBitmap(bm3);
					index_audiogame_member_int_1.setVisibility(View.VISIBLE);
					index_audiogame_member_text_1.setVisibility(View.GONE);
				}
			}
			if (tid == 2) {
				int[] iconIds = new int[] { R.drawable.bu2, R.drawable.jiandaoicon2, R.drawable.shitou2};
				Bitmap bm3 = BitmapFactory.decodeResource(getResources(), iconIds[id]);
				if(xzwegame == 0) {
					index_audiogame_member_int_3.setImageBitmap(bm3);
					index_audiogame_member_int_3.setVisibility(View.VISIBLE);
					index_audiogame_member_text_3.setVisibility(View.GONE);
				} else {
					index_audiogame_member_int_1.setImageBitmap(bm3);
					index_audiogame_member_int_1.setVisibility(View.VISIBLE);
					index_audiogame_member_text_1.setVisibility(View.GONE);
				}
			}
		} else if(xid == 1) {
			if (tid == 1) {
				int[] iconIds = new int[] { R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10 };
				Bitmap bm3 = BitmapFactory.decodeResource(getResources(), iconIds[id]);
				if(xzwegame != 0) {
					index_audiogame_member_int_3.setImageBitmap(bm3);
					index_audiogame_member_int_3.setVisibility(View.VISIBLE);
					index_audiogame_member_text_3.setVisibility(View.GONE);
				} else {
					index_audiogame_member_int_1.setImageBitmap(bm3);
					index_audiogame_member_int_1.setVisibility(View.VISIBLE);
					index_audiogame_member_text_1.setVisibility(View.GONE);
				}
			}
			if (tid == 2) {
				int[] iconIds = new int[] { R.drawable.bu2, R.drawable.jiandaoicon2, R.drawable.shitou2};
				Bitmap bm3 = BitmapFactory.decodeResource(getResources(), iconIds[id]);
				if(xzwegame != 0) {
					index_audiogame_member_int_3.setImageBitmap(bm3);
					index_audiogame_member_int_3.setVisibility(View.VISIBLE);
					index_audiogame_member_text_3.setVisibility(View.GONE);
				} else {
					index_audiogame_member_int_1.setImageBitmap(bm3);
					index_audiogame_member_int_1.setVisibility(View.VISIBLE);
					index_audiogame_member_text_1.setVisibility(View.GONE);
				}
			}
		} else {
			// Reset path: both images are hidden and the waiting texts restored; icon_1 is set
			// only so the views hold a bitmap.
			Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_1);
			index_audiogame_member_int_1.setImageBitmap(bm3);
			index_audiogame_member_int_1.setVisibility(View.GONE);
			index_audiogame_member_text_1.setVisibility(View.VISIBLE);
			index_audiogame_member_int_3.setImageBitmap(bm3);
			index_audiogame_member_int_3.setVisibility(View.GONE);
			index_audiogame_member_text_3.setVisibility(View.VISIBLE);
			index_audiogame_member_text_1.setText("等待出招");
			index_audiogame_member_text_2.setText("请选择游戏");
			index_audiogame_member_text_3.setText("点击选择");
		}
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 25 dp at
		// density 1.5 is 37.5 + 0.5 = 38.0, giving 38 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Drops one gift image down the screen. mFrameLayout must already have at least one child,
	 * because the view is inserted at index 1, right after the first child. If the file cannot be
	 * decoded, decodeFile returns null and the view stays empty.
	 */
	public void addViewlist(String resource) {
		animation_view = new ImageView(mContext);
		Bitmap bitmap = BitmapFactory.decodeFile(resource);
    	animation_view.setImageBitmap(bitmap);
    	mParams = new RelativeLayout.LayoutParams(80, 80);
    	mFrameLayout.addView(animation_view, 1, mParams);
		//注意Api版本！！！3.0以上才有
    	ObjectAnimator translationY = ObjectAnimator.ofFloat(animation_view, "translationY", -100, screenHeight).setDuration(new Random().nextInt(2000)+1000);
    	translationY.start(); 
    	// x is drawn from [0, screenWidth - 60 dp + 30); on a 1080 px screen at density 3 that is
    	// 1080 - 180 + 30 = 930, so x runs from 0 to 929.
    	animation_view.setX(new Random().nextInt(screenWidth - dip2px(this,60) + 30));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases MediaManager's player when the screen is destroyed, after pause and resume have
		// been handled in onPause and onResume.
		MediaManager.release();
	}
	
	private void hideKeyboard() { 
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// Acts only when an input method is active and some view has focus with a window token,
		// and always hides the keyboard by edchatwith's token.
		if (imm.isActive() && getCurrentFocus()!=null){ 
			if (getCurrentFocus().getWindowToken()!=null) { 
				imm.hideSoftInputFromWindow(edchatwith.getWindowToken(), 0); 
			} 
		} 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * A five-second one-shot timer whose ticks are ignored; when it finishes it posts message 4 to
	 * poll. MainHandler cases 0 and 1 and onResume restart it, which makes up the polling loop.
	 */
	final CountDownTimer timer_list = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			
		}

		@Override
		public void onFinish() {
			msg1=mainHandler.obtainMessage();
			msg1.what = 4;
			mainHandler.sendEmptyMessage(msg1.what);
			timer_list.cancel();
		}  
	};

	final CountDownTimer timer = new CountDownTimer(5000, 1000) {     
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
		}  
	};

	/**
	 * Does the view work for numbered messages from onCreate, the workers, dataHandler, timer_list
	 * and onNewIntent. Codes: 0 renders content_list; 1 scrolls and refreshes visible list rows;
	 * 4, 10 and 11 poll; 5 and 7 update the game panel; 6 sends a game move; 96 handles a new
	 * intent; 98 and 99 show and hide the spinner; 100 opens login.
	 */
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// While chatid is still "0", on the first load after onCreate, the row count seeds
				// vipadminlist, the count that limits non-member sending.
				if(chatid.equals("0")) {
					vipadminlist = content_list.length();
				}
				content_list_int = content_list.length() - 1;
				try {
					// Rows are rendered from the last array element down to the first, so element
					// 0 lands at the bottom and its id becomes chatid. With elements whose ids are
					// 9, 8 and 7, the rows read 7, 8, 9 from the top and chatid becomes "9".
					for (int i = content_list_int; i >= 0; i--) {
						JSONObject item = content_list.getJSONObject(i);
						String index	= item.getString("id");
						if(i == 0) {
							chatid = index;
						}
						// getInt and getString throw on a missing key, so one malformed row ends
						// the loop. Rows already added stay and message 1 is skipped, but
						// timer_list still restarts below.
						int typeid	= item.getInt("typeid");
						String content	= item.getString("content");
						String addtime	= item.getString("addtime");
						int voicetime = item.getInt("voicetime");
						String voicetimes = item.getString("voicetimes");
						adminx = item.getInt("admin");
						int receiveusersl = item.getInt("receiveusersl");
						// Only the display text is token-expanded and parsed; the raw content is
						// passed on as well so voice and picture rows get their path or URL.
						String contentx = un_edcontent(content);
						Spanned contents = Html.fromHtml(contentx, imageGetter, null);
						init_linear_listview(adminx,voicetime,voicetimes,addtime,content,receiveusersl,typeid,contents);
					}
					msg1=mainHandler.obtainMessage();
					msg1.what = 1;
					mainHandler.sendEmptyMessage(msg1.what);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				timer_list.start();
				break;
			// Scrolls the outer ScrollView to the bottom, then reloads avatars and images into the
			// ListView rows on screen. i runs over adapter positions, and getChildAt(i - first)
			// maps each to its child view. The loop goes one past the last visible row, where
			// getChildAt returns null and the row is skipped, and any exception ends the pass
			// silently.
			case 1:
				scrollView.fullScroll(View.FOCUS_DOWN);
				try {
					int listViewtop =  mListView.getFirstVisiblePosition();
					int listViewend =  mListView.getLastVisiblePosition();
					for (int i = listViewtop; i <= listViewend + 1; i++) {
						View view = mListView.getChildAt(i - listViewtop);
						if(view != null) {
							RoundImageView list_id_icon = (RoundImageView) view.findViewById(R.id.id_icon);
							ImageView list_id_thumbnail	= (ImageView) view.findViewById(R.id.id_thumbnail);
							ImageView id_gift	= (ImageView) view.findViewById(R.id.id_gift);
							int receive = mDatas.get(i).getReceive();
							int index = mDatas.get(i).getIndex();
							String filePath = mDatas.get(i).getFilePath();
							if(receive == 0) {
								if(!adminthumbnail.equals("")) {
									Picasso.with(mContext).load(adminthumbnail).resize(40, 40).centerInside().into(list_id_icon);
								}
							} else {
								if(!receiveusersthumbnail.equals("")) {
									Picasso.with(mContext).load(receiveusersthumbnail).resize(40, 40).centerInside().into(list_id_icon);
								}
							}
							// Entries with index 2 show their picture and entries with index 5
							// their gift image, both from filePath; an empty path leaves the view
							// unchanged.
							if (index == 2 && !filePath.equals("")) {
								Picasso.with(mContext).load(filePath).resize(120, 120).centerInside().into(list_id_thumbnail);
							}
							if (index == 5 && !filePath.equals("")) {
								Picasso.with(mContext).load(filePath).into(id_gift);
							}
						}
					}
				} catch (Exception e) {
					
				}
				timer_list.start();
				break;
			case 96:
				try {
					processExtraData();
				} catch (Exception e) {
					
				}	
				break;
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			case 10:
				init();
				break;
			case 4:
				init();
				break;
			case 11:
				init();
				break;
			// Sends the move stored by processExtraData together with the current game id and
			// name.
			case 6:
				init_game(indexaudiogame,indexaudiogamename,indexaudiogameno);
				break;
			// Shows the chosen game's name and the move prompt once a game is set; the first text
			// is always reset to the waiting prompt.
			case 5:
				index_audiogame_member_text_1.setText("等待出招");
				if(indexaudiogame != 0) {
					index_audiogame_member_text_2.setText(indexaudiogamename);	
					index_audiogame_member_text_3.setText("点击出招");
				}
				break;
			// With an active game, both stored moves are drawn, except that a side with move 0 is
			// left as it is, and the panel is shown. With no game, the texts and images are reset
			// (dipgame with xid 3) and the panel is hidden.
			case 7:
				if(indexaudiogame != 0) {
					if (indexaudiogamenoa != 0) {
						dipgame(indexaudiogame,indexaudiogamenoa-1,0,zwegame);
					}
					if (indexaudiogamenob != 0) {
						dipgame(indexaudiogame,indexaudiogamenob-1,1,zwegame);
					}
					index_audiogame_member_text_2.setText(indexaudiogamename);
					index_audiogame.setVisibility(View.VISIBLE);
				} else {
					index_audiogame_member_text_1.setText("等待出招");
					index_audiogame_member_text_2.setText("请选择游戏");
					index_audiogame_member_text_3.setText("点击选择");	
					index_audiogame.setVisibility(View.GONE);
					dipgame(0,0,3,0);
				}
				break;
			case 100:
				Intent intentOne = new Intent(mContext, loginActivity.class);
				startActivity(intentOne);
				break;
			}
		}
	}

	/**
	 * Handles clicks for every view that registered this activity. Member-only actions check
	 * vipadmin against "1" and show a toast otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_column_01:
			// Members get a list prompt (mode 0) whose comma-separated labels become buttons; the
			// position of the tapped label is sent as typeid.
			if(vipadmin.equals("1")) {
				checkprompt(0, "皇后,贵妃,淑妃,德妃,贤妃,宸妃,贵仪,贵容,淑仪,淑容,顺仪,顺容,婉仪,婉容,昭仪,昭容,昭媛,修仪,修容,修媛,充仪,充容,充媛,婕妤,美人,才人", "请选择逍遥阁地位", 0);
				index_column.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "此功能普通用户无法使用!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.index_column_02:	
			checkprompt(1, "是否将对方加入黑名单!", "提示", 1);
			index_column.setVisibility(View.GONE);
			break;
		case R.id.index_column_03:	
			checkprompt(2, "", "请输入举报内容", 2);
			index_column.setVisibility(View.GONE);
			break;
		case R.id.evaluation_button2:
			init_Evaluation();
			index_evaluation.setVisibility(View.GONE);
			break;	
		// With no game chosen this opens the game list with a slide animation; games 1 and 2 open
		// their own screens, and game 3 does nothing here.
		case R.id.index_audiogame_member_text_3:	
			if(indexaudiogame == 0) {
				Intent intent = new Intent(mContext, GameActivity.class);
				startActivity(intent);
				/*设置两个Activity跳转过程中的动画*/
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if(indexaudiogame == 1) {
				Intent intent = new Intent(mContext, TurntableActivity.class);
				startActivity(intent);
			} else if(indexaudiogame == 2) {
				Intent intent = new Intent(mContext, RockpaperscissorsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.index_audiogame_b:	
			if(indexaudiogame == 0) {
				Toast.makeText(mContext, "请先选择游戏!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_member_receiveusers:
			// intent is declared in this case but stays in scope for the rest of the switch, so
			// later cases assign and reuse it; this declaration must stay before them.
			Intent intent = new Intent(mContext, userdetailsActivity.class);
			intent.putExtra("wadminused", receiveusers);
			startActivity(intent);
			/*设置两个Activity跳转过程中的动画*/
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.iv_member_adminthumbnail:
			Intent intent3 = new Intent(mContext, userdetailsActivity.class);
			// The current user's avatar opens the details screen with wadminused "0", while the
			// partner's avatar passes the partner's id.
			intent3.putExtra("wadminused", "0");
			startActivity(intent3);
			/*设置两个Activity跳转过程中的动画*/
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.iv_chatwith_list_01:
			index_audiogame.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_chatwith_list_02:
			intent = new Intent(mContext, giftsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.iv_chatwith_list_03:
			if(vipadmin.equals("1")) {
				options();
			} else {
				Toast.makeText(mContext, "此功能普通用户无法使用!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_chatwith_list_04:
			index_evaluation.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_chatwith_list_05:
			if(vipadmin.equals("1")) {
				// Members open the IM screen with the user name from the "user_imfo" preferences
				// and the partner's name, avatar and contact from the last list reply. Here
				// overridePendingTransition is called before startActivity.
				SharedPreferences userImfo = getSharedPreferences("user_imfo", 0);
				String im_user = userImfo.getString("user", "");
				userImfo.getString("userdoid", "");
				Intent intentc = new Intent(mContext, ImMainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				intentc.putExtra("from", im_user);
				intentc.putExtra("froms", usernam_from_r);
				intentc.putExtra("type", "audio");
				intentc.putExtra("thumbnail_im", thumbnail_im);
				intentc.putExtra("contact_im", contact_im);
				intentc.putExtra("tid", "0");
				startActivity(intentc);
			} else {
				Toast.makeText(mContext, "此功能普通用户无法使用!", Toast.LENGTH_SHORT).show();
			}
    		break;
		// Members switch between text input (textindex 1) and the record button (textindex 0).
		// Moving to voice hides the keyboard and brings iv_chatwith_02 back in place of the send
		// button; the list first jumps to its last entry.
		case R.id.iv_chatwith_04:
			if(vipadmin.equals("1")) {
				mListView.setSelection(mDatas.size() - 1); 
				if(textindex == 0) {
					mAudioRecorderButton.setVisibility(View.GONE);
					edchatwith.setVisibility(View.VISIBLE);
					textindex = 1;
				} else {
					hideKeyboard();
			    	mAudioRecorderButton.setVisibility(View.VISIBLE);
			    	edchatwith.setVisibility(View.GONE);
					textindex = 0;
					iv_chatwith_02.setVisibility(View.VISIBLE);
					iv_chatwith_05.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(mContext, "此功能普通用户无法使用!", Toast.LENGTH_SHORT).show();
			}
    		break;	
		case R.id.top_member_logo_1:
			intent = new Intent(mContext, userdetailsActivity.class);
			intent.putExtra("wadminused", "0");
			intent.putExtra("cwtid", "3");
			startActivity(intent);
			break;	
		case R.id.top_member_logo_2:
			intent = new Intent(mContext, userdetailsActivity.class);
			intent.putExtra("wadminused", receiveusers);
			intent.putExtra("cwtid", "3");
			startActivity(intent);
			break;	
		case R.id.iv_chatwith_03:
			final int isVisibels = end_title_auexpression.getVisibility();
			if (isVisibels == View.GONE ) {
				end_title_auexpression.setVisibility(View.VISIBLE);
			}
			else{
				end_title_auexpression.setVisibility(View.GONE);
			}
			break;
		// Send path: the field's rich text becomes HTML, the paragraph wrapper, the direction
		// attribute and newlines are stripped, and op_edcontent swaps emoticon tags for tokens.
		case R.id.iv_chatwith_05:
			end_title_auexpression.setVisibility(View.GONE);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
    		Date date = new Date(System.currentTimeMillis());
    		content_time = simpleDateFormat.format(date).toString();
			//获取当前时间的小时数
    		SimpleDateFormat simpleDateFormath = new SimpleDateFormat("HH");
    		Date dateh = new Date(System.currentTimeMillis());
			int content_timehc = Integer.parseInt(simpleDateFormath.format(dateh).toString());
    		String edcontent = Html.toHtml(edchatwith.getText());
    		edcontent = edcontent.replace("dir=\"ltr\"", "");
    		edcontent = edcontent.replace("\n", "");
    		edcontent = edcontent.replace("<p>", "");
    		edcontent = edcontent.replace("</p>", "");
    		edcontent = op_edcontent(edcontent);
    		// From 09:00 to 18:59 anyone can send. Outside those hours a message goes out only in
    		// text mode: members always, and others while vipadminlist is at most 4 or indexgender
    		// is 2; otherwise the field is cleared and the membership prompt (mode 4) opens. At
    		// 20:15 a non-member with vipadminlist 5 and indexgender 1 gets the prompt. In voice
    		// mode outside those hours nothing happens, and vipadminlist rises on every tap.
    		if((content_timehc > 8) && (content_timehc < 19)) {
    			init_add(edcontent, chatid, 1);
    			edchatwith.setText("");
			} else if(textindex != 0) {
				if (vipadmin.equals("1")) {
					init_add(edcontent, chatid, 1);
	    			edchatwith.setText("");
				} else {
					if(vipadminlist > 4 && indexgender != 2) {
						edchatwith.setText("");
						checkprompt(1, "普通用户聊天次数已满,请加入会员后续继使用!", "提示", 4);
					} else {
						init_add(edcontent, chatid, 1);
						edchatwith.setText("");
					}					
				}
			} 
    		scrollView.fullScroll(View.FOCUS_DOWN);
    		vipadminlist++;
			break;
		case R.id.top_title_01:
			// Back goes to filtershowActivity when audioreturn is "1" and to messageActivity
			// otherwise; both close this screen.
			if (audioreturn.equals("1")) {
				Intent intens = new Intent(mContext, filtershowActivity.class);
				startActivity(intens);
				/*设置两个Activity跳转过程中的动画*/
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				AudioActivity.this.finish();
			} else {
				Intent intenm = new Intent(mContext, messageActivity.class);
				startActivity(intenm);
				/*设置两个Activity跳转过程中的动画*/
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);			
				AudioActivity.this.finish();
			}
			break;
		case R.id.top_title_03:
			// Toggles the menu column that holds the rank, blacklist and report buttons.
			final int isVisibel = index_column.getVisibility();
			if (isVisibel == View.GONE ) {
				index_column.setVisibility(View.VISIBLE);
			}
			else{
				index_column.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	String[] temp = null;
	String cptemp = "";
	/**
	 * Handles a tapped emoticon view by its tag. cptemp keeps the inserted tags in order, each
	 * followed by a comma. A normal tag is appended to cptemp and its decoded form to the input
	 * field. The tag "f_static_0_0" removes the last tag and rebuilds the field from the remaining
	 * tags alone, so typed text is lost. With cptemp "A,B," the split gives A and B, the trailing
	 * empty piece being dropped; the loop keeps A, cptemp becomes "A," and the field shows only A.
	 */
	public void auexpression(View v) {
		String index = v.getTag().toString();
		if (index.equals("f_static_0_0")) {
			// With an empty cptemp the split yields one empty string, nothing is kept and the
			// field is cleared.
			temp = cptemp.split(",");
			String cptempc = "";			
		    for (int i = 0; i < temp.length; i++) {
		    	if((temp.length-1) != i) {
		    		cptempc = cptempc + temp[i] + ",";
		    	}
            }
			cptemp = cptempc;
			String tag = un_edcontent((cptempc.replace(",", "")));
			edchatwith.setText(Html.fromHtml(tag, imageGetter, null));
			return;
		} 
		cptemp = cptemp + index + ",";		
		// Only tags in the (f_static_NNN) form become images; any other tag is inserted as its
		// HTML text.
		String tag = un_edcontent(index);
		edchatwith.append(Html.fromHtml(tag, imageGetter, null));
	}

	/**
	 * Resolves img src values for Html.fromHtml by parsing them as resource ids. Setting the
	 * bounds to the intrinsic size is needed, or the drawable has zero size in the text. A
	 * non-numeric source returns null, and a number that is not a resource makes getDrawable throw
	 * Resources.NotFoundException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The img source is a numeric resource id; any other source gets the generic image.
			int id;
			try {
				id = Integer.parseInt(source);
			} catch (NumberFormatException e) {
				return null;
			}
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * Opens SelectPicPopupWindow to pick a picture; the result comes back through
	 * onActivityResult.
	 */
	protected void options() {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(intent, 1);
	}

	private static final int PICTURE = 10086;
	
	/**
	 * Acts on resultCode 1 only, whatever the requestCode. The picture arrives either as a content
	 * Uri, read with MediaStore.Images.Media.getBitmap, or as a Bitmap under the "data" extra.
	 * Either way it is saved with saveBitmap and uploaded by HttpMultipartPostus as type 3 to the
	 * partner id; a failure on the Uri path is only logged.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回照片
		switch (resultCode) {
		case 1:
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				// 返回的Uri不为空时，那么图片信息数据都会在Uri中获得
				if (mImageCaptureUri != null) {
					Bitmap image;
					
					try {
						// 这个方法是根据Uri获取Bitmap图片的静态方法
						image = MediaStore.Images.Media
								.getBitmap(getContentResolver(),
										mImageCaptureUri);
						if (image != null) {
							String giftbms = saveBitmap.saveBitmap(mContext, image);
							HttpMultipartPostus post = new HttpMultipartPostus(mContext,giftbms,wadmin,3,Integer.parseInt(receiveusers));
							post.execute();
						}
					} catch (Exception e) {
						e.printStackTrace();				
					}			
				} else {
					Bundle extras = data.getExtras();
					
					if (extras != null) {
						// 这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
						Bitmap image = extras.getParcelable("data");
						
						if (image != null) {
							String giftbms = saveBitmap.saveBitmap(mContext, image);
							HttpMultipartPostus post = new HttpMultipartPostus(mContext,giftbms,wadmin,3,Integer.parseInt(receiveusers));
							post.execute();
						}
					}
				}
			}
		}
	}

	/**
	 * Value holder for one ListView entry, read by RecorderAdapter and by the list handlers here.
	 * index holds the message type, compared with 3 for voice, 8 for join requests and 2 and 5 for
	 * pictures and gifts. receive is 0 or 1 and picks the row side, and filePath holds the audio
	 * path or image URL.
	 */
	class Recorder {
		int admin;
		int index;
		float time;
		String filePath;
		String content_time;
		String content;
		int receive;
		Spanned contenthtml;

		public void setContenthtml(Spanned contenthtml) {
			this.contenthtml = contenthtml;
		}

		public Spanned getContenthtml() {
			return contenthtml;
		}

		public int getAdmin() {
			return admin;
		}

		public void setAdmin(int admin) {
			this.admin = admin;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getReceive() {
			return receive;
		}

		public void setReceive(int receive) {
			this.receive = receive;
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

		public float getTime() {
			return time;
		}

		public void setTime(float time) {
			this.time = time;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * The argument order differs from the field order: index comes after receive, second to
		 * last, so callers must pass the type there.
		 */
		public Recorder(int admin, float time, String filePath, String content_time, String content, int receive,
				int index, Spanned contenthtml) {
			this.admin = admin;
			this.index = index;
			this.time = time;
			this.filePath = filePath;
			this.content_time = content_time;
			this.content = content;
			this.receive = receive;
			this.contenthtml = contenthtml;
		}
	}
	
}
