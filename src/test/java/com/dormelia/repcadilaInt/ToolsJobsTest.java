/*
 * Walks the Tools-side screens: leave, messages, manager comments, diary, closing a query, missed
 * calls and past reports. Tests reach items through tile and tools, which find menu entries by
 * code, then compare a table or list flattened to a "|"-joined string. Several tests place data on
 * the server first by sending raw request strings to Sync.requestHandler. visitRow builds the
 * 31-field visit row those requests carry. Expected dates and plan patches are derived from TODAY,
 * which rotates patches 101, 102 and 103 by epoch day modulo 3.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import stubserver.StandInServer;

/** Leave, messages, manager comments, past reports, diary, missed calls and closing a query. */
public class ToolsJobsTest extends AppTest {

	/**
	 * Day-first format shared by date fields, table text and upload rows.
	 */
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * Today at offset +05:30, so every expected date comes from one clock.
	 */
	static final LocalDate TODAY = LocalDate.now(ZoneOffset.ofHoursMinutes(5, 30));

	/**
	 * Leave runs from today plus 2 to plus 4, three days, so casual leave falls from 12 to 9.
	 */
	@Test
	public void leaveAppliedLowersTheBalanceShownNext() {
		MainMenu menu = login(configured(), "pass1");
		tile(menu, 171);
		GRLeave leave = next(GRLeave.class);
		assertEquals("Casual Leave: 12|Sick Leave: 8|Privilege Leave: 15", table(leave, R.id.tbalance));
		type(leave, R.id.fromdate, TODAY.plusDays(2).format(DMY));
		type(leave, R.id.todate, TODAY.plusDays(4).format(DMY));
		choose(leave, R.id.txtleaveTypeid, "Casual Leave");
		type(leave, R.id.txtleaveTypeRemid, "family function");
		click(leave, R.id.leaveSaveBtn);
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		StandInServer.Upload ulv = server.uploads("ULV").get(0);
		// The ULV row carries the from date, to date and remark between carets.
		assertEquals("0^" + TODAY.plusDays(2).format(DMY) + "^" + TODAY.plusDays(4).format(DMY) + "^1^family function^",
				ulv.row);

		tile(next(MainMenu.class), 171);
		assertEquals("Casual Leave: 9|Sick Leave: 8|Privilege Leave: 15", table(next(GRLeave.class), R.id.tbalance));
	}

	@Test
	public void leaveWithoutFromDateIsRefused() {
		tile(login(configured(), "pass1"), 171);
		GRLeave leave = next(GRLeave.class);
		type(leave, R.id.txtleaveTypeRemid, "family function");
		click(leave, R.id.leaveSaveBtn);
		assertEquals("Enter mandatory field", alertText());
		assertTrue(server.uploads("ULV").isEmpty());
	}

