/*
 * Shows a paged photo list split across two columns, with top tabs, a bottom tab bar and links to
 * other screens. On start, and each time the scroll view is released at its bottom, a message 4 to
 * mainHandler runs init. init fetches a page of photo.php on a background thread into the static
 * jsomcontent. dataHandler then parses the reply and, when the error field is nonzero, asks
 * mainHandler (message 0) to share the items out between mDatas1 and mDatas2, refresh both
 * adapters and then (message 1) load the visible thumbnails with Picasso. Messages 98 and 99 show
 * and hide the loading animation around each request, and init_da sends a delete request whose
 * reply reloads the current page through message 3.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import app.velvebex.apk.message.dynamicActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class idphotoActivity extends Activity implements View.OnClickListener{
       /**
        * Starts at 5 and is overwritten in mainHandler case 0 with the number of items in the last
        * page received.
        */
       private static int content_list_int=5;//This list quantity
       /**
        * The static dataHandler posts to this instance, so it must be set in onCreate before any
        * request can finish.
        */
       public  static MainHandler mainHandler;//Handle
       /**
        * Shared by every sender, including the background threads; each sender obtains a new
        * message into it just before sending.
        */
       private static Message msg1;
       private static String url_post;//Interface URL address
       /**
        * Set by dataHandler case 0 from the reply's content array and read by mainHandler case 0
        * when the next message arrives.
        */
       private static JSONArray content_list;//item list array Data
       /**
        * Written by the threads in init and init_da and read by dataHandler; each thread sends its
        * message only after the write.
        */
       private static String jsomcontent;//Response body of the HTTP request
       static Context mContext;
       private static GetDateFromHttp getDateFromHttp;
       private AnimationDrawable animationDrawable;
       private LinearLayout progress,dynamic_top_1,dynamic_top_2,dynamic_top_3;
       private LinearLayout end_buttom_1,end_buttom_2,end_buttom_3;
       private TextView tv_top_title1,tv_top_title2;
       private ArrayAdapter<Recorder_idp> mAdapter1,mAdapter2;
       private ListView mListView1,mListView2;
       /**
        * Left column: even-indexed items of each page go here and odd ones go into mDatas2. init
        * replaces both with new lists when it loads page 1.
        */
       private List<Recorder_idp> mDatas1 =new ArrayList<Recorder_idp>();
       private List<Recorder_idp> mDatas2 =new ArrayList<Recorder_idp>();
       ImageView top_title_01;//The left button
       TextView list_title_bg,end_title_bg;
       Recorder_idp recorder;//the list items of data array template
       ScrollView scrollView_list;
	   TextView tv_title;
       /**
        * Filled in onCreate from preferences or ConfigInc, then appended to every request URL.
        */
       String wadmin="";
       /**
        * Sent by init_da as the id of the item to delete.
        */
       String bottleid = "0";
       /**
        * Raised by one each time the list is released at its bottom, and sent as the page number.
        */
       int pagination = 1;//Page:default first page
       //Sets up transparent system bars on API 21+ and loads the first page
       @SuppressLint({ "NewApi", "InlinedApi" })
       @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);//Load the parent class
           // requestFeature has to run before setContentView below, because the window rejects
           // feature requests once content has been added.
           getWindow().requestFeature(Window.FEATURE_NO_TITLE);// hold the title bar, without waiting
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
           Window window = this.getWindow();
           // Clear Translucency
           window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
           //Lay the content out behind the status and navigation bars
           window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
           // Required for the setStatusBarColor and setNavigationBarColor calls below to take
           // effect.
           window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
           window.setStatusBarColor(Color.TRANSPARENT);
           window.setNavigationBarColor(Color.TRANSPARENT);
    }
           setContentView(R.layout.idphoto);
           // The static handlers and the item listeners use this for toasts, Picasso and intents.
           this.mContext=this;
           mainHandler = new MainHandler();
           scrollView_list = (ScrollView) findViewById(R.id.scrollView_list);//list tree
           list_title_bg= (TextView) findViewById(R.id.list_title_bg);
           end_title_bg= (TextView) findViewById(R.id.end_title_bg);
           
           //Show the spacers only when there is a virtual navigation bar
           if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
               end_title_bg.setVisibility(View.VISIBLE);
               list_title_bg.setVisibility(View.VISIBLE);
       }
           else {
               end_title_bg.setVisibility(View.GONE);
               list_title_bg.setVisibility(View.GONE);
       }
       
           
           //Title, the top menu
           tv_top_title1=(TextView) findViewById(R.id.tv_top_title1);
           tv_top_title2=(TextView) findViewById(R.id.tv_top_title2);
           tv_top_title1.setOnClickListener(this);
           tv_top_title2.setOnClickListener(this);
           //Stored user information
           SharedPreferences user_info = getSharedPreferences("user_info",
        MODE_PRIVATE);
           //The logged-in user, or the default one
           String wadmins= user_info.getString("wadmin", "");
           // A missing or empty stored value falls back to ConfigInc.wadmin.
           if(wadmins.equals(""))
        	 {wadmin=ConfigInc.wadmin;}
           else
        	 {wadmin=wadmins;}
           
           
           
           
           
           mListView1 = (ListView) findViewById(R.id.id_listview1);
           mListView2 = (ListView) findViewById(R.id.id_listview2);
           top_title_01=(ImageView) findViewById(R.id.top_title_01);
   	    	Bitmap bm=BitmapFactory.decodeResource(getResources(),R.drawable.returnbg);     
	        	top_title_01.setImageBitmap(bm);
           top_title_01.setOnClickListener(this);

           //foot
           end_buttom_1 = (LinearLayout) findViewById(R.id.end_buttom_1);
           end_buttom_2 = (LinearLayout) findViewById(R.id.end_buttom_2);
           end_buttom_3 = (LinearLayout) findViewById(R.id.end_buttom_3);
           //foot the click event
           end_buttom_1.setOnClickListener(this);
           end_buttom_2.setOnClickListener(this);
           end_buttom_3.setOnClickListener(this);
           //No bottom tab highlighted
           on_end(0);
           // Paging recovery
           pagination = 1;
           //loading...      
   	    	msg1=mainHandler.obtainMessage();
   	    	msg1.what=4;
   	    	mainHandler.sendMessage(msg1);
           setListViewAdapter();//preparation of paging
           on_end_top(2); //Highlight the second top tab
       }
       //Determine whether the bottom of mobile phones Virtual buttons
       public boolean checkDeviceHasNavigationBar() {  
        // Starts from the framework's config_showNavigationBar resource, then lets the
        // qemu.hw.mainkeys system property override it. A value of "1" makes the result false, "0"
        // makes it true, and any other value keeps the resource value.
        boolean hasNavigationBar = false;  
        Resources rs = getResources();  
        // getIdentifier returns 0 when the resource does not exist, which leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
        if (id > 0) {  
         hasNavigationBar = rs.getBoolean(id);  
        }  
        try {  
         // SystemProperties is reached by reflection; any failure is caught below and the
         // resource-based value is returned.
         Class systemPropertiesClass = Class.forName("android.os.SystemProperties");  
         Method m = systemPropertiesClass.getMethod("get", String.class);  
         String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");  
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
        * Builds a fresh idphotoAdapter around the current mDatas1 and mDatas2 and attaches the
        * click and scroll listeners. It runs again on every case-4 message, so after init replaces
        * the lists for page 1, the new adapters point at the new lists.
        */
       private void setListViewAdapter() {
              //Set the Adapter ListView1
              mAdapter1 = new idphotoAdapter(mContext, mDatas1);
              mListView1.setAdapter(mAdapter1);

              //Open the user's details when an item is clicked

              mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                     @Override
                     public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
            	   		 // position indexes this column's own list, so the left column reads
            	   		 // mDatas1 and the right column reads mDatas2.
            	   		 String receiveusers=mDatas1.get(position).user;
            	   		 Intent intent = new Intent(idphotoActivity.mContext, userdetailsActivity.class);  
            	   		 // Passes the item's id (stored in user) as wadminused; cwtid is always 4
            	   		 // when opened from this screen.
            	   		 intent.putExtra("wadminused", receiveusers);  
            	   		intent.putExtra("cwtid", "4");  
            	   		 idphotoActivity.this.startActivity(intent);
            	   		 

              }
               });
               //Set the Adapter ListView2
              mAdapter2 = new idphotoAdapter(mContext, mDatas2);
              mListView2.setAdapter(mAdapter2);

              //Open the user's details when an item is clicked

              mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                     @Override
                     public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
	            	   		 // Same as the left column, but reads the row from mDatas2.
	            	   		 String receiveusers=mDatas2.get(position).user;
	            	   		 Intent intent = new Intent(idphotoActivity.mContext, userdetailsActivity.class);  
	            	   		 intent.putExtra("wadminused", receiveusers);  
	            	   		intent.putExtra("cwtid", "4");  
	            	   		 idphotoActivity.this.startActivity(intent);
	            	   		 

              }
          });
			scrollView_list.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// The check runs only when the finger lifts. The bottom is showing when the
					// content height is at or below scrollY plus the visible height. For example,
					// content 2000, view 1200 and scrollY 800 give 2000 <= 2000, which requests
					// the next page.
					case MotionEvent.ACTION_UP:
						// After rolling
						if (scrollView_list.getChildAt(0).getMeasuredHeight() <= scrollView_list
								.getScrollY() + scrollView_list.getHeight()) {
							// reach to the bottom
							Log.e("内容", "更多" + pagination);

							// Every qualifying release asks for another page, whether or not a
							// request is still running.
							pagination++;
							msg1=mainHandler.obtainMessage();
							msg1.what=4;
							mainHandler.sendMessage(msg1);

						}
						break;
					}
					// Returning false leaves the touch to ScrollView, so scrolling still works.
					return false;
				}
			});


}
/**
 * Index 0 shows the progress bar and starts its frame animation; any other index hides the bar and
 * stops the animation. The drawable is looked up on each call, so animationIV in the layout must
 * hold an AnimationDrawable.
 */
