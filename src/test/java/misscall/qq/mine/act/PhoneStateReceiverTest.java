/*
 * Plays the phone's part through Robolectric: each phone call sets TelephonyManager's call state
 * and then broadcasts PHONE_STATE_CHANGED, idling the main looper so the app's receiver runs. A
 * ring that goes idle without offhook must store one call, while answered and outgoing calls store
 * none. setUp adds one contact, so the stored name can come from it. The lookup tests call
 * CallDatabase's static number rules directly.
 */
package misscall.qq.mine.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import misscall.qq.mine.database.CallDatabase;
import misscall.qq.mine.model.CallRecord;
import stubs.ContactsProvider;

/**
 * Job 2: the phone's broadcasts log a missed call, and the number rules that the record rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		// The host's part, with the device's contacts provider.
		app = AppHost.freshInstall();
		// The authority is the one that ContactsContract URIs use, so the app's contact queries
		// reach this provider.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "李四");
		contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13912345678");
		app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				contact);
	}

	/** The phone's part: the call state, then its broadcast. */
	private void phone(int state, String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(state);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// The offhook and idle broadcasts here carry no number, so the record's number can only
		// come from the ringing broadcast.
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void missedCallIsLoggedWithRingStart() throws InterruptedException {
		long beforeRing = System.currentTimeMillis();
		phone(TelephonyManager.CALL_STATE_RINGING, "+8613912345678");
		// The 50 ms gap separates ring start from hang-up, so the stored date must fall before
		// hangUp.
		Thread.sleep(50);
		long hangUp = System.currentTimeMillis();
		phone(TelephonyManager.CALL_STATE_IDLE, null);

		// The file is read directly rather than through CallDatabase, to check what was written to
		// disk.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(AppHost.DATA_DIR + "/miss.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor stored = file.rawQuery("select date from miss_call", null);
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		long date = stored.getLong(0);
		file.close();
		assertTrue(date >= beforeRing && date < hangUp);
		MissedCallActivity main = AppHost.startMain().get();
		// The number is shown without +86, the name comes from the contact, and a ring of about 50
		// ms shows as 响铃1秒.
		assertEquals("李四|13912345678|" + new SimpleDateFormat("MM-dd HH:mm").format(date)
				+ "|响铃1秒", AppHost.row(main, 0));
		assertEquals("浙江   杭州   中国移动",
				((CallRecord) CallDatabase.queryCalls(0).get(0)).getLocation());
	}

	@Test
	public void answeredAndOutgoingCallsAreNotLogged() {
		phone(TelephonyManager.CALL_STATE_RINGING, "13912345678");
		phone(TelephonyManager.CALL_STATE_OFFHOOK, null);
		phone(TelephonyManager.CALL_STATE_IDLE, null);

		// NEW_OUTGOING_CALL marks the following offhook and idle as an outgoing call, which must
		// not be logged.
		app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
		phone(TelephonyManager.CALL_STATE_OFFHOOK, null);
		phone(TelephonyManager.CALL_STATE_IDLE, null);

		assertEquals(0, CallDatabase.queryCalls(0).size());
	}

	@Test
	public void lookupStripsPrefixesAndFindsAreaCodesAndSections() {
		// The prefixes are stripped before the lookup: 1795101012345678 is read as 01012345678,
		// and +8613912345678 as 13912345678.
		assertArrayEquals(new String[] { "北京", "北京" },
				CallDatabase.lookupProvinceCity("1795101012345678"));
		assertArrayEquals(new String[] { "浙江", "杭州" },
				CallDatabase.lookupProvinceCity("+8613912345678"));
		assertArrayEquals(new String[] { "浙江", "杭州" },
				CallDatabase.lookupProvinceCity("0086057187654321"));
		assertArrayEquals(new String[] { "上海", "上海" },
				CallDatabase.lookupProvinceCity("02112345678"));
		assertArrayEquals(new String[] { "江苏", "苏州" },
				CallDatabase.lookupProvinceCity("14712345678"));
		assertArrayEquals(new String[] { "江苏", "南京" },
				CallDatabase.lookupProvinceCity("15812345678"));
		assertArrayEquals(new String[] { "四川", "成都" },
				CallDatabase.lookupProvinceCity("18912345678"));
	}

	@Test
	public void lookupWithoutMatchGivesNothing() {
		// No match gives a two-element array of nulls, not null, for an unknown section, an
		// unknown area code, a lone 0, or a number that is too short.
		assertArrayEquals(new String[2], CallDatabase.lookupProvinceCity("13000012345"));
		assertArrayEquals(new String[2], CallDatabase.lookupProvinceCity("09991234567"));
		assertArrayEquals(new String[2], CallDatabase.lookupProvinceCity("0"));
		assertArrayEquals(new String[2], CallDatabase.lookupProvinceCity("12345"));
	}

	@Test
	public void carrierFollowsTheNumberSections() {
		// The carrier follows the mobile section even after a leading 0, as 013012345678 shows; a
		// landline or a six-digit number gives local_wz.
		assertEquals(R.string.local_yd, CallDatabase.carrierNameResId("13912345678"));
		assertEquals(R.string.local_lt, CallDatabase.carrierNameResId("013012345678"));
		assertEquals(R.string.local_dx, CallDatabase.carrierNameResId("18912345678"));
		assertEquals(R.string.local_wz, CallDatabase.carrierNameResId("01012345678"));
		assertEquals(R.string.local_wz, CallDatabase.carrierNameResId("139123"));
	}
}
