/*
 * Drives the number lookup screen, which is opened from the main screen's local button. Each
 * search types a number, clicks search and reads the result text. The second test sets
 * MissedCallActivity.todayKey to a past day to check that the search screen still builds its ad
 * view.
 */
package misscall.qq.mine.act;

import static misscall.qq.mine.act.AppHost.click;
import static misscall.qq.mine.act.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the number lookup screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

	private static String search(LocalSearchActivity screen, String number) {
		((EditText) screen.findViewById(R.id.local_edtxt)).setText(number);
		click(screen, R.id.local_search);
		return text(screen, R.id.local_desc);
	}

	@Test
	public void searchShowsLocationAndCarrierAndClearEmptiesBoth() {
		AppHost.freshInstall();
		MissedCallActivity main = AppHost.startMain().get();
		click(main, R.id.btn_local);
		LocalSearchActivity screen = AppHost.startNext(main, LocalSearchActivity.class).get();

		assertEquals("浙江   杭州   中国移动", search(screen, "13912345678"));
		assertEquals("上海   中国联通", search(screen, "13080012345"));
		// A landline shows province and city only, with no carrier, unlike the mobile numbers
		// above.
		assertEquals("广东   深圳", search(screen, "075512345678"));
		assertEquals("未知运营商", search(screen, "12345"));

		click(screen, R.id.local_clear);
		assertEquals("|", text(screen, R.id.local_edtxt) + "|" + text(screen, R.id.local_desc));
	}

	@Test
	public void opensWhenTheMainScreenTookItsDayBeforeMidnight() {
		String loadDay = MissedCallActivity.todayKey;
		// The process has run past midnight since the main screen's class loaded.
		MissedCallActivity.todayKey = "2000-01-01";
		try {
			AppHost.freshInstall();
			MissedCallActivity main = AppHost.startMain().get();
			click(main, R.id.btn_local);
			LocalSearchActivity screen = AppHost.startNext(main, LocalSearchActivity.class).get();
			assertNotNull(screen.adView);
		} finally {
			// Restored in finally, so the changed key does not carry into later tests in the same
			// run.
			MissedCallActivity.todayKey = loadDay;
		}
	}
}