public void hprogress(int index) {
        ImageView animationIV=(ImageView)findViewById(R.id.animationIV);

      progress=(LinearLayout)findViewById(R.id.progress);
     animationDrawable = (AnimationDrawable) animationIV.getDrawable();
         if(index == 0){
                 //Play animation
                 progress.setVisibility(View.VISIBLE);
                 animationDrawable.start();
         }else{
                 //Stop animation
                 progress.setVisibility(View.GONE);
                 animationDrawable.stop();
         }
         
 }
 public void init(int pagination){
 // For page 1, both column lists are replaced before the request, so the results start from empty
 // lists. Later pages append to the existing lists. The network call runs on a new thread and
 // hands off to dataHandler with message 0.
 if(pagination==1){
 //Preparing data...
         mDatas1 =new ArrayList<Recorder_idp>();
         mDatas2 =new ArrayList<Recorder_idp>();
 }
         new Thread(new Runnable() {
                 public void run() {
             //Show the loading animation
                         msg1=mainHandler.obtainMessage();
                         // 98 makes mainHandler show the loading animation, because views can't be
                         // touched from this thread.
                         msg1.what=98;
                         mainHandler.sendMessage(msg1);

                         // For page 2, the URL is the createURL result followed by
                         // &act=index&tid=0&wadmin=, the user, and &pagination=2.
                         url_post=InterfaceValues.createURL("photo.php");
     		            url_post+="&act="+"index";
     		            url_post+="&tid="+"0";
     		           url_post+="&wadmin="+wadmin;
     		           url_post+="&pagination="+pagination;
     		          // A blocking call, which is why it runs on this thread. The reply is left in
     		          // the static jsomcontent for dataHandler to read.
     		          jsomcontent=HttpGetPost.HttpGetShow(url_post);
                     dataHandler.sendEmptyMessage(0);
         }
         }).start();
 }
 
 /**
  * Follows the same pattern as init, but calls bottle_delete.php with bottleid and wadmin; its
  * reply arrives in dataHandler as message 3.
  */
 public void init_da(){

  new Thread(new Runnable() {

          public void run() {
           //Show the loading animation

                  msg1=mainHandler.obtainMessage();
                  msg1.what=98;
                  mainHandler.sendMessage(msg1);

                  url_post=InterfaceValues.createURL("bottle_delete.php");
 		            url_post+="&bottleid="+bottleid;
 		           url_post+="&wadmin="+wadmin;
 		          jsomcontent=HttpGetPost.HttpGetShow(url_post);

              dataHandler.sendEmptyMessage(3);

            }
      }).start();

 }

