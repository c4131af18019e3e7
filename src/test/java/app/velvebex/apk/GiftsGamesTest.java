/*
 * Robolectric tests for the gift shop, for sending gifts from a chat between two users, and for
 * the game hall, its rules and the two chat games. Both users are signed in before each test, A
 * last. buy adds a gift to A's stock through the backend, and openChat has the other side send a
 * first message, so the chat has something to show. Every screen opened from the chat is built
 * from the intent the chat started. Its result comes back through backToChat, which feeds the next
 * intent to the same controller as onNewIntent and then runs the main looper. Animations are
 * driven by moving the clock forward or idling the looper for fixed times.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.bottle.AirshipActivity;
import app.velvebex.apk.bottle.FireworksActivity;
import app.velvebex.apk.game.GameActivity;
import app.velvebex.apk.game.GameruleActivity;
import app.velvebex.apk.game.RockpaperscissorsActivity;
import app.velvebex.apk.game.TurntableActivity;
import app.velvebex.apk.gift.giftsActivity;
import app.velvebex.apk.personalcenter.scallopActivity;
import app.velvebex.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Gift shop and sending gifts in the chat (rain, airship, fireworks), game hall, rules and the two chat games. */
@RunWith(RobolectricTestRunner.class)
public class GiftsGamesTest {
	/**
	 * Used as mobiles and, in openChat's login, as passwords; the same values appear as names in
	 * chat and screen texts.
	 */
	static final String A = "13800000071", B = "13800000072";
	Backend backend;
	String wa;
	/**
	 * Kept so that backToChat can deliver new intents to the same chat instance.
	 */
	ActivityController<AudioActivity> controller;
	AudioActivity chat;

	@Before
	public void signIn() {
		backend = Screens.startBackend();
		Screens.signIn(backend, B);
		wa = Screens.signIn(backend, A);
	}

	@After
	public void stop() {
		Screens.stopBackend(backend);
	}

	/**
	 * gift is the gift id; the purchase is made with typeid=1 for A.
	 */
	void buy(int gift) {
		Screens.call(backend, "gifts.php", "act=add&giftsid=" + gift + "&typeid=1&wadmin=" + wa);
	}

	/** Opens the chat with the other user and waits for its first reply (a card from the partner). */
	void openChat(String with) {
		// Logs in as the other side to get its wadmin and sends "hi" to the current user, so the
		// chat opened next shows a message from the partner. The intent extra receiveusers is the
		// partner's user id.
		String w = Screens.call(backend, "login.php", "mobile=" + with + "&password=" + with).optString("wadmin");
		Screens.call(backend, "chatlist.php", "act=add&typeid=1&chatid=0&contact=hi&receiveusers="
				+ backend.userId(A.equals(with) ? B : A) + "&wadmin=" + w);
		controller = Robolectric.buildActivity(AudioActivity.class,
				new Intent().putExtra("receiveusers", "" + backend.userId(with))).setup();
		chat = controller.get();
		Screens.waitFor(() -> Screens.texts(chat).contains("hi\n"));
	}

