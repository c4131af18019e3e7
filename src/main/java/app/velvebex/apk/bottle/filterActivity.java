/*
 * Search screen: when button1 is tapped, the text in edcontent goes through
 * Stringfilter.sendString and is sent as the extra content to filtershowActivity. The same
 * transparent-bar window setup as the other full-screen screens runs before setContentView, the
 * list and end title bars are hidden, and the bottom tab bar is wired to the home, message and
 * member screens. onCreate calls on_end with 0, so no tab looks selected, since this screen is not
 * one of the three tabs.
 */
package app.velvebex.apk.bottle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.control.Stringfilter;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.message.messageActivity;

/**
 * Search users: the word typed here (nickname or area) goes to filtershowActivity as extra
 * content, which lists the matches from friends.php.
 */
public class filterActivity extends Activity implements View.OnClickListener {
	static Context mContext;
	LinearLayout linearindex;
	EditText edcontent;
	Button button1;
	TextView tv_title, list_title_bg, end_title_bg;
	ImageView top_title_01;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; placing it after super.onCreate is
		// still early enough.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.filter);
		mContext = this;
		list_title_bg = (TextView) findViewById(R.id.list_title_bg);
		end_title_bg = (TextView) findViewById(R.id.end_title_bg);
		list_title_bg.setVisibility(View.GONE);
		end_title_bg.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找人");
		top_title_01 = (ImageView) findViewById(R.id.top_title_01);
		top_title_01.setOnClickListener(this);
		linearindex = (LinearLayout) findViewById(R.id.linearindex);
		edcontent = (EditText) findViewById(R.id.edcontent);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		findViewById(R.id.end_buttom_1).setOnClickListener(this);
		findViewById(R.id.end_buttom_2).setOnClickListener(this);
		findViewById(R.id.end_buttom_3).setOnClickListener(this);
		on_end(0);
	}

	/** The bottom tab whose number (1 to 3) equals e is blue, the others grey. */
	public void on_end(int e) {
		// The four arrays are parallel: index i holds tab i + 1's icon view, title view, selected
		// picture and plain picture. For example, e = 2 colours index 1 blue with end_22, and e =
		// 0 matches no tab.
		int[] icons = { R.id.end_title_11, R.id.end_title_22, R.id.end_title_33 };
		int[] titles = { R.id.end_title1, R.id.end_title2, R.id.end_title3 };
		int[] on = { R.drawable.end_11, R.drawable.end_22, R.drawable.end_33 };
		int[] off = { R.drawable.end_1, R.drawable.end_2, R.drawable.end_3 };
		for (int i = 0; i < 3; i++) {
			((ImageView) findViewById(icons[i])).setImageResource(e == i + 1 ? on[i] : off[i]);
			((TextView) findViewById(titles[i])).setTextColor(Color.parseColor(e == i + 1 ? "#00c7fe" : "#727272"));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.button1:
			// Spaces and line breaks go from the word.
			intent = new Intent(mContext, filtershowActivity.class);
			// Each tap starts a new results screen and leaves this one open underneath it.
			intent.putExtra("content", Stringfilter.sendString(edcontent.getText().toString()));
			startActivity(intent);
			break;
		case R.id.top_title_01:
			// The top-left icon acts as back.
			finish();
			break;
		case R.id.end_buttom_1:
			// The tab buttons start their screens without finishing this one, so the search screen
			// stays on the back stack.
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
		}
	}
}
