/*
 * Shows the preferences from R.xml.settings. On back it returns the "ablemenu" boolean, false by
 * default, as the "bl" extra, which MissedCallActivity uses to hide or show its buttons.
 */
package misscall.qq.mine.act;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onBackPressed() {
		boolean menuDisabled = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean("ablemenu",
						false);
		Intent i = new Intent();
		i.putExtra("bl", menuDisabled);
		// Set before super.onBackPressed finishes the activity.
		setResult(RESULT_OK, i);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
