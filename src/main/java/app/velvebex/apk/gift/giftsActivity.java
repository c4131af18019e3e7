/*
 * Runs the gift-sending screen: it loads the current user's gift catalogue for one of three
 * categories, shows it as a grid, and either buys a gift or hands a chosen gift and quantity to
 * AudioActivity. Loading follows a fixed message chain: mainHandler code 3 clears the rows and
 * calls init(); the worker thread posts the reply to dataHandler code 0, which parses it and sends
 * code 0 back to mainHandler to build the grid. Buying goes through on_gifts_add and init_add, and
 * dataHandler code 3 then requests a fresh reload. Static fields (the handler, context, balance
 * and two TextViews) are shared so that the static dataHandler can reach this activity's views.
 */
package app.velvebex.apk.gift;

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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.control.GetDateFromHttp;
import app.velvebex.apk.control.HttpGetPost;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.personalcenter.scallopActivity;
import app.velvebex.apk.photo.saveBitmap;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back arrow, the three category tabs, the recharge button and the send
 * button of the quantity dialog; each is told apart by view id.
 */
public class giftsActivity extends Activity implements OnClickListener {

    /**
     * Main-thread handler for this screen. Code 0 builds the grid, 3 clears the rows and reloads,
     * 96 resets to category 1 and reloads, 98 shows the progress overlay and 99 hides it. It is
     * created in onCreate, so any post made before that point has no target.
     */
    public static MainHandler mainHandler;
    /**
     * Shared by every sender in this class, and reassigned from obtainMessage right before each
     * send, so it never holds a message that is still queued for reuse.
     */
    private static Message msg1;

    private AnimationDrawable animationDrawable;
    private LinearLayout progress;

    private LinearLayout gifts_top_1;
    private LinearLayout gifts_top_2;
    private LinearLayout gifts_top_3;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;

    private static GetDateFromHttp getDateFromHttp;
    /**
     * Static so the static dataHandler can show toasts and inflate views; it holds the most
     * recently created instance of this activity.
     */
    static Context mContext;

    /**
     * Shows the account balance (accountnote); dataHandler writes it after each list reply.
     */
    static TextView gifts_foor_2;
    private Button gifts_foor_button;

    ImageView top_title_01;

    private static int content_list_int = 5;
    /**
     * Holds the "content" array of the last list reply that parsed; MainHandler code 0 reads it to
     * build the grid.
     */
    private static JSONArray content_list;

    /**
     * Holds the id of the gift shown in the quantity dialog as text; the send button reads it back
     * into giftid.
     */
    static TextView gift_tips_list_6;
    private EditText gift_tips_list_3;
    private Button gift_tips_list_5;

    /**
     * Raw text of the most recent server reply, overwritten by each list or add response.
     */
    private static String jsomcontent;

    private List<Recorder_gifts> mDatas = new ArrayList<Recorder_gifts>();

    private FrameLayout index_gift_tips;

    private ListView mListView;
    private ArrayAdapter<Recorder_gifts> mAdapter;

    /**
     * Current user's id, sent as the wadmin query parameter on both list and add requests.
     */
    String wadmin = "";
    /**
     * Selected category, "1" to "3", kept in step with the tab highlighted by on_gifts and sent
     * with every request.
     */
    String typeid = "1";
    /**
     * Quantity typed in the dialog, kept as text and forwarded unchanged as the "numbers" extra.
     */
    String numbers = "";
    String giftid = "";
    /**
     * Whatever saveBitmap.saveBitmap returned for the chosen gift's image; forwarded as the
     * "giftbm" extra.
     */
    String giftbms = "";
    /**
     * Owned count of the gift last tapped in the grid; the send button compares the typed quantity
     * against it.
     */
    int numberscallopsindex = 0;
    /**
     * Balance from the last list reply, read through the "accountnote" key.
     */
    static int accountnote = 0;

    /**
     * Bitmap taken from the tapped grid cell. It keeps its previous value when the current cell's
     * drawable cannot be read.
     */
    Bitmap giftbm;

    Intent intent;

    TextView tv_title;
    TextView end_title_bg;
    TextView list_title_bg;

