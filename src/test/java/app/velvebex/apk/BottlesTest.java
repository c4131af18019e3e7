/*
 * Robolectric tests for the draw-and-guess screen, the throw and pair screens, and the lists of a
 * user's thrown and deleted bottles, each run against a backend that is started before every test
 * and stopped after it. A test signs a user in through the backend, or stays signed out, and opens
 * a screen the way its caller would. It then clicks views or sends synthetic touches, and checks
 * toasts, the next started activity and the backend's own JSON replies. throwBottle and the
 * bottle_delete calls put rows into the backend directly, so the list screens have data to show.
 * rows waits until a list's adapter, its drawn children and the tags on the delete icons all
 * agree.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.diagram.DiagramActivity;
import app.velvebex.apk.member.pairActivity;
import app.velvebex.apk.member.throwbottleActivity;
import app.velvebex.apk.message.dynamicActivity;
import app.velvebex.apk.message.dynamicaActivity;
import app.velvebex.apk.message.dynamicbActivity;
import app.velvebex.server.Backend;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The draw-and-guess bottle, the throw and pair screens, my bottles (thrown, deleted). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottlesTest {

	/**
	 * Replaced for every test; start and stop come in pairs, so no backend is kept from one test
	 * to the next.
	 */
	private Backend backend;

	@Before
	public void start() {
		backend = Screens.startBackend();
	}

	@After
	public void stop() {
		Screens.stopBackend(backend);
	}

	/**
	 * Builds the draw screen from the intent that home records when its third entry is clicked, so
	 * the screen gets the same extras a real tap would give it.
	 */
	private DiagramActivity openDiagram() {
		// as the launcher would: home first, so that its mainHandler exists
		Activity home = Robolectric.buildActivity(homeActivity.class).setup().get();
		home.findViewById(R.id.home_image_2).performClick();
		return Robolectric.buildActivity(DiagramActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Sends one horizontal drag at height y: down at x0, a single move to x1, then up at x1, with
	 * event times of 0, 10 and 20 ms. With x0=40, x1=160 and y=60, the line passes through (100,
	 * 60), which is the pixel the tests read.
	 */
	private static void stroke(View v, float x0, float x1, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y, 0));
	}

	@Test
	public void drawingWithTheWordIsThrownAndHomeSaysItIsOut() throws Exception {
		String wadmin = Screens.signIn(backend, "13800000501");
		DiagramActivity diagram = openDiagram();
		TextView word = diagram.findViewById(R.id.diagram_title);
		diagram.findViewById(R.id.diagram_button_end).performClick();
		// The word is read only once it is visible, that is, after the request started by the end
		// button has answered.
		Screens.waitFor(() -> word.getVisibility() == View.VISIBLE);
		// Removes the label prefix so that answer holds just the word, which is then compared with
		// the backend's answer field.
		String answer = word.getText().toString().replace("题目:", "");

		diagram.findViewById(R.id.diagram_button_1).performClick(); // red
		ImageView iv = diagram.findViewById(R.id.iv);
		stroke(iv, 40, 160, 60);
		// An identity image matrix means view and bitmap coordinates match, so the touch at (100,
		// 60) is also the bitmap pixel checked next.
		assertTrue(iv.getImageMatrix().isIdentity());
		assertEquals(Color.RED, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(100, 60));

		diagram.findViewById(R.id.top_diagram).performClick();
		// The test waits for the screen to finish before it reads the toast and the home intent
		// the screen leaves behind.
		Screens.waitFor(diagram::isFinishing);
		assertEquals("瓶子已经扔出去了!", ShadowToast.getTextOfLatestToast());
		assertEquals(homeActivity.class.getName(),
				shadowOf(diagram).getNextStartedActivity().getComponent().getClassName());

		// fdelete=0 lists bottles that are not deleted; exactly one must exist, because this user
		// threw only this one.
		JSONArray thrown = Screens.call(backend, "bottle.php", "act=index&fdelete=0&wadmin=" + wadmin)
				.getJSONArray("content");
		assertEquals(1, thrown.length());
		assertEquals(answer, thrown.getJSONObject(0).getString("answer"));
		// The bottle's content field is the URL of the uploaded picture; the test fetches it over
		// the network and decodes it.
		InputStream in = new URL(thrown.getJSONObject(0).getString("content")).openStream();
		Bitmap uploaded = BitmapFactory.decodeStream(in);
		in.close();
		// Uses colour ranges instead of exact values: the pixel on the line at (100, 60) must be
		// mostly red, and (100, 200), well below the line, must be near white.
		int stroke = uploaded.getPixel(100, 60), paper = uploaded.getPixel(100, 200);
		assertTrue(Color.red(stroke) > 200 && Color.green(stroke) < 60 && Color.blue(stroke) < 60);
		assertTrue(Color.red(paper) > 240 && Color.green(paper) > 240 && Color.blue(paper) > 240);
	}

	@Test
	public void drawingOfASignedOutUserIsRefusedAndStays() {
		DiagramActivity diagram = openDiagram();
		diagram.findViewById(R.id.diagram_button_1).performClick(); // red
		ImageView iv = diagram.findViewById(R.id.iv);
		stroke(iv, 40, 160, 60);
		diagram.findViewById(R.id.top_diagram).performClick();
		Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(diagram.isFinishing());
		assertNull(shadowOf(diagram).getNextStartedActivity());
		// the fresh page draws in the colour still marked
		stroke(iv, 40, 160, 60);
		// The red button still shows its check mark, and the new stroke is red again.
		assertEquals("√", ((TextView) diagram.findViewById(R.id.diagram_button_1)).getText().toString());
		assertEquals(Color.RED, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(100, 60));
	}

	@Test
	public void failedRequestsCloseTheOverlayAndSaySo() {
		DiagramActivity diagram = openDiagram();
		// The network is taken down before any request, so both the word request and the upload
		// fail.
		Screens.networkDown();
		View overlay = diagram.findViewById(R.id.progress);
		diagram.findViewById(R.id.diagram_button_end).performClick();
		Screens.waitFor(() -> "请稍后在试!".equals(ShadowToast.getTextOfLatestToast()));
		// After a failure the progress overlay must be hidden again, or it would keep covering the
		// screen.
		assertEquals(View.GONE, overlay.getVisibility());

		// the upload fails too; message 10 is what its task sends once a drawing is up
		diagram.findViewById(R.id.top_diagram).performClick();
		// Clears the earlier toast, so the wait below can only pass on a new one.
		ShadowToast.reset();
		// Sends message 10 straight to the screen's static handler, as the upload task would; with
		// the network down, the request that follows fails and must show the same toast.
		DiagramActivity.mainHandler.sendEmptyMessage(10);
		Screens.waitFor(() -> "请稍后在试!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void throwAndPairScreensShowTheBottomBarWithTheirTab() {
		Activity home = Robolectric.buildActivity(homeActivity.class).setup().get();
		int[] entries = { R.id.home_image_0, R.id.home_image_1 };
		Class<?>[] screens = { throwbottleActivity.class, pairActivity.class };
		for (int i = 0; i < 2; i++) {
			home.findViewById(entries[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			// Both title bars of the list style are hidden on these screens.
			assertEquals(View.GONE, screen.findViewById(R.id.list_title_bg).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.end_title_bg).getVisibility());
			// The third bottom tab carries the highlight colour, marking it as the current tab.
			assertEquals(Color.parseColor("#00c7fe"), ((TextView) screen.findViewById(R.id.end_title3)).getCurrentTextColor());
			// The bar's three labels must appear one after another in the screen's texts.
			assertTrue(Screens.texts(screen).contains("首页\n消息\n我的"));
			screen.findViewById(R.id.end_buttom_1).performClick();
			assertEquals(homeActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Adds a bottle for the user straight through the backend, with tid=2 and the backend's avatar
	 * image as thumbnail; topic is sent as answerid. Returns the reply's msg, or an empty string
	 * if the reply has none, as optString does.
	 */
	private String throwBottle(String wadmin, int topic) {
		return Screens.call(backend, "bottle_add.php", "wadmin=" + wadmin + "&tid=2&content=null&thumbnail="
				+ backend.apiUrl().replace("/api/", "/images/avatar.png") + "&answerid=" + topic).optString("msg");
	}

	/**
	 * Opens the dynamic screen, clicks the given row, checks the class of the screen it asked for,
	 * and builds that screen from the same intent.
	 */
	private Activity openFromDynamic(int row, Class<? extends Activity> expected) {
		Activity dynamic = Robolectric.buildActivity(dynamicActivity.class).setup().get();
		dynamic.findViewById(row).performClick();
		Intent next = shadowOf(dynamic).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Waits until the list shows n rows whose delete icons carry their bottle ids. */
	private static ListView rows(Activity screen, int n) {
		ListView list = screen.findViewById(R.id.id_listview);
		// Checking the tag on the last row makes sure binding has finished, not just that rows
		// exist; for n = 0 only the two counts matter.
		Screens.waitFor(() -> list.getAdapter().getCount() == n && list.getChildCount() == n
				&& (n == 0 || list.getChildAt(n - 1).findViewById(R.id.dynamic_item_de).getTag() != null));
		return list;
	}

	@Test
	public void myThrownBottleShowsAndItsDeleteMovesItToDeleted() throws Exception {
		String wadmin = Screens.signIn(backend, "13800000502");
		throwBottle(wadmin, 1);
		Activity thrown = openFromDynamic(R.id.list_dynamic_01, dynamicaActivity.class);
		// The thrown bottle with answerid 1 must be the only row.
		ListView list = rows(thrown, 1);
		assertEquals("我扔的瓶子", ((TextView) thrown.findViewById(R.id.tv_title)).getText().toString());
		String row = Screens.texts(list.getChildAt(0));
		// The row must start with the bottle type and a date beginning with 20, and end with the
		// answer for topic 1 and a pick-up count of 0.
		assertTrue(row, row.startsWith("你猜我画瓶\n20") && row.endsWith("答案:苹果\n0人捡到\n"));

		// Deleting from the thrown list moves the bottle instead of erasing it: the list empties,
		// and fdelete=2 now returns one bottle.
		list.getChildAt(0).findViewById(R.id.dynamic_item_de).performClick();
		rows(thrown, 0);
		assertEquals("已移到被删的瓶子", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Screens.call(backend, "bottle.php", "act=index&fdelete=2&wadmin=" + wadmin)
				.getJSONArray("content").length());
	}

	@Test
	public void deletedBottlesListAndADeleteThereRemovesOnlyThatOne() throws Exception {
		String wadmin = Screens.signIn(backend, "13800000503");
		throwBottle(wadmin, 1);
		throwBottle(wadmin, 2);
		// The test relies on the fresh backend numbering these two bottles 1 and 2; both are moved
		// to the deleted list.
		Screens.call(backend, "bottle_delete.php", "bottleid=1&wadmin=" + wadmin);
		Screens.call(backend, "bottle_delete.php", "bottleid=2&wadmin=" + wadmin);
		Activity deleted = openFromDynamic(R.id.list_dynamic_02, dynamicbActivity.class);
		ListView list = rows(deleted, 2);
		assertEquals("被删的瓶子", ((TextView) deleted.findViewById(R.id.tv_title)).getText().toString());
		// The bottle thrown last (topic 2) is listed first.
		assertTrue(Screens.texts(list.getChildAt(0)).contains("答案:香蕉"));

		// A delete on this screen is final and removes only the tapped bottle: the row left
		// carries tag "1", and the backend keeps only id 1.
		list.getChildAt(0).findViewById(R.id.dynamic_item_de).performClick();
		Screens.waitFor(() -> "已彻底删除".equals(ShadowToast.getTextOfLatestToast()));
		rows(deleted, 1);
		assertTrue(Screens.texts(list.getChildAt(0)).contains("答案:苹果"));
		assertEquals("1", list.getChildAt(0).findViewById(R.id.dynamic_item_de).getTag());
		JSONArray left = Screens.call(backend, "bottle.php", "act=index&fdelete=2&wadmin=" + wadmin)
				.getJSONArray("content");
		assertEquals(1, left.length());
		assertEquals("1", left.getJSONObject(0).getString("id"));
	}
}
