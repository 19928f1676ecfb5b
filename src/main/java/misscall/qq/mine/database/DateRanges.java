/*
 * Every bound starts from today(), which is a new Calendar in the default time zone with the time
 * of day cleared, and then moves only the day field; the isX helpers compare two such dates, each
 * built by its own call.
 */
package misscall.qq.mine.database;

import java.util.Calendar;
import java.util.Date;

/**
 * Bounds of today, this week (from Monday) and this month, each at local midnight, for the date
 * filters of CallDatabase.queryCalls and the range text of MissedCallHandler. rangeEnd is the
 * midnight that ends today.
 */
public final class DateRanges {

	private static Calendar today() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Date todayStart() {
		return today().getTime();
	}

	public static Date rangeEnd() {
		Calendar calendar = today();
		// add rolls over into the month and year, so on the last day of a month this gives the 1st
		// of the next month at midnight.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	public static Date weekStart() {
		// Worked cases for the shift below: Wednesday is 4, so (4+5)%7 = 2 days back; Sunday is 1,
		// so (1+5)%7 = 6 days back, to the Monday before.
		Calendar calendar = today();
		// Monday is 2 and Sunday 1 in Calendar: days back to Monday.
		calendar.add(Calendar.DAY_OF_MONTH,
				-((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return calendar.getTime();
	}

	public static Date monthStart() {
		Calendar calendar = today();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	public static boolean isWeekStartToday() {
		return weekStart().equals(todayStart());
	}

	public static boolean isMonthStartToday() {
		return monthStart().equals(todayStart());
	}

	/**
	 * day is in the form of CallRecord.getRegion(), which CallDatabase.dateFormat writes.
	 */
	public static boolean isToday(String day) {
		return CallDatabase.dateFormat.format(todayStart()).equals(day);
	}
}
