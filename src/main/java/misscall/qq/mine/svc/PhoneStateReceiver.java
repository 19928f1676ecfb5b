package misscall.qq.mine.svc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import misscall.qq.mine.common.Constants;
import misscall.qq.mine.database.CallDatabase;

public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Created on the receiving thread's looper, so its messages run after onReceive returns.
	 */
	final private Handler handler = new CallRecordHandler(this);

	/**
	 * Static because each broadcast may get a new receiver instance, and the state must survive
	 * from RINGING to IDLE.
	 */
	private static boolean eligible = true;
	static long callStartTime = 0;
	static long callDuration = 0;
	static String incomingNumber = "";

	private static CallDatabase database;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		if (database == null) {
			database = new CallDatabase(context, "missedcall_db",
					Constants.dbVersion);
		}

		String action = intent.getAction();
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// outgoing calls are not recorded
			eligible = false;
			return;
		}

		// phone state changes of incoming calls
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tm.getCallState();

		switch (callState) {
		case TelephonyManager.CALL_STATE_RINGING:
			eligible = true;
			incomingNumber = intent
					.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			callStartTime = System.currentTimeMillis();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// An answered call goes OFFHOOK before IDLE, so clearing eligible keeps answered calls
			// out of the log.
			eligible = false;
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// It indicates that phone status is canceling/rejecting/answering
			// incoming call
			// or hang up out going call
			if (eligible && callStartTime != 0 && !incomingNumber.equals("")
					&& incomingNumber.length() > 0) {
				// A callStartTime of 0 means no RINGING since the last reset. Whole seconds
				// truncate: 4500 ms gives 4, and under a second gives 0.
				callDuration = (System.currentTimeMillis() - callStartTime)
						/ 1000;
				// the queued message is handled after this broadcast and reads the
				// values kept since RINGING; CallRecordHandler resets them
				handler.sendEmptyMessage(0);
			}
			break;
		default:
			break;
		}
	}
}
