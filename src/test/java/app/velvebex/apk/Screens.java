package app.velvebex.apk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.server.Backend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** What the screen tests share: the backend stand-in, waiting for replies, and signing a user up. */
public class Screens {

	/** Starts the backend stand-in on a free port and points the app at it. */
	public static Backend startBackend() {
		Backend backend = Backend.start(0);
		System.setProperty("velvebex.api", backend.apiUrl());
		ConfigInc.wadmin = "";
		return backend;
	}

	/**
	 * Stops the stand-in once no worker thread of the app is still running (a request, an upload),
	 * so that no late reply reaches the next test: the screens' handlers are static and would run it
	 * in that test's setup.
	 */
	public static void stopBackend(Backend backend) {
		long end = System.currentTimeMillis() + 10000;
		while (busy("app.velvebex.apk.") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		backend.stop();
	}

	/** Another thread is running code of the classes whose names start so (a request on its way). */
	public static boolean busy(String classes) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().startsWith(classes)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Points the app at a port where nothing listens, as if the network were down. */
	public static void networkDown() {
		System.setProperty("velvebex.api", "http://127.0.0.1:1/api/");
	}

	/** Runs the main looper until the condition holds (worker threads reply through it). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Moves Robolectric's clock on while waiting: Picasso hands its pictures over after a delay on it. */
	public static void waitForPictures(BooleanSupplier shown) {
		waitFor(() -> {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			return shown.getAsBoolean();
		});
	}

	/**
	 * Makes the user VIP through a VIP order answered as paid: membercentre.php act=add, then act=pay,
	 * the call that the app makes only after WeChat said paid. Test code only.
	 */
	public static void payVip(Backend backend, String wadmin) {
		String order = call(backend, "membercentre.php", "act=add&id=1&wadmin=" + wadmin).optString("ordernumber");
		call(backend, "membercentre.php", "act=pay&ordernumber=" + order + "&wadmin=" + wadmin);
	}

	/** Calls an endpoint the way the app does (GET, raw query) and gives the reply. */
	public static JSONObject call(Backend backend, String function, String query) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + function + "?" + query)
					.openConnection();
			InputStream in = c.getInputStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(body);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user through sms.php and registered.php; gives its wadmin. */
	public static String register(Backend backend, String mobile) {
		call(backend, "sms.php", "mobile=" + mobile);
		return call(backend, "registered.php", "validation=" + backend.smsCode(mobile)
				+ "&passwords=" + mobile + "&typeid=1&gender=1&password=" + mobile + "&mobile=" + mobile
				+ "&contact=" + mobile).optString("wadmin");
	}

	/** Registers a user and keeps its session where the screens read it, as a sign-in does. */
	public static String signIn(Backend backend, String mobile) {
		String wadmin = register(backend, mobile);
		JSONObject login = call(backend, "login.php", "mobile=" + mobile + "&password=" + mobile);
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("user_info", 0).edit().putString("wadmin", login.optString("wadmin"))
				.putString("username", mobile).putString("password", mobile).commit();
		context.getSharedPreferences("user_imfo", 0).edit().putString("user", login.optString("user")).commit();
		context.getSharedPreferences("user_vipadmin", 0).edit().putString("vipadmin", login.optString("vipadmin"))
				.commit();
		ConfigInc.wadmin = login.optString("wadmin");
		return ConfigInc.wadmin;
	}

	/** The texts of the visible TextViews below a view, in screen order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
