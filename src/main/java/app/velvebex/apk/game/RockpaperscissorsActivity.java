/*
 * Lets the player pick one of three rock-paper-scissors images. Each tap maps to a choice of 1 to
 * 3, and endAnimation hands it to AudioActivity. As on the other screens, the window is made edge
 * to edge before super.onCreate and setContentView.
 */
package app.velvebex.apk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;

public class RockpaperscissorsActivity  extends Activity implements OnClickListener {
	Context mContext;
	private ImageView index_audiogame_rock_1, index_audiogame_rock_2,index_audiogame_rock_3;
	 /**
	  * Reassigned on every endAnimation call; it holds only the most recent launch intent.
	  */
	 Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must precede setContentView, which is why it runs before super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏和导航栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// Window 需要设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志, 才能调用 setStatusBarColor 来设置状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
 			// 设置透明状态栏和导航栏
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rockpaperscissors_main);
		
		mContext = this;

		// All three images share this activity's onClick, which tells them apart by view id.
		index_audiogame_rock_1 = (ImageView) findViewById(R.id.index_audiogame_rock_1);
		index_audiogame_rock_1.setOnClickListener(this);
		index_audiogame_rock_2 = (ImageView) findViewById(R.id.index_audiogame_rock_2);
		index_audiogame_rock_2.setOnClickListener(this);
		index_audiogame_rock_3 = (ImageView) findViewById(R.id.index_audiogame_rock_3);
		index_audiogame_rock_3.setOnClickListener(this);
		
	}

	

	@Override
	public void onClick(View v) {
		// Image 1, 2 or 3 becomes choice 1, 2 or 3; any other id falls through without effect.
		switch (v.getId()) {
		case R.id.index_audiogame_rock_1:
			endAnimation(1);   
			break;
		 
		case R.id.index_audiogame_rock_2:
			endAnimation(2);
			break;
		case R.id.index_audiogame_rock_3:
			endAnimation(3);
			break;
		}
	}


	/**
	 * choice is the tapped option 1–3. It goes out as the string extra
	 * "ntypeid" with tid "3" and typeid "2", the same typeid the rock-paper-scissors tile sends.
	 * finish() keeps this screen off the back stack.
	 */
	private void endAnimation(int choice) {
		 intent = new Intent(mContext,AudioActivity.class);
		   intent.putExtra("tid", "3");
		   intent.putExtra("ntypeid", ""+choice);
		   intent.putExtra("typeid", "2");
		   startActivity(intent);
		   finish();  
		 
	}
	

}
