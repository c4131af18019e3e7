/*
 * Shows the signed-in user's gift list from the server, lets a row's delete control remove an
 * entry, and offers three bottom tabs. The replies, the parsed "content" array, the context and
 * mainHandler sit in static fields, so whichever instance ran onCreate last owns them. onCreate
 * must create mainHandler before init() starts its thread, because that thread posts to it at
 * once. Rows are rebuilt from content_list into mDatas, which presentAdapter renders. A later pass
 * reads content_list again by list position to load each visible row's images with Picasso.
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
import app.velvebex.apk.message.dynamicActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the user's gifts. Work passes through two handlers: background threads post
 * raw replies to dataHandler (0 for the list, 3 for a deletion), and dataHandler posts UI steps to
 * mainHandler. There, 98 shows and 99 hides the loader, 0 fills the rows, 1 loads row images, 3
 * reloads and 100 opens the login screen.
 */
public class presentActivity extends Activity implements View.OnClickListener {
    private ListView mListView;
    private LinearLayout progress;
    private AnimationDrawable animationDrawable;
    private static GetDateFromHttp getDateFromHttp;
    /**
     * Last raw reply that dataHandler took from a message; static so the static handler can write
     * it.
     */
    private static String jsomcontent;
    private LinearLayout dynamic_top_1;
    private LinearLayout dynamic_top_2;
    private LinearLayout dynamic_top_3;
    private LinearLayout end_buttom_1;
    private LinearLayout end_buttom_2;
    private LinearLayout end_buttom_3;
    TextView end_title_bg;
    TextView list_title_bg;
    TextView tv_title;
    ImageView top_title_01;

    // 数据源
    private List<Recorder_present> mDatas = new ArrayList<Recorder_present>();

    /**
     * Wraps mDatas itself, so notifyDataSetChanged must follow every change to that list.
     */
    private ArrayAdapter<Recorder_present> mAdapter;

    /**
     * Last row built in MainHandler case 0.
     */
    Recorder_present recorder;

    /**
     * Last parsed "content" array. Case 0 builds rows from it, and case 1 reads it again by list
     * position, so its order must match mDatas.
     */
    private static JSONArray content_list;
    /**
     * Set to the row count each time rows are rebuilt; starts at 5.
     */
    private static int content_list_int = 5;
    /**
     * Set in onCreate; the static dataHandler needs it for toasts and MainHandler needs it for
     * intents and Picasso.
     */
    static Context mContext;
    /**
     * Public and static so worker threads and the static dataHandler can post UI steps to it.
     */
    public static MainHandler mainHandler;
    /**
     * One message reference reused by the touch listener, dataHandler and MainHandler; each use
     * obtains a new message before sending it.
     */
    private static Message msg1;
    /**
     * Value sent as the "wadmin" parameter of every request.
     */
    String wadmin = "";
    /**
     * Id of the entry to delete; onClick sets it from the tapped view's tag before init_da's
     * thread reads it.
     */
    String bottleid = "0";

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除顶部
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Let the content draw behind transparent status and navigation bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.setStatusBarColor(Color.TRANSPARENT); window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // context初始化
        setContentView(R.layout.present);
        // Must be set before setListViewAdapter and the handlers use it.
        mContext = presentActivity.this;


        // Created here, on the main thread, so its messages run on the main thread. It must exist
        // before init() below, whose thread posts 98 at once.
        mainHandler = new MainHandler();

