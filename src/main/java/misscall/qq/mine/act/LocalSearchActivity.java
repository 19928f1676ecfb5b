/*
 * Search screen that shows an ad only while today's count in the passed map is below 2, binds
 * MissCallService, and wires the search and clear buttons. The "map" extra comes from
 * MissedCallActivity. onBackPressed hands the map back through app.setAdCounts and saves the state
 * with AppStateStore before finishing with RESULT_OK. carrierNameResId maps a number to a string
 * resource by its leading digits.
 */
package misscall.qq.mine.act;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobwin.AdView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import misscall.qq.mine.common.AppStateStore;
import misscall.qq.mine.common.SysApp;
import misscall.qq.mine.svc.CallRecordApi;
import misscall.qq.mine.svc.MissCallService;

public class LocalSearchActivity extends Activity {

	/**
	 * The day key of the ad counts. onCreate sets it to MissedCallActivity.todayKey, the key that
	 * the "map" extra holds today's count under, even when this class loads on a later day.
	 */
	static String today;
	AdView adView;
	HashMap adStateMap;
	CallRecordApi callService;
	LinearLayout lineLayout;
	TextView descView;
	EditText searchEdit;
	final Handler handler = new AdHandler(this);
	private SysApp app;
	private LayoutInflater inflater;
	boolean adDisplayed = false;
	boolean adAttached = false;

	private final ServiceConnection serviceConnection = new LocalServiceConnection(
			this);

	/**
	 * Tries three prefix patterns in order. Each allows one leading 0 and needs at least four
	 * digits after the three-digit prefix, and the first match decides. For example "13912345678"
	 * matches the first and gives local_yd, "01331234567" fails the first two and gives local_dx,
	 * and "139123" is one digit short, so it gives local_wz.
	 */
	public static int carrierNameResId(String number) {
		Matcher mobileMatcher = Pattern.compile(
				"^(0)?(13[4-9]|15[0-2]|15[7-9]|18(2|7|8)|147)\\d{3}\\d+$")
				.matcher(number);
		if (mobileMatcher.find()) {
			return R.string.local_yd;
		}
		Matcher unicomMatcher = Pattern.compile(
				"^(0)?(13[0-2]|15(5|6)|186|145)\\d{3}\\d+$").matcher(number);
		if (unicomMatcher.find()) {
			return R.string.local_lt;
		}
		Matcher telecomMatcher = Pattern.compile(
				"^(0)?(133|153|189|180)\\d{3}\\d+$").matcher(number);
		return telecomMatcher.find() ? R.string.local_dx : R.string.local_wz;
	}

	@Override
	public void onBackPressed() {
		// The counts may have changed on this screen, so they go back into app before it is saved.
		app.setAdCounts(adStateMap);
		AppStateStore.saveState(this, app);
		super.onBackPressed();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localsearch);
		lineLayout = (LinearLayout) this.findViewById(R.id.local_line);
		app = (SysApp) getApplicationContext();
		app = AppStateStore.loadState(this, app);
		inflater = this.getLayoutInflater();

		adStateMap = (HashMap) getIntent().getSerializableExtra("map");
		today = MissedCallActivity.todayKey;
		// The cast value is unboxed, so the map must hold the today key or a NullPointerException
		// follows; MissedCallActivity.onCreate puts that key in.
		if ((Integer) adStateMap.get(today) != 2) {
			// At a count of 2 no ad view is made, and adView stays null.
			adView = (AdView) inflater.inflate(R.layout.ad_view, null);
			adView.a(new SearchAdListener(this));
		}

		descView = (TextView) this.findViewById(R.id.local_desc);
		searchEdit = (EditText) this.findViewById(R.id.local_edtxt);
		Button searchButton = (Button) this.findViewById(R.id.local_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		Button clearSearchButton = (Button) this.findViewById(R.id.local_clear);
		clearSearchButton.setOnClickListener(new ClearSearchListener(this));

		Intent intent = new Intent();
		intent.setClass(this, MissCallService.class);
		// Binding on the application context ties the connection to the application rather than to
		// this activity, so onDestroy releases it.
		this.getApplicationContext().bindService(intent, serviceConnection,
				BIND_AUTO_CREATE);

	}

	@Override
	protected void onDestroy() {
		this.getApplicationContext().unbindService(serviceConnection);
		super.onDestroy();
	}

}
