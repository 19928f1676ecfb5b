/*
 * Hands the bound MissCallService to LocalSearchActivity by setting callService on connect and
 * setting it back to null on disconnect, so any use of callService must come after the connection
 * is made.
 */
package misscall.qq.mine.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import misscall.qq.mine.svc.LocalBinder;

final class LocalServiceConnection implements
		ServiceConnection {

	private LocalSearchActivity activity;

	LocalServiceConnection(LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		LocalBinder binder = (LocalBinder) service;
		activity.callService = binder.getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.callService = null;
	}
}
