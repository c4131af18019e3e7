/*
 * Drives the profile menu's screens under Robolectric against a local Backend, with one user
 * signed in before each test and the backend stopped after it. Small helpers wait for list rows,
 * toasts and images by polling through Screens, which idles the main looper; images also need
 * Robolectric's clock moved on. Data such as gifts is seeded by calling the backend endpoints
 * directly. Navigation is checked from the shadow's next started intent.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.velvebex.apk.personalcenter.blacklistActivity;
import app.velvebex.apk.personalcenter.bountyActivity;
import app.velvebex.apk.personalcenter.contributiontitleActivity;
import app.velvebex.apk.personalcenter.feedbackActivity;
import app.velvebex.apk.personalcenter.officialActivity;
import app.velvebex.apk.personalcenter.presentActivity;
import app.velvebex.apk.personalcenter.recommendedActivity;
import app.velvebex.apk.personalcenter.settingsActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;
import app.velvebex.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The profile menu's screens: my gifts, bounty tasks, a contributed question, notice, apps, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {
	/**
	 * Recreated for each test; wadmin is the signed-in user's session key, also sent as a query
	 * parameter when seeding data.
	 */
	Backend backend;
	String wadmin;

	@Before
	public void signIn() {
		// Order matters: startBackend clears ConfigInc.wadmin, and signIn then sets it to this
		// user.
		backend = Screens.startBackend();
		wadmin = Screens.signIn(backend, "13800000001");
	}

	@After
	public void stop() {
		Screens.stopBackend(backend);
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup() runs create, start and resume and makes the activity visible, so its first
		// request is already under way when this returns.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static boolean shown(View row, int image) {
		// A picture counts as shown once its ImageView holds any drawable.
		return ((ImageView) row.findViewById(image)).getDrawable() != null;
	}

	static ListView rowsOf(Activity a, int count) {
		ListView list = a.findViewById(R.id.id_listview);
		// Counts laid-out child views, not adapter items, so it relies on every row fitting on
		// screen.
		Screens.waitFor(() -> list.getChildCount() == count);
		return list;
	}

	static void toast(String text) {
		// Polls because the toast comes from a reply handled on the main looper; only the latest
		// toast is compared.
		Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void sendGift(Backend backend, String from, int to) {
		// Buys gift 1 first, then sends one of it to user id to.
		Screens.call(backend, "gifts.php", "act=add&giftsid=1&typeid=1&wadmin=" + from);
		Screens.call(backend, "gifts.php", "act=eadd&giftsid=1&receiveusers=" + to + "&numbers=1&giftcontent=&wadmin=" + from);
	}

	@Test
	public void myGiftsListGiftsSentAndReceivedWithTheirPictures() {
		String other = Screens.register(backend, "13800000002");
		sendGift(backend, wadmin, backend.userId("13800000002"));
		sendGift(backend, other, backend.userId("13800000001"));
		Activity a = open(presentActivity.class);
		ListView list = rowsOf(a, 2);
		// The whole screen's text is also the failure message, so a mismatch shows what was there.
		assertTrue(Screens.texts(a), Screens.texts(a).contains("13800000002送给13800000001 1个玫瑰"));
		assertTrue(Screens.texts(a), Screens.texts(a).contains("13800000001送给13800000002 1个玫瑰"));
		// The received gift is the first row and the sent one the second; each kind of row uses
		// its own image ids, with an s suffix for sent.
		View received = list.getChildAt(0), sent = list.getChildAt(1);
		Screens.waitForPictures(() -> shown(received, R.id.iv_present_item_01) && shown(received, R.id.iv_present_item_02)
				&& shown(received, R.id.iv_present_item_03) && shown(sent, R.id.iv_present_item_01s)
				&& shown(sent, R.id.iv_present_item_02s) && shown(sent, R.id.iv_present_item_03s));
	}

	@Test
	public void bountyTasksShowPicturesAndOpenTheScreenOrAddressTheyName() {
		Activity a = open(bountyActivity.class);
		ListView list = rowsOf(a, 3);
		assertTrue(Screens.texts(a).contains("完善个人资料"));
		Screens.waitForPictures(() -> shown(list.getChildAt(0), R.id.iv_member_logo)
				&& shown(list.getChildAt(2), R.id.iv_member_logo));
		// The first task opens a profile screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(userdetailsActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The third task opens its address in a browser through ACTION_VIEW.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void aContributedQuestionIsStoredAndCanBeDrawn() throws Exception {
		Activity a = open(contributiontitleActivity.class);
		View popups = a.findViewById(R.id.popups);
		// Opens the popup. Submitting with an empty question, then with an empty answer, gives two
		// different refusals before the third try succeeds and hides the popup.
		a.findViewById(R.id.relativeLayout1).performClick();
		assertEquals(View.VISIBLE, popups.getVisibility());
		a.findViewById(R.id.contributiontitle_popups2).performClick();
		toast("题目不能为空!");
		((EditText) a.findViewById(R.id.edtitle)).setText("动物 & 黑白");
		a.findViewById(R.id.contributiontitle_popups2).performClick();
		toast("答案不能为空!");
		((EditText) a.findViewById(R.id.edcontent)).setText("熊猫 & 斑马");
		a.findViewById(R.id.contributiontitle_popups2).performClick();
		toast("提交成功!感谢您的题目!");
		assertEquals(View.GONE, popups.getVisibility());
		// Asks for a question up to 2000 times, since one call may serve another question.
		// Matching both fields shows the ampersands were stored intact.
		boolean drawn = false;
		for (int i = 0; i < 2000 && !drawn; i++) {
			JSONObject topic = Screens.call(backend, "topic.php", "act=list&wadmin=" + wadmin + "&tid=3")
					.getJSONArray("content").getJSONObject(0);
			drawn = topic.getString("answer").equals("熊猫 & 斑马") && topic.getString("title").equals("动物 & 黑白");
		}
		assertTrue(drawn);
	}

	@Test
	public void officialNoticeShowsThePicture() {
		Activity a = open(officialActivity.class);
		Screens.waitForPictures(() -> ((ImageView) a.findViewById(R.id.gifts_title_img)).getDrawable() != null);
	}

	@Test
	public void recommendedAppsShowPicturesAndOpenTheirLinks() {
		Activity a = open(recommendedActivity.class);
		ListView list = rowsOf(a, 2);
		assertTrue(Screens.texts(a).contains("你画我猜"));
		Screens.waitForPictures(() -> shown(list.getChildAt(1), R.id.iv_member_logo));
		// Tapping the second app opens its download link in a browser.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().endsWith("/apps/turntable.apk"));
	}

	@Test
	public void aSecondAppsScreenOpenedByItsTabWhileTheListLoadsShowsEachAppOnce() {
		ListView list;
		synchronized (backend) { // the stand-in answers neither request before both screens are open
			Activity first = open(recommendedActivity.class);
			// The second bottom tab starts this same screen again.
			first.findViewById(R.id.end_buttom_2).performClick();
			Intent again = shadowOf(first).getNextStartedActivity();
			assertEquals(recommendedActivity.class.getName(), again.getComponent().getClassName());
			list = Robolectric.buildActivity(recommendedActivity.class, again).setup().get().findViewById(R.id.id_listview);
		}
		// Appending "$" restricts the busy check to the screen's nested and anonymous classes, the
		// ones running its requests. The final idle then delivers any reply still queued before
		// counting.
		Screens.waitFor(() -> !Screens.busy(recommendedActivity.class.getName() + "$") && list.getAdapter().getCount() >= 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly 2 shows the second screen's adapter did not receive the app list twice.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void settingsCheckForUpdateClearTheCacheAndOpenFeedbackAndBlacklist() {
		Activity a = open(settingsActivity.class);
		a.findViewById(R.id.list_member_6).performClick();
		// The update check answers through a reply, so its toast is polled for.
		Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发现新版本"));
		a.findViewById(R.id.list_member_5).performClick();
		// Asserted without waiting, so clearing the cache shows its toast during the click itself.
		assertEquals("清理成功!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.list_member_3).performClick();
		assertEquals(feedbackActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.list_member_4).performClick();
		assertEquals(blacklistActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndAnswered() {
		Activity a = open(feedbackActivity.class);
		((EditText) a.findViewById(R.id.edusername)).setText("希望增加夜间模式 & 更多礼物");
		a.findViewById(R.id.login_button1).performClick();
		toast("感谢您的反馈!");
		// Once the reply has been handled the progress indicator is no longer visible.
		assertFalse(a.findViewById(R.id.progress).getVisibility() == View.VISIBLE);
	}
}
