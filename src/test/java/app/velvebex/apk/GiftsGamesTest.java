package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Gift shop, airship and fireworks, game hall, rules, rock-paper-scissors and turntable. */
@RunWith(RobolectricTestRunner.class)
public class GiftsGamesTest {
	static final String ME = "13800000071";
	Backend backend;
	String wadmin;

	@Before
	public void signIn() {
		backend = Screens.startBackend();
		wadmin = Screens.signIn(backend, ME);
	}

	@After
	public void stop() {
		backend.stop();
	}

	void buy(int gift) {
		Screens.call(backend, "gifts.php", "act=add&giftsid=" + gift + "&typeid=1&wadmin=" + wadmin);
	}

	/** The shop's cell of the given title, once the tab's list has been drawn. */
	static View cell(Activity shop, String title) {
		LinearLayout row = shop.findViewById(R.id.linearLayout1);
		Screens.waitFor(() -> row.getChildCount() > 0 && Screens.texts(shop).contains(title));
		for (int r : new int[] { R.id.linearLayout1, R.id.linearLayout2 }) {
			LinearLayout cells = shop.findViewById(r);
			for (int i = 0; i < cells.getChildCount(); i++) {
				View c = cells.getChildAt(i);
				if (title.equals(((TextView) c.findViewById(R.id.gifts_iten_2)).getText().toString())) {
					return c;
				}
			}
		}
		throw new AssertionError(title);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void giftShopShowsTabsAndBuysAGiftAndOpensRecharge() {
		Activity shop = Robolectric.buildActivity(giftsActivity.class).setup().get();
		View rose = cell(shop, "玫瑰");
		assertEquals("10", text(shop, R.id.gifts_foor_2));
		assertTrue(Screens.texts(rose).contains("0\n玫瑰\n1语爱币"));
		rose.performClick();
		Screens.waitFor(() -> text(shop, R.id.gifts_foor_2).equals("9"));
		assertTrue(Screens.texts(cell(shop, "玫瑰")).startsWith("1\n"));
		assertEquals(9, backend.coins(ME));
		shop.findViewById(R.id.gifts_top_3).performClick();
		cell(shop, "飞艇");
		shop.findViewById(R.id.gifts_foor_button).performClick();
		assertEquals(scallopActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyingWithTooFewCoinsIsRefusedAndNoCoinsOpensRecharge() {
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
		assertEquals(0, backend.coins(ME));
	}

	@Test
	public void airshipAsksForAMessageThenPlaysWithBothNamesAndClosesItself() {
		buy(17);
		Activity shop = Robolectric.buildActivity(giftsActivity.class).setup().get();
		shop.findViewById(R.id.gifts_top_3).performClick();
		cell(shop, "飞艇").performClick();
		shop.findViewById(R.id.gift_tips_list_5).performClick();
		((EditText) shop.findViewById(R.id.content_prompt_bottle_ed)).setText("hello");
		shop.findViewById(R.id.determine_prompt_bottle).performClick();
		Intent chat = shadowOf(shop).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("17", chat.getStringExtra("giftid"));
		assertEquals("hello", chat.getStringExtra("giftcontent"));
		Intent show = new Intent().putExtra("giftcontent", "hello").putExtra("admincontact", "A")
				.putExtra("receiveuserscontact", "亲爱的B:");
		Activity airship = Robolectric.buildActivity(AirshipActivity.class, show).setup().get();
		View card = airship.findViewById(R.id.feiting_05);
		Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(card).endsWith("亲爱的B:\nhello\nA\n"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(airship.isFinishing());
	}

	@Test
	public void fireworksGoOffWithTheSenderAndCloseOnOk() {
		Intent intent = new Intent().putExtra("receiveusers", "A为B").putExtra("tid", "1");
		Activity fireworks = Robolectric.buildActivity(FireworksActivity.class, intent).setup().get();
		assertEquals("A为B燃放烟花", text(fireworks, R.id.iv_firework_contact));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View sky = fireworks.findViewById(R.id.firework);
		Canvas canvas = new Canvas();
		sky.draw(canvas);
		assertTrue(shadowOf(canvas).getCirclePaintHistoryCount() >= 36);
		fireworks.findViewById(R.id.firework_ok).performClick();
		assertTrue(fireworks.isFinishing());
	}

	@Test
	public void gameHallOpensTheRulesAndPicksAGameForTheChat() {
		Activity hall = Robolectric.buildActivity(GameActivity.class).setup().get();
		hall.findViewById(R.id.id_game_top).performClick();
		assertEquals(GameruleActivity.class.getName(),
				shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		hall.findViewById(R.id.id_game_list_2).performClick();
		Intent chat = shadowOf(hall).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("tid"));
		assertEquals("2", chat.getStringExtra("typeid"));
		assertEquals("石头剪刀布", chat.getStringExtra("typeidname"));
		assertTrue(hall.isFinishing());
	}

	@Test
	public void gameRulesLoadTheRulesPicture() {
		Activity rules = Robolectric.buildActivity(GameruleActivity.class).setup().get();
		assertEquals("游戏规则", text(rules, R.id.tv_title));
		Screens.waitFor(() -> {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			return ((ImageView) rules.findViewById(R.id.gifts_title_img)).getDrawable() != null;
		});
	}

	@Test
	public void rockPaperScissorsMoveGoesBackToTheChat() {
		Activity rps = Robolectric.buildActivity(RockpaperscissorsActivity.class).setup().get();
		rps.findViewById(R.id.index_audiogame_rock_3).performClick();
		Intent chat = shadowOf(rps).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("3", chat.getStringExtra("tid"));
		assertEquals("2", chat.getStringExtra("typeid"));
		assertEquals("3", chat.getStringExtra("ntypeid"));
	}

	@Test
	public void turntableSpinGivesAResultOneToTenToTheChat() {
		Activity wheel = Robolectric.buildActivity(TurntableActivity.class).setup().get();
		wheel.findViewById(R.id.id_start_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent chat = shadowOf(wheel).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("3", chat.getStringExtra("tid"));
		assertEquals("1", chat.getStringExtra("typeid"));
		int result = Integer.parseInt(chat.getStringExtra("ntypeid"));
		assertTrue(result >= 1 && result <= 10);
		assertTrue(wheel.isFinishing());
	}
}
