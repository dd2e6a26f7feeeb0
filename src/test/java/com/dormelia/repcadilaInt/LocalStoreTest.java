package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

/** What the app's callers store in and read back from the local database. */
public class LocalStoreTest extends AppTest {

	/** Taps Sync on the main menu and confirms: uploads, then downloads what the server lists. */
	private static void sync(MainMenu menu) {
		tile(menu, 4);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** The call list Ips hands to PCP from the stored DMT rows. */
	private static String callList(MainMenu menu) {
		tile(menu, 2);
		next(Ips.class);
		forgetStarted();
		return PCP.str_temp1;
	}

	@Test
	public void configuredListsReadBackAndAnEmptyCallListReplacesTheOld() {
		EntryActivity entry = configured();
		String[][] leave = Utility.getList("DLT", 1, 1, 0, 1, entry);
		assertEquals(5, leave.length);
		assertArrayEquals(new String[] { "0", "None" }, leave[0]);
		assertArrayEquals(new String[] { "1", "Casual Leave" }, leave[1]);
		assertArrayEquals(new String[] { "3", "Privilege Leave" }, leave[2]);
		assertArrayEquals(new String[] { "2", "Sick Leave" }, leave[3]);
		assertArrayEquals(new String[] { "0", "Unlisted" }, leave[4]);
		assertEquals("Call", Utility.getList("DAD", 1, 0, 0, 1, entry)[0][1]);
		assertNull(Utility.getList("DNV", 1, 1, 0, 1, entry));
		// UPW's control list holds the last number used, 0 on a new server: the next is 1
		assertEquals("1", Utility.retriveControlNo("4", entry));

		MainMenu menu = login(entry, "pass1");
		assertTrue(callList(menu).startsWith("TY,10^Customer"));
		server.plan("U01"); // nothing planned: the call list goes out as %%
		sync(menu);
		assertFalse(server.pending("U01").contains("DMT"));
		assertEquals("", callList(menu));
	}

	@Test
	public void zzzDropsEveryMasterOnceBeforeTheNextListIsStored() {
		EntryActivity entry = configured();
		server.queueDownload("U01", "ZZZ", "DLT", "DSP");
		MainMenu menu = login(entry, "pass1");
		sync(menu);
		ReadWriteData rw = new ReadWriteData(menu, EntryActivity.dbName, null, 1);
		assertEquals(3, Utility.getList("DLT", 0, 0, 0, 1, menu).length);
		assertEquals(4, Utility.getList("DSP", 0, 0, 0, 1, menu).length);
		assertNull(Utility.getList("DDC", 0, 0, 0, 1, menu));
		assertNull(rw.getMenuData(0, 100));
		assertFalse(EntryActivity.bl_forceFullDelete);
		assertEquals("U01", rw.getConfigData("UPW")[1]);
		assertEquals("1", Utility.retriveControlNo("4", menu));
	}
}
