/*
 * Robolectric tests for the messages area: the chat partner list and its paging, redirects to
 * login when signed out, gift announcements, harem ranks, and the blacklist. Each test starts its
 * own backend, registers other users with other, signs in, and keeps the returned wadmin in me,
 * which say and the direct backend calls send. Data is set up through backend calls first; then
 * the screen is built, and the test waits for its list to match before it acts on rows.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.message.announcementActivity;
import app.velvebex.apk.message.dynamicActivity;
import app.velvebex.apk.message.dynamicaActivity;
import app.velvebex.apk.message.dynamicbActivity;
import app.velvebex.apk.message.haremActivity;
import app.velvebex.apk.message.messageActivity;
import app.velvebex.apk.personalcenter.blacklistActivity;
import app.velvebex.apk.personalcenter.settingsActivity;
import app.velvebex.server.Backend;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private Backend backend;
	/**
	 * Set by each test after sign-in; say uses it, so it must be set before say is called.
	 */
	private String me;

	@Before
	public void setUp() {
		backend = Screens.startBackend();
	}

	@After
	public void tearDown() {
		Screens.stopBackend(backend);
	}

	/**
	 * Registers a user and returns that user's backend id; the current sign-in does not change.
	 */
	private int other(String mobile) {
		Screens.register(backend, mobile);
		return backend.userId(mobile);
	}

	private void say(int to, String text) {
		// text goes into the query unencoded, so it must contain no characters that need URL
		// encoding.
		Screens.call(backend, "chatlist.php", "act=add&chatid=0&typeid=1&contact=" + text + "&receiveusers=" + to
				+ "&wadmin=" + me);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.id_listview);
	}

	private static void clickRow(ListView list, int position) {
		// Goes through the list's item-click listener, passing the row view, its position, and the
		// position again as the id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Whether the first row's picture is shown. */
	private static boolean pictureShown(ListView list, int id) {
		// Looks only at row 0; a null drawable means the picture has not loaded yet.
		return ((ImageView) list.getChildAt(0).findViewById(id)).getDrawable() != null;
	}

	@Test
	public void chatPartnersShowLastMessageAndTapOpensTheChat() {
		int partner = other("13800000002");
		me = Screens.signIn(backend, "13800000001");
		say(partner, "hello");
		Activity a = Robolectric.buildActivity(messageActivity.class).setup().get();
		// The row ends with the last message and starts with the partner's mobile.
		Screens.waitFor(() -> Screens.texts(list(a)).endsWith("hello\n"));
		assertTrue(Screens.texts(list(a)).startsWith("13800000002\n"));
		Screens.waitForPictures(() -> pictureShown(list(a), R.id.list_item_img));

		clickRow(list(a), 0);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), chat.getComponent().getClassName());
		// The chat gets the partner's id as a string extra.
		assertEquals(String.valueOf(partner), chat.getStringExtra("receiveusers"));

		int[] ids = { R.id.dynamic_top_2, R.id.dynamic_top_3, R.id.top_title_01 };
		Class<?>[] next = { haremActivity.class, dynamicActivity.class, announcementActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void liftingTheFingerAtTheBottomAppendsTheNextPage() {
		// Eleven partners, one more than the ten rows of the first page.
		int[] partners = new int[11];
		for (int i = 0; i < partners.length; i++) {
			// Mobiles 13900000010 to 13900000020: eleven different users.
			partners[i] = other("139000000" + (10 + i));
		}
		me = Screens.signIn(backend, "13800000001");
		for (int partner : partners) {
			say(partner, "hi");
		}
		Activity a = Robolectric.buildActivity(messageActivity.class).setup().get();
		Screens.waitFor(() -> list(a).getCount() == 10);
		ScrollView scroll = (ScrollView) a.findViewById(R.id.scrollView_list);
		// The list sits inside a ScrollView; the test scrolls to the bottom and then sends a lone
		// finger lift, after which an eleventh row must appear.
		scroll.fullScroll(View.FOCUS_DOWN);
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Screens.waitFor(() -> list(a).getCount() == 11);
	}

	@Test
	public void signedOutMessagesOpenTheLogin() {
		Class<?>[] screens = { messageActivity.class, haremActivity.class, dynamicaActivity.class, dynamicbActivity.class };
		for (Class<?> screen : screens) {
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			// peek leaves the intent in the queue, so the get below can still check it; the
			// screen's name is the assertion message.
			Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals(screen.getName(), loginActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void announcementsListGiftsUsersSentEachOther() {
		int partner = other("13800000002");
		me = Screens.signIn(backend, "13800000001");
		// Buys gift 1 and sends one to the partner; the announcement then names both users.
		Screens.call(backend, "gifts.php", "act=add&giftsid=1&typeid=1&wadmin=" + me);
		Screens.call(backend, "gifts.php", "act=eadd&giftsid=1&receiveusers=" + partner + "&numbers=1&giftcontent=&wadmin=" + me);
		Activity a = Robolectric.buildActivity(announcementActivity.class).setup().get();
		Screens.waitFor(() -> Screens.texts(list(a)).contains("13800000001送给13800000002 1个玫瑰"));
		for (int id : new int[] { R.id.iv_present_item_01s, R.id.iv_present_item_02s, R.id.iv_present_item_03s }) {
			Screens.waitForPictures(() -> pictureShown(list(a), id));
		}
	}

	/** Scrolled down, the rows on screen get the pictures of their own announcements. */
	@Test
	public void announcementsScrolledDownShowTheirOwnPictures() {
		int partner = other("13800000002");
		me = Screens.signIn(backend, "13800000001");
		String send = "&receiveusers=" + partner + "&numbers=1&giftcontent=&wadmin=";
		// Eight older announcements, each for one gift 1 sent by me.
		for (int i = 0; i < 8; i++) {
			Screens.call(backend, "gifts.php", "act=add&giftsid=1&wadmin=" + me);
			Screens.call(backend, "gifts.php", "act=eadd&giftsid=1" + send + me);
		}
		// eight newer rows on top in the other layout (a type 3 gift: typeid 2)
		for (int i = 0; i < 8; i++) {
			// register returns the value passed as wadmin, so each new user can buy and send gift
			// 18 once.
			String sender = Screens.register(backend, "139000000" + (10 + i));
			Screens.call(backend, "gifts.php", "act=add&giftsid=18&wadmin=" + sender);
			Screens.call(backend, "gifts.php", "act=eadd&giftsid=18" + send + sender);
		}
		Activity a = Robolectric.buildActivity(announcementActivity.class).setup().get();
		// 8 + 8 = 16 rows in all.
		Screens.waitFor(() -> list(a).getCount() == 16);
		list(a).setSelection(15);
		// Positions from 8 on are the eight older rows, because the newer ones come first.
		Screens.waitForPictures(() -> list(a).getFirstVisiblePosition() >= 8);
		long t = SystemClock.uptimeMillis();
		// After the finger lift, every row on screen must have its third picture loaded.
		list(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Screens.waitForPictures(() -> {
			for (int i = 0; i < list(a).getChildCount(); i++) {
				if (((ImageView) list(a).getChildAt(i).findViewById(R.id.iv_present_item_03s)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void haremBadgeChangesTheRankOrRemovesTheMember() {
		String invitee = Screens.register(backend, "13800000002");
		int partner = backend.userId("13800000002");
		me = Screens.signIn(backend, "13800000001");
		Screens.payVip(backend, me);
		// me, as a VIP, invites the partner; the invitee then answers with permissions=2, which
		// the list shows as the rank it starts with.
		Screens.call(backend, "harem.php", "act=add&typeid=3&receiveusers=" + partner + "&wadmin=" + me);
		Screens.call(backend, "harem.php", "act=eadd&permissions=2&receiveusers=" + backend.userId("13800000001")
				+ "&wadmin=" + invitee);

		Activity a = Robolectric.buildActivity(haremActivity.class).setup().get();
		Screens.waitFor(() -> list(a).getCount() == 1 && rank(a).equals("德妃"));
		badge(a).performClick();
		Screens.waitFor(() -> a.findViewById(R.id.promptbottle).getVisibility() == View.VISIBLE);
		ViewGroup ranks = (ViewGroup) a.findViewById(R.id.content_prompt_bottle_list);
		// The prompt offers 26 ranks; picking the first one changes the badge to that rank's name.
		assertEquals(26, ranks.getChildCount());
		ranks.getChildAt(0).findViewById(R.id.paybottle_item01).performClick();
		Screens.waitFor(() -> list(a).getCount() == 1 && rank(a).equals("皇后"));

		badge(a).performClick();
		Screens.waitFor(() -> a.findViewById(R.id.promptbottle).getVisibility() == View.VISIBLE);
		// The confirm button in the same prompt removes the member, and the backend's harem list
		// is then empty.
		a.findViewById(R.id.determine_prompt_bottle).performClick();
		Screens.waitFor(() -> list(a).getCount() == 0);
		assertEquals(0, Screens.call(backend, "bottle.php", "act=harem&wadmin=" + me).optJSONArray("content").length());
	}

	private static View badge(Activity a) {
		return list(a).getChildAt(0).findViewById(R.id.text_status);
	}

	private static String rank(Activity a) {
		// Returns an empty string while no row is drawn, so waits can poll before the list fills.
		return list(a).getChildCount() == 0 ? "" : ((TextView) badge(a)).getText().toString();
	}

	@Test
	public void blacklistFromSettingsUnblocksAfterAsking() {
		int partner = other("13800000002");
		me = Screens.signIn(backend, "13800000001");
		Screens.call(backend, "blacklist.php", "act=add&receiveusers=" + partner + "&wadmin=" + me);
		Activity settings = Robolectric.buildActivity(settingsActivity.class).setup().get();
		settings.findViewById(R.id.list_member_4).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(blacklistActivity.class.getName(), open.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(blacklistActivity.class, open).setup().get();
		Screens.waitFor(() -> Screens.texts(list(a)).contains("13800000002"));
		clickRow(list(a), 0);
		// Tapping a row only asks; the entry is removed after the confirm button is pressed.
		assertTrue(Screens.texts(a).contains("是否将对方移出黑名单!"));
		a.findViewById(R.id.determine_prompt_bottle).performClick();
		Screens.waitFor(() -> list(a).getCount() == 0);
		assertFalse(Screens.call(backend, "bottle.php", "act=blacklist&wadmin=" + me).toString().contains("13800000002"));
	}
}
