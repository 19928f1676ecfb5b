/*
 * Robolectric tests of the daily ad click limit. They find the AdView among a layout's children,
 * click it, idle the main looper so the posted work runs, and then check the latest toast, whether
 * an AdView is still shown, and the per-day count held in SysApp. The second test carries the
 * count from the main screen to the search screen and back. It then empties SysApp's map and
 * starts a new main screen, to check that the count of 2 comes back.
 */
package misscall.qq.mine.act;

import static misscall.qq.mine.act.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.mobwin.AdView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import misscall.qq.mine.common.SysApp;

/** Job 8: two counted ad clicks a day switch the ad off, on both screens. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	/** The ad shown in the screen's layout, or null. */
	private static AdView shownAd(Activity screen, int layoutId) {
		ViewGroup layout = (ViewGroup) screen.findViewById(layoutId);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				return (AdView) layout.getChildAt(i);
			}
		}
		return null;
	}

	private static void clickAd(Activity screen, int layoutId) {
		// shownAd gives null once the ad is removed, so this throws NullPointerException and fails
		// the test if called then.
		shownAd(screen, layoutId).performClick();
		AppHost.idle();
	}

	@Test
	public void clickCountsOncePerArrivedAdAndSecondRemovesIt() {
		AppHost.freshInstall();
		MissedCallActivity main = AppHost.startMain().get();

		clickAd(main, R.id.missed_line);
		assertEquals("再点击1次广告，今天就不再显示广告", ShadowToast.getTextOfLatestToast());
		clickAd(main, R.id.missed_line);
		assertEquals(main.getString(R.string.ad_invalid), ShadowToast.getTextOfLatestToast());

		// The second click hit the same arrived ad and did not count. Waiting REFRESH_MILLIS lets
		// the AdView report a new arrival, so the third click is the second counted one and
		// removes the ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.REFRESH_MILLIS));
		clickAd(main, R.id.missed_line);
		assertNull(shownAd(main, R.id.missed_line));
	}

	@Test
	public void countPassesToSearchScreenAndBackAndIsSaved() {
		SysApp app = (SysApp) AppHost.freshInstall();
		ActivityController<MissedCallActivity> mainController = AppHost.startMain();
		MissedCallActivity main = mainController.get();
		clickAd(main, R.id.missed_line);

		click(main, R.id.btn_local);
		LocalSearchActivity search = AppHost.startNext(main, LocalSearchActivity.class).get();
		clickAd(search, R.id.local_line);
		assertNull(shownAd(search, R.id.local_line));
		search.onBackPressed();
		// Pausing and resuming the main screen lets it act on the count that the search screen
		// reached.
		mainController.pause().resume();
		assertNull(shownAd(main, R.id.missed_line));

		// A new process starts with an empty SysApp and reads the count from missed_file.
		app.setAdCounts(new HashMap());
		MissedCallActivity restarted = AppHost.startMain().get();
		assertEquals(2, app.getAdCounts().get(MissedCallActivity.todayKey));
		assertNull(shownAd(restarted, R.id.missed_line));
		assertNull(restarted.adView);
	}
}