	/** Starts the screen that the activity started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Back in the chat (singleTask): the intent that the screen started arrives through onNewIntent. */
	void backToChat(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
		controller.newIntent(intent);
		// Runs what onNewIntent posted to the main looper before the test checks the chat.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shop's cell of the given title, once the tab's list has been drawn. */
	static View cell(Activity shop, String title) {
		// Cells sit in two rows; waiting for the title first makes sure the tab's list is drawn
		// before the search.
		Screens.waitFor(() -> Screens.texts(shop).contains("\n" + title + "\n"));
		for (int r : new int[] { R.id.linearLayout1, R.id.linearLayout2 }) {
			LinearLayout cells = shop.findViewById(r);
			for (int i = 0; i < cells.getChildCount(); i++) {
				View c = cells.getChildAt(i);
				if (title.equals(((TextView) c.findViewById(R.id.gifts_iten_2)).getText().toString())) {
					return c;
				}
			}
		}
		// If neither row has a cell with that title, the test fails with the title as its message.
		throw new AssertionError(title);
	}

	/** Chat -> gift shop (tab) -> the owned gift -> send panel -> send. */
	giftsActivity sendFromChat(int tab, String gift) {
		chat.findViewById(R.id.iv_chatwith_list_02).performClick();
		giftsActivity shop = next(chat, giftsActivity.class);
		shop.findViewById(tab).performClick();
		cell(shop, gift).performClick();
		// Tapping an owned gift opens the send panel; the panel's button sends it.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.index_gift_tips).getVisibility());
		shop.findViewById(R.id.gift_tips_list_5).performClick();
		return shop;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shownIcon(Activity a, int id) {
		ImageView v = a.findViewById(id);
		assertEquals(View.VISIBLE, v.getVisibility());
		// Returns the resource id the shown bitmap was decoded from, so tests can compare it with
		// R.drawable ids.
		return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void giftShopShowsTabsAndBuysAGiftAndOpensRecharge() {
		// The shop starts with a balance of 10; buying one rose at 1 coin leaves 9 and an owned
		// count of 1.
		Activity shop = Robolectric.buildActivity(giftsActivity.class).setup().get();
		View rose = cell(shop, "玫瑰");
		assertEquals("10", text(shop, R.id.gifts_foor_2));
		assertTrue(Screens.texts(rose).contains("0\n玫瑰\n1语爱币"));
		rose.performClick();
		Screens.waitFor(() -> text(shop, R.id.gifts_foor_2).equals("9"));
		assertTrue(Screens.texts(cell(shop, "玫瑰")).startsWith("1\n"));
		assertEquals(9, backend.coins(A));
		cell(shop, "玫瑰").performClick();
		((EditText) shop.findViewById(R.id.gift_tips_list_3)).setText("");
		shop.findViewById(R.id.gift_tips_list_5).performClick();
		assertEquals("请输入礼物数量!", ShadowToast.getTextOfLatestToast());
		// The third tab holds the airship; the footer button opens the recharge screen.
		shop.findViewById(R.id.gifts_top_3).performClick();
		cell(shop, "飞艇");
		shop.findViewById(R.id.gifts_foor_button).performClick();
		assertEquals(scallopActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void giftShopWithoutTheBackendSaysTryLater() {
		Screens.networkDown();
		Robolectric.buildActivity(giftsActivity.class).setup();
		Screens.waitFor(() -> "请稍后在试!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buyingWithTooFewCoinsIsRefusedAndNoCoinsOpensRecharge() {
		// After one purchase the balance is too low for the castle, so it is refused with a toast
		// and no screen opens. Two more purchases bring the balance to 0, and from then on a tap
		// opens recharge instead.
		buy(1);
		Activity shop = Robolectric.buildActivity(giftsActivity.class).setup().get();
		shop.findViewById(R.id.gifts_top_3).performClick();
		cell(shop, "城堡").performClick();
		assertEquals("语爱币不足，请先充值!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shop).getNextStartedActivity());
		buy(10);
		buy(5);
		shop.findViewById(R.id.gifts_top_1).performClick();
		Screens.waitFor(() -> text(shop, R.id.gifts_foor_2).equals("0"));
		cell(shop, "棒棒糖").performClick();
		assertEquals("语爱币数量为0，请先充值!", ShadowToast.getTextOfLatestToast());
		assertEquals(scallopActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, backend.coins(A));
	}

	@Test
	public void giftSentFromTheChatRainsDownAndReachesThePartner() {
		buy(1);
		openChat(B);
		backToChat(sendFromChat(R.id.gifts_top_1, "玫瑰"));
		ViewGroup rain = chat.findViewById(R.id.frameLayout);
		assertEquals(View.VISIBLE, rain.getVisibility());
		// The rain fills the frame with 16 child views.
		assertEquals(16, rain.getChildCount());
		// Each poll moves the clock one second forward, so the rain's timed steps run until the
		// chat shows the gift card.
		Screens.waitFor(() -> {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			return Screens.texts(chat).contains(A + "送给" + B + " 1个玫瑰");
		});
		// Signs B in to check B's side: the owned count, the received presents and the public
		// announcement.
		String wb = Screens.signIn(backend, B);
		assertTrue(Screens.call(backend, "gifts.php", "act=list&typeid=1&wadmin=" + wb).toString()
				.contains("\"numberscallops\":1"));
		assertTrue(Screens.call(backend, "present.php", "act=index&receiveusers=1&wadmin=" + wb).toString()
				.contains("1个玫瑰"));
		assertTrue(Screens.call(backend, "announcement.php", "act=top&wadmin=" + wb).toString().contains("1个玫瑰"));
	}

	@Test
	public void airshipAsksForAMessageThenPlaysWithBothNamesAndClosesItself() {
		// Gift 17 is the one the third tab lists as the airship.
		buy(17);
		openChat(B);
		giftsActivity shop = sendFromChat(R.id.gifts_top_3, "飞艇");
		((EditText) shop.findViewById(R.id.content_prompt_bottle_ed)).setText("hello");
		shop.findViewById(R.id.determine_prompt_bottle).performClick();
		backToChat(shop);
		AirshipActivity airship = next(chat, AirshipActivity.class);
		View card = airship.findViewById(R.id.feiting_05);
		Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(card).endsWith("亲爱的" + B + ":\nhello\n" + A + "\n"));
		// Six seconds of looper time is enough for the airship screen to finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(airship.isFinishing());
		// the animation's timer thread ends with it
		Screens.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
	}

	@Test
	public void fireworksGoOffWithTheSenderAndCloseOnOk() {
		buy(18);
		openChat(B);
		backToChat(sendFromChat(R.id.gifts_top_3, "烟花"));
		FireworksActivity fireworks = next(chat, FireworksActivity.class);
		assertEquals(A + "为" + B + "燃放烟花", text(fireworks, R.id.iv_firework_contact));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// Robolectric's shadow records draw calls on a plain Canvas, so circle draws can be
		// counted and read back.
		Canvas canvas = new Canvas();
		fireworks.findViewById(R.id.firework).draw(canvas);
		// At least 36 circles means the first burst has been drawn.
		assertTrue(shadowOf(canvas).getCirclePaintHistoryCount() >= 36);
		// the first burst spreads evenly: the centre of its 36 dots stays where it was
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Canvas later = new Canvas();
		fireworks.findViewById(R.id.firework).draw(later);
		// Adds up each dot's move between the two frames. Averaged over 36 dots, an even spread
		// gives a mean shift below 10 px on both axes.
		float dx = 0, dy = 0;
		for (int i = 0; i < 36; i++) {
			dx += shadowOf(later).getDrawnCircle(i).centerX - shadowOf(canvas).getDrawnCircle(i).centerX;
			dy += shadowOf(later).getDrawnCircle(i).centerY - shadowOf(canvas).getDrawnCircle(i).centerY;
		}
		assertTrue(dx / 36 + ", " + dy / 36, Math.abs(dx / 36) < 10 && Math.abs(dy / 36) < 10);
		fireworks.findViewById(R.id.firework_ok).performClick();
		assertTrue(fireworks.isFinishing());
	}

	@Test
	public void gameRulesLoadTheRulesPicture() {
		Activity rules = Robolectric.buildActivity(GameruleActivity.class).setup().get();
		assertEquals("游戏规则", text(rules, R.id.tv_title));
		// Passes once the rules picture has loaded into the title image.
		Screens.waitForPictures(() -> ((ImageView) rules.findViewById(R.id.gifts_title_img)).getDrawable() != null);
	}

	/** The chat's game panel -> game hall (its top opens the rules) -> the game picked -> back in the panel. */
	void pickGame(int tile, String name) {
		// Before a game is picked, this panel button opens the hall; after a pick, it serves as
		// the move button.
		chat.findViewById(R.id.index_audiogame_member_text_3).performClick();
		GameActivity hall = next(chat, GameActivity.class);
		hall.findViewById(R.id.id_game_top).performClick();
		assertEquals(GameruleActivity.class.getName(),
				shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		hall.findViewById(tile).performClick();
		backToChat(hall);
		// The picked game's name and the move label appear in the panel.
		assertEquals(name, text(chat, R.id.index_audiogame_member_text_2));
		assertEquals("点击出招", text(chat, R.id.index_audiogame_member_text_3));
	}

	/** Taps the panel's move button, makes the move on the game screen and waits for the chat's reply. */
	void move(Class<? extends Activity> screen, String card, Consumer<Activity> play) {
		chat.findViewById(R.id.index_audiogame_member_text_3).performClick();
		Activity game = next(chat, screen);
		play.accept(game);
		// Each game screen finishes itself once the move is made.
		assertTrue(game.isFinishing());
		backToChat(game);
		Screens.waitFor(() -> Screens.texts(chat).contains(card));
	}

	@Test
	public void rockPaperScissorsMovesShowForBothPlayersInTheirSlots() {
		openChat(B);
		pickGame(R.id.id_game_list_2, "石头剪刀布");
		// A plays rock, and the rock icon shows in A's own slot 3.
		move(RockpaperscissorsActivity.class, "在石头剪刀布中出了石头", g -> g.findViewById(R.id.index_audiogame_rock_3).performClick());
		assertEquals(R.drawable.shitou2, shownIcon(chat, R.id.index_audiogame_member_int_3));

		// Signing B in makes B the current user for the chat opened next, where A's rock shows in
		// slot 1.
		Screens.signIn(backend, B);
		openChat(A);
		assertEquals(R.drawable.shitou2, shownIcon(chat, R.id.index_audiogame_member_int_1));
		// B's move here is the one shown with the bu2 icon, and the chat reports that B won.
		move(RockpaperscissorsActivity.class, "本局" + B + "获胜", g -> g.findViewById(R.id.index_audiogame_rock_1).performClick());
		assertEquals(R.drawable.bu2, shownIcon(chat, R.id.index_audiogame_member_int_3));
		assertEquals(R.drawable.shitou2, shownIcon(chat, R.id.index_audiogame_member_int_1));
	}

	@Test
	public void turntableSpinGivesAResultOneToTenThatTheChatRecords() {
		openChat(B);
		pickGame(R.id.id_game_list_1, "超级大转盘");
		move(TurntableActivity.class, "在超级大转盘中转到了", g -> {
			g.findViewById(R.id.id_start_btn).performClick();
			// Four seconds lets the wheel stop and the screen finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		});
		int icon = shownIcon(chat, R.id.index_audiogame_member_int_3);
		int[] icons = { R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
				R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10 };
		// Maps the shown icon back to its 1-based position; indexOf returns -1 for an icon not in
		// the list, so result becomes 0 and the next check fails.
		int result = Arrays.stream(icons).boxed().collect(Collectors.toList()).indexOf(icon) + 1;
		assertTrue(result >= 1);
		assertTrue(Screens.texts(chat).contains("在超级大转盘中转到了" + result + "\n"));
	}
}
