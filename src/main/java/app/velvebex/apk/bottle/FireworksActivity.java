/*
 * Full-screen screen that shows who let off the fireworks, from the intent extra receiveusers, and
 * closes when the OK button is tapped. On Lollipop and later the window is set to draw under
 * transparent status and navigation bars before the content is set.
 */
package app.velvebex.apk.bottle;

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
import android.widget.TextView;

import app.velvebex.apk.R;

/**
 * The fireworks gift (18): fireworks go off over the whole screen (layout view firework), with who
 * let them off (extra receiveusers) until firework_ok closes the screen.
 */
public class FireworksActivity extends Activity implements View.OnClickListener {

	static Context mContext;
	private TextView iv_firework_contact;
	private Button firework_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to come before setContentView, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The layout flags let the content extend behind both system bars.
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar colours to take
		// effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fireworks_main);
		// Static, so it always points at the most recently created instance.
		mContext = this;

		iv_firework_contact = (TextView) findViewById(R.id.iv_firework_contact);
		firework_ok = (Button) findViewById(R.id.firework_ok);
		firework_ok.setOnClickListener(this);

		//获取传过来的数据
		Intent intent = getIntent();
		String receiveusers = intent.getStringExtra("receiveusers");
		// Without the extra, the label keeps the text from the layout.
		if (receiveusers != null) {
			iv_firework_contact.setText(receiveusers + "燃放烟花");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the OK button is registered, so any other id falls through and does nothing.
			case R.id.firework_ok:
				finish();
				break;
			default:
				break;
		}
	}
}
