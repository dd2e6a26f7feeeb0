/*
 * Shows an editable grid of brands for the current party or doctor, built from local SQLite
 * tables, and writes the user's marks back into a saved record. onCreate reads the launch extras
 * and can load the record through Utility.getRecord. It then calls setGridData, which loads brands
 * (getBrand), column headers (setHHeader) and, for report 1, RxLvl codes (getStatus), decodes any
 * saved selection into data and builds the ShowGrid view. The "Next" menu item and the Back key
 * both read the grid, validate it, serialize it with createVector and str_Value, prune promotion
 * entries in deletePP and save through savepp; "Next" then opens GridDisplay. State is shared
 * through static fields here and in EntryActivity, Dates and PartyList, and the brand vectors stay
 * index-aligned with grid rows.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Vector;

/**
 * Static fields outlive each instance, so values such as RecordID, str_Select and originalData
 * persist between openings of this screen until they are reassigned.
 */
public class SelectBrand extends Activity {
	
	static boolean flg = false;
	/**
	 * Incremented in getBrand once for each target brand while PartyList.PartyListflaggreen is
	 * set; here it is only printed.
	 */
	static int countFlag=0;
	/**
	 * Row id of the saved record for this screen; 0 means no record, which makes setGridData start
	 * blank and keeps the edit-only Next item out of the menu.
	 */
	static int RecordID;
	/**
	 * Non-null when the Txn_parent extra is passed; then the record is read by control number in
	 * onCreate instead of looked up by date, patch and party in setGridData.
	 */
	String Txn_parent = null;
	/**
	 * Assigned the instance at the end of onCreate, unless onCreate returns early.
	 */
	static SelectBrand selectBrand;
	
	/**
	 * Parallel vectors filled by getBrand: index i of brandCodeVec, brandNameVec, seqVec,
	 * tbdblFlagVec and colorCodeVec all describe grid row i.
	 */
	Vector brandCodeVec = new Vector();
	Vector brandNameVec = new Vector();
	/**
	 * Names and codes of brands with a qualifying entry, rebuilt by createVector and passed to
	 * GridDisplay as String arrays.
	 */
	Vector selectElementVec = new Vector();
	Vector selectCodeVec = new Vector();
	Vector colorCodeVec = new Vector();
	Vector seqVec = new Vector();
	Vector tbdblFlagVec = new Vector();

	/**
	 * Row labels and codes come from the brand vectors; column headers and codes come from TBDAT,
	 * where header k+1 labels data column k because header 0 labels the brand column.
	 */
	String[] str_verticalHeader;
	String[] str_verticalHeaderCode;
	String[] str_horizantalHeader;
	String[] str_horizantalHeaderCode;
	int[] int_verticalColor = null;
	/**
	 * Per-column datatype and size from TBDAT, with the first header's entries dropped so index k
	 * matches data column k.
	 */
	int[] int_constraints = null;
	int[] int_arrayEditable = null;
	int[] int_charLimit = null;

	/**
	 * Saved selection string, stored in record field 22: one character per cell with '#' for an
	 * empty cell, and each row followed by '^' for report codes 1 and 5.
	 */
	static String str_Select = "";
	/**
	 * Promotion data, stored in record field 14 (read from field 24 in onCreate for report 1);
	 * deletePP splits it on '#' and filters its entries.
	 */
	static String str_DataGrid = "";
	static String str_rxData = "";

	/**
	 * The 30-field record; field i matches cursor column i+1 in ShowField and deletePP.
	 */
	static String[] originalData = null;
	/**
	 * Table name returned by Utility.getRMSName for the report code; used in the select queries
	 * and passed to every save call.
	 */
	String RMS = "";

	/**
	 * Set true by onCreateOptionsMenu when a record exists; savepp then reuses originalData
	 * instead of building a new record.
	 */
	boolean edit = false;
	int parentCode;
	String str_PD = "";

	/**
	 * Stays null until setGridData builds the grid; onKeyDown checks it before reading the grid.
	 */
	ShowGrid sg;
	/**
	 * Rows are brands, columns are data columns; refreshed from sg.getGridData before validation
	 * and serialization.
	 */
	String[][] data;
	int rptCode;
	String cntrlNo;
	boolean bln_Delete = true;
	/**
	 * Valid RxLvl codes from the DST list; status_ticker holds "code--description" pairs joined by
	 * commas for the ticker.
	 */
	Vector statusVec = new Vector();
	String status_ticker = "";

	/**
	 * Brands whose rows are entirely blank, found by createVector for reports 1 and 5 and read by
	 * deletePP.
	 */
	Vector deleteElementVec = new Vector();
	Vector deleteCodeVec = new Vector();
	/**
	 * Option codes from promotion entries that match a row of a blank brand's OP table; deletePP
	 * drops the entries carrying these codes.
	 */
	Vector vec = new Vector();
	/**
	 * Per-row TBDBL flags; "1" marks a target brand, which is checked only while
	 * PartyList.PartyListflaggreen is set.
	 */
	String[] arrayFlagColor;

	private AlertDialog AL_Delete_Succ;
	private AlertDialog AL_Delete_Fail;

	private AlertDialog deleteAlert;
	Dates parentDates;

