/*
 * Redraws MissedCallActivity on the UI thread from the activity's fields, with the message code
 * choosing the work. Code 0 builds the date-range label from dateTypeIndex, sets the record total
 * and shows either the list or the empty view. Codes 1 and 2 hide or show the delete, refresh and
 * settings buttons. Code 3 counts a loaded ad for today and removes the view once the count
 * reaches 2.
 */
package misscall.qq.mine.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import misscall.qq.mine.database.DateRanges;
import misscall.qq.mine.model.CallRecord;

final class MissedCallHandler extends Handler {

	private MissedCallActivity activity;

	MissedCallHandler(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Cleared first, so the all-dates case with no records shows no range.
			activity.dateTypeDescView.setText("");
			String dateRegion;
			switch (activity.dateTypeIndex) {
			case 1:
				dateRegion = MissedCallActivity.dayFormat
						.format(DateRanges.todayStart());
				activity.dateTypeDescView.setText(dateRegion);
				break;
			case 2:
				// On the first day of the week the range is a single day, so only that date is
				// shown. On any other day the text is the week start, " -> " and dateTypes[1].
				if (DateRanges.isWeekStartToday()) {
					dateRegion = MissedCallActivity.dayFormat
							.format(DateRanges.todayStart());
					activity.dateTypeDescView.setText(dateRegion);
				} else {
					dateRegion = MissedCallActivity.dayFormat.format(DateRanges
							.weekStart())
							+ " -> "
							+ activity.dateTypes[1];
					activity.dateTypeDescView.setText(dateRegion);
				}
				break;
			case 3:
				// Same rule for the month: its first day shows one date, and any later day shows
				// the month start up to dateTypes[1].
				if (DateRanges.isMonthStartToday()) {
					dateRegion = MissedCallActivity.dayFormat
							.format(DateRanges.todayStart());
					activity.dateTypeDescView.setText(dateRegion);
				} else {
					dateRegion = MissedCallActivity.dayFormat.format(DateRanges
							.monthStart())
							+ " -> "
							+ activity.dateTypes[1];
					activity.dateTypeDescView.setText(dateRegion);
				}
				break;
			case 0:
				// For all dates the range starts at the region of the last record, a yyyy-MM-dd
				// day, and only that day is shown when it is today. With no records the label
				// stays empty.
				if (activity.records.size() > 0) {
					dateRegion = ((CallRecord) activity.records.get(activity.records
							.size() - 1)).getRegion();
					if (DateRanges.isToday(dateRegion))
						activity.dateTypeDescView.setText(dateRegion);
					else {
						activity.dateTypeDescView
								.setText(((CallRecord) activity.records
										.get(activity.records.size() - 1))
										.getRegion()
										+ " -> " + activity.dateTypes[1]);
					}
				}
				break;
			default:
				break;
			}
			activity.dateTypeView.setText(activity.dateTypes[activity.dateTypeIndex]);
			activity.totalView.setText("总计" + activity.records.size() + "条记录");
			// A non-empty result shows the list and refreshes the adapter; an empty one hides the
			// list and shows emptyView.
			if (activity.records.size() > 0) {
				if (activity.emptyView.getVisibility() == View.VISIBLE) {
					activity.emptyView.setVisibility(View.GONE);
				}
				activity.getListView().setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.getListView().setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			activity.deleteButton.setVisibility(View.GONE);
			activity.refreshButton.setVisibility(View.GONE);
			activity.settingsButton.setVisibility(View.GONE);
			break;
		case 2:
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.settingsButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Unboxing needs the today key in adStateMap, which MissedCallActivity.onCreate puts
			// there.
			int adCount = (Integer) activity.adStateMap.get(MissedCallActivity.todayKey);
			if (adCount == 2) {
				activity.adContainer.removeView(activity.adView);
			}
			// Counts only when an ad has loaded since the last count. Example: a count of 0
			// becomes 1 and the toast shows 2 - 1 = 1 left; a count of 1 becomes 2 and the view is
			// removed with no toast.
			if (activity.adLoaded) {
				adCount++;
				activity.adStateMap.put(MissedCallActivity.todayKey, adCount);
				String title;
				if (adCount == 2) {
					activity.adContainer.removeView(activity.adView);
				} else {
					title = activity.getString(R.string.ad_disable_s)
							+ (2 - adCount)
							+ activity.getString(R.string.ad_disable_e);
					Toast.makeText(activity, title, Toast.LENGTH_LONG).show();
				}
				// Cleared so that the next message 3 needs a new load before it counts again.
				activity.adLoaded = false;
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.ad_invalid),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