//Handles the server responses on the main thread
private static Handler dataHandler = new Handler() {
@SuppressLint("HandlerLeak")
public void handleMessage(Message msg) {
         switch (msg.what) {
           case 0: 
                 //Loading success
                 msg1=mainHandler.obtainMessage();
                 // Sending 99 before parsing means the animation stops whether parsing succeeds or
                 // fails.
                 msg1.what=99;
                 mainHandler.sendMessage(msg1);
                 try
                 {JSONObject jsonObj;

                 try {  
                         jsonObj = new JSONObject(jsomcontent);
                        // optInt yields 0 when the field is missing or not a number, which leads
                        // to the toast branch.
                        int cerror=jsonObj.optInt("error");//0 if the data could not be read, otherwise there is data
                         String cmsg=jsonObj.optString("msg");//Response Information   
                         // getJSONArray throws when content is missing; the exception is only
                         // printed, and the lists are not updated.
                         content_list=jsonObj.getJSONArray("content");//obtain content list json array data

      	   
//error
                         if(cerror==0){
                                 // Shows the server's msg instead of updating the lists.
                                 Toast.makeText(idphotoActivity.mContext, cmsg, Toast.LENGTH_SHORT).show();
                         }else{
                                 //Data initialization successful
                                 msg1=mainHandler.obtainMessage();
                                 // A nonzero error passes the parsed content_list to mainHandler
                                 // case 0.
                                 msg1.what=0;
                                 mainHandler.sendMessage(msg1);
                                 
                 }}catch (JSONException e) { 
                         e.printStackTrace();  
                 }

                         }
                  catch(Exception e){

                   }

                 break; 
           case 3:
                 //Loading success
                 msg1=mainHandler.obtainMessage();
                 msg1.what=99;
                 mainHandler.sendMessage(msg1);
                 JSONObject jsonObj;
                 try
                 {
                         try {  
                         jsonObj = new JSONObject(jsomcontent);
                        // The error value is read but not used: the message is shown and the list
                        // is reloaded whatever the value is.
                        jsonObj.optInt("error");
                         String cmsg=jsonObj.optString("msg");//Response Information   

      	   
                         Toast.makeText(idphotoActivity.mContext, cmsg, Toast.LENGTH_SHORT).show();
                    //Reload the list
                    msg1=mainHandler.obtainMessage();
                    // mainHandler case 3 calls init again with the current page.
                    msg1.what=3;
                    mainHandler.sendMessage(msg1);
                         }
                         catch(JSONException e)
                         {
                                e.printStackTrace();  
                         }
                         
                 }
                  catch(Exception e){

                   }

                 break; 
          case 5:
                 //Refresh 
                 dataHandler.sendEmptyMessage(12);
                
                 break;
         }
 }
};


 /**
  * Runs on the main thread and performs the UI work for each message code. 0 fills the columns, 1
  * loads images, 3 reloads, 4 refreshes and loads, and 98 and 99 toggle the loading animation.
  */
 public class MainHandler extends Handler {
         @SuppressLint("NewApi")
        @Override
         public void handleMessage(Message msg) {
                 switch (msg.what) {
                
     	    	case 0: 
                     try {  
//Set the quantity list
     	    	 content_list_int=content_list.length();
                 int i = 0;
                         // Items alternate between the columns by index. A page of 5 puts items 0,
                         // 2 and 4 in mDatas1 and items 1 and 3 in mDatas2. Items are appended, so
                         // the pages accumulate.
                         for (i = 0; i < content_list.length(); i++) {  
                             JSONObject item = content_list.getJSONObject(i); 
                             // getString and getInt throw on a missing key, which stops the rest
                             // of the page; items already added stay in the lists.
                             String filePath=item.getString("photothumbnail");//File path
                             String content_time="",content="";
                             // The like value goes into typeid, contact goes into name and id goes
                             // into user; the three text fields are left empty.
                             int typeid=item.getInt("like");
                             String name=item.getString("contact");
                             String user=item.getString("id");
                             String answer="";
                             if(i%2==0)//List 1
                             {//Set the value of the object 1 list
                                recorder =new Recorder_idp(typeid,filePath,content_time,content,name,user,answer);  
                                mDatas1.add(recorder);
                                }
                              else{//List 2
                              //Set the value of the object 2 list
                                  recorder =new Recorder_idp(typeid,filePath,content_time,content,name,user,answer); 
                                   mDatas2.add(recorder);
                             }
                         }
                         // Update the list data
                         mAdapter1.notifyDataSetChanged();
                         // Image loading is then queued as message 1 instead of running here.
                         mAdapter2.notifyDataSetChanged();
                         //The list data is set successfully, updating the list of pictures
                        msg1=mainHandler.obtainMessage();msg1.what=1;mainHandler.sendMessage(msg1);

                     } catch (JSONException e) {
                         e.printStackTrace();  
                 } break;
     	    	 
     	    	case 1: 
     	    		  // Walks the ListView's child rows. getChildAt returns null where no row
     	    		  // exists, so those positions are skipped.
     	    		  for( int i=0;i<=mDatas1.size();i++) {
                  		 View view = mListView1.getChildAt(i);
                              if(view!=null){
                              RoundImageView list_item_img=(RoundImageView) view.findViewById(R.id.list_item_img);//The container
                              // The image URL comes from the row's tag, so every row must have a
                              // tag set or toString fails.
                              String filePath=list_item_img.getTag().toString();//Image URL
                              if(!filePath.equals(""))
                              {Picasso.with(mContext)
                              		.load(filePath).resize(640, 840).centerInside().placeholder(R.drawable.member_03_list).error(R.drawable.member_03_list)
                              		.into(list_item_img); }
                      }
                      }
                      for( int j=0;j<=mDatas2.size();j++) {
                  		 View view = mListView2.getChildAt(j);
                              if(view!=null){
                              RoundImageView list_item_img=(RoundImageView) view.findViewById(R.id.list_item_img);//The container
                              String filePath=list_item_img.getTag().toString();//Image URL

                              if(!filePath.equals(""))
                              {Picasso.with(mContext)
                              		.load(filePath).resize(640, 640).centerInside()
                              		.into(list_item_img); }
                      }
                      }
     	    		  mAdapter1.notifyDataSetChanged();
                      mAdapter2.notifyDataSetChanged();
                      break;
                  //Reload after a deletion
     	    	case 3:

                     //Load data
                     init(pagination);
                     

                      

                         
                     
                     break;
                 case 4:
                 //Refresh the lists on the first page
                 if(pagination==1){
                     // Runs before init, so on page 1 it notifies the adapters that are still
                     // bound to the old lists. init then replaces the lists, and
                     // setListViewAdapter binds new adapters to them.
                     int count = mDatas1.size();
                     if(count>0){
                             mAdapter1.notifyDataSetChanged();
                     }
                     int count2 = mDatas2.size();
                     if(count2>0){
                             mAdapter2.notifyDataSetChanged();
                     }
                 }
             //Load data
                 init(pagination);
             //Prepare the list data
            setListViewAdapter();
                     

                      

                         
                     
                     break;
                  case 98:
                 //Loading loading effects show
                  hprogress(0);
                     
                     break;
                     
                  case 99:
                 //Loading effects to stop loading
                  hprogress(1);
                     
                     break;
                
                    

                 default:
                     break;
                 }
         }
 }
 
 /*Bottom background
          *
          *
          */
 public void on_end(int index)
 {
         // An index of 1 to 3 gives that tab the highlighted icon and #00c7fe text, and the other
         // tabs get the grey #727272 look. Any other index leaves all three grey.
         ImageView end_title_11=(ImageView) findViewById(R.id.end_title_11);//First tab icon
         TextView end_title1=(TextView) findViewById(R.id.end_title1);//First tab heading
         ImageView end_title_22=(ImageView) findViewById(R.id.end_title_22);//Second tab icon
         TextView end_title2=(TextView) findViewById(R.id.end_title2);//Second tab heading
         ImageView end_title_33=(ImageView) findViewById(R.id.end_title_33);//Third tab icon
         TextView end_title3=(TextView) findViewById(R.id.end_title3);//Third tab heading
         if(index==1)//first tab
         {
                 end_title_11.setImageResource(R.drawable.end_11);
                 end_title1.setTextColor(Color.parseColor("#00c7fe"));
         }else
         {
                 end_title_11.setImageResource(R.drawable.end_1);
                 end_title1.setTextColor(Color.parseColor("#727272"));
         }
         if(index==2)//second tab
         {
                 end_title_22.setImageResource(R.drawable.end_22);
                 end_title2.setTextColor(Color.parseColor("#00c7fe"));
         }else
         {
                 end_title_22.setImageResource(R.drawable.end_2);
                 end_title2.setTextColor(Color.parseColor("#727272"));
         }

         if(index==3)//third tab
         {
                 end_title_33.setImageResource(R.drawable.end_33);
                 end_title3.setTextColor(Color.parseColor("#00c7fe"));
         }else
         {
                 end_title_33.setImageResource(R.drawable.end_3);
                 end_title3.setTextColor(Color.parseColor("#727272"));
         }
 }
