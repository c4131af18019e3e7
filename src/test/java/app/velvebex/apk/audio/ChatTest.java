/*
 * Drives AudioActivity under Robolectric against an in-process Backend. Before each test both
 * users sign in and their ids are read. Each test seeds messages through chatlist.php with send(),
 * opens the chat with open(), then clicks views and waits for rows, toasts or started intents. The
 * fields hold the per-test backend, the session tokens, the user ids and the one live controller
 * and activity, which open() replaces. Server state is read back with Screens.call on the same
 * endpoints, and stop() shuts the backend after each test.
 */
package app.velvebex.apk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.Screens;
import app.velvebex.apk.audio.view.AudioManager;
import app.velvebex.apk.audio.view.AudioRecorderButton;
import app.velvebex.apk.member.loginActivity;
import app.velvebex.apk.photo.photoActivity;
import app.velvebex.server.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The chat screen (AudioActivity) between A and B, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * The two mobile numbers that serve as accounts; signIn and userId both key on them.
	 */
	static final String A = "13900000001", B = "13900000002";
	Backend backend;
	/**
	 * Session tokens from signIn, sent as wadmin; tests reassign wb after signing B in again so
	 * later calls use the latest token.
	 */
	String wa, wb;
	int ida, idb;
	/**
	 * The chat under test; open() sets both, and tests reach views and started intents through
	 * chat.
	 */
	ActivityController<AudioActivity> controller;
	AudioActivity chat;

	@Before
	public void users() {
		backend = Screens.startBackend();
		// B signs in before A, so A is the user the app runs as; tests switch sides by signing B
		// in again and reopening the chat.
		wb = Screens.signIn(backend, B);
		wa = Screens.signIn(backend, A);
		ida = backend.userId(A);
		idb = backend.userId(B);
	}

	@After
	public void stop() {
		Screens.stopBackend(backend);
	}

	/** A message from w to the partner, as the app's send does. */
	void send(String w, int to, String text) {
		// The text goes into the query without URL encoding, so the tests send single plain words
		// with no spaces or ampersands.
		Screens.call(backend, "chatlist.php", "act=add&typeid=1&chatid=0&contact=" + text + "&receiveusers=" + to + "&wadmin=" + w);
	}

	/** Opens the chat with a partner and waits until it shows that many rows. */
	ViewGroup open(int partner, int rows) {
		if (controller != null) {
			// Tears down the earlier chat so only one AudioActivity is alive and polling when a
			// test switches sides.
			controller.pause().stop().destroy();
		}
		// receiveusers travels as a String extra, hence the concatenation; the name extra is "B"
		// whichever side is opened.
		Intent intent = new Intent().putExtra("receiveusers", "" + partner).putExtra("receiveusersname", "B");
		controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
		chat = controller.get();
		ViewGroup list = (ViewGroup) chat.findViewById(R.id.linear_listview);
		// Waits for the row count to equal rows exactly; with 0 the list only has to stay empty.
		Screens.waitFor(() -> list.getChildCount() == rows);
		return list;
	}

	void click(int id) {
		chat.findViewById(id).performClick();
	}

	void waitToast(String text) {
		// Only the latest toast is compared, so an older toast with the same text does not end the
		// wait.
		Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void waitForImage(ImageView image) {
		Screens.waitForPictures(() -> image.getDrawable() != null);
	}

	static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/** Makes a user VIP by a VIP order answered as paid, then signs in again so that login.php's vipadmin is kept. */
	void vip(String mobile, String w) {
		Screens.payVip(backend, w);
		Screens.signIn(backend, mobile);
	}

	@Test
	public void historyShowsBothSidesAndThePollAddsNewMessages() {
		send(wa, idb, "hello");
		send(wb, ida, "hi");
		// Two rows, in sending order: A's "hello" at index 0, B's "hi" at index 1.
		ViewGroup rows = open(idb, 2);
		// Leaving the chat briefly and coming back keeps the poll going.
		controller.pause().resume();
		View mine = rows.getChildAt(0), theirs = rows.getChildAt(1);
		assertEquals("hello", text(mine, R.id.id_recorder_content).getText().toString());
		assertEquals("hi", text(theirs, R.id.id_recorder_content).getText().toString());
		assertTrue(text(theirs, R.id.id_recorder_content_time).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		View myIcon = mine.findViewById(R.id.id_icon), theirIcon = theirs.findViewById(R.id.id_icon);
		// Rows are told apart by the icon's place: in A's own row it comes after the text, in the
		// partner's row it comes first.
		assertTrue(((ViewGroup) myIcon.getParent()).indexOfChild(myIcon) > 0);
		assertEquals(0, ((ViewGroup) theirIcon.getParent()).indexOfChild(theirIcon));
		waitForImage((ImageView) theirIcon);

		send(wb, ida, "again");
		// Moves the looper clock 6 s so that a scheduled poll comes due; the new row appears once
		// its request returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Screens.waitFor(() -> rows.getChildCount() == 3);
		assertEquals("again", text(rows.getChildAt(2), R.id.id_recorder_content).getText().toString());

		click(R.id.top_member_logo_1);
		// Tapping the partner's logo starts their profile; its wadminused extra is checked to be
		// the text "0", not idb.
		assertEquals("0", shadowOf(chat).getNextStartedActivity().getStringExtra("wadminused"));
	}

	@Test
	public void anExpiredSessionOpensTheLogin() {
		// Replaces the stored session with a token the backend does not know, so the chat's first
		// request is refused.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("wadmin", "expired").commit();
		open(idb, 0);
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		Screens.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
		assertEquals(loginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textWithEmoticonsReachesThePartner() {
		send(wb, ida, "hi");
		ViewGroup rows = open(idb, 1);
		// Opens the emoticon panel, whose faces are found by their tags.
		click(R.id.iv_chatwith_03);
		View panel = chat.findViewById(R.id.end_title_auexpression);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewWithTag("(f_static_005)").performClick();
		panel.findViewWithTag("(f_static_007)").performClick();
		// This tag has no parentheses and adds no face: the stored text keeps only (f_static_005),
		// so it removes the face before it.
		panel.findViewWithTag("f_static_0_0").performClick();
		EditText input = (EditText) chat.findViewById(R.id.edchatwith);
		input.getText().append("Hi");
		click(R.id.iv_chatwith_05);
		Screens.waitFor(() -> rows.getChildCount() == 2);
		// Reads A's history with B and takes the first entry's content to see what was stored.
		assertEquals("(f_static_005)Hi", Screens.call(backend, "chatlist.php", "act=show&chatid=1&receiveusers=" + idb
				+ "&wadmin=" + wa).optJSONArray("content").optJSONObject(0).optString("content"));

		Screens.signIn(backend, B);
		// Now signed in as B, the chat with A shows "hi" at index 0 and the new message at index
		// 1.
		View row = open(ida, 2).getChildAt(1);
		Spanned shown = (Spanned) text(row, R.id.id_recorder_content).getText();
		// On screen the face code becomes one object-replacement character carrying an ImageSpan
		// whose source is the drawable id as text.
		assertEquals("\uFFFCHi", shown.toString());
		assertEquals("" + R.drawable.f_static_005, shown.getSpans(0, 1, ImageSpan.class)[0].getSource());
	}

	@Test
	public void haremInvitationIsAcceptedFromTheCardAndNeedsVip() {
		// Only A becomes VIP; B stays an ordinary user, which the refusal toast later checks.
		vip(A, wa);
		send(wb, ida, "hi");
		open(idb, 1);
		click(R.id.top_title_03);
		// top_title_03 opens the menu and index_column_01 the list of ranks.
		click(R.id.index_column_01);
		ViewGroup ranks = (ViewGroup) chat.findViewById(R.id.content_prompt_bottle_list);
		assertEquals(26, ranks.getChildCount());
		// Picks the third rank (index 2), whose name later shows on B's invitation card.
		ranks.getChildAt(2).findViewById(R.id.paybottle_item01).performClick();
		waitToast("邀请已发送,等待对方同意");

		wb = Screens.signIn(backend, B);
		View card = open(ida, 2).getChildAt(1);
		assertTrue(text(card, R.id.id_text_gift).getText().toString().contains("淑妃"));
		click(R.id.index_column_01);
		// B, not VIP, gets the refusal toast from the same menu item.
		assertEquals("此功能普通用户无法使用!", ShadowToast.getTextOfLatestToast());
		card.performClick();
		// Clicking the card opens the prompt with its confirm button set to accept.
		assertEquals("同意", ((TextView) chat.findViewById(R.id.determine_prompt_bottle)).getText().toString());
		click(R.id.determine_prompt_bottle);
		waitToast("已加入对方的逍遥阁");
		// A signs in again for a fresh token, since the app is now running as B.
		JSONObject harem = Screens.call(backend, "bottle.php", "act=harem&wadmin=" + Screens.signIn(backend, A));
		assertEquals("淑妃", harem.optJSONArray("content").optJSONObject(0).optString("status"));
	}

	@Test
	public void blockAndReportShowCardsAndAnEmptyReasonIsRefused() {
		send(wb, ida, "hi");
		ViewGroup rows = open(idb, 1);
		click(R.id.top_title_03);
		click(R.id.index_column_03);
		click(R.id.determine_prompt_bottle);
		// Confirming before any reason is typed only gives the refusal toast; nothing is sent.
		assertEquals("举报内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.content_prompt_bottle_ed)).setText("spam");
		click(R.id.determine_prompt_bottle);
		waitToast("举报已提交,我们会尽快处理");

		click(R.id.top_title_03);
		click(R.id.index_column_02);
		click(R.id.determine_prompt_bottle);
		waitToast("已加入黑名单");
		// The report and the block each add a card row, which the poll brings in: row 1 holds the
		// reason, row 2 the block notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Screens.waitFor(() -> rows.getChildCount() == 3);
		assertTrue(text(rows.getChildAt(1), R.id.id_text_gift).getText().toString().contains("spam"));
		assertTrue(text(rows.getChildAt(2), R.id.id_text_gift).getText().toString().contains("黑名单"));
		JSONObject black = Screens.call(backend, "bottle.php", "act=blacklist&wadmin=" + wa);
		// The blacklist entry's permissions field holds the blocked user's id.
		assertEquals("" + idb, black.optJSONArray("content").optJSONObject(0).optString("permissions"));
	}

	@Test
	public void ratingThePartnerStoresTheLabel() {
		send(wb, ida, "hi");
		open(idb, 1);
		click(R.id.iv_chatwith_list_04);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.index_evaluation).getVisibility());
		((EditText) chat.findViewById(R.id.edevaluationcontent)).setText("kind");
		click(R.id.evaluation_button2);
		waitToast("评价成功");
		JSONObject profile = Screens.call(backend, "member.php", "act=userdetails&wadminused=" + idb + "&wadmin=" + wa);
		// The rating text comes back as the first label in B's profile.
		assertEquals("kind", profile.optJSONArray("label").optString(0));
	}

	@Test
	public void aPictureMessageOpensFullScreenAndCloses() throws Exception {
		// Uploads the picture as B straight to upload_us.php with tid=3, so A's chat opens with
		// one picture row.
		HttpPost post = new HttpPost(backend.apiUrl() + "upload_us.php?tid=3&wadmin=" + wb + "&receiveusers=" + ida);
		MultipartEntity picture = new MultipartEntity();
		picture.addPart("thumbnail", new FileBody(new File("src/main/res/drawable/error.png")));
		post.setEntity(picture);
		// Reads the response fully so the upload has finished before the chat is opened.
		EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
		View row = open(idb, 1).getChildAt(0);
		row.findViewById(R.id.id_thumbnail).performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertTrue(next.getStringExtra("photothumbnail").endsWith(".png"));

		// Robolectric records the started intent but does not launch it, so the test builds
		// photoActivity from it.
		Activity photo = Robolectric.buildActivity(photoActivity.class, next).setup().get();
		ImageView shown = (ImageView) photo.findViewById(R.id.id_photo);
		waitForImage(shown);
		photo.findViewById(R.id.id_shutdown).performClick();
		assertTrue(photo.isFinishing());
	}

	@Test
	public void aVipPhotoGoesThroughTheChooserToTheUploadWhichTheStandInRefuses() throws Exception {
		vip(A, wa);
		send(wb, ida, "hi");
		open(idb, 1);
		click(R.id.iv_chatwith_list_03);
		// For a VIP user the photo button starts SelectPicPopupWindow for a result.
		Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicPopupWindow.class.getName(), choose.getComponent().getClassName());

		Activity chooser = Robolectric.buildActivity(SelectPicPopupWindow.class, choose).setup().get();
		chooser.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Intent picked = new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/error.png")));
		// Hands the gallery result to the chooser, which finishes with result code 1; the test
		// passes that code and intent on to the chat.
		shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, picked);
		assertEquals(1, shadowOf(chooser).getResultCode());

		shadowOf(chat).receiveResult(choose, 1, shadowOf(chooser).getResultIntent());
		waitToast("请先登录");
	}

	@Test
	public void aVipVoiceMessageIsRecordedSentAndPlayed() throws Exception {
		vip(A, wa);
		send(wb, ida, "hi");
		ViewGroup rows = open(idb, 1);
		// Switches input to voice: the record button shows and the text field goes.
		click(R.id.iv_chatwith_04);
		AudioRecorderButton button = (AudioRecorderButton) chat.findViewById(R.id.id_recorder_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.edchatwith).getVisibility());

		record(button);
		Screens.waitFor(() -> rows.getChildCount() == 2);
		View voice = rows.getChildAt(1);
		assertEquals(View.VISIBLE, voice.findViewById(R.id.id_recorder_length).getVisibility());
		// The length shows as digits followed by a double quote.
		assertTrue(text(voice, R.id.id_recorder_time).getText().toString().matches("\\d+\""));

		// Registers the recorded file as 1000 ms of media; without an entry ShadowMediaPlayer does
		// not accept the data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioActivity.filePath_thumbnail), new ShadowMediaPlayer.MediaInfo(1000, 0));
		View anim = voice.findViewById(R.id.id_recorder_anim);
		voice.findViewById(R.id.id_recorder_length).performClick();
		assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After 2 s of looper time, past the 1000 ms, playback has ended and the animation
		// background has been replaced.
		assertTrue(!(anim.getBackground() instanceof AnimationDrawable));

		// With no network the upload fails: its dialog closes and the chat stays as it was.
		Screens.networkDown();
		record(button);
		// The latest dialog is the one record() opened; the test waits for it to close.
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows.getChildCount());
	}

	/** Holds the voice button for 2 s, speaking into the file it records to, and lets go. */
	void record(AudioRecorderButton button) throws Exception {
		// Both touch events share this down time t, so they form one gesture.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// One second of looper time lets the press take effect and show the recording dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The recorder stand-in writes nothing: the test speaks into the file it records to.
		Field manager = AudioRecorderButton.class.getDeclaredField("mAudioManager");
		manager.setAccessible(true);
		// Writes the AMR file header and one zero byte.
		Files.write(new File(((AudioManager) manager.get(button)).getCurrentFilePath()).toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0 });
		// Sleeps in real time, not looper time, for the 2 s hold, then runs what became due.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		// The up event keeps down time t and takes the current time as its event time.
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
