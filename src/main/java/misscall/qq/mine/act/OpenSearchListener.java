/*
 * Opens LocalSearchActivity with request code 2 and passes the day-to-ad-count map as the "map"
 * extra, which LocalSearchActivity.onCreate needs to hold today's key.
 */
package misscall.qq.mine.act;

import android.content.Intent;
import android.view.View;

final class OpenSearchListener implements View.OnClickListener {
	private MissedCallActivity activity;

	OpenSearchListener(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, LocalSearchActivity.class);
		intent.putExtra("map", activity.adStateMap);
		activity.startActivityForResult(intent, 2);
	}
}
