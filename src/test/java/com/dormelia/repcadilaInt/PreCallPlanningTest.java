/*
 * Covers the pre-call planning menu reached from an unplanned visit to a chosen party. preCall
 * climbs the call list, patch, customer type and party lists in order and returns the PCPMenu.
 * Each test then picks its entries and compares the text of the screen each one opens. It also
 * checks a sync with nothing to upload, and that joint working reuses the day set by a synced
 * non-call activity.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

/** Pre-call planning (PCPMenu, from the unplanned visit menus 19 / 36). */
public class PreCallPlanningTest extends AppTest {

	/** Call list → Unplanned → patch → customer type → party → visit menu → Pre Call Planning. */
	private PCPMenu preCall(MainMenu m, String patch, String type, String party) {
		// Tile 2 leads through an Ips list to the call-list grid, whose "Unplanned" entry starts
		// the party search.
		tile(m, 2);
		next(Ips.class);
		menu(next(PCP.class), "Unplanned");
		pickItem(next(PatchList.class), patch);
		// The visit menu first offers customer types and, once a party is chosen, the visit
		// actions.
		pickItem(next(DailyVisitMenu.class), type);
		pickItem(next(PartyList.class), party);
		pickItem(next(DailyVisitMenu.class), "Pre Call Planning");
		return next(PCPMenu.class);
	}

	private static String shown(PCP p) {
		return texts(p.findViewById(R.id.pcpTable));
	}

