/*
 * Shows a list of recommended items fetched from the server, under a title bar and above a
 * three-button bottom navigation bar. onCreate sets up the window and views and picks the wadmin
 * value. init then starts a worker thread for the request, while setListViewAdapter binds mDatas
 * to a recommendedAdapter. The worker hands the raw reply to the static dataHandler, which parses
 * it and forwards the work to mainHandler by message code: 98 and 99 show and hide the loading
 * animation, 0 rebuilds the rows, 1 loads thumbnails and 100 opens login. The static fields carry
 * data between these steps and are reassigned by each new instance's onCreate.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class recommendedActivity extends Activity implements View.OnClickListener {

    /**
     * Set to the current activity in onCreate; it is static so the static dataHandler can show
     * toasts with it.
     */
    static Context mContext;
    private LinearLayout progress, dynamic_top_1,dynamic_top_2,dynamic_top_3,end_buttom_1,end_buttom_2,end_buttom_3;
    private AnimationDrawable animationDrawable;
    private static String url_post;
    private static Message msg1;
    private static GetDateFromHttp getDateFromHttp;
    /**
     * Raw reply text, written by the worker thread just before it sends message 0 to dataHandler,
     * which then parses it.
     */
    private static String jsomcontent;
    TextView tv_title,list_title_bg,end_title_bg;
    ImageView top_title_01;
    /**
     * Replaced on every onCreate, so dataHandler always forwards to the MainHandler of the most
     * recently created instance of this screen.
     */
    public static MainHandler mainHandler;
    /**
     * The "content" array from the last reply that had one; both the rows and the item click index
     * into it by position.
     */
    private static JSONArray content_list;
    private ListView mListView;

    Recorder_recommended recorder;
    /**
     * Starts at 5 and is overwritten with the array length each time message 0 rebuilds the list.
     */
    private static int content_list_int = 5;
    /**
     * The same List object is handed to recommendedAdapter, so clearing and adding here followed
     * by notifyDataSetChanged updates the rows shown.
     */
    private List<Recorder_recommended> mDatas = new ArrayList<Recorder_recommended>();
    private ArrayAdapter<Recorder_recommended> mAdapter;
    String wadmin = "";

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which is why the window is set up first.
        final Window win = getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and above the content is laid out behind the status and navigation bars, and
        // both bars are painted transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置颜色
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.recommended);
        mContext = this;
        // Created on the UI thread, so the no-argument Handler constructor binds it to the main
        // looper and every message it handles runs there.
        mainHandler = new recommendedActivity.MainHandler();

        list_title_bg =  (TextView) findViewById(R.id.list_title_bg);
        end_title_bg =  (TextView) findViewById(R.id.end_title_bg);
        // Every branch hides both views, so the result of checkDeviceHasNavigationBar does not
        // change what is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API 19以上再根据是否包含导航栏来调整控件属性
            if (checkDeviceHasNavigationBar()) {
                end_title_bg.setVisibility(View.GONE);//隐藏
                list_title_bg.setVisibility(View.GONE);//隐藏
            } else {
                end_title_bg.setVisibility(View.GONE);//隐藏
                list_title_bg.setVisibility(View.GONE);//隐藏
            }
        } else {
            end_title_bg.setVisibility(View.GONE);//隐藏
            list_title_bg.setVisibility(View.GONE);//隐藏
        }

        // A missing key and a stored empty string both give "", which falls back to
        // ConfigInc.wadmin.
        SharedPreferences msharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String wadmins = msharedPreferences.getString("wadmin", "");
        if(wadmins.equals("")){
            wadmin = ConfigInc.wadmin;
        }else{
            wadmin = wadmins;
        }


        mListView = (ListView) findViewById(R.id.id_listview);


        //初始化标题内容
        tv_title =  (TextView) findViewById(R.id.tv_title);
        tv_title.setText("精品推荐");
        top_title_01 = (ImageView) findViewById(R.id.top_title_01);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.returnbg);
        top_title_01.setImageBitmap(bm);
        top_title_01.setOnClickListener(this);


        //初始底部内容
        end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
        end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
        end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
        end_buttom_1.setOnClickListener(this);
        end_buttom_2.setOnClickListener(this);
        end_buttom_3.setOnClickListener(this);
        // Highlights the third bottom tab and greys the other two.
        on_end(3);



        // The worker may finish early, but its reply reaches mainHandler through the main looper,
        // which cannot run it until onCreate returns, so mAdapter is already set by then.
        init();
        setListViewAdapter();


    }


    //检查设备是否有导航栏
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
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


    private void  setListViewAdapter(){
        mAdapter =
                new recommendedAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);

        // The position of a tapped row matches its index in content_list, because rows are added
        // in array order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // A row without "downloadlink" throws JSONException here; it is printed and
                    // nothing is opened.
                    String address = content_list.getJSONObject(position).getString("downloadlink");//下载地址
                    Uri uri = Uri.parse(address);
                    // ACTION_VIEW on the parsed URI lets the system choose an app that can open
                    // the link.
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载进度动画
     * @param mystate,0：开始　1：结束
     */
    public void hprogress(int mystate){

        ImageView animationIV = (ImageView) this.findViewById(R.id.animationIV);
        progress = (LinearLayout) this.findViewById(R.id.progress);

        //获得动画对象
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        if(mystate == 0){
            //显示加载动画进度
            progress.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }else{
            //隐藏加载动画进度
            progress.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }

    public  void init(){

        // On the worker thread, message 98 shows the animation before the request starts, and
        // dataHandler message 0 is sent only after jsomcontent holds the reply.
        final Runnable showUpdateAsn = new Runnable() {
            public void run() {
                //启动进度动画
                msg1 = mainHandler.obtainMessage();
                msg1.what = 98;
                mainHandler.sendMessage(msg1);

                url_post = InterfaceValues.createURL("application.php");
                url_post += "&wadmin="+wadmin;
                jsomcontent = HttpGetPost.HttpGetShow(url_post);
                dataHandler.sendEmptyMessage(0);

            }
        };//加载网络数据
        new Thread(showUpdateAsn).start();

    }

    /**
     * A static handler shared by every instance. Code 0 parses the reply, and code 5 sends code
     * 12, which has no case in this switch.
     */
    private static Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Hides the loading animation before parsing, so it is hidden whatever the
                    // reply contains.
                    msg1 = mainHandler.obtainMessage();
                    msg1.what = 99;
                    mainHandler.sendMessage(msg1);


                    // JSON errors are only printed; any other exception thrown in this block shows
                    // the retry toast.
                    try {
                        try {
                            JSONObject obj = new JSONObject(jsomcontent);//转换成json类型
                            //转换成int类型
                            int error = obj.optInt("error");

                            //转成string类型
                            String cmsg = obj.optString("msg");

                            // error 0 only shows the message, error 2 also opens login, and any
                            // other value reads "content" and fills the list.
                            if (error == 0) {
                                Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                            } else if (error == 2) {
                                //跳转到登录界面

                                Toast.makeText(mContext, cmsg, Toast.LENGTH_SHORT).show();
                                msg1 = mainHandler.obtainMessage();
                                msg1.what = 100;
                                mainHandler.sendMessage(msg1);

                            } else {
                                //显示列表信息
                                content_list = obj.getJSONArray("content");
                                msg1 = mainHandler.obtainMessage();
                                msg1.what = 0;
                                mainHandler.sendMessage(msg1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e){
                        //网络错误处理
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
     * 顶部标签选择
     * @param types
     */
    public void on_dynamic_top(int types) {
        TextView dynamic_title1 = (TextView) findViewById(R.id.dynamic_title1);
        TextView dynamic_title2 = (TextView) findViewById(R.id.dynamic_title2);
        TextView dynamic_title3 = (TextView) findViewById(R.id.dynamic_title3);
        if (types == 1) {
            dynamic_title1.setTextColor(Color.parseColor("#00c7fe"));
            dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic_ok);
        } else {
            dynamic_title1.setTextColor(Color.parseColor("#727272"));
            dynamic_top_1.setBackgroundResource(R.drawable.count_dynamic);

        }
        if (types == 2) {
            dynamic_title2.setTextColor(Color.parseColor("#00c7fe"));
            dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic_ok);
        } else {
            dynamic_title2.setTextColor(Color.parseColor("#727272"));
            dynamic_top_2.setBackgroundResource(R.drawable.count_dynamic);

        }
        if (types == 3) {
            dynamic_title3.setTextColor(Color.parseColor("#00c7fe"));
            dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic_ok);
        } else {
            dynamic_title3.setTextColor(Color.parseColor("#727272"));
            dynamic_top_3.setBackgroundResource(R.drawable.count_dynamic);

        }
    }

    /**
     * 底部导航栏的选中状态
     * @param types
     */
    public void on_end(int types) {
        ImageView end_title_11 = (ImageView) findViewById(R.id.end_title_11);
        TextView end_title1 = (TextView) findViewById(R.id.end_title1);

        ImageView end_title_22 = (ImageView) findViewById(R.id.end_title_22);
        TextView end_title2 = (TextView) findViewById(R.id.end_title2);

        ImageView end_title_33 = (ImageView) findViewById(R.id.end_title_33);
        TextView end_title3 = (TextView) findViewById(R.id.end_title3);


        if (types == 1) {
            end_title_11.setImageResource(R.drawable.end_11);
            end_title1.setTextColor(Color.parseColor("#00c7fe"));

        } else {
            end_title_11.setImageResource(R.drawable.end_1);
            end_title1.setTextColor(Color.parseColor("#727272"));
        }

        if (types == 2) {
            end_title_22.setImageResource(R.drawable.end_22);
            end_title2.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            end_title_22.setImageResource(R.drawable.end_2);
            end_title2.setTextColor(Color.parseColor("#727272"));

        }
        if (types == 3) {
            end_title_33.setImageResource(R.drawable.end_33);
            end_title3.setTextColor(Color.parseColor("#00c7fe"));
        } else {
            end_title_33.setImageResource(R.drawable.end_3);
            end_title3.setTextColor(Color.parseColor("#727272"));
        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        //得到这个控件的ID
        switch (v.getId()) {
            case R.id.end_buttom_1:
                Intent intent = new Intent(mContext, homeActivity.class);
                startActivity(intent);
                break;
            case R.id.end_buttom_2:
                // Starts another instance of this same screen, whose onCreate replaces the static
                // mContext and mainHandler and sends a new request.
                Intent intent2 = new Intent(mContext, recommendedActivity.class);
                startActivity(intent2);
                break;
            case R.id.end_buttom_3:
                Intent intent3 = new Intent(mContext, memberActivity.class);
                startActivity(intent3);
                break;
            case R.id.top_title_01:
                Intent intent1 = new Intent(mContext, memberActivity.class);
                startActivity(intent1);
                break;
        }
    }



    /**
     * A non-static inner class so it can reach this instance's mDatas, mAdapter and mListView.
     */
    public class MainHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // mDatas is cleared first, so a reply that reaches another copy of this screen
                    // replaces its rows instead of adding them again.
                    content_list_int = content_list.length();
                    mDatas.clear();

                    //生成推荐列表
                    try {
                        // Each entry must have all six keys. A missing key throws, which ends the
                        // loop with the rows added so far left in mDatas, and skips the adapter
                        // refresh and message 1.
                        for(int i=0;i<content_list.length();i++) {
                            JSONObject jsonItem = content_list.getJSONObject(i);
                            String filePath = jsonItem.getString("thumbnail");
                            String content_time = jsonItem.getString("eaddtime");//文章时间
                            String content = jsonItem.getString("content");//文章概要
                            String name = jsonItem.getString("title");//文章标题
                            String address = jsonItem.getString("downloadlink");//下载地址
                            int typeid = jsonItem.getInt("typeid");//文章类别
                            // Every row is built with schedule 0.
                            int schedule = 0;//普通

                            recorder = new Recorder_recommended(typeid,
                                    schedule,
                                    address,
                                    filePath,
                                    content_time,
                                    content,
                                    name);
                            mDatas.add(recorder);

                        }
                        //刷新列表
                        mAdapter.notifyDataSetChanged();
                        //更新图片
                        msg1 = mainHandler.obtainMessage();
                        msg1.what = 1;
                        mainHandler.sendMessage(msg1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    // getChildAt only returns rows currently attached, counted from the first
                    // visible one, and gives null for the rest. With 20 items and 8 rows on
                    // screen, i from 0 to 7 is loaded and i from 8 to 19 is skipped. The child
                    // index i is also used as the index into content_list.
                    for (int i = 0; i < mListView.getCount(); i++) {
                        View view = mListView.getChildAt(i);
                        if (view != null) {
                            try {
                                ImageView list_item_img = (ImageView) view.findViewById(R.id.iv_member_logo);
                                String filePath = content_list.getJSONObject(i).getString("thumbnail");
                                // Picasso fetches each thumbnail asynchronously and scales it to
                                // fit inside 50 by 50 pixels.
                                Picasso.with(mContext).load(filePath).resize(50, 50).centerInside().into(list_item_img);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    //刷新列表
                    mAdapter.notifyDataSetChanged();
                    break;
                case 98:
                    hprogress(0);//开始显示进度条
                    break;
                case 99:
                    hprogress(1);//隐藏进度条
                    break;
                case 100:
                    Intent intentOne = new Intent(mContext, loginActivity.class);
                    startActivity(intentOne);
                    break;
            }
        }
    }

    //数据
    public static class Recorder_recommended {
        String address;
        int schedule;
        int typeid;
        String filePath;
        String content_time;
        String content;
        String name;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getSchedule() {
                return schedule;
        }

        public void setSchedule(int schedule) {
            this.schedule = schedule;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {this.typeid = typeid;}

        public String getContent_Time() {
            return content_time;
        }

        public void setContent_Time(String content_time) {this.content_time = content_time;}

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
         * The argument order (typeid first) differs from the field order; the call in MainHandler
         * case 0 passes values in this order.
         */
        public Recorder_recommended(int typeid, int schedule,String address,String filePath,String content_time,String content, String name) {
            this.schedule = schedule;
            this.address = address;
            this.typeid = typeid;
            this.filePath = filePath;
            this.content_time = content_time;
            this.content = content;
            this.name = name;
        }
    }

}
