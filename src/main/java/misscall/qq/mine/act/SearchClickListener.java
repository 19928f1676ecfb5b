/*
 * On a click, describes the number typed into searchEdit and writes the text to descView. The text
 * combines a location from callService.lookupNumber with a carrier name found by the number's
 * resource id.
 */
package misscall.qq.mine.act;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	private LocalSearchActivity activity;

	SearchClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.descView.setText("");
		String inputNumber = activity.searchEdit.getText().toString();
		int carrierNameRid = LocalSearchActivity.carrierNameResId(inputNumber);
		String carrierName = activity.getResources().getString(carrierNameRid);
		String[] callResults = activity.callService
				.lookupNumber(activity.searchEdit.getText().toString());

		String location = "";
		// Index 0 starts the location, and index 1 is appended after three spaces only if it is
		// non-empty and different; so {"A","A"} gives "A" and {"A","B"} gives "A   B".
		if (callResults[0] != null && !callResults[0].equals("")) {
			location = callResults[0];
			if (callResults[1] != null && !callResults[1].equals("")
					&& !callResults[1].equals(callResults[0])) {
				location += "   " + callResults[1];
			}
		}

		String desc = "";
		// The carrier name follows the location unless its id is R.string.local_wz, and it stands
		// alone when no location was found.
		if (location.length() > 0 && carrierNameRid != R.string.local_wz) {
			desc = location + "   " + carrierName;
		} else if (location.length() > 0) {
			desc = location;
		} else {
			desc = carrierName;
		}
		activity.descView.setText(desc);
	}
}
