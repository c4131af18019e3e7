/*
 * Drives the people screens under Robolectric against a local Backend that is started before each
 * test and stopped after it: rankings, the two-column photo wall, another user's profile and my
 * own, the profile editor with its picture upload, and the search screen. Each test seeds data
 * through Screens.register, signIn and call, builds an activity, and then polls with
 * Screens.waitFor. That helper idles the main looper until the worker-thread replies have reached
 * the views. Navigation is checked by reading the component and extras of the next started intent
 * from the shadow, without launching that screen.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.audio.SelectPicPopupWindow;
import app.velvebex.apk.bottle.filterActivity;
import app.velvebex.apk.bottle.filtershowActivity;
import app.velvebex.apk.gift.giftsActivity;
import app.velvebex.apk.list.idphotoActivity;
import app.velvebex.apk.list.listActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;
import app.velvebex.apk.userdetails.userdetailseaddActivity;
import app.velvebex.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Created fresh for each test, so users, gifts and profiles from one test never reach another.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		// Starting the backend also clears ConfigInc.wadmin, so each test begins signed out until
		// it calls Screens.signIn.
		backend = Screens.startBackend();
	}

	@After
	public void tearDown() {
		// Waits for the app's worker threads to finish before stopping, so a late reply is not
		// delivered through a static handler into the next test's setup.
		Screens.stopBackend(backend);
	}

	private static String text(Activity a, int id) {
		// Reads a view's text as a String; a ClassCastException means the id does not name a
		// TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> screen) {
		// Consumes the most recent started intent, so each call sees the next one. If nothing was
		// started, it is null and getComponent throws before the assert runs.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void liftAtBottom(ScrollView scroll) {
		// Scrolling by the child's full height leaves the ScrollView at its bottom edge. The test
		// relies on a finger lift there making the wall fetch its next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (1,1), stamped with the current uptime and no preceding DOWN.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void rankingsShowEachTabsFigureAndOpenProfilesAndThePhotoWall() {
		// The giver buys gift 1 and sends one to 13800000003, so the coins tab and the gifts-sent
		// tab rank the users differently.
		String giver = Screens.register(backend, "13800000002");
		Screens.register(backend, "13800000003");
		Screens.call(backend, "gifts.php", "act=add&giftsid=1&typeid=1&wadmin=" + giver);
		Screens.call(backend, "gifts.php", "act=eadd&giftsid=1&numbers=1&giftcontent=&receiveusers="
				+ backend.userId("13800000003") + "&wadmin=" + giver);
		Screens.signIn(backend, "13800000001");
		Activity a = Robolectric.buildActivity(listActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.linearLayout_index);
		// tid 0 (coins): the giver spent one; tid 2 (gifts sent): the giver leads.
		Screens.waitFor(() -> rows.getChildCount() == 3);
		// Each row reads as rank, mobile (registration used it as the nickname) and figure,
		// newline-joined by Screens.texts; the receiver shows 10 and the giver 9.
		assertEquals("1\n13800000003\n10\n", Screens.texts(rows.getChildAt(0)));
		assertEquals("3\n13800000002\n9\n", Screens.texts(rows.getChildAt(2)));

		a.findViewById(R.id.li_list_top3).performClick();
		// The row count stays 3 across tabs, so only the giver's number in the top row shows that
		// the new tab's reply was applied.
		Screens.waitFor(() -> rows.getChildCount() == 3 && Screens.texts(rows.getChildAt(0)).contains("13800000002"));
		// Gifts-sent tab: the giver is first with 1 gift.
		assertEquals("1\n13800000002\n1\n", Screens.texts(rows.getChildAt(0)));
		// two taps before a reply: once both fetches are done, the rows are the last tab's, once
		a.findViewById(R.id.li_list_top4).performClick();
		a.findViewById(R.id.li_list_top3).performClick();
		// both replies wait in the main queue, in the order they came, before either is handled
		while (Screens.busy(listActivity.class.getName())) {
			Thread.yield();
		}
		// One idle handles both queued replies in arrival order. The asserts expect the rows from
		// the second tap (the same tab as before) to remain.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, rows.getChildCount());
		assertEquals("1\n13800000002\n1\n", Screens.texts(rows.getChildAt(0)));

		// Tapping a ranking row opens that user's profile with the user's id and a cwtid of 5.
		rows.getChildAt(0).performClick();
		Intent profile = next(a, userdetailsActivity.class);
		assertEquals(String.valueOf(backend.userId("13800000002")), profile.getStringExtra("wadminused"));
		assertEquals("5", profile.getStringExtra("cwtid"));
		// The second title tab leads to the photo wall.
		a.findViewById(R.id.tv_top_title2).performClick();
		next(a, idphotoActivity.class);
	}

	@Test
	public void photoWallShowsTwoColumnsPagesAtTheBottomAndOpensTheOwner() {
		// Eleven users plus the signed-in one make twelve. A first page of ten shows as five per
		// column, and the second page adds the last two, one per column.
		for (int i = 0; i < 11; i++) {
			Screens.register(backend, "139000000" + (10 + i));
		}
		Screens.signIn(backend, "13800000001");
		Activity a = Robolectric.buildActivity(idphotoActivity.class).setup().get();
		ListView left = (ListView) a.findViewById(R.id.id_listview1);
		ListView right = (ListView) a.findViewById(R.id.id_listview2);
		// Rows are split across two ListViews, so a page of ten shows as five in each.
		Screens.waitFor(() -> left.getCount() == 5 && right.getCount() == 5);
		liftAtBottom((ScrollView) a.findViewById(R.id.scrollView_list));
		Screens.waitFor(() -> left.getCount() == 6 && right.getCount() == 6);

		// Newest first: I come first (left), then the last one registered (right).
		assertTrue(Screens.texts(right.getChildAt(0)).startsWith("13900000020\n"));
		// Clicking the right column's first row must open that row's owner, not the owner of the
		// left column's first row.
		right.performItemClick(right.getChildAt(0), 0, 0);
		Intent profile = next(a, userdetailsActivity.class);
		assertEquals(String.valueOf(backend.userId("13900000020")), profile.getStringExtra("wadminused"));
	}

	@Test
	public void anotherUsersProfileShowsTheirFieldsAndSendsAGift() {
		String other = Screens.register(backend, "13800000002");
		// Sets the other user's profile fields through member.php eadd, acting as that user.
		Screens.call(backend, "member.php", "act=eadd&contact=Lily&gender=2&age=23&area=Hangzhou"
				+ "&constellation=Leo&ethnicgroup=Han&wadmin=" + other);
		Screens.signIn(backend, "13800000001");
		String id = String.valueOf(backend.userId("13800000002"));
		// The asserts below check that the profile carries cwtid unchanged to the gifts screen.
		Intent open = new Intent().putExtra("wadminused", id).putExtra("cwtid", "4");
		Activity a = Robolectric.buildActivity(userdetailsActivity.class, open).setup().get();
		// Waiting on the nickname ensures the profile reply was applied before the other fields
		// are read.
		Screens.waitFor(() -> text(a, R.id.text_contact).equals("Lily"));
		assertEquals("id:" + id, text(a, R.id.text_id));
		assertEquals("23", text(a, R.id.text_age));
		assertEquals("Hangzhou", text(a, R.id.text_area));
		assertEquals("Leo", text(a, R.id.text_constellation));
		assertEquals("Han", text(a, R.id.text_ethnicgroups));
		// The edit entry stays hidden on someone else's profile.
		assertEquals(View.GONE, a.findViewById(R.id.text_index_eadd).getVisibility());

		a.findViewById(R.id.sendgift_button).performClick();
		Intent gifts = next(a, giftsActivity.class);
		assertEquals(id, gifts.getStringExtra("wadminused"));
		assertEquals("4", gifts.getStringExtra("cwtid"));
	}

	@Test
	public void myOwnIdOpensMyProfileWithTheEditor() {
		Screens.signIn(backend, "13800000001");
		// Passing the signed-in user's own id should show the edit entry and hide the gift button.
		Intent open = new Intent().putExtra("wadminused", String.valueOf(backend.userId("13800000001")));
		Activity a = Robolectric.buildActivity(userdetailsActivity.class, open).setup().get();
		Screens.waitFor(() -> a.findViewById(R.id.text_index_eadd).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.sendgift_button).getVisibility());
		a.findViewById(R.id.text_index_eadd).performClick();
		next(a, userdetailseaddActivity.class);
	}

	@Test
	public void editingMyProfileSavesItAndMyProfileShowsIt() {
		String me = Screens.signIn(backend, "13800000001");
		Activity a = Robolectric.buildActivity(userdetailseaddActivity.class).setup().get();
		// Registration stored the mobile as nickname and gender 1, so these are the values the
		// editor loads.
		Screens.waitFor(() -> text(a, R.id.ed_userd_contact).equals("13800000001"));
		assertEquals("1", text(a, R.id.ed_userd_gender));
		((EditText) a.findViewById(R.id.ed_userd_contact)).setText("小明");
		((EditText) a.findViewById(R.id.ed_userd_gender)).setText("2");
		((EditText) a.findViewById(R.id.ed_userd_area)).setText("杭州");
		((EditText) a.findViewById(R.id.ed_userd_age)).setText("30");
		((EditText) a.findViewById(R.id.ed_userd_constellation)).setText("天秤座");
		((EditText) a.findViewById(R.id.ed_userd_ethnicgroup)).setText("汉族");
		// On the editor this id is the save button.
		a.findViewById(R.id.text_index_eadd).performClick();
		// After a successful save the editor finishes itself.
		Screens.waitFor(a::isFinishing);
		assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
		// With wadminused=0 the reply carries the signed-in user's stored record. The raw JSON is
		// checked for gender saved as the number 2 and for the ethnic group.
		String stored = Screens.call(backend, "member.php", "act=userdetails&wadminused=0&wadmin=" + me).toString();
		assertTrue(stored, stored.contains("\"gender\":2") && stored.contains("汉族"));

		// Built without extras, the profile shows the signed-in user.
		Activity profile = Robolectric.buildActivity(userdetailsActivity.class).setup().get();
		Screens.waitFor(() -> text(profile, R.id.text_contact).equals("小明"));
		assertEquals("杭州", text(profile, R.id.text_area));
		assertEquals("天秤座", text(profile, R.id.text_constellation));
	}

	@Test
	public void editorRefusesAnEmptyNickname() {
		Screens.signIn(backend, "13800000001");
		Activity a = Robolectric.buildActivity(userdetailseaddActivity.class).setup().get();
		Screens.waitFor(() -> text(a, R.id.ed_userd_contact).equals("13800000001"));
		((EditText) a.findViewById(R.id.ed_userd_contact)).setText("");
		// Saving with a blank nickname must only toast; the asserts check the screen stays open.
		a.findViewById(R.id.text_index_eadd).performClick();
		Screens.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void chosenPictureGoesToTheUploadWhichIsRefusedAndMessage10Reloads() {
		String me = Screens.signIn(backend, "13800000001");
		Activity a = Robolectric.buildActivity(userdetailseaddActivity.class).setup().get();
		Screens.waitFor(() -> text(a, R.id.ed_userd_contact).equals("13800000001"));
		// Tapping the avatar starts the picture chooser.
		a.findViewById(R.id.iv_member_logo).performClick();
		Intent pick = next(a, SelectPicPopupWindow.class);
		// An 8x8 bitmap under the "data" extra, delivered with result code 1, plays the chooser's
		// reply.
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(a).receiveResult(pick, 1, picture);
		// HttpMultipartPostus's blank literals name no session: the stand-in refuses it.
		Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// with the network down the upload gets no reply and says so
		Screens.networkDown();
		// A second pick goes through the same upload path, this time with nothing listening.
		a.findViewById(R.id.iv_member_logo).performClick();
		shadowOf(a).receiveResult(next(a, SelectPicPopupWindow.class), 1, picture);
		Screens.waitFor(() -> "请稍后在试!".equals(ShadowToast.getTextOfLatestToast()));
		// Restores the backend address so later calls and stopBackend reach the server again.
		System.setProperty("velvebex.api", backend.apiUrl());

		// Changes the area on the server without the editor knowing.
		Screens.call(backend, "member.php", "act=eadd&area=Suzhou&wadmin=" + me);
		// mainHandler is static, so sending message 10 directly reaches the open editor; the new
		// area appearing proves it reloaded.
		userdetailseaddActivity.mainHandler.sendEmptyMessage(10);
		Screens.waitFor(() -> text(a, R.id.ed_userd_area).equals("Suzhou"));
	}

	@Test
	public void searchListsUsersByNicknameOrAreaAndOpensTheChat() {
		String other = Screens.register(backend, "13800000002");
		String third = Screens.register(backend, "13800000003");
		// Percent-encoded because Screens.call passes the query unescaped; the search below must
		// match this stored area.
		Screens.call(backend, "member.php", "act=eadd&area=%E6%9D%AD%E5%B7%9E&wadmin=" + other);
		Screens.signIn(backend, "13800000001");
		Activity filter = Robolectric.buildActivity(filterActivity.class).setup().get();
		((EditText) filter.findViewById(R.id.edcontent)).setText("杭州");
		// The search button passes the typed text on as the content extra.
		filter.findViewById(R.id.button1).performClick();
		Intent show = next(filter, filtershowActivity.class);
		assertEquals("杭州", show.getStringExtra("content"));

		Activity a = Robolectric.buildActivity(filtershowActivity.class, show).setup().get();
		ListView list = (ListView) a.findViewById(R.id.id_listview);
		// Exactly one row: only this user has the searched area set.
		Screens.waitFor(() -> list.getCount() == 1);
		assertTrue(Screens.texts(list.getChildAt(0)).startsWith("13800000002\n"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping a result opens the chat screen addressed to that user through the receiveusers
		// extra.
		Intent chat = next(a, AudioActivity.class);
		assertEquals(String.valueOf(backend.userId("13800000002")), chat.getStringExtra("receiveusers"));

		// The title entry reopens the search screen and finishes the results screen.
		a.findViewById(R.id.top_title_01).performClick();
		next(a, filterActivity.class);
		assertTrue(a.isFinishing());

		// a nickname with "&" is searched as a whole
		Screens.call(backend, "member.php", "act=eadd&contact=Tom%26Jerry&wadmin=" + other);
		Screens.call(backend, "member.php", "act=eadd&contact=Tom&wadmin=" + third);
		((EditText) filter.findViewById(R.id.edcontent)).setText("Tom&Jerry");
		filter.findViewById(R.id.button1).performClick();
		Activity b = Robolectric.buildActivity(filtershowActivity.class, next(filter, filtershowActivity.class)).setup().get();
		ListView found = (ListView) b.findViewById(R.id.id_listview);
		// Waiting for a non-empty list and then requiring exactly one row rules out the plain
		// "Tom" user, who would match if the text were cut at the ampersand.
		Screens.waitFor(() -> found.getCount() > 0);
		assertEquals(1, found.getCount());
		assertTrue(Screens.texts(found.getChildAt(0)).startsWith("Tom&Jerry\n"));
	}
}
