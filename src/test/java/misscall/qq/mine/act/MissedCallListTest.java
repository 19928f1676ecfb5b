/*
 * Each test starts from freshInstall and stores calls straight into CallDatabase with
 * AppHost.store. It then opens the main screen and checks the rows, the header texts, and whether
 * the list or the empty text is shown. Expected times are formatted with SimpleDateFormat in the
 * default time zone.
 */
package misscall.qq.mine.act;

import static misscall.qq.mine.act.AppHost.click;
import static misscall.qq.mine.act.AppHost.row;
import static misscall.qq.mine.act.AppHost.shown;
import static misscall.qq.mine.act.AppHost.store;
import static misscall.qq.mine.act.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import misscall.qq.mine.database.CallDatabase;

/** Jobs 1, 4 and 5: the list, refresh and delete all. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallListTest {

	/**
	 * 24 * 3600 * 1000 = 86,400,000 milliseconds; the L makes the product a long.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void setUp() {
		AppHost.freshInstall();
	}

	@Test
	public void listShowsStoredCallsNewestFirst() {
		// The older call lies three days back, so the all range starts on a day before today.
		long older = System.currentTimeMillis() - 3 * DAY;
		long newer = System.currentTimeMillis() - 60000;
		store("", "13912345678", older, "浙江   杭州   中国移动");
		store("张三", "01012345678", newer, "北京");

		MissedCallActivity main = AppHost.startMain().get();

		SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm");
		// Row 0 is the newer call. A named call shows its number as the detail, and an unnamed one
		// shows its number as the name and its location as the detail.
		assertEquals("张三|01012345678|" + time.format(newer) + "|响铃3秒", row(main, 0));
		assertEquals("13912345678|浙江   杭州   中国移动|" + time.format(older) + "|响铃3秒",
				row(main, 1));
		assertEquals("全部", text(main, R.id.type_date));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(older) + " -> 今天",
				text(main, R.id.type_date_desc));
		assertEquals("总计2条记录", text(main, R.id.miss_total));
		assertFalse(shown(main, R.id.null_miss_tv));
		assertTrue(shown(main, android.R.id.list));
	}

	@Test
	public void listWithoutCallsShowsEmptyText() {
		MissedCallActivity main = AppHost.startMain().get();

		assertTrue(shown(main, R.id.null_miss_tv));
		assertFalse(shown(main, android.R.id.list));
		assertEquals("总计0条记录", text(main, R.id.miss_total));
	}

	@Test
	public void refreshShowsCallStoredAfterStart() {
		MissedCallActivity main = AppHost.startMain().get();
		// The call is stored after the screen has loaded, so only the refresh click can bring it
		// into the list.
		store("", "13912345678", System.currentTimeMillis(), "浙江   杭州   中国移动");

		click(main, R.id.btn_refresh);

		assertEquals("总计1条记录", text(main, R.id.miss_total));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()),
				text(main, R.id.type_date_desc));
	}

	@Test
	public void deleteEmptiesListAndDatabaseAndShowsAll() {
		store("", "13912345678", System.currentTimeMillis(), "");
		store("", "13812345678", System.currentTimeMillis(), "");
		MissedCallActivity main = AppHost.startMain().get();
		// Picking today first shows that delete also resets the filter to all.
		click(main, R.id.btn_today);

		click(main, R.id.btn_delete);

		assertEquals(0, CallDatabase.queryCalls(0).size());
		assertEquals("全部", text(main, R.id.type_date));
		assertEquals("总计0条记录", text(main, R.id.miss_total));
		assertTrue(shown(main, R.id.null_miss_tv));
	}
}
