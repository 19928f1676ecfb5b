/*
 * Serializable snapshot of the two SysApp fields that AppStateStore writes and reads back. A new
 * instance starts with an empty map and loaded set to false.
 */
package misscall.qq.mine.common;

import java.io.Serializable;
import java.util.HashMap;

public final class PersistedState implements Serializable {

	private HashMap adCounts = new HashMap();
	private boolean loaded;

	public final HashMap getAdCounts() {
		return adCounts;
	}

	public final void setAdCounts(HashMap adCounts) {
		this.adCounts = adCounts;
	}

	public final void setLoaded(boolean isLoaded) {
		this.loaded = isLoaded;
	}

	public final boolean isLoaded() {
		return loaded;
	}

}
