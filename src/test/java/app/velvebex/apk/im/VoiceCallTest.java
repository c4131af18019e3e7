/*
 * Runs one call flow: two users sign in, A becomes VIP and B sends A a message. The test opens
 * AudioActivity with B, taps its call button, then builds ImMainActivity from the started intent.
 * It then checks the waiting state, hangs up, and checks that the screen finishes and that destroy
 * unregisters its receiver. A backend is created with each test instance and stop() shuts it after
 * the test.
 */
package app.velvebex.apk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.Screens;
import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.server.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A VIP user calls the chat partner from the chat and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own backend.
	 */
	Backend backend = Screens.startBackend();

	@After
	public void stop() {
		Screens.stopBackend(backend);
	}

	@Test
	public void vipCallsThePartnerFromTheChatWhoDoesNotAnswerAndHangsUp() {
		String wb = Screens.signIn(backend, "13900000002");
		String wa = Screens.signIn(backend, "13900000001");
		// VIP through an order answered as paid, then a new sign-in keeps login.php's vipadmin.
Screens.payVip(backend, wa);
		Screens.signIn(backend, "13900000001");
		int a = backend.userId("13900000001"), b = backend.userId("13900000002");
		// B's message to A gives the chat the one row the test waits for.
		Screens.call(backend, "chatlist.php", "act=add&typeid=1&chatid=0&contact=hi&receiveusers=" + a + "&wadmin=" + wb);

		// Only receiveusers is passed; no name extra is given here.
		AudioActivity chat = Robolectric.buildActivity(AudioActivity.class,
				new Intent().putExtra("receiveusers", "" + b)).setup().get();
		ViewGroup rows = (ViewGroup) chat.findViewById(R.id.linear_listview);
		Screens.waitFor(() -> rows.getChildCount() == 1);
		chat.findViewById(R.id.iv_chatwith_list_05).performClick();
		Intent call = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImMainActivity.class.getName(), call.getComponent().getClassName());
		// The call ids are the user ids prefixed with "u": from is the caller A, froms the callee
		// B.
		assertEquals("u" + a, call.getStringExtra("from"));
		assertEquals("u" + b, call.getStringExtra("froms"));

		// Any data source gets an empty MediaInfo, so whatever sound the call screen plays needs
		// no per-file entry.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<ImMainActivity> controller = Robolectric.buildActivity(ImMainActivity.class, call).setup();
		ImMainActivity screen = controller.get();
		TextView state = (TextView) screen.findViewById(R.id.tv_call_state);
		Screens.waitFor(() -> "等待对方接听".equals(state.getText().toString()));
		// The call screen names the callee by B's mobile number.
		assertEquals("13900000002", ((TextView) screen.findViewById(R.id.tv_nick)).getText().toString());

		screen.findViewById(R.id.btn_refuse_call).performClick();
		Screens.waitFor(() -> "电话断了".equals(state.getText().toString()));
		assertTrue(screen.isFinishing());
		// Closed, the screen leaves no receiver for incoming calls behind.
		controller.destroy();
		// After destroy no receiver matches the invite action.
		assertTrue(shadowOf(screen.getApplication()).getReceiversForIntent(new Intent("easemob.incomingcall.invite")).isEmpty());
	}
}
