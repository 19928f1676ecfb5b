/*
 * Re-runs the query for the current date filter through MissedCallActivity.reload, which then
 * redraws the list.
 */
package misscall.qq.mine.act;

import android.view.View;

final class RefreshListener implements View.OnClickListener {
	private MissedCallActivity activity;

	RefreshListener(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.reload();
	}
}
