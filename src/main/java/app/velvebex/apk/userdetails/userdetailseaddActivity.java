package app.velvebex.apk.userdetails;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class userdetailseaddActivity extends Activity {
	public static MainHandler mainHandler;

	public class MainHandler extends Handler {
		public void handleMessage(Message msg) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
