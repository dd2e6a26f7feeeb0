/*
 * Shows a tickable list of people read through Utility.getList("DWW"), lets the user tick rows
 * (and, on joint-working screens, type a name in the last row), and either stores the choice as
 * one transaction row or passes it to the next screen. onCreate reads the intent extras, may load
 * an existing row with getRecord, then builds the grid with setGrid or setGrid_comp_msg. ShowField
 * copies a saved row's flags back into data. Menu choices reach commandAction through
 * onOptionsItemSelected; it reads the grid back, checks it with check_grid_valid and writes it
 * with savepp. Much state is shared through static fields of EntryActivity, Dates, MainMenu and
 * Sync, and upload results are shown by showSyncMsg and processResponse.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Date;
import java.util.Vector;

public class WW extends Activity {

	/**
	 * commandAction and savepp replace data with Table.getGridData(), so they see the user's ticks
	 * and typed text rather than the values the grid was built from.
	 */
	ShowGrid Table;
	/**
	 * Each data row is {mark, name}. A row counts as ticked only when column 0 equals "X", which
	 * isGridBlank, calFinalFlag, getStringNow and savepp all test. data1 holds the sync report
	 * rows built by showSyncMsg.
	 */
	String[][] data, data1;

	ReadWriteData rw;

	/**
	 * parentCode picks the grid builder, the menu items, the ticker, which place fields savepp
	 * writes and the screen that "next" opens.
	 */
	int parentCode, rptCode;
	SharedPreferences sharedpreferences;

	/**
	 * cntrlNo selects the row getRecord loads. prevAct matters only in onKeyDown, where a non-null
	 * value turns on the extra back-key routing.
	 */
	String cntrlNo, prevAct;

	String[] str_verticalHeader, str_horizantalHeader, verticalHeader,
			horizantalHeader;

	/**
	 * Element i is stored under Element + i (for example "Element2" for i = 2) and code i under
	 * Vec + i, with the counts under "array_size" and "array_size1".
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Element = "Element";
	public static final String Vec = "Vec";

	/**
	 * blnEdit false sends savepp down the new-record branch, which fills every field from the
	 * current EntryActivity and Dates state. True makes savepp reuse str_Replica.
	 */
	boolean blnEdit;
	boolean saveFlag;
	String select_string;

	int[] int_constraints, arrayEditable, int_charLimit;
	int[][] int_arrayEditable;
	/**
	 * Holds the 24 stored values of a transaction row. getRecord fills index k from column k and
	 * ShowField from column k+1, so the same index names different columns depending on which
	 * method ran last.
	 */
	String[] str_Replica = null;

	/**
	 * Row-aligned with data: index i gives the display name and code of grid row i.
	 */
	String[] str_WWList = null;
	String[] str_WWListCode = null;
	/**
	 * RMS is the table name put into the SQL text and passed to Utility.manupulateRecord.
	 * getRecord overrides it for parentCode 25, 98 and 81.
	 */
	String RMS = "", TxnDate = "";
	/**
	 * RecordID is the _id of the loaded row; length is the grid row count.
	 */
	int RecordID = 0, length;

	String[][] List = null;
	String[][] List1 = null;
	/**
	 * "^"-joined names and codes of the ticked rows, built by savepp.
	 */
	String nameJw = "", codeJw = "";
	/**
	 * One '0' or '1' per grid row. ShowField reads it back from column 18.
	 */
	String FinalFlag = "";
	/**
	 * Selection string from getStringNow, taken right after loading; checkChange compares against
	 * it.
	 */
	String str_Global = "";

	boolean bln_Delete = true;
	String RMS1 = "";
	String Txn_parent = null;
	/**
	 * Text handed to Utility.setticker.
	 */
	String ticker = "";
	/**
	 * One entry per sync-report row; 2 marks rows whose status was not "Success".
	 */
	int[] int_verticalColor = null;

	boolean bln_BU_Terr = false;

	/**
	 * Reads the launch extras, saves the selection arrays to preferences, loads the edited row
	 * when Txn_parent is present and builds the grid. All of this is skipped when the intent has
	 * no extras, leaving no content view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installed before loading, so failures below go to ExceptionHandler. It becomes the
		// default for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentCode = extras.getInt("parentCode");
			Txn_parent = extras.getString("Txn_parent");
			rptCode = extras.getInt("rptCode");
			cntrlNo = extras.getString("cntrlNo");
			prevAct = extras.getString("prevAct");
			rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
			// TagDGL is only tested for null in onKeyDown, to decide whether to reopen
			// GridDisplay.
			TagDGL = rw.getAllData("DGL", "");
			RMS = Utility.getRMSName(EntryActivity.int_reportCode);
			String strSelectElementVec[] = extras
					.getStringArray("selectElementVec");
			String strSelectCodeVec[] = extras.getStringArray("selectCodeVec");
			// The arrays are copied into preferences so onKeyDown can rebuild them after the
			// extras are gone. If either array is missing, reading its length throws inside this
			// try. The exception is only printed and commit is not reached, so values stored by an
			// earlier launch remain.
			try {
				sharedpreferences = getSharedPreferences(MyPREFERENCES,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putInt("array_size", strSelectElementVec.length);
				editor.putInt("array_size1",
						strSelectCodeVec.length);
				for (int i = 0; i < strSelectElementVec.length; i++) {
					editor.putString(Element + i, strSelectElementVec[i]);
				}
				for (int i = 0; i < strSelectCodeVec.length; i++) {
					editor.putString(Vec + i, strSelectCodeVec[i]);
				}
				editor.commit();
			} catch (Exception ie) {
				System.out.print(ie);
			}
			// A non-null Txn_parent means an existing transaction, found by cntrlNo, is being
			// opened. getRecord must run before setGrid, because setGrid builds the ticker from
			// str_Replica.
			if (Txn_parent != null) {
				getRecord(cntrlNo);
				// The record to edit could not be read: there is nothing to show.
				if (str_Replica == null) {
					Utility.showTempAlertActivityFinish(this, "Problem!!!!");
					return;
				}
			}
			
			// 150 gets the plain selection list; every other code gets setGrid with its free-text
			// last row. The title is set after the builder, so it replaces the "Select Person(s)"
			// title that the builders set.
			if (parentCode == 150)
				setGrid_comp_msg(parentCode);
			else
				setGrid(parentCode);
			 if (parentCode == 150)
				setTitle("Compose Message");
			 else
			setTitle("Joint Working");
		}
	}

	/**
	 * Builds a two-column list (mark, name) for choosing message recipients. Vertical headers come
	 * from column 0 of a second getList call. No saved record is read and no ticker is set;
	 * commandAction("next") reads the ticked rows back.
	 */
	void setGrid_comp_msg(int parentCode) {
		RMS = Utility.getRMSName(EntryActivity.int_reportCode);
		List = rw.getAllData("DWW", "");
		List = Utility.getList("DWW", 0, 0, 1, 2, this);
		List1 = Utility.getList("DWW", 0, 0, 0, 1, this);
		// With no list data the activity ends with an alert and no grid is built.
		if (List != null) {
			length = List.length;
			str_verticalHeader = new String[length];
			str_WWList = new String[length];
			str_WWListCode = new String[length];
			data = new String[length][2];
			for (int i = 0; i < length; i++) {
				data[i][0] = "";
				data[i][1] = List[i][1];
				str_WWListCode[i] = List[i][0];
				str_WWList[i] = List[i][1];
				// List1 must have at least as many rows as List, since its row i gives the header
				// of grid row i.
				str_verticalHeader[i] = List1[i][0];
			}
			List = null;
			str_horizantalHeader = new String[3];
			str_horizantalHeader[0] = "Desg";
			str_horizantalHeader[1] = "Sel";
			str_horizantalHeader[2] = "Name";

			int_constraints = new int[2];
			int_constraints[0] = 32;
			int_constraints[1] = 4;

			// Only the first two entries are set; the rest stay 0 from array creation.
			arrayEditable = new int[length + 1];

			arrayEditable[0] = 0;
			arrayEditable[1] = 1;
			int_charLimit = new int[2];
			int_charLimit[0] = 6;
			int_charLimit[1] = 15;
			// A failure to build the grid is only printed, leaving the screen without content.
			try {
				Table = new ShowGrid(data, str_horizantalHeader,
						str_verticalHeader, int_charLimit, int_constraints,
						null, null, arrayEditable, 0, this);
				setContentView(Table.ShowTable());
			} catch (Exception e) {
				System.out.println("Error in WW Grid-->" + e.toString());
			}
			setTitle("Select Person(s)");
		} else {
			Utility.showTempAlertActivityFinish(this, "Please download data");
		}
	}

	/**
	 * Builds the selection grid for the joint-working screens; its last row is a free-text row for
	 * a name not in the list. It then loads any stored row for the current context through
	 * ShowField so earlier ticks reappear, shows the ticker and snapshots the selection in
	 * str_Global.
	 */
	void setGrid(int parentCode) {
		RMS = Utility.getRMSName(EntryActivity.int_reportCode);
		List = Utility.getList("DWW", 0, 1, 1, 2, this);
		List1 = Utility.getList("DWW", 0, 1, 0, 1, this);
		if (List != null) {
			length = List.length;
			str_verticalHeader = new String[length];
			str_WWList = new String[length];
			str_WWListCode = new String[length];
			data = new String[length][2];
			for (int i = 0; i < length; i++) {
				data[i][0] = "";
				data[i][1] = List[i][1];
				str_WWListCode[i] = List[i][0];
				str_WWList[i] = List[i][1];
				str_verticalHeader[i] = List1[i][0];
				// The last row gets no header. savepp and check_grid_valid treat a tick on it as
				// an unlisted name that must be typed.
				if (i == length - 1)
					str_verticalHeader[i] = "";
			}
			List = null;
			str_horizantalHeader = new String[3];
			str_horizantalHeader[0] = "Type";
			str_horizantalHeader[1] = "Select";
			str_horizantalHeader[2] = "Name";

			int_constraints = new int[2];
			int_constraints[0] = 32;
			int_constraints[1] = 4;

			// Per-row, per-column flags: column 0 of every row gets 0 and column 1 gets 1, except
			// the last row, whose column 1 is set to 0 below.
			int_arrayEditable = new int[length][2];

			for (int i = 0; i < length; i++) {
				int_arrayEditable[i][0] = 0;
				int_arrayEditable[i][1] = 1;
			}

			int_arrayEditable[length - 1][1] = 0;
			int_charLimit = new int[2];
			int_charLimit[0] = 6;
			int_charLimit[1] = 15;

			// Here str_Replica comes from getRecord, where index k is column k. ShowField, called
			// next, re-reads the row by RecordID and sets its own ticker, so this value survives
			// only when that read finds nothing.
			if (Txn_parent != null) {
				ticker = str_Replica[2].substring(0, 10) + "/"
						+ str_Replica[6] + "/" + str_Replica[8] + "/JW";
				blnEdit = false;
				ShowField(RecordID);
			} else {
				// A fresh array gives savepp's edit branch and ShowField a target even when no
				// stored row exists.
				str_Replica = new String[24];
				// With 25 or 98 the ticker is the first 10 characters of Dates.DCRDate, " / ",
				// then the current party; 81 uses the town instead. Other codes leave the ticker
				// empty.
				if (parentCode == 25) {
					ticker = Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty;
				} else if (parentCode == 98) {
					ticker = Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty;
				} else if (parentCode == 81) {
					ticker = Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currTown;
				}

				// For 81 the lookup uses the town only; otherwise the patch, party and party type
				// must match too. A nonzero result is taken as the _id of the stored row and is
				// shown.
				int num = 0;
				if (parentCode == 81)
					num = Utility.recExists(EntryActivity.int_reportCode,
							Dates.TxnDate,
							EntryActivity.st_str_currTownCode,
							EntryActivity.st_str_currTown,
							"",
							"", "", this);
				else
					num = Utility
							.recExists(EntryActivity.int_reportCode,
									Dates.TxnDate,
									EntryActivity.st_str_currPatchCode,
									EntryActivity.st_str_currPatch,
									EntryActivity.st_str_currPartyCode,
									EntryActivity.st_str_currParty,
									EntryActivity.st_str_partyType, this);
				if (num != 0) {
					RecordID = num;
					blnEdit = false;
					ShowField(RecordID);
				}
			}

			// The grid is created after ShowField so the ticks it copied into data are displayed.
			// Exceptions here are swallowed.
			try {
				Table = new ShowGrid(data, str_horizantalHeader,
						str_verticalHeader, int_charLimit, int_constraints,
						null, null, int_arrayEditable, 0, 0, this);
				setContentView(Table.ShowTable());
			} catch (Exception e) {
			}
			Utility.setticker(ticker, this);
			setTitle("Select Person(s)");
			// Taken after loading, so checkChange compares against what was on screen at the
			// start.
			str_Global = getStringNow();
		} else {
			Utility.showTempAlertActivityFinish(this, "Please download data");
		}
	}

	/**
	 * Maps parentCode to a report code and a transaction table, also setting the shared
	 * EntryActivity.int_reportCode, then reads the row whose TXNCOL1 equals cntrlNo. Only the
	 * first matching row is used: RecordID comes from column 0 and str_Replica from columns 0 to
	 * 23. When nothing matches, str_Replica stays null and onCreate ends the activity.
	 */
	private void getRecord(String cntrlNo) {
		if (parentCode == 25) {
			EntryActivity.int_reportCode = 2;
			RMS = "TXN002";
		} else if (parentCode == 98) {
			EntryActivity.int_reportCode = 7;
			RMS = "TXN009";
		} else if (parentCode == 81) {
			EntryActivity.int_reportCode = 22;
			RMS = "TXN045";
		}
		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		try {
			// The report code is concatenated into the SQL, while cntrlNo is bound as a query
			// argument.
			String filterQuery = "SELECT * FROM " + RMS + " WHERE TXNCOL0 = "
					+ EntryActivity.int_reportCode + " AND TXNCOL1 = ?";

			Cursor cur = null;

			try {
				// A query error leaves cur null, which counts as zero rows.
				cur = db.rawQuery(filterQuery, new String[] { cntrlNo });
			} catch (Exception e) {
			}

			int noOfRows = 0;
			if (cur != null)
				noOfRows = cur.getCount();

			if (noOfRows > 0) {
				while (cur.moveToNext()) {
					RecordID = Integer.parseInt(cur.getString(0));
					str_Replica = new String[24];
					for (int i = 0; i < str_Replica.length; i++) {
						str_Replica[i] = cur.getString(i);
					}
					break;
				}
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
		} finally {
			// The database is closed on every path, including exceptions.
			db.close();
		}
	}

	/**
	 * Loads the row with _id = ID from RMS and copies its stored tick pattern into data, restoring
	 * the typed unlisted name on the last row. data must already exist with at least as many rows
	 * as the flag string has characters; setGrid builds it first. It also sets TxnDate, ticker and
	 * str_Global.
	 */
	public void ShowField(int ID) {
		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		try {
			String filterQuery = "SELECT * FROM " + RMS + " WHERE _id = " + ID
					+ " ORDER BY TXNCOL1";

			Cursor cur = null;

			try {
				cur = db.rawQuery(filterQuery, new String[0]);
			} catch (Exception e) {
			}

			int noOfRows = 0;
			if (cur != null)
				noOfRows = cur.getCount();

			if (noOfRows > 0) {
				cur.moveToFirst();
				// Index k here is column k+1, so str_Replica[8], used for the ticker, is column 9,
				// not column 8 as after getRecord.
				str_Replica = new String[24];
				for (int i = 0; i < str_Replica.length; i++) {
					str_Replica[i] = cur.getString(i + 1);// column 0 is skipped
				}
				// Column 3 gives the date for the ticker, column 17 the "^"-joined names and
				// column 18 the flag string.
				TxnDate = cur.getString(3);
				String[] s2_nameJw = Utility.split(cur.getString(17), "^");
				String s1_FinalFlag = cur.getString(18);

				if (str_Replica[9].equals("0")) {
					ticker = TxnDate.substring(0, 10) + "/" + str_Replica[8];
				} else {
					ticker = TxnDate.substring(0, 10) + "/" + str_Replica[8];
				}

				// Example: flags "101" with three rows tick rows 0 and 2. Row 2 is the last row,
				// so its text becomes the last name piece; names "A^B" give "B".
				int len = s2_nameJw.length;
				int len1 = s1_FinalFlag.length();
				// A flag string longer than data makes this loop throw. The catch skips the rest,
				// including the str_Global refresh.
				try {
					for (int i = 0; i < len1; i++) {
						if (s1_FinalFlag.charAt(i) == '1') {
							data[i][0] = "X";
							if (i == len1 - 1) {
								data[i][1] = s2_nameJw[len - 1];
							}
						} else
							data[i][0] = "";
					}
					str_Global = getStringNow();
				} catch (Exception e) {
				}
				cur.close();
			}
		} catch (Exception e) {
			System.out.println("Error in ShowField()--->" + e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * Returns true when no row is marked "X"; an empty grid also gives true.
	 */
	private boolean isGridBlank() {
		boolean bool = true;
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals("X")) {
				bool = false;
				break;
			}
		}
		return bool;
	}

	/**
	 * Builds one character per row, "1" for marked and "0" otherwise. The i == 0 case restarts
	 * FinalFlag, so earlier calls do not pile up. Example: three rows with rows 0 and 2 marked
	 * give "101". An empty grid leaves the previous FinalFlag unchanged.
	 */
	public String calFinalFlag() {
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals("X")) {
				if (i == 0)
					FinalFlag = "1";
				else
					FinalFlag = FinalFlag + "1";
			} else {
				if (i == 0)
					FinalFlag = "0";
				else
					FinalFlag = FinalFlag + "0";
			}
		}
		return FinalFlag;
	}

	/**
	 * Returns true when the current selection string, trimmed, differs from the trimmed snapshot
	 * in str_Global.
	 */
	private boolean checkChange() {
		String str_Temp = getStringNow();
		if (str_Global.trim().equals(str_Temp.trim())) {
			return false;
		} else
			return true;
	}

	/**
	 * Joins the codes of marked rows with "^", using the typed text instead of a code for the last
	 * row. Example: rows 0 and 2 marked, code "C0" and last-row text "ABC", give "C0^ABC". If only
	 * row 1 is marked the result is "^C1", because only row 0 starts the string without a
	 * separator.
	 */
	public String getStringNow() {
		String str_Temp = "";
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals("X")) {
				if (i == data.length - 1) {
					str_Temp += ("^" + data[i][data[i].length - 1]);
				} else {
					if (i == 0)
						str_Temp = str_WWListCode[i];
					else
						str_Temp += ("^" + str_WWListCode[i]);
				}
			}
		}
		return str_Temp;
	}

	/**
	 * Handles a lowercased menu title. The grid data is reread first, so every branch sees the
	 * user's current ticks and typed text.
	 */
	public void commandAction(String menuName) {
		data = null;
		data = Table.getGridData();
		if (menuName.equals("sync")) {
			// check_grid_valid shows its own alert on failure, so nothing else happens here.
			if (check_grid_valid() == false)
				;
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure you want to synchronize...")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// The selection is saved before MainMenu is brought back
										// with isSync true and parentIndex 1. CLEAR_TOP removes
										// the activities stacked above MainMenu.
										savepp();
										MainMenu.isSync = true;
										Intent mmIntent = new Intent(
												WW.this, MainMenu.class);
										mmIntent.putExtra("parentIndex", 1);
										mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mmIntent);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (menuName.equals("next")) {

			// For 150 nothing is saved; each marked row adds "^name^code$". Example: names N1 and
			// N2 with codes C1 and C2, both marked, give "^N1^C1$^N2^C2$", passed to Remarks with
			// parentCode 999. The loop bound, str_verticalHeader.length, equals the row count.
			if (parentCode == 150) {
				select_string = "";
				int send_to_user_count = 0;
				int i = 0;
				for (i = 0; i < str_verticalHeader.length; i++) {
					if (data[i][0].trim().equals("")) {
					} else {
						select_string += ("^" + str_WWList[i] + "^" + str_WWListCode[i])+"$";
							send_to_user_count++;	
					}
				}
				if (send_to_user_count == 0) {
					Utility.showTempAlert(this, "Please select User");
					return;
				}
				System.out.println("send to   :  "+select_string);
			Intent intWW = new Intent(this, Remarks.class);
			intWW.putExtra("parentCode", 999);
			intWW.putExtra("send_string", select_string);
			startActivity(intWW);

			} else if (parentCode == 25) {
				if (check_grid_valid() == false);
				else {
					savepp();
					// After saving, the shared report code becomes 17 before IssueEntry starts.
					EntryActivity.int_reportCode = 17;
					Intent intWW = new Intent(this, IssueEntry.class);
					intWW.putExtra("parentCode", 23);
					intWW.putExtra("parentClass", "wwParent");
					intWW.putExtra("rptCode", 17);
					startActivity(intWW);
				}
			} else {
				if (check_grid_valid() == false)
					;
				else {
					savepp();
					// Copies the current patch and its code into the RxAudit fields before opening
					// PartyList with parentCode 99.
					EntryActivity.st_str_RxAuditPatch = EntryActivity.st_str_currPatch;
					EntryActivity.st_str_RxAuditPatchCode = EntryActivity.st_str_currPatchCode;
					Intent intent = new Intent(WW.this, PartyList.class);
					intent.putExtra("parentCode", 99);
					intent.putExtra("wwparent", "wwparent");
					intent.putExtra("parentClass", "wwParent");
					startActivity(intent);
				}
			}
		} else if (menuName.equals("delete")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to delete ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									bln_Delete = false;
									// no delete is performed, so the result stays empty
									String result = "";
									if (result.equals("SUCCESS"))
										Utility.showTempAlert(WW.this,
												"Deleted");
									else
										Utility.showTempAlert(WW.this,
												"Error in deleting");
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (menuName.equals("ok")) {
			// "ok" clears isSync and returns to MainMenu without saving.
			MainMenu.isSync = false;
			Intent mmIntent = new Intent(WW.this, MainMenu.class);
			mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mmIntent);
		} else if (menuName.equals("delete all")) {
			// Calls ReadWriteData.deleteTable(2), then returns to MainMenu.
			MainMenu.isSync = false;
			new ReadWriteData(this, EntryActivity.dbName, null, 1)
					.deleteTable(2);
			Intent mmIntent = new Intent(WW.this, MainMenu.class);
			mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mmIntent);
		}
	}

	/**
	 * Validates the unlisted-name row, joins the ticked names and codes, fills a 24-field record
	 * and passes it to Utility.manupulateRecord with mode 0, 1 or 2. The mode depends on whether a
	 * matching row exists and whether anything is ticked. On success it records the report code
	 * and control number in EntryActivity's vectors. A validation failure returns early with an
	 * alert and saveFlag true, writing nothing.
	 */
	protected void savepp() {
		Utility utility = new Utility();
		// The location string is split on "@". Its first two parts go to Data[22] and Data[23], so
		// it must yield at least two parts.
		String[] strLoc = Utility.split(utility.getCurrentLoc(this), "@");
		System.out.println("MpowerA.st_str_partyType    :   "+EntryActivity.st_str_partyType);
		nameJw = "";
		codeJw = "";
		data = null;
		data = Table.getGridData();
		// Repeats the checks of check_grid_valid on the freshly read grid. Names and codes start
		// without "^" only when row 0 is marked; rows 1 and 3 marked give "^N1^N3".
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals("X")) {
				if (i == data.length - 1) {
					if (data[i][1].trim().equals("")) {
						Utility.showTempAlert(this,
								"Unlisted name should be entered...");
						saveFlag = true;
						return;
					} else {
						if (Utility.isSpecial(data[i][1])) {
							Utility.showTempAlert(this,
									"Special char not allowed");
							saveFlag = true;
							return;
						} else {
							if (data[i][1].startsWith(" ")) {
								Utility.showTempAlert(this,
										"Space not allowed");
								saveFlag = true;
								return;
							}

							else {
								nameJw = (nameJw + ("^" + data[i][1]));
								codeJw = (codeJw + ("^" + str_WWListCode[i]));
								saveFlag = false;
							}
						}
					}
				}

				else {
					if (i == 0) {
						nameJw = str_WWList[i];
						codeJw = str_WWListCode[i];
					} else {
						nameJw = (nameJw + ("^" + str_WWList[i]));
						codeJw = (codeJw + ("^" + str_WWListCode[i]));
					}
				}
			}
		}
		saveFlag = false;
		FinalFlag = calFinalFlag();
		boolean blnBlankFlag = false;
		if (blnBlankFlag) {
			Utility.showTempAlert(this, "Blank entry not allowed");
		} else {
			// Fields of the stored record: 0 report code, 1 control number, 2 transaction date, 3
			// and 4 Utility.getDateString(), 15 to 17 codes, names and flags, 22 and 23 location.
			String[] Data = new String[24];
			Data[0] = EntryActivity.int_reportCode + "";
			Data[22] = strLoc[0];
			Data[23] = strLoc[1];
			String msg = "";
			int RecID;
			if (!blnEdit) {
				// A new record takes its control number from Utility.retriveControlNo; after a
				// successful save, updateControlNo is called with the same value.
				Data[1] = Utility.retriveControlNo(Data[0], this);
				Data[2] = Dates.TxnDate;
				Data[3] = Utility.getDateString();
				// Town-based entries (81) leave the party fields empty or "0". Otherwise party
				// type "0" stores the reason and specialty, and other types store the party code
				// and sequence.
				if (parentCode == 81) {
					Data[5] = EntryActivity.st_str_currTownCode;
					Data[6] = EntryActivity.st_str_currTown;
					Data[7] = "";
					Data[18] = "";
					Data[19] = "0";
					Data[20] = "0";
					Data[21] = "0";
				} else {
					Data[5] = EntryActivity.st_str_currPatchCode;
					Data[6] = EntryActivity.st_str_currPatch;
					if (EntryActivity.st_str_partyType.equals("0")) {
						Data[7] = "0";
						Data[18] = EntryActivity.st_str_reason;
						Data[19] = "0";
						Data[20] = EntryActivity.st_str_reason;
						Data[21] = EntryActivity.st_str_spcltyCode;
					} else {
						Data[7] = EntryActivity.st_str_currPartyCode;
						Data[18] = "";
						Data[19] = EntryActivity.st_str_currPartySeq;
						Data[20] = "0";
						Data[21] = "0";
					}
				}

				if (parentCode == 81) {
					Data[8] = "";
					Data[9] = "";
				} else {
					Data[8] = EntryActivity.st_str_currParty;
					Data[9] = EntryActivity.st_str_partyType;
				}
				Data[10] = Dates.str_TimeSpend;
				if (parentCode == 81) {
					Data[11] = Dates.str_HalfDay;
					Data[12] = Dates.str_NCATypeCode;
					Data[13] = EntryActivity.st_str_currTownCode;
				} else {
					Data[11] = EntryActivity.st_str_time;
					Data[12] = Dates.str_ActivityType;
					Data[13] = PatchList.getTownCode(
							EntryActivity.st_str_currPatchCode, 0, this);
				}
				Data[14] = EntryActivity.st_str_currTown;
			} else {
				// Data now refers to str_Replica itself, so the edits below write into that array.
				// Only the town fields are refreshed, and only for 81.
				Data = str_Replica;
				if (parentCode == 81) {
					Data[5] = EntryActivity.st_str_currTownCode;
					Data[6] = EntryActivity.st_str_currTown;
					Data[11] = Dates.str_HalfDay;
					Data[12] = Dates.str_NCATypeCode;
					Data[13] = EntryActivity.st_str_currTownCode;
				}
			}
			// Set on both branches: modification time, codes, names and flags.
			Data[4] = Utility.getDateString();
			Data[15] = codeJw;
			Data[16] = nameJw;
			Data[17] = FinalFlag;
			msg = "";
			// For a new entry with ticks, recExists picks mode 0 when no row exists and mode 1
			// with the found id. With no ticks, an existing row is passed with mode 2 and the sync
			// flags are updated; if no row exists nothing is written. For 81 the lookup uses the
			// first 10 characters of Dates.TxnDate and no place fields.
			if (!blnEdit) {
				if (!isGridBlank()) {
					if (parentCode == 81)
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate.substring(0, 10),
								"", "", "", "", "",
								this);
					else
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_currPatch,
								EntryActivity.st_str_currPartyCode,
								EntryActivity.st_str_currParty,
								EntryActivity.st_str_partyType, this);

					if (RecID == 0)
						msg = Utility.manupulateRecord(RecID, Data, 0, RMS,
								this);
					else
						msg = Utility.manupulateRecord(RecID, Data, 1, RMS,
								this);
				} else {
					if (parentCode == 81)
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate.substring(0, 10),
								"", "", "",
								"", "",
								this);
					else
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_currPatch,
								EntryActivity.st_str_currPartyCode,
								EntryActivity.st_str_currParty,
								EntryActivity.st_str_partyType, this);

					if (RecID != 0) {
						msg = Utility.manupulateRecord(RecID, Data, 2, RMS,
								this);
						Utility.updateSyncFlagRMS(this);
					}
				}
			} else {
				if (!isGridBlank()) {
					msg = Utility.manupulateRecord(RecordID, Data, 1, RMS, this);
				} else {
					if (parentCode == 81)
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate.substring(0, 10),
								"", "", "", "","",
								this);
					else
						RecID = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_currPatch,
								EntryActivity.st_str_currPartyCode,
								EntryActivity.st_str_currParty,
								EntryActivity.st_str_partyType, this);

					if (RecID != 0) {
						msg = Utility.manupulateRecord(RecID, Data, 2, RMS,
								this);
						Utility.updateSyncFlagRMS(this);
					}
				}
			}

			// msg stays "" when nothing was written, so this follow-up runs only after
			// manupulateRecord returned "SUCCESS".
			if (msg.equals("SUCCESS")) {
				if ((EntryActivity.st_str_partyType).equals("0")) {
					// For party type "0", the unlisted party is also saved to the master list when
					// AddParty.AddtoMaster is "Y".
					if (AddParty.AddtoMaster.equals("Y")) {
						AddParty.saveUnListedParty(this);
					}
				}
				EntryActivity.vecRptCode
						.addElement(EntryActivity.int_reportCode + "");
				EntryActivity.vecCntrlNo.addElement(Utility.retriveControlNo(
						EntryActivity.int_reportCode + "", this));
				if (Txn_parent != null)
					Utility.showTempAlert(this, "Record saved");
				// For new records, a TXNSYNFLG row is written with the report code, the control
				// number and "0". Then updateControlNo is called with the control number stored in
				// Data[1].
				if (!blnEdit) {
					String data[] = new String[3];
					data[0] = EntryActivity.int_reportCode + "";
					data[1] = Utility.retriveControlNo(
							EntryActivity.int_reportCode + "", this);
					EntryActivity.rptVec.addElement(data[0]);
					EntryActivity.contVec.addElement(data[1]);
					data[2] = "0";
					RMS1 = "TXNSYNFLG";
					Utility.manupulateRecord(RecordID, data, 0, RMS1,
							this);
					Utility.updateControlNo(this, Data[1],
							Data[0] + "", false);
				}
			}
		}
	}

	/**
	 * Checks only the last row. When it is ticked, its text must be non-blank, must not contain
	 * characters rejected by Utility.isSpecial and must not start with a space. Each failure shows
	 * an alert, sets saveFlag and returns false; otherwise saveFlag is cleared and true is
	 * returned.
	 */
	private boolean check_grid_valid() {
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals("X")) {
				if (i == data.length - 1) {
					if (data[i][1].trim().equals("")) {
						Utility.showTempAlert(this,
								"Unlisted name should be entered...");
						saveFlag = true;
						return false;
					} else {
						if (Utility.isSpecial(data[i][1])) {
							Utility.showTempAlert(this,
									"Special char not allowed");
							saveFlag = true;
							return false;
						} else {
							if (data[i][1].startsWith(" ")) {
								Utility.showTempAlert(this,
										"Space not allowed");
								saveFlag = true;
								return false;
							}

						}
					}
				}
			}
		}

		saveFlag = false;

		return true;
	}

	/**
	 * Rebuilds the menu each time it opens. While MainMenu.isSync is set, only "Delete All"
	 * appears. Otherwise 150 gets "Next". Among other codes, 98 and 25 add "Next", and every code
	 * except 25 adds "Sync", so 98 shows both, 25 only "Next" and 81 only "Sync".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (MainMenu.isSync) {
			menu.add("Delete All");
		} else {

			if (parentCode == 150) {
				menu.add("Next");
			} else {
				if (parentCode == 98) {
					menu.add("Next");
				}
				if (parentCode == 25) {
					menu.add("Next");
				} else {
					menu.add("Sync");
				}

				// Outside 150 it also reloads the stored row each time the menu opens, rewriting
				// the marks in data and str_Global from that row.
				if (Txn_parent != null) {
					blnEdit = false;
					ShowField(RecordID);
				} else {
					str_Replica = new String[24];
					if ((EntryActivity.st_str_partyType).equals("0")) {
					}

					int num = 0;
					if (parentCode == 81)
						num = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currTownCode,
								EntryActivity.st_str_currTown, "",
								"", "", this);
					else
						num = Utility
								.recExists(EntryActivity.int_reportCode,
										Dates.TxnDate,
										EntryActivity.st_str_currPatchCode,
										EntryActivity.st_str_currPatch,
										EntryActivity.st_str_currPartyCode,
										EntryActivity.st_str_currParty,
										EntryActivity.st_str_partyType, this);

					if (num != 0) {
						RecordID = num;
						blnEdit = false;
						ShowField(RecordID);
					}
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		commandAction(item.getTitle().toString().toLowerCase());
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Parses an upload response of "$"-separated records with "^"-separated fields. It shows a
	 * success dialog when all records succeeded, or otherwise a report grid of all records. Each
	 * row's S or F status is appended to Sync.syncStatusVec.
	 */
	void showSyncMsg(String str_Response) {
		MainMenu.isSync = true;
		int failure_count = 0;

		new Sync(this);
		new ReadWriteData(this, EntryActivity.dbName, null, 1);
		String[] str_Arr;
		String[][] str_ArrData;
		int int_Hlen = 0;
		int i, j;
		Sync.syncStatusVec.removeAllElements();
		str_Arr = Utility.split(str_Response, "$");
		int int_len = str_Arr.length;
		// Each row has room for five fields; a record with more would overflow it.
		str_ArrData = new String[int_len][5];
		int k;
		for (i = 0; i < int_len; i++) {
			String str = str_Arr[i];
			String[] parts = Utility.split(str, "^");
			// int_Hlen ends as the field count of the last record and sizes every report row.
			int_Hlen = parts.length;
			for (k = 0; k < parts.length; k++) {
				str_ArrData[i][k] = parts[k];
			}
		}

		int int_Vlen = str_ArrData.length;

		int int_Size = 0;
		// v collects field 2, the status text, which is also used as the reason column.
		Vector v = new Vector();
		for (i = 0; i < int_Vlen; i++) {
			v.addElement(str_ArrData[i][2]);
		}
		int_Size = v.size();

		if (int_Size != 0) {
			data1 = new String[int_Size][int_Hlen - 1];
			verticalHeader = new String[int_Size];
			horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[int_Size];

			int[] int_constraints = new int[int_Hlen - 1];
			int[] int_arrayEditable = new int[int_Hlen - 1];

			for (i = 0; i < int_Hlen - 1; i++) {
				int_constraints[i] = 4;
				int_arrayEditable[i] = 1;
			}
			k = 0;
			// Fields are visited in order 0 to 4, and k advances only at field 4, so fields 0 to 3
			// of a record fill row k before it moves on. A record with fewer than five fields
			// leaves k in place, and the next record writes into the same row.
			for (i = 0; i < int_Vlen; i++) {
				for (j = 0; j < int_Hlen; j++) {
					// Example: record "7^x^Fail^V^ABCDEFG" gives row {"V", "C-Jw", "F", "Fail"},
					// header "ABCDE", colour 2 and one failure. Field 4 must have at least five
					// characters.
					if (j == 4) {
						verticalHeader[k] = str_ArrData[i][j].substring(0, 5);
						k++;
					}
					if (j == 3) {
						data1[k][j - 3] = str_ArrData[i][j];
					}
					if (j == 2) {
						
						if(!str_ArrData[i][2].equals("Success"))
						{
							int_verticalColor[k] = 2;

						}
						bln_BU_Terr = true;
						if (str_ArrData[i][2].equals("Success"))
							data1[k][j] = "S";
						else {
							data1[k][j] = "F";
							failure_count++;
						}
						// The reason is read from v at row k, which is the status text itself: "0"
						// becomes "Internal Error" and a blank becomes "Server error".
						if (v.elementAt(k).toString().equals("0"))
							data1[k][j + 1] = "Internal Error";
						else if (v.elementAt(k).toString().trim().equals(""))
							data1[k][j + 1] = "Server error";
						else
							data1[k][j + 1] = v.elementAt(k).toString();
						Sync.syncStatusVec.addElement(data1[k][j]);
					}

					// Field 0 is a numeric transaction code mapped to a short label in column 1.
					// Codes not listed leave that cell null.
					if (j == 0) {
						switch (Integer.parseInt(str_ArrData[i][j].trim())) {
						case 1:
							data1[k][j + 1] = "D-Act";								
							break;
						case 2:
							data1[k][j + 1] = "D-Jw";
							break;
						case 3:
							data1[k][j + 1] = "D-Gpi";
							break;
						case 4:
							data1[k][j + 1] = "D-Rem";
							break;
						case 5:

							data1[k][j + 1] = "C-Pob";
							break;
						case 6:
							data1[k][j + 1] = "RCPA-Ent";
							break;
						case 7:
							data1[k][j + 1] = "C-Jw";
							break;
						case 8:
							data1[k][j + 1] = "C-Rem";
							break;
						case 15:
							data1[k][j + 1] = "C-Gpi";
							break;
						case 11:
							data1[k][j + 1] = "NCA-Rem";
							break;
						case 12:
							data1[k][j + 1] = "Lev";
							break;
						case 17:
							data1[k][j + 1] = "D-AIsu";
							break;
						case 22:
							data1[k][j + 1] = "NCA-Jw";
							break;
						case 90:
							data1[k][j + 1] = "Add-Dr";
							break;
						case 93:
							data1[k][j + 1] = "Add-Cm";
							break;
						case 95:
							data1[k][j + 1] = "D-CIsu";
							break;
						case 104:
							data1[k][j + 1] = "G-Tag";
							break;

						}
					}
				}

			}

			// With no failures only a dialog is shown, and its OK clears isSync.
			if (failure_count == 0) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										MainMenu.isSync = false;
									}
								});
				alertbox.create();
				alertbox.show();
			} else {

					// Headers are "label" or "width^label" pieces. "10^Customer" gives header
					// "Customer" and width 10, so the four later columns get widths 10, 6, 4 and
					// 20, and "Date" stays as the first header.
					String str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";
					horizantalHeader = Utility.split(str_Temp, ",");
					int[] size = new int[horizantalHeader.length - 1];
					for (i = 0; i < horizantalHeader.length - 1; i++) {
						str_Temp = horizantalHeader[i + 1];
						String[] Header = Utility.split(str_Temp, "^");
						horizantalHeader[i + 1] = Header[1];
						size[i] = Integer.parseInt(Header[0]);
					}
					try {
						Table = new ShowGrid(data1, horizantalHeader, verticalHeader,size, int_constraints,int_verticalColor, null, int_arrayEditable,0, this);
						setContentView(Table.ShowTable());
					} catch (Exception e) {
					}
				setTitle("Sync Report");
				Utility.setticker("Sync Details", this);
			}
		}
		else	{
			MainMenu.isSync = false;
			Utility.showTempAlert(this, "Sync Successful");
		}
	}

	/**
	 * Handles a plain request's reply by its form, tested in this order: "Not Found"; an "E"
	 * prefix; "fail^text"; "PE^text", whose OK opens Configure with indexType 704; "false^text",
	 * whose OK closes the app; empty; "BU" or "TE"; "RC"; and finally a bracketed reply. The
	 * bracketed reply has its first and last characters stripped, so "[]" becomes "" and shows "No
	 * data".
	 */
	public void processResponse(String res, int Index) {
		
			String strMsg1 = "";
			if (res.trim().equals("Not Found")) {
				Utility.showTempAlert(this, "No records");
			} else if (res.startsWith("E")) {
				Utility.errMessage(this, res);
			} else if (res.startsWith("fail")) {
				// Text after the first "^": "No data" gets its own dialog, and anything else goes
				// to Utility.errMessage.
				strMsg1 = res.substring(res.indexOf("^") + 1, res.length());
				if (strMsg1.equals("No data")) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setMessage("No data").setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertbox.create();
					alertbox.show();
				} else {
					Utility.errMessage(this, strMsg1);
				}
			} else if (res.startsWith("PE")) {
				String[] strPass = Utility.split(res, "^");
				AlertDialog.Builder bulider = new AlertDialog.Builder(this);
				bulider.setMessage(strPass[1])
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										Intent intConfCpw = new Intent(
												WW.this, Configure.class);
										intConfCpw.putExtra("indexType", 704);
										intConfCpw.setFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intConfCpw);
									}
								});
				bulider.create();
				bulider.show();
			} else if (res.startsWith("false")) {
				String[] strMsg11 = Utility.split(res, "^");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage(strMsg11[1]).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Utility.destroy_app(WW.this, 1);
							}
						});
				alertbox.create();
				alertbox.show();
			} else if (res.equals("")) {
				Utility.showTempAlert(this, "No records");
			} else {
				if (res.equals("BU") || res.equals("TE")) {
					Utility.showTempAlert(this,
							"Territory/BU Changed,Perform Sync...");
				} else if(res.equals("RC"))
				{	
					Utility.showTempAlert(this,
							"Role Changed:Plz contact Adminstrator");
				}	
				else {
					String s = res.substring(1, res.length() - 1);
					if (s.trim().equals("")) {
						Utility.showTempAlert(this, "No data");
					}
				}
			
		
		}
	}

	/**
	 * Rebuilt from preferences in onKeyDown and passed to GridDisplay.
	 */
	String[] strSelectElementVec_copy = null;
	String[] strSelectCodeVec_copy=null;

	/**
	 * Back-key handling. During a sync the key is swallowed. For report codes 2 and 7 the
	 * selection is validated and saved first, an invalid grid keeps the screen open, and the code
	 * moves to 3 or 15. With prevAct set, chemistFlag switches the code to 5 and, if TagDGL is
	 * null, reopens GridDisplay with the arrays saved in onCreate; otherwise the code becomes 1.
	 * The normal back handling in super runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MainMenu.isSync) {
				return false;
			} else {
				// Codes 25 and 6 skip saving but still go through the prevAct step.
				if (EntryActivity.int_reportCode == 7 || EntryActivity.int_reportCode == 2 || EntryActivity.int_reportCode == 25 || EntryActivity.int_reportCode == 6) {
					if (EntryActivity.int_reportCode == 2) {
						if (check_grid_valid() == false) {
							return false;
						} else {
							savepp();
							EntryActivity.int_reportCode = 3;
						}
					} else if (EntryActivity.int_reportCode == 7) {
						if (check_grid_valid() == false)
							return false;
						else {
							savepp();
							EntryActivity.int_reportCode = 15;
						}
					}
					if (prevAct != null) {
						if (EntryActivity.chemistFlag) {
							EntryActivity.int_reportCode = 5;
							try {

								if (TagDGL == null) {
									sharedpreferences = getSharedPreferences(
											MyPREFERENCES,
											Context.MODE_PRIVATE);
									int size = sharedpreferences.getInt(
											"array_size", 0);
									int size1 = sharedpreferences.getInt(
											"array_size1",
											0);
									// Counts default to 0, giving empty arrays; missing keys
									// become null entries.
									strSelectElementVec_copy = new String[size];
									strSelectCodeVec_copy = new String[size1];
									for (int i = 0; i < size; i++) {
										strSelectElementVec_copy[i] = sharedpreferences
												.getString(
														Element + i,
														null);
									}
									for (int i = 0; i < size1; i++) {
										strSelectCodeVec_copy[i] = sharedpreferences
												.getString(
														Vec + i,
														null);
									}
									Intent mmIntent = new Intent(this,
											GridDisplay.class);
									mmIntent.putExtra("selectElementVec",
											strSelectElementVec_copy);
									mmIntent.putExtra("parentClass",
											"selectbrand");
									mmIntent.putExtra("selectCodeVec",
											strSelectCodeVec_copy);
									mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mmIntent);
								}
							} catch (Exception ie) {
								System.out.print(ie);
							}
						} else
							EntryActivity.int_reportCode = 1;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(WW.this, 1);
		}
	}

	/**
	 * Runs a request off the UI thread behind a non-cancelable spinner. index 0 sends strReq[0]
	 * and hands the reply to processResponse. Any other index runs the upload sequence and then
	 * shows the sync report or returns to MainMenu.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {

		private Context context;
		/**
		 * Created together with the task object, so doInBackground and onPostExecute share this
		 * instance and its str_Global.
		 */
		Sync sync = new Sync(WW.this);
		private int indexType;
		private ProgressDialog dialog;
		int index;

		public StartSync(Context context, int indexType, int index) {
			this.context = context;
			this.indexType = indexType;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(this.context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String returnVal) {
			try {
				// Dismiss errors are only printed, so the reply is still handled.
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (index == 0) {
				processResponse(returnVal, indexType);
			} else {
				// isSync is cleared for every reply except "SUCCESS".
				if (!returnVal.equals("SUCCESS")) {
					MainMenu.isSync = false;
				}
				if (returnVal.equals("SUCCESS")) {
					// An empty or "FAIL" str_Global means there is no per-record report: data are
					// downloaded with "update" and MainMenu is reopened. Otherwise the report is
					// shown, after a download when sync.dwcheck accepts the string.
					if (sync.str_Global.length() == 0
							|| sync.str_Global.equals("FAIL")) {
						sync.downloadData("update");
						MainMenu.isSync = false;
						Intent mmIntent = new Intent(WW.this, MainMenu.class);
						mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mmIntent);
					} else {
						if (sync.dwcheck(sync.str_Global)) {

							sync.downloadData("update");
							showSyncMsg(sync.str_Global);
						} else
							showSyncMsg(sync.str_Global);
					}
				} else if (returnVal.trim().equals("E700")) {

				} else if (returnVal.startsWith("E")) {
					Utility.errMessage(WW.this, returnVal);
				} else if (returnVal.startsWith("PE")) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							WW.this);
					alertbox.setMessage(
							"Password has expired. Please change password.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.cancel();
											Intent intSettings = new Intent(
													WW.this,
													Configure.class);
											intSettings.putExtra("indexType",
													704);
											startActivity(intSettings);
										}
									});
					alertbox.create();
					alertbox.show();
				} else if (returnVal.startsWith("false")) {
					final String strMsg = returnVal.substring(returnVal
							.indexOf("^") + 1, returnVal.length());
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							WW.this);
					alertbox.setMessage(strMsg).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									Utility.destroy_app(WW.this, 1);
								}
							});
					alertbox.create();
					alertbox.show();
				} else if (returnVal.startsWith("fail")) {
					final String strMsg1 = returnVal.substring(returnVal
							.indexOf("^") + 1, returnVal.length());
					if (strMsg1.equals("No data")) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								WW.this);
						alertbox.setMessage("No data").setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						alertbox.create();
						alertbox.show();
					} else {
						Utility.errMessage(WW.this, strMsg1);
					}
				} else if (returnVal.equals("BU") || returnVal.equals("TE")
						|| returnVal.equals("VC") || returnVal.equals("RC")) {

				} else {
					// Any reply not matched above still shows the report built from
					// sync.str_Global.
					showSyncMsg(sync.str_Global);
				}
			}
		}

		@Override
		protected String doInBackground(String... strReq) {
			String strResponse;

			// doCVRCheck(1) must answer "true", in any letter case, before anything is sent.
			// Otherwise its reply becomes the result and onPostExecute handles it like a server
			// reply.
			String strCvr = sync.doCVRCheck(1);
			if (strCvr.toLowerCase().equals("true")) {
				if (index == 0) {
					strResponse = Sync.requestHandler(strReq[0]);
				} else {
					Date d = new Date();

					// Upload path: a LOG request carrying the user code, client id, date and the
					// device time string goes first. A SOG request follows only if LOG returned
					// "SUCCESS", and errors from it are ignored. The reply of uploadOperation is
					// the result, and doCVRCheck(0) is called after it.
					String str_Data = new StringBuffer().append("[")
							.append(EntryActivity.st_str_UserCode)
							.append("^")
							.append(EntryActivity.st_str_ClientID)
							.append("{%LOG^$")
							.append(Utility.getDateString()).append("^")
							.append("RBXYANDROID").append("^")
							.append(d.toString()).append("$").append("%]")
							.toString();
					if (Sync.requestHandler(str_Data).equals("SUCCESS")) {
						String str_Data2 = "[" + EntryActivity.st_str_UserCode
								+ "^" + EntryActivity.st_str_ClientID
								+ "{%" + "SOG" + "%" + "]";
						try {
							Sync.requestHandler(str_Data2);
						} catch (Exception e) {
						}
					}
					strResponse = sync.uploadOperation();
					sync.doCVRCheck(0);
				}
			} else {
				strResponse = strCvr;
			}

			return strResponse;
		}
	}
	/**
	 * Loaded in onCreate from "DGL". onKeyDown reopens GridDisplay only while it is null.
	 */
	String[][] TagDGL = null;
	}
