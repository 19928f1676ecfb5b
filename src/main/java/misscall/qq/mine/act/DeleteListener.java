/*
 * Empties the call records through the service, resets the filter to all dates (index 0), then
 * reloads the list.
 */
package misscall.qq.mine.act;

import android.view.View;

final class DeleteListener implements View.OnClickListener {
	private MissedCallActivity activity;

	DeleteListener(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.callService.clearRecords();
		activity.dateTypeIndex = 0;
		activity.reload();
	}
}
