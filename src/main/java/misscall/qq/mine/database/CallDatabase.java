/*
 * Keeps missed calls in a SQLite file that also carries lookup tables for phone numbers. The
 * constructor copies the bundled file out of the raw resources once and opens it into a static
 * database that every static method shares, so a CallDatabase must be constructed before any
 * query, insert or lookup. insertCall adds rows to miss_call, queryCalls reads them back filtered
 * by a date range from DateRanges, and deleteAll empties the table. lookupProvinceCity strips
 * dialing prefixes and finds province and district through the cities and sections tables.
 */
package misscall.qq.mine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import misscall.qq.mine.act.R;
import misscall.qq.mine.model.CallRecord;

public final class CallDatabase extends SQLiteOpenHelper {

	/**
	 * Target of the copy and of the existence check, built from the device data directory rather
	 * than from the name passed to the constructor.
	 */
	private static String databasePath = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/misscall.qq.mine.act/miss.db";
	/**
	 * Five-digit dialing prefixes, each optionally followed by a hyphen, which lookupProvinceCity
	 * strips first.
	 */
	private static String fullPrefixPattern = "^(17951|12593|17911|17901|11808|11093)\\-?\\d+$";
	private static String countryPrefixPattern = "^\\+(86)\\-?\\d+$";
	private static String zeroPrefixPattern = "^0086\\-?\\d+$";
	private Context context;
	private final int bufferSize = 1024;
	/**
	 * Static and shared by all instances and static methods; initDatabase sets it.
	 */
	private static SQLiteDatabase database;
	/**
	 * Gives a record's list time, while dateFormat gives the day stored as its region.
	 */
	private static SimpleDateFormat shortTimeFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");


	public CallDatabase(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
		initDatabase();
	}

	/**
	 * Uses the same three patterns in the same order as LocalSearchActivity.carrierNameResId, with
	 * the same results.
	 */
	public static int carrierNameResId(String number) {
		Matcher mobileMatcher = Pattern.compile(
				"^(0)?(13[4-9]|15[0-2]|15[7-9]|18(2|7|8)|147)\\d{3}\\d+$")
				.matcher(number);
		if (mobileMatcher.find()) {
			return R.string.local_yd;
		}
		Matcher unicomMatcher = Pattern.compile(
				"^(0)?(13[0-2]|15(5|6)|186|145)\\d{3}\\d+$").matcher(number);
		if (unicomMatcher.find()) {
			return R.string.local_lt;
		}
		Matcher telecomMatcher = Pattern.compile(
				"^(0)?(133|153|189|180)\\d{3}\\d+$").matcher(number);
		return telecomMatcher.find() ? R.string.local_dx : R.string.local_wz;
	}

	/**
	 * dateType 1, 2 and 3 keep rows dated after the start of today, the week or the month and
	 * before DateRanges.rangeEnd, both bounds exclusive. Any other value, 0 included, adds no date
	 * filter. Rows come highest miss_id first, and an empty table gives an empty list.
	 */
	public static List queryCalls(int dateType) {
		List calls = new ArrayList();
		StringBuilder sql = new StringBuilder(
				"select * from miss_call where 1=1 ");
		switch (dateType) {
		case 1:
			sql.append(" and date < '" + DateRanges.rangeEnd().getTime()
					+ "'");
			sql.append(" and date > '" + DateRanges.todayStart().getTime() + "'");
			break;
		case 2:
			sql.append(" and date < '" + DateRanges.rangeEnd().getTime()
					+ "'");
			sql.append(" and date > '" + DateRanges.weekStart().getTime() + "'");
			break;
		case 3:
			sql.append(" and date < '" + DateRanges.rangeEnd().getTime()
					+ "'");
			sql.append(" and date > '" + DateRanges.monthStart().getTime()
					+ "'");
			break;
		}
		sql.append(" order by miss_id desc");
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CallRecord call = new CallRecord();
			call.setCallId(cursor.getInt(cursor.getColumnIndex("miss_id")));
			call.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
			call.setName(cursor.getString(cursor.getColumnIndex("name")));
			call.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			call.setLocation(cursor.getString(cursor
					.getColumnIndex("calllocal")));
			// Both texts come from the same stored millisecond value: the short time for the list,
			// and the day that MissedCallHandler uses as a range start.
			call.setDate(shortTimeFormat.format(cursor.getLong(cursor
					.getColumnIndex("date"))));
			call.setRegion(dateFormat.format(cursor.getLong(cursor
					.getColumnIndex("date"))));
			calls.add(call);
			cursor.moveToNext();
		}
		cursor.close();

