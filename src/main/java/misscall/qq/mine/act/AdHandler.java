/*
 * Reacts to message 0 by charging one ad view against today's tally in the activity's adStateMap,
 * which is keyed by LocalSearchActivity.today. It removes adView from lineLayout once that tally
 * reaches 2. Other message codes are ignored.
 */
package misscall.qq.mine.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AdHandler extends
		Handler {

	private LocalSearchActivity activity;

	AdHandler(LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int loadedTimes = (Integer) activity.adStateMap.get(LocalSearchActivity.today);
			// once the count reaches 2 the ad view is removed from the layout
			if (loadedTimes == 2) {
				activity.lineLayout.removeView(activity.adView);
			}
			// The tally grows only when adDisplayed is set, and the flag is cleared afterwards, so
			// one display adds at most one. Example: a tally of 0 becomes 1, and the toast reports
			// 2 - 1 = 1 left.
			if (activity.adDisplayed) {
				loadedTimes += 1;
				activity.adStateMap.put(LocalSearchActivity.today, loadedTimes);
				if (loadedTimes == 2) {
					activity.lineLayout.removeView(activity.adView);
				} else {
					Toast.makeText(activity, activity.getString(R.string.ad_disable_s) + (2 - loadedTimes) + activity.getString(R.string.ad_disable_e),
							Toast.LENGTH_LONG).show();
				}
				activity.adDisplayed = false;
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.ad_invalid),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