    /**
     * 收礼物的人
     */
    String wadminused = "0";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // From Lollipop on, content is drawn under transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.gifts);
        mContext = this;
        mainHandler = new MainHandler();
        gifts_foor_2 = (TextView) findViewById(R.id.gifts_foor_2);
        gift_tips_list_6 = (TextView) findViewById(R.id.gift_tips_list_6);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("送礼物");

        list_title_bg = (TextView) findViewById(R.id.list_title_bg);
        end_title_bg = (TextView) findViewById(R.id.end_title_bg);

        // Whichever branch runs, both end_title_bg and list_title_bg end up GONE, so the
        // navigation-bar check does not change the result here.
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

        // This local shadows the intent field that is later used to launch other activities.
        Intent intent = getIntent();
        String wadminuseds = intent.getStringExtra("wadminused");
        intent.getStringExtra("cwtid");

        // Without the extra, the recipient keeps its default of "0", and that is what gets sent as
        // "receiveusers".
        if (wadminuseds != null) {
            wadminused = wadminuseds;
        }

        Log.e("聊天", "位置G:" + wadminused);

        index_gift_tips = (FrameLayout) findViewById(R.id.index_gift_tips);
        index_gift_tips.setVisibility(View.GONE);
        gift_tips_list_3 = (EditText) findViewById(R.id.gift_tips_list_3);
        // 内容
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);

        // An empty or missing stored "wadmin" falls back to ConfigInc.wadmin.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String wadmins = sharedPreferences.getString("wadmin", "");

        if (wadmins.equals("")) {
            wadmin = ConfigInc.wadmin;
        } else {
            wadmin = wadmins;
        }

        top_title_01 = (ImageView) findViewById(R.id.top_title_01);
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.returnbg);
        top_title_01.setImageBitmap(bm);
        top_title_01.setOnClickListener(this);

        gifts_top_1 = (LinearLayout) findViewById(R.id.gifts_top_1);
        gifts_top_2 = (LinearLayout) findViewById(R.id.gifts_top_2);
        gifts_top_3 = (LinearLayout) findViewById(R.id.gifts_top_3);

        gifts_top_1.setOnClickListener(this);
        gifts_top_2.setOnClickListener(this);
        gifts_top_3.setOnClickListener(this);

        // 底部
        gifts_foor_button = (Button) findViewById(R.id.gifts_foor_button);
        gifts_foor_button.setOnClickListener(this);
        gift_tips_list_5 = (Button) findViewById(R.id.gift_tips_list_5);
        gift_tips_list_5.setOnClickListener(this);
        // Tab 1 is highlighted to match typeid's default of "1". The first load is posted as code
        // 3 rather than called directly, so it runs after onCreate returns.
        on_gifts(1); // 表头

        msg1 = mainHandler.obtainMessage();
        msg1.what = 3;
        mainHandler.sendMessage(msg1); // 选项

    }

    // 提示
    public void checkprompt(int xutid, String content, String cotent,
                            final int xcotent) {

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
        LinearLayout content_prompt_bottle_list = (LinearLayout) findViewById(R.id.content_prompt_bottle_list);
        LinearLayout deteend_prompt_bottle = (LinearLayout) findViewById(R.id.deteend_prompt_bottle);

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

        Button content_prompt_bottle_txt = (Button) findViewById(R.id.content_prompt_bottle_txt);
        final EditText content_prompt_bottle_ed = (EditText) findViewById(R.id.content_prompt_bottle_ed);

        if (xutid == 1) {
            content_prompt_bottle_txt.setText(content);
        } else {
            content_prompt_bottle_txt.setText("");
        }

        // Both branches clear the message box, so every call starts with it empty.
        if (xutid == 3) {
            content_prompt_bottle_ed.setText("");
        } else {
            content_prompt_bottle_ed.setText("");
        }

        // Each comma-separated piece becomes one button: "a,b,c" gives three. An empty content
        // still yields one blank button, because splitting "" returns a single empty element.
        // Tapping any of them only closes the overlay.
        if (xcotent == 0) {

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

                        promptbottle.setVisibility(View.GONE);

                    }
                });

                content_prompt_bottle_list.addView(view);

            }
        }

        Button determine_prompt_bottle = (Button) findViewById(R.id.determine_prompt_bottle);
        // Only in xcotent 1 mode does confirm do anything. It closes the overlay, removes all
        // spaces from the message, refuses an empty result with a toast, and otherwise opens
        // AudioActivity with the gift, the message as "giftcontent" and the recipient, then
        // finishes this screen.
        determine_prompt_bottle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String us_content = content_prompt_bottle_ed.getText()
                        .toString().replace(" ", "");

                if (xcotent == 1) {

                    promptbottle.setVisibility(View.GONE);

                    if (us_content.equals("")) {
                        Toast.makeText(mContext, "内容不能为空!", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        intent = new Intent(mContext,
                                AudioActivity.class);
                        intent.putExtra("tid", "0");
                        intent.putExtra("giftid", giftid);
                        intent.putExtra("giftcontent", us_content);

                        intent.putExtra("receiveusers", wadminused);
                        Log.e("聊天", "位置:" + wadminused);
                        intent.putExtra("numbers", numbers);
                        intent.putExtra("giftbm", giftbms);
                        intent.putExtra("typeid", typeid);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });

        Button recall_prompt_bottle = (Button) findViewById(R.id.recall_prompt_bottle);
        recall_prompt_bottle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                promptbottle.setVisibility(View.GONE);
            }
        });

        // In list mode the confirm and cancel buttons get fixed labels; in message mode they keep
        // their layout text.
        if (xcotent == 0) {
            determine_prompt_bottle.setText("提交");
            recall_prompt_bottle.setText("取消");
        }
    }

    /**
     * Starts from the framework boolean config_showNavigationBar, or false if the resource is
     * missing. It then reads the qemu.hw.mainkeys system property through reflection: "1" forces
     * false and "0" forces true. Any other value, or any reflection failure, keeps the resource
     * value.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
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

    /**
     * 加载进度效果
     */
    public void hprogress(int o) {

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
     * Fetches the catalogue for the current typeid and wadmin on a new thread. Code 98 is posted
     * first so the overlay appears before the blocking request, and the reply travels in msg.obj
     * to dataHandler code 0.
     */
    public void init() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);

                String url_post = InterfaceValues.createURL("gifts.php");
                url_post = url_post + "&act=list";
                url_post = url_post + "&typeid=" + typeid;
                url_post = url_post + "&wadmin=" + wadmin;
                // The worker thread never touches views; the reply string is handed over in the
                // message so that parsing and UI work happen on the handler's thread.
                dataHandler.obtainMessage(0, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
            }
        }).start();
    }

    /**
     * Same pattern as init, but sends act=add with the gift id. The reply goes to dataHandler code
     * 3, which reloads the list afterwards.
     */
    public void init_add(final int giftsid) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);

                String url_post = InterfaceValues.createURL("gifts.php");
                url_post = url_post + "&act=add";
                url_post = url_post + "&giftsid=" + giftsid;
                url_post = url_post + "&typeid=" + typeid;
                url_post = url_post + "&wadmin=" + wadmin;

                dataHandler.obtainMessage(3, HttpGetPost.HttpGetShow(url_post)).sendToTarget();
            }
        }).start();
    }

    /**
     * Static handler that receives the results of the worker threads started by init and init_add.
     * It is built with the no-argument Handler constructor, so it binds to the looper of the
     * thread that first loads this class. The worker thread hands its reply over with the message
     * (obj), so overlapping requests each keep their own.
     */
    private static Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // List reply. The overlay is hidden first, so it goes away even if parsing fails.
                case 0:
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);

                    try {
                        JSONObject jsonObject = new JSONObject(jsomcontent);
                        // A missing "error" reads as 0. Only a non-zero value leads on to building
                        // the grid; with 0, the "msg" text is shown as a toast and the rows stay
                        // empty.
                        int error = jsonObject.optInt("error");
                        String cmsg = jsonObject.optString("msg");
                        // getInt throws when "accountnote" is absent. The JSONException branch
                        // then only logs, so neither the balance, content_list nor the grid is
                        // updated. A null or non-JSON reply also lands there.
                        accountnote = jsonObject.getInt("accountnote");
                        gifts_foor_2.setText("" + accountnote);

                        content_list = jsonObject.getJSONArray("content");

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
                    } catch (Exception e) {
                        Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Add reply. Whatever "msg" the server returns is toasted, and code 3 reloads the
                // grid so that the counts and balance reflect the purchase.
                case 3:
                    jsomcontent = (String) msg.obj;
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);

                    try {
                        JSONObject jsonObject = new JSONObject(jsomcontent);
                        jsonObject.optInt("error");
                        String cmsg = jsonObject.optString("msg");
                        Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT)
                                .show();
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 3;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(mContext, "请稍后在试!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    dataHandler.sendEmptyMessage(12);
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Row counter. It steps up on every third item, starting at the first, so it
                    // names the row layout (1 to 5) the item goes into.
                    int coix = 0;
                    content_list_int = content_list.length();
                    int coiz = content_list.length() % 3;

                    try {

                        for (int i = 0; i < content_list.length(); i++) {
                            JSONObject student = content_list.getJSONObject(i);

                            LayoutInflater layoutInflater = (LayoutInflater) mContext
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = layoutInflater.inflate(
                                    R.layout.gifts_item, null);

                            ImageView gifts_iten_1 = (ImageView) view
                                    .findViewById(R.id.gifts_iten_1);

                            TextView gifts_iten_4 = (TextView) view
                                    .findViewById(R.id.gifts_iten_4); // 数量

                            TextView gifts_iten_2 = (TextView) view
                                    .findViewById(R.id.gifts_iten_2); // 描述
                            TextView gifts_iten_3 = (TextView) view
                                    .findViewById(R.id.gifts_iten_3); // 价格

                            final String title = student.getString("title");
                            final int cost = student.getInt("cost");
                            final int id = student.getInt("id");
                            final int numberscallops = student
                                    .getInt("numberscallops");
                            final String thumbnail = student
                                    .getString("thumbnail");

                            // An empty thumbnail leaves the layout's default image in the cell.
                            if (!thumbnail.equals("")) {
                                Picasso.with(mContext).load(thumbnail)
                                        .into(gifts_iten_1);
                            }

                            gifts_iten_3.setText(cost + "语爱币");
                            // The owned count is shown capped at 99 (150 shows "99"), but the
                            // click handler and tag keep the real number.
                            if (numberscallops > 99) {
                                gifts_iten_4.setText("99");
                            } else {
                                gifts_iten_4.setText("" + numberscallops);
                            }
                            gifts_iten_3.setTag(numberscallops);
                            gifts_iten_2.setText(title);
                            gifts_iten_2.setTag(id);

                            final ImageView gifts_iten_1_s = gifts_iten_1;
                            // Tapping a cell records the gift id and owned count. With none owned
                            // it goes straight to purchase through on_gifts_add; otherwise it
                            // opens the quantity dialog preset to 1.
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    giftid = id + "";
                                    numberscallopsindex = numberscallops;

                                    int tonc = 0;
                                    if (numberscallops == 0) {
                                        tonc = 1;
                                        on_gifts_add(id, accountnote,
                                                numberscallops, cost);

                                    }

                                    if (tonc == 0) {

                                        index_gift_tips
                                                .setVisibility(View.VISIBLE);
                                        gift_tips_list_3.setText("1");
                                        ImageView gift_tips_list_1 = (ImageView) findViewById(R.id.gift_tips_list_1);
                                        TextView gift_tips_list_2 = (TextView) findViewById(R.id.gift_tips_list_2);
                                        TextView gift_tips_list_4 = (TextView) findViewById(R.id.gift_tips_list_4);

                                        // The cell's drawable may not be a loaded BitmapDrawable
                                        // yet; the exception is swallowed and giftbm keeps its
                                        // earlier value (null on first use), which is still passed
                                        // to saveBitmap.
                                        try {
                                            giftbm = ((BitmapDrawable) gifts_iten_1_s
                                                    .getDrawable()).getBitmap();
                                        } catch (Exception e) {
                                        }

                                        giftbms = saveBitmap.saveBitmap(
                                                mContext, giftbm);

                                        if (!thumbnail.equals("")) {
                                            Picasso.with(mContext)
                                                    .load(thumbnail)
                                                    .into(gift_tips_list_1);
                                        }

                                        // The id is parked in this TextView; the send button reads
                                        // it back as giftid.
                                        gift_tips_list_6.setText("" + id);
                                        gift_tips_list_2.setText(title);
                                        gift_tips_list_4.setText("总价值"
                                                + cost + "语爱币");

                                    }
                                }
                            });

                            // Three cells per row. Seven items, for example, give row counters
                            // 1,1,1,2,2,2,3, so rows 1 and 2 are full and row 3 holds one. Items
                            // past the fifteenth reach a counter of 6 or more and are not added to
                            // any row.
                            int coi = i % 3;

                            if (coi == 0)
                                coix++;

                            // Zero width with equal weight, so the cells in a row share its width
                            // evenly.
                            view.setLayoutParams(new LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 2));

                            if (coix == 1)
                                linearLayout1.addView(view);
                            if (coix == 2)
                                linearLayout2.addView(view);
                            if (coix == 3)
                                linearLayout3.addView(view);
                            if (coix == 4)
                                linearLayout4.addView(view);
                            if (coix == 5)
                                linearLayout5.addView(view);

                        }

                        for (int i = 0; i < 3 - coiz; i++) {
                            LayoutInflater layoutInflater = (LayoutInflater) mContext
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = layoutInflater.inflate(
                                    R.layout.scallop_item_no, null);
                            view.setLayoutParams(new LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 2));
                        }

                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 1;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    // Clearing all five rows before init() keeps cells from a previous load or
                    // category from piling up.
                    linearLayout1.removeAllViews();
                    linearLayout2.removeAllViews();
                    linearLayout3.removeAllViews();
                    linearLayout4.removeAllViews();
                    linearLayout5.removeAllViews();
                    init();
                    break;
                case 96:
                    // Posted by onNewIntent: it returns to category 1 and reloads through code 3.
                    on_gifts(1);
                    typeid = "1";
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 3;
                    mainHandler.sendMessage(msg1); // 选项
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

    /**
     * Highlights item v (1 to 3) of the bottom bar with its selected drawable and #00c7fe, and
     * greys the rest with #727272. Any other v leaves all three unselected.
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
     * Same highlighting for the three gift category tabs at the top. It only changes their look;
     * callers set typeid themselves.
     */
    public void on_gifts(int v) {

        ImageView gifts_title_11 = (ImageView) findViewById(R.id.gifts_title_11);
        TextView gifts_title1 = (TextView) findViewById(R.id.gifts_title1);

        ImageView gifts_title_22 = (ImageView) findViewById(R.id.gifts_title_22);
        TextView gifts_title2 = (TextView) findViewById(R.id.gifts_title2);

        ImageView gifts_title_33 = (ImageView) findViewById(R.id.gifts_title_33);
        TextView gifts_title3 = (TextView) findViewById(R.id.gifts_title3);

        if (v == 1) {
            gifts_title_11.setImageResource(R.drawable.gifts_11);
            gifts_title1.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            gifts_title_11.setImageResource(R.drawable.gifts_01);
            gifts_title1.setTextColor(Color.parseColor("#727272"));
        }

        if (v == 2) {
            gifts_title_22.setImageResource(R.drawable.gifts_22);
            gifts_title2.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            gifts_title_22.setImageResource(R.drawable.gifts_02);
            gifts_title2.setTextColor(Color.parseColor("#727272"));
        }

        if (v == 3) {
            gifts_title_33.setImageResource(R.drawable.gifts_33);
            gifts_title3.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            gifts_title_33.setImageResource(R.drawable.gifts_03);
            gifts_title3.setTextColor(Color.parseColor("#727272"));
        }

    }

    Recorder_gifts recorder;

    /**
     * Plain holder for six values set in the constructor, with getters and setters. getFilePathca
     * returns filePathc.
     */
    public static class Recorder_gifts {

        int typeid;
        String eaddtime;
        String content;
        String filePatha;
        String filePathb;
        String filePathc;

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

        public String getFilePathca() {
            return filePathc;
        }

        public void setFilePathc(String filePathc) {
            this.filePathc = filePathc;
        }

        public Recorder_gifts(int typeid, String eaddtime, String content,
                              String filePatha, String filePathb, String filePathc) {
            this.filePatha = filePatha;
            this.filePathb = filePathb;
            this.filePathc = filePathc;
            this.eaddtime = eaddtime;
            this.content = content;
            this.typeid = typeid;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        msg1 = mainHandler.obtainMessage();
        msg1.what = 96;
        mainHandler.sendMessage(msg1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back goes to AudioActivity with a right-slide animation and closes this screen.
            case R.id.top_title_01: // 返回
                intent = new Intent(this, AudioActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();

                break;
            // Each tab highlights itself, sets typeid to match, and reloads through code 3, so the
            // request uses the new category.
            case R.id.gifts_top_1:
                on_gifts(1);
                typeid = "1";
                msg1 = mainHandler.obtainMessage();
                msg1.what = 3;
                mainHandler.sendMessage(msg1);
                break;

            case R.id.gifts_top_2:
                on_gifts(2);
                typeid = "2";
                msg1 = mainHandler.obtainMessage();
                msg1.what = 3;
                mainHandler.sendMessage(msg1);
                break;

            case R.id.gifts_top_3:
                on_gifts(3);
                typeid = "3";
                msg1 = mainHandler.obtainMessage();
                msg1.what = 3;
                mainHandler.sendMessage(msg1);
                break;
            // Opens the recharge screen without finishing this one, so returning comes back here.
            case R.id.gifts_foor_button:

                intent = new Intent(mContext, scallopActivity.class);
                startActivity(intent);

                break;
            case R.id.gift_tips_list_5:

                // giftid comes from the dialog's hidden id text rather than the field, so it
                // matches the gift shown in the dialog.
                numbers = gift_tips_list_3.getText().toString();
                giftid = gift_tips_list_6.getText().toString();
                // Gifts owned minus gifts requested. For example, owning 5 and asking for 7 gives
                // -2, which is refused. An empty or non-numeric count is refused with a toast.
                int kijca;
                try {
                    kijca = (numberscallopsindex - Integer.parseInt(numbers));
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "请输入礼物数量!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (kijca < 0) {
                    Toast.makeText(mContext, "礼物数量不够!", Toast.LENGTH_SHORT)
                            .show();

                    index_gift_tips.setVisibility(View.GONE);

                } else {
                    // Gift id "17" needs a message: it opens the prompt in panel-3, message mode,
                    // and the send happens from the prompt's confirm button instead.
                    if (giftid.equals("17")) {
                        checkprompt(2, "", "请输入想说的话", 1);
                    } else {

                        intent = new Intent(mContext, AudioActivity.class);

                        intent.putExtra("tid", "0");
                        intent.putExtra("giftid", giftid);
                        intent.putExtra("numbers", numbers);
                        intent.putExtra("giftbm", giftbms);
                        intent.putExtra("typeid", typeid);
                        intent.putExtra("receiveusers", wadminused);
                        Log.e("聊天", "位置:" + wadminused);
                        startActivity(intent);
                        finish();
                    }

                    // Runs after finish() has been requested too; it closes the dialog and clears
                    // the quantity for the "17" path, which stays on this screen.
                    index_gift_tips.setVisibility(View.GONE);
                    gift_tips_list_3.setText("");
                }

                break;
        }
    }

    /**
     * Purchase check against the balance passed in, which shadows the static field. With none
     * owned: a zero balance toasts and opens scallopActivity; otherwise cost 10 with balance 5
     * only toasts, while cost 10 with balance 20 calls init_add. With some owned, a cost above the
     * balance toasts and opens scallopActivity, and otherwise init_add runs.
     */
    public void on_gifts_add(int giftid, int accountnote, int numberscallops, int cost) {

        if (numberscallops == 0) {
            if (accountnote == 0) {
                Toast.makeText(mContext, "语爱币数量为0，请先充值!", Toast.LENGTH_SHORT)
                        .show();
                intent = new Intent(mContext, scallopActivity.class);
                startActivity(intent);
            } else {

                if (cost > accountnote) {
                    Toast.makeText(mContext, "语爱币不足，请先充值!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    init_add(giftid);
                }

            }

        } else {

            if (cost > accountnote) {
                Toast.makeText(mContext, "语爱币不足，请先充值!", Toast.LENGTH_SHORT)
                        .show();
                intent = new Intent(mContext, scallopActivity.class);
                startActivity(intent);
            } else {
                init_add(giftid);
            }

        }

    }

}
