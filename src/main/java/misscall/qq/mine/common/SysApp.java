/*
 * Application-wide holder of the ad counts map and the loaded flag; AppStateStore.loadState fills
 * it from the file and saveState writes it back.
 */
package misscall.qq.mine.common;

import android.app.Application;

import java.util.HashMap;

public class SysApp extends Application {

	private HashMap adCounts = new HashMap();
	private boolean loaded;

	public final void setAdCounts(HashMap adCounts) {
		this.adCounts = adCounts;
	}

	public final void setLoaded(boolean isLoaded) {
		this.loaded = isLoaded;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final HashMap getAdCounts() {
		return adCounts;
	}

}
