/*
 * Main list of missed calls. It binds MissCallService, queries records for the chosen date filter
 * and lets MissedCallHandler redraw the list and labels on the UI thread. Each change goes through
 * a service call that fills records, followed by message 0 to render them; reload, the delete and
 * refresh buttons and the menu all take that path. A per-day map of ad counts decides whether the
 * ad view is created and kept, and it is passed to LocalSearchActivity as the "map" extra. The
 * settings screen returns a flag that messages 1 and 2 turn into hiding or showing three buttons.
 */
package misscall.qq.mine.act;

import android.app.ListActivity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobwin.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import misscall.qq.mine.common.AppStateStore;
import misscall.qq.mine.common.SysApp;
import misscall.qq.mine.svc.CallRecordApi;
import misscall.qq.mine.svc.MissCallService;

public class MissedCallActivity extends ListActivity {

	/**
	 * Shared with MissedCallHandler, which formats the range starts with it.
	 */
	static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Computed once, when the class loads, and used as the key of the ad-count map here and in
	 * LocalSearchActivity.
	 */
	static String todayKey = dayFormat.format(System.currentTimeMillis());

	CallRecordApi callService;
	/**
	 * Replaced by each query result; MissedCallHandler reads its size and its last element.
	 */
	List records = new ArrayList();
	CallLogAdapter adapter;
	LinearLayout adContainer;
	TextView emptyView;
	TextView dateTypeView;
	TextView dateTypeDescView;
	String[] dateTypes;
	/**
	 * Indexes dateTypes and is the filter passed to queryRecords. The date buttons are built with
	 * 1 for today, 2 for week, 3 for month and 0 for all, and message 0 labels each of these
	 * cases.
	 */
	int dateTypeIndex = 0;
	LayoutInflater inflater;
	AdView adView;
	/**
	 * Maps a day key to that day's ad count; a count of 2 keeps the ad off for that day.
	 */
	HashMap adStateMap;
	TextView totalView;
	private Menu optionsMenu;
	Button deleteButton, refreshButton, settingsButton;
	private Button localSearchButton, todayButton, weekButton, monthButton,
			allButton;
	private SysApp app;

	private final ServiceConnection serviceConnection = new MissedCallServiceConnection(
			this);
	/**
	 * Count given to a day that has no entry yet.
	 */
	private int adStateValue = 0;
	final Handler handler = new MissedCallHandler(this);

	/**
	 * Set by AdListener.b and cleared by message 3, so each load is counted at most once.
	 */
	boolean adLoaded = false;
	/**
	 * Keeps AdListener.b from adding adView to adContainer a second time.
	 */
	boolean adAttached = false;

	@Override
	public void onBackPressed() {
		// Saved first, because System.exit ends the process once the back press has been handled.
		AppStateStore.saveState(this, app);
		super.onBackPressed();
		System.exit(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adContainer = (LinearLayout) this.findViewById(R.id.missed_line);
		app = (SysApp) getApplicationContext();
		app = AppStateStore.loadState(this, app);

		inflater = this.getLayoutInflater();
		adStateMap = app.getAdCounts();

		// An empty map gets the today key with a count of 0.
		if (adStateMap.size() == 0) {
			adStateMap.put(todayKey, adStateValue);
		} else if (adStateMap.get(todayKey) == null) {
			adStateValue = 0;
			adStateMap.clear();
			adStateMap.put(todayKey, adStateValue);
		}
		// With a count of 2 no ad view is created, so adView stays null.
		if ((Integer) adStateMap.get(todayKey) != 2) {
			adView = (AdView) inflater.inflate(R.layout.ad_view, null);
			adView.a(new AdListener(this));
		}

		adapter = new CallLogAdapter(this);
		this.setListAdapter(adapter);

		todayButton = (Button) findViewById(R.id.btn_today);
		weekButton = (Button) findViewById(R.id.btn_week);
		monthButton = (Button) findViewById(R.id.btn_month);
		allButton = (Button) findViewById(R.id.btn_all);
		todayButton.setOnClickListener(new DateFilterListener(this, 1));
		weekButton.setOnClickListener(new DateFilterListener(this, 2));
		monthButton.setOnClickListener(new DateFilterListener(this, 3));
		allButton.setOnClickListener(new DateFilterListener(this, 0));

		dateTypeView = (TextView) this.findViewById(R.id.type_date);
		emptyView = (TextView) this.findViewById(R.id.null_miss_tv);
		dateTypeDescView = (TextView) this.findViewById(R.id.type_date_desc);
		totalView = (TextView) this.findViewById(R.id.miss_total);
		// Labels indexed by dateTypeIndex; dateTypes[1] also ends the ranges that message 0 shows.
		dateTypes = getResources().getStringArray(R.array.date_type);
		// The buttons are always wired. When isLoaded() is true, message 1 hides deleteButton,
		// refreshButton and settingsButton, as when the setting is turned on.
		deleteButton = (Button) this.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new DeleteListener(this));
		refreshButton = (Button) this.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new RefreshListener(this));
		settingsButton = (Button) this.findViewById(R.id.btn_setting);
		settingsButton.setOnClickListener(new OpenSettingsListener(this));
		localSearchButton = (Button) this.findViewById(R.id.btn_local);
		localSearchButton.setOnClickListener(new OpenSearchListener(this));
		if (app.isLoaded())
			handler.sendEmptyMessage(1);
		Intent intent = new Intent();
		intent.setClass(this, MissCallService.class);
		// callService stays null until MissedCallServiceConnection runs, which also performs the
		// first load. The binding is on the application context, so onDestroy releases it.
		this.getApplicationContext().bindService(intent, serviceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The menu items repeat the button actions. Search uses request code 2 and settings code
		// 1, and delete clears the records and resets the filter to all before reloading.
		switch (item.getItemId()) {
		case R.id.menu_search:
			Intent intent = new Intent(this, LocalSearchActivity.class);
			intent.putExtra("map", adStateMap);
			this.startActivityForResult(intent, 2);
			break;
		case R.id.menu_refresh:
			this.reload();
			break;
		case R.id.menu_del:
			callService.clearRecords();
			dateTypeIndex = 0;
			this.reload();
			break;
		case R.id.menu_settings:
			Intent intent2 = new Intent(this, SettingsActivity.class);
			this.startActivityForResult(intent2, 1);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only settings results (code 1) are handled; the search screen's result is not read.
		if (requestCode == 1) {
			// "bl" carries the "ablemenu" preference that SettingsActivity returns, false when
			// absent.
			boolean menuDisabled = data.getBooleanExtra("bl", false);
			app.setLoaded(menuDisabled);
			// Saved at once: LocalSearchActivity reloads app from missed_file.
			AppStateStore.saveState(this, app);
			if (menuDisabled)
				handler.sendEmptyMessage(1);
			else
				handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onDestroy() {
		this.getApplicationContext().unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Needs callService to be bound. It queries with the current dateTypeIndex, and message 0 then
	 * redraws the list and labels.
	 */
	final void reload() {
		records.clear();
		records = callService.queryRecords(dateTypeIndex);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Counts are re-read from app on each resume, so a count of 2 stored in the meantime takes the
	 * ad view out of its container.
	 */
	@Override
	public void onResume() {
		adStateMap = app.getAdCounts();
		if ((Integer) adStateMap.get(todayKey) == 2)
			adContainer.removeView(adView);
		super.onResume();
	}

}
