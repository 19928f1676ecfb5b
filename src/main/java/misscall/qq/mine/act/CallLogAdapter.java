/*
 * Feeds the activity's records list into a list view, one row per CallRecord at the same position.
 * Each row is inflated from R.layout.item and filled from that record's fields, and the list is
 * read again on every call.
 */
package misscall.qq.mine.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import misscall.qq.mine.model.CallRecord;

final class CallLogAdapter extends BaseAdapter {

	private MissedCallActivity activity;

	CallLogAdapter(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.records.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id points to the same record only while the list
		// order stays the same.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CallRecord record = (CallRecord) activity.records.get(position);

		LinearLayout linearLayout = (LinearLayout) activity.inflater.inflate(
				R.layout.item, null);
		TextView nameView = (TextView) linearLayout
				.findViewById(R.id.miss_name_tv);
		TextView detailView = (TextView) linearLayout
				.findViewById(R.id.miss_number_tv);
		TextView durationView = (TextView) linearLayout
				.findViewById(R.id.miss_duration_tv);

		String name = record.getName();
		// A non-empty name takes the top line with the number below it; without a name the number
		// moves up and the stored location fills the second line.
		if (record.getName() != null && record.getName().length() > 0) {
			nameView.setText(name);
			detailView.setText(record.getNumber());
		} else {
			nameView.setText(record.getNumber());
			detailView.setText(record.getLocation());
		}

		TextView dateView = (TextView) linearLayout
				.findViewById(R.id.miss_date_tv);
		dateView.setText(record.getDate());

		// The duration is wrapped in fixed prefix and suffix text; a null or empty duration leaves
		// the inflated view's own text in place.
		if (record.getDuration() != null && record.getDuration().length() > 0) {
			durationView.setText("响铃" + record.getDuration() + "秒");
		}
		return linearLayout;
	}
}
