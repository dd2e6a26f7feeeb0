/*
 * Robolectric tests that take a configured, logged-in user through the call list to the add-party
 * form for an unlisted doctor or chemist. They finish the visit and check the local SQLite tables,
 * the report 90 control number and the upload record built from the stored row. `unlisted` and
 * `visit` chain the screens in the order the app opens them, each `next` taking the activity the
 * previous step started. `rows` reads table counts straight from the database.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A visit to an unlisted doctor or chemist, added to the master on the way. */
public class UnlistedPartyTest extends AppTest {

	/** Configured, logged in: Call List, Unplanned, the first patch, the customer type, Unlisted. */
	private AddParty unlisted(int customerType) {
		MainMenu menu = login(configured(), "pass1");
		tile(menu, 2);
		next(Ips.class);
		PCP pcp = next(PCP.class);
		menu(pcp, "Unplanned");
		pick(next(PatchList.class), 0); // Navrangpura, 101
		// A customer type of 31 picks the visit menu's first entry, and any other value, such as
		// 32, picks the second.
		pick(next(DailyVisitMenu.class), customerType == 31 ? 0 : 1);
		PartyList parties = next(PartyList.class);
		// Picks the party list's last row, whatever its count.
		pick(parties, parties.getListView().getCount() - 1);
		return next(AddParty.class);
	}

	/** From AddParty's Next: the visit menu's "Visit Entry", a remark, Next on Dates. */
	private Dates visit(AddParty add) {
		click(add, R.id.addparty_next);
		pick(next(DailyVisitMenu.class), 0);
		Dates dates = next(Dates.class);
		type(dates, R.id.feedbackValue, "Met at clinic");
		click(dates, R.id.button_next_Dates);
		return dates;
	}

	/**
	 * Opens its own connection on each call and closes the cursor and the database before
	 * returning. The table name is concatenated into the SQL, so callers pass fixed names.
	 */
	private static int rows(String table) {
		SQLiteDatabase db = new ReadWriteData(RuntimeEnvironment.getApplication(), EntryActivity.dbName, null, 1)
				.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void unlistedDoctorVisitStoresOneTxn018RowForUad() {
		AddParty add = unlisted(31);
		// Before the save, the next control number for report 90 is "1". After one stored visit it
		// is "2", as checked below.
		assertEquals("1", Utility.retriveControlNo("90", add));
		type(add, R.id.addparty_nameEdt, "Ramesh Kumar");
		select(add, R.id.addparty_SpinnerSpeciality, 1); // Diabetologist
		select(add, R.id.addparty_Spinnerclass, 1); // Class B
		((CheckBox) add.findViewById(R.id.addparty_masterChk)).setChecked(true);
		Dates dates = visit(add);

		assertEquals(1, rows("TXN018"));
		assertEquals(1, rows("TXN004"));
		assertEquals("2", Utility.retriveControlNo("90", dates));
		// Drops the record's first character before splitting on "^". Index 0 reads this upload,
		// and index 1 reads the chemist one in the next test.
		String[] uad = Utility.split(new GetData(dates).getpartyupload(0).substring(1), "^");
		assertEquals("Ramesh Kumar", uad[0]);
		assertEquals("11", uad[1]);
		assertEquals("T9", uad[2]);
		assertEquals("D", uad[3]);
		assertEquals("101", uad[6]);
		assertEquals("3", uad[8]);
		assertEquals("2", uad[10]);
		assertEquals("U01", uad[12]);
		assertEquals("1", uad[14]);
	}

	@Test
	public void unlistedChemistRefusesABlankNameThenStoresTxn019ForUac() {
		AddParty add = unlisted(32);
		// Clears what earlier steps started, so the null check below concerns only this click.
		forgetStarted();
		click(add, R.id.addparty_next);
		assertEquals("Enter mandatory field", alertText());
		assertNull(shadowOf(add).getNextStartedActivity());

		type(add, R.id.addparty_nameEdt, "Om Medicals");
		((CheckBox) add.findViewById(R.id.addparty_masterChk)).setChecked(true);
		Dates dates = visit(add);

		assertEquals(1, rows("TXN019"));
		assertEquals(0, rows("TXN018"));
		String[] uac = Utility.split(new GetData(dates).getpartyupload(1).substring(1), "^");
		assertEquals("101", uac[0]);
		assertEquals("11", uac[1]);
		assertEquals("C", uac[3]);
		assertEquals("Om Medicals", uac[4]);
		assertEquals("1", uac[14]);
	}

	/** "Delete All", offered while a sync's result shows, empties the TXN tables only. */
	@Test
	public void deleteAllAfterASyncClearsTransactionsButKeepsConfigAndMasters() {
		AddParty add = unlisted(31);
		type(add, R.id.addparty_nameEdt, "Ramesh Kumar");
		((CheckBox) add.findViewById(R.id.addparty_masterChk)).setChecked(true);
		visit(add);
		// `visit` returns Dates, so the menu comes from the field MainMenu holds.
		MainMenu menu = MainMenu.mainMenu;
		tile(menu, 4);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		assertEquals("Ramesh Kumar", server.uploads("UAD").get(0).fields[0]);
		assertEquals(0, rows("TXN018"));
		// The sync empties TXN018 but leaves TXNSYNFLG rows. Only Delete All removes them.
		assertTrue(rows("TXNSYNFLG") > 0); // sync flags stay until Delete All
		forgetStarted();

		menu(menu, "Delete All");
		menu = next(MainMenu.class);
		assertEquals(0, rows("TXNSYNFLG"));
		// After Delete All, the config, the DSP master, the control number and the menu grid's 14
		// tiles all remain.
		assertEquals("U01", new ReadWriteData(menu, EntryActivity.dbName, null, 1).getConfigData("UPW")[1]);
		assertEquals(4, Utility.getList("DSP", 0, 0, 0, 1, menu).length);
		assertEquals("2", Utility.retriveControlNo("90", menu));
		assertEquals(14, ((GridView) menu.findViewById(R.id.mnugridview)).getAdapter().getCount());
	}
}