/*Top background
 *
 */
 public void on_end_top(int index)
 {       
      // An index of 1 or 2 gives that tab the count_white background with #00c7fe text; the other
      // tab gets count_white_ok with white text.
      if(index==1)//first top tab
         {
                 tv_top_title1.setBackgroundResource(R.drawable.count_white);
                 tv_top_title1.setTextColor(Color.parseColor("#00c7fe"));
         }else
         {
                 tv_top_title1.setBackgroundResource(R.drawable.count_white_ok);
                 tv_top_title1.setTextColor(Color.parseColor("#ffffff"));
         }
         if(index==2)//second top tab
         {
                 tv_top_title2.setBackgroundResource(R.drawable.count_white);
                 tv_top_title2.setTextColor(Color.parseColor("#00c7fe"));
         }else
         {
                 tv_top_title2.setBackgroundResource(R.drawable.count_white_ok);
                 tv_top_title2.setTextColor(Color.parseColor("#ffffff"));
         }
 }
 /*
  * The tab button click event
  *
  */
 public void onClick(View v) {
         switch (v.getId()) {

         case R.id.end_buttom_1:
         {
         // Each bottom tab starts its screen without finishing this one.
         Intent intent = new Intent(mContext, homeActivity.class);
         startActivity(intent);
         }
         break;
         case R.id.end_buttom_2:
         {
         Intent intent = new Intent(mContext, dynamicActivity.class);
         startActivity(intent);
         }
         break;
         case R.id.end_buttom_3:
         {
         Intent intent = new Intent(mContext, memberActivity.class);
         startActivity(intent);
         }
         break;//Mine button
         
         case R.id.top_title_01:
         {
         // The back button returns to listActivity and finishes this screen so it leaves the back
         // stack. The transition is set before startActivity.
         Intent intent = new Intent(mContext, listActivity.class);
         overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
         startActivity(intent);
         finish();
         
         }
         break;//return buttons
         
           //Top tabs
         case R.id.tv_top_title1:
         {
         Intent intent = new Intent(mContext, listActivity.class);
         startActivity(intent);
         }
         break;
         case R.id.tv_top_title2:
         {
         // Tapping this screen's own top tab starts another instance of it.
         Intent intent = new Intent(mContext, idphotoActivity.class);
         startActivity(intent);
          }
         break;
         }
 }

@Override
public void onPause() {
// The lifecycle overrides only pass through to the superclass.
super.onPause();
}
@Override
public void onResume() {
super.onResume();
}
@Override
public void onRestart() {
super.onRestart();
}
//Data of one list item
public static class Recorder_idp {
/**
 * Holds one list row. This screen puts the thumbnail URL in filePath, the like value in typeid,
 * contact in name and id in user, and passes empty strings for content_time, content and answer.
 */
String filePath;
String content_time;
String content;
String name;
String user;
int typeid;
String answer;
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
 * The arguments come in a different order from the fields: typeid first, then filePath.
 */
public Recorder_idp(int typeid,String filePath,String content_time,String content,String name,String user,String answer) {
        this.filePath = filePath;
        this.content_time = content_time;
        this.content = content;
        this.name = name;
        this.user=user;
        this.typeid=typeid;
        this.answer=answer;
}
}
}