		return calls;
	}

	public static void deleteAll() {
		// Removes every row but keeps the table.
		database.execSQL("delete from miss_call");
	}

	/**
	 * The tables come from the copied file and from the create statement in initDatabase, so these
	 * callbacks do nothing.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

	/**
	 * miss_id is not given, so SQLite assigns it as the integer primary key; queryCalls later
	 * reads date back as a long.
	 */
	public static void insertCall(CallRecord call) {
		ContentValues values = new ContentValues();

		values.put("duration", call.getDuration());
		values.put("name", call.getName());
		values.put("date", call.getDate());
		values.put("number", call.getNumber());
		values.put("calllocal", call.getLocation());
		database.insert("miss_call", null, values);
	}

	// On first run the bundled database is copied out of the raw resources
	// and the call table is added to it.
	private void initDatabase() {
		// The copy and the create statement run only when the file is absent, so miss_call is
		// created once for each copied file.
		try {
			File dbFile = new File(databasePath);
			if (!dbFile.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.miss);
				FileOutputStream fos = new FileOutputStream(databasePath);

				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				database = SQLiteDatabase.openOrCreateDatabase(databasePath,
						null);
				database.execSQL("create table  miss_call(miss_id integer primary key,duration varchar(6),name varchar(20),date datetime,number varchar(20),calllocal varchar(20))");
			}
			// When the file already exists, the static handle is opened only if no earlier
			// instance opened it.
			if (database == null)
				database = SQLiteDatabase.openOrCreateDatabase(databasePath,
						null);
		} catch (IOException e) {
			// An IOException is printed and not rethrown, so construction still completes.
			e.printStackTrace();
		}
	}

	/**
	 * True when any of the three carrier patterns matches; the non-short-circuit | runs all three
	 * finds.
	 */
	private static boolean isMobileNumber(String number) {
		Matcher mobileMatcher = Pattern.compile(
				"^(0)?(13[4-9]|15[0-2]|15[7-9]|18(2|7|8)|147)\\d{3}\\d+$")
				.matcher(number);
		Matcher unicomMatcher = Pattern.compile(
				"^(0)?(13[0-2]|15(5|6)|186|145)\\d{3}\\d+$").matcher(number);
		Matcher telecomMatcher = Pattern.compile(
				"^(0)?(133|153|189|180)\\d{3}\\d+$").matcher(number);
		return mobileMatcher.find() | unicomMatcher.find()
				| telecomMatcher.find();
	}

	// Strips dialing prefixes, then looks up province and district either by
	// the area code of a landline or by the section of a mobile number.
	public static String[] lookupProvinceCity(String number) {
		Cursor cursor = null;
		// result[0] is the province and result[1] the district; both stay null when no lookup runs
		// or nothing is found.
		String[] result = new String[2];
		// The prefixes are stripped in order, each with the hyphen that may follow it, and each
		// test runs on the previous result. For example, "+8613912345678" becomes "13912345678".
		Matcher matcher = Pattern.compile(fullPrefixPattern).matcher(number);
		if (matcher.find()) {
			// For example "17951-13912345678" loses its five prefix digits and then the hyphen.
			number = number.substring(5).replaceFirst("^-", "");
		}
		matcher = Pattern.compile(countryPrefixPattern).matcher(number);
		if (matcher.find()) {
			number = number.substring(3).replaceFirst("^-", "");
		}
		matcher = Pattern.compile(zeroPrefixPattern).matcher(number);
		if (matcher.find()) {
			number = number.substring(4).replaceFirst("^-", "");
		}
		Log.v("", String.valueOf(isMobileNumber(number)));
		// A number that fails the carrier patterns and starts with 0 is looked up as a landline by
		// its area code.
		if (!(isMobileNumber(number))
				&& (number.startsWith("0"))) {
			int length = number.length();
			// A lone "0" has no area code to look up.
			if (length < 2) {
				return result;
			} else {
				// Area codes starting with 01 or 02 have three digits, the rest four.
				int secondDigit = Integer.parseInt(number.substring(1, 2));
				String cityCode = null;
				// A non-digit second character has already made parseInt throw
				// NumberFormatException. For example "01012345678" gives "010" and "05711234567"
				// gives "0571"; numbers shorter than the code length use all their digits.
				if (secondDigit == 1 || secondDigit == 2) {
					if (length < 3) {
						cityCode = number.substring(0, length);
					} else {
						cityCode = number.substring(0, 3);
					}
				} else {
					if (length < 4) {
						cityCode = number.substring(0, length);
					} else {
						cityCode = number.substring(0, 4);
					}
				}
				// The max() aggregate makes the query return exactly one row, whose columns are
				// null when no city has that code.
				cursor = database
						.rawQuery(
								"select max(_id),c.* From cities c where c.citycode = ?",
								new String[] { cityCode });
				if (cursor.moveToNext()) {
					result[0] = cursor.getString(cursor
							.getColumnIndex("province"));
					result[1] = cursor.getString(cursor
							.getColumnIndex("district"));
				}
			}

		} else {
			// A leading 0 here belongs to a mobile number, which the carrier patterns accept.
			if (number.startsWith("0"))
				number = number.substring(1);
			// Both conditions leave at least seven characters, which substring(2, 7) needs, since
			// a carrier match takes three prefix digits plus at least four more.
			if ((isMobileNumber(number)) || (!(number.length() < 7))) {
				// The five digits after the two-digit prefix pick the section: the row with the
				// largest _id not above them gives cityindex, which is joined to cities. For
				// example "13912345678" queries sections13 with "91234". Any other two-digit
				// prefix leaves result empty.
				if (number.startsWith("13")) {
					cursor = database
							.rawQuery(
									"select * from (select max(_id) ,cityindex From sections13 where _id <= ? ) s inner join cities c on c._id = s.cityindex",
									new String[] { number.substring(2, 7) });
					if (cursor.moveToNext()) {
						result[0] = cursor.getString(cursor
								.getColumnIndex("province"));
						result[1] = cursor.getString(cursor
								.getColumnIndex("district"));
					}
				} else if (number.startsWith("14")) {
					cursor = database
							.rawQuery(
									"select * from (select max(_id) ,cityindex From sections14 where _id <= ? ) s inner join cities c on c._id = s.cityindex",
									new String[] { number.substring(2, 7) });
					if (cursor.moveToNext()) {
						result[0] = cursor.getString(cursor
								.getColumnIndex("province"));
						result[1] = cursor.getString(cursor
								.getColumnIndex("district"));
					}
				} else if (number.startsWith("15")) {
					cursor = database
							.rawQuery(
									"select * from (select max(_id) ,cityindex From sections15 where _id <= ? ) s inner join cities c on c._id = s.cityindex",
									new String[] { number.substring(2, 7) });
					if (cursor.moveToNext()) {
						result[0] = cursor.getString(cursor
								.getColumnIndex("province"));
						result[1] = cursor.getString(cursor
								.getColumnIndex("district"));
					}
				} else if (number.startsWith("18")) {
					cursor = database
							.rawQuery(
									"select * from (select max(_id) ,cityindex From sections18 where _id <= ? ) s inner join cities c on c._id = s.cityindex",
									new String[] { number.substring(2, 7) });
					if (cursor.moveToNext()) {
						result[0] = cursor.getString(cursor
								.getColumnIndex("province"));
						result[1] = cursor.getString(cursor
								.getColumnIndex("district"));
					}
				}
			}
		}
		// Each path opens at most one cursor, which is closed here; the early return for length <
		// 2 opens none.
		if (cursor != null)
			cursor.close();
		return result;
	}

}
