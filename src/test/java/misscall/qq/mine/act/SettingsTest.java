/*
 * Drives the settings screen by hand. setButtonsHidden takes the intent that main started for
 * result, builds SettingsActivity from it, sets the ablemenu check box, presses back and hands the
 * result to main, so it must follow a click or menu item that opened settings. buttons reports
 * four visibility flags: delete, refresh, settings and local search. The tests check that hiding
 * lasts across a restart, and that the menu items and the buttons lead to the same actions.
 */
package misscall.qq.mine.act;

import static misscall.qq.mine.act.AppHost.click;
import static misscall.qq.mine.act.AppHost.shown;
import static misscall.qq.mine.act.AppHost.store;
import static misscall.qq.mine.act.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import misscall.qq.mine.common.SysApp;
import misscall.qq.mine.database.CallDatabase;

/** Job 6, the settings, and the options menu that stands in for the buttons it hides. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The settings screen that main started: the user sets "ablemenu" and goes back. */
	private static void setButtonsHidden(MissedCallActivity main, boolean hidden) {
		ShadowActivity.IntentForResult started = shadowOf(main)
				.getNextStartedActivityForResult();
		// Main opens settings with request code 1, which menuItemsDoTheirJobs checks too.
		assertEquals(1, started.requestCode);
		SettingsActivity settings = Robolectric
				.buildActivity(SettingsActivity.class, started.intent).setup().get();
		((CheckBoxPreference) settings.findPreference("ablemenu")).setChecked(hidden);
		settings.onBackPressed();
		// receiveResult passes settings' result code and intent to main, as when the settings
		// screen returns.
		shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		AppHost.idle();
	}

	private static String buttons(MissedCallActivity main) {
		return shown(main, R.id.btn_delete) + " " + shown(main, R.id.btn_refresh) + " "
				+ shown(main, R.id.btn_setting) + " " + shown(main, R.id.btn_local);
	}

	@Test
	public void settingHidesButtonsAcrossRestartsAndShowsThemAgain() {
		SysApp app = (SysApp) AppHost.freshInstall();
		MissedCallActivity main = AppHost.startMain().get();

		click(main, R.id.btn_setting);
		setButtonsHidden(main, true);
		// Hiding leaves only local search shown.
		assertEquals("false false false true", buttons(main));

		click(main, R.id.btn_local);
		AppHost.startNext(main, LocalSearchActivity.class).get().onBackPressed();
		// A new process starts with a new SysApp, which reads missed_file.
		app.setLoaded(false);
		MissedCallActivity restarted = AppHost.startMain().get();
		assertEquals("false false false true", buttons(restarted));

		// With the buttons hidden, the options menu is the way back into settings.
		shadowOf(restarted).clickMenuItem(R.id.menu_settings);
		setButtonsHidden(restarted, false);
		assertEquals("true true true true", buttons(restarted));
		store("", "13912345678", System.currentTimeMillis(), "");
		// Once shown again, the refresh and delete buttons work: the stored call appears and then
		// goes.
		click(restarted, R.id.btn_refresh);
		assertEquals("总计1条记录", text(restarted, R.id.miss_total));
		click(restarted, R.id.btn_delete);
		assertEquals("总计0条记录", text(restarted, R.id.miss_total));
		click(restarted, R.id.btn_setting);
		assertEquals(SettingsActivity.class.getName(), shadowOf(restarted)
				.getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void menuItemsDoTheirJobs() {
		AppHost.freshInstall();
		MissedCallActivity main = AppHost.startMain().get();
		ShadowActivity shadow = shadowOf(main);

		store("", "13912345678", System.currentTimeMillis(), "");
		shadow.clickMenuItem(R.id.menu_refresh);
		AppHost.idle();
		assertEquals("总计1条记录", text(main, R.id.miss_total));

		click(main, R.id.btn_today);
		// Deleting from the menu also resets the today filter to all.
		shadow.clickMenuItem(R.id.menu_del);
		AppHost.idle();
		assertEquals("全部|总计0条记录", text(main, R.id.type_date) + "|"
				+ text(main, R.id.miss_total));
		assertTrue(CallDatabase.queryCalls(0).isEmpty());

		shadow.clickMenuItem(R.id.menu_search);
		ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
		assertEquals(LocalSearchActivity.class.getName(),
				search.intent.getComponent().getClassName());
		// The "map" extra holds today's key with a count of 0, not a missing entry.
		assertEquals(0, ((HashMap) search.intent.getSerializableExtra("map"))
				.get(MissedCallActivity.todayKey));

		shadow.clickMenuItem(R.id.menu_settings);
		assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
	}
}
