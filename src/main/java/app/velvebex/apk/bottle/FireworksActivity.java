package app.velvebex.apk.bottle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class FireworksActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
