/*
 * Checks the four filter buttons against two stored calls, one forty days old and one from now. It
 * also checks the DateRanges bounds directly against java.time midnights in the system zone. The
 * expected header strings use LocalDate.toString, which gives the same yyyy-MM-dd form that the
 * range text shows.
 */
package misscall.qq.mine.act;

import static misscall.qq.mine.act.AppHost.click;
import static misscall.qq.mine.act.AppHost.store;
import static misscall.qq.mine.act.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import misscall.qq.mine.database.DateRanges;

/** Job 3: the date filters, and the DateRanges rules that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateFilterTest {

	private static final LocalDate TODAY = LocalDate.now();

	private static Date midnight(LocalDate day) {
		// The local midnight of a day as a Date, which compares equal to the DateRanges results.
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** The range text: the start day alone when it is today, else "start -> 今天". */
	private static String range(LocalDate start) {
		// On a Monday, for example, the week header ends in the bare date with no arrow.
		return start.equals(TODAY) ? TODAY.toString() : start + " -> 今天";
	}

	/** The date-type label, the total and the range text above the list. */
	private static String header(MissedCallActivity main) {
		return text(main, R.id.type_date) + "|" + text(main, R.id.miss_total) + "|"
				+ text(main, R.id.type_date_desc);
	}

	@Test
	public void filterButtonsShowTheirRows() {
		AppHost.freshInstall();
		LocalDate old = TODAY.minusDays(40);
		// One hour past midnight forty days ago is always before this month's 1st and this week's
		// Monday, so only the all filter counts this call.
		store("", "01012345678", midnight(old).getTime() + 3600000, "北京");
		store("", "13912345678", System.currentTimeMillis(), "浙江   杭州");
		MissedCallActivity main = AppHost.startMain().get();

		click(main, R.id.btn_today);
		assertEquals("今天|总计1条记录|" + TODAY, header(main));

		click(main, R.id.btn_week);
		assertEquals("本周|总计1条记录|" + range(TODAY.with(DayOfWeek.MONDAY)), header(main));

		click(main, R.id.btn_month);
		assertEquals("本月|总计1条记录|" + range(TODAY.withDayOfMonth(1)), header(main));

		click(main, R.id.btn_all);
		// The all range starts on the day of the oldest stored call.
		assertEquals("全部|总计2条记录|" + range(old), header(main));
	}

	@Test
	public void rangesAreMidnightsOfTodayWeekAndMonth() {
		assertEquals(midnight(TODAY), DateRanges.todayStart());
		assertEquals(midnight(TODAY.plusDays(1)), DateRanges.rangeEnd());
		assertEquals(midnight(TODAY.with(DayOfWeek.MONDAY)), DateRanges.weekStart());
		assertEquals(midnight(TODAY.withDayOfMonth(1)), DateRanges.monthStart());
	}

	@Test
	public void startsTodayAndIsToday() {
		// The expected values are worked out again with java.time, so the test holds on any
		// weekday and any day of the month.
		assertEquals(TODAY.getDayOfWeek() == DayOfWeek.MONDAY, DateRanges.isWeekStartToday());
		assertEquals(TODAY.getDayOfMonth() == 1, DateRanges.isMonthStartToday());
		assertTrue(DateRanges.isToday(TODAY.toString()));
		assertFalse(DateRanges.isToday(TODAY.minusDays(1).toString()));
		assertFalse(DateRanges.isToday(TODAY.plusDays(7).toString()));
	}
}
