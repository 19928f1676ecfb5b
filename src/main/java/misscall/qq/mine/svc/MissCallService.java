/*
 * Bound service that exposes CallRecordApi, with each operation delegating to a static
 * CallDatabase method. onBind returns the single LocalBinder held by this service. onCreate opens
 * "missedcall_db" only while the static field is null, so later service instances in the process
 * reuse it.
 */
package misscall.qq.mine.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import misscall.qq.mine.common.Constants;
import misscall.qq.mine.database.CallDatabase;

public class MissCallService extends Service implements CallRecordApi {

	private LocalBinder binder = new LocalBinder(this);

	private static CallDatabase database;

	@Override
	public final List queryRecords(int dateType) {
		return CallDatabase.queryCalls(dateType);
	}

	@Override
	public final void clearRecords() {
		CallDatabase.deleteAll();
	}

	@Override
	public final String[] lookupNumber(String number) {
		return CallDatabase.lookupProvinceCity(number);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (database == null) {
			database = new CallDatabase(this, "missedcall_db", Constants.dbVersion);
		}
	}
}
