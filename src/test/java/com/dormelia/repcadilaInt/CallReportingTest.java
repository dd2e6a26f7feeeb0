/*
 * Drives complete reporting flows on a freshly configured device and checks three things: what the
 * screens save into the local TXN tables, how the control numbers advance, and what the test
 * server recorded through server.uploads. Each test begins with configured() and login(). The
 * static helpers callList, doctorVisit, chemistVisit and chemistChain walk a fixed chain of
 * screens that several tests reuse. Their steps must follow the order in which the app starts
 * activities, because next() takes the last started intent and fails on any other class. Dates are
 * compared as dd/MM/yyyy text.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Daily call reporting: the call list and what is reported from it. */
public class CallReportingTest extends AppTest {

	/**
	 * Patch codes the downloaded plan is expected to cycle through, one per day, as chosen by
	 * patchOf.
	 */
	static final String[] PLAN = { "101", "102", "103" };
	/**
	 * Same pattern as the dates shown in the call list and the first ten characters of the
	 * uploaded date field.
	 */
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * A fixed +05:30 offset makes the expected day independent of the test machine's own time
	 * zone.
	 */
	static LocalDate today() {
		return LocalDate.now(ZoneOffset.ofHoursMinutes(5, 30));
	}

	static String patchOf(LocalDate d) {
		// Epoch day modulo 3 picks the entry. For example, epoch day 19000 gives 19000 % 3 = 1, so
		// the expected patch is "102".
		return PLAN[(int) (d.toEpochDay() % PLAN.length)];
	}

	/** MM 2 → Ips 2 → PCP 2, the call list. */
	static PCP callList(MainMenu m) {
		// Tile 2 first opens Ips, which then starts PCP, so both next() calls are needed and in
		// this order.
		tile(m, 2);
		next(Ips.class);
		PCP pcp = next(PCP.class);
		assertEquals("Call List", pcp.getTitle().toString());
		return pcp;
	}

	/** Row index of the party in the call list. */
	static int rowOf(PCP pcp, String party) {
		// Column 0 of code_DataArray holds the party code, so that is what is matched. A missing
		// party fails with its code in the message.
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
		// Each row must carry today's plan patch and date, and status "n" in column 3 of data.
		assertTrue(pcp.code_DataArray.length >= 3);
		for (int r = 0; r < pcp.code_DataArray.length; r++) {
			assertEquals(patchOf(today()), pcp.code_DataArray[r][1]);
			assertEquals(date, pcp.code_DataArray[r][2]);
			assertEquals("n", pcp.data[r][3]);
		}
		// Get Next Date: UGND, the download brings the next day's list
		menu(pcp, "Get Next Date");
		// Pressing OK on the success alert restarts the chain Ips → PCP, which now lists the next
		// day.
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		pcp = next(PCP.class);
		assertEquals(patchOf(today().plusDays(1)), pcp.code_DataArray[0][1]);
		assertEquals(today().plusDays(1).format(DMY), pcp.code_DataArray[0][2]);
		// a stale status table (DSC of another date) makes the list ask for itself again: UDMT
		android.database.sqlite.SQLiteDatabase db = new ReadWriteData(pcp, EntryActivity.dbName, null, 1).getWritableDatabase();
		// Writing today's date into every TBDSC row makes the status table disagree with the list,
		// which now shows tomorrow.
		db.execSQL("UPDATE TBDSC SET COL0 = ?", new Object[] { "1001,n," + date });
		db.close();
		// Closing the old list and clearing queued intents lets callList's next() calls see only
		// what the new tile click starts.
		pcp.finish();
		forgetStarted();
		pcp = callList(m);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		pcp = next(PCP.class);
		assertEquals(today().plusDays(1).format(DMY), pcp.code_DataArray[0][2]);
		// The refreshed status record is expected to start with the first listed party, status n
		// and tomorrow's date.
		assertTrue(rows(pcp, "TBDSC")[0][0].startsWith(pcp.code_DataArray[0][0] + ",n," + today().plusDays(1).format(DMY)));
	}

