/*
 * Shows a ranked list of users for one of four tabs, fetched from list.php and rebuilt as rows
 * inside linearLayout_index. init starts a worker thread that posts a progress message, performs a
 * blocking HTTP GET with the stored wadmin and the tab's tid, and hands the reply text to the
 * static dataHandler. That handler hides the progress panel, parses the JSON and forwards the
 * content array to MainHandler, which inflates one row per entry. Tab taps set tid, restyle the
 * tabs and call init again; each reply carries the tid it was requested for, so only the current
 * tab's rows are drawn. mContext and mainHandler are static, set in onCreate, and must exist
 * before dataHandler runs.
 */
package app.velvebex.apk.list;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listActivity extends Activity implements View.OnClickListener {

    private AnimationDrawable animationDrawable;
    private LinearLayout progress;
    /**
     * Raw response text of the latest fetch, stored by dataHandler before parsing.
     */
    private static String jsomcontent;
    /**
     * Shared holder for the message being sent to mainHandler; dataHandler reassigns it before
     * every send.
     */
    private static Message msg1;
    /**
     * Static so the static dataHandler can reach it; replaced each time onCreate runs.
     */
    public static MainHandler mainHandler;
    static Context mContext = null;
    /**
     * Last parsed content array; MainHandler overwrites it with the array carried by the message
     * it is drawing.
     */
    private static JSONArray content_list;
    private TextView tv_top_title1;
    private TextView tv_top_title2;
    private TextView tv_list_top1;
    private TextView tv_list_top2;
    private TextView tv_list_top3;
    private TextView tv_list_top4;
    private LinearLayout end_buttom_1;
    private LinearLayout end_buttom_2;
    private LinearLayout end_buttom_3;
    LinearLayout li_list_top1;
    LinearLayout li_list_top2;
    LinearLayout li_list_top3;
    LinearLayout li_list_top4;
    LinearLayout linearLayout_index = null;
    private static GetDateFromHttp getDateFromHttp;

    /**
     * Set to the number of rows drawn from the last reply; starts at 5.
     */
    private static int content_list_int = 5;

    /**
     * Account value sent as the wadmin query parameter; filled in onCreate.
     */
    String wadmin = "";
    /**
     * Selected list tab, 0 to 3, sent as tid and compared against each reply's arg1.
     */
    int tid = 0;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, otherwise the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, the status and navigation bars are made transparent and the layout is
        // extended under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.list);
        mContext = this;
        //开启Handler
        mainHandler = new listActivity.MainHandler();
        list_title_bg = (TextView) findViewById(R.id.list_title_bg);
        end_title_bg = (TextView) findViewById(R.id.end_title_bg);
        // The two title background views are shown only on KitKat or later when
        // checkDeviceHasNavigationBar reports a navigation bar; otherwise they are GONE and take
        // no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
                end_title_bg.setVisibility(View.VISIBLE);
                list_title_bg.setVisibility(View.VISIBLE);
            } else {
                end_title_bg.setVisibility(View.GONE);
                list_title_bg.setVisibility(View.GONE);
            }
        } else {
            end_title_bg.setVisibility(View.GONE);
            list_title_bg.setVisibility(View.GONE);
        }
        tv_top_title1 = (TextView) findViewById(R.id.tv_top_title1);
        tv_top_title2 = (TextView) findViewById(R.id.tv_top_title2);
        tv_top_title1.setOnClickListener(this);
        tv_top_title2.setOnClickListener(this);

        linearLayout_index = (LinearLayout) findViewById(R.id.linearLayout_index);

        li_list_top1 = (LinearLayout) findViewById(R.id.li_list_top1);
        li_list_top2 = (LinearLayout) findViewById(R.id.li_list_top2);
        li_list_top3 = (LinearLayout) findViewById(R.id.li_list_top3);
        li_list_top4 = (LinearLayout) findViewById(R.id.li_list_top4);
        li_list_top1.setOnClickListener(this);
        li_list_top2.setOnClickListener(this);
        li_list_top3.setOnClickListener(this);
        li_list_top4.setOnClickListener(this);
        tv_list_top1 = (TextView) findViewById(R.id.tv_list_top1);
        tv_list_top2 = (TextView) findViewById(R.id.tv_list_top2);
        tv_list_top3 = (TextView) findViewById(R.id.tv_list_top3);
        tv_list_top4 = (TextView) findViewById(R.id.tv_list_top4);
        // A stored account value takes precedence; a missing or empty one falls back to
        // ConfigInc.wadmin.
        SharedPreferences sp_save = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String wadmins = sp_save.getString("wadmin", "");
        if (wadmins.equals("")) {
            wadmin = ConfigInc.wadmin;
        } else {
            wadmin = wadmins;
        }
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
        // on_end(0) matches none of the bottom buttons, so all three are drawn unselected. The
        // first fetch then runs with tid 0, and the first top title is highlighted.
        on_end(0);
        this.init();
        this.on_end_top(1);
    }

    /**
     * 检测设备是否存在NavigationBar
     */
    @SuppressWarnings("unused")
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework's config_showNavigationBar resource if it exists. The
        // qemu.hw.mainkeys system property can then override it: "1" forces false, "0" forces
        // true, and any other value keeps the resource result.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure here is swallowed and the resource-based answer is returned.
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
     * 得到网络获取数据的 Handler 对象
     */
    private static Handler dataHandler = new Handler() {
        // Runs on the main thread. Message 0 brings a fresh response (obj) and its tab's tid (arg1).
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Progress is hidden before parsing starts, so the panel goes away whether or
                    // not the reply parses.
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);
                    try {
                        int error = -1;
                        String cmsg = "";
                        try {
                            // optInt falls back to 0 and optString to an empty string when a key
                            // is absent, so a reply with no error field counts as error 0.
                            // getJSONArray throws when content is missing or not an array, which
                            // ends this case before anything reaches MainHandler.
                            JSONObject jsonObject = new JSONObject(jsomcontent);
                            error = jsonObject.optInt("error");
                            cmsg = jsonObject.optString("msg");
                            content_list = jsonObject.getJSONArray("content");
                            // An error of 0 only shows msg as a toast and draws no rows. Any other
                            // value forwards the array, with the requesting tab's tid in arg1.
                            if (error == 0) {
                                Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                            } else {
                                msg1 = mainHandler.obtainMessage();
                                msg1.what = 0;
                                msg1.arg1 = msg.arg1;
                                msg1.obj = content_list;
                                mainHandler.sendMessage(msg1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // Any failure other than JSONException lands here and sends one more
                        // hide-progress message.
                        e.printStackTrace();
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 99;
                        mainHandler.sendMessage(msg1);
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

    /**
     * 0 shows the progress panel and starts its frame animation; any other value hides the panel
     * and stops the animation. The views are looked up on every call, so setContentView must
     * already have run, and the call must be made on the main thread.
     */
    public void hprogress(int o) {
        ImageView animationIV;
        animationIV = (ImageView) findViewById(R.id.animationIV);
        progress = (LinearLayout) findViewById(R.id.progress);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        if (o == 0) {
            progress.setVisibility(View.VISIBLE);//显示加载进度
            animationDrawable.start();   //启动帧动画
        } else {
            progress.setVisibility(View.GONE);//隐藏加载进度
            animationDrawable.stop();   //终止帧动画
        }
    }

    /**
     * Created in onCreate on the main thread, so it can touch views. 0 builds rows from the
     * content_list in obj, 98 shows progress, 99 hides it.
     */
    public class MainHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A reply for a tab left since is dropped; the current tab's rows replace
                    // those shown, so overlapping fetches do not stack rows.
                    if (msg.arg1 != tid) break;
                    // The parsed rows come with the message, as a later reply may have replaced
                    // content_list before this one is shown.
                    content_list = (JSONArray) msg.obj;
                    // Clearing again here covers replies that arrive after the rows were already
                    // redrawn for the same tab.
                    linearLayout_index.removeAllViews();
                    try {
                        content_list_int = content_list.length();
                        for (int i = 0; i < content_list.length(); i++) {
                            final JSONObject item = content_list.getJSONObject(i);
                            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view;
                            // Rank decides the layout: rows 0, 1 and 2 each get their own layout,
                            // and every later row shares list_item_4.
                            if (i == 0) {
                                view = layoutInflater.inflate(R.layout.list_item_1, null);
                            } else if (i == 1) {
                                view = layoutInflater.inflate(R.layout.list_item_2, null);
                            } else if (i == 2) {
                                view = layoutInflater.inflate(R.layout.list_item_3, null);
                            } else {
                                view = layoutInflater.inflate(R.layout.list_item_4, null);
                            }
                            RoundImageView list_item_thumbnail = (RoundImageView) view.findViewById(R.id.list_item_thumbnail);
                            TextView list_item_contact = (TextView) view.findViewById(R.id.list_item_contact);
                            TextView list_item_scallop = (TextView) view.findViewById(R.id.list_item_scallop);
                            // getString throws JSONException when any of the four keys is missing.
                            // The catch below then ends the loop, so rows before the bad entry
                            // stay on screen and later ones are skipped.
                            String thumbnail = item.getString("thumbnail");
                            String scallop = item.getString("scallop");
                            String admin = item.getString("admin");
                            String contact = item.getString("contact");
                            // Only the shared layout has a rank label, filled with the 1-based
                            // position; for example, the sixth entry (i = 5) shows 6.
                            if (i >= 3) {
                                TextView list_item_list = (TextView) view.findViewById(R.id.list_item_list);
                                list_item_list.setText("" + (i + 1));
                            }
                            // An empty thumbnail URL skips Picasso and leaves the image view as
                            // inflated.
                            if (!thumbnail.equals("")) {
                                Picasso.with(mContext).load(thumbnail).into(list_item_thumbnail);
                            }
                            list_item_contact.setText(contact);
                            list_item_scallop.setText(scallop);
                            // admin is captured per row, so each click opens the details screen
                            // for its own entry, passing cwtid "5" and sliding in from the left.
                            // The shared intent field is reassigned on each click.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(mContext, userdetailsActivity.class);
                                    intent.putExtra("wadminused", admin);
                                    Log.e("聊天", "位置:" + admin);
                                    intent.putExtra("cwtid", "5");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            });
                            // Rows are appended in array order, so the server's order is the
                            // displayed rank.
                            linearLayout_index.addView(view);
                        }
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
            }

        }
    }

    public void init() {
        // Clears the rows at once, so the previous tab's list is not shown while the new one
        // loads.
        linearLayout_index.removeAllViews();
        // tid is copied on the main thread, so the request and its reply both carry the tab chosen
        // at the tap, even if tid changes before the thread runs.
        final int t = tid;
        new Thread(new Runnable() {
            public void run() {
                // 子线程去请求数据
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);
                String url_post = InterfaceValues.createURL("list.php");
                // tid is the tab's at the tap; the reply goes to dataHandler with it.
                url_post += "&wadmin=" + wadmin + "&tid=" + t + "";
                // HttpGetShow blocks only this worker thread. Its return value travels as obj of
                // message 0 and is parsed on the main thread.
                dataHandler.obtainMessage(0, t, 0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
            }
        }).start();

    }

    /**
     * Highlights title v (1 or 2) with count_white and the accent text colour, and gives the other
     * title count_white_ok with white text; any other v leaves both unselected.
     */
    public void on_end_top(int v) {
        if (v == 1) {
            tv_top_title1.setBackgroundResource(R.drawable.count_white);
            tv_top_title1.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            tv_top_title1.setBackgroundResource(R.drawable.count_white_ok);
            tv_top_title1.setTextColor(Color.parseColor("#ffffff"));
        }
        if (v == 2) {
            tv_top_title2.setBackgroundResource(R.drawable.count_white);
            tv_top_title2.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            tv_top_title2.setBackgroundResource(R.drawable.count_white_ok);
            tv_top_title2.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Same pattern for the four list tabs: tab v (1 to 4) gets count_dynamic_ok and accent text,
     * the rest get count_dynamic and grey text. onClick passes tid + 1, so tid 2 highlights the
     * third tab.
     */
    public void on_end_list(int v) {
        if (v == 1) {
            li_list_top1.setBackgroundResource(R.drawable.count_dynamic_ok);
            tv_list_top1.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            li_list_top1.setBackgroundResource(R.drawable.count_dynamic);
            tv_list_top1.setTextColor(Color.parseColor("#727272"));
        }
        if (v == 2) {
            li_list_top2.setBackgroundResource(R.drawable.count_dynamic_ok);
            tv_list_top2.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            li_list_top2.setBackgroundResource(R.drawable.count_dynamic);
            tv_list_top2.setTextColor(Color.parseColor("#727272"));
        }
        if (v == 3) {
            li_list_top3.setBackgroundResource(R.drawable.count_dynamic_ok);
            tv_list_top3.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            li_list_top3.setBackgroundResource(R.drawable.count_dynamic);
            tv_list_top3.setTextColor(Color.parseColor("#727272"));
        }
        if (v == 4) {
            li_list_top4.setBackgroundResource(R.drawable.count_dynamic_ok);
            tv_list_top4.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            li_list_top4.setBackgroundResource(R.drawable.count_dynamic);
            tv_list_top4.setTextColor(Color.parseColor("#727272"));
        }
    }

    /**
     * Same pattern for the three bottom buttons, swapping each icon between its selected drawable
     * and its plain one. The views are looked up on every call, and v = 0 from onCreate selects
     * none.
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
     * Reused for every navigation; each branch of onClick and each row click assigns it afresh
     * before starting.
     */
    Intent intent;
    ImageView top_title_01;
    TextView list_title_bg, end_title_bg;

    @Override
    public void onClick(View v) {
        // The bottom buttons open their screens on top of this one without finishing it. The back
        // image returns home with a right-slide animation and finishes this activity.
        switch (v.getId()) {
            case R.id.end_buttom_1:
                intent = new Intent(mContext, homeActivity.class);
                startActivity(intent);
                break;
            case R.id.end_buttom_2:
                intent = new Intent(mContext, messageActivity.class);
                startActivity(intent);
                break;
            case R.id.end_buttom_3:
                intent = new Intent(mContext, memberActivity.class);
                startActivity(intent);
                break;
            case R.id.top_title_01:
                intent = new Intent(this, homeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.li_list_top1:
                // Each list tab sets tid before init, so both the request and MainHandler's reply
                // filter use the new tab.
                tid = 0;
                on_end_list(1);
                this.init();
                break;
            case R.id.li_list_top2:
                tid = 1;
                on_end_list(2);
                this.init();
                break;
            case R.id.li_list_top3:
                tid = 2;
                on_end_list(3);
                this.init();
                break;
            case R.id.li_list_top4:
                tid = 3;
                on_end_list(4);
                this.init();
                break;
            case R.id.tv_top_title1:
                // Starts another instance of this same activity rather than reusing the current
                // one.
                intent = new Intent(mContext, listActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_top_title2:
                // The second title opens idphotoActivity, whose grid is built by idphotoAdapter.
                intent = new Intent(mContext, idphotoActivity.class);
                startActivity(intent);
                break;
        }
    }


}