	@Test
	public void leaveRequestWithoutTheLeaveListAsksForIt() {
		MainMenu menu = login(configured(), "pass1");
		android.database.sqlite.SQLiteDatabase db = new ReadWriteData(menu, EntryActivity.dbName, null, 1).getWritableDatabase();
		// Removing all TBDLT rows leaves the leave screen nothing to offer, so it asks for a
		// download and closes.
		db.execSQL("DELETE FROM TBDLT");
		db.close();
		tile(menu, 171);
		GRLeave leave = next(GRLeave.class);
		assertEquals("Please download data", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(leave.isFinishing());
	}

	@Test
	public void unreadMessageGatesTheMenuUntilRead() {
		EntryActivity entry = configured();
		// A UCMG request puts one unread message for U01 on the server before login.
		Sync.requestHandler("[M01^DMC01{%UCMG^Meeting at 10 tomorrow^John Dsouza^U01$]");
		MainMenu menu = login(entry, "pass1");
		tile(menu, 171);
		// With an unread message, a tile shows this alert instead of opening its screen.
		assertEquals("Check your Message Board...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		tile(menu, 135);
		// Tools item 7 opens a submenu; its item 152 is the inbox.
		item(next(Ips.class), 7);
		item(next(Ips.class), 152);
		Ips inbox = next(Ips.class);
		assertEquals("New Messages (1)|All Messages (1)", list(inbox));
		item(inbox, 117);
		PCP msg = next(PCP.class);
		assertEquals("New Message", msg.getTitle());
		assertEquals("Ravi Shah (" + TODAY.format(DMY) + ") : Meeting at 10 tomorrow", table(msg, R.id.pcpTable));
		// Going back after reading drops the new count to 0.
		back(msg);
		inbox = next(Ips.class);
		assertEquals("New Messages (0)|All Messages (1)", list(inbox));
		// Field 5 of the stored message turns to "Y" once it is read.
		assertEquals("Y", server.messages("U01").get(0)[5]);
		item(inbox, 118);
		assertEquals("Read Message", next(PCP.class).getTitle());
		// With nothing unread, the leave tile opens its screen again.
		tile(menu, 171);
		next(GRLeave.class);
	}

	@Test
	public void inboxShowsARowBesideNewAndAllMessages() {
		// One extra DML row adds a third inbox entry without a count.
		server.master("DML", "119^Sent Messages^152^3");
		tools(login(configured(), "pass1"), 7);
		item(next(Ips.class), 152);
		assertEquals("New Messages (0)|All Messages (0)|Sent Messages", list(next(Ips.class)));
	}

	@Test
	public void managerCommentsShowOnTheirScreen() {
		tile(login(configured(), "pass1"), 105);
		PCP pcp = next(PCP.class);
		assertEquals("My Manager Comment", pcp.getTitle());
		assertEquals("Ravi Shah (14/12/2026) : Cover all A class doctors of Navrangpura this week|"
				+ "Ravi Shah (16/12/2026) : Good RCPA at Navrang Medicals", table(pcp, R.id.pcpTable));
	}

	@Test
	public void diaryShowsThePlannedWeek() {
		tools(login(configured(), "pass1"), 144);
		PCP pcp = next(PCP.class);
		assertEquals("Diary", pcp.getTitle());
		// Seven rows with today at index 3, three days on either side.
		assertEquals(7, pcp.str_verticalHeader.length);
		assertEquals(TODAY.format(DMY), pcp.str_verticalHeader[3]);
		// Patches rotate by epoch day modulo 3; e.g. a remainder of 1 selects Maninagar with two
		// customers.
		int p = (int) (TODAY.toEpochDay() % 3);
		assertEquals(new String[] { "Navrangpura", "Maninagar", "Sector 21" }[p], pcp.data[3][0]);
		assertEquals(p == 0 ? "3" : "2", pcp.data[3][1]);
	}

	@Test
	public void queryRaisedInAVisitIsClosed() {
		EntryActivity entry = configured();
		// Six queries are raised so that the list needs "More" for the sixth.
		for (int i = 1; i <= 6; i++)
			raiseQuery(String.valueOf(i), "Sample shortage " + i);
		MainMenu menu = login(entry, "pass1");
		tools(menu, 163);
		PCP open = next(PCP.class);
		assertEquals("Close Query", open.getTitle());
		// Close Query shows five queries at a time.
		assertEquals(5, open.str_verticalHeader.length);
		menu(open, "More");
		PCP more = next(PCP.class);
		assertEquals("6", more.str_verticalHeader[0]);
		assertEquals("Dr Anil Mehta", more.data[0][2]);
		menu(more, "Select");
		PCP close = next(PCP.class);
		assertTrue(table(close, R.id.editIr).contains("Query Sample shortage 6"));
		close.tf[0].setText("Samples sent");
		syncButton(close).performClick();
		idle();
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		StandInServer.Upload ucd = server.uploads("UCD").get(0);
		// UCD field 3 is the query number and field 5 the closing remark.
		assertEquals("6", ucd.fields[3]);
		assertEquals("Samples sent", ucd.fields[5]);

		// Recorded starts are cleared before the list is reopened.
		forgetStarted();
		tools(menu, 163);
		PCP again = next(PCP.class);
		assertEquals(5, again.str_verticalHeader.length);
		menu(again, "More");
		// Query 6 is closed, so "More" finds nothing beyond the five.
		assertEquals("No data", alertText());
	}

	@Test
	public void messageComposedShowsInTheRecipientsInbox() {
		tools(login(configured(), "pass1"), 7);
		item(next(Ips.class), 150);
		WW ww = next(WW.class);
		assertEquals("Compose Message", ww.getTitle());
		// The +1 skips the header row of the recipient table.
		for (int i = 0; i < ww.str_WWListCode.length; i++)
			if (ww.str_WWListCode[i].equals("M01"))
				ww.Table.editTextData[i + 1][1].performClick();
		menu(ww, "Next");
		Remarks compose = next(Remarks.class);
		type(compose, R.id.cmpmsg, "Please share the RCPA sheet");
		click(compose, R.id.button_sync_msg);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Broadcast Menu", next(Ips.class).getTitle());
		assertEquals("U01", server.messages("M01").get(0)[1]);
		// An IONMS request for M01 returns the sender's name with today's date, then the text.
		assertEquals("[John Dsouza (" + TODAY.format(DMY) + ")^Please share the RCPA sheet$]",
				Sync.requestHandler("[M01^DMC01{%IONMS^$^^N^^^^%]"));
	}

	@Test
	public void dayReportedShowsInPastReports() {
		// A doctor visit and a chemist visit are reported and synced first, then a non-call row is
		// posted directly.
		MainMenu menu = CallReportingTest.doctorVisit(CallReportingTest.callList(login(configured(), "pass1")));
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		WW ww = CallReportingTest.chemistVisit(CallReportingTest.callList(menu));
		menu(ww, "Sync");
		press(AlertDialog.BUTTON_POSITIVE);
		menu = next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		// The visit template is changed into a non-call row: report 11, control 1, empty party
		// fields and flag "N".
		String[] nca = visitRow("11", TODAY.format(DMY) + " 16:00", "1");
		nca[2] = "1";
		nca[3] = nca[7] = nca[28] = "";
		nca[4] = "N";
		nca[6] = "Ahmedabad";
		nca[12] = "Cycle meeting at headquarters";
		assertTrue(Sync.requestHandler("[U01^DMC01^BU1{%UTD^$" + String.join("^", nca) + "^~$]").contains("^Success"));
		tools(menu, 10);
		Dates dates = next(Dates.class);
		// DatePicker months start at 0, hence the minus one.
		dates.dateSelected.updateDate(TODAY.getYear(), TODAY.getMonthValue() - 1, TODAY.getDayOfMonth());
		click(dates, R.id.but_ok_past);
		PCP past = next(PCP.class);
		assertEquals("My Past Reports", past.getTitle());
		assertEquals("Call Activity|Non Call Activity|REM", list(past));
		pick(past, 0);
		PCP customers = next(PCP.class);
		assertEquals("Customer List", customers.getTitle());
		String[] remarks = { "Discussed dosage", "Asked for display space" };
		for (int r = 0; r < 2; r++) {
			// The doctor is listed first ("D"), then the chemist ("C"), in reporting order.
			assertEquals(r == 0 ? "D" : "C", customers.data[r][1]);
			pickRow(customers.sg, r);
			menu(customers, "Select");
			PCP visit = next(PCP.class);
			String form = table(visit, R.id.pcpTable);
			assertTrue(form, form.startsWith("Customer : " + customers.data[r][2] + "|Visited At : " + TODAY.format(DMY)));
			assertTrue(form, form.contains("|Visit Remarks : " + remarks[r]));
			back(visit);
		}
		pick(past, 1);
		assertEquals("Activity : Meeting|Town : Ahmedabad|Remarks : Cycle meeting at headquarters",
				table(next(PCP.class), R.id.pcpTable));
		pick(past, 2);
		PCP rem = next(PCP.class);
		assertEquals("Remarks for the Day", rem.getTitle());
		// The remarks screen pairs each customer with its visit remark, in the same order.
		assertEquals(customers.data[0][2] + " : " + remarks[0] + "|" + customers.data[1][2] + " : " + remarks[1],
				table(rem, R.id.pcpTable));
	}

	@Test
	public void missedCallsLeadToTheNextVisit() {
		tools(login(configured(), "pass1"), 151);
		PCP towns = next(PCP.class);
		assertEquals("Missed Calls", towns.getTitle());
		assertEquals("Ahmedabad", towns.data[0][0]);
		menu(towns, "Select");
		PCP calls = next(PCP.class);
		// Column 1 of the town row is the count of missed calls listed for it.
		assertEquals(towns.data[0][1], String.valueOf(calls.str_verticalHeader.length));
		String patch = calls.code_verticalHeader_Array[0];
		assertEquals("D-Dr", calls.data[0][0].substring(0, 4));
		menu(calls, "Select");
		PCP plan = next(PCP.class);
		assertEquals("Next Visit Plan", plan.getTitle());
		LocalDate d = TODAY;
		// Steps day by day from today until the rotation lands on the call's patch; that day is
		// the expected next visit.
		while (!new String[] { "101", "102", "103" }[(int) (d.toEpochDay() % 3)].equals(patch))
			d = d.plusDays(1);
		assertTrue(table(plan, R.id.pcpTable).endsWith("|Next Visit : " + d.format(DMY)));
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Posts the UTD row of a query raised in a doctor visit (report 17, TXN005), as a full sync sends it. */
	void raiseQuery(String issueNo, String text) {
		// The query part follows "~" and the issue number; the row ends with "#".
		String row = String.join("^", visitRow("17", TODAY.format(DMY) + " 10:30", issueNo)) + "^~" + issueNo
				+ "^1^^501^1^M01^^" + text + "^^^^#";
		// The reply must contain "^Success^", or the query was not stored.
		assertTrue(Sync.requestHandler("[U01^DMC01^BU1{%UTD^$" + row + "$]").contains("^Success^"));
	}

	static String[] visitRow(String rpt, String date, String ctrl) {
		// Thirty-one empty fields are filled at fixed positions: 0 report, 1 date and time, 2 and
		// 3 party, 7 patch, 23 control.
		String[] f = new String[31];
		java.util.Arrays.fill(f, "");
		f[0] = rpt;
		f[1] = date;
		f[2] = "1001";
		f[3] = "Dr Anil Mehta";
		f[4] = "D,1";
		f[5] = "11";
		f[7] = "101";
		f[18] = "false";
		f[23] = ctrl;
		f[28] = "1";
		return f;
	}

	static void item(Ips ips, int code) {
		// Matches the code against column 0 of str and picks that position; the test fails if none
		// matches.
		for (int i = 0; i < ips.str.length; i++)
			if (ips.str[i][0].equals(String.valueOf(code))) {
				pick(ips, i);
				return;
			}
		fail("no item " + code);
	}

	/** Picks an item of the Tools menu. */
	static void tools(MainMenu m, int code) {
		tile(m, 135);
		item(next(Ips.class), code);
	}

	static void choose(Activity a, int id, String text) {
		Spinner s = (Spinner) a.findViewById(id);
		// Every item whose text matches is selected, so the last match wins; with no match the
		// selection is left alone.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(text))
				s.setSelection(i);
	}

	static Button syncButton(Activity a) {
		LinearLayout l = (LinearLayout) a.findViewById(R.id.editIrFixBot);
		// The sync button is the last child of the bottom bar.
		return (Button) l.getChildAt(l.getChildCount() - 1);
	}

	/** The rows of a table, cells joined by a space and rows by "|". */
	static String table(Activity a, int id) {
		TableLayout t = (TableLayout) a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < t.getChildCount(); r++) {
			TableRow row = (TableRow) t.getChildAt(r);
			sb.append(r == 0 ? "" : "|");
			for (int c = 0; c < row.getChildCount(); c++)
				sb.append(c == 0 ? "" : " ").append(((TextView) row.getChildAt(c)).getText().toString().trim());
		}
		return sb.toString();
	}

	static String list(Activity a) {
		ListView l = (ListView) a.findViewById(android.R.id.list);
		StringBuilder sb = new StringBuilder();
		// Items are taken from the adapter in order and joined by "|".
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : "|").append(l.getAdapter().getItem(i));
		return sb.toString();
	}
}
