/*
 * Shared helpers for the Robolectric tests. freshInstall resets the app's data and its service
 * binding and must run before any screen starts. startMain and startNext build activities through
 * setup and then drain the main looper. The text, row and shown helpers read views back as strings
 * and flags for assertions.
 */
package misscall.qq.mine.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import misscall.qq.mine.common.Constants;
import misscall.qq.mine.database.CallDatabase;
import misscall.qq.mine.model.CallRecord;
import misscall.qq.mine.svc.MissCallService;

/**
 * The host's part, which Android does on a device: the app's data folder, a first-run miss.db, and
 * a MissCallService for each binding.
 */
final class AppHost {

	/**
	 * The app's private data folder under Robolectric; PhoneStateReceiverTest opens miss.db in it
	 * directly.
	 */
	static final String DATA_DIR = "/data/data/misscall.qq.mine.act";

	/**
	 * Statics of the app's classes outlive a test under Robolectric, so CallDatabase is opened anew,
	 * as in a new process, to make the first-run copy.
	 */
	static Application freshInstall() {
		Application app = RuntimeEnvironment.getApplication();
		new File(DATA_DIR).mkdirs();
		// miss.db is deleted first, so the CallDatabase built next finds no file.
		new File(DATA_DIR, "miss.db").delete();
		new CallDatabase(app, "missedcall_db", Constants.dbVersion);
		// A single service is created and its binder is registered for this intent, so binding
		// with that intent always gets this same binder.
		MissCallService service = Robolectric.buildService(MissCallService.class)
				.create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(app, MissCallService.class),
				new ComponentName(app, MissCallService.class),
				service.onBind(null));
		return app;
	}

	static ActivityController<MissedCallActivity> startMain() {
		ActivityController<MissedCallActivity> controller = Robolectric
				.buildActivity(MissedCallActivity.class).setup();
		idle();
		return controller;
	}

	/** A call as CallRecordHandler stores it. */
	static void store(String name, String number, long ringStart, String location) {
		CallRecord record = new CallRecord();
		record.setName(name);
		record.setNumber(number);
		// The ring start is stored as its decimal string: ringStart 5000 gives "5000".
		record.setDate(ringStart + "");
		record.setDuration("3");
		record.setLocation(location);
		CallDatabase.insertCall(record);
	}

	/** The started activity that the last click or menu item asked for, started by the host. */
	static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
		// getNextStartedActivity takes the recorded intent off the queue and gives null when
		// nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent)
				.setup();
		idle();
		return controller;
	}

	/** The texts of a list row, as CallLogAdapter draws it: name, detail, date, duration. */
	static String row(MissedCallActivity main, int position) {
		ListView list = main.getListView();
		View view = list.getAdapter().getView(position, null, list);
		return text(view, R.id.miss_name_tv) + "|" + text(view, R.id.miss_number_tv) + "|"
				+ text(view, R.id.miss_date_tv) + "|" + text(view, R.id.miss_duration_tv);
	}

	static void idle() {
		// idle runs every task that is due now on the main looper, so handler messages and posted
		// work finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		// This throws ClassCastException if the view is not a TextView, and NullPointerException
		// if the id is not found.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
