/*
 * Runs a leave screen chosen by the parentCode extra: 171 gives a request form with from/to date
 * pickers, a leave-type spinner and a balance table built from the "response" extra, while other
 * values give the reporting layout, and 84 also fills an allowed-date spinner and a leave-type
 * spinner. onCreate loads the lists and wires the save button, then onClick validates the inputs
 * and asks for confirmation. In request mode the confirmation builds a delimited request string
 * that StartSync sends on a background thread, and the reply comes back on the UI thread through
 * processResponse and setStringIndex. In reporting mode it saves a local record through saveTran
 * and returns to MainMenu. The static MainMenu.isSync flag is shared with other screens; while it
 * is set, the back key is swallowed and a "Delete All" menu item is offered.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class GRLeave extends Activity implements View.OnClickListener {

	/**
	 * remark is looked up in loadChoice or loadChoicereq, so it stays null until one of them has
	 * found the leave list.
	 */
	EditText  remark, edtfromdate, edttodate;
	/**
	 * originalData is the stored record read in onCreate when Txn_parent is present; saveTran
	 * copies its control number and dates when editing, and data is the row that saveTran builds
	 * for the database.
	 */
	String[] data = null, originalData = null;
	String cntrlNo;
	ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * RecExist is the database id of an existing record, where 0 means none; a nonzero value sends
	 * onCreate through showForm.
	 */
	int RecExist = 0, parentCode;
	/**
	 * Table name used by showForm and saveTran; it is assigned in onCreate before either of them
	 * runs.
	 */
	String RMS = "";
	int rptCode;
	boolean edit;
	Button btnSave, btnDelete;
	static Spinner spinDateType; 
	String Txn_parent = null, response;
	/**
	 * Both vectors are rebuilt by allowDate, which appends today's date to siVec.
	 */
	Vector cgVec, siVec = null;
	static String[] spinDateTypeCode; 
	String[] spinDateTypeName;
	String str_Today = "";
	Spinner spinLeaveType;
	String[] spinLeaveTypeCode;
	String[] spinLeaveTypeName;
	/**
	 * Rows from Utility.getList: column 0 is copied to the leave codes and column 1 to the spinner
	 * names, index for index.
	 */
	String[][] leaveTypeRows;
	String msg = "";
	/**
	 * leaveTypeNum rows hold the shown value in column 0 and its label in column 1; data1 holds
	 * the cells of the sync grid built by showSyncMsg.
	 */
	String [][] data1, leaveTypeNum;
	ShowGrid Table;
	String[] verticalHeader, horizantalHeader;
	/**
	 * One entry per grid row; showSyncMsg sets 2 for rows whose status is not "Success".
	 */
	int [] int_verticalColor = null;
	boolean bln_BU_Terr = false;
	
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed as the default handler for every thread before any other setup, so exceptions
		// from the rest of the activity reach ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		// Without extras, parentCode stays 0 and Txn_parent stays null, so the reporting layout is
		// used with no record loaded.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentCode = extras.getInt("parentCode");
			Txn_parent = extras.getString("Txn_parent");
			rptCode = extras.getInt("rptCode");
			cntrlNo = extras.getString("cntrlNo");
			response = extras.getString("response");
		}
		
		if (parentCode == 171) {
			setContentView(R.layout.leavereq);
		} else {
			setContentView(R.layout.leaveinf);
		}

		if (Txn_parent != null) {
			// A non-null Txn_parent means an existing transaction is reopened; on a null record
			// the method returns after the alert, with the layout set but no listeners wired.
			originalData = Utility.getRecord(cntrlNo, rptCode, GRLeave.this);
			if (originalData == null) {
				Utility.showTempAlert(GRLeave.this, "Problem!!!!");
				return;
			}
			// The record id is taken from Utility.Util_RecID right after getRecord returns.
			RecExist = Utility.Util_RecID;
		}

		if (parentCode == 171) {
			setTitle("Leave Request");
			edtfromdate = (EditText) findViewById(R.id.fromdate);
			edttodate = (EditText) findViewById(R.id.todate);
			edtfromdate.setOnClickListener(new View.OnClickListener() {

				// Each picker opens on today's date and writes the chosen date back as dd/MM/yyyy.
				public void onClick(View v) {
					Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR); // current year
					int mMonth = c.get(Calendar.MONTH); // current month
					int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

					// set date picker as current date
					DatePickerDialog dpd = new DatePickerDialog(
							GRLeave.this,
							new DatePickerDialog.OnDateSetListener() {

								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									String dayOfMonthL, monthOfYearL;
									// DatePicker months are 0-based, so monthOfYear below 9 means
									// months 1 to 9 need a leading zero: day 5 with monthOfYear 8
									// gives "05/09/" followed by the year.
									if (dayOfMonth < 10) {
										dayOfMonthL = String.valueOf("0"
												+ dayOfMonth);
									} else {
										dayOfMonthL = String.valueOf(dayOfMonth);
									}
									if (monthOfYear < 9) {
										monthOfYearL = String.valueOf("0"
												+ (monthOfYear + 1));
									} else {
										monthOfYearL = String.valueOf((monthOfYear + 1));
									}
									edtfromdate.setText(new StringBuilder()
											.append(dayOfMonthL)
											.append("/").append(monthOfYearL)
											.append("/").append(year).toString());
								}
							}, mYear, mMonth, mDay);
					dpd.show();
				}
			});
			edttodate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR); // current year
					int mMonth = c.get(Calendar.MONTH); // current month
					int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd:MMMM:yyyy");
					sdf.format(c.getTime());

					// set date picker as current date
					DatePickerDialog dpd = new DatePickerDialog(
							GRLeave.this,
							new DatePickerDialog.OnDateSetListener() {

								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									String dayOfMonthL, monthOfYearL;
									if (dayOfMonth < 10) {
										dayOfMonthL = String.valueOf("0"
												+ dayOfMonth);
									} else {
										dayOfMonthL = String.valueOf(dayOfMonth);
									}
									if (monthOfYear < 9) {
										monthOfYearL = String.valueOf("0"
												+ (monthOfYear + 1));
									} else {
										monthOfYearL = String.valueOf((monthOfYear + 1));
									}
									edttodate.setText(new StringBuilder()
											.append(dayOfMonthL)
											.append("/").append(monthOfYearL)
											.append("/").append(year).toString());
								}
							}, mYear, mMonth, mDay);
					dpd.show();
				}
			});
			// Without the leave list the form cannot be filled, so the screen closes after OK.
			if (!loadChoicereq()) {
				Utility.showTempAlertActivityFinish(this, "Please download data");
				return;
			}
			// Fills leaveTypeNum from the response extra, which the table loop below needs.
			Leaveresp(response);
			getLayoutInflater();
			// A width of 0 with weight 1 gives the label and the value equal halves of each row.
			TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
			// one row per leave type with its balance
			for(int i = 0;i<leaveTypeNum.length;i++) {
				TableLayout table = (TableLayout) findViewById(R.id.tbalance);
				TableRow row = new TableRow(this);
				TextView t = new TextView(GRLeave.this);
				t.setLayoutParams(params);
				t.setText(leaveTypeNum[i][1]+":");
				row.addView(t);
				TextView t1 = new TextView(GRLeave.this);
				t1.setLayoutParams(params);
				t1.setText(leaveTypeNum[i][0]);
				row.addView(t1);
				table.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
			}
			
		} else if (parentCode == 84) {
			setTitle("Leave Reporting");
			// A null list from allowDate closes the screen at once.
			String cgresp[] = allowDate();
			if (cgresp == null) {
				GRLeave.this.finish();
				return;
			}

			// Code and name arrays hold the same date strings; onClick copies the selected name
			// into Dates.DCRDate.
			spinDateTypeCode = new String[cgresp.length];
			spinDateTypeName = new String[cgresp.length];
			for (int i = 0; i < cgresp.length; i++) {
				spinDateTypeCode[i] = cgresp[i];
				spinDateTypeName[i] = cgresp[i];
			}
			spinDateType = (Spinner) findViewById(R.id.spindateval);
			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_black, spinDateTypeName);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinDateType.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;

			// If the leave list is missing, the alert's OK button finishes the activity.
			if (!loadChoice()) {

				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Please download data").setPositiveButton(
						"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								GRLeave.this.finish();
							}
						});
				alertbox.create();
				alertbox.show();
				return;
			}
		}

		edit = false;
		
		RMS = "TXN044";

		if (Txn_parent != null) {
			// Looks the record up again by report code and by the first 10 characters of
			// Dates.TxnDate, replacing the id taken from Utility.Util_RecID.
			RecExist = Utility.recExists(EntryActivity.int_reportCode,
					Dates.TxnDate.substring(0, 10), "", "", "", "", "",
					GRLeave.this);
		}
		if (RecExist != 0) {
			// edit record
			showForm(RecExist);
		} else {
			if (parentCode == 171) {
			
				btnSave = (Button) findViewById(R.id.leaveSaveBtn);
				btnSave.setOnClickListener(this);
				
			} else {
				btnSave = (Button) findViewById(R.id.leaveSaveBtn);
				btnSave.setOnClickListener(this);

			}
		}
	}

	/**
	 * Reloads the stored record into the form: the remark field gets column 8 and the leave
	 * spinner is moved to the name found in column 7.
	 */
	private void showForm(int RecExist) {
		try {
			ReadWriteData readWriteData = new ReadWriteData(GRLeave.this,
					EntryActivity.dbName, null, 1);
			SQLiteDatabase db = readWriteData.getWritableDatabase();

			btnSave = (Button) findViewById(R.id.leaveSaveBtn);
			btnSave.setOnClickListener(this);
			
			btnDelete = new Button(this);
			btnDelete.setText("Delete");
			btnDelete.setOnClickListener(this);
			try {
				String query = "SELECT * FROM " + RMS + " WHERE _id = "
						+ RecExist;
				Cursor cur = db.rawQuery(query, new String[] {});
				int noOfRows = 0;

				// A missing cursor or zero rows leaves the form unchanged.
				if (cur != null)
					noOfRows = cur.getCount();
				if (noOfRows > 0) {
					cur.moveToFirst();
					
					remark.setText(cur.getString(8));
					Utility.swap(spinLeaveTypeName, cur.getString(7), spinLeaveType, GRLeave.this);
				}
				if (cur != null)
					cur.close();

			} catch (Exception e) {
				System.out.println("" + e);
			} finally {
				// The database is closed in finally; any failure while opening it is caught by the
				// outer block and ignored.
				if (db != null)
					db.close();
			}
		} catch (Exception e) {

		}

	}

	
	
	/**
	 * Splits resp on "$" into entries and each entry on "^"; part 0 becomes the label and part 1
	 * the value, so "CL^5$PL^10" gives {{"5","CL"},{"10","PL"}}. Each entry needs at least two
	 * parts, and an empty split falls back to one row with label "CL" and value "0".
	 */
	private void Leaveresp(String resp) {
		
		String[] leavearr=Utility.split(resp,"$");
		if(leavearr.length>0) {
			leaveTypeNum = new String[leavearr.length][2];
			for(int i=0;i<leavearr.length;i++){
				String[] subleavdata=Utility.split(leavearr[i],"^");
				leaveTypeNum[i][0]=subleavdata[1];
				leaveTypeNum[i][1]=subleavdata[0];
			}
		} else {
			leaveTypeNum = new String[1][2];
			leaveTypeNum[0][0]="0";
			leaveTypeNum[0][1] = "CL";
		}
		
		
	}

	/**
	 * The row is built only when parentCode is 84, and onClick calls this only from the reporting
	 * branch.
	 */
	public final void saveTran() {
		ReadWriteData readWriteData = new ReadWriteData(GRLeave.this,
				EntryActivity.dbName, null, 1);
		// The location string is split on "@", and its first two parts fill data[10] and data[11].
		String[] strLoc = Utility.split(new Utility().getCurrentLoc(GRLeave.this), "@");

		if (parentCode == 84) {
			data = new String[12];
			data[0] = EntryActivity.int_reportCode + "";
			data[10] = strLoc[0];
			data[11] = strLoc[1];
			if (edit == true) {
				data[1] = originalData[1];
				data[2] = originalData[2];
				data[3] = originalData[3];
				data[4] = Utility.getDateString();
			} else {
				// A new record gets a fresh control number, the Dates.TxnDate that onClick has
				// just set, and the current time for both timestamps.
				data[1] = readWriteData.retriveControlNo("" + EntryActivity.int_reportCode);
				data[2] = Dates.TxnDate;
				data[3] = Utility.getDateString();
				data[4] = Utility.getDateString();
			}

			
			// Code and name are read at the same spinner position, so the two arrays must stay
			// aligned with leaveTypeRows.
			data[5] = spinLeaveTypeCode[spinLeaveType.getSelectedItemPosition()];
			data[6] = spinLeaveTypeName[spinLeaveType.getSelectedItemPosition()];
			data[7] = remark.getText().toString();
			data[8] = "";
			data[9] = "";

		}
		String msg = "";
		int RecID = 0;
		// Editing updates RecExist; otherwise a record already stored for this report code and
		// date is updated (mode 1), and only when none exists is a new row inserted (mode 0).
		if (edit == true) {
			msg = Utility.manupulateRecord(RecExist, data, 1, RMS, GRLeave.this);
		} else {
			RecID = Utility.recExists(
					EntryActivity.int_reportCode,
					Dates.TxnDate.substring(0, 10), "", "", "", "", "",
					GRLeave.this);
			if (RecID == 0) {
				
				msg = Utility
						.manupulateRecord(RecID, data, 0, RMS, GRLeave.this);
			} else
				msg = Utility.manupulateRecord(RecID, data, 1, RMS,	GRLeave.this);

		}
		// The follow-up steps run only when the database call returns exactly "SUCCESS".
		if (msg.equals("SUCCESS")) {
			// mark the transaction for sync
			String[] synData = new String[3];
			synData[0] = EntryActivity.int_reportCode + "";
			// The sync row reads the control number before updateControlNo runs at the end, so it
			// carries the number just saved.
			synData[1] = Utility.retriveControlNo("" + EntryActivity.int_reportCode, GRLeave.this);
			EntryActivity.rptVec.addElement(synData[0]);
			EntryActivity.contVec.addElement(synData[1]);
			synData[2] = "0";
			Utility.manupulateRecord(RecID, synData, 0, "TXNSYNFLG", GRLeave.this);
			// An unlisted party is saved only when the party type is "0" and AddParty.AddtoMaster
			// is "Y".
			if ((EntryActivity.st_str_partyType.equals("0") && (AddParty.AddtoMaster
					.equals("Y")))) {
				AddParty.saveUnListedParty(GRLeave.this);
			}

			Utility.updateControlNo(this, data[1], data[0], false);
		} 

	}

	/**
	 * Shows the message; OK finishes this screen and also the Dates screen when Dates.objDates is
	 * set.
	 */
	void showSync(String message) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(message).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						GRLeave.this.finish();
						if (Dates.objDates != null)
							Dates.objDates.finish();
					}
				});
		alertbox.create();
		alertbox.show();
		return;
	}

	
	/**
	 * Returns the comma-separated list from column 7 of the "CVR" config as is. Today's date
	 * (first 10 characters of Utility.getDateString) is added to siVec unless the list is a single
	 * empty string; cgVec is left empty.
	 */
	private String[] allowDate() {
		cgVec = new Vector();
		siVec = new Vector();
		ReadWriteData readWriteData = new ReadWriteData(GRLeave.this,
				EntryActivity.dbName, null, 1);
		String[] cvrData = readWriteData.getConfigData("CVR");
		String cgCVR = cvrData[7];
		String allowedDates[] = Utility.split(cgCVR, ",");
		if ((allowedDates != null) && allowedDates.length >= 1) {
			if ((allowedDates.length != 1)
					|| (!(allowedDates[0].equals("")))) {
				str_Today = (Utility.getDateString()).substring(0,
						10);
				siVec.addElement(str_Today);
			}
		}
		return allowedDates;
	}

	/**
	 * Fetches the "DLT" list with fixed arguments; on null it returns false and leaves the spinner
	 * and remark unset, otherwise it builds the code and name arrays and binds the spinner.
	 */
	private boolean loadChoice() {
		boolean boo = false;
		int subject = 1;
		String strManId = "DLT";
		int int_Value = 0;
		int int_Flag = 1;	
		leaveTypeRows = Utility.getList(strManId, subject, int_Value,
				int_Value, int_Flag, GRLeave.this);
		if (leaveTypeRows != null) {
			boo = true;
			spinLeaveTypeCode = new String[leaveTypeRows.length];
			spinLeaveTypeName = new String[leaveTypeRows.length];
			for (int i = 0; i < leaveTypeRows.length; i++) {
				spinLeaveTypeCode[i] = leaveTypeRows[i][0];
				spinLeaveTypeName[i] = leaveTypeRows[i][1];
			}
			
			spinLeaveType = (Spinner) findViewById(R.id.txtleaveTypeid);
			remark = (EditText) findViewById(R.id.txtleaveTypeRemid);
				spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.cust_spin_font_black, spinLeaveTypeName);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLeaveType.setAdapter(spinnerArrayAdapter);
		spinnerArrayAdapter = null;			
					
		}
		return boo;
	}
	
	/**
	 * Same steps as loadChoice, used by the request screen.
	 */
	private boolean loadChoicereq() {
		boolean boo = false;
		int subject = 1;
		String strManId = "DLT";
		int int_Value = 0;
		int int_Flag = 1;	
		leaveTypeRows = Utility.getList(strManId, subject, int_Value,
				int_Value, int_Flag, GRLeave.this);
		// A null list returns false, and onCreate then shows the alert that closes the screen.
		if (leaveTypeRows != null) {
			boo = true;
			spinLeaveTypeCode = new String[leaveTypeRows.length];
			spinLeaveTypeName = new String[leaveTypeRows.length];
			for (int i = 0; i < leaveTypeRows.length; i++) {
				spinLeaveTypeCode[i] = leaveTypeRows[i][0];
				spinLeaveTypeName[i] = leaveTypeRows[i][1];
			}
			
			spinLeaveType = (Spinner) findViewById(R.id.txtleaveTypeid);
			remark = (EditText) findViewById(R.id.txtleaveTypeRemid);
				spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.cust_spin_font_black, spinLeaveTypeName);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLeaveType.setAdapter(spinnerArrayAdapter);
		spinnerArrayAdapter = null;			
					
		}
		return boo;
	}
	/**
	 * The current time is padded to two digits per part (7 becomes "07") so the reporting branch
	 * can append HH:mm to the chosen date.
	 */
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		String str_Hour = "", str_Minute = "", str_Second = "";

		str_Hour = new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString();
		str_Minute = new Integer(cal.get(Calendar.MINUTE)).toString();
		str_Second = new Integer(cal.get(Calendar.SECOND)).toString();

		if (str_Hour.length() < 2)
			str_Hour = "0" + str_Hour;
		if (str_Minute.length() < 2)
			str_Minute = "0" + str_Minute;
		if (str_Second.length() < 2)
			str_Second = "0" + str_Second;
		
		// Only the save button is handled here.
		if (v == btnSave) {
			if (parentCode == 171) {
				
				// Both dates must be filled before any of them is parsed below.
				if (edtfromdate.getText().toString().equals("")) {
					Utility.showTempAlert(GRLeave.this,"Enter mandatory field");
				} else if (edttodate.getText().toString().equals("")) {
					Utility.showTempAlert(GRLeave.this,"Enter mandatory field");
				} else {
					String str_Tempstr;
					ReadWriteData readWriteData = new ReadWriteData(GRLeave.this,
							EntryActivity.dbName, null, 1);
					// The earliest allowed from-date comes from column 7 of the CVR config: "None"
					// (any case) means today, otherwise the first date in its comma list.
					String[] cvrData = readWriteData.getConfigData("CVR");
					
					if (cvrData[7]
							.equalsIgnoreCase("None")) {
						str_Tempstr = Utility.getDate(new Date()).substring(0, 10);
					} else {
						str_Tempstr = Utility.split(cvrData[7],",")[0];
					}

					Calendar cal1 = Calendar.getInstance();
					Calendar cal2 = Calendar.getInstance();

					cal1.setTime(Utility
							.getDateToSet(edtfromdate.getText().toString()));
					cal2.setTime(Utility.getDateToSet(edttodate.getText()
							.toString()));

					// cal1 holds the from date and cal2 the to date, so daysBetween returns to minus
					// from: the 1st to the 11th of a month gives 10.
					java.util.Date fromdate = cal1.getTime();
					java.util.Date todate = cal2.getTime();

					// daysBetween truncates, and the result is negative when the to-date is before
					// the from-date.
					int daydiff = daysBetween(fromdate, todate);

					Date date1 = Utility.getDateFromString(str_Tempstr, "/");
					Date date2 = Utility.getDateFromString(edtfromdate
							.getText().toString(), "/");
					Date date3 = Utility.getDateFromString(edttodate.getText()
							.toString(), "/");
					// The checks run in order and only the first failure is shown: remark must not
					// start with a space, have special characters or be empty; the leave type must
					// not be "None"; then come the date rules.
					if (Utility.isInitSpace(remark.getText().toString())) {
					Utility.showTempAlert(GRLeave.this,"Space not allowed");
	                } else if (Utility.isSpecial(remark.getText().toString())) {
	                	Utility.showTempAlert(GRLeave.this,"Special char not allowed");
	                }  else if(remark.getText().toString().equals("")) {
					Utility.showTempAlert(GRLeave.this,"Enter mandatory field");
				} else if (spinLeaveTypeName[spinLeaveType
						.getSelectedItemPosition()].equals("None")) {
					Utility.showTempAlert(GRLeave.this,
							"None cannot be selected");
				}else if (Utility.checkDateNew(date2, date1) == -1) {
					Utility.showTempAlert(
							GRLeave.this,
							"From Date Should be Greater Than "
									+ str_Tempstr);
				} else if (daydiff >= 366) {
					Utility.showTempAlert(GRLeave.this,
							"To Date Should not be greater than 366 days");
				} else if (Utility.checkDateNew(date3, date2) == -1) {
					Utility.showTempAlert(GRLeave.this,
							"From Date should not be greater than To Date");
				} else if (Utility.checkDateNew(date3, date2) == 0) {
					Utility.showTempAlert(GRLeave.this,
							"From Date To date cannot be same");
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(GRLeave.this);
					builder.setMessage("Are you sure you want to synchronize...")
					       .setCancelable(false)
					       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   System.out.println("hiiii");
					        	   // Request layout: "[" user "^" client "{%ULV^$0^" from "^" to
					        	   // "^" leave code "^" remark "^$%]".
					        	   String strReq = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID
									+ "{%ULV" + "^" + "$" + "0" + "^" + edtfromdate.getText().toString() + "^" + 
									edttodate.getText().toString() + "^" + spinLeaveTypeCode[spinLeaveType
											.getSelectedItemPosition()] + "^" + remark.getText().toString() + "^$%]";
									
						          // Index 0 makes StartSync send this string directly and pass the
						          // reply to processResponse with 171.
						          new StartSync(GRLeave.this,171,0).execute(strReq);
					           }
					       })
					       .setNegativeButton("No", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			} else {

				// Dates.DCRDate and Dates.TxnDate are set before validation, so they keep the
				// selected values even when a check then fails.
				Dates.DCRDate = spinDateTypeName[spinDateType
						.getSelectedItemPosition()];
				Dates.TxnDate = (Dates.DCRDate) + " " + str_Hour + ":"
						+ str_Minute;

				// The date is compared with "none" in any case, while the leave name must match
				// "None" exactly.
				if (Dates.DCRDate.toLowerCase().equals("none")) {
					Utility.showTempAlert(GRLeave.this,
							"None cannot be selected");
				} else if (spinLeaveTypeName[spinLeaveType
						.getSelectedItemPosition()].equals("None")) {
					Utility.showTempAlert(GRLeave.this,
							"None cannot be selected");
				} else if (Utility.isInitSpace(remark.getText().toString())) {
					Utility.showTempAlert(GRLeave.this,"Space not allowed");
                } else if (Utility.isSpecial(remark.getText().toString())) {
                	Utility.showTempAlert(GRLeave.this,"Special char not allowed");
                } 
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(GRLeave.this);
					builder.setMessage("Are you sure you want to synchronize...")
					       .setCancelable(false)
					       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   		// isSync is raised before saving, which blocks the back
					        	   		// key and shows "Delete All" until it is cleared.
					        	   		MainMenu.isSync=true;
								        saveTran();
										
										Intent mmIntent = new Intent(GRLeave.this,
												MainMenu.class);
										mmIntent.putExtra("parentIndex", 1);
										mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mmIntent);
					           }
					       })
					       .setNegativeButton("No", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}
	

	/**
	 * Divides the millisecond difference by 86,400,000 and truncates toward zero, so 36 hours
	 * gives 1, and a 23-hour day across a clock change gives 0.
	 */
	public int daysBetween(java.util.Date fromdate, java.util.Date todate) {
		return (int) ((todate.getTime() - fromdate.getTime()) / (1000 * 60 * 60 * 24));

	}

	/**
	 * Parses "$"-separated records of "^"-separated fields into a grid; each record may have at
	 * most 5 fields, and int_Hlen ends up as the field count of the last record.
	 */
	void showSyncMsg(String str_Response) {
		new Sync(GRLeave.this);
		int int_Hlen = 0;
		Vector v;
		int str_Size =0;
		int failure_count = 0;
		new ReadWriteData(GRLeave.this,
				EntryActivity.dbName, null, 1);
		// The shared status list is cleared, then one "S" or "F" is appended per row.
		Sync.syncStatusVec.removeAllElements();
		String[][] str_ArrData;

		String[] Header;
		String str_Temp;
		String[] str_Array = Utility.split(str_Response, "$");
		int int_len = str_Array.length;
		str_ArrData = new String[int_len][5];
		for (int i = 0; i < int_len; i++) {
			String[] str_Results = Utility.split(str_Array[i], "^");
			int_Hlen = str_Results.length;
			for (int j = 0; j < str_Results.length; j++) {
				str_ArrData[i][j] = str_Results[j];
			}
		}
		int int_Vlen = str_ArrData.length;
		v = new Vector();
		// Collects column 2, the status text, for each record; its count decides whether the grid
		// is built.
		for (int i = 0; i < int_Vlen; i++) {
			v.addElement(str_ArrData[i][2]);
		}
		str_Size = v.size();
		if (str_Size != 0) {
			MainMenu.isSync = true;
			data1 = new String[str_Size][int_Hlen - 1];
			verticalHeader = new String[str_Size];
			horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[str_Size];
			int[] int_constraints = new int[int_Hlen -1];
			int[] int_arrayEditable = new int[int_Hlen -1];
			for (int i = 0; i < int_Hlen - 1; i++) {
				int_constraints[i] = 4;
				int_arrayEditable[i] = 1; 
			}
			int k = 0;
			// k is the output row; it advances only at field 4, so fields 0 to 3 of record i fill
			// row i. A row reads [field 3, label for field 0, S or F, reason], and the first 5
			// characters of field 4 become the row header.
			for (int i = 0; i < int_Vlen; i++) {
				for (int j = 0; j < int_Hlen; j++) {
					if (j == 4) {
						verticalHeader[k] = str_ArrData[i][j].substring(0, 5);
						k++;
					}
					if (j == 3) {
						data1[k][j - 3] = str_ArrData[i][j];
					}
					if (j == 2) {
						if (!str_ArrData[i][2].equals("Success")) {
							// failed rows are coloured red
							int_verticalColor[k] = 2;
						}
						bln_BU_Terr = true;
						if (str_ArrData[i][2].equals("Success"))
							data1[k][j] = "S";
						else {
							data1[k][j] = "F";
							failure_count++;
						}
						// The reason is the status text itself, except "0" becomes "Internal
						// Error" and a blank status "Server error".
						if (v.elementAt(k).toString().equals("0"))
							data1[k][j + 1] = "Internal Error";
						else if (v.elementAt(k).toString().trim().equals(""))
							data1[k][j + 1] = "Server error";
						else {
							data1[k][j + 1] = v.elementAt(k).toString();
						}
						Sync.syncStatusVec.addElement(data1[k][j]);
					}
					if (j == 0) {
						// Field 0 must parse as an integer after trimming; codes not listed leave
						// the label cell null.
						switch (Integer.parseInt(str_ArrData[i][j].trim())) {
						case 95:
							data1[k][j + 1] = "D-CIsu";
							break;
						case 1:
							data1[k][j + 1] = "D-Act";
							break;
						case 17:
							data1[k][j + 1] = "D-AIsu";
							break;
						case 3:
							data1[k][j + 1] = "D-Gpi";
							break;
						case 4:
							data1[k][j + 1] = "D-Rem";
							break;
						case 2:
							data1[k][j + 1] = "D-Jw";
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
						case 22:
							data1[k][j + 1] = "NCA-Jw";
							break;
						case 12:
							data1[k][j + 1] = "Lev";
							break;
						case 90:
							data1[k][j + 1] = "Add-Dr";
							break;
						case 93:
							data1[k][j + 1] = "Add-Cm";
							break;
						case 104:
							data1[k][j+1] = "G-Tag";
							break;
							
						}
					}
				}
			}
			// With no failures, only an alert is shown and the grid is skipped; its OK button
			// clears isSync.
			if (failure_count == 0) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(GRLeave.this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
							MainMenu.isSync = false;
						}
				});
				alertbox.create();
				alertbox.show();
				return;
			}
			// column titles with their widths
			str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";
			horizantalHeader = Utility.split(str_Temp, ",");
			// After splitting on ",", each later entry is width^title, so "10^Customer" gives
			// title "Customer" and width 10; the first title has no width, so size is one shorter
			// than the header list.
			int[] size = new int[horizantalHeader.length - 1];
			for (int i = 0; i < horizantalHeader.length - 1; i++) {
				str_Temp = horizantalHeader[i + 1];
				Header = Utility.split(str_Temp, "^");
				horizantalHeader[i + 1] = Header[1];
				size[i] = Integer.parseInt(Header[0]);
			}
			try {
				// Errors building the grid are caught and ignored, and the title and ticker are
				// still set.
				Table = new ShowGrid(data1, horizantalHeader,
						verticalHeader, size, int_constraints,
						int_verticalColor, null, int_arrayEditable, 0, GRLeave.this);
				setContentView(Table.ShowTable());
			} catch (Exception e) {

			}
			setTitle("Sync Report");
			Utility.setticker("Sync Details",
					GRLeave.this);
		}else {
			Utility.showTempAlert(GRLeave.this,"Sync Successful");
		}
}
	
	/**
	 * Checks the reply in order: "Not Found", a leading "E", "fail", "PE", "false", empty,
	 * "BU"/"TE", "RC"; anything else is treated as data.
	 */
	public void processResponse(String response, int Index) {
		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(GRLeave.this,"No records");
		}else if(response.startsWith("E")){
			Utility.errMessage(GRLeave.this, response);
		}else if (response.startsWith("fail")){
			 // Keeps the text after the first "^"; with no "^", indexOf gives -1 and the whole
			 // reply is kept.
			 String strMsg = response.substring(response.indexOf("^")+1,response.length());
			 if (strMsg.equals("No data")){
				 AlertDialog.Builder alertbox = new AlertDialog.Builder(
		    				GRLeave.this);
		    		alertbox.setMessage(strMsg).setPositiveButton("OK",
		    			new DialogInterface.OnClickListener() {
		    			// do something when the button is clicked
		    			   
		    			public void onClick(DialogInterface arg0, int arg1) {
		    					arg0.cancel();
		    			}
		    		});
		    		alertbox.create();
		    		alertbox.show();
			 } else {
				 Utility.errMessage(GRLeave.this, strMsg);
			 }
		 }else if (response.startsWith("PE")) {
			 // "PE^text" shows the text, and OK opens Configure with indexType 704 above a cleared
			 // stack.
			 String[] strPass=Utility.split(response, "^");
	    	   AlertDialog.Builder bulider = new AlertDialog.Builder(
	    			   GRLeave.this);
	    	   bulider.setMessage(strPass[1])
	    	   .setPositiveButton("OK",
	    	    new DialogInterface.OnClickListener() {
	    	     public void onClick(DialogInterface dialog,int which) {
	    	      dialog.cancel();
	    	      Intent intConfCpw = new Intent(GRLeave.this,
	     					Configure.class);
	     			intConfCpw.putExtra("indexType", 704);
	     			intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     			startActivity(intConfCpw);
	    	     }
	    	 });
	    	   bulider.create();
	    	   bulider.show(); 
	    	   
	       }else if (response.startsWith("false")) {
	    		// "false^text" shows the text, and OK calls Utility.destroy_app.
	    		String[] strMsg = Utility.split(response, "^");
	    		AlertDialog.Builder alertbox = new AlertDialog.Builder(
	    				GRLeave.this);
	    		alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
	    			new DialogInterface.OnClickListener() {
	    			// do something when the button is clicked
	    			public void onClick(DialogInterface arg0, int arg1) {
	    					arg0.cancel();
	    					Utility.destroy_app(GRLeave.this,1);
	    			}
	    		});
	    		alertbox.create();
	    		alertbox.show();
	    	} else if (response.equals("")) {
				Utility.showTempAlert(GRLeave.this,"No records");
			} else if(response.equals("BU") || response.equals("TE")){
				Utility.showTempAlert(GRLeave.this,"Territory/BU Changed,Perform Sync...");
			} else if(response.equals("RC")){
				Utility.showTempAlert(GRLeave.this,"Role Changed:Plz contact Adminstrator");
			} else {
				// Strips framing: for 171 the last character, otherwise the first and last, so
				// "[x]" becomes "x"; outside 171 the reply must have at least 2 characters.
				if(parentCode == 171)
					response = response.substring(0, response.length()-1);

				else
					response = response.substring(1, response.length()-1); 
				response = response.trim();
				if(!response.equals(""))
					setStringIndex(response,Index);
				else
					Utility.showTempAlert(GRLeave.this,"No data");
			}

	}
	/**
	 * Only index 171 is handled. A reply starting with "success" in any case becomes "Sync
	 * Successful" and OK returns to MainMenu; any other reply is shown as is. The msg field is
	 * read when OK is pressed.
	 */
	private void setStringIndex(String response2,int index) {
		
		switch(index){
		
		case 171:
			if(response2.toLowerCase().startsWith("success")) {
				msg = "Sync Successful" ;
			} else {
				msg = response2;
			}
			
			AlertDialog.Builder alertbox = new AlertDialog.Builder(GRLeave.this);
			alertbox.setMessage(msg).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
							if(msg.equalsIgnoreCase("Sync Successful")){
								Intent intent = new Intent(GRLeave.this,MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								
							}else {
								arg0.dismiss();
							}
					}
			});
			alertbox.create();
			alertbox.show();
			break;
		}
		
	}

	/**
	 * Rebuilt every time the menu opens, so "Delete All" appears only while isSync is set.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (MainMenu.isSync) {
			menu.add("Delete All");
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Matches on the lowercased title, clears isSync, deletes table 2 and returns to MainMenu.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().toString().toLowerCase().equals("delete all")) {
			MainMenu.isSync = false;
			ReadWriteData readWriteData = new ReadWriteData(GRLeave.this,
					EntryActivity.dbName, null, 1);
			readWriteData.deleteTable(2);
			Intent mmIntent = new Intent(GRLeave.this,
					MainMenu.class);

			mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mmIntent);
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While isSync is set, the back key is consumed by returning false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK && MainMenu.isSync)) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	protected void onResume() {
		super.onResume();
		// An empty server URL on resume closes the application.
		if(EntryActivity.st_str_URL.equals("")){
			Utility.displayToast("Exiting application...",GRLeave.this);
			Utility.destroy_app(GRLeave.this,1);
		}
	}
	
	/**
	 * Background sender: onPreExecute shows a non-cancelable spinner, doInBackground runs the CVR
	 * check and then either one request (index 0) or the full upload, and onPostExecute handles
	 * the result on the UI thread. The one construction in this class passes index 0.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {
	     private final Context context;
	     private ProgressDialog dialog;
	     int index;
		 private final int indexType;
	     /**
	      * Created with the task, so doInBackground and onPostExecute share this Sync and its
	      * str_Global.
	      */
	     Sync s = new Sync(GRLeave.this);


	     public StartSync(Context context, int indexType, int index) {
	         this.context = context;
	         this.indexType = indexType;
	         this.index = index;
	     }


	     @Override
	     protected void onPreExecute() {
	         dialog = new ProgressDialog(context);
	         dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	         dialog.setMessage("Please Wait...");
	         dialog.setCancelable(false);
	         dialog.show();

	     }


	     @Override
	     protected void onPostExecute(final String returnVal) {
	         // Errors from dismissing the dialog are printed and the result is still handled.
	         try {
	             dialog.dismiss();
	             dialog = null;
	        } catch (Exception e) {
	        	 e.printStackTrace();
	         }
	         if (index == 0) {
	        	processResponse(returnVal,indexType);
	         } else {
	        	 // On "SUCCESS" after an upload, an empty or "FAIL" str_Global triggers a data
	        	 // download, clears isSync and returns to MainMenu; when dwcheck accepts
	        	 // str_Global, data is downloaded and the grid is shown; otherwise only the grid
	        	 // is shown.
	        	 if(returnVal.equals("SUCCESS")){
	 	            
					if(s.str_Global.length() ==0 ||s.str_Global.equals("FAIL")){
						s.downloadData("update");
						MainMenu.isSync = false;
						Intent mmIntent = new Intent(GRLeave.this,
								MainMenu.class);
						mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mmIntent);
					}else if(s.dwcheck(s.str_Global)){
						
							s.downloadData("update");
							showSyncMsg(s.str_Global);
						
					} else {
						showSyncMsg(s.str_Global);
					}
	 	            	 
	 	         } else {
	 	        	// "E700" and "BU", "TE", "VC", "RC" do nothing; the other prefixes mirror
	 	        	// processResponse, except the password dialog starts Configure without
	 	        	// clearing the stack.
	 	        	if(returnVal.trim().equals("E700")) {
	 	        		
	 	        	}else if (returnVal.startsWith("E")) {
	 	        		 Utility.errMessage(GRLeave.this, returnVal);
	 				} else if (returnVal.startsWith("PE")) {	    		   
	 			         AlertDialog.Builder alertbox = new AlertDialog.Builder(GRLeave.this);
	 			          alertbox.setMessage("Password has expired. Please change password.")
	 			          .setPositiveButton("OK",
	 			            new DialogInterface.OnClickListener() {
	 			                public void onClick(DialogInterface dialog,int which) {
	 			                	dialog.cancel();
	 			                	Intent intSettings = new Intent(GRLeave.this,Configure.class);
	 			                	intSettings.putExtra("indexType", 704);
	 								startActivity(intSettings);
	 			                    } 
	 			                    }); 
	 			         alertbox.create();
	 			      alertbox.show();
	 			 } else if (returnVal.startsWith("false")) {
	 					String strMsg = returnVal.substring(returnVal.indexOf("^")+1,returnVal.length());
	 				    AlertDialog.Builder alertbox = new AlertDialog.Builder(
	 				    				GRLeave.this);
	 				    		alertbox.setMessage(strMsg).setPositiveButton("OK",
	 				    			new DialogInterface.OnClickListener() {
	 				    			// do something when the button is clicked
	 				    			   
	 				    			public void onClick(DialogInterface arg0, int arg1) {
	 				    					arg0.cancel();
	 				    				Utility.destroy_app(GRLeave.this,1);
	 				    			}
	 				    		});
	 				    		alertbox.create();
	 				    		alertbox.show();
	 				} else if (returnVal.startsWith("fail")){
	 				   		 String strMsg = returnVal.substring(returnVal.indexOf("^")+1,returnVal.length());
	 				   		 if (strMsg.equals("No data")){
	 				   			AlertDialog.Builder alertbox = new AlertDialog.Builder(
	 				    				GRLeave.this);
	 				    		alertbox.setMessage(strMsg).setPositiveButton("OK",
	 				    			new DialogInterface.OnClickListener() {
	 				    			// do something when the button is clicked
	 				    			   
	 				    			public void onClick(DialogInterface arg0, int arg1) {
	 				    					arg0.cancel();
	 				    			}
	 				    		});
	 				    		alertbox.create();
	 				    		alertbox.show();
	 				   			 
	 				   		 } else {
	 				       		 Utility.errMessage(GRLeave.this, strMsg);
	 				   		 }
	 				} else if (returnVal.equals("BU")|| returnVal.equals("TE") || returnVal.equals("VC") || returnVal.equals("RC")){
	 	        		
	 	 	            } else {
	 	 	            	showSyncMsg(s.str_Global);
	 	 	            }
	 	         }
	         }
	     }

	     @Override
	     protected String doInBackground(String... strReq) {

	    	 // The CVR check must return "true" in any case; otherwise its text becomes the task
	    	 // result and goes to onPostExecute.
	    	 String strCvr = s.doCVRCheck(1);
	    	 String strResponse;
	    	 if (strCvr.toLowerCase().equals("true")) {
	    		 
	    		 
	    		 if (index == 0) {
	    			 strResponse = Sync.requestHandler(strReq[0]);
	    		 } else {
	    			 Date d = new Date();
	    			 String str_Data = new StringBuffer().append("[").append(EntryActivity.st_str_UserCode)
	    			 .append("^").append(EntryActivity.st_str_ClientID).append("{%LOG")
	    			 .append("^").append("$").append(Utility.getDateString()).append("^")
	    			 .append("RBXYANDROID").append("^").append(d.toString()).append("$")
	    			 .append("%]").toString();
	    	
	    			 // The "{%SOG" request is sent only after the log request returns "SUCCESS",
	    			 // and its exceptions are ignored; uploadOperation and doCVRCheck(0) run
	    			 // either way.
	    			 if (Sync.requestHandler(str_Data).equals("SUCCESS")) {
	    				 
	    				 String str_Data2 = "[" + EntryActivity.st_str_UserCode + "^"
	    				 	+ EntryActivity.st_str_ClientID + "{%SOG" + "%]";
	    				 try {
	    					 Sync.requestHandler(str_Data2);
	    				 } catch (Exception e) {} 
	    			 }
	    			 strResponse = s.uploadOperation();
	    			 s.doCVRCheck(0);
	    		 } 
	    	 } else {
	    		 strResponse = strCvr;
	    	 }
	         
	         return strResponse;
	     }

	 }
	
	
}
