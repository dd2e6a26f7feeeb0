/*
 * Shows an editable grid whose rows come from local SQLite tables and whose columns are defined
 * per report code, loads any saved entry into it, and writes it back as one delimited record.
 * onCreate picks a mode from the intent extras: a month picker, a distributor picker, a
 * saved-transaction view or a report grid. setHHeader and setVHeaderNew must both return false
 * before data is sized and passed to ShowGrid. savepp turns the grid into a record through
 * createData and stores it. The menu, back key and dialogs move between stages by rewriting
 * EntryActivity.int_reportCode and starting this activity or others.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

public class GridDisplay extends Activity implements View.OnClickListener {
	int int_Scroll = 0;
	/**
	 * Rows of the DGL data read in onCreate. Only whether it is non-null is checked, to decide if
	 * the next GridDisplay is started with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	String[][] TagDGL = null;
	/**
	 * Selection arrays rebuilt from SharedPreferences (array_size, array_size1, Element+i, Vec+i)
	 * when control goes back to a brand grid or on to WW.
	 */
	String[] strSelectElementVec_copy = null, strSelectCodeVec_copy = null;
	private boolean data_check_flag;
	private boolean zero_check_flag;
	/**
	 * Read when leaving report 6; when true, EntryActivity.addRcpaFlag is set back to true before
	 * the report code changes to 7.
	 */
	boolean temp_addRcpaFlag;
	String response, parentClass = "", strData = "", reqString;
	/**
	 * Cell values with one row per vertical header and one column per horizontal header after the
	 * first. Table.getGridData returns the edited copy before validation or saving.
	 */
	String[][] data;
	/**
	 * Saved cell values that setVHeaderNew parses from a stored grid string, placed by matching
	 * row codes; rows with no saved values stay null until the callers blank them.
	 */
	String[][] Temporary_data;
	/**
	 * Color code per row passed to ShowGrid: 0 for item rows, 1 for owner rows in report 6, and 2
	 * for failed rows in the sync report.
	 */
	int[] int_verticalColor = null;
	String[] horizantalHeader, str_horizantalHeader, str_horizantalHeaderCode,
			str_verticalHeader, str_verticalHeaderCode, str_ownCode, int_BrandSeq = null;
	int[] int_constraints = null, int_arrayEditable = null,
			int_charLimit = null;
	String[][] data1;
	String[] verticalHeader;
	/**
	 * Record last built by createData, with 30 fields; savepp passes it to manupulateRecord.
	 */
	static String[] Data;
	int parentCode, rptCode;
	/**
	 * Working vectors that setVHeaderNew fills with row codes, names, colors and sequences before
	 * copying them into arrays.
	 */
	Vector vColorVec = new Vector(), vHeaderVec = new Vector(),
			vHeaderCodeVec = new Vector(), seqVec = new Vector();
	static boolean bln_TxnData = false;
	boolean bln_Delete = true;
	Bundle extras;
	Spinner spDist;
	String RMS = "";
	Button btnDist;
	/**
	 * _id of the saved row shown in the grid, or 0 when recExists found none.
	 */
	int RecordID = 0, selectedIndex, position;
	/**
	 * Grid widget currently on screen; commandAction and onKeyDown read the edited cells back from
	 * it.
	 */
	static ShowGrid Table;
	ReadWriteData rw;

	/**
	 * SharedPreferences file and key prefixes. A selection of n names is stored as array_size=n
	 * plus Element0..Element(n-1), and the codes as array_size1 plus Vec0..Vec(n-1).
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Element = "Element";
	public static final String Vec = "Vec";
	/**
	 * Brand names and codes chosen before this screen. For report 6, setVHeaderNew clears and
	 * refills these same vectors with the brands found in the FB table.
	 */
	private Vector selectElementVec = new Vector(), selectCodeVec = new Vector();
	/**
	 * Fields of the saved row. currData[i] holds database column i+1, so currData[14] is the
	 * stored grid string that checkChange and checkDistributorData read.
	 */
	String[] distCode, distName, currData = new String[30], dateCode;
	/**
	 * When true, createData reuses currData and replaces only its grid and date fields, and savepp
	 * updates with mode 1.
	 */
	boolean blnEdit;
	/**
	 * str_Global is a getStringNow snapshot taken after loading, used to detect edits. str_rcpaFB
	 * is the selected brand codes joined with ^ and stored at Data[17] for report 6.
	 */
	String str_Global = "", str_rcpaFB = "";
	boolean bln_PP = false;
	// Set by savepp when report 6 refuses the grid, so the caller stays on the screen.
	boolean bln_Refused = false;
	int int_chkBlank = 0;
	SharedPreferences sharedpreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default for every thread in the process before any view
		// is built.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		extras = getIntent().getExtras();
		// Without extras no content view is ever set.
		if (extras != null) {
			reqString = extras.getString("reqString");
			parentCode = extras.getInt("parentCode");
			response = extras.getString("response");
			parentClass = extras.getString("parentClass");
			Txn_parent = extras.getString("Txn_parent");
			rxParent = extras.getString("rxParent");
			rptCode = extras.getInt("rptCode");
			cntrlNo = extras.getString("cntrlNo");
			// TagDGL is read before branching so that the dialogs and menu handlers reached later
			// can test it.
			rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
			TagDGL = rw.getAllData("DGL", "");
			// parentCode 900 is tested first, so it overrides parentClass. The later branches call
			// equals on parentClass, so the extra must be present when parentCode is not 900.
			if (parentCode == 900)// Sales month list
			{
				showDatesDropDown(response);
			} else if (parentClass.equals("droptions")) {
				showDrGrid();
			} else if (parentClass.equals("txnParent")) {
				showTxnGrid();
			} else if (parentClass.equals("PartyList")) {
				RMS = Utility.getRMSName(EntryActivity.int_reportCode);
				setGrid();
			} else if (parentClass.equals("GDParent")) {
				setGrid();
			} else if (parentClass.equals("dist_drop")) {
				showDistributorList();
			} else {
				// Any other parentClass, selectbrand included, is treated as a brand grid: the
				// selection arrays from the intent are copied into the vectors that setVHeaderNew
				// reads.
				RMS = Utility.getRMSName(EntryActivity.int_reportCode);
				String[] strSelectElementVec = extras
						.getStringArray("selectElementVec");
				String[] strSelectCodeVec = extras
						.getStringArray("selectCodeVec");
				try {
					// Only selectbrand stores the selection in SharedPreferences. The back key and
					// the no-GPI dialog later read it to rebuild the same brand grid. commit
					// writes synchronously.
					if (parentClass.equals("selectbrand")) {
						sharedpreferences = getSharedPreferences(MyPREFERENCES,
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putInt("array_size", strSelectElementVec.length);
						editor.putInt("array_size1", strSelectCodeVec.length);
						for (int i = 0; i < strSelectElementVec.length; i++) {
							editor.putString(Element + i, strSelectElementVec[i]);
						}
						for (int i = 0; i < strSelectCodeVec.length; i++) {
							editor.putString(Vec + i, strSelectCodeVec[i]);
						}
						editor.commit();

					}
				} catch (Exception e) {
					System.out.print(e);
				}
				// These loops sit outside the try, so both arrays must be in the extras or a
				// NullPointerException ends onCreate.
				for (int i = 0; i < strSelectElementVec.length; i++) {
					selectElementVec.add(strSelectElementVec[i]);

				}
				for (int i = 0; i < strSelectCodeVec.length; i++) {
					selectCodeVec.add(strSelectCodeVec[i]);

				}
				setGrid();
			}
		}
	}

	/**
	 * Builds a month spinner from response, which holds entries separated by $, each written as
	 * code^name. For example, "A^Jan$B^Feb" gives codes A and B with names Jan and Feb. A null
	 * response leaves the screen without content.
	 */
	private void showDatesDropDown(String response) {
		if (response != null) {
			setContentView(R.layout.distributor);
			setTitle("Sales Month Selection");
			((TextView) findViewById(R.id.distributorTvDistri)).setText("Month");
			spDist = (Spinner) findViewById(R.id.distributorSpinDistri);
			btnDist = (Button) findViewById(R.id.distributorBtnNext);
			btnDist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is saved before the request because setStringIndex reads
					// dateCode[selectedIndex] only after the reply arrives. StartSync with index 0
					// sends reqString, and indexType 49 routes the reply to PCP.
					selectedIndex = spDist.getSelectedItemPosition();
					new StartSync(GridDisplay.this, 49, 0)
							.execute(reqString);
				}
			});
			String[] tempList = Utility.split(response, "$");
			String[] dateName = new String[tempList.length];
			dateCode = new String[tempList.length];
			for (int i = 0; i < tempList.length; i++) {
				String[] dateList = Utility.split(tempList[i], "^");
				dateCode[i] = dateList[0];
				dateName[i] = dateList[1];
			}
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_black, dateName);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spDist.setAdapter(aa);
		}
	}

	String[][] distList;

	/*
	 * Shows the distributor drop down; without distributors the user moves on
	 * to the distribution screen
	 */
	private void showDistributorList() {
		rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		// Each returned row is used as a pair: cell 0 becomes the distributor code and cell 1 its
		// name.
		String[][] tempListData = Utility.getList("DSL", 1, 0, 0, 1, this);

		if (tempListData != null) {
			distList = new String[tempListData.length][2];
			for (int i = 0; i < tempListData.length; i++) {
				distList[i] = tempListData[i];
			}
			setContentView(R.layout.distributor);
			setTitle("Select Distributor");
			spDist = (Spinner) findViewById(R.id.distributorSpinDistri);
			btnDist = (Button) findViewById(R.id.distributorBtnNext);
			// Next on this layout goes to this activity's onClick, which saves the grid and moves
			// on by report code.
			btnDist.setOnClickListener(this);
			int length = distList.length;
			distCode = new String[length];
			distName = new String[length];
			for (int i = 0; i < length; i++) {
				distCode[i] = distList[i][0];
				distName[i] = distList[i][1];
			}
			// checkDistributorData must run after distCode is filled. It matches the distributor
			// saved in the existing record against distCode to preselect the spinner, and returns
			// 0 when nothing matches.
			int index = checkDistributorData();
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_black, distName);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spDist.setAdapter(aa);
			spDist.setSelection(index);
		} else {
			// With no distributors, parentClass goes back to selectbrand. Next saves the grid;
			// report 1 then becomes report 3 (parentCode 21) and report 5 becomes report 15
			// (parentCode 94), both reopening this activity as droptions.
			parentClass = "selectbrand";
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("No distributor available").setPositiveButton(
					"Next", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							savepp();
							Intent intDrOptions = new Intent(GridDisplay.this,
									GridDisplay.class);
							intDrOptions.putExtra("parentClass", "droptions");
							if (EntryActivity.int_reportCode == 1) {
								EntryActivity.int_reportCode = 3;
								EntryActivity.chemistFlag = false;
								try {
									if (TagDGL != null) {
										intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									}
								} catch (Exception e) {
									System.out.print(e);
								}
								intDrOptions.putExtra("parentCode", 21);

							} else if (EntryActivity.int_reportCode == 5) {
								EntryActivity.int_reportCode = 15;
								EntryActivity.chemistFlag = true;
								intDrOptions.putExtra("parentCode", 94);
								try {
									if (TagDGL != null) {
										intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									}
								} catch (Exception e) {
									System.out.print(e);
								}
							}
							startActivity(intDrOptions);
						}
					});
			alertbox.create();
			alertbox.show();
		}
	}

	String cntrlNo;

	/**
	 * Opens a saved transaction named by cntrlNo and rptCode. currData is loaded first, so
	 * setVHeaderNew, seeing Txn_parent and currData, parses currData[14] into Temporary_data while
	 * building the rows.
	 */
	public void showTxnGrid() {
		currData = Utility.getRecord(cntrlNo, rptCode, this);
		if (currData == null) {
			Utility.showTempAlert(this, "Problem!!!!");
		} else {
			EntryActivity.int_reportCode = rptCode;
			// RecordID is read from Utility.Util_RecID right after getRecord. When it is non-zero,
			// ShowField later reloads the cells from that row.
			RecordID = Utility.Util_RecID;
			// For report 6, currData[17] holds the brand codes that setGrid joined with a trailing
			// ^. The loop skips the last split piece and refills selectCodeVec before the row
			// headers are built.
			if (EntryActivity.int_reportCode == 6) {
				String[] str_Grid = Utility.split(currData[17], "^");
				for (int ii = 0; ii < str_Grid.length - 1; ii++) {
					selectCodeVec.addElement(str_Grid[ii]);
				}
			}
			RMS = Utility.getRMSName(rptCode);
			boolean bln_Chk1 = setHHeader();
			boolean bln_Chk2 = setVHeaderNew();

			if (!bln_Chk1 && !bln_Chk2) {
				// There is one column fewer than horizontal headers because header 0 titles the
				// row-name column. For example, 4 headers give 3 data columns.
				data = new String[str_verticalHeader.length][(str_horizantalHeader.length - 1)];
				int_arrayEditable = new int[str_horizantalHeader.length - 1];
				for (int i = 0; i < str_horizantalHeader.length - 1; i++) {
					int_arrayEditable[i] = 0;
				}
				// Except for report 16, data is replaced by Temporary_data. Rows without saved
				// values are null there, and the loop below turns each null into an empty string.
				if (!(EntryActivity.int_reportCode == 16)) {
					data = Temporary_data;
				}

				for (int i = 0; i < str_verticalHeader.length; i++) {
					for (int j = 0; j < str_horizantalHeader.length - 1; j++) {
						if (data[i][j] == null) {

							data[i][j] = "";
						}

					}

				}
				try {
					if (EntryActivity.int_reportCode == 3
							|| EntryActivity.int_reportCode == 15) {
						Table = new ShowGrid(data, str_horizantalHeader,
								str_verticalHeader, int_charLimit,
								int_constraints, int_verticalColor, null,
								int_arrayEditable, 0, this);
					} else {
						Table = new ShowGrid(data, str_horizantalHeader,
								str_verticalHeader, int_charLimit,
								int_constraints, int_verticalColor, null,
								int_arrayEditable, 1, this);
					}
					setContentView(Table.ShowTable());

				} catch (Exception re) {

				}
				// parentCode 99 titles the screen RCPA; every other caller gets Input
				// Distribution.
				if (parentCode == 99) {
					setTitle("RCPA");
				} else {
					setTitle("Input Distribution");
				}
				// With a saved row, ShowField overwrites cells from the database. str_Global is
				// taken afterwards, so only later edits count as changes.
				if (RecordID != 0) {
					this.blnEdit = false;
					ShowField(RecordID);
				}
				str_Global = getStringNow();

			} else {
				Utility.showTempAlert(this, "No data");
			}
		}
	}

	// To Show DrGrid For Distribution
	public void showDrGrid() {

		// Builds an empty grid for the current report, fills it from any saved row for today's
		// party, or offers Next to the following stage when no rows exist. Both header loaders
		// return true on failure, and the grid is built only when both return false.
		RMS = Utility.getRMSName(EntryActivity.int_reportCode);

		boolean bln_Chk1 = setHHeader();
		boolean bln_Chk2 = setVHeaderNew();

		if (!bln_Chk1 && !bln_Chk2) {
			data = new String[str_verticalHeader.length][(str_horizantalHeader.length - 1)];
			int_arrayEditable = new int[str_horizantalHeader.length - 1];
			for (int i = 0; i < str_horizantalHeader.length - 1; i++) {
				int_arrayEditable[i] = 0;
			}
			for (int i = 0; i < str_verticalHeader.length; i++) {
				for (int j = 0; j < str_horizantalHeader.length - 1; j++) {
					data[i][j] = "";
				}
			}
			if (EntryActivity.int_reportCode == 3
					|| EntryActivity.int_reportCode == 15) {
				setTitle("Input Distribution");
			} else if (EntryActivity.int_reportCode == 1) {
				setTitle("Enter Activity");

			} else if (EntryActivity.int_reportCode == 16) {
				setTitle("Stk Act");
			}
			// The ticker is the first 10 characters of Dates.DCRDate, a slash, and the current
			// party name.
			ticker = Dates.DCRDate.substring(0, 10) + "/"
					+ EntryActivity.st_str_currParty;

			// recExists returns the _id of a row saved for this report, date, patch and party, or
			// 0. A non-zero id is loaded into data before ShowGrid is created, so saved values
			// appear in the new table.
			int num = Utility.recExists(EntryActivity.int_reportCode,
					Dates.TxnDate, EntryActivity.st_str_currPatchCode,
					EntryActivity.st_str_currPatch,
					EntryActivity.st_str_currPartyCode,
					EntryActivity.st_str_currParty,
					EntryActivity.st_str_partyType, this);
			if (num != 0) {
				RecordID = num;
				this.blnEdit = false;
				ShowField(RecordID);
			}
			try {
				if (EntryActivity.int_reportCode == 3
						|| EntryActivity.int_reportCode == 15) {
					Table = new ShowGrid(data, str_horizantalHeader,
							str_verticalHeader, int_charLimit, int_constraints,
							int_verticalColor, null, int_arrayEditable, 1, this);
				} else {
					Table = new ShowGrid(data, str_horizantalHeader,
							str_verticalHeader, int_charLimit, int_constraints,
							int_verticalColor, null, int_arrayEditable, 0, this);
				}

				setContentView(Table.ShowTable());

			} catch (Exception re) {

			}

			Utility.setticker(ticker, this);
			str_Global = getStringNow();
		} else {
			// With no rows, the title and message are set only for reports 3 and 15. Next finishes
			// this screen. Report 3 with chemistFlag false opens WW as report 2 with parentCode
			// 25; report 15 with chemistFlag true opens WW as report 7 with parentCode 98.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			if (EntryActivity.int_reportCode == 3
					|| EntryActivity.int_reportCode == 15) {

				alertbox.setTitle("GPI Distribution");
				alertbox.setMessage("No GPI data");
				alertbox.setCancelable(false);
			}
			alertbox.setPositiveButton("Next",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.cancel();
							if (EntryActivity.int_reportCode == 3
									&& !EntryActivity.chemistFlag) {
								EntryActivity.int_reportCode = 2;

								Intent intDrOptions = new Intent(
										GridDisplay.this, WW.class);
								intDrOptions.putExtra("parentCode", 25);
								intDrOptions.putExtra("parentClass", "GDParent");
								intDrOptions.putExtra("prevAct", "NGPIGrid");
								startActivity(intDrOptions);
							} else if (EntryActivity.int_reportCode == 15
									&& EntryActivity.chemistFlag) {
								EntryActivity.int_reportCode = 7;

								Intent intDrOptions = new Intent(
										GridDisplay.this, WW.class);
								intDrOptions.putExtra("parentCode", 98);
								intDrOptions.putExtra("parentClass", "GDParent");
								intDrOptions.putExtra("prevAct", "NGPIGrid");
								// Both sizes default to 0, so when nothing was stored the arrays
								// passed on to WW are empty rather than null.
								sharedpreferences = getSharedPreferences(
										MyPREFERENCES, Context.MODE_PRIVATE);
								int size = sharedpreferences
										.getInt("array_size", 0);
								int size1 = sharedpreferences.getInt(
										"array_size1", 0);
								strSelectElementVec_copy = new String[size];
								strSelectCodeVec_copy = new String[size1];

								for (int i = 0; i < size; i++) {
									strSelectElementVec_copy[i] = sharedpreferences
											.getString(Element + i, null);

								}
								for (int i = 0; i < size1; i++) {
									strSelectCodeVec_copy[i] = sharedpreferences
											.getString(Vec + i, null);

								}
								intDrOptions.putExtra("selectElementVec",
										strSelectElementVec_copy);
								intDrOptions.putExtra("selectCodeVec",
										strSelectCodeVec_copy);
								startActivity(intDrOptions);

							}

						}
					});

			alertbox.create();
			alertbox.show();

		}
	}

	// To Set BrandWise- RCPA Grid & Stock Grid
	private void setGrid() {

		// Builds the brand grid for reports 1, 5 and 6. It fills data from pending or saved
		// values, looks up a saved row for the other reports, and on failure shows a dialog that
		// moves the flow to the next report.
		boolean bln_Chk1 = setHHeader();
		boolean bln_Chk2 = setVHeaderNew();

		if (!bln_Chk1 && !bln_Chk2) {
			// bool_activitycheck records whether headers failed to load; while it is true,
			// onKeyDown ignores the back key.
			bool_activitycheck = false;

			// Joins the codes with a trailing ^, so codes 11 and 12 give "11^12^". For report 6
			// the vector was refilled by setVHeaderNew, so these are the brands from the FB table.
			// createData stores the result at Data[17].
			for (int i = 0; i < selectCodeVec.size(); i++) {
				if (i == 0) {
					str_rcpaFB = selectCodeVec.elementAt(i).toString() + "^";
				} else {

					str_rcpaFB = str_rcpaFB
							+ selectCodeVec.elementAt(i).toString() + "^";

				}
			}
			data = new String[str_verticalHeader.length][(str_horizantalHeader.length - 1)];
			int_arrayEditable = new int[str_horizantalHeader.length - 1];
			for (int i = 0; i < str_horizantalHeader.length - 1; i++) {
				int_arrayEditable[i] = 0;
			}
			for (int i = 0; i < str_verticalHeader.length; i++) {
				for (int j = 0; j < str_horizantalHeader.length - 1; j++) {
					data[i][j] = "";
				}
			}
			// Reports 1 and 5 take saved values from SelectBrand.str_DataGrid, which createData
			// fills after each build, instead of looking up a row with recExists.
			if (EntryActivity.int_reportCode == 5
					|| EntryActivity.int_reportCode == 1) {

				System.out.println("SelectBrand.str_DataGrid.length()------>"
						+ SelectBrand.str_DataGrid.length());
				if (SelectBrand.str_DataGrid.length() > 0) {
					data = Temporary_data;
					for (int i = 0; i < str_verticalHeader.length; i++) {
						for (int j = 0; j < str_horizantalHeader.length - 1; j++) {
							if (data[i][j] == null) {
								data[i][j] = "";
							}
						}

					}
				}
				// With no pending grid but a known record id, SelectBrand's copy of the record
				// becomes currData, and blnEdit makes savepp update that row with mode 1.
				if (SelectBrand.str_DataGrid.length() == 0
						&& SelectBrand.RecordID != 0) {
					RecordID = SelectBrand.RecordID;
					currData = SelectBrand.originalData;
					blnEdit = true;

				}
			}
			if (EntryActivity.int_reportCode == 1) {
				ticker = Dates.DCRDate.substring(0, 10) + " / "
						+ EntryActivity.st_str_currParty;

				setTitle("Product Activity");

			} else if (EntryActivity.int_reportCode == 5) {
				ticker = Dates.DCRDate.substring(0, 10) + " / "
						+ EntryActivity.st_str_currParty;
				setTitle("Chem POB");
			} else if (EntryActivity.int_reportCode == 6) {

				setTitle("RCPA Brands");
				if (EntryActivity.st_str_partyType.equals("0")
						|| EntryActivity.st_str_partyType.equals("2")) {
					ticker = Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty;
				} else {
					ticker = Dates.DCRDate.substring(0, 10) + " / "
							+ EntryActivity.st_str_currParty + " / "
							+ EntryActivity.st_str_currDr;
				}
			}

			// Other reports look up a saved row. Reports 3 and 15 use patch and party. Report 6
			// uses the RxAudit patch code and st_str_currDrCode, and passes the party name instead
			// of the code when the party code is "0".
			if (!(EntryActivity.int_reportCode == 5 || EntryActivity.int_reportCode == 1)) {
				int num;
				if (EntryActivity.int_reportCode == 3
						|| EntryActivity.int_reportCode == 15) {
					num = Utility.recExists(
							EntryActivity.int_reportCode, Dates.TxnDate,
							EntryActivity.st_str_currPatchCode,
							EntryActivity.st_str_currPatch,
							EntryActivity.st_str_currPartyCode,
							EntryActivity.st_str_currParty,
							EntryActivity.st_str_partyType, this);
				} else {
					if (EntryActivity.st_str_currPartyCode.equals("0"))// Unlisted party
						num = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_RxAuditPatchCode,
								EntryActivity.st_str_currParty,
								EntryActivity.st_str_currDrCode,
								EntryActivity.st_str_partyType, this);
					else
						num = Utility.recExists(
								EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_RxAuditPatchCode,
								EntryActivity.st_str_currPartyCode,
								EntryActivity.st_str_currDrCode,
								EntryActivity.st_str_partyType, this);
				}
				// With no saved row, SelectBrand.str_Select is cleared, and createData copies it
				// into Data[22] for reports 1, 5 and 6.
				if (num == 0) {
					SelectBrand.str_Select = "";
				} else {
					RecordID = num;
					this.blnEdit = false;
					ShowField(RecordID);

				}
			}
			try {
				Table = new ShowGrid(data, str_horizantalHeader,
						str_verticalHeader, int_charLimit, int_constraints,
						int_verticalColor, null, int_arrayEditable, 0, this);

				setContentView(Table.ShowTable());

			} catch (Exception re) {

			}

			Utility.setticker(ticker, this);
			str_Global = getStringNow();
		} else {

			// When headers fail, report 6 shows No data; its OK finishes the screen and sets
			// report 7. Other reports get a non-cancelable dialog whose Next chooses the following
			// screen.
			bool_activitycheck = true;
			if (EntryActivity.int_reportCode != 6) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				if (EntryActivity.int_reportCode == 1
						|| EntryActivity.int_reportCode == 5) {

					alertbox.setTitle("Product Activity");
					alertbox.setMessage("No SKU data");

				} else if (EntryActivity.int_reportCode == 3
						|| EntryActivity.int_reportCode == 15) {
					alertbox.setTitle("GPI Distribution");
					alertbox.setMessage("No GPI data");

				}
				alertbox.setPositiveButton("Next",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

								dialog.cancel();
								// Next branches on the report code in this order: 1 or 6 goes to
								// the report 3 grid, 5 to the report 15 grid, 3 without
								// chemistFlag to WW as report 2, and 3 or 15 with chemistFlag to
								// WW as report 7.
								if (EntryActivity.int_reportCode == 1
										|| EntryActivity.int_reportCode == 6) {
									Intent intDrOptions = new Intent(
											GridDisplay.this, GridDisplay.class);
									EntryActivity.int_reportCode = 3;
									EntryActivity.chemistFlag = false;

									intDrOptions.putExtra("parentCode", 21);

									intDrOptions.putExtra("parentClass",
											"droptions");
									try {
										if (TagDGL != null) {
											intDrOptions
													.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										}
									} catch (Exception e) {
										System.out.print(e);
									}
									startActivity(intDrOptions);
								} else if (EntryActivity.int_reportCode == 5) {
									Intent intDrOptions = new Intent(
											GridDisplay.this, GridDisplay.class);

									EntryActivity.int_reportCode = 15;
									EntryActivity.chemistFlag = true;
									try {
										if (TagDGL != null) {
											intDrOptions
													.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										}
									} catch (Exception e) {
										System.out.print(e);
									}
									intDrOptions.putExtra("parentCode", 94);
									intDrOptions.putExtra("parentClass",
											"droptions");
									startActivity(intDrOptions);
								} else if (EntryActivity.int_reportCode == 3
										&& !EntryActivity.chemistFlag) {
									EntryActivity.int_reportCode = 2;

									Intent intDrOptions = new Intent(
											GridDisplay.this, WW.class);
									intDrOptions.putExtra("parentCode", 25);
									intDrOptions.putExtra("parentClass",
											"gridparent");
									intDrOptions.putExtra("prevAct", "NGPIGrid");
									startActivity(intDrOptions);
								} else if ((EntryActivity.int_reportCode == 3 || EntryActivity.int_reportCode == 15)
										&& EntryActivity.chemistFlag) {
									EntryActivity.int_reportCode = 7;
									Intent intDrOptions = new Intent(
											GridDisplay.this, WW.class);
									intDrOptions.putExtra("parentCode", 98);
									intDrOptions.putExtra("parentClass",
											"gridparent");
									intDrOptions.putExtra("prevAct", "NGPIGrid");
									startActivity(intDrOptions);
								}
							}
						});
				alertbox.setCancelable(false);
				alertbox.create();
				alertbox.show();
			}

			else {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
								finish();
								EntryActivity.int_reportCode = 7;

							}
						});

				alertbox.create();
				alertbox.show();
			}
		}

	}

	/**
	 * Turns data into a text snapshot without sequence or distributor parts. Each row is its row
	 * code (ownCode^rowCode for report 6), then columnCode@value per cell, each followed by a
	 * comma, then #. For example, row P1 with columns C1, C2 and values 5 and empty gives
	 * "P1,C1@5,C2@,#". Column code j+1 is used because code 0 belongs to the row-name column.
	 */
	public String getStringNow() {
		String str_Temp = "";
		for (int i = 0; i < data.length; i++) {
			if (EntryActivity.int_reportCode == 6) {
				if (i == 0) {

					str_Temp = str_ownCode[i] + "^" + str_verticalHeaderCode[i]
							+ ",";
				} else {

					str_Temp = str_Temp + str_ownCode[i] + "^"
							+ str_verticalHeaderCode[i] + ",";
				}
			} else {
				if (i == 0) {
					str_Temp = str_verticalHeaderCode[i] + ",";
				} else {
					str_Temp = str_Temp + str_verticalHeaderCode[i] + ",";
				}
			}
			for (int j = 0; j < data[i].length; j++) {
				str_Temp = str_Temp + str_horizantalHeaderCode[j + 1] + "@"
						+ data[i][j] + ",";
			}
			str_Temp = str_Temp + "#";
		}
		return str_Temp;
	}

	// To Set Horizontal Header Based on rptCode
	private boolean setHHeader() {
		// Loads the column headers for the current report from TBDAT and fills
		// str_horizantalHeader, its codes, int_constraints and int_charLimit. Returns true when no
		// column matches or anything throws, false on success.
		Vector hHeaderVec = new Vector();
		Vector hHeaderCodeVec = new Vector();
		Vector hDatatypeVec = new Vector();
		Vector hSizeVec = new Vector();
		boolean bln_Return = false;

		SQLiteDatabase db = null;
		Cursor cur = null;
		try {

			db = new ReadWriteData(this, EntryActivity.dbName, null, 1)
					.getWritableDatabase();

			// The table is read in full and filtered here. Column 0 is compared with the report
			// code; 1 is the column code, 2 the title, 3 the constraint and 4 the character limit.
			String tableName = "TBDAT";
			String query = "SELECT * FROM " + tableName;

			cur = db.rawQuery(query, new String[] {});
			int int_noOfAtt = cur.getCount();

			if (int_noOfAtt >= 1) {
				while (cur.moveToNext()) {
					if (cur.getString(0).equals(EntryActivity.int_reportCode
							+ "")) {
						// Reports 1, 5 and 6 keep only rows whose column 5 is "2"; other reports
						// keep every matching row.
						if ((EntryActivity.int_reportCode == 1)
								|| (EntryActivity.int_reportCode == 5)
								|| (EntryActivity.int_reportCode == 6)) {
							if (cur.getString(5).equals("2")) {
								hHeaderVec.addElement(cur.getString(2));
								hHeaderCodeVec.addElement(cur.getString(1));
								hDatatypeVec.addElement(cur.getString(3));
								hSizeVec.addElement(cur.getString(4));
							}
						} else {
							hHeaderVec.addElement(cur.getString(2));
							hHeaderCodeVec.addElement(cur.getString(1));
							hDatatypeVec.addElement(cur.getString(3));
							// For other reports, a character limit of 1 is stored as 2.
							if (cur.getString(4).equals("1")) {
								hSizeVec.addElement("2");

							} else {
								hSizeVec.addElement(cur.getString(4));
							}
						}

					}
				}

				if (hHeaderVec.size() < 1) {
					bln_Return = true;
				}

				else {
					// The first constraint and limit belong to the row-name header, so they are
					// dropped while the header arrays keep every entry. For example, 4 matching
					// rows give 4 headers but 3 constraints, one per data column. A non-numeric
					// value makes parseInt throw, which returns true.
					hDatatypeVec.removeElementAt(0);
					hSizeVec.removeElementAt(0);
					str_horizantalHeader = new String[hHeaderVec.size()];
					str_horizantalHeaderCode = new String[hHeaderCodeVec.size()];
					hHeaderVec.copyInto(str_horizantalHeader);
					hHeaderCodeVec.copyInto(str_horizantalHeaderCode);
					int Hlen = hSizeVec.size();

					this.int_constraints = new int[hDatatypeVec.size()];
					this.int_charLimit = new int[Hlen];
					for (int i = 0; i < Hlen; i++) {
						this.int_constraints[i] = Integer.parseInt(""
								+ hDatatypeVec.elementAt(i));
						this.int_charLimit[i] = Integer.parseInt(""
								+ hSizeVec.elementAt(i));
					}
				}
			} else {
				bln_Return = true;
			}
		}

		catch (Exception e) {
			bln_Return = true;
		} finally {
			if (cur != null) {
				cur.close();
			}

			db.close();

		}
		return bln_Return;
	}

	String ticker = "";
	boolean bln_BU_Terr = false;

	/**
	 * Builds the row headers for the current report and, when a saved grid is available, parses it
	 * into Temporary_data. Returns true when nothing loaded or anything threw. Rows go into the
	 * shared vectors, are copied into arrays, and the finally block clears the code, name and
	 * color vectors so the next call starts again.
	 */
	private boolean setVHeaderNew() {

		boolean bln_return = false;
		SQLiteDatabase db = null;
		Vector vCode = new Vector();
		Vector vName = new Vector();
		Vector vSeq = new Vector();
		Vector ownVecCode = new Vector();
		Vector ownVecName = new Vector();
		// These are aliases, not copies: clearing or filling them for report 6 changes
		// selectElementVec and selectCodeVec themselves.
		Vector sel_ElementVec = selectElementVec;
		Vector sel_CodeVec = selectCodeVec;

		try {
			db = new ReadWriteData(this, EntryActivity.dbName, null, 1)
					.getWritableDatabase();

			// Reports 1 and 5 read one OP<code> table per selected brand, ordered by COL1: cell 0
			// is the row code, 1 the name, 2 the sequence. A missing table makes rawQuery throw;
			// that is ignored and the brand adds no rows.
			if ((EntryActivity.int_reportCode == 1)
					|| (EntryActivity.int_reportCode == 5)) {
				for (int i = 0; i < sel_ElementVec.size(); i++) {
					String filterQuery = "SELECT * FROM OP"
							+ sel_CodeVec.elementAt(i) + " ORDER BY COL1";
					Cursor cur = null;
					try {
						cur = db.rawQuery(filterQuery, new String[] {});
					} catch (Exception e) {
					}
					int noOfRows = 0;
					if (cur != null)
						noOfRows = cur.getCount();

					if (noOfRows > 0) {
						while (cur.moveToNext()) {
							vHeaderCodeVec.addElement(cur.getString(0));
							vHeaderVec.addElement(cur.getString(1));
							seqVec.addElement(cur.getString(2));
							vColorVec.addElement("0");
						}

					}
					if (cur != null)
						cur.close();
				}
			}

			else if (EntryActivity.int_reportCode == 6) {

				// Report 6 rebuilds the brand list from the table named FB plus st_str_currDrCode.
				// Each code found there is looked up in TBDBL, whose cells 0 and 1 become the
				// brand code and name.
				sel_CodeVec.removeAllElements();
				sel_ElementVec.removeAllElements();
				String str_RMS = "FB" + EntryActivity.st_str_currDrCode;
				System.out.println("brands rms name ..." + str_RMS);
				String filterQueryFB = "SELECT * FROM " + str_RMS
						+ " ORDER BY COL0";
				System.out.println("filterQueryFB------>" + filterQueryFB);
				Cursor curFB = null;

				try {
					curFB = db.rawQuery(filterQueryFB, new String[] {});
				} catch (Exception e) {
				}

				int noOfRows = 0;
				if (curFB != null)
					noOfRows = curFB.getCount();

				// An empty FB table sets the failure result, but processing continues with an
				// empty brand list and ends with no rows.
				if (noOfRows == 0) {
					bln_return = true;

				} else if (noOfRows > 0) {
					while (curFB.moveToNext()) {
						String bCode = curFB.getString(0);
						String filterQueryB = "SELECT * FROM TBDBL WHERE COL0 = "
								+ bCode + " ORDER BY COL0";
						System.out
								.println("filterquery for FocusBrand =====>"
										+ filterQueryB);
						Cursor curB = null;

						try {
							curB = db.rawQuery(filterQueryB, new String[] {});
						} catch (Exception e) {
						}

						if (curB != null) {

							while (curB.moveToNext()) {
								sel_CodeVec.addElement(curB.getString(0));
								sel_ElementVec.addElement(curB.getString(1));
							}
						}
						if (curB != null)
							curB.close();
					}
				}

				String query;
				int int_start_index = 0;
				// For each brand, its OP table lists items, and an item may have a CP<item> table
				// of sub-rows. An item with sub-rows is added once as a color-1 row, followed by
				// its sub-rows in color 0, all owned by that item. An item without sub-rows is
				// added as a color-1 row owning itself.
				for (int i = 0; i < sel_CodeVec.size(); i++) {
					String filterQuery = "SELECT * FROM OP"
							+ sel_CodeVec.elementAt(i) + " ORDER BY COL1";

					Cursor cur = null;
					try {
						cur = db.rawQuery(filterQuery, new String[] {});
					} catch (Exception e) {
					}

					if (cur != null) {
						while (cur.moveToNext()) {
							vCode.addElement(cur.getString(0));
							vName.addElement(cur.getString(1));
							vSeq.addElement(cur.getString(2));
						}
					}

					// vCode keeps growing across brands, so j starts at int_start_index and visits
					// only the items this brand's OP table just added.
					for (int j = int_start_index; j < vCode.size(); j++) {

						query = "SELECT * FROM CP" + vCode.elementAt(j)
								+ " ORDER BY COL1";

						Cursor cur2 = null;
						try {
							cur2 = db.rawQuery(query, new String[] {});
						} catch (Exception e) {
						}
						int noOfCols1 = 0;
						if (cur2 != null) {
							noOfCols1 = cur2.getCount();

						}
						if (noOfCols1 > 0) {

							String ownCode = vCode.elementAt(j).toString();
							String ownName = vName.elementAt(j).toString();
							String ownSeq = vSeq.elementAt(j).toString();
							// The contains checks keep a row that is already listed from being
							// added twice.
							if (!vHeaderCodeVec.contains(ownCode)) {
								vHeaderCodeVec.addElement(ownCode);
								vHeaderVec.addElement(ownName);
								seqVec.addElement(ownSeq);
								vColorVec.addElement("1");
								ownVecCode.addElement(ownCode);
								ownVecName.addElement(ownName);

							}

							while (cur2.moveToNext()) {
								vHeaderCodeVec.addElement(cur2.getString(0));
								vHeaderVec.addElement(cur2.getString(1));
								seqVec.addElement(cur2.getString(2));
								vColorVec.addElement("0");

								ownVecCode.addElement(ownCode);
								ownVecName.addElement(ownName);
							}
						} else if (!vHeaderCodeVec.contains(vCode.elementAt(j))) {
							vHeaderCodeVec.addElement(vCode.elementAt(j));
							vHeaderVec.addElement(vName.elementAt(j));
							seqVec.addElement(vSeq.elementAt(j));
							vColorVec.addElement("1");

							ownVecCode.addElement(vCode.elementAt(j));
							ownVecName.addElement(vName.elementAt(j));
						}
						if (cur2 != null)
							cur2.close();
					}
					// int_start_index moves past all rows read so far, so the next brand starts
					// at its own rows.
					int_start_index = vCode.size();

					if (cur != null)
						cur.close();
				}
				if (curFB != null)
					curFB.close();

			}

			else if ((EntryActivity.int_reportCode == 3)
					|| (EntryActivity.int_reportCode == 15)) {

				// Reports 3 and 15 read TBDGL ordered by COL1 and filter on cell 2: report 3 keeps
				// "0" and "2", report 15 keeps "1" and "2". Rows marked "2" appear in both grids.
				String query = "SELECT * FROM TBDGL ORDER BY COL1";

				Cursor cur1 = db.rawQuery(query, new String[] {});

				if (cur1.getCount() > 0) {
					while (cur1.moveToNext()) {
						if (EntryActivity.int_reportCode == 3) {
							if (cur1.getString(2).equals("0")
									|| cur1.getString(2).equals("2")) {
								vHeaderCodeVec.addElement(cur1.getString(0));
								vHeaderVec.addElement(cur1.getString(1));
								vColorVec.addElement("0");
							}
						} else {

							if (cur1.getString(2).equals("1")
									|| cur1.getString(2).equals("2")) {
								vHeaderCodeVec.addElement(cur1.getString(0));
								vHeaderVec.addElement(cur1.getString(1));
								vColorVec.addElement("0");
							}
						}
					}
				} else {
					bln_return = true;
				}
				cur1.close();
			}

			// The arrays are sized from the name vector. copyInto needs each target to be at least
			// as long as its source vector, so the parallel vectors must be filled in step.
			int int_Size = vHeaderVec.size();

			if (int_Size != 0) {

				str_verticalHeaderCode = new String[int_Size];
				str_verticalHeader = new String[int_Size];
				int_verticalColor = new int[int_Size];
				int_BrandSeq = new String[int_Size];
				vHeaderVec.copyInto(str_verticalHeader);
				vHeaderCodeVec.copyInto(str_verticalHeaderCode);
				seqVec.copyInto(int_BrandSeq);

				if (EntryActivity.int_reportCode == 6) {

					// str_ownCode exists only for report 6; getStringNow and createData read it
					// only for that report.
					str_ownCode = new String[ownVecCode.size()];
					ownVecCode.copyInto(str_ownCode);

				}
				for (int i = 0; i < int_Size; i++) {
					int_verticalColor[i] = Integer.parseInt(""
							+ vColorVec.elementAt(i));

				}
				// This is used for Editing or Loading the existing data.
				if (Txn_parent != null && currData != null) {
					// currData[14] is a grid string written by createData, with rows separated by
					// # and cells by commas. The row key keeps the part after ^ for report 6
					// ("seq!own^code") and otherwise the part after any !. Each later cell keeps
					// the text after @, and values are joined with a leading ^. For example,
					// "3!P1,C1@5,C2@7," gives key P1 and "^5^7".
					int int_VLength = str_verticalHeader.length;
					int int_HLength = str_horizantalHeader.length - 1;
					String str_ash = currData[14];
					String str_ash1[] = Utility.split(str_ash, "#");
					Vector keyList = new Vector();
					Vector valueList = new Vector();

					for (int i = 0; i < str_ash1.length - 1; i++) {

						String str_ash2 = "";

						String str_one[] = Utility.split(str_ash1[i], ",");

						if (EntryActivity.int_reportCode == 6) {

							str_ash2 = str_one[0];
							keyList.addElement(str_ash2.substring(
									str_ash2.indexOf("^") + 1,
									str_ash2.length()));
						} else {
							if (str_one[0].indexOf("!") == -1)
								str_ash2 = str_one[0];
							else {
								String str_Here1[] = Utility.split(str_one[0],
										"!");
								str_ash2 = str_Here1[1];
							}
							keyList.addElement(str_ash2);
						}

						String str_Here = "";
						for (int j = 1; j < str_one.length - 1; j++) {
							str_one[j] = str_one[j].substring(
									str_one[j].indexOf("@") + 1,
									str_one[j].length());
							str_Here = str_Here + "^" + str_one[j];
						}

						valueList.addElement(str_Here);
					}

					Temporary_data = new String[int_VLength][int_HLength];

					// Rows are placed by code, not by position, so a saved row whose code is no
					// longer listed is dropped and new rows stay null. array[j+1] skips the piece
					// before the leading ^.
					for (int i = 0; i < int_VLength; i++) {
						if (keyList.contains(str_verticalHeaderCode[i])) {
							int index = keyList
									.indexOf(str_verticalHeaderCode[i]);
							String rowText = "" + valueList.elementAt(index);
							String array[] = Utility.split(rowText, "^");
							for (int j = 0; j < int_HLength; j++) {
								Temporary_data[i][j] = array[j + 1];
							}
						}
					}
				}

				else {
					// For Editing in Product Activity
					if (((SelectBrand.str_DataGrid.length() > 0))
							&& !(EntryActivity.int_reportCode == 16)) {

						int int_VLength = str_verticalHeader.length;
						int int_HLength = str_horizantalHeader.length - 1;

						// Parses SelectBrand.str_DataGrid the same way. The extra step below keeps
						// only the part before the first backquote, so a saved cell "C1@5`D1`"
						// loads as 5.
						String str_ash = SelectBrand.str_DataGrid;

						String str_ash1[] = Utility.split(str_ash, "#");

						Vector keyList = new Vector();
						Vector valueList = new Vector();
						for (int i = 0; i < str_ash1.length - 1; i++) {

							String str_ash2 = "";

							String str_one[] = Utility.split(str_ash1[i], ",");
							if (EntryActivity.int_reportCode == 6) {

								str_ash2 = str_one[0];

								keyList.addElement(str_ash2.substring(
										str_ash2.indexOf("^") + 1,
										str_ash2.length()));

							} else {
								if (str_one[0].indexOf("!") == -1)
									str_ash2 = str_one[0];
								else {
									String str_Here1[] = Utility.split(
											str_one[0], "!");
									str_ash2 = str_Here1[1];
								}
								keyList.addElement(str_ash2);
							}

							String str_Here = "";
							for (int j = 1; j < str_one.length - 1; j++) {
								str_one[j] = str_one[j].substring(
										str_one[j].indexOf("@") + 1,
										str_one[j].length());
								str_Here = str_Here + "^" + str_one[j];
							}

							valueList.addElement(str_Here);
						}

						Temporary_data = new String[int_VLength][int_HLength];

						for (int i = 0; i < int_VLength; i++) {
							if (keyList.contains(str_verticalHeaderCode[i])) {
								int index = keyList
										.indexOf(str_verticalHeaderCode[i]);
								String rowText = "" + valueList.elementAt(index);
								String ashwin[] = Utility.split(rowText, "^");
								for (int j = 0; j < int_HLength; j++) {
									// strip the distributor code after the value
									String distr[] = Utility.split(
											ashwin[j + 1], "`");
									Temporary_data[i][j] = distr[0];
								}
							}
						}
					}
				}
			}
			else
				bln_return = true;
		}

		catch (Exception e) {
			System.out.println("GridDisplay-setVHeaderNew" + e.toString());
			e.printStackTrace();
			bln_return = true;
		} finally {
			// Clearing runs on success and failure alike, after the contents were copied into
			// arrays, so a later call to this method does not append to earlier rows.
			db.close();
			vHeaderCodeVec.removeAllElements();
			vHeaderVec.removeAllElements();
			vColorVec.removeAllElements();
			vHeaderVec.removeAllElements();

		}
		return bln_return;
	}

	// To Show Edit data From GridData
	public void ShowField(int ID) {
		// Loads the saved row with this _id from the report's table into currData, copies its grid
		// values into data, and builds the ticker text for the report.
		ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
				1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String query;
		Cursor cur1 = null;
		int i;
		try {
			String RID = "_id";
			// RMS is the report's table name, set from Utility.getRMSName before the grid is
			// built.
			query = "SELECT * FROM " + RMS + " WHERE " + RID + " = " + ID
					+ " ORDER BY TXNCOL1";
			cur1 = db.rawQuery(query, new String[] {});
			int noOfRows1 = cur1.getCount();

			if (noOfRows1 > 0) {
				cur1.moveToFirst();
				// currData[i] takes column i+1, skipping _id, so currData[14] and cursor column 15
				// both hold the stored grid.
				currData = new String[30];

				for (i = 0; i < currData.length; i++) {
					currData[i] = cur1.getString(i + 1);

				}

				// Values are written into data by position, taking the text after @ in each cell,
				// so data must already be sized from the headers. An index or split failure goes
				// to the empty catch and leaves the remaining cells unchanged.
				String[] str_Split = Utility.split(cur1.getString(15), "#");
				try {
					for (i = 0; i < str_Split.length - 1; i++) {
						String[] str_Split2 = Utility.split(str_Split[i], ",");
						for (int j = 1; j < str_Split2.length - 1; j++) {
							String[] str_Split3 = Utility.split(str_Split2[j],
									"@");
							data[i][j - 1] = str_Split3[1];
						}
					}
					// str_Global is retaken from the loaded values, so edits are measured against
					// what was saved.
					str_Global = getStringNow();
				} catch (Exception e1) {
				}

				if (EntryActivity.int_reportCode == 6) {

					if ((EntryActivity.st_str_partyType.equals("0"))
							|| (EntryActivity.st_str_partyType.equals("2"))) {
						ticker = Dates.DCRDate.substring(0, 10) + " / "
								+ EntryActivity.st_str_currParty;

					}

					else {
						ticker = Dates.DCRDate.substring(0, 10) + " / "
								+ EntryActivity.st_str_currParty + " / "
								+ EntryActivity.st_str_currDr;
					}
				} else if (EntryActivity.int_reportCode == 5) {
					// For report 5 the ticker is the first 10 characters of currData[2], then
					// currData[8], then the order number currData[12] and stock currData[13]. When
					// currData[8] is "2", -R is added after it.
					if (currData[8].equals("0")) {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8] + "/Order No:" + currData[12]
								+ "/ Stk: " + currData[13];
					} else if (currData[8].equals("2")) {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8] + "-R /Order No:" + currData[12]
								+ "/ Stk: " + currData[13];
					} else {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8] + "/Order No:" + currData[12]
								+ "/ Stk: " + currData[13];
					}
				} else {
					// Other reports test currData[4] and add -R after currData[8] only when it is
					// "2".
					if (currData[4].equals("0")) {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8];
					} else if (currData[4].equals("2")) {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8] + "-R";
					} else {
						ticker = currData[2].substring(0, 10) + "/"
								+ currData[8];
					}
				}

			}
		} catch (Exception e) {
			System.out.println("GridDisplay-showField---->" + e.toString());
		} finally {
			if (cur1 != null)
				cur1.close();
			db.close();

		}
	}

	// Function to check data is saved or used
	private boolean checkChange(int VAL) {
		// With VAL 1, returns true when the current grid text equals the saved currData[14]. With
		// any other VAL, returns true when it differs from the str_Global snapshot. Both sides are
		// trimmed before comparing.
		boolean changed = false;

		String str_Temp = getStringNow();

		if (VAL == 1) {

			if (currData[14] != null && currData[14].equals(str_Temp)) {
				changed = true;
			}
		} else if (!(str_Global.trim().equals(str_Temp.trim()))) {
			changed = true;
		}
		return changed;
	}

	/**
	 * Returns true when the trimmed grid text differs from the trimmed str_Global, the same test
	 * as checkChange with VAL other than 1.
	 */
	private boolean checkChangeNew() {
		boolean changed = false;

		String str_Temp = getStringNow();
		if (!str_Global.trim().equals(str_Temp.trim())) {
			changed = true;
		}
		return changed;
	}

	// Checks the grid: 100 = values entered, 200 = all blank, 300 = a zero
	// entered
	private int checkBlank() {
		// Scans by row, using the first row's width for every row. If data is null or a cell is
		// null, the outer catch returns the default 100.
		int result = 100;
		try {
			boolean bln_flag = false;
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					String test = (data[i][j]).trim();

					if (test.length() != 0) {
						try {
							// A zero returns 300 at once, even when other cells hold values. Text
							// that does not parse is ignored, so it counts neither as a value nor
							// as a zero. For example, cells 5, blank, 0 give 300; cells blank and
							// "abc" give 200; a cell of -3 counts as entered.
							if (Integer.parseInt(data[i][j]) == 0) {
								result = 300;
								return result;

							}

							else {
								bln_flag = true;
							}
						} catch (Exception e) {
						}
					}
				}
			}
			if (bln_flag) {
				result = 100;
			} else {
				result = 200;
			}
		} catch (Exception e) {
		}

		return result;
	}

	// Checks that every cell is filled: 100 = all filled, 200 = a blank cell
	private int checkBlank_POB() {
		// Unlike checkBlank, a zero counts as filled here; only an empty or whitespace cell fails.
		// A null data array is caught and returns 100.
		int result = 100;
		try {
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					if ((data[i][j]).trim().length() == 0) {
						result = 200;
						return result;
					}
				}
			}

		} catch (Exception e) {
			System.out.print(e);
		}

		return result;
	}

	// Builds the record to be saved from the grid data
	public String[] createData(boolean blnEdit, String currData[]) {
		// Builds the 30-field record for the current report. Each row is written as "seq!code,"
		// ("seq!own^code," for report 6, just "code," for reports other than 1, 5, 6 and 16), then
		// "col@value," per cell, and # to close the row. For example, sequence 3, row P1, column
		// C1 and value 5 give "3!P1,C1@5,#".
		new ReadWriteData(this, EntryActivity.dbName, null, 1);
		String str_tempData, str_rxData, strDistriCode;
		Utility utility = new Utility();
		// The location text is split on @, and its first two parts go to Data[28] and Data[29]; it
		// needs at least two parts or indexing throws.
		String strLoc = utility.getCurrentLoc(this);
		String[] strLoc1 = Utility.split(strLoc, "@");
		int y;
		Data = new String[30];
		str_tempData = "";
		str_rxData = "";
		// For report 6, str_rxData lists each row's name, code, color and owner, separated by
		// commas and closed with #. New records store it at Data[23].
		if (EntryActivity.int_reportCode == 6) {
			for (y = 0; y < data.length; y++) {
				if (y == 0) {
					str_rxData = str_verticalHeader[y] + "," + ""
							+ str_verticalHeaderCode[y] + "," + ""
							+ int_verticalColor[y] + "," + str_ownCode[y]
							+ "#";
				} else {
					str_rxData = str_rxData + str_verticalHeader[y] + "," + ""
							+ str_verticalHeaderCode[y] + "," + ""
							+ int_verticalColor[y] + "," + str_ownCode[y]
							+ "#";
				}
			}
		}

		for (y = 0; y < data.length; y++) {

			if (EntryActivity.int_reportCode == 6) {
				if (y == 0) {
					str_tempData = int_BrandSeq[y] + "!" + str_ownCode[y]
							+ "^" + str_verticalHeaderCode[y] + ",";
				} else {
					str_tempData = str_tempData + int_BrandSeq[y] + "!"
							+ str_ownCode[y] + "^" + str_verticalHeaderCode[y]
							+ ",";
				}
			} else {
				if (EntryActivity.int_reportCode == 1
						|| EntryActivity.int_reportCode == 5
						|| EntryActivity.int_reportCode == 16) {
					if (y == 0) {
						str_tempData = int_BrandSeq[y] + "!"
								+ str_verticalHeaderCode[y] + ",";
					} else {
						str_tempData = str_tempData + int_BrandSeq[y] + "!"
								+ str_verticalHeaderCode[y] + ",";
					}
				} else {
					if (y == 0) {
						str_tempData = str_verticalHeaderCode[y] + ",";
					} else {
						str_tempData = str_tempData + str_verticalHeaderCode[y]
								+ ",";
					}
				}
			}
			if ((EntryActivity.int_reportCode == 1)
					|| (EntryActivity.int_reportCode == 5)) {
				// For reports 1 and 5, each cell gets the distributor as "value`dist`". The code
				// comes from the spinner when the distributor list was shown, otherwise from
				// EntryActivity.distCodeData, and otherwise 0. The spinner choice is saved into
				// distCodeData for later grids.
				if (distCode != null) {
					strDistriCode = distCode[spDist.getSelectedItemPosition()];
					EntryActivity.distCodeData = distCode[spDist
							.getSelectedItemPosition()];
				} else {
					if (!EntryActivity.distCodeData.trim().equals(""))
						strDistriCode = EntryActivity.distCodeData.trim();
					else
						strDistriCode = "0";
				}
				for (int j = 0; j < data[y].length; j++) {
					str_tempData = str_tempData
							+ str_horizantalHeaderCode[j + 1] + "@"
							+ data[y][j] + "`" + strDistriCode + "`" + ","; // distributor
																			// Code

				}
			} else {
				for (int j = 0; j < data[y].length; j++) {
					str_tempData = str_tempData
							+ str_horizantalHeaderCode[j + 1] + "@"
							+ data[y][j] + ",";

				}
			}
			str_tempData = str_tempData + "#";

		}

		Data[0] = "" + EntryActivity.int_reportCode;
		Data[1] = Utility.retriveControlNo(Data[0], this);
		Data[28] = strLoc1[0];
		Data[29] = strLoc1[1];
		// When editing, Data becomes the currData array itself, so the report code, control number
		// and location just set are dropped, and only Data[14], Data[4], Data[22] and Data[24] are
		// refreshed in that same array.
		if (blnEdit) {
			Data = currData;
			Data[14] = str_tempData;
		}

		else {
			// To Decide Party To insert/save based on PartyType
			if (EntryActivity.st_str_partyType.equals("0")) {
				// Party type "0" stores party code 0 plus st_str_reason and st_str_spcltyCode;
				// other types store the party code and "0" for both fields.
				Data[7] = "0";
				Data[20] = PatchList.getTownCode(
						EntryActivity.st_str_currPatchCode, 0, this);
				Data[21] = EntryActivity.st_str_currTown;

				Data[26] = EntryActivity.st_str_reason;
				Data[27] = EntryActivity.st_str_spcltyCode;
			} else {
				Data[7] = EntryActivity.st_str_currPartyCode;
				Data[20] = PatchList.getTownCode(
						EntryActivity.st_str_currPatchCode, 0, this);

				Data[21] = EntryActivity.st_str_currTown;
				Data[26] = "0";
				Data[27] = "0";
			}

			Data[2] = Dates.TxnDate; // saved date
			// Data[3] and Data[4] both get the current date string; Data[4] is set again below so
			// that edits also refresh it.
			Data[3] = Utility.getDateString();
			Data[4] = Utility.getDateString();

			Data[5] = EntryActivity.st_str_currPatchCode;
			Data[6] = EntryActivity.st_str_currPatch;

			Data[8] = EntryActivity.st_str_currParty;
			Data[9] = EntryActivity.st_str_partyType;
			Data[10] = Dates.str_TimeSpend;
			Data[11] = EntryActivity.st_str_time;
			Data[12] = Dates.str_ActivityType;
			Data[13] = PatchList.getTownCode(
					EntryActivity.st_str_RxAuditPatchCode, 0, this);

			Data[14] = str_tempData;
			Data[15] = EntryActivity.st_str_currDrCode;
			Data[16] = EntryActivity.st_str_currDr;
			if (EntryActivity.int_reportCode == 6)
				Data[17] = str_rcpaFB;
			else
				Data[17] = "";
			Data[18] = EntryActivity.st_str_RxAuditPatchCode;
			Data[19] = EntryActivity.st_str_RxAuditPatch;

			// For report 6, Data[25] adds PartyList.str_rcpa after a * following the party
			// sequence.
			if (EntryActivity.int_reportCode == 6)
				Data[25] = EntryActivity.st_str_currPartySeq + "*"
						+ PartyList.str_rcpa;
			else
				Data[25] = EntryActivity.st_str_currPartySeq;

			if (EntryActivity.int_reportCode == 6)
				Data[23] = str_rxData;

			else
				Data[23] = "";

		}
		Data[4] = Utility.getDateString();

		if (EntryActivity.int_reportCode == 1
				|| EntryActivity.int_reportCode == 5
				|| EntryActivity.int_reportCode == 6) {
			Data[22] = SelectBrand.str_Select;
			Data[24] = SelectBrand.str_rxData;
		} else {
			Data[22] = "";
			Data[24] = "";
		}

		// For reports 1 and 5, the grid text and the record are kept in SelectBrand, so a return
		// to this grid reloads them through setVHeaderNew and setGrid.
		if (EntryActivity.int_reportCode == 5 || EntryActivity.int_reportCode == 1) {
			SelectBrand.str_DataGrid = Data[14];
			SelectBrand.originalData = Data;

		}
		return Data;
	}

	// Based on menu click commandaction is called: next|add more|sync|ok|delete all
	public void commandAction(String menuName) {
		// When no grid was built, data is null and Table is not read; otherwise the edited cells
		// replace data before any check.
		if(data !=null)
		data = Table.getGridData();
		if (menuName.equals("next")) {
			System.out.println("MpowerA.int_reportCode "
					+ EntryActivity.int_reportCode + " MpowerA.chemistFlag "
					+ EntryActivity.chemistFlag);
			// next validates by report: with GPIFLAG, reports 3 and 15 reject an all-blank grid;
			// report 5 rejects any blank cell; other reports reject any zero.
			int_chkBlank = checkBlank();
			if (EntryActivity.GPIFLAG
					&& (EntryActivity.int_reportCode == 3 || EntryActivity.int_reportCode == 15)) {
				if (checkBlank() == 200) {
					Utility.showTempAlert(this, "Blank entry not allowed");
					return;
				}

			} else if (EntryActivity.int_reportCode == 5) {
				if (checkBlank_POB() == 200) {
					Utility.showTempAlert(
							this,
							"POB should be entered compulsory either enter \u201cZero\u201d or some amount");
					return;
				}

			} else {
				if (checkBlank() == 300) {
					Utility.showTempAlert(this, "Zero entry not allowed");
					return;
				}
			}

			// The grid is saved before any of the screen changes below.
			savepp();

			if (EntryActivity.int_reportCode == 1
					|| EntryActivity.int_reportCode == 5) {
				if (parentClass.equals("dist_drop")) {
					if (distName != null) {
						String selectedName = distName[spDist
								.getSelectedItemPosition()];
					}
					savepp();

					if (EntryActivity.int_reportCode == 1) {
						EntryActivity.int_reportCode = 3;
						EntryActivity.chemistFlag = false;
						Intent intDrOptions = new Intent(GridDisplay.this,
								GridDisplay.class);

						intDrOptions.putExtra("parentCode", 21);
						try {
							if (TagDGL != null) {
								intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							}
						} catch (Exception e) {
							System.out.print(e);
						}
						intDrOptions.putExtra("parentClass", "droptions");
						startActivity(intDrOptions);
					} else if (EntryActivity.int_reportCode == 5) {
						EntryActivity.int_reportCode = 15;
						EntryActivity.chemistFlag = true;
						Intent intDrOptions = new Intent(GridDisplay.this,
								GridDisplay.class);
						try {
							if (TagDGL != null) {
								intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							}
						} catch (Exception e) {
							System.out.print(e);
						}
						intDrOptions.putExtra("parentCode", 94);
						intDrOptions.putExtra("parentClass", "droptions");
						startActivity(intDrOptions);
					}

				} else if (parentClass.equalsIgnoreCase("selectbrand")) {

					// From the brand grid, reports 1 and 5 next show the distributor picker in
					// this same activity. parentClass changes first, so the menu hides Next and
					// the back key rebuilds the brand grid.
					parentClass = "dist_drop";
					showDistributorList();
				}
			}
			else if ((EntryActivity.int_reportCode == 3 && !EntryActivity.chemistFlag)) {
				// Report 3 without chemistFlag opens WW as report 2 with parentCode 25; reports 3
				// or 15 with chemistFlag open WW as report 7 with parentCode 98.
				EntryActivity.int_reportCode = 2;
				Intent intDrOptions = new Intent(GridDisplay.this, WW.class);

				intDrOptions.putExtra("parentCode", 25);

				intDrOptions.putExtra("parentClass", "gridparent");
				startActivity(intDrOptions);
			} else if ((EntryActivity.int_reportCode == 3 || EntryActivity.int_reportCode == 15)
					&& EntryActivity.chemistFlag) {
				EntryActivity.int_reportCode = 7;

				Intent intDrOptions = new Intent(GridDisplay.this, WW.class);

				intDrOptions.putExtra("parentCode", 98);

				intDrOptions.putExtra("parentClass", "gridparent");
				startActivity(intDrOptions);
			}
		} else {
			// add more and sync check only the first column: at least one row needs a value and no
			// row may hold a parsable zero. For example, first-column values 2, blank, 4 pass; 2
			// and 0 fail with the zero message.
			if (menuName.equals("add more")) {
				zero_check_flag = false;
				data_check_flag = false;
				for (int i = 0; i < str_verticalHeader.length; i++) {
					if (!data[i][0].trim().toString().equals("")) {
						data_check_flag = true;
					}
					try {
						if (Integer.parseInt(data[i][0]) == 0) {
							zero_check_flag = true;

						}
					} catch (Exception e) {

					}
				}
				if (data_check_flag && !zero_check_flag) {
					// The flag is set before saving. When savepp refuses the grid, the method
					// returns without finishing, so the user can correct the cells.
					EntryActivity.addRcpaFlag = true;
					savepp();
					if (bln_Refused)
						return;
					finish();
					if (EntryActivity.int_reportCode == 6) {
						if (temp_addRcpaFlag)
							EntryActivity.addRcpaFlag = true;
						EntryActivity.int_reportCode = 7;
					}
				} else if (!data_check_flag) {
					Utility.showTempAlert(this,
							"Please enter values for atleast one SKU");
				} else if (zero_check_flag) {
					Utility.showTempAlert(this, "Zero value not allowed");
				}
			} else if (menuName.equals("sync")) {

				zero_check_flag = false;
				data_check_flag = false;
				for (int i = 0; i < str_verticalHeader.length; i++) {
					if (!data[i][0].trim().toString().equals("")) {
						data_check_flag = true;
					}
					try {
						if (Integer.parseInt(data[i][0]) == 0) {
							zero_check_flag = true;

						}
					} catch (Exception e) {

					}
				}
				if (data_check_flag && !zero_check_flag) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Are you sure you want to synchronize...")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// Sync saves first and stops if the grid was refused;
											// StartSync then runs with index 1, which uploads
											// instead of sending one request.
											savepp();
											if (bln_Refused)
												return;
											MainMenu.isSync = true;
											new StartSync(GridDisplay.this, 0, 1)
													.execute();

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				} else if (!data_check_flag) {

					Utility.showTempAlert(this,
							"Please enter values for atleast one SKU");
				} else if (zero_check_flag) {
					Utility.showTempAlert(this, "Zero value not allowed");
				}
			} else if (menuName.equals("ok")) {

				// ok returns to MainMenu with CLEAR_TOP, removing the activities above it in the
				// task.
				MainMenu.isSync = false;
				Intent mmIntent = new Intent(GridDisplay.this, MainMenu.class);

				mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(mmIntent);

			} else if (menuName.equals("delete all")) {

				// deleteTable(2) runs on the local database before returning to MainMenu; isSync
				// is cleared so the menu no longer offers Delete All.
				MainMenu.isSync = false;
				new ReadWriteData(this, EntryActivity.dbName, null, 1)
						.deleteTable(2);
				Intent mmIntent = new Intent(GridDisplay.this, MainMenu.class);

				mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(mmIntent);
			}
		}
	}

	/**
	 * Validates and stores the grid in the RMS table. It resets bln_PP and bln_Refused, builds
	 * Data through createData, finds any existing row with recExists, and calls manupulateRecord
	 * with mode 0 when no row exists, 1 when one does, or 2 when the grid is all blank and a row
	 * exists. Nothing is written while Table.editableFlag is false.
	 */
	private void savepp() {
		bln_PP = false;
		bln_Refused = false;
		if (EntryActivity.int_reportCode == 1) {
			bln_PP = true;
		}
		int_chkBlank = checkBlank();
		if (EntryActivity.GPIFLAG
				&& (EntryActivity.int_reportCode == 3 || EntryActivity.int_reportCode == 15)) {
			// With GPIFLAG, an all-blank grid for reports 3 or 15 returns before saving;
			// bln_Refused is not set on this path.
			if (checkBlank() == 200) {
				Utility.showTempAlert(this, "Blank entry not allowed");
				return;
			}

		}

			if (Table.editableFlag) {
				String msg = "";
				try {
					if (EntryActivity.int_reportCode == 6) {
						int i, j;
						for (i = 0; i < data.length; i++) {
							for (j = 0; j < data[i].length; j++) {
								// Report 6 cells are checked with Utility.isSpecial; the first hit
								// sets bln_Refused and returns before createData or any write.
								if (Utility.isSpecial(data[i][j])) {
									Utility.showTempAlert(this,
											"Special char not allowed");
									bln_Refused = true;
									return;
								}
							}
						}
					}

					String Data[] = createData(blnEdit, currData);

					int RecID = 0;

					// The lookup matches setGrid: report 6 uses the RxAudit patch code and
					// st_str_currDrCode, and passes the party name when the party code is "0".
					if ((EntryActivity.int_reportCode == 6))// RCPA
					{
						if (!(EntryActivity.st_str_currPartyCode.equals("0"))) {
							RecID = Utility.recExists(
									EntryActivity.int_reportCode,
									Dates.TxnDate,
									EntryActivity.st_str_currPatchCode,
									EntryActivity.st_str_RxAuditPatchCode,
									EntryActivity.st_str_currPartyCode,
									EntryActivity.st_str_currDrCode,
									EntryActivity.st_str_partyType, this);
						} else {
							RecID = Utility.recExists(
									EntryActivity.int_reportCode,
									Dates.TxnDate,
									EntryActivity.st_str_currPatchCode,
									EntryActivity.st_str_RxAuditPatchCode,
									EntryActivity.st_str_currParty,
									EntryActivity.st_str_currDrCode,
									EntryActivity.st_str_partyType, this);
						}
					} else {
						RecID = Utility.recExists(EntryActivity.int_reportCode,
								Dates.TxnDate,
								EntryActivity.st_str_currPatchCode,
								EntryActivity.st_str_currPatch,
								EntryActivity.st_str_currPartyCode,
								EntryActivity.st_str_currParty,
								EntryActivity.st_str_partyType, this);
					}

					// Without blnEdit, a non-blank grid uses mode 0 or 1 depending on RecID; with
					// blnEdit it always uses mode 1. An all-blank grid is written only when a row
					// exists, with mode 1 for report 1 and mode 2 plus updateSyncFlagRMS
					// otherwise.
					if (blnEdit == false) {

						if (checkBlank() != 200) {
							if (RecID == 0) {
								msg = Utility.manupulateRecord(RecID, Data, 0,
										RMS, this);
							} else {
								msg = Utility.manupulateRecord(RecID, Data, 1,
										RMS, this);

							}
						} else {
							if (RecID != 0) {
								if (EntryActivity.int_reportCode == 1) {
									msg = Utility.manupulateRecord(RecID, Data,
											1, RMS, this);
								} else {
									msg = Utility.manupulateRecord(RecID, Data,
											2, RMS, this);
									Utility.updateSyncFlagRMS(this);
								}
							}
						}
					} else {
						if (checkBlank() != 200)
							msg = Utility.manupulateRecord(RecID, Data, 1, RMS,
									this);
						else {
							if (RecID != 0) {
								if (EntryActivity.int_reportCode == 1) {
									msg = Utility.manupulateRecord(RecID, Data,
											1, RMS, this);
								}

								else {
									msg = Utility.manupulateRecord(RecID, Data,
											2, RMS, this);
									Utility.updateSyncFlagRMS(this);

								}
							}
						}

					}

					// msg stays empty unless manupulateRecord ran. On SUCCESS, an unlisted party
					// (type "0") is saved to the master when AddParty.AddtoMaster is "Y", and the
					// report code and its control number are queued in EntryActivity.
					if (msg.equals("SUCCESS")) {
						if (EntryActivity.st_str_partyType.equals("0")
								&& AddParty.AddtoMaster.equals("Y"))// UnListed
																	// Party
							AddParty.saveUnListedParty(this);

						EntryActivity.vecRptCode
								.addElement((EntryActivity.int_reportCode + ""));
						EntryActivity.vecCntrlNo.addElement(Utility
								.retriveControlNo(
										(EntryActivity.int_reportCode + ""),
										this));
						// For new records outside bln_TxnData, a TXNSYNFLG row of report code,
						// control number and "0" is written, and updateControlNo receives Data[1]
						// and Data[0].
						if (!bln_TxnData) {
							if (Txn_parent == null
									&& EntryActivity.int_reportCode == 1
									&& EntryActivity.SCREEN == 1) {
								checkChangeNew();
							}

							if (!blnEdit) {
								String[] synData = new String[3];
								synData[0] = "" + EntryActivity.int_reportCode;
								synData[1] = Utility.retriveControlNo(""
										+ EntryActivity.int_reportCode, this);
								EntryActivity.rptVec
										.addElement(synData[0]);
								EntryActivity.contVec.addElement(synData[1]);

								synData[2] = "0";
								String RMS1 = "TXNSYNFLG";
								Utility.manupulateRecord(RecordID,
										synData, 0, RMS1, this);
								Utility.updateControlNo(this, Data[1], Data[0],
										false);
							}
						}
					}

				} catch (Exception e) {
					System.out.println("GridDisplay-commandAction  : " + e);
				}
			}

	}

	// Runs the server requests in the background behind a progress dialog
	private class StartSync extends AsyncTask<String, Integer, String> {
		/**
		 * The context shows the progress dialog. sync is created with the activity and later read
		 * in onPostExecute for str_Global, dwcheck and downloadData.
		 */
		private final Context context;
		private final int indexType;
		int index;
		Sync sync = new Sync(GridDisplay.this);
		private ProgressDialog dialog;

		/**
		 * indexType is passed to processResponse. index 0 sends the single request string given to
		 * execute; any other value runs the full upload.
		 */
		public StartSync(Context context, int indexType, int index) {
			this.context = context;
			this.indexType = indexType;
			this.index = index;

		}

		/**
		 * A non-cancelable spinner dialog stays up until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Runs on the UI thread. With index 0 the reply goes to processResponse. Otherwise SUCCESS
		 * with a status string in sync.str_Global shows the status report, after downloading
		 * updates when dwcheck agrees. SUCCESS without one downloads updates and returns to
		 * MainMenu. Error prefixes show their own dialogs.
		 */
		@Override
		protected void onPostExecute(final String returnVal) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (index == 0) {
				processResponse(returnVal, indexType);
			} else {
				// Any result other than SUCCESS clears isSync, so the options menu stops offering
				// Delete All.
				if (!returnVal.equals("SUCCESS"))
					MainMenu.isSync = false;
				if (returnVal.equals("SUCCESS")) {
					if (sync.str_Global.length() != 0
							&& !sync.str_Global.equals("FAIL")) {
						if (sync.dwcheck(sync.str_Global)) {
							sync.downloadData("update");
							showSyncMsg(sync.str_Global);
						} else {
							showSyncMsg(sync.str_Global);
						}
					} else {
						sync.downloadData("update");
						MainMenu.isSync = false;
						Intent mmIntent = new Intent(GridDisplay.this,
								MainMenu.class);
						mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mmIntent);
					}
				} else if (returnVal.trim().equals("E700")) {

				} else if (returnVal.startsWith("E")) {
					// Any other result starting with E goes to errMessage; E700 is caught by the
					// empty branch just before it and shows nothing.
					Utility.errMessage(GridDisplay.this, returnVal);
				} else if (returnVal.startsWith("PE")) {// Password Expired
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							GridDisplay.this);
					alertbox.setMessage(
							"Password has expired. Please change password.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											Intent intSettings = new Intent(
													GridDisplay.this,
													Configure.class);
											intSettings.putExtra("indexType",
													704);
											startActivity(intSettings);

										}
									});

					alertbox.create();
					alertbox.show();
				} else if (returnVal.startsWith("false")) {
					// The text after the first ^ is shown, and closing the dialog calls
					// destroy_app.
					String strMsg = returnVal.substring(
							returnVal.indexOf("^") + 1, returnVal.length());
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							GridDisplay.this);
					alertbox.setMessage(strMsg).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									Utility.destroy_app(GridDisplay.this, 1);

								}
							});
					alertbox.create();
					alertbox.show();
				} else if (returnVal.startsWith("fail")) {
					String strMsg1 = returnVal.substring(
							returnVal.indexOf("^") + 1, returnVal.length());
					if (strMsg1.equals("No data")) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								GridDisplay.this);
						alertbox.setMessage("No data").setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.cancel();

									}
								});

						alertbox.create();
						alertbox.show();
					} else {
						Utility.errMessage(GridDisplay.this, strMsg1);
					}
				} else if (returnVal.equals("BU") || returnVal.equals("TE")
						|| returnVal.equals("VC") || returnVal.equals("RC")) {

				} else {
					// BU, TE, VC and RC fall into the empty branch above; any other result is
					// treated as a status string and shown through showSyncMsg.
					showSyncMsg(sync.str_Global);
				}
			}
		}

		/**
		 * Runs off the UI thread. doCVRCheck(1) must return "true" in any letter case before
		 * anything is sent; otherwise its reply becomes the result. strReq[0] is read only when
		 * index is 0.
		 */
		@Override
		protected String doInBackground(String... strReq) {
			String strResponse = null;
			String strCvr = sync.doCVRCheck(1);

			if (strCvr.toLowerCase().equals("true")) {
				if (index == 0) {
					strResponse = Sync.requestHandler(strReq[0]);
				} else {
					Date now = new Date();
					// The upload first sends a LOG message carrying user code, client id, date
					// string, a fixed tag and the current time. Only if that returns SUCCESS is a
					// SOG message sent, and its failure is ignored. uploadOperation's result is
					// returned after doCVRCheck(0).
					String str_Data = new StringBuffer()
							.append("[")
							.append(EntryActivity.st_str_UserCode)
							.append("^")
							.append(EntryActivity.st_str_ClientID)
							.append("{%")
							.append("LOG")
							.append("^$")
							.append(Utility.getDateString())
							.append("^")
							.append("RBXYANDROID")
							.append("^")
							.append(now.toString())
							.append("$")
							.append("%]").toString();
					if (Sync.requestHandler(str_Data).equals("SUCCESS")) {
						String str_Data1 = "[" + EntryActivity.st_str_UserCode
								+ "^" + EntryActivity.st_str_ClientID + "{%"
								+ "SOG" + "%]";
						try {
							Sync.requestHandler(str_Data1);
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

	// Show Screen with Sync Message for: successFul & failure messages
	void showSyncMsg(String str_Response) {

		// Turns the upload status string into a per-record report. If no entry failed, it shows a
		// success dialog leading back to MainMenu; otherwise it shows the entries in a read-only
		// grid titled Sync Report.
		MainMenu.isSync = true;
		Sync sync = new Sync(GridDisplay.this);
		int failure_count = 0;
		new ReadWriteData(this, EntryActivity.dbName, null, 1);
		sync.syncStatusVec.removeAllElements();
		int int_Hlen = 0;
		// The response holds one entry per record separated by $, with fields separated by ^.
		// Field 0 is a report code, 2 the status, 3 a value shown in the grid, and 4 a date whose
		// first five characters label the row.
		String[] str_Arr = Utility.split(str_Response, "$");

		int int_len = str_Arr.length;

		// Each entry fills up to five columns; int_Hlen ends as the field count of the last entry,
		// which sizes the columns below.
		String[][] str_ArrData = new String[int_len][5];

		for (int j = 0; j < int_len; j++) {
			String row = str_Arr[j];

			String[] cells = Utility.split(row, "^");

			int_Hlen = cells.length;

			for (int k = 0; k < cells.length; k++) {
				str_ArrData[j][k] = cells[k];

			}

		}

		int int_Vlen = str_ArrData.length;

		Vector v = new Vector();

		for (int i = 0; i < int_Vlen; i++) {
			v.addElement(str_ArrData[i][2]);
		}
		int int_Size = v.size();
		int i, j, k = 0;

		if (int_Size != 0) {
			data1 = new String[int_Size][int_Hlen - 1];

			verticalHeader = new String[int_Size];
			horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[int_Size];
			int[] int_constraints = new int[int_Hlen - 1];
			int[] int_arrayEditable = new int[int_Hlen - 1];

			for (i = 0; i < int_Hlen - 1; i++) {
				// Every status column gets constraint 4 and editable flag 1 for ShowGrid.
				int_constraints[i] = 4;
				int_arrayEditable[i] = 1;
			}

			k = 0;

			for (i = 0; i < int_Vlen; i++) {

				for (j = 0; j < int_Hlen; j++) {
					if (j == 4) {

						verticalHeader[k] = str_ArrData[i][j].substring(0, 5);
						k++;
					}
					if (j == 3)
						data1[k][j - 3] = str_ArrData[i][j];
					if (j == 2) {
						if (!(str_ArrData[i][2].equals("Success")))
							int_verticalColor[k] = 2;
						bln_BU_Terr = true;
						if (str_ArrData[i][2].equals("Success"))
							data1[k][j] = "S";

						else {
							data1[k][j] = "F";
							failure_count++;

						}
						if (v.elementAt(k).toString().equals("0"))
							data1[k][j + 1] = "Internal Error";
						else if (v.elementAt(k).toString().trim().equals(""))
							data1[k][j + 1] = "Server error";
						else
							data1[k][j + 1] = v.elementAt(k).toString();

						sync.syncStatusVec.addElement(data1[k][j]);

					}

					if (j == 0) {
						// Known report codes become short labels for the Txn column; unlisted
						// codes leave the cell null.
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

						case 11:
							data1[k][j + 1] = "NCA-Rem";
							break;
						case 12:
							data1[k][j + 1] = "Lev";
							break;
						case 15:
							data1[k][j + 1] = "C-Gpi";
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
						default:
							break;

						}
					}
				}
			}

			// failure_count counts entries whose status is not exactly "Success"; zero failures
			// show only the dialog, and the grid is not built.
			if (failure_count == 0) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								MainMenu.isSync = false;
								Intent mmIntent = new Intent(GridDisplay.this,
										MainMenu.class);
								mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mmIntent);
							}
						});
				alertbox.create();
				alertbox.show();

			}

			else {
				// The header text is split on commas; each part after the first is size^title. For
				// example, "10^Customer" gives title Customer with limit 10, so the limits are 10,
				// 6, 4 and 20 for the four data columns.
				String str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";

				horizantalHeader = Utility.split(str_Temp, ",");
				int size[] = new int[horizantalHeader.length - 1];
				for (j = 0; j < horizantalHeader.length - 1; j++) {
					str_Temp = horizantalHeader[j + 1];

					String Header[] = Utility.split(str_Temp, "^");
					horizantalHeader[j + 1] = Header[1];
					size[j] = Integer.parseInt(Header[0]);
				}

				try {

					Table = new ShowGrid(data1, horizantalHeader,
							verticalHeader, size, int_constraints,
							int_verticalColor, null, int_arrayEditable, 0, this);

					setContentView(Table.ShowTable());

				} catch (Exception se) {

				}
				setTitle("Sync Report");

				Utility.setticker("Sync Details", this);

			}

		}

		else {

			// A response with no entries is still reported as successful, and isSync is cleared.
			MainMenu.isSync = false;
			Utility.showTempAlert(this, "Sync Successful");
			
		}
	}

	// To process response from server
	public void processResponse(String res, int Index) {
		// Checks run in order, so "Not Found" is handled before the E prefix and "fail" before the
		// general case. A normal reply loses its first and last characters and is trimmed; for
		// example, "[abc]" passes abc to setStringIndex, and an empty remainder shows No data.
		String response = res;
		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No records");
		} else if (response.startsWith("E")) {
			Utility.errMessage(this, response);
		} else if (response.startsWith("fail")) {
			String strMsg1 = response.substring(response.indexOf("^") + 1,
					response.length());
			if (strMsg1.equals("No data")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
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
		} else if (response.startsWith("PE")) {// Password
			// Expired
			String[] strPass = Utility.split(response, "^");
			// The message after ^ is shown, and OK opens Configure with indexType 704 and
			// CLEAR_TOP.
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(strPass[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intConfCpw = new Intent(GridDisplay.this,
									Configure.class);
							intConfCpw.putExtra("indexType", 704);
							intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intConfCpw);
						}
					});
			bulider.create();
			bulider.show();
		} else if (response.startsWith("false")) {
			String[] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Utility.destroy_app(GridDisplay.this, 1);
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (response.equals("")) {
			Utility.showTempAlert(this, "No records");
		} else if (response.equals("BU") || response.equals("TE")) {
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");
		} else if (response.equals("RC")) {
			Utility.showTempAlert(this,
					"Role Changed:Plz contact Adminstrator");
		} else {
			response = response.substring(1, response.length() - 1).trim();
			if (!response.equals("")) {
				setStringIndex(response, Index);
			} else {
				Utility.showTempAlert(this, "No data");
			}
		}
	}

	// Sets information to the intent for destination screen
	public void setStringIndex(String response, int index) {
		// Only index 49, the month request, is handled: PCP gets the reply, the index and the date
		// code picked in showDatesDropDown. Other indexes do nothing.
		Intent pcpIntend = new Intent(this, PCP.class);
		switch (index) {
		case 49:
			pcpIntend.putExtra("response", response);
			pcpIntend.putExtra("index", index);
			pcpIntend.putExtra("selectedDate", dateCode[selectedIndex]);
			startActivity(pcpIntend);
			break;
		default:
			break;
		}
	}

	// Create/show menu list
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each open: Delete All during sync, Sync and Add More for report
		// 6, and otherwise Next except on the distributor picker. Titles are lowercased in
		// onOptionsItemSelected and must match the strings commandAction compares.
		menu.clear();
		if (MainMenu.isSync) {
			menu.add("Delete All");
		} else if (EntryActivity.int_reportCode == 6) {

			menu.add(0, 1, 0, "Sync");
			menu.add(0, 1, 0, "Add More");

		} else if (parentClass != null
				&& !(parentClass.equalsIgnoreCase("dist_drop"))) {
			menu.add(0, 1, 0, "Next");
		}
		return super.onCreateOptionsMenu(menu);
	}

	// Listener for menu items selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The lowercased title is the command name, so "Add More" becomes "add more".
		commandAction(item.getTitle().toString().toLowerCase());
		return super.onOptionsItemSelected(item);
	}

	boolean bool_activitycheck = false;
	String rxParent = null;
	String Txn_parent = null;

	// on Key press of back button preform necessary operations
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves and steps to the previous stage by rewriting int_reportCode. It is swallowed
		// during sync, after a header failure in setGrid, or when validation fails. On the
		// distributor picker it rebuilds the brand grid in place. From reports 2 or 3 it reopens
		// the report 1 grid, from 15 or 7 the report 5 grid, and report 6 moves to 7.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MainMenu.isSync) {
				return false;
			}
			if (bool_activitycheck) {
				return false;
			}

			// data is refreshed from Table only when a grid exists and this is not the distributor
			// picker.
			if(data != null)
			if (!(parentClass.equalsIgnoreCase("dist_drop"))) {
				data = Table.getGridData();
			}

			if (EntryActivity.GPIFLAG
					&& (EntryActivity.int_reportCode == 3 || EntryActivity.int_reportCode == 15)) {
				if (checkBlank() == 200) {
					Utility.showTempAlert(this, "Blank entry not allowed");
					return false;
				}
			} else if (EntryActivity.int_reportCode != 5) {
				// Report 5 skips the zero check here, while next does check it; GPI reports with
				// GPIFLAG reject an all-blank grid instead.
				if (checkBlank() == 300) {
					Utility.showTempAlert(this, "Zero entry not allowed");
					return false;
				}
			}

			// The month picker (parentCode 900) never saves. The distributor picker sets
			// PCP.indextype to 139 instead of saving.
			if (parentCode != 900) {
				if (!(parentClass.equalsIgnoreCase("dist_drop"))) {
					savepp();
				} else {
					PCP.indextype = 139;
				}
			}
			System.out.println("repoooort code" + EntryActivity.int_reportCode);
			if (EntryActivity.int_reportCode == 1)
			{
				if (parentClass.equalsIgnoreCase("dist_drop")) {
					parentClass = "selectbrand";
					RMS = Utility.getRMSName(EntryActivity.int_reportCode);
					String[] strSelectElementVec = extras
							.getStringArray("selectElementVec");
					String[] strSelectCodeVec = extras
							.getStringArray("selectCodeVec");
					// The grid is rebuilt from the original intent extras, so the selection and
					// header vectors are replaced first; returning false keeps this activity open.
					// An empty selection finishes the activity instead.
					if (strSelectElementVec.length != 0) {
						selectCodeVec = new Vector();
						selectElementVec = new Vector();
						vHeaderCodeVec = new Vector();

						vHeaderVec = new Vector();
						seqVec = new Vector();
						vColorVec = new Vector();

						for (int i = 0; i < strSelectElementVec.length; i++) {
							selectElementVec.add(strSelectElementVec[i]);

						}
						for (int i = 0; i < strSelectCodeVec.length; i++) {
							selectCodeVec.add(strSelectCodeVec[i]);

						}
						setGrid();
						return false;
					} else {
						finish();
					}
				}
			} else if (EntryActivity.int_reportCode == 5) {

				// Report 5 repeats the report 1 rebuild of the brand grid from the intent extras.
				if (parentClass.equalsIgnoreCase("dist_drop")) {
					parentClass = "selectbrand";
					RMS = Utility.getRMSName(EntryActivity.int_reportCode);
					String[] strSelectElementVec = extras
							.getStringArray("selectElementVec");
					String[] strSelectCodeVec = extras
							.getStringArray("selectCodeVec");
					if (strSelectElementVec.length != 0) {
						selectCodeVec = new Vector();
						selectElementVec = new Vector();
						vHeaderCodeVec = new Vector();

						vHeaderVec = new Vector();
						seqVec = new Vector();
						vColorVec = new Vector();

						for (int i = 0; i < strSelectElementVec.length; i++) {
							selectElementVec.add(strSelectElementVec[i]);

						}
						for (int i = 0; i < strSelectCodeVec.length; i++) {
							selectCodeVec.add(strSelectCodeVec[i]);

						}
						setGrid();
						return false;
					} else {
						finish();
					}
				}

			} else if (EntryActivity.int_reportCode == 3
					|| EntryActivity.int_reportCode == 2) {
				EntryActivity.int_reportCode = 1;

				try {

					// The stored selection is read back with sizes defaulting to 0 and sent as a
					// selectbrand intent. CLEAR_TOP removes any activities above an existing
					// GridDisplay in the task.
					sharedpreferences = getSharedPreferences(MyPREFERENCES,
							Context.MODE_PRIVATE);
					int size = sharedpreferences.getInt("array_size", 0);
					int size1 = sharedpreferences.getInt("array_size1", 0);
					strSelectElementVec_copy = new String[size];
					strSelectCodeVec_copy = new String[size1];
					for (int i = 0; i < size; i++) {
						strSelectElementVec_copy[i] = sharedpreferences
								.getString(Element + i, null);

					}
					for (int i = 0; i < size1; i++) {
						strSelectCodeVec_copy[i] = sharedpreferences
								.getString(Vec + i, null);

					}
					Intent mmIntent = new Intent(GridDisplay.this,
							GridDisplay.class);
					mmIntent.putExtra("selectElementVec",
							strSelectElementVec_copy);
					mmIntent.putExtra("parentClass", "selectbrand");
					mmIntent.putExtra("selectCodeVec",
							strSelectCodeVec_copy);
					mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mmIntent);

				} catch (Exception e) {
					System.out.print(e);
				}
			}

			else if (EntryActivity.int_reportCode == 6) {
				// Report 6 restores addRcpaFlag when temp_addRcpaFlag is set and switches to
				// report 7 before the default back handling runs.
				if (temp_addRcpaFlag)
					EntryActivity.addRcpaFlag = true;
				EntryActivity.int_reportCode = 7;

			} else if (EntryActivity.int_reportCode == 15
					|| EntryActivity.int_reportCode == 7) {
				EntryActivity.int_reportCode = 5;
				try {

					sharedpreferences = getSharedPreferences(MyPREFERENCES,
							Context.MODE_PRIVATE);
					int size = sharedpreferences.getInt("array_size", 0);
					int size1 = sharedpreferences.getInt("array_size1", 0);
					strSelectElementVec_copy = new String[size];
					strSelectCodeVec_copy = new String[size1];
					for (int i = 0; i < size; i++) {
						strSelectElementVec_copy[i] = sharedpreferences
								.getString(Element + i, null);

					}
					for (int i = 0; i < size1; i++) {
						strSelectCodeVec_copy[i] = sharedpreferences
								.getString(Vec + i, null);

					}
					Intent mmIntent = new Intent(GridDisplay.this,
							GridDisplay.class);
					mmIntent.putExtra("selectElementVec",
							strSelectElementVec_copy);
					mmIntent.putExtra("parentClass", "selectbrand");
					mmIntent.putExtra("selectCodeVec",
							strSelectCodeVec_copy);
					mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mmIntent);

				} catch (Exception e) {
					System.out.print(e);
				}

			}

		}
		// Paths that did not return false fall through to the platform's default handling of the
		// key.
		return super.onKeyDown(keyCode, event);
	}

	// To set OnClick listener for dropdown list
	@Override
	public void onClick(View v) {
		// Next on the distributor picker saves with the chosen distributor, since createData reads
		// the spinner. It then opens the report 3 grid (parentCode 21) or the report 15 grid
		// (parentCode 94), each with CLEAR_TOP.
		if (v == btnDist) {
			String selectedName = distName[spDist.getSelectedItemPosition()];
			savepp();
			if (EntryActivity.int_reportCode == 1) {
				EntryActivity.int_reportCode = 3;
				EntryActivity.chemistFlag = false;
				Intent intDrOptions = new Intent(GridDisplay.this, GridDisplay.class);
				intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intDrOptions.putExtra("parentCode", 21);
				intDrOptions.putExtra("parentClass", "droptions");
				startActivity(intDrOptions);
			} else if (EntryActivity.int_reportCode == 5) {
				EntryActivity.int_reportCode = 15;
				EntryActivity.chemistFlag = true;
				Intent intDrOptions = new Intent(GridDisplay.this, GridDisplay.class);
				intDrOptions.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intDrOptions.putExtra("parentCode", 94);
				intDrOptions.putExtra("parentClass", "droptions");
				startActivity(intDrOptions);
			}

		}

	}

	/**
	 * Finds the saved record for the current report and party and returns the spinner index whose
	 * code equals the text after the first backquote in currData[14]. It returns 0 when nothing
	 * matches or anything throws. For example, "3!P1,C1@5`D2`,#" with codes D1 and D2 gives 1. The
	 * first cell is enough, because createData writes the same code on every cell.
	 */
	private int checkDistributorData() {
		int index = 0;
		SQLiteDatabase db = new ReadWriteData(this,
				EntryActivity.dbName, null, 1).getWritableDatabase();
		String tableName = Utility.getRMSName(EntryActivity.int_reportCode);
		String query;
		Cursor cur = null;
		try {

			int rec = Utility.recExists(EntryActivity.int_reportCode,
					Dates.TxnDate, EntryActivity.st_str_currPatchCode,
					EntryActivity.st_str_currPatch,
					EntryActivity.st_str_currPartyCode,
					EntryActivity.st_str_currParty,
					EntryActivity.st_str_partyType, this);
			query = "SELECT * FROM " + tableName + " WHERE _id = " + rec;

			cur = db.rawQuery(query, new String[] {});
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				// As a side effect, currData keeps the found row for later use by savepp and
				// createData.
				currData = new String[30];

				for (int i = 0; i < currData.length; i++) {
					currData[i] = cur.getString(i + 1);

				}
			}
			String saveD = currData[14];
			System.out.println("saveD" + saveD);
			String[] distParts = Utility.split(saveD, "`");
			if (distCode != null) {
				for (int i = 0; i < distCode.length; i++) {

					if (distParts != null && distParts.length > 1) {
						if (distParts[1].trim().equals(distCode[i].trim())) {
							index = i;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Exception occured while showing Grid"
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			db.close();
		}

		return index;
	}

	@Override
	protected void onResume() {
		// Each time the screen resumes, an empty EntryActivity.st_str_URL shows a toast and closes
		// the app through destroy_app.
		super.onResume();

		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this, 1);

		}

	}

}