	/**
	 * Without extras no grid is built and only the title is set; with extras the grid is built
	 * whether or not a Txn_parent record was loaded first.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs the app's ExceptionHandler as the default handler for uncaught exceptions on
		// every thread from here on.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentCode = extras.getInt("parentCode");
			Txn_parent = extras.getString("Txn_parent");
			rptCode = extras.getInt("rptCode");
			cntrlNo = extras.getString("cntrlNo");
			if (Txn_parent != null) {

				// Returning on null skips the grid, the title and the selectBrand assignment, so
				// the activity stays without content.
				originalData = Utility.getRecord(cntrlNo, rptCode, this);

				if (originalData == null) {
					Utility.showTempAlert(this, "Problem!!!!");
					return;
				} // end if

				// The party code (field 7) or doctor code (field 15) is put back into
				// EntryActivity so getBrand reads the matching FB table.
				if (rptCode == 1) {
					EntryActivity.st_str_currPartyCode = originalData[7];
				} else if (rptCode == 6) {
					EntryActivity.st_str_currDrCode = originalData[15];
				}

				// code to set the record id in rowid variable(ID is record ID)
				EntryActivity.int_reportCode = rptCode;

				// The row id is taken from Utility.Util_RecID right after getRecord; a non-zero
				// value sends setGridData through ShowField.
				RecordID = Utility.Util_RecID;
				str_Select = originalData[22];// colums for select brands
				if (rptCode == 1) {
					// Report 1 keeps its grid string in field 24, other reports in field 14.
					str_DataGrid = originalData[24];
				} else {
					str_DataGrid = originalData[14];
				} // end if

			}

			setGridData();

		}

		if (parentCode == 20)
			setTitle("Brand Promotion");
		else if (parentCode == 93)
			setTitle("POB Brands");
		else
			setTitle("Select Brand");

		selectBrand = this;
	}

	// Validates the RxLvl column against the PD/PR columns of each row

	private int checkStatus() {
		// Returns 0 when every row passes, -1 for a filled row with a blank RxLvl, -2 for an RxLvl
		// that is not in statusVec and -3 for an RxLvl on a row with no other entry; it stops at
		// the first failing row.
		int status = 0;
			if(data != null) {
				// The last column is RxLvl and the columns before it hold the PD/PR marks; reading
				// data[0] presumes at least one row.
				int lastcol = data[0].length - 1;
				for(int i = 0;i<data.length;i++) {
					boolean bln = false;
					for(int j = 0;j<lastcol;j++) {
						if(data[i][j].trim().length()>0) {
							bln = true;
							break;
						}
					}
					// With target flagging on, a target row counts as filled even without PD/PR
					// marks, so it must carry a valid RxLvl.
					if(PartyList.PartyListflaggreen) {
						if(arrayFlagColor[i].equals("1")) {
							bln = true;
						}
					}
					if(bln) {
						if(data[i][lastcol].trim().length()>0) {
							if(!statusVec.contains(data[i][lastcol].trim())) {
								status = -2;
								break;
							}
						} else {
							status = -1;
							break;
						}
					} else {
						// A blank row passes only without an RxLvl; for example a row "", "", "2"
						// returns -3 even if "2" is a valid code.
						if(data[i][0].equals("") && data[i][1].equals("") && data[i][lastcol].trim().length()==0){
							System.out.println("<--cadila2-->");
						}else{
							if(data[i][lastcol].trim().length()>0) {
								status = -3;
								break;
							}	
						}						
					}	
				}
			}
		return status;
	}

	// *************************method setGridData
	// starts*******************************************************************************************************************************

	private void setGridData() {
		// getBrand and setHHeader return true when brand or header data is missing, and getStatus
		// does the same for report 1; any true ends in the download prompt instead of a grid.
		boolean bln_Brand = getBrand();

		boolean bln_Brand1 = setHHeader();
		boolean bln_status = false;

		if (EntryActivity.int_reportCode == 1) {
			bln_status = getStatus();
		}
		// The record is searched only when none was loaded by control number; report 6 keys on the
		// RxAudit patch and the doctor code, and passes the party name when the party code is "0".
		if (Txn_parent == null) {
			if (EntryActivity.int_reportCode == 6) {
				if (EntryActivity.st_str_currPartyCode.equals("0")) {
					RecordID = Utility.recExists(
							EntryActivity.int_reportCode, Dates.TxnDate,
							EntryActivity.st_str_currPatchCode,
							EntryActivity.st_str_RxAuditPatchCode,
							EntryActivity.st_str_currParty,
							EntryActivity.st_str_currDrCode,
							EntryActivity.st_str_partyType, this);
				} else {
					RecordID = Utility.recExists(
							EntryActivity.int_reportCode, Dates.TxnDate,
							EntryActivity.st_str_currPatchCode,
							EntryActivity.st_str_RxAuditPatchCode,
							EntryActivity.st_str_currPartyCode,
							EntryActivity.st_str_currDrCode,
							EntryActivity.st_str_partyType, this);
				}

			} else {

				RecordID = Utility.recExists(EntryActivity.int_reportCode,
						Dates.TxnDate, EntryActivity.st_str_currPatchCode,
						EntryActivity.st_str_currPatch,
						EntryActivity.st_str_currPartyCode,
						EntryActivity.st_str_currParty,
						EntryActivity.st_str_partyType, this);
			}
		}

		RMS = Utility.getRMSName(EntryActivity.int_reportCode);

		// With no record both strings start empty; with one, ShowField reloads str_Select and
		// str_DataGrid from the table row, replacing what onCreate copied.
		if (RecordID == 0) {

			edit = false;
			str_Select = "";
			str_DataGrid = "";
		} else {
			ShowField(RecordID);
			edit = false;
		}

		/* code to show error message if data is not downloded */
		if (bln_Brand || bln_Brand1 || bln_status) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Please download data").setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertbox.create();
			alertbox.show();
		} else // bln_brand if
		{
			// One row per brand and one column fewer than the headers, because the first header
			// labels the brand column; four headers give three data columns.
			int int_Row = brandNameVec.size();
			int int_col = str_horizantalHeader.length - 1;
			data = new String[int_Row][int_col];
			str_verticalHeader = new String[int_Row];
			str_verticalHeaderCode = new String[int_Row];
			int_verticalColor = new int[int_Row];
			int_arrayEditable = new int[int_col];

			// Every cell starts as "" so the later trim and equals calls never meet null.
			for (int i = 0; i < int_Row; i++) {
				for (int j = 0; j < int_col; j++) {
					data[i][j] = "";
				}
			}
			// Report 6 reads one character per row into column 0, with '#' meaning empty: "X#X"
			// marks rows 0 and 2, and rows past the string's end stay blank.
			if (str_Select.length() > 0) {
				if (EntryActivity.int_reportCode == 6) {
					for (int i = 0; i < int_Row; i++) {
						data[i][0] = "";
						String str = "";
						if (str_Select.length() > 0) {
							str = str_Select.substring(0, 1);
							str_Select = str_Select.substring(1,
									str_Select.length());
						}
						if (str.equals("#")) {
							data[i][0] = "";
						} else {
							data[i][0] = str;
						} // end if else

						str_verticalHeader[i] = brandNameVec.elementAt(i)
								.toString();
						str_verticalHeaderCode[i] = brandCodeVec.elementAt(i)
								.toString();

						int_verticalColor[i] = Integer.parseInt(colorCodeVec
								.elementAt(i).toString());
					}
				} else {
					// Each '^'-separated piece fills one row, one character per column: "X##^#X2^"
					// gives row 0 X, "", "" and row 1 "", X, 2.
					String[] str_Grid = Utility.split(str_Select, "^");
					for (int i = 0; i < int_Row; i++) {
						// Brands downloaded after the record was saved have no row in it.
						String str = i < str_Grid.length ? str_Grid[i] : "";
						for (int j = 0; j < int_col; j++) {
							if (str.length() > 0) {
								String str1 = str.substring(0, 1);
								if (str1.equals("#")) {
									data[i][j] = "";
								} else {
									data[i][j] = str1;
								} // end if else
								str = str.substring(1, str.length());
							} // if for string len>0
						} // j loop
					} // i loop
				} // end main if else
			}

			for (int i = 0; i < int_Row; i++) {
				str_verticalHeader[i] = brandNameVec.elementAt(i).toString();
				str_verticalHeaderCode[i] = brandCodeVec.elementAt(i)
						.toString();
				int_verticalColor[i] = Integer.parseInt(colorCodeVec
						.elementAt(i).toString());
			}

			for (int i = 0; i < int_col; i++) {
				int_arrayEditable[i] = 0;
			} // for int i=0

			// If construction throws, sg stays null and no content view is set; the exception is
			// discarded.
			try {

				sg = new ShowGrid(data, str_horizantalHeader,
						str_verticalHeader, int_charLimit, int_constraints,
						int_verticalColor, null, int_arrayEditable, 1, this,arrayFlagColor);
				setContentView(sg.ShowTable());
			} catch (Exception ee) {

			}
			// The ticker shows the first ten characters of the DCR date and the party name, plus
			// the RxLvl codes when getStatus filled them; that happens only for report 1.
			if (EntryActivity.int_reportCode == 1
					|| EntryActivity.int_reportCode == 5)
				if (!status_ticker.equals(""))
					Utility.setticker(Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty + " / "
							+ status_ticker, this);
				else
					Utility.setticker(Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty, this);
			// Runs createVector on the restored data so the selection and delete vectors match the
			// grid before any save.
			str_PD = createVector();
		} // end if bln_brand

	}

	// *************************method setGridData
	// ends*******************************************************************************************************************************

	public void savepp() {

		// Builds the 30-field record and writes it with Utility.manupulateRecord: mode 0 for a new
		// non-blank grid, mode 1 for an existing record with entries, and mode 2 plus
		// updateSyncFlagRMS for an existing record whose grid is blank.
		Utility utility = new Utility();

		// The location string is split on '@' into latitude and longitude; the code reads two
		// parts.
		String[] strLoc = Utility.split(utility.getCurrentLoc(this), "@");

		String[] Data = new String[30];
		Data[0] = EntryActivity.int_reportCode + ""; // reportcode

		// In edit mode Data is replaced by originalData below, so the control number and location
		// set here are dropped.
		Data[1] = Utility.retriveControlNo(Data[0], this); // control no.

		Data[28] = strLoc[0]; // latitude
		Data[29] = strLoc[1]; // longitude

		// if update operation is perform
		if (edit) {
			// Data then refers to the same array as originalData, so every later assignment also
			// changes originalData.
			Data = originalData;
		} else // if for not edit
		{
			// Party types "0" and "2" have no party code and carry the reason and specialty codes;
			// other types carry the party code and "0" for both.
			if (EntryActivity.st_str_partyType.equals("0") == true
					|| EntryActivity.st_str_partyType.equals("2") == true) {
				Data[7] = "0";// party code
				Data[20] = PatchList.getTownCode(
						EntryActivity.st_str_currPatchCode, 0, this);// town
																		// code

				Data[21] = EntryActivity.st_str_currTown; // town name
				Data[26] = EntryActivity.st_str_reason; // add reason code
				Data[27] = EntryActivity.st_str_spcltyCode; // add special
															// code
			} else {
				Data[7] = EntryActivity.st_str_currPartyCode;// party code
				Data[20] = PatchList.getTownCode(
						EntryActivity.st_str_currPatchCode, 0, this);// town
																		// code

				Data[21] = EntryActivity.st_str_currTown; // town name
				Data[26] = "0"; // add reason code
				Data[27] = "0"; // add special code
			}

			Data[2] = Dates.TxnDate; // txn date
			Data[3] = Utility.getDateString(); // crnt date
			Data[4] = Utility.getDateString(); // crnt time
			Data[5] = EntryActivity.st_str_currPatchCode; // patch code

			Data[6] = EntryActivity.st_str_currPatch; // patch name
			Data[8] = EntryActivity.st_str_currParty; // party name
			Data[9] = EntryActivity.st_str_partyType; // ptyp

			Data[10] = Dates.str_TimeSpend; // time spend

			Data[11] = EntryActivity.st_str_time; // time

			Data[12] = Dates.str_ActivityType; // activity type
			Data[13] = ""; // dcr Remarks
			Data[14] = "";// Promotion Data
			Data[15] = EntryActivity.st_str_currDrCode; // DR Code
			Data[16] = EntryActivity.st_str_currDr; // DR Name
			Data[17] = ""; // DR pOB
			Data[18] = EntryActivity.st_str_RxAuditPatchCode; // rxpatchcode
			Data[19] = EntryActivity.st_str_RxAuditPatch; // rxpatch
															// name
			Data[25] = EntryActivity.st_str_currPartySeq; // sequence number

			Data[23] = "";// PD/PR
		} // if !edit

		// The current time is written on both paths, so an edited record also gets a fresh time.
		Data[4] = Utility.getDateString(); // crnt time

		// select brands
		Data[22] = createVector();

		// promotion data startting
		Data[24] = str_Value();
		// Promotion Data
		Data[14] = str_DataGrid;

		// The existing row is found by current date, patch and party, not by RecordID.
		int rec = Utility.recExists(EntryActivity.int_reportCode, Dates.TxnDate,
				EntryActivity.st_str_currPatchCode,
				EntryActivity.st_str_currPatch,
				EntryActivity.st_str_currPartyCode,
				EntryActivity.st_str_currParty,
				EntryActivity.st_str_partyType, this);

		String msg = "";
		if (rec == 0) {

			// checkBlank returns 100 for entries, 200 for an all-blank grid and 300 for a "0"
			// cell; a new record is written for 100 or 300, and nothing is written for a blank
			// grid.
			if (checkBlank() != 200)
				msg = Utility.manupulateRecord(rec, Data, 0, RMS, this);
		} else {

			if (checkBlank() != 200) {
				msg = Utility.manupulateRecord(rec, Data, 1, RMS, this);
			} else {
				msg = Utility.manupulateRecord(rec, Data, 2, RMS, this);
				Utility.updateSyncFlagRMS(this);
			}
		} // succes or failure msg

		// On success, an unlisted party (type "0") is added to the master when
		// AddParty.AddtoMaster is "Y"; a new record also gets a TXNSYNFLG row with report code,
		// control number and "0", and the control number is then advanced.
		if (msg.equals("SUCCESS")) {
			
			if(EntryActivity.st_str_partyType.equals("0") && AddParty.AddtoMaster.equals("Y")){
				 AddParty.saveUnListedParty(this);
			}
			if (!edit) {
				String[] synData = new String[3];
				synData[0] = EntryActivity.int_reportCode + "";
				synData[1] = Utility.retriveControlNo(
						EntryActivity.int_reportCode + "", this);
				EntryActivity.rptVec.addElement(synData[0]);
				EntryActivity.contVec.addElement(synData[1]);
				synData[2] = "0";

				String RMS1 = "TXNSYNFLG";
				Utility.manupulateRecord(RecordID, synData, 0, RMS1, this);

				Utility.updateControlNo(this, Data[1], Data[0], false);
			}
		} // end if success
		else {
			// failure
			System.out.println("error in saving......");
		}
	} // end method

	// ***********************METHOD CHECK BLANK
	// STARTS*********************************************

	private int checkBlank() {
		// Refreshes data from the grid; the first cell equal to "0" returns 300 at once, any other
		// non-blank cell gives 100 and an all-blank grid 200, and any exception, such as a null
		// sg, returns 100.
		try {
			boolean bln_flag = false;
			data = sg.getGridData();
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					if (data[i][j].trim().length() != 0) {
						if (data[i][j].equals("0")) {
							return 300;
						} // if user entered 0

						bln_flag = true;
					} // if blank found
				}// j loop
			} // i loop
			if (bln_flag)
				return 100;
			else
				return 200;

		}// try
		catch (Exception ex) {
			return 100;
		}
	}// end checkBlank

	// *****************************************************************************************************************

	private boolean isGridBlank() {
		// True when data is null or every cell trims to empty; it reads data as last stored and
		// does not refresh it from the grid.
		boolean bool = true;

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					if (data[i][j].trim().length() != 0) {
						bool = false;
						break;
					}
				} // j loop
				if (!bool)
					break;
			} // i loop
		} // if data is not null
		return bool;
	}

	// *******************************************************************************************

	public final void commandAction(String commandName) {
		// Only "next" is handled; onOptionsItemSelected passes the menu title lowercased, so every
		// Next item lands here.
		if (commandName.equals("next")) {
			boolean bln_Flag = true;
			boolean bln_PP;
			data = sg.getGridData();
			if (EntryActivity.int_reportCode == 1
					|| EntryActivity.int_reportCode == 5
					|| EntryActivity.int_reportCode == 6) {

				// The checks depend only on the row, so each row's checks repeat once per column;
				// the first failing check shows its message and returns.
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[i].length; j++) {
						
						bln_PP = false;
						// bln_PP flags a row with both of the first two cells marked X; off screen
						// 1 of report 1, rows with only two columns are not checked.
						if (EntryActivity.SCREEN == 1
								&& EntryActivity.int_reportCode == 1) {
							if (data[i][0].equals("X")
									&& data[i][1].equals("X")) {
								bln_PP = true;
							}
						} else {
							if (data[i].length > 2) {
								if (data[i][0].equals("X")
										&& data[i][1].equals("X")) {
									bln_PP = true;
								}
							}
						}
						// For reports 1 and 6 under target flagging, a target row needs column 2
						// (RxLvl) plus both or neither of PD/PR left as X; "X","","3" passes,
						// "X","X","3" fails. A non-target row with an RxLvl needs exactly one X.
						if (EntryActivity.int_reportCode != 5) {
							if(PartyList.PartyListflaggreen){
								if(arrayFlagColor[i].equals("1")){
									if (data[i][2].isEmpty()) {
										Utility.showTempAlert(this,
												"Rx Lvl is mandatory for target brands.");
										return;
									}
									if(data[i][0].equals("X") && data[i][1].equals("X")){
										Utility.showTempAlert(this,"Select either PD/PR field");
										return;
									}else if(data[i][0].equals("") && data[i][1].equals("")){
										System.out.println("<--cadila2-->");
									}else if(data[i][0].equals("X") || data[i][1].equals("X")){
										System.out.println("<--cadila1-->");
									}else{
										Utility.showTempAlert(this, "Rx Lvl is mandatory for target brands.");
										return;
									}	
									
								}else if(arrayFlagColor[i].equals("0")) {
									if(!data[i][2].isEmpty()){
										if(data[i][0].equals("X") && data[i][1].equals("X")){
											Utility.showTempAlert(this, "Select either PD/PR field");
											return;
										}else if(!data[i][0].equals("X") && !data[i][1].equals("X")){
											Utility.showTempAlert(this, "Select either PD/PR field");
											return;
										}
									}
								}
							}
						} else {
							if (bln_PP) {
								Utility.showTempAlert(this,
										"Select either PD/PR field");
								return;
							}
						}

						// checkflag
						if (data[i][data[i].length - 1].equals("X")) 
							bln_Flag = false;
							
					}

				}
				// Apart from screen 1 of report 1, at least one row must have X in its last
				// column.
				if (EntryActivity.SCREEN != 1
						|| EntryActivity.int_reportCode == 5)
				{
					if (bln_Flag) {
						Utility.showTempAlert(this,
								"POB brands selection is mandatory");
						return;
					}
				}
				if (EntryActivity.int_reportCode == 1) {

					// Unlike the Back key, "next" also rejects -1, a marked row with a blank
					// RxLvl.
					int status = checkStatus();
					switch (status) {
					case -1:
						Utility.showTempAlert(this,
								"RxLvl is mandatory if PD/PR is entered");
						break;
					case -2:
						Utility.showTempAlert(this,
								"Please enter a valid RxLvl");
						break;
					case -3:
						Utility.showTempAlert(this,
								"RxLvl cannot be entered if PD/PR is blank");
						break;
					default:
						break;
					}
					if (status == -2 || status == -1 || status == -3)
						return;

				}
			} else {
				// Other report codes only reject "0" in column 0.
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[i].length; j++) {
						if (data[i][0].equals("0")) {
							Utility.showTempAlert(this, "Zero entry not allowed");
							return;
						}
					}
				}
			}

			selectElementVec.removeAllElements();
			selectCodeVec.removeAllElements();

			str_Select = createVector();
			str_rxData = str_Value();

			// Report 1 with no selected brand stops here, before deletePP or savepp run.
			if (selectElementVec.size() <= 0
					&& EntryActivity.int_reportCode == 1) {
				
				Utility.showTempAlert(this,
						"POB brands selection is mandatory");
			} else {

				// deletion of promotion table delete existing pp if
				// deselection happened
				deletePP();

				// save only for POB
				if (EntryActivity.int_reportCode == 1) {
					// savepp runs after deletePP, so the record saved here carries the
					// str_DataGrid that deletePP may have just filtered.
					savepp();
				} // parent check

				if (EntryActivity.int_reportCode == 1
						|| EntryActivity.int_reportCode == 5
						|| EntryActivity.int_reportCode == 6) {

					// Recomputed before the hand-off; createVector also rebuilds selectElementVec
					// and selectCodeVec, which are copied into the extras.
					str_rxData = str_Value();
					str_Select = createVector();
					System.out.println("str_rxData------>" + str_rxData);

					// The vectors are copied into String arrays because the intent extras take
					// String[].
					String[] strSelectElementVec = new String[selectElementVec
							.size()];
					String[] strSelectCodeVec = new String[selectCodeVec
							.size()];

					for (int i = 0; i < strSelectElementVec.length; i++) {
						strSelectElementVec[i] = selectElementVec
								.elementAt(i).toString();
					} // for strselect array

					for (int j = 0; j < strSelectCodeVec.length; j++) {
						strSelectCodeVec[j] = selectCodeVec.elementAt(j)
								.toString();
					} // for strselect code array

					Intent intGridDisplay = new Intent(this,
							GridDisplay.class);
					intGridDisplay.putExtra("parentClass", "selectbrand");
					intGridDisplay.putExtra("selectElementVec",
							strSelectElementVec);
					intGridDisplay.putExtra("selectCodeVec",
							strSelectCodeVec);
					startActivity(intGridDisplay);
				}

			} // else check for selectelementvec size

		} // if next

	} // method ends

	// //////////////////////////////////////
	private void deletePP() {
		// Removes promotion entries that belong to brands whose rows are now blank, then rewrites
		// the record with the filtered str_DataGrid and the current str_Select.
		vec.removeAllElements();
		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		try {
			int rec = Utility.recExists(EntryActivity.int_reportCode,
					Dates.TxnDate, EntryActivity.st_str_currPatchCode,
					EntryActivity.st_str_currPatch,
					EntryActivity.st_str_currPartyCode,
					EntryActivity.st_str_currParty,
					EntryActivity.st_str_partyType, this);

			// Nothing is pruned without a saved row matching the current date, patch and party.
			if (rec != 0) {

				// For single record
				String query = "SELECT * FROM " + RMS + " WHERE _id = " + rec
						+ " ORDER BY TXNCOL1";
				Cursor cur1 = db.rawQuery(query, new String[] {});
				int count = cur1.getCount();
				if (count > 0) {
					cur1.moveToFirst();
					// Column 15 is record field 14, because field i is read from column i+1.
					str_DataGrid = cur1.getString(15);
					originalData = new String[30];

					for (int j = 0; j < originalData.length; j++) {
						originalData[j] = cur1.getString(j + 1);
					}

				}
				cur1.close();

				System.out.println("str_DataGrid---->>>1362" + str_DataGrid);
				if (EntryActivity.int_reportCode == 1
						|| EntryActivity.int_reportCode == 5) {
					// Each '#' piece is one promotion entry; its option code sits between '!' and
					// the first ',', so "p!17,3" gives "17".
					String[] str_ash = Utility.split(str_DataGrid, "#");

					for (int i = 0; i < deleteElementVec.size(); i++) {

						// A failure here, such as a missing OP table, only skips that brand.
						try {
							query = "SELECT * FROM OP" + deleteCodeVec.elementAt(i)
									+ " ORDER BY COL1";
							Cursor cur = db.rawQuery(query, new String[] {});
							int pppCount = cur.getCount();
							if (pppCount > 0) {
								while (cur.moveToNext()) {
									// Both loops stop before the last piece, so it is neither
									// matched nor carried into the rebuilt string.
									for (int j = 0; j < str_ash.length - 1; j++) {

										String temp = str_ash[j].substring(
												str_ash[j].indexOf("!") + 1,
												str_ash[j].indexOf(","));
										if (temp.equals(cur.getString(0))) {
											vec.addElement(cur.getString(0));
										}
									}
								}

							}
							cur.close();
						} catch (Exception e) {
						}

					}
					System.out.println("str_DataGrid----" + str_DataGrid);
					String strTemp = "";
					// The record is rewritten only when at least one entry matched a blank brand.
					if (vec.size() > 0) {

						for (int j = 0; j < str_ash.length - 1; j++) {

							String temp = str_ash[j].substring(str_ash[j]
									.indexOf("!") + 1, str_ash[j].indexOf(","));
							if (!vec.contains(temp)) {

								strTemp += str_ash[j] + "#";
							}
						}
						str_DataGrid = strTemp;
						originalData[14] = str_DataGrid;
						// str_Select holds createVector's output because both callers run
						// createVector before deletePP.
						originalData[22] = str_Select;

						Utility.manupulateRecord(rec, originalData, 1, RMS,
								this);
					}
					System.out.println("strTemp----" + strTemp);
				} // reporcode equals 1

			}// end if rec not 0

		}// end try
		catch (Exception ex) {
			System.out.println("Problem in selectbrand--deletePP  -- "+ ex.toString());
		} finally {
			db.close();
		}
	}

	// ***********************method get status
	// starts***********************************************************************************************************
	private boolean getStatus() {
		// Returns true, meaning data is missing, when the DST list is null or empty; otherwise it
		// fills statusVec and the ticker, so rows "1","Low" and "2","High" give "1--Low,2--High".
		boolean bln = false;
		new ReadWriteData(this, EntryActivity.dbName, null, 1);
		String[][] arr_status = Utility.getList("DST", 0, 0, 0, 1, this);// 1 for GetList
														// ID Desc
		if (arr_status == null) {
			bln = true;
			return bln;
		}

		if (arr_status.length != 0) {
			statusVec.removeAllElements();
			for (int i = 0; i < arr_status.length; i++) {
				statusVec.addElement(arr_status[i][0]);
				status_ticker += arr_status[i][0] + "--" + arr_status[i][1] + ",";
			}

			// Drops the trailing comma added after the last pair.
			status_ticker = status_ticker.substring(0,
					status_ticker.length() - 1);
		} else {
			bln = true;
		}

		return bln;
	}

	// ***************************method get status
	// ends**********************************************************************************************************

	public String createVector() {
		// Serializes data: for reports 1 and 5 each row becomes its cells concatenated with '#'
		// for blanks, and the rows are joined by '^'; other reports get one string of column-0
		// entries with '#' for blanks. setGridData decodes one character per cell.
		String str = "";
		selectElementVec.removeAllElements();
		selectCodeVec.removeAllElements();
		String[] str_one = new String[brandNameVec.size()];

		for (int int_ele_idx = 0; int_ele_idx < brandNameVec.size(); int_ele_idx++) {
			if (EntryActivity.int_reportCode == 1
					|| EntryActivity.int_reportCode == 5) {

				// On screen 1 of report 1 any non-blank cell selects the brand; otherwise only a
				// non-blank last column does, so "X#2" selects on both and "X##" only on screen 1.
				if (EntryActivity.int_reportCode == 1&& EntryActivity.SCREEN == 1) {
					for (int j = 0; j < data[0].length; j++) {
						if (data[int_ele_idx][j].trim().length() > 0) {
							if (j == 0)
								str_one[int_ele_idx] = data[int_ele_idx][j];
							else
								str_one[int_ele_idx] += data[int_ele_idx][j];
							if (!selectElementVec
									.contains(data[int_ele_idx][j])
									&& !selectCodeVec
											.contains(brandCodeVec
													.elementAt(int_ele_idx))) {
								selectElementVec
										.addElement(brandNameVec
												.elementAt(int_ele_idx));
								selectCodeVec.addElement(brandCodeVec
										.elementAt(int_ele_idx));
							}
						} else {
							if (j == 0)
								str_one[int_ele_idx] = "#";
							else
								str_one[int_ele_idx] += "#";
						}
					}
				} 
				else {
					for (int j = 0; j < data[0].length; j++) {

						if (data[int_ele_idx][j].trim().length() > 0) {
							if (j == 0)
								str_one[int_ele_idx] = data[int_ele_idx][j];
							else
								str_one[int_ele_idx] += data[int_ele_idx][j];
							if ((j == (data[0].length - 1))) {
								if (!selectElementVec.contains(data[int_ele_idx][(data[0].length - 1)])
										&& !selectCodeVec.contains(brandCodeVec.elementAt(int_ele_idx))) {
									selectElementVec.addElement(brandNameVec.elementAt(int_ele_idx));
									selectCodeVec.addElement(brandCodeVec.elementAt(int_ele_idx));
								}
							}
						} 
						else {
							if (j == 0)
								str_one[int_ele_idx] = "#";
							else
								str_one[int_ele_idx] += "#";
						}
					}
				}
			} else {
				// Other report codes use column 0 alone, and row 0 starts the string afresh.
				if (data[int_ele_idx][0].trim().length() > 0) {
					if (int_ele_idx == 0)
						str = data[int_ele_idx][0];
					else
						str += data[int_ele_idx][0];

					if (!selectElementVec.contains(data[int_ele_idx][0])
							&& !selectCodeVec.contains(brandCodeVec
									.elementAt(int_ele_idx))) {
						selectElementVec.addElement(brandNameVec
								.elementAt(int_ele_idx));
						selectCodeVec.addElement(brandCodeVec
								.elementAt(int_ele_idx));
					}
				} else {
					if (int_ele_idx == 0)
						str = "#";
					else
						str += "#";
				}
			}
		}

		// A brand goes into the delete vectors only when every cell in its row trims to empty.
		if (EntryActivity.int_reportCode == 1
				|| EntryActivity.int_reportCode == 5) {
			deleteElementVec.removeAllElements();
			deleteCodeVec.removeAllElements();
			for (int i = 0; i < brandNameVec.size(); i++) {

				boolean bl = false;
				for (int j = 0; j < data[0].length; j++) {

					if (data[i][j].trim().length() > 0)

						bl = true;
				}
				if (!bl) {
					deleteElementVec.addElement(brandNameVec.elementAt(i));
					deleteCodeVec.addElement(brandCodeVec.elementAt(i));
				}
			}
		}

		// rows joined with "^"
		for (int i = 0; i < str_one.length; i++) {
			// Each row gets a trailing '^', so rows "X#2" and "###" give "X#2^###^"; for other
			// report codes this loop does nothing and the column-0 string is returned.
			if (EntryActivity.int_reportCode == 1 || EntryActivity.int_reportCode == 5) {
				if (i == 0) {
					str = str_one[i];
					str += "^";
				} else {
					str += str_one[i];
					str += "^";
				}
			}
		}
		return str;
	}

	// **********************************************************************************************************

	// ***********************************method set horizantal
	// Headers*************************************************************

	private boolean setHHeader() {
		// Reads TBDAT rows whose column 0 equals the report code and column 5 is "1": column 1 is
		// the header code, 2 the header, 3 the datatype and 4 the size. It returns true when the
		// table is empty, no row matches, or any step throws, including a non-numeric datatype or
		// size.
		boolean bln_Return = false;
		Vector hHeaderVec = new Vector();
		Vector hHeaderCodeVec = new Vector();
		Vector hDatatypeVec = new Vector();
		Vector hSizeVec = new Vector();

		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur;

		try {
			String tableName = "TBDAT";
			String query = "SELECT * FROM " + tableName;
			cur = db.rawQuery(query, new String[] {});
			int count = cur.getCount();
			if (count > 0) {

				while (cur.moveToNext()) {
					if (cur.getString(0).equals(
							EntryActivity.int_reportCode + "")) {
						if (cur.getString(5).equals("1")) {
							hHeaderVec.addElement(cur.getString(2));
							hHeaderCodeVec.addElement(cur.getString(1));
							hDatatypeVec.addElement(cur.getString(3));
							hSizeVec.addElement(cur.getString(4));
						}
					}
				}
			} else {
				return true;
			}

			if (hDatatypeVec.size() < 1)
				return true;

			// drop the first column's type and size
			hDatatypeVec.removeElementAt(0);
			hSizeVec.removeElementAt(0);
			str_horizantalHeader = new String[hHeaderVec.size()];
			str_horizantalHeaderCode = new String[hHeaderCodeVec.size()];
			hHeaderVec.copyInto(str_horizantalHeader);
			hHeaderCodeVec.copyInto(str_horizantalHeaderCode);

			int Hlen = hSizeVec.size();
			int_constraints = new int[hDatatypeVec.size()];
			int_charLimit = new int[hSizeVec.size()];
			for (int p = 0; p < Hlen; p++) {
				int_constraints[p] = Integer.parseInt(hDatatypeVec.elementAt(p)
						+ "");
				int_charLimit[p] = Integer.parseInt(hSizeVec.elementAt(p) + "");
			}
			cur.close();
		} catch (Exception ex) {
			return true;
		} finally {
			db.close();
		}
		return bln_Return;

	}

	// ***************************************method set horizantal headers
	// ends***************************************************************

	// *****************************************method STR
	// VALUE*************************************************************

	private String str_Value() {

		// Emits "brandCode,seq,headerCode,value^" for each non-blank cell; brand B1 with seq 3,
		// header code H1 and value X gives "B1,3,H1,X^". Reading data[0] presumes at least one
		// row.
		String str_D = "";
		int int_len = data[0].length;

		for (int i = 0; i < data.length; i++) {
			for (int k = 0; k < int_len; k++) {
				if (data[i][k].trim().length() > 0) {
					String str_Code = str_horizantalHeaderCode[k + 1] + "," + data[i][k];
					if (i == 0 && k == 0) {
						str_D = brandCodeVec.elementAt(i) + "," + seqVec.elementAt(i)+ "," + str_Code + "^";
					} 
					else {
						str_D += brandCodeVec.elementAt(i) + ","+ seqVec.elementAt(i) + ","+ str_Code+ "^";
					}
				}
			}
		}
		return str_D;
		
	}

	private boolean getBrand() {

		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur = null;
		try {

			// For reports 1 and 6 the brands listed in FB plus the party or doctor code come
			// first, each looked up in TBDBL and given color "1"; a missing FB table is printed
			// and skipped.
			if ((EntryActivity.int_reportCode == 1
					|| EntryActivity.int_reportCode == 6)) {
				String str_RMS = "";

				if (EntryActivity.int_reportCode == 1) {
					str_RMS = "FB" + EntryActivity.st_str_currPartyCode;
				} else {
					str_RMS = "FB" + EntryActivity.st_str_currDrCode;
				}

				Cursor cur1 = null;

				try {
					String filterQueryFB = "SELECT * FROM " + str_RMS
							+ " ORDER BY COL0";
					cur = db.rawQuery(filterQueryFB, new String[] {});
					int noOfRows = cur.getCount();
					if (noOfRows > 0) {
						while (cur.moveToNext()) {
							String bCode = cur.getString(0);
							String filterQuery = "SELECT * FROM TBDBL WHERE(COL0 = "
									+ bCode + ") ORDER BY COL0";
							cur1 = db.rawQuery(filterQuery, new String[] {});

							while (cur1.moveToNext()) {
								brandCodeVec.addElement(cur1.getString(0));
								brandNameVec.addElement(cur1.getString(1));

								seqVec.addElement(cur1.getString(2));
								
								tbdblFlagVec.addElement(cur1.getString(3));
								colorCodeVec.addElement("1");
							}
						}
					}
				} catch (Exception ex) {
					System.out.println("fb table exception-->" + ex.toString());
				} finally {
					if (cur1 != null)
						cur1.close();
				}
			}

			// Then all TBDBL brands follow, targets (COL3 '1') before others, each group ordered
			// by COL1.
			String filterQuery = "select * from (select * from TBDBL where COL3='1' order by COL1) green_brands UNION ALL select * from (select * from TBDBL where COL3='0' order by COL1) black_brands";
			
			Cursor cur2 = db.rawQuery(filterQuery, new String[] {});

			while (cur2.moveToNext()) {

				// Codes already added from the FB table are skipped, so those brands keep their
				// earlier rows and color "1".
				if (!brandCodeVec.contains(cur2.getString(0))) {

					brandCodeVec.addElement(cur2.getString(0));
					brandNameVec.addElement(cur2.getString(1));
					seqVec.addElement(cur2.getString(2));
					tbdblFlagVec.addElement(cur2.getString(3));
					colorCodeVec.addElement("0");
				}
			}

			// Flags stay index-aligned with the brand vectors, so row i is a target row when flag i
			// is "1".
			arrayFlagColor = (String[]) tbdblFlagVec.toArray(new String[tbdblFlagVec.size()]);
			if(PartyList.PartyListflaggreen){
			for (int i=0;i<arrayFlagColor.length;i++) {
				if(arrayFlagColor[i].equals("1")){
					countFlag++;
				}
			}
			}
			System.out.println("SelectBrand.countFlag : "+countFlag);
			
			cur2.close();

		} catch (Exception ex) {
		} finally {
			if (cur != null)
				cur.close();
			db.close();
		}
		// No brand loaded means the data was not downloaded; an exception in the TBDBL part is
		// swallowed and shows up only through this check.
		if (brandCodeVec.size() == 0 || brandNameVec.size() == 0)
			return true;
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Items 1, 2 and 3 are all titled "Next" and commandAction goes by title, so they all act
		// the same; with a record, report 1 on screen 1 ends with item 1 only and other cases with
		// item 3.
		if ((EntryActivity.int_reportCode == 1) && (EntryActivity.SCREEN == 1))
		{
			menu.add(0, 1, 0, "Next");
		}

		if ((EntryActivity.int_reportCode != 1)
				|| ((EntryActivity.int_reportCode == 1) && (EntryActivity.SCREEN != 1))) {
			menu.add(0, 2, 0, "Next");
		}

		if (RecordID != 0) {
			menu.removeItem(2);
			if (EntryActivity.int_reportCode == 1) {
				menu.removeItem(0);
			}
			// edit is set here, so savepp treats the save as an update only after the menu has
			// been created with a record present.
			edit = true;

			menu.add(0, 3, 0, "Next");
			if ((EntryActivity.int_reportCode == 1)
					&& (EntryActivity.SCREEN == 1)) {
				menu.removeItem(3);
			}

			if (EntryActivity.int_reportCode == 1) {
				
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The title is lowercased to match the "next" check in commandAction.
		commandAction(item.getTitle().toString().toLowerCase());
		return super.onOptionsItemSelected(item);
	}

	public void ShowField(int ID) {
		// Reads the row by _id: column 23 gives str_Select (field 22), column 15 str_DataGrid
		// (field 14), and column i+1 fills originalData[i]; failures are swallowed and leave the
		// earlier values.
		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);

		SQLiteDatabase db = rw.getWritableDatabase();

		try {

			String filterQuery = "SELECT * FROM " + RMS + " WHERE _id = " + ID
					+ " ORDER BY TXNCOL1";
			Cursor cur = null;
			try {
				cur = db.rawQuery(filterQuery, new String[] {});
			} catch (Exception ex) {
			}

			int noOfRows = 0;
			if (cur != null)
				noOfRows = cur.getCount();

			if (noOfRows > 0) {
				cur.moveToFirst();
				str_Select = cur.getString(23);
				str_DataGrid = cur.getString(15);
				originalData = new String[30];

				for (int i = 0; i < originalData.length; i++) {
					originalData[i] = cur.getString(i + 1);
				} // for i
			}
			cur.close();
		} catch (Exception exception) {
		} finally {
			db.close();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a grid (data not downloaded, or the record not read) there is nothing to save.
		if (keyCode == KeyEvent.KEYCODE_BACK && sg != null) {

			data = sg.getGridData();
			// Back saves only when the screen was opened with parentCode 20 or 93; for other
			// parents it just goes back.
			if (parentCode == 20 || parentCode == 93) 
			{
				if (EntryActivity.int_reportCode == 1) {
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[i].length; j++) {
							boolean bln_PP = false;
							if (EntryActivity.SCREEN == 1
									&& EntryActivity.int_reportCode == 1) {
								if (data[i][0].equals("X")
										&& data[i][1].equals("X")) {
									bln_PP = true;
								}
							} else {
								if (data[i].length > 2) {
									if (data[i][0].equals("X")
											&& data[i][1].equals("X")) {
										bln_PP = true;
									}
								}
							}
							if (bln_PP) {
								Utility.showTempAlert(this,
										"Select either PD/PR field");
								// Returning without calling super keeps the activity open so the
								// user can correct the grid.
								return false;
							}

							if (data[i][data[i].length - 1].equals("X"))
								;
						}
					}
					// Back rejects -2 and -3 but lets -1 through, so a marked row may be saved
					// with a blank RxLvl.
					int status = checkStatus();

					switch (status) {
					case -2:
						Utility.showTempAlert(this,
								"Please enter a valid RxLvl");
						break;
					case -3:
						Utility.showTempAlert(this,
								"RxLvl cannot be entered if PD/PR is blank");
						break;
					default:
						break;
					}
					if (status == -2 || status == -3)
						return false;

					savepp();
				}

				// For both parents, blank brands' promotion entries are pruned before the activity
				// closes.
				str_Select = createVector();
				deletePP();

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the first one after onCreate; an empty URL shows a
		// toast and calls Utility.destroy_app with 1.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this, 1);
		}
	}
	
}