	@Test
	public void plannedDoctorVisit() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		// doctorVisit works on row 0, so the first row must be a doctor ("dr").
		assertEquals("dr", pcp.str_verticalHeader[0]);
		String party = pcp.code_DataArray[0][0];
		MainMenu mm = doctorVisit(pcp);
		assertEquals("Sync Successful", alertText());
		// Each report code needs at least one UTD upload whose field 2 is the visited party; the
		// |= keeps a match once it has been found.
		for (String rpt : new String[] { "4", "1", "3", "2", "17" }) {
			boolean found = false;
			for (stubserver.StandInServer.Upload u : server.uploads("UTD"))
				found |= u.rpt.equals(rpt) && u.fields[2].equals(party);
			assertTrue("uploaded report " + rpt, found);
		}
		// A successful sync is expected to empty the saved visit, brand and query tables.
		assertEquals(0, rows(mm, "TXN004").length + rows(mm, "TXN001").length + rows(mm, "TXN005").length);
		// the query: its type, brand and text
		String query = utd("17").get(0).row;
		// These fragments come from the spinner positions and text chosen in doctorVisit.
		assertTrue(query, query.contains("~1^1^^") && query.contains("^Stock not available^"));
		// the call list comes back with the doctor visited
		assertTrue(rows(mm, "TBDSC")[0][0].contains(party + ",s,"));
	}

	/**
	 * The planned doctor of the call list's first row: a remark, PD/PR with Rx levels, samples,
	 * an input, joint work and a query, synced; back on the main menu.
	 */
	static MainMenu doctorVisit(PCP pcp) {
		// pickRow focuses the first cell of grid row 1, since row 0 is the header. Select then
		// opens Dates for that party.
		pickRow(pcp.sg, 0);
		menu(pcp, "Select");
		Dates d = next(Dates.class);
		// The number is read before saving, so a single save moves it by exactly one, for example
		// 57 becomes "58".
		int control = Integer.parseInt(Utility.retriveControlNo("4", d));
		type(d, R.id.feedbackValue, "Discussed dosage");
		click(d, R.id.button_next_Dates);
		assertEquals(1, rows(d, "TXN004").length);
		// saved once: one control number used
		assertEquals("" + (control + 1), Utility.retriveControlNo("4", d));
		// brand promotion: PD on the first brand, PR on the second, each with its Rx level
		SelectBrand sb = next(SelectBrand.class);
		// Grid rows start at 1. Column 1 marks PD, column 2 marks PR and column 3 takes the Rx
		// level.
		sb.sg.editTextData[1][1].performClick();
		sb.sg.editTextData[1][3].setText("1");
		sb.sg.editTextData[2][2].performClick();
		sb.sg.editTextData[2][3].setText("2");
		menu(sb, "Next");
		assertEquals(1, rows(sb, "TXN001").length);
		// product activity: samples and Rx of the first product, then the distributor
		GridDisplay gd = next(GridDisplay.class);
		// Column 1 takes the samples and column 2 takes the Rx of the first product.
		gd.Table.editTextData[1][1].setText("2");
		gd.Table.editTextData[1][2].setText("1");
		menu(gd, "Next");
		// The distributor step follows the grid's Next and must be passed before input
		// distribution opens.
		click(gd, R.id.distributorBtnNext);
		// input distribution
		GridDisplay gpi = next(GridDisplay.class);
		gpi.Table.editTextData[1][1].setText("3");
		menu(gpi, "Next");
		assertEquals(1, rows(gpi, "TXN003").length);
		// joint work with the first person
		WW ww = next(WW.class);
		ww.Table.editTextData[1][1].performClick();
		menu(ww, "Next");
		assertEquals(1, rows(ww, "TXN002").length);
		// a query about a brand, saved and synced
		IssueEntry ie = next(IssueEntry.class);
		// Positions are spinner indexes, not codes. The upload check looks for the fragments they
		// produce.
		select(ie, R.id.spinIIssueTypeId, 1);
		select(ie, R.id.spinIBrandId, 2);
		select(ie, R.id.spinIDepartmentId, 2);
		type(ie, R.id.edtIssueIssueId, "Stock not available");
		click(ie, R.id.issueSave_button);
		assertEquals(1, rows(ie, "TXN005").length);
		// the query's confirmation, under the sync prompt
		boolean saved = false;
		// Every shown dialog is scanned because the sync prompt is now the latest alert and sits
		// above the confirmation.
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			saved |= shown.isShowing() && shown instanceof AlertDialog
					&& "Record saved".equals("" + org.robolectric.Shadows.shadowOf((AlertDialog) shown).getMessage());
		assertTrue("Record saved shown", saved);
		// Confirming the prompt syncs the reports and returns to the main menu.
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		return next(MainMenu.class);
	}

	/** The UTD rows the stand-in stored for a report. */
	java.util.List<stubserver.StandInServer.Upload> utd(String rpt) {
		// Keeps the server's UTD uploads of one report code, in the order they were recorded.
		java.util.List<stubserver.StandInServer.Upload> l = new java.util.ArrayList<stubserver.StandInServer.Upload>();
		for (stubserver.StandInServer.Upload u : server.uploads("UTD"))
			if (u.rpt.equals(rpt))
				l.add(u);
		return l;
	}

	@Test
	public void nonCallActivityRefusesBlankRemarksThenSyncs() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		menu(pcp, "Non Call Activity");
		Dates d = next(Dates.class);
		assertEquals("Non Call Activity", d.getTitle().toString());
		// Type, half day and town are chosen but the remarks are left blank, so the first Next
		// must be refused.
		select(d, R.id.ncaTypeValue, 1);
		select(d, R.id.halfDayValue, 1);
		select(d, R.id.ncatwnValue, 1);
		click(d, R.id.button_next_Dates);
		assertEquals("Enter mandatory field", alertText());
		// A refused entry saves nothing.
		assertEquals(0, rows(d, "TXN042").length);
		type(d, R.id.ncaremValue, "Cycle meeting at the head office");
		click(d, R.id.button_next_Dates);
		assertEquals(1, rows(d, "TXN042").length);
		// joint work with the first person, then Sync
		WW ww = next(WW.class);
		ww.Table.editTextData[1][1].performClick();
		menu(ww, "Sync");
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		// The first uploads of reports 11 and 22 are checked. Field 1 begins with the date.
		stubserver.StandInServer.Upload nca = utd("11").get(0), jw = utd("22").get(0);
		assertEquals(today().format(DMY), nca.fields[1].substring(0, 10));
		assertEquals("2", nca.fields[2]);
		assertEquals("Y", nca.fields[4]);
		assertEquals("Cycle meeting at the head office", nca.fields[12]);
		assertEquals("2", jw.fields[2]);
		assertTrue(jw.row.contains("M01"));
		// Both tables are emptied once the sync succeeds.
		assertEquals(0, rows(ww, "TXN042").length + rows(ww, "TXN045").length);
	}

	@Test
	public void leaveForTheReportingDay() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		menu(pcp, "Leave");
		GRLeave g = next(GRLeave.class);
		assertEquals("Leave Reporting", g.getTitle().toString());
		// Position 2 of the leave-type spinner is expected to upload as code "3" named "Privilege
		// Leave".
		select(g, R.id.txtleaveTypeid, 2);
		type(g, R.id.txtleaveTypeRemid, "Fever");
		click(g, R.id.leaveSaveBtn);
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		// The leave row is still held here and is gone once the main menu is back after the sync.
		assertEquals(1, rows(g, "TXN044").length);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		stubserver.StandInServer.Upload lv = utd("12").get(0);
		assertEquals(today().format(DMY), lv.fields[1].substring(0, 10));
		assertEquals("3", lv.fields[2]);
		assertEquals("Privilege Leave", lv.fields[3]);
		assertEquals("Fever", lv.fields[12]);
		assertEquals(0, rows(g, "TXN044").length);
	}

	@Test
	public void stockistVisitIsSavedAndUploaded() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		menu(pcp, "Unplanned");
		// On the unplanned path, PatchList leads to the customer types, then the party list. For a
		// stockist the Dates screen opens directly.
		pickItem(next(PatchList.class), "Maninagar");
		pickItem(next(DailyVisitMenu.class), "Stockist");
		pickItem(next(PartyList.class), "Gujarat Medical Agency");
		Dates d = next(Dates.class);
		// A stockist visit has no later screens, so its button reads Sync and saving also uploads.
		assertEquals("Sync", ((android.widget.Button) d.findViewById(R.id.button_next_Dates)).getText().toString());
		type(d, R.id.feedbackValue, "Stock of Cardivas checked");
		click(d, R.id.button_next_Dates);
		assertEquals("Sync Successful", alertText());
		assertEquals(1, utd("9").size());
		stubserver.StandInServer.Upload st = utd("9").get(0);
		assertEquals(today().format(DMY), st.fields[1].substring(0, 10));
		assertEquals("3002", st.fields[2]);
		assertEquals("Gujarat Medical Agency", st.fields[3]);
		assertEquals("102", st.fields[7]);
		// The remark closes the uploaded row, after "~" and before "#".
		assertTrue(st.row.endsWith("~Stock of Cardivas checked#"));
		assertEquals(0, rows(d, "TXN020").length);
	}

	@Test
	public void skipAPlannedCustomer() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		// Row 1 is used so that the skipped party differs from the one doctorVisit would use.
		String party = pcp.code_DataArray[1][0];
		pickRow(pcp.sg, 1);
		menu(pcp, "Skip");
		Remarks r = next(Remarks.class);
		assertEquals("Customer Skip", r.getTitle().toString());
		type(r, R.id.reasonVal, "Doctor on leave");
		click(r, R.id.button_sync_skip);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		pcp = next(PCP.class);
		// After the skip, the party's status becomes "z" in the reloaded list.
		assertEquals("z", pcp.data[rowOf(pcp, party)][3]);
		stubserver.StandInServer.Upload u = server.uploads("USKD").get(0);
		assertEquals(party, u.fields[0]);
		assertEquals(today().format(DMY), u.fields[2]);
		assertEquals("Doctor on leave", u.fields[4]);
	}

	/** A planned chemist's visit from the call list to its joint-work screen (WW 98). */
	static WW chemistVisit(PCP pcp) {
		int row = 0;
		// Scans the row headers for the first chemist. If none is listed, this fails with an array
		// index error.
		while (!pcp.str_verticalHeader[row].equals("ch"))
			row++;
		pickRow(pcp.sg, row);
		menu(pcp, "Select");
		return chemistChain(next(Dates.class));
	}

	/** A chemist's visit from its Dates screen to its joint-work screen (WW 98). */
	static WW chemistChain(Dates d) {
		// Report 8's control number must rise by one after a single save, as in doctorVisit.
		int control = Integer.parseInt(Utility.retriveControlNo("8", d));
		type(d, R.id.feedbackValue, "Asked for display space");
		click(d, R.id.button_next_Dates);
		assertEquals(1, rows(d, "TXN012").length);
		assertEquals("" + (control + 1), Utility.retriveControlNo("8", d));
		// POB brands: the first brand ordered
		SelectBrand sb = next(SelectBrand.class);
		assertEquals("POB Brands", sb.getTitle().toString());
		sb.sg.editTextData[1][1].performClick();
		menu(sb, "Next");
		// POB of each product of it, zero allowed, then the distributor
		GridDisplay gd = next(GridDisplay.class);
		// Only the first product gets 10; the rest get 0, which must still be accepted.
		for (int r = 1; r < gd.Table.editTextData.length; r++)
			gd.Table.editTextData[r][1].setText(r == 1 ? "10" : "0");
		menu(gd, "Next");
		assertEquals(1, rows(gd, "TXN008").length);
		click(gd, R.id.distributorBtnNext);
		// inputs given
		GridDisplay gpi = next(GridDisplay.class);
		assertEquals("Input Distribution", gpi.getTitle().toString());
		gpi.Table.editTextData[1][1].setText("1");
		menu(gpi, "Next");
		assertEquals(1, rows(gpi, "TXN013").length);
		WW ww = next(WW.class);
		ww.Table.editTextData[1][1].performClick();
		return ww;
	}

	@Test
	public void plannedChemistVisitWithPob() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		WW ww = chemistVisit(pcp);
		// The visit has set the current party code; it is read before syncing to compare with the
		// uploads.
		String party = EntryActivity.st_str_currPartyCode;
		menu(ww, "Sync");
		press(AlertDialog.BUTTON_POSITIVE);
		// Sync on the joint-work screen saves its TXN009 row before the prompt's upload runs.
		assertEquals(1, rows(ww, "TXN009").length);
		MainMenu mm = next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		for (String rpt : new String[] { "8", "5", "15", "7" })
			assertEquals(party, utd(rpt).get(0).fields[2]);
		// The first product's POB of 10 appears in report 5's row as "@10".
		assertTrue(utd("5").get(0).row.contains("@10"));
		assertEquals(0, rows(mm, "TXN012").length + rows(mm, "TXN008").length + rows(mm, "TXN013").length);
		assertTrue(rows(mm, "TBDSC")[0][0].contains(party + ",s,"));
	}

	@Test
	public void rcpaAtTheChemist() {
		MainMenu m = login(configured(), "pass1");
		WW ww = chemistVisit(callList(m));
		String chemist = EntryActivity.st_str_currPartyCode;
		menu(ww, "Next");
		PartyList pl = next(PartyList.class);
		// The first doctor offered by the list is used and later compared with st_str_currDr.
		String doctor = pl.getListView().getAdapter().getItem(0).toString();
		pickItem(pl, doctor);
		GridDisplay gd = next(GridDisplay.class);
		// The RCPA grid runs under report code 6.
		assertEquals(6, EntryActivity.int_reportCode);
		// a refused entry keeps the grid on screen
		gd.Table.editTextData[1][1].setText("4.5");
		menu(gd, "Add More");
		assertEquals("Special char not allowed", alertText());
		assertFalse(gd.isFinishing());
		press(AlertDialog.BUTTON_POSITIVE);
		gd.Table.editTextData[1][1].setText("4");
		gd.Table.editTextData[1][2].setText("2");
		menu(gd, "Sync");
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		stubserver.StandInServer.Upload rcpa = utd("6").get(0);
		assertEquals(chemist, rcpa.fields[2]);
		// Field 17 carries the doctor's code, field 2 the chemist's.
		assertEquals(EntryActivity.st_str_currDrCode, rcpa.fields[17]);
		assertEquals(doctor, EntryActivity.st_str_currDr);
		assertTrue(rcpa.row.contains("@4"));
		assertEquals(1, utd("7").size());
		assertEquals(0, rows(gd, "TXN010").length + rows(gd, "TXN009").length);
	}

	@Test
	public void rcpaOfAnotherPatchsDoctorListsEachCompetitorOnce() {
		MainMenu m = login(configured(), "pass1");
		WW ww = chemistVisit(callList(m));
		menu(ww, "Next");
		// "All Doc" leads through a patch list to a doctor of another patch.
		menu(next(PartyList.class), "All Doc");
		pickItem(next(PatchList.class), "Sector 21");
		pickItem(next(PartyList.class), "Dr Hema Trivedi");
		GridDisplay gd = next(GridDisplay.class);
		// Glimy's second product has no competitor; Ostocal follows
		assertEquals("[Glimy M1 Tab, Glycomet GP1, Glimy M2 Tab, Ostocal D Tab, Shelcal 500]",
				java.util.Arrays.toString(gd.str_verticalHeader));
	}

	@Test
	public void unplannedChemistVisit() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		menu(pcp, "Unplanned");
		pickItem(next(PatchList.class), "Sector 21");
		DailyVisitMenu types = next(DailyVisitMenu.class);
		assertEquals("Select Customer Type", types.getTitle().toString());
		pickItem(types, "Chemist");
		pickItem(next(PartyList.class), "Capital Medicals");
		DailyVisitMenu visit = next(DailyVisitMenu.class);
		assertEquals("Visit Menu", visit.getTitle().toString());
		pickItem(visit, "Visit Entry");
		Dates d = next(Dates.class);
		// Position 1 of the date spinner is expected to give yesterday, which the uploads check
		// below.
		select(d, R.id.dateId, 1);
		WW ww = chemistChain(d);
		menu(ww, "Sync");
		press(AlertDialog.BUTTON_POSITIVE);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		String yesterday = today().minusDays(1).format(DMY);
		for (String rpt : new String[] { "8", "5", "15", "7" }) {
			// All four reports must carry the chosen chemist's code, patch and date.
			assertEquals("2005", utd(rpt).get(0).fields[2]);
			assertEquals("103", utd(rpt).get(0).fields[7]);
			assertEquals(yesterday, utd(rpt).get(0).fields[1].substring(0, 10));
		}
	}

	@Test
	public void unplannedDoctorVisitSavesOnceAndKeepsItsTargetBrands() {
		MainMenu m = login(configured(), "pass1");
		menu(callList(m), "Unplanned");
		pickItem(next(PatchList.class), "Maninagar");
		pickItem(next(DailyVisitMenu.class), "Doctor");
		pickItem(next(PartyList.class), "Dr Dinesh Joshi");
		pickItem(next(DailyVisitMenu.class), "Visit Entry");
		Dates d = next(Dates.class);
		// Saving once must use exactly one report-4 control number, as in the planned visit.
		int control = Integer.parseInt(Utility.retriveControlNo("4", d));
		type(d, R.id.feedbackValue, "Discussed dosage");
		click(d, R.id.button_next_Dates);
		assertEquals(1, rows(d, "TXN004").length);
		assertEquals("" + (control + 1), Utility.retriveControlNo("4", d));
		// his focus brand Ostocal (not a target) first, then the target brands Cardivas and Glimy
		SelectBrand sb = next(SelectBrand.class);
		// The doctor's focus brand comes first, so the target brands are grid rows 2 and 3.
		assertEquals("Ostocal", sb.str_verticalHeader[0]);
		sb.sg.editTextData[2][1].performClick();
		sb.sg.editTextData[2][3].setText("1");
		sb.sg.editTextData[3][2].performClick();
		sb.sg.editTextData[3][3].setText("2");
		menu(sb, "Next");
		next(GridDisplay.class);
		assertEquals(1, rows(sb, "TXN001").length);
	}

	@Test
	public void stockistVisitFromCrmAfterAPlannedSelectTakesThePlanDate() {
		MainMenu m = login(configured(), "pass1");
		PCP pcp = callList(m);
		// A planned Select leaves its state behind before the stockist visit is started from tile
		// 134.
		pickRow(pcp.sg, 0);
		menu(pcp, "Select");
		next(Dates.class);
		tile(m, 134);
		pickItem(next(Ips.class), "Update Info");
		pickItem(next(PatchList.class), "Maninagar");
		pickItem(next(DailyVisitMenu.class), "Stockist");
		pickItem(next(PartyList.class), "Gujarat Medical Agency");
		Dates d = next(Dates.class);
		type(d, R.id.feedbackValue, "Stock of Cardivas checked");
		click(d, R.id.button_next_Dates);
		assertEquals("Sync Successful", alertText());
		// The stockist upload must still carry today's date.
		assertEquals(today().format(DMY), utd("9").get(0).fields[1].substring(0, 10));
	}

	@Test
	public void screensWithoutTheirDownloadedListsClose() {
		MainMenu m = login(configured(), "pass1");
		// Dropping the two lists makes readRows return null for them, as it does for a missing
		// table.
		android.database.sqlite.SQLiteDatabase db = new ReadWriteData(m, EntryActivity.dbName, null, 1).getWritableDatabase();
		db.execSQL("DROP TABLE TBDWW");
		db.execSQL("DROP TABLE TBDBL");
		db.close();
		// joint work without the list of persons
		PCP pcp = callList(m);
		menu(pcp, "Non Call Activity");
		Dates d = next(Dates.class);
		select(d, R.id.ncaTypeValue, 1);
		select(d, R.id.halfDayValue, 1);
		select(d, R.id.ncatwnValue, 1);
		type(d, R.id.ncaremValue, "Cycle meeting at the head office");
		click(d, R.id.button_next_Dates);
		WW ww = next(WW.class);
		// Without the list of persons, the joint-work screen asks for a download and closes once
		// OK is pressed.
		assertEquals("Please download data", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ww.isFinishing());
		// brand promotion without the brand list: Back leaves it
		pickRow(pcp.sg, 0);
		menu(pcp, "Select");
		d = next(Dates.class);
		click(d, R.id.button_next_Dates);
		SelectBrand sb = next(SelectBrand.class);
		assertEquals("Please download data", alertText());
		// The Back key event and onBackPressed are both sent; the brand screen must end up
		// finishing.
		back(sb);
		sb.onBackPressed();
		assertTrue(sb.isFinishing());
	}
}
