package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Daily call reporting (issue 7): the call list and what is reported from it. */
public class CallReportingTest extends AppTest {

	static final String[] PLAN = { "101", "102", "103" };
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	static LocalDate today() {
		return LocalDate.now(ZoneOffset.ofHoursMinutes(5, 30));
	}

	static String patchOf(LocalDate d) {
		return PLAN[(int) (d.toEpochDay() % PLAN.length)];
	}

	/** MM 2 → Ips 2 → PCP 2, the call list. */
	PCP callList(MainMenu m) {
		tile(m, 2);
		next(Ips.class);
		PCP pcp = next(PCP.class);
		assertEquals("Call List", pcp.getTitle().toString());
		return pcp;
	}

	/** Row index of the party in the call list. */
	static int rowOf(PCP pcp, String party) {
		for (int r = 0; r < pcp.code_DataArray.length; r++)
			if (pcp.code_DataArray[r][0].equals(party))
				return r;
		throw new AssertionError("no row " + party);
	}

	@Test
	public void callListNextDateAndRefresh() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		String date = today().format(DMY);
		assertTrue(pcp.code_DataArray.length >= 3);
		for (int r = 0; r < pcp.code_DataArray.length; r++) {
			assertEquals(patchOf(today()), pcp.code_DataArray[r][1]);
			assertEquals(date, pcp.code_DataArray[r][2]);
			assertEquals("n", pcp.data[r][3]);
		}
		// Get Next Date: UGND, the download brings the next day's list
		menu(pcp, "Get Next Date");
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		pcp = next(PCP.class);
		assertEquals(patchOf(today().plusDays(1)), pcp.code_DataArray[0][1]);
		assertEquals(today().plusDays(1).format(DMY), pcp.code_DataArray[0][2]);
		// a stale status table (DSC of another date) makes the list ask for itself again: UDMT
		android.database.sqlite.SQLiteDatabase db = new ReadWriteData(pcp, EntryActivity.dbName, null, 1).getWritableDatabase();
		db.execSQL("UPDATE TBDSC SET COL0 = ?", new Object[] { "1001,n," + date });
		db.close();
		pcp.finish();
		forgetStarted();
		pcp = callList(m);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		pcp = next(PCP.class);
		assertEquals(today().plusDays(1).format(DMY), pcp.code_DataArray[0][2]);
		assertTrue(rows(pcp, "TBDSC")[0][0].startsWith(pcp.code_DataArray[0][0] + ",n," + today().plusDays(1).format(DMY)));
	}
}
