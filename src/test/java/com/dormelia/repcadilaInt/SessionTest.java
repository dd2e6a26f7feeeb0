/*
 * Exercises the session lifecycle: configuring the device against the server, logging in and out,
 * and changing an expired or current password. It also covers pushing a stored geotag with a full
 * sync and the help screen. Configuration tests check the alert text and what reached the device
 * database and the server. Several tests restart or adjust the server, or clear started
 * activities, before driving the next screen.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

public class SessionTest extends AppTest {

	@Test
	public void configureDownloadsEveryItemAndOpensLogin() {
		EntryActivity entry = configured();
		assertTrue(server.pending("U01").isEmpty());
		assertEquals("John Dsouza", ((android.widget.TextView) entry.findViewById(R.id.etUserName)).getText().toString());
		// Index 1 of the UPW configuration row is the user code saved by a successful configure.
		assertEquals("U01", new ReadWriteData(entry, EntryActivity.dbName, null, 1).getConfigData("UPW")[1]);
	}

	@Test
	public void configureRefusesAWrongPassword() {
		Configure c = configure("jdoe", "pass9");
		assertEquals("Invalid usercode/password", alertText());
		// A refused configure leaves UPW with a single element, so no user code was stored.
		assertEquals(1, new ReadWriteData(c, EntryActivity.dbName, null, 1).getConfigData("UPW").length);
		assertTrue(server.pending("U01").isEmpty());
	}

	@Test
	public void configureRefusesAClientIdTheServerDoesNotKnow() throws Exception {
		// The server restarts on a temporary copy of its data with the client entry renamed. The
		// app's client ID is then unknown, and the shared data file stays unchanged.
		server.stop();
		java.nio.file.Path data = java.nio.file.Files.createTempFile("standin", ".txt");
		String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/standin-data.txt")), "UTF-8");
		java.nio.file.Files.write(data, text.replace("CLIENT^DMC01", "CLIENT^DMC99").getBytes("UTF-8"));
		server = StandInServer.start(StandInServer.DEFAULT_PORT, data);
		configure("jdoe", "pass1");
		assertEquals("Invalid Client ID!!", alertText());
	}

	@Test
	public void configureRefusesAnEmptyField() {
		configure("jdoe", "");
		assertEquals("Enter mandatory field", alertText());
	}

	/**
	 * The connection drops halfway through the menu's reply in the configuration download: none of
	 * it is stored, the error is shown, and "Configuring..." closes.
	 */
	@Test
	public void configureDownloadCutOffShowsTheErrorAndStoresNoneOfIt() {
		// The server cuts its reply for the DML menu item midway through.
		server.cutReply = "DML";
		Configure c = configure("jdoe", "pass1");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Could not establish connection ", alertText());
		// Nothing of the cut item is stored: the TBDML table is empty.
		assertEquals(0, rows(c, "TBDML").length);
		// No progress dialog may be left showing after the error.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
	}

	@Test
	public void loginOpensTheDownloadedMainMenu() {
		MainMenu menu = login(configured(), "pass1");
		android.widget.GridView grid = (android.widget.GridView) menu.findViewById(R.id.mnugridview);
		assertTrue(grid.getAdapter().getCount() > 5);
	}

	@Test
	public void loginRefusesAWrongPassword() {
		EntryActivity entry = configured();
		type(entry, R.id.etPassword, "pass9");
		click(entry, R.id.loginbtnId);
		assertEquals("Enter valid password", alertText());
		// A refused login starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** asha's password has expired: login leads to Configure 704, and the new one opens the menu. */
	@Test
	public void expiredPasswordIsChangedAtLoginAndWorksNextTime() {
		// Configuring this user already reports the expired password.
		configure("asha", "asha12");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Password expired. Please change password", alertText());
		// forgetStarted drops activities recorded so far, so next later finds the Configure screen
		// started by login.
		forgetStarted();
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		type(entry, R.id.etPassword, "asha12");
		click(entry, R.id.loginbtnId);
		assertEquals("Password has expired. Please change password.", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		Configure c = next(Configure.class);
		changePassword(c, "asha12", "asha99");
		// The server now holds the new password for U02.
		assertEquals("asha99", server.password("U02"));
		MainMenu menu = login(next(EntryActivity.class), "asha99");
		assertTrue(((GridView) menu.findViewById(R.id.mnugridview)).getAdapter().getCount() > 5);
		// Nothing is left pending on the server for that user after a successful login.
		assertTrue(server.pending("U02").isEmpty());
	}

	/** Tools (135) → Change Password (142): the new password is the one that logs in next. */
	@Test
	public void changePasswordFromToolsMenu() {
		MainMenu menu = login(configured(), "pass1");
		tile(menu, 135);
		Ips tools = next(Ips.class);
		// Finds the Tools item whose code is 142 and clicks it by position.
		for (int i = 0; i < tools.str.length; i++)
			if (tools.str[i][0].equals("142"))
				tools.getListView().performItemClick(null, i, i);
		Configure c = next(Configure.class);
		// A wrong old password is tried first; the screen stays open, so the correct change can
		// follow on it.
		type(c, R.id.oldPwdValue, "pass7");
		type(c, R.id.newPwdValue, "pass2");
		type(c, R.id.confPwdValue, "pass2");
		click(c, R.id.settingsSaveBtn12);
		assertEquals("Invalid old password", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		changePassword(c, "pass1", "pass2");
		assertEquals("pass2", server.password("U01"));
		login(next(EntryActivity.class), "pass2");
	}

	@Test
	public void logoutFromTheOptionsMenuAndByPressingBackTwice() {
		EntryActivity entry = configured();
		MainMenu menu = login(entry, "pass1");
		// A RoboMenu filled by onPrepareOptionsMenu stands in for the options menu the framework
		// would show.
		RoboMenu options = new RoboMenu(menu);
		menu.onPrepareOptionsMenu(options);
		assertEquals("Logout", options.getItem(0).getTitle().toString());
		menu.onOptionsItemSelected(options.getItem(0));
		assertTrue(menu.isFinishing());
		// Logging out clears the password field of the login screen.
		assertEquals("", ((TextView) entry.findViewById(R.id.etPassword)).getText().toString());
		menu = login(next(EntryActivity.class), "pass1");
		menu.onBackPressed();
		// The first back press only warns; the activity finishes on the second.
		assertEquals("Press again to Logout", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	/**
	 * A geotag stored on the device as Remarks 166 and Sync.saveUMDData store it (Geotag tile,
	 * party chosen, position fixed) goes up with the full sync (tile 4) and leaves the device.
	 */
	@Test
	public void fullSyncUploadsAStoredGeotagAndDeletesIt() {
		MainMenu menu = login(configured(), "pass1");
		tile(menu, 162);
		// Tile 162 starts a screen that is dropped; the test sets the party fields itself.
		forgetStarted();
		EntryActivity.st_str_currParty = "Dr Anil Mehta";
		EntryActivity.st_str_currPartyCode = "1001";
		EntryActivity.st_str_currPatchCode = "101";
		EntryActivity.st_str_partyType = "D";
		Utility.saveDataBeforeTild(menu);
		// Positions 11 to 14 of mgeoData take the separator, code and coordinates that saveUMDData
		// stores.
		EntryActivity.mgeoData[11] = "~";
		EntryActivity.mgeoData[12] = "104";
		EntryActivity.mgeoData[13] = "23.03";
		EntryActivity.mgeoData[14] = "72.56";
		new Sync(menu).saveUMDData(menu);
		ReadWriteData rw = new ReadWriteData(menu, EntryActivity.dbName, null, 1);
		// One transaction row is on the device before the sync.
		assertEquals(1, rw.getTxnData().length);
		tile(menu, 4);
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		assertEquals(1, server.uploads("LOG").size());
		// A full sync makes one LOG and one SOG upload besides the UMD row.
		assertEquals(1, server.uploads("SOG").size());
		StandInServer.Upload umd = server.uploads("UMD").get(0);
		// In the UMD row field 5 is the party name, 4 its code and 15 a coordinate.
		assertEquals("Dr Anil Mehta", umd.fields[5]);
		assertEquals("1001", umd.fields[4]);
		assertEquals("23.03", umd.fields[15]);
		// After the sync getTxnData returns null, so the row has left the device.
		assertNull(rw.getTxnData());
	}

	@Test
	public void helpShowsVersionCustomerCareAndEmail() {
		MainMenu menu = login(configured(), "pass1");
		tile(menu, 17);
		Remarks help = next(Remarks.class);
		TableLayout table = (TableLayout) help.findViewById(R.id.callHstryTable);
		// Rows 2, 3 and 4 carry version, customer-care number and email; row 0 is the user's name.
		assertEquals("1.0", cell(table, 2));
		assertEquals("1800 233 4455", cell(table, 3));
		assertEquals("helpdesk@example.com", cell(table, 4));
		assertEquals("John Dsouza", cell(table, 0));
	}

	private static String cell(TableLayout table, int row) {
		// Column 1 holds the value, beside the label in column 0.
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(1)).getText().toString();
	}

	/** On the change-password screen: old, new, confirm, save, then "Password changed" and OK. */
	private static void changePassword(Configure c, String oldPwd, String newPwd) {
		// The confirm field gets the same value as the new one, so only a wrong old password can
		// make it fail.
		type(c, R.id.oldPwdValue, oldPwd);
		type(c, R.id.newPwdValue, newPwd);
		type(c, R.id.confPwdValue, newPwd);
		click(c, R.id.settingsSaveBtn12);
		assertEquals("Password changed", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
	}
}
