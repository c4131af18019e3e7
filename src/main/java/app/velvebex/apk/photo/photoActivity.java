/*
 * Loads the picture named by the launching intent into an image view once, in onCreate, and
 * finishes when the close button is clicked; no other state is kept.
 */
package app.velvebex.apk.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import app.velvebex.apk.R;

import com.squareup.picasso.Picasso;

/** Shows a chat picture (extra photothumbnail) full screen; id_shutdown closes it. */
public class photoActivity extends Activity implements OnClickListener {
	ImageView id_photo;
	Button id_shutdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		id_photo = (ImageView) findViewById(R.id.id_photo);
		id_shutdown = (Button) findViewById(R.id.id_shutdown);
		id_shutdown.setOnClickListener(this);
		String photothumbnail = getIntent().getStringExtra("photothumbnail");
		// A missing or empty extra leaves the image view as the layout defines it; a failed load
		// shows R.drawable.error instead.
		if (photothumbnail != null && !photothumbnail.equals("")) {
			Picasso.with(this).load(photothumbnail).error(R.drawable.error).into(id_photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_shutdown:
			finish();
			break;
		}
	}
}
