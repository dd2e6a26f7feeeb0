/*
 * Drives the online planning, sales, stock-receipt and expense-claim screens end to end. Each test
 * logs in, opens a menu code and then a sub-item, and steers the shared PCP grid or form screen
 * through its option-menu entries. It then checks the visible cells and what the test server
 * recorded. The helpers at the end read and drive that grid through its editTextData array. Row 0
 * of that array is the column header, so every helper offsets data rows by one. Dates come from
 * TODAY, so expected values are derived at run time rather than fixed.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Plans, secondary sales, stock receipts and expense claims: the online PCP screens. */
public class PlanSalesClaimsTest extends AppTest {

	/**
	 * Day-first text form used for plan dates and server lookups, e.g. the 5th of a month becomes
	 * "05/MM/yyyy".
	 */
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * Fixes today at offset +05:30 instead of the machine's default zone, so every date the tests
	 * derive comes from one clock.
	 */
	static final LocalDate TODAY = LocalDate.now(ZoneOffset.ofHoursMinutes(5, 30));

	/**
	 * Walks from plan days to a day's customers, then to that customer's dates; each step is a row
	 * selection followed by the "Select" menu entry.
	 */
	@Test
	public void viewPlanShowsTheDaysTheirCustomersAndACustomersDates() {
		// Resolved before the screen opens, so the row can be found by its date header.
		String day = firstDayOf("101");
		PCP view = open(open(login(configured(), "pass1"), "9", Ips.class), "136", PCP.class);
		assertEquals("View Plan", view.getTitle().toString());
		// The plan grid's row headers are dates, so the row is located by text rather than by
		// position.
		int row = rowOf(view, day);
		assertEquals("Navrangpura", cell(view, row, 1));
		assertEquals("1", cell(view, row, 2));

		select(view, row);
		menu(view, "Select");
		PCP customers = next(PCP.class);
		assertEquals("Plan Customers", customers.getTitle().toString());
		assertEquals("Doctor", cell(customers, 0, 0));
		assertEquals("Dr Anil Mehta", cell(customers, 0, 1));

		select(customers, 0);
		menu(customers, "Select");
		PCP dates = next(PCP.class);
		// Column 1 of the dates screen holds the date, which must equal the first day computed for
		// the patch.
		assertEquals(day, cell(dates, 0, 1));
		assertEquals("Navrangpura", cell(dates, 0, 2));
	}

	/**
	 * Runs mark, change-date, swap and missed views in one sequence, because each step relies on
	 * the plan the step before left behind.
	 */
	@Test
	public void makePlanMarksCustomersChangesAndSwapsDates() {
		PCP plan = open(open(login(configured(), "pass1"), "9", Ips.class), "137", PCP.class);
		assertEquals("Make Plan", plan.getTitle().toString());
		assertEquals("Maninagar", cell(plan, 1, 1));
		String day102 = firstDayOf("102");
		// The dates cell lists days by their two-digit day of month, so only the first two
		// characters are compared; a date "07/MM/yyyy" must appear as a cell starting "07".
		assertTrue(cell(plan, 1, 2).startsWith(day102.substring(0, 2)));

		// Select Maninagar, mark Dr Dinesh Joshi on its first date, sync
		select(plan, 1);
		menu(plan, "Select");
		PCP marks = next(PCP.class);
		assertEquals("Plan Customers", marks.getTitle().toString());
		assertEquals("Dr Dinesh Joshi", cell(marks, 0, 0));
		// Tapping column 1 of the first customer marks it on that patch's first date.
		tap(marks, 0, 1);
		menu(marks, "Sync");
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		plan = next(PCP.class);
		// The server now lists party 1004 on that date, which ties the mark to a stored plan.
		assertTrue(server.plannedParties("U01", day102).contains("1004"));

		// Change Date: Sector 21 also on the first date of Navrangpura
		String day101 = firstDayOf("101");
		// Row 2 is the patch whose date is being changed.
		select(plan, 2);
		menu(plan, "Change Date");
		PCP change = next(PCP.class);
		assertEquals("Change Date", change.getTitle().toString());
		// Tapping the row headed by Navrangpura's first date moves the selected patch onto that
		// day.
		tap(change, rowOf(change, day101), 1);
		menu(change, "Sync");
		plan = next(PCP.class);
		// After the change, the server plans patch 103 on that date.
		assertEquals("103", server.plannedPatch("U01", day101));
		// The dates cell is split on spaces, so the check is for a whole two-digit day rather than
		// a substring of another day.
		assertTrue(java.util.Arrays.asList(cell(plan, 2, 2).split(" ")).contains(day101.substring(0, 2)));

		// Swap the first dates of Maninagar and Sector 21
		String day103 = firstDayOf("103");
		select(plan, 0);
		menu(plan, "Swap");
		PCP swap = next(PCP.class);
		assertEquals("Swap Date", swap.getTitle().toString());
		// The first tap on the Swap Date screen picks one date and the second picks its partner.
		tap(swap, rowOf(swap, day102), 1);
		tap(swap, rowOf(swap, day103), 1);
		menu(swap, "Sync");
		plan = next(PCP.class);
		// The patches trade places: the date that held 102 now holds 103, and the reverse.
		assertEquals("103", server.plannedPatch("U01", day102));
		assertEquals("102", server.plannedPatch("U01", day103));
		// The marked customer moves with its patch to the other date.
		assertTrue(server.plannedParties("U01", day103).contains("1004"));

		// Missed dates leave out the date planned with a customer; missed patches, the patches
		// with no customer planned (Navrangpura lost its planned date to the change)
		menu(plan, "Missed Dates");
		PCP missed = next(PCP.class);
		assertEquals("Missed Dates", missed.getTitle().toString());
		// rowOf returns -1 when no header matches; the date now carrying a planned customer must
		// be absent.
		assertEquals(-1, rowOf(missed, day103));
		assertTrue(rowOf(missed, day102) >= 0);
		// Going back returns to the plan screen, which is fetched again before the next menu entry
		// is used.
		back(missed);
		idle();
		plan = next(PCP.class);
		menu(plan, "Missed Patch");
		PCP patches = next(PCP.class);
		assertEquals("Missed Patches", patches.getTitle().toString());
		assertEquals("Navrangpura", cell(patches, 0, 0));
		assertEquals("Sector 21", cell(patches, 1, 0));
		// Exactly two patches remain without a planned customer.
		assertEquals(2, patches.str_verticalHeader.length);
	}

