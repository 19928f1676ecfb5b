/*
 * Turns the number and timing held in PhoneStateReceiver's static fields into a stored CallRecord
 * when message 0 arrives. It finds the caller's contact name, clamps the ring time and builds a
 * location text from CallDatabase lookups. It then inserts the record and resets the shared fields
 * for the next call.
 */
package misscall.qq.mine.svc;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import misscall.qq.mine.act.R;
import misscall.qq.mine.database.CallDatabase;
import misscall.qq.mine.model.CallRecord;

final class CallRecordHandler extends Handler {

	private PhoneStateReceiver receiver;

	CallRecordHandler(PhoneStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String name = "";
			// A number containing "+86" is cut to its last 11 characters; for example, a
			// 14-character number keeps characters 3 through 13.
			if (PhoneStateReceiver.incomingNumber.contains("+86")) {
				PhoneStateReceiver.incomingNumber = PhoneStateReceiver.incomingNumber
						.substring(PhoneStateReceiver.incomingNumber.length() - 11,
								PhoneStateReceiver.incomingNumber.length());
			}

			String numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
			int maxLength = 11;
			int targetLength = maxLength - 1;
			// selectNumber is computed in SQL. When substr(number,1,3) compares equal to 1 it
			// becomes substr(number, length-10, 11), the last 11 characters; otherwise it is the
			// stored number unchanged. The query then matches it exactly against the incoming
			// number.
			String selectNumber = "case when substr(" + numberColumn + ",1,3)=1 then "
					+ "substr(" + numberColumn + ",length(" + numberColumn + ")-"
					+ targetLength + "," + maxLength
					+ ") else " + numberColumn + " end as selectNumber ";
			// only Phone.NUMBER can filter phone number

			String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					selectNumber };

			Cursor cursor = receiver.context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					"selectNumber = ?",
					new String[] { PhoneStateReceiver.incomingNumber }, null);

			// Only the first matching contact is used; with no match the name stays "".
			if (cursor.moveToNext()) {
				name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				if (name == null || name.length() <= 0) {
					name = "";
				}
			}

			cursor.close();

			CallRecord record = new CallRecord();
			record.setName(name);
			record.setNumber(PhoneStateReceiver.incomingNumber);

			// Ring time is kept within 1 to 60 seconds, so 0 is stored as "1" and 75 as "60".
			if (PhoneStateReceiver.callDuration < 1) {
				PhoneStateReceiver.callDuration = 1;
			} else if (PhoneStateReceiver.callDuration > 60) {
				PhoneStateReceiver.callDuration = 60;
			}
			record.setDuration(PhoneStateReceiver.callDuration + ""); // call duration

			// The date is the raw start time in milliseconds, written as text.
			record.setDate(PhoneStateReceiver.callStartTime + "");
			String[] callResults = CallDatabase
					.lookupProvinceCity(PhoneStateReceiver.incomingNumber);
			String location = "";

			int carrierNameRid = CallDatabase
					.carrierNameResId(PhoneStateReceiver.incomingNumber);
			String carrierName = receiver.context.getResources().getString(
					carrierNameRid);
			// Same location rule as SearchClickListener: the province first, then the city after
			// three spaces if it is non-empty and differs.
			if (callResults[0] != null && !callResults[0].equals("")) {
				location = callResults[0];
				if (callResults[1] != null && !callResults[1].equals("")
						&& !callResults[1].equals(callResults[0])) {
					location += "   " + callResults[1];
				}
			}
			// the carrier name is appended unless it is R.string.local_wz,
			// and used alone when no location was found
			if (location.length() > 0 && carrierNameRid != R.string.local_wz) {
				location += "   " + carrierName;
			} else if (location.length() <= 0) {
				location = carrierName;
			}
			record.setLocation(location);

			if (record.getDuration() != null && record.getDuration().length() > 0) {
				CallDatabase.insertCall(record);
			}

			// initialize all following variable
			PhoneStateReceiver.callStartTime = 0;
			PhoneStateReceiver.callDuration = 0;
			PhoneStateReceiver.incomingNumber = "";
			break;
		default:
			break;
		}
	}
}
