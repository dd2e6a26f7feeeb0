/*
 * Walks the app's CRM screens end to end with the helpers inherited from AppTest. Each test logs
 * in to a configured app and goes from tile 134 through Ips, PatchList and PartyList to a PCP
 * screen, then reads its table back as one string from texts(). After a change is sent through a
 * menu action or button, the test checks the fields the server recorded and opens the same
 * doctor's profile again to see the new value.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

/** CRM (MM 134): a doctor's profile, its attributes and remarks, and master information. */
public class CrmTest extends AppTest {

	/** MM 134 → Ips item → PatchList → PartyList → IRDPD: the profile screen. */
	private PCP profile(MainMenu m, String item, String patch, String party) {
		tile(m, 134);
		pickItem(next(Ips.class), item);
		pickItem(next(PatchList.class), patch);
		pickItem(next(PartyList.class), party);
		return next(PCP.class);
	}

	@Test
	public void doctorDetailsShowTheProfile() {
		MainMenu m = login(configured(), "pass1");
		PCP p = profile(m, "Doctor Details", "Maninagar", "Dr Farida Khan");
		assertEquals("Personal Details", p.getTitle().toString());
		String shown = texts(p.findViewById(R.id.pcpTable));
		// Cells are joined with |, a leading * marks a section heading and each value starts with
		// " : ". startsWith leaves room for later sections such as Attributes and Remarks.
		assertTrue(shown, shown.startsWith("*Personal Details|Name| : Dr Farida Khan|Code| : 1005|Patch| : Maninagar|Town| : Ahmedabad|"));
	}

	/** Selects a spinner's entry by its text. */
	private static void choose(Spinner s, String text) {
		// Checks each position and selects the first entry whose text matches exactly. idle() lets
		// the selection's handlers run before the test goes on, and no match fails the test with
		// the missing text.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(text)) {
				s.setSelection(i);
				idle();
				return;
			}
		throw new AssertionError("no choice " + text);
	}

	@Test
	public void editedAttributeShowsInTheNextProfile() {
		MainMenu m = login(configured(), "pass1");
		menu(profile(m, "Doctor Details", "Navrangpura", "Dr Anil Mehta"), "Edit");
		CRMEdit e = next(CRMEdit.class);
		choose((Spinner) e.findViewById(R.id.AttbgrpValue), "Preferences");
		menu(e, "Ok");
		PCP f = next(PCP.class);
		// With the Preferences group chosen, the profile lists only that group, so the whole table
		// is compared.
		assertEquals("Preferred Visit Time:||Preferred Visit Time|Before Noon|", texts(f.findViewById(R.id.pcpTable)));
		choose(f.spinner, "After Noon");
		menu(f, "Sync");
		assertEquals("Data Submitted", alertText());
		String[] up = server.uploads("IRCDE").get(0).fields;
		// Joins five fields of the first IRCDE upload with ^ so one assertion covers them; field 8
		// carries the chosen After Noon.
		assertEquals("1001^2^203^After Noon^2", up[4] + "^" + up[6] + "^" + up[7] + "^" + up[8] + "^" + up[10]);
		String shown = texts(profile(m, "Doctor Details", "Navrangpura", "Dr Anil Mehta").findViewById(R.id.pcpTable));
		assertTrue(shown, shown.endsWith("*Attributes|Preferred Visit Time| : After Noon|"));
	}

	@Test
	public void remarkShowsInTheNextProfile() {
		MainMenu m = login(configured(), "pass1");
		menu(profile(m, "Doctor Remarks", "Sector 21", "Dr Hema Trivedi"), "Remarks");
		Remarks r = next(Remarks.class);
		type(r, R.id.rmksvalue, "Prefers evening visits");
		click(r, R.id.button_sync_remarks);
		assertEquals("Data Submitted", alertText());
		// Field 0 without its first character is the date that labels the remark row in the
		// profile.
		String date = server.uploads("IRCDE").get(0).fields[0].substring(1);
		String shown = texts(profile(m, "Doctor Details", "Sector 21", "Dr Hema Trivedi").findViewById(R.id.pcpTable));
		assertTrue(shown, shown.endsWith("*Remarks|" + date + "| : Prefers evening visits|"));
	}

	@Test
	public void updatedMasterInfoShowsInTheNextProfile() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 134);
		pickItem(next(Ips.class), "Update Info");
		pickItem(next(PatchList.class), "Maninagar");
		// This path has a DailyVisitMenu step between patch and party, so it cannot reuse
		// profile().
		pickItem(next(DailyVisitMenu.class), "Doctor");
		pickItem(next(PartyList.class), "Dr Dinesh Joshi");
		PCP p = next(PCP.class);
		assertEquals("Doctor Update Info", p.getTitle().toString());
		menu(p, "Update Info");
		p.tf[0].setText("G3390");
		p.tf[2].setText("Near Kankaria Lake");
		choose(p.cg[0], "Diabetologist");
		choose(p.cg[1], "MD");
		choose(p.cg[2], "Class B");
		menu(p, "Sync");
		assertEquals("Sync Successful", alertText());
		String[] up = server.uploads("UCRM").get(0).fields;
		// Fields 4 and 8 carry the typed text unchanged, while the three spinner choices arrive as
		// codes rather than the words shown.
		assertEquals("1004^102^G3390^3^2^Near Kankaria Lake^D^2", up[0] + "^" + up[1] + "^" + up[4] + "^" + up[5]
				+ "^" + up[6] + "^" + up[8] + "^" + up[9] + "^" + up[10]);
		String shown = texts(profile(m, "Doctor Details", "Maninagar", "Dr Dinesh Joshi").findViewById(R.id.pcpTable));
		assertTrue(shown, shown.contains("|Registration No| : G3390|Address| : Near Kankaria Lake|Speciality| : Diabetologist|Qualification| : MD|Class| : Class B|"));
	}
}