	/**
	 * Submitting needs a confirmation; the upload is then stored under the current month.
	 */
	@Test
	public void submitPlanConfirmsAndIsStored() {
		PCP plan = open(open(login(configured(), "pass1"), "9", Ips.class), "137", PCP.class);
		select(plan, 0);
		menu(plan, "Submit MTP");
		assertEquals("Are you sure you want to Submit MTP?", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("MTP submitted successfully", alertText());
		// The IFMTP upload's control value is the month as yyyyMM, e.g. "202612" for December of
		// that year.
		assertEquals(TODAY.format(DateTimeFormatter.ofPattern("yyyyMM")), server.uploads("IFMTP").get(0).ctrl);
	}

	@Test
	public void viewSalesShowsAStockistsReportedMonth() {
		// Menu code 132 leads to the sales list, and item 138 opens the stockist choice for
		// viewing.
		PCP stockists = open(open(login(configured(), "pass1"), "132", Ips.class), "138", PCP.class);
		assertEquals("Select Stockiest", stockists.getTitle().toString());
		assertEquals("Shree Pharma Distributors", cell(stockists, 0, 0));
		// Column 1 holds the last month the stockist reported.
		assertEquals("Nov 2026", cell(stockists, 0, 1));
		select(stockists, 0);
		menu(stockists, "Select");
		PCP sales = next(PCP.class);
		assertEquals("View Sales", sales.getTitle().toString());
		assertEquals("Cardivas 3.125 Tab", cell(sales, 0, 0));
		assertEquals("40", cell(sales, 0, 1));
		assertEquals("12", cell(sales, 0, 2));
	}

	/**
	 * Entered figures must reach the server and then show up as that stockist's reported month.
	 */
	@Test
	public void enteredSalesAreStoredAndShowInViewSales() {
		PCP entry = salesEntry(login(configured(), "pass1"));
		// Columns 1 and 2 take the sales and closing quantities of the first product row.
		type(entry, 0, 1, "30");
		type(entry, 0, 2, "9");
		menu(entry, "Sync");
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		Ips sales = next(Ips.class);
		// salesEntry picks last month, so the server keys the figures by the previous month as
		// yyyyMM.
		String month = TODAY.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
		// The server returns sales then closing for user, stockist 3002, month and product 5011.
		assertArrayEquals(new String[] { "30", "9" }, server.sales("U01", "3002", month, "5011"));

		PCP view = open(sales, "138", PCP.class);
		int row = rowOf(view, "Gujarat Medical Agency");
		// English locale keeps the month abbreviation independent of the device's default locale.
		assertEquals(TODAY.minusMonths(1).format(DateTimeFormatter.ofPattern("MMM yyyy", java.util.Locale.ENGLISH)),
				cell(view, row, 1));
	}

	@Test
	public void salesRowWithoutClosingQuantityIsRefused() {
		PCP entry = salesEntry(login(configured(), "pass1"));
		type(entry, 0, 1, "30");
		menu(entry, "Sync");
		assertEquals("Please enter Sales & Closing Quantity", alertText());
		// A refused row sends nothing: no USDT upload is recorded.
		assertTrue(server.uploads("USDT").isEmpty());
	}

	@Test
	public void sampleReceiptIsAcknowledgedAndInputsListed() {
		PCP receipt = open(open(login(configured(), "pass1"), "133", Ips.class), "140", PCP.class);
		assertEquals("Sample Receipt", receipt.getTitle().toString());
		assertEquals("Cardivas 3.125 Tab", cell(receipt, 0, 1));
		assertEquals("20", cell(receipt, 0, 2));
		// Column 3 is the received quantity, typed against the issued 20.
		type(receipt, 0, 3, "15");
		menu(receipt, "Sync");
		assertEquals("Are you sure you want to synchronize...", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		Ips inventory = next(Ips.class);
		// The server keeps the received quantity by user, kind "S" and product 5011.
		assertEquals("15", server.received("U01", "S", "5011"));
		// Reopening the receipt screen shows the stored quantity in place of an empty cell.
		assertEquals("15", cell(open(inventory, "140", PCP.class), 0, 3));
		PCP inputs = open(inventory, "141", PCP.class);
		assertEquals("Input Receipt", inputs.getTitle().toString());
		assertEquals("Prescription Pad", cell(inputs, 0, 1));
		assertEquals("15", cell(inputs, 0, 2));
	}

	@Test
	public void dailyClaimIsSubmitted() {
		PCP claim = open(open(login(configured(), "pass1"), "14", Ips.class), "147", PCP.class);
		assertEquals("Make Claim View", claim.getTitle().toString());
		assertTrue(form(claim).contains("Status : Open"));
		menu(claim, "Submit Claim");
		assertEquals("Are you sure you want to submit the claim?", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		Ips expenses = next(Ips.class);
		// Daily claims are keyed by today's date as yyyyMMdd.
		assertTrue(server.claimSubmitted("U01", TODAY.format(DateTimeFormatter.BASIC_ISO_DATE)));
		assertTrue(form(open(expenses, "147", PCP.class)).contains("Status : Submitted"));
	}

	/**
	 * Three legs are entered; the middle one gets its distance from the fare chart, so none is
	 * typed for it.
	 */
	@Test
	public void fareLegsAreEnteredAndStoredWithTheClaim() {
		PCP claim = open(open(login(configured(), "pass1"), "14", Ips.class), "147", PCP.class);
		menu(claim, "Edit");
		PCP fare = next(PCP.class);
		assertEquals("Make Claim", fare.getTitle().toString());
		// The first town spinner starts on the user's town.
		assertEquals("Ahmedabad", fare.cg[1].getSelectedItem().toString());
		// Each "Next" stores the current leg and starts a new one from that leg's destination.
		menu(fare, "Next");
		assertEquals("Ahmedabad", ((TextView) fare.findViewById(R.id.fr_twn_Value)).getText().toString());
		// The second entry of the destination spinner, Gandhinagar in the stored legs.
		select(fare, R.id.to_town_Value, 1);
		((TextView) fare.findViewById(R.id.distVal)).setText("30");
		menu(fare, "Next");
		// Gandhinagar back to Ahmedabad by bus is in the fare chart: its distance row is dropped
		assertEquals("Gandhinagar", ((TextView) fare.findViewById(R.id.fr_twn_Value)).getText().toString());
		// The table has three rows instead of four because the distance row is removed for a
		// charted route.
		assertEquals(3, ((TableLayout) fare.findViewById(R.id.st_fare_tb)).getChildCount());
		menu(fare, "Next");
		assertEquals("Ahmedabad", ((TextView) fare.findViewById(R.id.fr_twn_Value)).getText().toString());
		select(fare, R.id.to_town_Value, 1);
		// The second mode entry is the one stored as "Train".
		select(fare, R.id.mode__Value, 1);
		((TextView) fare.findViewById(R.id.distVal)).setText("31");
		menu(fare, "Submit Claim");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		java.util.List<String[]> legs = server.claimLegs("U01", TODAY.format(DateTimeFormatter.BASIC_ISO_DATE));
		assertArrayEquals(new String[] { "Ahmedabad", "Gandhinagar", "Bus", "30" }, legs.get(0));
		// A distance of 28 was never typed: it comes from the fare chart for the bus route back.
		assertArrayEquals(new String[] { "Gandhinagar", "Ahmedabad", "Bus", "28" }, legs.get(1));
		assertArrayEquals(new String[] { "Ahmedabad", "Gandhinagar", "Train", "31" }, legs.get(2));
	}

	/**
	 * Going back to a leg that is not in the fare chart must restore its distance row as the last
	 * row.
	 */
	@Test
	public void backToALegOffTheFareChartShowsItsDistanceRowLast() {
		PCP claim = open(open(login(configured(), "pass1"), "14", Ips.class), "147", PCP.class);
		menu(claim, "Edit");
		PCP fare = next(PCP.class);
		menu(fare, "Next");
		select(fare, R.id.to_town_Value, 1);
		((TextView) fare.findViewById(R.id.distVal)).setText("30");
		menu(fare, "Next");
		// Gandhinagar to Ahmedabad by train is not in the fare chart
		select(fare, R.id.mode__Value, 1);
		menu(fare, "Next");
		back(fare);
		assertEquals("Gandhinagar", ((TextView) fare.findViewById(R.id.fr_twn_Value)).getText().toString());
		TableLayout tb = (TableLayout) fare.findViewById(R.id.st_fare_tb);
		// With the distance row restored the table again has four rows.
		assertEquals(4, tb.getChildCount());
		// The distance field must sit in the fourth row, index 3, and not in an earlier one.
		assertTrue(fare.findViewById(R.id.distVal).getParent() == tb.getChildAt(3));
	}

	@Test
	public void miscDailyExpenseIsStoredAndTheClaimSubmitted() {
		PCP claim = open(open(login(configured(), "pass1"), "14", Ips.class), "147", PCP.class);
		menu(claim, "Misc Expense");
		PCP misc = next(PCP.class);
		assertEquals("Misc Daily Expense", misc.getTitle().toString());
		assertEquals("Food", cell(misc, 0, 0));
		type(misc, 0, 1, "120");
		type(misc, 0, 2, "lunch");
		menu(misc, "Submit Claim");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		String day = TODAY.format(DateTimeFormatter.BASIC_ISO_DATE);
		// Daily heads are keyed by head code; head "11" maps to name, amount and remark.
		assertArrayEquals(new String[] { "Food", "120", "lunch" }, server.claimHeads("U01", day).get("11"));
		assertTrue(server.claimSubmitted("U01", day));
	}

	@Test
	public void monthlyExpenseIsStored() {
		PCP month = open(open(login(configured(), "pass1"), "14", Ips.class), "149", PCP.class);
		assertEquals("Monthly Expense", month.getTitle().toString());
		// Row 1, not row 0, holds the head being filled.
		assertEquals("Mobile Bill", cell(month, 1, 0));
		type(month, 1, 1, "499");
		type(month, 1, 2, "postpaid");
		menu(month, "Submit Claim");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(Ips.class);
		assertArrayEquals(new String[] { "Mobile Bill", "499", "postpaid" },
				server.claimHeads("U01", TODAY.format(DateTimeFormatter.ofPattern("yyyyMM"))).get("21"));
	}

	@Test
	public void claimSummaryOpensAClaimsDetails() {
		PCP claims = open(open(login(configured(), "pass1"), "14", Ips.class), "148", PCP.class);
		assertEquals("View Claim Summary", claims.getTitle().toString());
		// The summary lists month, type and, in column 3, the amount.
		assertEquals("Nov 2026", cell(claims, 0, 0));
		assertEquals("Monthly", cell(claims, 0, 1));
		assertEquals("450", cell(claims, 0, 3));
		select(claims, 0);
		menu(claims, "Select");
		PCP details = next(PCP.class);
		assertEquals("View Claim Details", details.getTitle().toString());
		// The details form shows a head as "name : amount (remark)".
		assertTrue(form(details).contains("Mobile Bill : 450 (postpaid)"));
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** Sales: Make Sales, the second stockist, last month: the product grid. */
	private static PCP salesEntry(MainMenu menu) {
		// Item 139 lists stockists for entry, unlike 138 which is for viewing.
		PCP stockists = open(open(menu, "132", Ips.class), "139", PCP.class);
		assertEquals("Gujarat Medical Agency", cell(stockists, 1, 0));
		// The second stockist has no reported month yet, which is why it is the one used for
		// entry.
		assertEquals("None", cell(stockists, 1, 1));
		select(stockists, 1);
		menu(stockists, "Select");
		GridDisplay months = next(GridDisplay.class);
		// Month choice index 1 is last month; later tests key their expectations on TODAY minus
		// one month.
		select(months, R.id.distributorSpinDistri, 1);
		click(months, R.id.distributorBtnNext);
		PCP entry = next(PCP.class);
		assertEquals("Make Sales", entry.getTitle().toString());
		assertEquals("Cardivas 3.125 Tab", cell(entry, 0, 0));
		return entry;
	}

	/**
	 * Row 0 of editTextData is the column header, so data row r is at index r + 1.
	 */
	private static void type(PCP p, int row, int col, String text) {
		p.sg.editTextData[row + 1][col].setText(text);
	}

	/** The first date of this month the stand-in plans the patch on. */
	private String firstDayOf(String patch) {
		// Walks each day from the 1st while still in the current month. If the 1st and 2nd hold
		// other patches and the 3rd holds the asked one, it returns the 3rd as dd/MM/yyyy.
		for (LocalDate d = TODAY.withDayOfMonth(1); d.getMonth() == TODAY.getMonth(); d = d.plusDays(1))
			if (server.plannedPatch("U01", d.format(DMY)).equals(patch))
				return d.format(DMY);
		// Reached only when no day this month carries the patch.
		throw new AssertionError("no date for patch " + patch);
	}

	/** Clicks the main-menu tile or the Ips list item of the menu code and starts what it opens. */
	private static <T extends Activity> T open(Activity menu, String code, Class<T> next) {
		// The main menu and an Ips list both keep their items in a str array whose column 0 is the
		// menu code.
		String[][] items = menu instanceof MainMenu ? ((MainMenu) menu).str : ((Ips) menu).str;
		// Main-menu tiles live in a grid; Ips items live in its list view.
		AdapterView<?> list = menu instanceof MainMenu ? (AdapterView<?>) menu.findViewById(R.id.mnugridview)
				: ((Ips) menu).getListView();
		for (int i = 0; i < items.length; i++)
			if (items[i][0].equals(code)) {
				// The adapter builds the item's view so the click carries a real view, at position
				// and id i.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// After idle(), the screen started by the click is collected with next.
				idle();
				return next(next);
			}
		// Fails the test when no item carries the code.
		throw new AssertionError("no menu item " + code);
	}

	/** The text of a grid cell; column 0 is the row header. */
	private static String cell(PCP p, int row, int col) {
		// The +1 skips the column-header row, so row 0 means the first data row.
		return p.sg.editTextData[row + 1][col].getText().toString();
	}

	/** The row whose header reads text, -1 for none. */
	private static int rowOf(PCP p, String text) {
		// Scans one row per vertical header and compares column 0 with the text.
		for (int r = 0; r < p.str_verticalHeader.length; r++)
			if (cell(p, r, 0).equals(text))
				return r;
		return -1;
	}

	/**
	 * Focusing a row's column 1 cell makes it the current row. The assert checks sg.scroll
	 * followed, so that a later "Select" acts on that row.
	 */
	private static void select(PCP p, int row) {
		p.sg.editTextData[row + 1][1].requestFocus();
		assertEquals(row, p.sg.scroll);
	}

	/**
	 * A click on a data cell, used to mark or pick it.
	 */
	private static void tap(PCP p, int row, int col) {
		p.sg.editTextData[row + 1][col].performClick();
	}

	/** The label and value texts of a form screen, one "label : value" a line. */
	private static String form(PCP p) {
		// Cell texts in a row are joined with nothing between them, so a label's " : " separator
		// is part of its text; each row ends with a newline.
		StringBuilder b = new StringBuilder();
		TableLayout t = (TableLayout) p.findViewById(R.id.pcpTable);
		for (int i = 0; i < t.getChildCount(); i++) {
			TableRow r = (TableRow) t.getChildAt(i);
			for (int j = 0; j < r.getChildCount(); j++)
				b.append(((TextView) r.getChildAt(j)).getText());
			b.append('\n');
		}
		return b.toString();
	}
}
