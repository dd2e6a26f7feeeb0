package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StandInServer;

/**
 * Drives the app as a user does, against the stand-in server started in-process on the port
 * that R.string.URL names. AsyncTasks run their background part at once on the test thread;
 * their results arrive when the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Test runs side by side on one machine take the port in turn.
		for (int tries = 0; server == null; tries++) {
			try {
				server = StandInServer.start(StandInServer.DEFAULT_PORT, Paths.get("stubs/standin-data.txt"));
			} catch (java.net.BindException e) {
				if (tries == 600)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the app asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/** The last started activity is skipped over: clears the queue of started intents. */
	protected static void forgetStarted() {
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null)
			;
	}

	protected static AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert shown", d);
		return d;
	}

	protected static String alertText() {
		return shadowOf(alert()).getMessage().toString();
	}

	/** Presses the alert's button (AlertDialog.BUTTON_POSITIVE, _NEGATIVE) and lets the app go on. */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** First run: EntryActivity opens Configure, which configures the device for the user. */
	protected Configure configure(String login, String password) {
		Robolectric.buildActivity(EntryActivity.class).setup();
		Configure c = next(Configure.class);
		type(c, R.id.cfgEditUserName, login);
		type(c, R.id.cfgEditPwd, password);
		click(c, R.id.cfgConfigureBtn);
		return c;
	}

	/** Configures the device for jdoe, through the download, and comes back to the login screen. */
	protected EntryActivity configured() {
		configure("jdoe", "pass1");
		assertEquals("It will take 30-45 mins to configure", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("System configured", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		return next(EntryActivity.class);
	}

	/** Logs in on the login screen and opens the main menu. */
	protected MainMenu login(EntryActivity entry, String password) {
		type(entry, R.id.etPassword, password);
		click(entry, R.id.loginbtnId);
		return next(MainMenu.class);
	}

	/** Clicks the main-menu tile of the given menu code. */
	protected static void tile(MainMenu m, int code) {
		android.widget.GridView g = (android.widget.GridView) m.findViewById(R.id.mnugridview);
		for (int i = 0; i < m.str.length; i++)
			if (m.str[i][0].equals("" + code)) {
				g.performItemClick(null, i, i);
				idle();
				return;
			}
		throw new AssertionError("no tile " + code);
	}

	/** Chooses the options-menu item with the given title, as the screen builds its menu. */
	protected static void menu(Activity a, String title) {
		android.view.Menu m = new org.robolectric.fakes.RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).getTitle().toString().equals(title)) {
				a.onOptionsItemSelected(m.getItem(i));
				idle();
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	/** Presses the device's Back key on the screen. */
	protected static void back(Activity a) {
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** Taps a data row (0-based) of a grid screen, as focusing its first cell does. */
	protected static void pickRow(ShowGrid sg, int row) {
		sg.onFocusChange(sg.editTextData[row + 1][1], true);
	}

	/** The rows of a local table, or an empty array. */
	protected static String[][] rows(Activity a, String table) {
		String[][] r = new ReadWriteData(a, EntryActivity.dbName, null, 1).getTableData(table, 0, "", "");
		return r == null ? new String[0][] : r;
	}

	/** Taps the row of a list screen that shows the given text. */
	protected static void pickItem(android.app.ListActivity a, String text) {
		android.widget.ListView l = a.getListView();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i).toString().equals(text)) {
				l.performItemClick(null, i, i);
				idle();
				return;
			}
		throw new AssertionError("no row " + text);
	}

	/** Selects the item at position of the screen's spinner id. */
	protected static void select(Activity a, int id, int position) {
		((android.widget.Spinner) a.findViewById(id)).setSelection(position);
	}

	/** Picks the row at position of the screen's list (@android:id/list). */
	protected static void pick(Activity a, int position) {
		((android.widget.ListView) a.findViewById(android.R.id.list)).performItemClick(null, position, position);
		idle();
	}

	/** The texts of a view and its children, in order, joined by "|". */
	protected static String texts(android.view.View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && !(v instanceof android.widget.EditText))
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
