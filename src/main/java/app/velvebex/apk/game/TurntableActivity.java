/*
 * Lucky-wheel game screen. One tap on the start button picks a number from 1 to 10, spins the
 * wheel image over three seconds to that number's sector, then opens AudioActivity with the number
 * and closes itself. On Lollipop and later the window draws under transparent system bars, set up
 * before the content.
 */
package app.velvebex.apk.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import android.widget.Button;
import android.widget.ImageView;

import app.velvebex.apk.R;
import app.velvebex.apk.audio.AudioActivity;

import java.util.Random;

public class TurntableActivity extends Activity implements OnClickListener {
	static Context mContext;
	private ImageView id_lucky_turntable;
	private Button id_start_btn;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏和导航栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置透明状态栏和导航栏
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turntable_main);
		mContext = this;

		id_lucky_turntable = (ImageView) findViewById(R.id.id_lucky_turntable);
		id_start_btn = (Button) findViewById(R.id.id_start_btn);
		id_start_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_start_btn:
			// Disabled so a second tap cannot start another spin. It is never re-enabled because
			// the screen finishes after the spin.
			id_start_btn.setEnabled(false);
			// The result 1–10 is drawn first; the wheel turns three times and stops on its sector
			// (36° each), then the result goes back to the chat.
			final int randomInt = new Random().nextInt(10) + 1;
			// Ends at 1080° minus 36° per step from 1: 1 stops at 1080° and 3 at 1008°, so every
			// result lies between 756° and 1080°, reached from 0 over 3000 ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(id_lucky_turntable, "rotation", 0f, 3 * 360f - (randomInt - 1) * 36f).setDuration(3000);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The result is sent only once the wheel has stopped.
					endAnimation(randomInt);
				}
			});
			animator.start();
			break;
		}
	}

	/**
	 * Same as RockpaperscissorsActivity: tid "3" with the result as "ntypeid", and typeid "1", the
	 * typeid the turntable tile sends.
	 */
	private void endAnimation(int randomInt) {
		intent = new Intent(mContext, AudioActivity.class);
		intent.putExtra("tid", "3");
		intent.putExtra("ntypeid", "" + randomInt);
		intent.putExtra("typeid", "1");
		startActivity(intent);
		// Finished so that going back from the chat does not return to the spun wheel.
		finish();
	}
}
