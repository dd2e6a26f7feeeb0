/*
 * Drives the customer-master flows from tile 15: adding a doctor and a chemist, deleting a doctor,
 * removing a chemist, and refusing an add with a blank first name. Each change is submitted from a
 * Remarks screen and checked against the UPDR upload the server recorded, by its rpt code and
 * chosen fields; uploads are indexed in submission order. Confirming the Sync Successful alert
 * returns to a new MainMenu. Then sync() downloads, and names() reads patch 101's local doctor and
 * chemist tables to show the change.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;

import stubserver.StandInServer;

/** Customer master (MM 15): add and remove doctors and chemists through UPDR. */
public class CustomerMasterTest extends AppTest {

	private ReadWriteData db(MainMenu m) {
		// Opens a new helper on the app's database at version 1 on each call.
		return new ReadWriteData(m, EntryActivity.dbName, null, 1);
	}

	/** The party names of a local party table (TBDR<patch>, TBCH<patch>). */
	private java.util.List<String> names(MainMenu m, String table) {
		java.util.List<String> l = new java.util.ArrayList<String>();
		// Column 1 of each row holds the party name, as the lists asserted below show.
		for (String[] row : db(m).getTableData(table, 6, "", ""))
			l.add(row[1]);
		return l;
	}

	/** Taps Sync on the main menu and confirms: the next download. */
	private void sync(MainMenu m) {
		tile(m, 4);
		// Confirming the sync prompt starts the download that refreshes the patch tables.
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void addedDoctorAndChemistJoinThePatchListsOfTheNextDownload() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 15);
		pickItem(next(Ips.class), "Add Doctor");
		Remarks r = next(Remarks.class);
		assertEquals("Add Doctor", r.getTitle().toString());
		type(r, R.id.add_fnamenameEdt, "Kiran");
		type(r, R.id.add_lnamenameEdt, "Vora");
		type(r, R.id.add_regNameEdt, "G4521");
		type(r, R.id.add_mobNoEdt, "9825012345");
		click(r, R.id.add_doc_save);
		assertEquals("Sync Successful", alertText());
		StandInServer.Upload up = server.uploads("UPDR").get(0);
		assertEquals("90", up.rpt);
		// Field 12 carries patch code 101, the suffix of the tables checked after sync.
		assertEquals("11^Kiran^Vora^G4521^101^1", up.fields[2] + "^" + up.fields[3] + "^" + up.fields[6] + "^"
				+ up.fields[8] + "^" + up.fields[12] + "^" + up.fields[14]);
		press(AlertDialog.BUTTON_POSITIVE);
		// Dismissing the alert returns to a new MainMenu instance, so m is reassigned before the
		// next tile.
		m = next(MainMenu.class);
		tile(m, 15);
		pickItem(next(Ips.class), "Add Chemist");
		r = next(Remarks.class);
		assertEquals("ADD Chemist", r.getTitle().toString());
		type(r, R.id.addchemnme, "Sahyog Medicals");
		type(r, R.id.cnttpersonnme, "Nilesh");
		type(r, R.id.chemmobileno, "9825054321");
		click(r, R.id.button_submit_addchem);
		assertEquals("Sync Successful", alertText());
		up = server.uploads("UPDR").get(1);
		assertEquals("93^Sahyog Medicals^101^11", up.rpt + "^" + up.fields[3] + "^" + up.fields[7] + "^" + up.fields[9]);
		press(AlertDialog.BUTTON_POSITIVE);
		m = next(MainMenu.class);
		sync(m);
		// The check uses contains rather than equals because the doctors already in the patch stay
		// listed.
		assertTrue(names(m, "TBDR101").contains("Kiran Vora"));
		assertTrue(names(m, "TBCH101").contains("Sahyog Medicals"));
	}

	@Test
	public void deletedDoctorAndRemovedChemistLeaveThePatchListsOfTheNextDownload() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 15);
		pickItem(next(Ips.class), "Delete Doctor");
		pickItem(next(PatchList.class), "Navrangpura");
		pickItem(next(PartyList.class), "Dr Chirag Patel");
		Remarks r = next(Remarks.class);
		assertEquals("Dr Chirag Patel", ((TextView) r.findViewById(R.id.del_name_txtId)).getText().toString());
		type(r, R.id.del_remarkEdt, "Retired");
		click(r, R.id.del_doc_save);
		assertEquals("Sync Successful", alertText());
		StandInServer.Upload up = server.uploads("UPDR").get(0);
		// A doctor delete carries the doctor's code in field 0. A chemist removal instead puts its
		// code in field 8 and the patch in field 7.
		assertEquals("91^1003^101^Retired", up.rpt + "^" + up.fields[0] + "^" + up.fields[12] + "^" + up.fields[17]);
		press(AlertDialog.BUTTON_POSITIVE);
		m = next(MainMenu.class);
		tile(m, 15);
		pickItem(next(Ips.class), "Delete Chemist");
		pickItem(next(PatchList.class), "Navrangpura");
		pickItem(next(PartyList.class), "Shivam Chemists");
		r = next(Remarks.class);
		assertEquals("Remove Chemist", r.getTitle().toString());
		type(r, R.id.rmv_chem_nme_reason, "Closed");
		click(r, R.id.button_remove_chemist);
		assertEquals("Sync Successful", alertText());
		up = server.uploads("UPDR").get(1);
		assertEquals("92^2002^101^Closed", up.rpt + "^" + up.fields[8] + "^" + up.fields[7] + "^" + up.fields[10]);
		press(AlertDialog.BUTTON_POSITIVE);
		m = next(MainMenu.class);
		sync(m);
		// The lists are compared exactly: the deleted doctor and the removed chemist are gone, and
		// the rest remain.
		assertEquals("[Dr Anil Mehta, Dr Bhavna Shah]", names(m, "TBDR101").toString());
		assertEquals("[Navrang Medicals]", names(m, "TBCH101").toString());
	}

	@Test
	public void addDoctorRefusesABlankFirstName() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 15);
		pickItem(next(Ips.class), "Add Doctor");
		Remarks r = next(Remarks.class);
		type(r, R.id.add_lnamenameEdt, "Vora");
		click(r, R.id.add_doc_save);
		assertEquals("Enter mandatory field", alertText());
		// The blank-name check stops before any upload, so no UPDR record exists.
		assertTrue(server.uploads("UPDR").isEmpty());
	}
}
