/*
 * Lets a client in the same process reach, through getService, the MissCallService instance this
 * binder was built with.
 */
package misscall.qq.mine.svc;

import android.os.Binder;

public final class LocalBinder extends Binder {

	private MissCallService service;

	public LocalBinder(MissCallService service) {
		this.service = service;
	}

	public final MissCallService getService() {
		return service;
	}
}
