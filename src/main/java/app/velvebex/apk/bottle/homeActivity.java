/*
 * Start screen that wires eight views, the three bottom tabs and five home tiles, to one click
 * handler, which maps each view id to the activity it opens. It also publishes a static
 * MainHandler that other code can post to; message 90 shows a toast saying the bottle was thrown.
 * The home tab is drawn selected as soon as the content is set.
 */
package app.velvebex.apk.bottle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.velvebex.apk.R;
import app.velvebex.apk.diagram.DiagramActivity;
import app.velvebex.apk.list.listActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.member.pairActivity;
import app.velvebex.apk.member.throwbottleActivity;
import app.velvebex.apk.message.messageActivity;

/**
 * The start screen: entries to throw a bottle, pair, draw-and-guess, the rankings and the user
 * search, and the bottom bar with the home tab selected.
 */
public class homeActivity extends Activity implements View.OnClickListener {

	/**
	 * Static and replaced on every onCreate, so senders reach the handler of the newest home
	 * screen. It runs on the main thread because it is created there.
	 */
	public static MainHandler mainHandler;
	static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView; calling it after super.onCreate is
		// still early enough.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		mContext = this;
		mainHandler = new MainHandler();
		int[] clickable = { R.id.end_buttom_1, R.id.end_buttom_2, R.id.end_buttom_3, R.id.home_image_0,
				R.id.home_image_1, R.id.home_image_2, R.id.home_image_3, R.id.home_image_4 };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		// Draws the first tab as the selected one.
		on_end(1);
	}

	public class MainHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored.
			switch (msg.what) {
			case 90:// 瓶子已扔出
				Toast.makeText(mContext, "瓶子已经扔出去了!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	// Highlights the selected bottom tab (1-3) and greys out the others
	public void on_end(int selected) {
		int[] icons = { R.id.end_title_11, R.id.end_title_22, R.id.end_title_33 };
		int[] titles = { R.id.end_title1, R.id.end_title2, R.id.end_title3 };
		int[] on = { R.drawable.end_11, R.drawable.end_22, R.drawable.end_33 };
		int[] off = { R.drawable.end_1, R.drawable.end_2, R.drawable.end_3 };
		for (int i = 0; i < 3; i++) {
			((ImageView) findViewById(icons[i])).setImageResource(selected == i + 1 ? on[i] : off[i]);
			((TextView) findViewById(titles[i]))
					.setTextColor(Color.parseColor(selected == i + 1 ? "#00c7fe" : "#727272"));
		}
	}

	@Override
	public void onClick(View v) {
		// Every registered id either sets a target or returns, so startActivity below always gets
		// a class.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.end_buttom_1:
			// Already on the home tab, so nothing opens.
			return;
		case R.id.end_buttom_2:
			target = messageActivity.class;
			break;
		case R.id.end_buttom_3:
			target = memberActivity.class;
			break;
		case R.id.home_image_0:
			target = throwbottleActivity.class;
			break;
		case R.id.home_image_1:
			target = pairActivity.class;
			break;
		case R.id.home_image_2:
			target = DiagramActivity.class;
			break;
		case R.id.home_image_3:
			target = listActivity.class;
			break;
		case R.id.home_image_4:
			target = filterActivity.class;
			break;
		}
		// There is no finish, so home stays under the screen it opened.
		startActivity(new Intent(mContext, target));
	}
}
