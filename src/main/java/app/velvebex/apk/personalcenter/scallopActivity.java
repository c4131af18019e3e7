package app.velvebex.apk.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class scallopActivity extends Activity {
	public static MainHandler mainHandler;

	public class MainHandler extends Handler {
		public void handleMessage(Message msg) {
		}
	}

	public static class Recorder_scallop {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
