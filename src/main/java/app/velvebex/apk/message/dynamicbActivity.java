/*
 * Shows the signed-in user's deleted bottles as a list and lets each one be removed from the
 * server. onCreate resolves the user key, wires the views and calls init. init fetches the list on
 * a worker thread and posts the reply to the static dataHandler, which parses it and sends
 * numbered messages to mainHandler. mainHandler fills mDatas, shows the progress animation, opens
 * login, binds images to the visible rows, or reloads. A row's delete button goes through onClick
 * to init_da, whose reply loops back to init. The static fields mContext, mainHandler, msg1,
 * jsomcontent and content_list are shared by both handlers.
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

public class dynamicbActivity extends Activity implements View.OnClickListener {

    /**
     * Reassigned on every onCreate, so worker threads and dataHandler always post to the most
     * recently created instance.
     */
    public static MainHandler mainHandler;

    private LinearLayout dynamic_top_1, dynamic_top_2, dynamic_top_3;
    private LinearLayout end_buttom_1, end_buttom_2, end_buttom_3;
    private ListView mListView;

    /**
     * Backing list for mAdapter; it is only cleared and refilled on the main thread, then the
     * adapter is notified.
     */
    private List<Recorder_dyb> mDatas = new ArrayList<>();
    private ArrayAdapter<Recorder_dyb> mAdapter;
    Recorder_dyb recorder;

    private static GetDateFromHttp getDateFromHttp;

    /**
     * Scratch message slot shared by both handlers; it is overwritten each time a new message is
     * obtained, so it only holds the latest one.
     */
    private static Message msg1;

    private static String jsomcontent;
    /**
     * Last parsed "content" array. Row i of the list is item i of this array, which is why the
     * image step can index it by list position.
     */
    private static JSONArray content_list;
    private static int content_list_int = 5;

    private AnimationDrawable animationDrawable;
    private LinearLayout progress;
    static Context mContext;
    TextView tv_title, list_title_bg, end_title_bg;
    ImageView top_title_01;

    /**
     * User key sent with every request; onCreate fills it from preferences or from ConfigInc.
     */
    String wadmin = "";
    /**
     * Id of the bottle to delete, copied from the tapped delete button's tag just before init_da
     * runs.
     */
    String bottleid = "0";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, the layout extends under transparent status and navigation bars; older
        // versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这里设置颜色为透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        this.setContentView(R.layout.dynamica);

        // Must be set before any message is handled, because both handlers use mContext for
        // toasts, intents and image loading.
        mContext = this;
        mainHandler = new MainHandler();

        list_title_bg = (TextView) findViewById(R.id.list_title_bg);
        end_title_bg = (TextView) findViewById(R.id.end_title_bg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
            end_title_bg.setVisibility(View.GONE);
            list_title_bg.setVisibility(View.GONE);
        } else {
            end_title_bg.setVisibility(View.GONE);
            list_title_bg.setVisibility(View.GONE);
        }

        // An empty or missing "wadmin" preference falls back to the ConfigInc default, so wadmin
        // is never left as the empty string unless that default is empty.
        SharedPreferences szPreferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String wadmins = szPreferences.getString("wadmin", "");
        if (wadmins.equals("")) {
            wadmin = ConfigInc.wadmin;
        } else {
            wadmin = wadmins;
        }

        mListView = (ListView) findViewById(R.id.id_listview);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("被删的瓶子");

        top_title_01 = (ImageView) findViewById(R.id.top_title_01);
        // The back arrow is decoded here instead of being set in the layout; tapping it goes
        // through onClick to dynamicActivity.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
        top_title_01.setImageBitmap(bm);
        top_title_01.setOnClickListener(this);

        end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
        end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
        end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);

        end_buttom_1.setOnClickListener(this);
        end_buttom_2.setOnClickListener(this);
        end_buttom_3.setOnClickListener(this);

        // Highlights the second bottom tab for this screen, for example end_22 and blue text on
        // tab 2 with the other two grey.
        on_end(2);
        // setListViewAdapter runs before init, because init clears the list the adapter shows.
        setListViewAdapter();
        init();

    }

    /**
     * Starts from the framework's config_showNavigationBar value, then lets the emulator property
     * qemu.hw.mainkeys override it: "1" means hardware keys, so no bar, and "0" forces a bar. Any
     * other value, or any failure of the reflective lookup, keeps the resource value.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection and every error
            // is swallowed, leaving the earlier result.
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

        // The adapter holds mDatas itself, so clearing or refilling that list and calling
        // notifyDataSetChanged is how the rows change.
        mAdapter = new dynamicbAdapter(mContext, mDatas);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Returning false leaves scrolling and clicks to the ListView; each lift of the finger
        // only queues message 1, so newly scrolled rows get their images and delete buttons bound.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: // 手指抬起时，通知刷新可见列表项的图片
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

    /**
     * Zero shows the progress overlay and starts its frame animation; any other value hides and
     * stops it. The animationIV drawable must be an AnimationDrawable, or the cast throws.
     */
    public void hprogress(int o) {
        ImageView animationIV = (ImageView) findViewById(R.id.animationIV);
        progress = (LinearLayout) findViewById(R.id.progress);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        // 判断是否播放动画
        if (o == 0) {
            progress.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            progress.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }

    /**
     * Empties the list at once so stale rows vanish, then requests the deleted bottles with
     * act=index and fdelete=2 for this user. The progress message 98 is posted before the network
     * call, so the overlay appears while the request blocks the worker thread.
     */
    public void init() {
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            public void run() {
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);
                String url_post = InterfaceValues.createURL("bottle.php");
                url_post += "&act=index";
                url_post += "&fdelete=2";
                url_post += "&wadmin=" + wadmin;
                // The reply goes with the message, so an overlapping request cannot overwrite it.
                dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
            }
        }).start();
    }

    /**
     * Static handler bound to the looper of the thread that initialises the class. It receives raw
     * server replies from the worker threads and turns them into mainHandler messages. Code 0
     * carries the list reply and code 3 carries the delete reply.
     */
    @SuppressLint("HandlerLeak")
    private static Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    dataHandler.sendEmptyMessage(12);
                    break;
                // Delete reply: the overlay is hidden, the server's "msg" is shown whatever
                // "error" holds, and mainHandler is told to reload with 3. If parsing fails
                // nothing reloads and the overlay stays hidden.
                case 3:
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);
                    try {
                        JSONObject jsonObject = new JSONObject(jsomcontent);
                        jsonObject.optInt("error");
                        String cmsg = jsonObject.optString("msg");
                        Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 3;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                    break;
                // List reply: error 0 only shows the message; error 2 shows it and opens login;
                // any other code, a missing key included, means the "content" array is present and
                // the list is filled. A reply that is not JSON, or has no usable "content", ends
                // in a retry toast.
                case 0:
                    // Message 99 is sent before parsing, so the overlay closes on every outcome,
                    // failed parses included.
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);
                    try {
                        JSONObject jsonObject = new JSONObject(jsomcontent);
                        int error = jsonObject.optInt("error");
                        String cmsg = jsonObject.optString("msg");
                        if (error == 0) {
                            Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                        } else if (error == 2) {
                            Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                            msg1 = mainHandler.obtainMessage();
                            msg1.what = 100;
                            mainHandler.sendMessage(msg1);
                        } else {
                            // Stored in the static field because mainHandler reads it later, first
                            // to fill rows and then to bind images by position.
                            content_list = jsonObject.getJSONArray("content");
                            msg1 = mainHandler.obtainMessage();
                            msg1.what = 0;
                            mainHandler.sendMessage(msg1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Deletes the bottle in bottleid for this user. Its reply comes back as code 3, which finally
     * triggers init, so the list is fetched again rather than edited locally.
     */
    public void init_da() {
        new Thread(new Runnable() {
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
     * Marks tab v as selected and the other two as not, so any value outside 1 to 3 leaves all
     * three grey.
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
     * Views are told apart by id; only the back arrow and the three bottom tabs are registered in
     * onCreate, and the delete buttons are registered per row in message 1.
     */
    @Override
    public void onClick(View v) {

        final int id = v.getId();
        switch (id) {

            case R.id.dynamic_top_1:
                // Opening the message screen also finishes this one, so back does not return here.
                Intent intent = new Intent(mContext, messageActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.dynamic_top_2:
                Intent intent2 = new Intent(mContext, dynamicbActivity.class);
                startActivity(intent2);
                break;
            case R.id.dynamic_top_3:
                Intent intent3 = new Intent(mContext, dynamicActivity.class);
                startActivity(intent3);
                break;

            // The tag is the bottle id set while binding the row. If the tag is null, toString
            // throws, the exception is swallowed and no delete is sent.
            case R.id.dynamic_item_de:
                try {
                    bottleid = v.getTag().toString();
                    init_da();
                } catch (Exception e) {
                }
                break;

            case R.id.end_buttom_1:
                Intent DABottle_1 = new Intent(mContext, homeActivity.class);
                startActivity(DABottle_1);
                break;
            case R.id.end_buttom_2:
                Intent DABottle_2 = new Intent(mContext, dynamicActivity.class);
                startActivity(DABottle_2);
                break;
            case R.id.end_buttom_3:
                Intent DABottle_3 = new Intent(mContext, memberActivity.class);
                startActivity(DABottle_3);
                break;

            // Leaves this screen for dynamicActivity and finishes it, so back does not reopen the
            // deleted list.
            case R.id.top_title_01:
                Intent tvHome = new Intent(mContext, dynamicActivity.class);
                startActivity(tvHome);
                finish();
                break;

        }

    }

    /**
     * Runs on the main thread and owns all view work: progress (98 and 99), login (100), filling
     * rows (0), binding visible rows (1) and reloading after a delete (3). Unknown codes are
     * ignored.
     */
    public class MainHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 98: // 打开进度条;
                    hprogress(0);
                    break;
                case 99: // 关闭进度条;
                    hprogress(1);
                    break;
                case 100: // 登录;
                    Intent intentOne = new Intent(mContext, loginActivity.class);
                    startActivity(intentOne);
                    break;
                // Each item needs thumbnail, eaddtime, content, typeid, contact, answer and a
                // "user" array; if any is missing, the JSONException stops the loop, rows added so
                // far stay unshown and message 1 is not sent.
                case 0: // 填充列表数据;
                    content_list_int = content_list.length();
                    // The reply replaces the rows, so two overlapping loads do not list them twice.
                    mDatas.clear();
                    try {
                        for (int i = 0; i < content_list.length(); i++) {
                            JSONObject item = content_list.getJSONObject(i);
                            // Read only to check the key; the row's user field below gets the same
                            // value as text through getString.
                            item.getJSONArray("user");
                            String filePath = item.getString("thumbnail");
                            String content_time = item.getString("eaddtime");
                            String content = item.getString("content");
                            int typeid = item.getInt("typeid");
                            String name = item.getString("contact");
                            String user = item.getString("user");
                            String answer = item.getString("answer");

                            recorder = new Recorder_dyb(typeid, filePath, content_time, content, name, user, answer);
                            mDatas.add(recorder);
                        }
                        //通知适配器更新
                        mAdapter.notifyDataSetChanged();
                        // Images are bound in a separate pass because they need real row views,
                        // which exist only after the adapter has laid out the new data.
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 1;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: // 加载可见列表项的图片
                    // Walks from the first visible position to one past the last. With positions 4
                    // to 8 visible, i runs 4 to 9 and children 0 to 5 are asked for; a position
                    // with no child returns null and is skipped.
                    int listViewtop = mListView.getFirstVisiblePosition();
                    int listViewend = mListView.getLastVisiblePosition();
                    for (int i = listViewtop; i <= listViewend + 1; i++) {
                        // 子视图下标相对于第一个可见项
                        View view = mListView.getChildAt(i - listViewtop);
                        if (view != null) {
                            try {
                                TextView dynamic_item_quantity = (TextView) view.findViewById(R.id.dynamic_item_quantity);
                                ImageView list_item_com = (ImageView) view.findViewById(R.id.list_item_com);
                                ImageView dynamic_item_de = (ImageView) view.findViewById(R.id.dynamic_item_de);
                                // The delete listener and its tag are set here rather than in the
                                // adapter, so a row is only deletable after this pass has reached
                                // it.
                                dynamic_item_de.setOnClickListener(dynamicbActivity.this);

                                RoundImageView list_item_img0 = (RoundImageView) view.findViewById(R.id.list_item_img0);
                                RoundImageView list_item_img1 = (RoundImageView) view.findViewById(R.id.list_item_img1);
                                RoundImageView list_item_img2 = (RoundImageView) view.findViewById(R.id.list_item_img2);
                                RoundImageView list_item_img3 = (RoundImageView) view.findViewById(R.id.list_item_img3);
                                RoundImageView list_item_img4 = (RoundImageView) view.findViewById(R.id.list_item_img4);
                                RoundImageView list_item_img5 = (RoundImageView) view.findViewById(R.id.list_item_img5);
                                RoundImageView list_item_img6 = (RoundImageView) view.findViewById(R.id.list_item_img6);

                                // Indexing content_list by list position only holds while mDatas
                                // was built from this same array, one row per item and in order.
                                JSONObject item = content_list.getJSONObject(i);
                                dynamic_item_de.setTag(item.getString("id"));

                                JSONArray content_user = item.getJSONArray("user");
                                // The count shows every picker, but only the first seven non-empty
                                // thumbnails fill the seven avatar slots; later pickers get no
                                // image.
                                dynamic_item_quantity.setText(content_user.length() + "人捡到");
                                for (int ix = 0; ix < content_user.length(); ix++) {
                                    JSONObject item_user = content_user.getJSONObject(ix);
                                    item_user.getString("contact");
                                    String thumbnail_user = item_user.getString("thumbnail");
                                    // An empty thumbnail leaves that slot untouched, so it keeps
                                    // whatever visibility and image the recycled row view already
                                    // had.
                                    if (!thumbnail_user.equals("")) {
                                        if (ix == 0) {
                                            list_item_img0.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img0);
                                        }
                                        if (ix == 1) {
                                            list_item_img1.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img1);
                                        }
                                        if (ix == 2) {
                                            list_item_img2.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img2);
                                        }
                                        if (ix == 3) {
                                            list_item_img3.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img3);
                                        }
                                        if (ix == 4) {
                                            list_item_img4.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img4);
                                        }
                                        if (ix == 5) {
                                            list_item_img5.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img5);
                                        }
                                        if (ix == 6) {
                                            list_item_img6.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext)
                                                    .load(thumbnail_user).resize(40, 40).centerInside()
                                                    .into(list_item_img6);
                                        }
                                    }
                                }

                                // Only typeid 2 rows load a picture, and they take it from the
                                // "content" field rather than "thumbnail", scaled to fit within
                                // 640 by 640.
                                int typeid = item.getInt("typeid");
                                if (typeid == 2) {
                                    String filePath = item.getString("content");
                                    Picasso.with(mContext)
                                            .load(filePath).resize(640, 640).centerInside()
                                            .into(list_item_com);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //通知适配器更新
                    mAdapter.notifyDataSetChanged();
                    break;
                // Reached after a delete reply; init clears the rows and fetches the list again.
                case 3: // 删除后重新加载列表
                    init();
                    break;
            }
        }
    }

    // 列表项数据
    public static class Recorder_dyb {

        /**
         * Plain holder for one list row. It is built once per item in message 0 and read by the
         * adapter; the setters do no checks.
         */
        String filePath = "";// 图片文件路径
        String content_time = "";
        String content = "";
        String name = "";
        /**
         * Holds the text form of the item's "user" value, not a parsed list.
         */
        String user = "";
        int typeid = 0;
        String answer = "";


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
         * Takes typeid first, unlike the field order, so callers must keep the argument order in
         * step with this signature.
         */
        public Recorder_dyb(int typeid, String filePath, String content_time, String content, String name, String user, String answer) {
            super();
            this.filePath = filePath;
            this.content_time = content_time;
            this.content = content;
            this.name = name;
            this.user = user;
            this.typeid = typeid;
            this.answer = answer;
        }
    }

}
