/*
 * Checks that the package's launch intent opens home, and that each of home's five entries and two
 * bottom tabs starts its own screen. ids and screens are parallel arrays. Each click's intent is
 * taken off the queue before the next click, so each check sees only that click's intent.
 */
package app.velvebex.apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.velvebex.apk.bottle.filterActivity;
import app.velvebex.apk.bottle.homeActivity;
import app.velvebex.apk.diagram.DiagramActivity;
import app.velvebex.apk.list.listActivity;
import app.velvebex.apk.member.memberActivity;
import app.velvebex.apk.member.pairActivity;
import app.velvebex.apk.member.throwbottleActivity;
import app.velvebex.apk.message.messageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherOpensHomeWhoseEntriesAndTabsOpenTheirScreens() {
		// Uses the package manager's launch intent, so it is the manifest's launcher entry that
		// gets tested.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.velvebex.apk");
		assertEquals(homeActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(homeActivity.class, launch).setup().get();
		int[] ids = { R.id.home_image_0, R.id.home_image_1, R.id.home_image_2, R.id.home_image_3,
				R.id.home_image_4, R.id.end_buttom_2, R.id.end_buttom_3 };
		Class<?>[] screens = { throwbottleActivity.class, pairActivity.class, DiagramActivity.class,
				listActivity.class, filterActivity.class, messageActivity.class, memberActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}
}
