/*
 * Robolectric tests launch RateThis through the package's launcher intent, then check the shown
 * AlertDialog, any started intent, whether the activity is finishing, and log output. start()
 * builds and sets up the activity, stores it in rateThis and returns the latest dialog. click()
 * goes through start(), so rateThis is always set before a test reads it. The last test checks
 * that a tracked page view is logged only after two minutes of main-looper time past stop().
 */
package net.evrelia.jbadboyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RateThisTest {

	private RateThis rateThis;

	private AlertDialog start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.evrelia.jbadboyrun");
		// Fails if the launcher entry resolves to any other activity, so every test covers the
		// real launch path.
		assertEquals(RateThis.class.getName(), launch.getComponent().getClassName());
		rateThis = Robolectric.buildActivity(RateThis.class, launch).setup().get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(int button) {
		start().getButton(button).performClick();
		// Running queued main-looper tasks lets the button's handlers take effect before a test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsDialogThatBackKeyLeavesUp() {
		AlertDialog dialog = start();
		assertEquals("Bad Boy Run: Temple Escape", shadowOf(dialog).getTitle());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The Back key leaves the dialog showing; only recreating the activity dismisses it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		rateThis.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesOpensMarketPageAndFinishes() {
		click(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(rateThis).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=net.evrelia.jbadboyrun", market.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags());
		assertTrue(rateThis.isFinishing());
	}

	@Test
	public void yesWithoutMarketLogsAndFinishes() {
		// With activity checking on, starting the market intent fails as if no app handled it, and
		// exactly one "Rate" log entry is expected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, ShadowLog.getLogsForTag("Rate").size());
		assertTrue(rateThis.isFinishing());
	}

	@Test
	public void laterFinishesAndClosesDialog() {
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rateThis.isFinishing());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void versionNameIsTheManifests() {
		start();
		assertEquals("1.0", rateThis.getApplicationVersionName());
	}

	@Test
	public void pageViewIsDispatchedTwoMinutesAfterStop() {
		Robolectric.buildActivity(RateThis.class).setup().pause().stop();
		// At 119 seconds nothing is logged yet; one more second reaches 120, and the dispatch
		// writes the account id followed by the page path.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("UA-00000000-0 /Bad Boy Run: Temple Escape/Rate this v1.0",
				ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
	}
}
