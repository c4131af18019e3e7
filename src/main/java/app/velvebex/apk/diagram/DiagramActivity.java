/*
 * Runs a finger-drawing screen: a background image is copied onto a screen-sized bitmap, touch
 * moves draw line segments onto it, and buttons change pen colour or width or switch to a white
 * eraser. A topic is fetched on a worker thread, and the raw reply goes to the static dataHandler.
 * dataHandler hides the loading overlay and, when the reply's error field is nonzero, has
 * MainHandler show the last item's answer and keep its id. Submitting saves the drawing as a JPEG
 * under Fi_PATH and hands that path to HttpMultipartPost. Message 10 to MainHandler runs init_add,
 * which saves again and posts the bottle record with answerid.
 */
package app.velvebex.apk.diagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.HttpMultipartPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagramActivity extends Activity implements View.OnClickListener {
	private LinearLayout end_buttom_1, end_buttom_2, end_buttom_3;
	/**
	 * Static so the static dataHandler can show toasts; it holds whichever instance ran onCreate
	 * last.
	 */
	static Context mContext;
	private static GetDateFromHttp getDateFromHttp;
	/**
	 * Raw reply body: a worker thread writes it before messaging dataHandler, which parses it on
	 * receipt; init and init_add share it.
	 */
	private static String jsomcontent;
	private LinearLayout home_throw_index;
	/**
	 * Filled by dataHandler case 0 from the reply's content array and read by MainHandler case 0.
	 */
	private static JSONArray content_list;
	private static Message msg1;
	private static HttpMultipartPost post;
	/**
	 * Public and static so dataHandler can reach it; set in onCreate.
	 */
	public static MainHandler mainHandler;
	private AnimationDrawable animationDrawable;
	private Bitmap bitsrc;
	private ImageView iv;
	private Bitmap bitcopy;
	private Canvas canvas;
	private Paint paint;
	String wadmin = "";
	/**
	 * Last touch point; each move draws from here to the new point and then replaces it, so a
	 * stroke is a chain of short segments.
	 */
	private int startX;
	private int startY;
	/**
	 * Pen colour as ARGB; the eraser paints white without changing this, so brush can restore the
	 * earlier colour.
	 */
	private int lincolor;
	/**
	 * Stroke width in pixels, shared by pen and eraser; starts at 10 and is replaced by a width
	 * button's tag.
	 */
	private int linline;
	private static int content_list_int = 5;
	LinearLayout diagram_list_0, diagram_list_1;
	TextView tv_title, top_diagram, diagram_title, list_title_bg, end_title_bg;
	ImageView top_title_01, iv_title_home_01, iv_title_home_02;
	private LinearLayout progress;
	String title = "";
	/**
	 * Id of the topic shown last, sent as answerid when the drawing is posted; empty until a topic
	 * arrives.
	 */
	String answerid = "";
	private static String url_post;
	String content;
	/**
	 * Set by saveimg to the file it writes; empty until the first save.
	 */
	String path = "";
	public static String thumbnail = "";
	/**
	 * Folder under external storage where drawings are saved; onCreate creates it if missing.
	 */
	public static String Fi_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "app.velvebex.apk/";

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除半透明状态栏和导航栏
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// 布局延伸到状态栏和导航栏下面
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			// 添加Flag把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 状态栏透明
			window.setStatusBarColor(Color.TRANSPARENT);
			// 导航栏透明
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_diagram);// 替换当前的view
		mContext = this;
		// Created here on the UI thread, so messages sent from worker threads run their cases on
		// that thread.
		mainHandler = new MainHandler();// 建立handle对象
		// mkdir makes only the final folder level and its result is not checked; a failed create
		// shows up later as an IOException in saveimg.
		File dirFile = new File(Fi_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// 首先获取SharedPreferences实例
		SharedPreferences preferences = DiagramActivity.this
				.getSharedPreferences("user_info",
				// 指定操作模式
						Activity.MODE_PRIVATE);
		// 查询用户
		String wadmins = preferences.getString("wadmin", "");
		// A stored empty value and a missing key both fall back to ConfigInc.wadmin; wadmin is
		// then sent with every request.
		if (wadmins.equals("")) {
			wadmin = ConfigInc.wadmin;
		} else {
			wadmin = wadmins;
		}
		diagram_title = (TextView) findViewById(R.id.diagram_title);
		// Stays hidden until a topic arrives in MainHandler case 0.
		diagram_title.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("你画我猜");

		top_diagram = (TextView) findViewById(R.id.top_diagram);
		top_diagram.setVisibility(View.VISIBLE);
		top_diagram.setOnClickListener(this);

		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.returnbg);
		top_title_01.setImageBitmap(bm);
		top_title_01.setOnClickListener(this);

		// 画图
		iv = (ImageView) findViewById(R.id.iv);
		// Opaque black: alpha 0xFF, red, green and blue zero.
		lincolor = 0xFF000000;// 画笔颜色
		linline = 10;// 画笔粗细

		diagram_list_0 = (LinearLayout) findViewById(R.id.diagram_list_0);
		diagram_list_1 = (LinearLayout) findViewById(R.id.diagram_list_1);

		// Must run after iv and the pen fields are set, since it reads them and builds the canvas
		// the touch listener draws on.
		setBitmap();

		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 记录按下的点
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;

				// The listener reads the canvas field on each event, so after setBitmap it draws
				// on the new bitmap.
				case MotionEvent.ACTION_MOVE:
					int newX = (int) event.getX();
					int newY = (int) event.getY();
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					// 画线
					canvas.drawLine(startX, startY, newX, newY, paint);
					// 覆盖记录点

					startX = newX;
					startY = newY;
					// 刷新bitcopy到iv
					iv.setImageBitmap(bitcopy);
					break;

				case MotionEvent.ACTION_UP:
					break;

				default:
					break;
				}
				// Returning true claims the gesture, so move events keep arriving after the down
				// event.
				return true;
			}
		});
	};

	// 判断设备是否有虚拟按键栏
	public boolean checkDeviceHasNavigationBar() {
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		// An id of 0 means the resource is absent, so the answer stays false.
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		// The qemu.hw.mainkeys property overrides the resource: "1" means no bar, "0" forces one,
		// anything else or any reflection failure keeps the resource value.
		try {
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;

	}

	// 加载动画
	public void hprogress(int h) {
		// 加载动画
		ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
		progress = (LinearLayout) findViewById(R.id.progress);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		// 0 shows the overlay and starts the animation; any other value hides and stops it. The
		// views are looked up on each call.
		if (h == 0) {
			progress.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			progress.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}

	// 线程管理-开始
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 98 shows the overlay before the network call blocks this thread.
				Message msg1 = mainHandler.obtainMessage();
				msg1.what = 98;
				mainHandler.sendMessage(msg1);
				url_post = InterfaceValues.createURL("topic.php");
				url_post += "&act=list";
				url_post += "&wadmin=" + wadmin;
				url_post += "&tid=3";
				// Blocks this worker thread; the reply lands in the static field before
				// dataHandler is told to parse it.
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(0);

			};
		}).start();
	}

	// 线程管理-开始
	public void init_add() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Writes a fresh JPEG before the request is built.
				saveimg();
				url_post = InterfaceValues.createURL("bottle_add.php");
				url_post += "&wadmin=" + wadmin;
				url_post += "&tid=2";
				// Values are appended to the query as is; answerid is the id from the last topic
				// shown, or empty if none arrived.
				url_post += "&content=" + content;
				url_post += "&thumbnail=" + thumbnail;
				url_post += "&answerid=" + answerid;
				jsomcontent = HttpGetPost.HttpGetShow(url_post);
				dataHandler.sendEmptyMessage(1);

			};
		}).start();
	}

	// 底部菜单选中状态
	public void on_end(int h) {
		ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
		TextView end_title1 = (TextView) findViewById(R.id.end_title1);
		ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
		TextView end_title2 = (TextView) findViewById(R.id.end_title2);
		ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
		TextView end_title3 = (TextView) findViewById(R.id.end_title3);

		// Only tab h gets the highlight colour and selected icon; the others revert, and an h
		// outside 1 to 3 greys all three.
		if (h == 1) {
			end_title_11.setImageResource(R.drawable.end_11);
			end_title1.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_11.setImageResource(R.drawable.end_1);
			end_title1.setTextColor(Color.parseColor("#727272"));
		}

		if (h == 2) {
			end_title_22.setImageResource(R.drawable.end_22);
			end_title2.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_22.setImageResource(R.drawable.end_2);
			end_title2.setTextColor(Color.parseColor("#727272"));
		}

		if (h == 3) {
			end_title_33.setImageResource(R.drawable.end_33);
			end_title3.setTextColor(Color.parseColor("#00c7fe"));
		} else {
			end_title_33.setImageResource(R.drawable.end_3);
			end_title3.setTextColor(Color.parseColor("#727272"));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end_buttom_1:
			Intent intent3 = new Intent(mContext, homeActivity.class);
			startActivity(intent3); // 通过Intent对象启动另外一个Activity
			break;
		case R.id.end_buttom_2:
			Intent intent4 = new Intent(mContext, messageActivity.class);
			startActivity(intent4); // 通过Intent对象启动另外一个Activity
			break;
		case R.id.end_buttom_3:
			Intent intent5 = new Intent(mContext, memberActivity.class);
			startActivity(intent5); // 通过Intent对象启动另外一个Activity
			break;
		case R.id.top_title_01:// 关闭

			// Goes home with a slide-right animation and finishes, so this screen leaves the back
			// stack.
			Intent intent6 = new Intent(DiagramActivity.this,
					homeActivity.class);
			// 启动意图
			startActivity(intent6);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			DiagramActivity.this.finish();

			break;

		case R.id.top_diagram:// 提交

			// Shows the overlay, writes the drawing, uploads that file, then clears the canvas;
			// saveimg must come first so path names the file just written.
			msg1 = mainHandler.obtainMessage();
			msg1.what = 98;
			mainHandler.sendMessage(msg1);
			saveimg();
			post = new HttpMultipartPost(mContext, path);
			post.execute();
			// Clearing also resets the paint to lincolor, so an active eraser turns back into the
			// pen.
			setBitmap();
			break;
		}

	}

	/**
	 * 清屏
	 * 
	 */
	public void setBitmap() {
		// 设置宽高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The bitmap is sized to the full display, whatever the size of iv.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 获取原始图片，作为画布
		bitsrc = BitmapFactory
				.decodeResource(getResources(), R.drawable.bg);
		// 新建图片作为画出来的图片，否则画的是在原图上画，原图背景就没有了
		// 设置宽高
		bitcopy = Bitmap.createBitmap(width, height, bitsrc.getConfig());

		// 设置画笔
		paint = new Paint();
		paint.setAntiAlias(true);

		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色

		// 在新建的图上画画
		canvas = new Canvas(bitcopy);
		// 设置画笔无锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Matrix mMatrix = new Matrix();

		// The identity matrix draws the background at its own pixel size from the top-left corner.
		canvas.drawBitmap(bitsrc, mMatrix, paint);// 在mbitcopy上画bitsrc

		// 显示
		iv.setImageBitmap(bitcopy);

	}

	// 获取题目
	public void diagram_button_end(View v) {
		// The fetched topic reaches diagram_title through dataHandler and then MainHandler.
		init();

	}

	// 红色
	public void red(View v) {

		// Index 1 marks the red button; green is 2 and black 0, matching on_diagram.
		on_diagram(1);
		lincolor = 0xFFFF0000;// 画笔的颜色
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色

	};

	// 绿色
	public void green(View v) {
		on_diagram(2);
		lincolor = 0xFF00FF00;// 画笔的颜色
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色

	};

	// 黑色
	public void black(View v) {
		on_diagram(0);
		lincolor = 0xFF000000;// 画笔的颜色
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色

	};

	// 画笔控制
	public void brush(View v) {

		// 获取第一层级
		diagram_list_0.setVisibility(View.VISIBLE);
		// Shows the pen widths, hides the eraser widths and restores lincolor after the eraser.
		diagram_list_1.setVisibility(View.GONE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色

	};

	// 画笔列表-画笔-Tag
	public void diagram_list_0(View v) {

		// The button's tag holds the width: tag "20" gives a 20-pixel stroke; a non-numeric tag
		// throws NumberFormatException.
		final int h = Integer.parseInt(v.getTag().toString());
		linline = h;// 画笔粗细
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(lincolor);// 设置画笔的颜色
	}

	// 橡皮差
	public void eraser(View v) {

		// Paints white over the background too, and leaves lincolor as it was so brush can restore
		// it.
		diagram_list_0.setVisibility(View.GONE);
		diagram_list_1.setVisibility(View.VISIBLE);
		paint.setAntiAlias(true);
		paint.setColor(

		Color.WHITE);
		paint.setStrokeWidth(linline);// 设置线条的宽度
	};

	// 画笔列表-橡皮差-Tag
	public void diagram_list_1(View v) {

		// Same tag rule as diagram_list_0, but the colour stays white; both lists write the one
		// shared linline.
		final int h = Integer.parseInt(v.getTag().toString());
		linline = h;// 画笔粗细
		paint.setAntiAlias(true);
		paint.setStrokeWidth(linline);// 设置线条的宽度
		paint.setColor(Color.WHITE);// 设置画笔的颜色
	}

	// 标记选中的颜色按钮
	public void on_diagram(int h) {
		Button diagram_button_0 = (Button) this
				.findViewById(R.id.diagram_button_0);
		Button diagram_button_1 = (Button) this
				.findViewById(R.id.diagram_button_1);
		Button diagram_button_2 = (Button) this
				.findViewById(R.id.diagram_button_2);
		// Puts a check mark on the chosen colour button and clears the other two; an h outside 0
		// to 2 clears all three.
		if (h == 0) {
			diagram_button_0.setText("√");
		} else {
			diagram_button_0.setText("");

		}

		if (h == 1) {
			diagram_button_1.setText("√");
		} else {
			diagram_button_1.setText("");
		}

		if (h == 2) {
			diagram_button_2.setText("√");
		} else {
			diagram_button_2.setText("");
		}

	}

	// 清空
	public void cancel(View v) {

		// Rebuilds the bitmap from the background, so all strokes are lost.
		setBitmap();

	};

	// 保存图片
	public void saveimg() {
		// Names the file by the second, so two saves in the same second write to the same file.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String content_time = formatter.format(curDate).toString();
		// path is set before the write, so it names the file even if writing fails.
		path = Fi_PATH + content_time + ".jpg";
		File file = new File(path);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100; JPEG keeps no alpha channel.
			bitcopy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 保存
	public void save(View v) {
		saveimg();

	};

	// 线程处理
	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Each item overwrites title and answerid, so the last item wins; an empty array
				// leaves them and the label unchanged.
				content_list_int = content_list.length();// JsonArray中的个数
				try {
					for (int i = 0; i < content_list.length(); i++) {
						JSONObject item = content_list.getJSONObject(i);
						title = item.getString("answer");
						answerid = item.getString("id");
						diagram_title.setText("题目:" + title);
						diagram_title.setVisibility(View.VISIBLE);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1:

				break;
			case 2:// 返回首页

				// Opens home, sends message 90 to homeActivity's handler and finishes;
				// homeActivity.mainHandler must already be set or this throws.
				Intent intent55 = new Intent(mContext, homeActivity.class);
				DiagramActivity.this.startActivity(intent55); // 通过Intent对象启动另外一个Activity
				msg1 = homeActivity.mainHandler.obtainMessage();
				msg1.what = 90;
				homeActivity.mainHandler.sendMessage(msg1);
				DiagramActivity.this.finish();

				break;
			case 10:// 传图片

				// Message 10 runs the bottle post on a new thread.
				init_add();

				break;
			// 98 and 99 show and hide the loading overlay for the worker threads and dataHandler.
			case 98:
				hprogress(0);
				break;
			case 99:
				hprogress(1);
				break;
			}
		}
	};

	// 处理返回数值
	private static Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 题目列表
				try {
					JSONObject jobj;
					try {
						// The overlay is hidden before parsing, so it also closes when the request
						// failed or the reply is not valid JSON.
						msg1 = mainHandler.obtainMessage();// 建立对象
						msg1.what = 99;
						mainHandler.sendMessage(msg1);

						jobj = new JSONObject(jsomcontent);
						// optInt gives 0 when error is missing, so such a reply takes the toast
						// branch.
						int error = jobj.optInt("error");
						String cmsg = jobj.optString("msg");
						// getJSONArray throws when content is missing or not an array, which ends
						// in the retry toast before error is checked.
						content_list = jobj.getJSONArray("content");

						// An error of 0 only shows the server message; a nonzero error is what
						// sends the list on to MainHandler case 0.
						if (error == 0) {
							Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
									.show();
						} else {

							msg1 = mainHandler.obtainMessage();
							msg1.what = 0;
							mainHandler.sendMessage(msg1);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:// 提交结果
				try {
					JSONObject jobj;
					try {
						// As for the topic: the overlay closes first, whatever the reply.
						msg1 = mainHandler.obtainMessage();// 建立对象
						msg1.what = 99;
						mainHandler.sendMessage(msg1);

						jobj = new JSONObject(jsomcontent);
						int error = jobj.optInt("error");
						String cmsg = jobj.optString("msg");

						// As in case 0, an error of 0 only shows the message; a nonzero error
						// sends message 2, which returns to home.
						if (error == 0) {
							Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
									.show();
						} else {
							msg1 = mainHandler.obtainMessage();
							msg1.what = 2;
							mainHandler.sendMessage(msg1);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
				}
				break;

			// Forwards as message 12 to this same handler.
			case 5:// 无数据

				msg1 = dataHandler.obtainMessage();// 建立对象
				msg1.what = 12;
				dataHandler.sendMessage(msg1);

				break;

			}
		}

	};
}