	@Test
	public void doctorLastVisitsInformationRcpaAndSync() {
		MainMenu m = login(configured(), "pass1");
		PCPMenu pm = preCall(m, "Navrangpura", "Doctor", "Dr Anil Mehta");
		pickItem(pm, "Last Visit Details");
		PCP p = next(PCP.class);
		assertEquals("Last Visit Details", p.getTitle().toString());
		// Each label and value cell ends in "|", so the last visit reads as date then reported
		// activity.
		assertEquals("Visit Date| : 09/12/2026|Reported| : Detailing: Cardivas, Joint Work: Ravi Shah|", shown(p));
		// "Previous" steps back to the visit before the one shown.
		menu(p, "Previous");
		assertEquals("Visit Date| : 24/11/2026|Reported| : Detailing: Cardivas, Glimy, Inputs: Prescription Pad|",
				shown(next(PCP.class)));
		pickItem(pm, "Customer Information");
		p = next(PCP.class);
		assertEquals("Customer Information", p.getTitle().toString());
		// The next-visit date depends on today, so only its dd/MM/yyyy shape is matched.
		assertTrue(shown(p), shown(p).matches("Name\\| : Dr Anil Mehta\\|Code\\| : 1001\\|Patch\\| : Navrangpura\\|Town\\| : Ahmedabad\\|"
				+ "Focus Brands\\| : Cardivas, Glimy\\|Last Visit\\| : 09/12/2026\\|Next Visit\\| : \\d\\d/\\d\\d/\\d{4}\\|"));
		pickItem(pm, "RCPA");
		assertEquals("Own Products| : Competitors|Cardivas 3.125 Tab, Cardivas 6.25 Tab| : Carloc 3.125, Carloc 6.25|"
				+ "Glimy M1 Tab, Glimy M2 Tab| : Glycomet GP1|", shown(next(PCP.class)));
		pickItem(pm, "Sync");
		assertEquals("Are you sure you want to synchronize data?", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		// With nothing to upload, the sync logs itself and downloads again.
		next(MainMenu.class);
		// nothing to upload: the sync logs itself and downloads again, with no message
		assertEquals("Updating...", alertText());
		assertFalse(alert().isShowing());
		// One LOG upload is the only trace the sync leaves.
		assertEquals(1, server.uploads("LOG").size());
	}

	@Test
	public void chemistLastVisitInformationAndNextVisitPlan() {
		MainMenu m = login(configured(), "pass1");
		PCPMenu pm = preCall(m, "Navrangpura", "Chemist", "Navrang Medicals");
		pickItem(pm, "Last Visit Details");
		assertEquals("Visit Date| : 10/12/2026|Reported| : Order Booking: Cardivas 3.125 Tab 20|", shown(next(PCP.class)));
		pickItem(pm, "Customer Information");
		String info = shown(next(PCP.class));
		assertTrue(info, info.startsWith("Name| : Navrang Medicals|Code| : 2001|Patch| : Navrangpura|"));
		pickItem(pm, "Next Visit Plan");
		PCP p = next(PCP.class);
		assertTrue(shown(p), shown(p).matches("Next Visit\\| : \\d\\d/\\d\\d/\\d{4}\\|Patch\\| : Navrangpura\\|"));
		// "Next Visit| : " is 14 characters, so 14 to 24 is the ten-character date; it must match
		// the date on the information screen.
		assertTrue(info, info.contains("|Next Visit| : " + shown(p).substring(14, 24) + "|"));
		pickItem(pm, "Product Information");
		assertEquals("Cardivas| : Cardivas 3.125 Tab, Cardivas 6.25 Tab|Glimy| : Glimy M1 Tab, Glimy M2 Tab|"
				+ "Ostocal| : Ostocal D Tab|", shown(next(PCP.class)));
	}

	@Test
	public void doctorNextVisitPlanAndProductDetailingList() {
		MainMenu m = login(configured(), "pass1");
		PCPMenu pm = preCall(m, "Navrangpura", "Doctor", "Dr Anil Mehta");
		pickItem(pm, "Next Visit Plan");
		String plan = shown(next(PCP.class));
		assertTrue(plan, plan.matches("Next Visit\\| : \\d\\d/\\d\\d/\\d{4}\\|Patch\\| : Navrangpura\\|"));
		pickItem(pm, "Product Detailing");
		android.widget.ListAdapter l = ((android.widget.ListView) next(PCP.class).findViewById(android.R.id.list)).getAdapter();
		// Product detailing lists the party's two focus brands in order.
		assertEquals(2, l.getCount());
		assertEquals("Cardivas", l.getItem(0));
		assertEquals("Glimy", l.getItem(1));
		pickItem(pm, "Product Information");
		PCP p = next(PCP.class);
		assertEquals("Product Information", p.getTitle().toString());
		assertEquals("Cardivas| : Cardivas 3.125 Tab, Cardivas 6.25 Tab|Glimy| : Glimy M1 Tab, Glimy M2 Tab|", shown(p));
		pickItem(pm, "Objective Catalog");
		assertEquals("Cardivas| : Focus|Glimy| : Focus|Ostocal| : Regular|", shown(next(PCP.class)));
	}

	/** Joint working from the menu takes the day that the session's non-call activity chose. */
	@Test
	public void jointWorkingAfterTheDaysNonCallActivity() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 2);
		next(Ips.class);
		menu(next(PCP.class), "Non Call Activity");
		Dates d = next(Dates.class);
		// The second activity type and a remark make up the non-call activity, which is synced
		// first.
		select(d, R.id.ncaTypeValue, 1);
		type(d, R.id.ncaremValue, "Cycle meeting");
		click(d, R.id.button_next_Dates);
		menu(next(WW.class), "Sync");
		press(AlertDialog.BUTTON_POSITIVE);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		PCPMenu pm = preCall(m, "Navrangpura", "Doctor", "Dr Anil Mehta");
		pickItem(pm, "Joint Working");
		WW ww = next(WW.class);
		assertEquals("Joint Working", ww.getTitle().toString());
		// Index 2 is the second data row after the header, which the upload check later finds as
		// M02.
		ww.Table.editTextData[2][1].performClick();
		menu(ww, "Sync");
		press(AlertDialog.BUTTON_POSITIVE);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		String nca = null, jw = null;
		// Report 11 is the non-call row and 22 the joint-working row; the first ten characters of
		// field 1 are the date.
		for (stubserver.StandInServer.Upload u : server.uploads("UTD"))
			if (u.rpt.equals("11"))
				nca = u.fields[1].substring(0, 10);
			else if (u.rpt.equals("22"))
				jw = u.fields[1].substring(0, 10) + " " + u.row.contains("M02");
		// Both uploads share a date, and the joint-working row names M02.
		assertEquals(nca + " true", jw);
	}
}
