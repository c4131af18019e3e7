/*
 * Robolectric tests for buying coins and VIP membership. Each test starts a backend, signs one
 * user in, opens the recharge or member screen, taps pay, and passes the pay answer to the pay
 * entry screen. payUnpaid checks that an unpaid answer leaves the balance, the VIP state and the
 * saved prefs as they were; answerPaid then builds the entry screen with error code 0, after which
 * the open screen shows the new state. The ordertid that the pay step saves in the Order_info
 * prefs is checked between the two steps.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.velvebex.apk.personalcenter.membercentreActivity;
import app.velvebex.apk.personalcenter.scallopActivity;
import app.velvebex.apk.wxapi.WXPayEntryActivity;
import app.velvebex.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinsVipTest {
	/**
	 * Set before each test; wadmin is the value signIn returns, and it is sent as wadmin in direct
	 * backend calls.
	 */
	Backend backend;
	String wadmin;

	@Before
	public void setUp() {
		backend = Screens.startBackend();
		wadmin = Screens.signIn(backend, "13800000004");
	}

	@After
	public void tearDown() {
		Screens.stopBackend(backend);
	}

	/** Pays with the stand-in (whose answer is unpaid) and hands that answer to WXPayEntryActivity. */
	static void payUnpaid(Activity screen, int payButton) {
		screen.findViewById(payButton).performClick();
		// A one-slot array lets the lambda store the intent it finds, since a captured local must
		// be effectively final.
		Intent[] answer = new Intent[1];
		Screens.waitFor(() -> (answer[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		// The entry screen finishes itself after handling this answer.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get().isFinishing());
	}

	/** Test code only: the paid answer that the stand-in never gives. */
	static void answerPaid() {
		// Error code 0 with an empty message is the paid answer.
		Intent paid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_baseresp_errstr", "");
		Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
	}

	@Test
	public void rechargeUnpaidChangesNothingPaidRaisesBalanceOnceInGiftShopToo() {
		Activity screen = Robolectric.buildActivity(scallopActivity.class).setup().get();
		TextView balance = screen.findViewById(R.id.scallop_textViewx1);
		Screens.waitFor(() -> balance.getText().toString().equals("我的贝壳: 10"));
		assertTrue(Screens.texts(screen).contains("300贝壳\n¥30.00"));
		// Picks a package before paying; the pay step then saves ordertid "2".
		screen.findViewById(R.id.scallop_title2).performClick();

		payUnpaid(screen, R.id.scallop_pay1);
		assertEquals("2", screen.getSharedPreferences("Order_info", 0).getString("ordertid", ""));
		assertEquals(10, backend.coins("13800000004"));
		assertEquals("我的贝壳: 10", balance.getText().toString());

		answerPaid();
		// 10 + 300 = 310: the paid answer adds the 300-coin package once, and the gift list
		// reports the same total.
		Screens.waitFor(() -> balance.getText().toString().equals("我的贝壳: 310"));
		assertEquals(310, Screens.call(backend, "gifts.php", "act=list&typeid=1&wadmin=" + wadmin).optInt("accountnote"));

		// The same order answered paid again is refused by act=pay.
		answerPaid();
		Screens.waitFor(() -> "该订单已支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(310, backend.coins("13800000004"));
	}

	@Test
	public void vipUnpaidChangesNothingPaidMakesMeVip() {
		Activity screen = Robolectric.buildActivity(membercentreActivity.class).setup().get();
		TextView state = screen.findViewById(R.id.text_vipadmin);
		Screens.waitFor(() -> state.getText().toString().equals("您还不是VIP会员"));
		assertTrue(Screens.texts(screen).contains("季度会员\n¥88.00"));

		payUnpaid(screen, R.id.imageView11);
		assertEquals("1", screen.getSharedPreferences("Order_info", 0).getString("ordertid", ""));
		// Unpaid: neither the backend nor the saved vipadmin flag changes.
		assertFalse(backend.vip("13800000004"));
		assertEquals("0", screen.getSharedPreferences("user_vipadmin", 0).getString("vipadmin", ""));
		assertEquals("您还不是VIP会员", state.getText().toString());

		answerPaid();
		// The state text changes once the paid answer has been handled, and the backend and the
		// member home both report VIP.
		Screens.waitFor(() -> state.getText().toString().startsWith("VIP会员"));
		assertTrue(backend.vip("13800000004"));
		assertEquals("1", screen.getSharedPreferences("user_vipadmin", 0).getString("vipadmin", ""));
		assertEquals(1, Screens.call(backend, "member.php", "act=home&wadmin=" + wadmin).optInt("vipadmin"));
	}
}
