/*
 * Drives the account screens under Robolectric against a backend started fresh for each test. The
 * tests type into views and click them, then check which screen starts next, the latest toast, the
 * values stored in SharedPreferences and the backend's own replies, fetched with Screens.call.
 * Asynchronous work is awaited with Screens.waitFor on a condition. Started intents are consumed
 * as they are read, so each check sees only the intent produced by the click just made.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.member.registeredActivity;
import app.velvebex.apk.personalcenter.bountyActivity;
import app.velvebex.apk.personalcenter.contributiontitleActivity;
import app.velvebex.apk.personalcenter.membercentreActivity;
import app.velvebex.apk.personalcenter.officialActivity;
import app.velvebex.apk.personalcenter.presentActivity;
import app.velvebex.apk.personalcenter.recommendedActivity;
import app.velvebex.apk.personalcenter.scallopActivity;
import app.velvebex.apk.personalcenter.settingsActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;
import app.velvebex.apk.userdetails.userdetailseaddActivity;
import app.velvebex.server.Backend;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in, register, reset password, SMS sign-in, sign out, my profile, not signed in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * M is both the mobile number and the password, as the sign-in test types it into both fields
	 * and the reset test expects it as the old password.
	 */
	private static final String M = "13800000001";
	/**
	 * Each test gets its own backend from setUp, which tearDown stops.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Screens.startBackend();
	}

	@After
	public void tearDown() {
		Screens.stopBackend(backend);
	}

	private static Activity login() {
		// setup() runs create, start and resume, so the screen is fully shown before the test
		// touches it.
		return Robolectric.buildActivity(loginActivity.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the screen to start another one and gives that one's class name. */
	private static String next(Activity a) {
		// The peek leaves the intent queued, so the following getNextStartedActivity still returns
		// it and then removes it.
		Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String wadmin(Activity a) {
		// Reads the session key the screens store; an empty string means no key is stored.
		return a.getSharedPreferences("user_info", 0).getString("wadmin", "");
	}

	/** Clicks a link of the login screen and opens the registered screen it starts, in that mode. */
	private static Activity registeredFrom(int link, String mode) {
		Activity login = login();
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// Each link must start registeredActivity with its mode in the extra registered: "0" to
		// register, "1" to reset the password, "3" for SMS sign-in, as the callers below use them.
		assertEquals(mode, intent.getStringExtra("registered"));
		// Reuses the intent the login screen produced, so the registered screen starts exactly as
		// it would from that link.
		return Robolectric.buildActivity(registeredActivity.class, intent).setup().get();
	}

	/** Types the mobile, asks for a code (the countdown starts) and types the code the stand-in sent. */
	private void smsCode(Activity reg, String mobile) {
		type(reg, R.id.edmobile, mobile);
		reg.findViewById(R.id.buvalidation).performClick();
		// The countdown label shows that the code request went through before the code is read
		// from the backend.
		Screens.waitFor(() -> text(reg, R.id.buvalidation).endsWith("秒后可重发"));
		type(reg, R.id.edvalidation, backend.smsCode(mobile));
	}

	@Test
	public void signInWithMobileAndPasswordStoresTheSessionAndOpensHome() {
		Screens.register(backend, M);
		Activity login = login();
		// Even before signing in, login_button4 opens home.
		login.findViewById(R.id.login_button4).performClick();
		assertEquals(homeActivity.class.getName(), next(login));
		type(login, R.id.edusername, M);
		type(login, R.id.edpassword, M);
		login.findViewById(R.id.login_button1).performClick();
		// next consumed the earlier intent, so this check sees only the one started by the sign-in
		// click.
		assertEquals(homeActivity.class.getName(), next(login));
		String w = wadmin(login);
		// Sign-in stores the same key in user_info and in ConfigInc.wadmin.
		assertEquals(w, ConfigInc.wadmin);
		// Error 1 means the backend accepts the key as signed in; the sign-out test shows that 2
		// means refused.
		assertEquals(1, Screens.call(backend, "member.php", "act=home&wadmin=" + w).optInt("error"));
		assertEquals(M, login.getSharedPreferences("user_info", 0).getString("username", ""));
		assertEquals(M, login.getSharedPreferences("user_info", 0).getString("password", ""));
		// The chat name is "u" followed by the user's id, kept in user_imfo, which is the file
		// userdetailsActivity compares against.
		assertEquals("u" + backend.userId(M), login.getSharedPreferences("user_imfo", 0).getString("user", ""));
		assertEquals("0", login.getSharedPreferences("user_vipadmin", 0).getString("vipadmin", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		Screens.register(backend, M);
		Activity login = login();
		type(login, R.id.edusername, M);
		type(login, R.id.edpassword, "wrong");
		login.findViewById(R.id.login_button1).performClick();
		// Any toast ends the wait, and the next line then checks that its text is the expected
		// message.
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused sign-in stores no key.
		assertEquals("", wadmin(login));
	}

	@Test
	public void registerFromLoginWithSmsCodeSignsInAndOpensHome() {
		Activity reg = registeredFrom(R.id.login_button2, "0");
		type(reg, R.id.edcontact, "小明");
		// The act=home checks below show that radiogender2 is saved as gender 2.
		reg.findViewById(R.id.radiogender2).performClick();
		smsCode(reg, M);
		reg.findViewById(R.id.registered_button1).performClick();
		assertEquals(homeActivity.class.getName(), next(reg));
		// userId is positive once the account exists; -1 means no account, as
		// wrongSmsCodeIsRefused checks.
		assertTrue(backend.userId(M) > 0);
		assertEquals(wadmin(reg), ConfigInc.wadmin);
		assertEquals(2, Screens.call(backend, "member.php", "act=home&wadmin=" + wadmin(reg)).optInt("gender"));
		assertEquals("小明", Screens.call(backend, "member.php", "act=home&wadmin=" + wadmin(reg)).optString("contact"));
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		// Built directly in mode "0" instead of through the login screen.
		Activity reg = Robolectric.buildActivity(registeredActivity.class,
				new Intent().putExtra("registered", "0")).setup().get();
		smsCode(reg, M);
		// Replaces the real code with a wrong one after the code request.
		type(reg, R.id.edvalidation, "1");
		reg.findViewById(R.id.registered_button1).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals(-1, backend.userId(M));
	}

	@Test
	public void resetPasswordFromLoginSetsTheNewPassword() {
		Screens.register(backend, M);
		Activity reg = registeredFrom(R.id.textView_retrievepassword, "1");
		assertEquals(View.VISIBLE, reg.findViewById(R.id.edpassword).getVisibility());
		smsCode(reg, M);
		type(reg, R.id.edpassword, "newpass1");
		type(reg, R.id.edpasswords, "newpass1");
		reg.findViewById(R.id.registered_button1).performClick();
		assertEquals(homeActivity.class.getName(), next(reg));
		// The new password signs in with error 1, and the old one, M, is refused with error 0.
		assertEquals(1, Screens.call(backend, "login.php", "mobile=" + M + "&password=newpass1").optInt("error"));
		assertEquals(0, Screens.call(backend, "login.php", "mobile=" + M + "&password=" + M).optInt("error"));
	}

	@Test
	public void smsSignInFromLoginOpensHomeSignedIn() {
		Screens.register(backend, M);
		Activity reg = registeredFrom(R.id.login_mobile, "3");
		// SMS sign-in mode hides the password field, while reset mode above shows it.
		assertEquals(View.GONE, reg.findViewById(R.id.edpassword).getVisibility());
		smsCode(reg, M);
		reg.findViewById(R.id.registered_button1).performClick();
		assertEquals(homeActivity.class.getName(), next(reg));
		assertEquals(1, Screens.call(backend, "member.php", "act=home&wadmin=" + wadmin(reg)).optInt("error"));
	}

	@Test
	public void signOutClearsTheSessionAndOpensAnEmptyLogin() {
		Screens.signIn(backend, M);
		Activity settings = Robolectric.buildActivity(settingsActivity.class).setup().get();
		// On the settings screen, registered_button1 signs out.
		settings.findViewById(R.id.registered_button1).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("", wadmin(settings));
		// Sign-out clears both copies of the key.
		assertEquals("", ConfigInc.wadmin);
		// Built from the intent that settings started; both fields must be empty even though a
		// user was signed in.
		Activity login = Robolectric.buildActivity(loginActivity.class, intent).setup().get();
		assertEquals("", text(login, R.id.edusername));
		assertEquals("", text(login, R.id.edpassword));
		// what the screens now send is refused as not signed in
		assertEquals(2, Screens.call(backend, "member.php", "act=home&wadmin=" + ConfigInc.wadmin).optInt("error"));
	}

	@Test
	public void myProfileShowsTheUserAndEachRowOpensItsScreen() throws Exception {
		String w = Screens.signIn(backend, M);
		// Sets profile fields through the backend directly, URL-encoding non-ASCII values as the
		// editor does.
		Screens.call(backend, "member.php", "act=eadd&wadmin=" + w + "&gender=2&age=25&area="
				+ URLEncoder.encode("上海", "UTF-8") + "&constellation=" + URLEncoder.encode("白羊座", "UTF-8"));
		// Needed for the text_vipadmin visibility check below.
		Screens.payVip(backend, w);
		Activity member = Robolectric.buildActivity(memberActivity.class).setup().get();
		// A drawable in the avatar serves as the signal that the profile reply has been shown.
		Screens.waitForPictures(() -> ((ImageView) member.findViewById(R.id.iv_member_logo)).getDrawable() != null);
		assertEquals(M, text(member, R.id.text_contact));
		assertEquals("id:" + backend.userId(M), text(member, R.id.text_id));
		assertEquals("25", text(member, R.id.text_age));
		// The left compound drawable is the gender icon for the gender 2 set above.
		assertNotNull(((TextView) member.findViewById(R.id.text_age)).getCompoundDrawables()[0]);
		assertEquals("上海", text(member, R.id.text_area));
		assertEquals("白羊座", text(member, R.id.text_constellation));
		assertEquals(View.VISIBLE, member.findViewById(R.id.text_vipadmin).getVisibility());
		// rows and screens are parallel arrays, so clicking rows[i] must start screens[i]; both
		// list_member_0 and iv_member_1 lead to userdetailsActivity.
		int[] rows = { R.id.list_member_0, R.id.iv_member_1, R.id.list_member_1, R.id.list_member_2,
				R.id.list_member_3, R.id.list_member_4, R.id.list_member_5, R.id.list_member_6,
				R.id.list_member_7, R.id.list_member_8 };
		Class<?>[] screens = { userdetailsActivity.class, userdetailsActivity.class, presentActivity.class,
				membercentreActivity.class, scallopActivity.class, bountyActivity.class,
				contributiontitleActivity.class, officialActivity.class, recommendedActivity.class,
				settingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			member.findViewById(rows[i]).performClick();
			// Each getNextStartedActivity removes its intent, so every loop step checks only its
			// own click.
			assertEquals(screens[i].getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void myProfileWithTheNetworkDownSaysTryLater() {
		// Called before the screen is built, so the screen's first request is already affected.
		Screens.networkDown();
		Robolectric.buildActivity(memberActivity.class).setup();
		// Waits for that exact text rather than for any toast.
		Screens.waitFor(() -> "请稍后在试!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A screen whose request is refused with error 2 opens the login screen. */
	@Test
	public void notSignedInMemberScreenOpensLogin() {
		Class<?>[] screens = { memberActivity.class, scallopActivity.class, membercentreActivity.class,
				userdetailsActivity.class, userdetailseaddActivity.class, bountyActivity.class, officialActivity.class,
				presentActivity.class, recommendedActivity.class };
		for (Class<?> screen : screens) {
			// Reset so that the toast checked below comes from this screen and not the previous
			// one.
			ShadowToast.reset();
			// userdetailsActivity reads wadminused, and "0" asks for my own profile.
			Intent intent = new Intent().putExtra("wadminused", "0");
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
			// The screen's name is the assertion message, so a failure names the screen.
			assertEquals(screen.getName(), loginActivity.class.getName(), next(a));
			assertEquals(screen.getName(), "请先登录", ShadowToast.getTextOfLatestToast());
		}
	}
}