        list_title_bg = (TextView) findViewById(R.id.list_title_bg);
        end_title_bg = (TextView) findViewById(R.id.end_title_bg);
        // Both branches hide the two spacer views, so the result does not depend on the
        // navigation-bar check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar() == true) {
            // 判断手机是否有导航栏
            end_title_bg.setVisibility(View.GONE);
            list_title_bg.setVisibility(View.GONE);
        } else {
            end_title_bg.setVisibility(View.GONE);
            list_title_bg.setVisibility(View.GONE);
        }

        // Saved "wadmin" from the "user_info" preferences wins; a missing or empty value (default
        // "") falls back to ConfigInc.wadmin.
        SharedPreferences sharedpre = getSharedPreferences("user_info", MODE_PRIVATE);
        String wadmins = sharedpre.getString("wadmin", "");
        if (wadmins.equals("")) {
            wadmin = ConfigInc.wadmin;
        } else {
            wadmin = wadmins;
        }

        mListView = (ListView) findViewById(R.id.id_listview);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的礼物");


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

        // Highlights tab 3, the tab that opens memberActivity.
        on_end(3);
        // The fetch can start before the adapter exists. Its reply is handled on the main thread
        // only after onCreate returns, and by then mAdapter is set.
        init();

        // 设置适配器
        setListViewAdapter();

    }


    /**
     * Starts from the framework bool config_showNavigationBar. The system property
     * qemu.hw.mainkeys then overrides it: "1" means no bar and "0" means a bar. Any other value,
     * or a failed lookup, keeps the resource value.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = this.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection, and any exception from it is swallowed.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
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
        // The adapter shares mDatas; MainHandler refills that same list.
        mAdapter = new presentAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Each ACTION_UP, such as the end of a scroll, queues message 1 to load images for the
        // rows now on screen. Returning false leaves scrolling and clicks to the ListView.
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
     * Shows the loading animation when o is 0, hides it otherwise.
     */
    public void hprogress(int o) {
        // Looks the views up on each call. The drawable of animationIV must be an
        // AnimationDrawable or the cast throws.
        ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
        progress = (LinearLayout) findViewById(R.id.progress);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        if (o == 0) {
            progress.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            progress.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }


    /**
     * Fetches the gift list in the background.
     */
    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts 98 from the worker thread; the Handler runs it on the main thread.
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);
                // Parameters are appended to the created URL as they are, with no encoding.
                String url_post = InterfaceValues.createURL("present.php");
                url_post += "&act=index";
                url_post += "&receiveusers=1";
                url_post += "&wadmin=" + wadmin;
                // The reply travels with the message, so init_da's request cannot overwrite it.
                dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
            }
        }).start();
    }

    /**
     * Deletes the bottle given by bottleid, then reloads the list.
     */
    public void init_da() {
        // Same pattern as init, but the reply goes to dataHandler as 3, which ends in a reload.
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
     * Highlights the selected bottom tab (1 to 3).
     */
    public void on_end(int v) {

        // Each tab is set on its own. The selected one gets its "_11/_22/_33" icon and blue
        // #00c7fe, and the others get the plain icon and grey #727272. A v outside 1 to 3 greys
        // all three.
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

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // The delete control's tag carries the entry id. A null tag throws, the exception is
            // caught, and no request is sent.
            case R.id.dynamic_item_de:
                try {
                    bottleid = v.getTag().toString();
                    init_da();
                } catch (Exception e) {
                }
                break;

            // The return icon opens memberActivity, like tab 3. None of these cases finishes this
            // screen; each new activity goes on top.
            case R.id.top_title_01:
                intent = new Intent(mContext, memberActivity.class);
                startActivity(intent);
                break;

            case R.id.end_buttom_1:
                intent = new Intent(mContext, homeActivity.class);
                startActivity(intent);
                break;

            case R.id.end_buttom_2:
                intent = new Intent(mContext, dynamicActivity.class);
                startActivity(intent);
                break;

            case R.id.end_buttom_3:
                intent = new Intent(mContext, memberActivity.class);
                startActivity(intent);
                break;


        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. It
     * receives replies from worker threads in msg.obj.
     */
    private static Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    jsomcontent = (String) msg.obj;
                    // The loader is hidden before parsing, so it also goes away when the reply
                    // fails to parse.
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);
                    try {
                        try {
                            JSONObject jsonObject = new JSONObject(jsomcontent);
                            int error = jsonObject.optInt("error");
                            String cmsg = jsonObject.optString("msg");
                            // optInt yields 0 when "error" is absent, so such a reply only shows
                            // msg. Error 2 shows msg and opens login. Only other codes read
                            // "content" and add rows.
                            if (error == 0) {
                                Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                            } else if (error == 2) {
                                Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                                msg1 = mainHandler.obtainMessage();
                                msg1.what = 100;
                                mainHandler.sendMessage(msg1);
                            } else {
                                // If "content" is missing or not an array, this throws and is
                                // caught, and no rows message is sent.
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
                case 3:
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);
                    try {
                        try {
                            JSONObject jsonObject = new JSONObject(jsomcontent);
                            int error = jsonObject.optInt("error");
                            String cmsg = jsonObject.optString("msg");
                            // Shows msg and asks for a reload whatever "error" holds; only a reply
                            // that is not a JSON object skips both.
                            Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                            msg1 = mainHandler.obtainMessage();
                            msg1.what = 3;
                            mainHandler.sendMessage(msg1);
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

    /**
     * An inner class, so it can call hprogress, init and startActivity on the activity that
     * created it.
     */
    public class MainHandler extends Handler {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 数据添加成功
                case 0:
                    // Rows from each reply replace those in mDatas. A missing key or wrong type
                    // makes getString or getInt throw, which ends the loop and keeps the rows
                    // added before it.
                    content_list_int = content_list.length();
                    mDatas.clear();
                    try {
                        for (int i = 0; i < content_list.length(); i++) {
                            JSONObject item = content_list.getJSONObject(i);
                            String filePatha = item.getString("sendoutthumbnail");
                            String content_time = item.getString("eaddtime");
                            String content = item.getString("contentl");
                            int typeid = item.getInt("typeid");
                            String filePathb = item.getString("receivethumbnail");
                            String filePathc = item.getString("thumbnail");
                            //加载list数据
                            recorder = new Recorder_present(typeid, content_time, content, filePatha, filePathb,filePathc);
                            mDatas.add(recorder);
                        }
                        // Reached only if every item parsed; after a throw the partial rows show
                        // on the next notify.
                        mAdapter.notifyDataSetChanged();

                        // Queued rather than called directly, so the visible rows' images load in
                        // a later main-thread step after the rows are set.
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 1;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Load the images of the visible rows
                case 1:
                    mAdapter.notifyDataSetChanged();
                    // Child index is position minus the first visible position. For example, first
                    // 4 and last 8 give i from 4 to 9 and child indices 0 to 5. Index 5 is past
                    // the last child, so getChildAt returns null and that row is skipped.
                    int listViewtop = mListView.getFirstVisiblePosition();
                    int listViewend = mListView.getLastVisiblePosition();
                    for (int i = listViewtop; i <= listViewend + 1; i++) {
                        View view = mListView.getChildAt(i - listViewtop);
                        if (view != null) {
                            try {
                                RoundImageView iv_present_item_01 = (RoundImageView) view.findViewById(R.id.iv_present_item_01);
                                RoundImageView iv_present_item_02 = (RoundImageView) view.findViewById(R.id.iv_present_item_02);

                                RoundImageView iv_present_item_01s = (RoundImageView) view.findViewById(R.id.iv_present_item_01s);
                                RoundImageView iv_present_item_02s = (RoundImageView) view.findViewById(R.id.iv_present_item_02s);
                                RoundImageView iv_present_item_03 = (RoundImageView) view.findViewById(R.id.iv_present_item_03);
                                RoundImageView iv_present_item_03s = (RoundImageView) view.findViewById(R.id.iv_present_item_03s);

                                // Reads content_list by adapter position, which matches mDatas
                                // because case 0 built the rows from the same array in order.
                                JSONObject item = content_list.getJSONObject(i);
                                String sendoutthumbnail = item.getString("sendoutthumbnail");
                                String receivethumbnail = item.getString("receivethumbnail");
                                String thumbnail = item.getString("thumbnail");
                                int typeid = item.getInt("typeid");

                                // Uses the same typeid test as presentAdapter, which shows
                                // frcement_01 for typeid 2 and frcement_02 otherwise.
                                if (typeid == 2) {
                                    // The two user images are resized to 50×50 with centerInside;
                                    // the gift image loads at full size.
                                    Picasso.with(mContext).load(sendoutthumbnail).resize(50, 50).centerInside().into(iv_present_item_01);
                                    Picasso.with(mContext).load(receivethumbnail).resize(50, 50).centerInside().into(iv_present_item_02);
                                    Picasso.with(mContext).load(thumbnail).into(iv_present_item_03);
                                } else {
                                    Picasso.with(mContext).load(sendoutthumbnail).resize(50, 50).centerInside().into(iv_present_item_01s);
                                    Picasso.with(mContext).load(receivethumbnail).resize(50, 50).centerInside().into(iv_present_item_02s);
                                    Picasso.with(mContext).load(thumbnail).into(iv_present_item_03s);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // Reload the list after a deletion
                case 3:
                    init();
                    break;
                case 97:
                    mAdapter.notifyDataSetChanged();
                    break;
                // 开始加载
                case 98:
                    hprogress(0);
                    break;
                case 99:
                    hprogress(1);
                    break;
                // Sent by dataHandler when the list reply has error 2.
                case 100:
                    Intent intentOne = new Intent(mContext, loginActivity.class);
                    startActivity(intentOne);
                    break;
            }
        }
    }

    /**
     * Holds one row. The constructor takes typeid, time and content first, then the sender,
     * receiver and gift image URLs, which case 0 passes as filePatha, filePathb and filePathc.
     * presentAdapter reads the fields directly.
     */
    public static class Recorder_present {
        String filePatha;       // 赠送用户头像
        String filePathb;       // 接受用户头像
        String filePathc;       // 礼物头像
        String eaddtime;
        String content;
        int typeid;

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getEaddtime() {
            return eaddtime;
        }

        public void setEaddtime(String eaddtime) {
            this.eaddtime = eaddtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFilePatha() {
            return filePatha;
        }

        public void setFilePatha(String filePatha) {
            this.filePatha = filePatha;
        }

        public String getFilePathb() {
            return filePathb;
        }

        public void setFilePathb(String filePathb) {
            this.filePathb = filePathb;
        }

        /**
         * Returns filePathc.
         */
        public String getFilePathca() {
            return filePathc;
        }

        public void setFilePathc(String filePathc) {
            this.filePathc = filePathc;
        }

        public Recorder_present(int typeid, String eaddtime, String content, String filePatha, String filePathb, String filePathc) {
            super();
            this.filePatha = filePatha;
            this.filePathb = filePathb;
            this.filePathc = filePathc;
            this.eaddtime = eaddtime;
            this.content = content;
            this.typeid = typeid;
        }

    }
}
