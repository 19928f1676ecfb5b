/*
 * Opens SettingsActivity with request code 1, the only code that
 * MissedCallActivity.onActivityResult handles, reading "bl" to show or hide its buttons.
 */
package misscall.qq.mine.act;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
	private MissedCallActivity activity;

	OpenSettingsListener(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
