/*
 * On connection it stores the service from the LocalBinder, loads records for all dates (filter 0,
 * whatever dateTypeIndex holds), and sends message 0 to draw them. On disconnection it sets
 * callService back to null.
 */
package misscall.qq.mine.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import misscall.qq.mine.svc.LocalBinder;

final class MissedCallServiceConnection implements ServiceConnection {
	private MissedCallActivity activity;

	MissedCallServiceConnection(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		activity.callService = ((LocalBinder) service).getService();
		activity.records = activity.callService.queryRecords(0);
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.callService = null;
	}
}
