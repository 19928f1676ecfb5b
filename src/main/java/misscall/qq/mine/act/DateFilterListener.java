/*
 * Click listener for one date filter button: each instance keeps the date code it was built with,
 * and a click writes that code into the activity's dateTypeIndex and then calls reload, so the
 * field is already set when the reload runs.
 */
package misscall.qq.mine.act;

import android.view.View;

final class DateFilterListener implements View.OnClickListener {
	private MissedCallActivity activity;
	private int dateTypeIndex;

	DateFilterListener(MissedCallActivity activity, int dateTypeIndex) {
		this.activity = activity;
		this.dateTypeIndex = dateTypeIndex;
	}

	@Override
	public final void onClick(View view) {
		// The same codes as queryCalls: 1 today, 2 week, 3 month, 0 all.
		activity.dateTypeIndex = dateTypeIndex;
		activity.reload();
	}
}
