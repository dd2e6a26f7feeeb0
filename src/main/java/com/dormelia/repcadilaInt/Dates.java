/*
 * Runs the entry screen whose layout and behaviour depend on the integer parentCode passed in the
 * launching Intent. Parent codes 18, 35, 33 and planned 2 show a "Visit Details" form, 3 shows a
 * "Non Call Activity" form, and 10 shows a past-report date picker. onCreate fills spinners from
 * locally stored tables and from the allowed-date list in the CVR config. onClick validates the
 * form, copies the choices into static fields such as DCRDate, TxnDate and str_TimeSpend, then
 * calls savepp, which builds a string record, inserts, updates or deletes it through Utility, and
 * moves to the next activity. Network work runs in the inner StartSync task, whose result goes to
 * processResponse for a single request or, after an upload, to showSyncMsg, which draws a
 * per-transaction status grid.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Both form buttons share this class's onClick, which tells them apart by comparing the clicked
 * view with the stored button references.
 */
public class Dates extends Activity implements View.OnClickListener{

	
	/**
	 * Filled from the DNT table in onCreate for parent code 3; onClick reads the code at the
	 * NCA-type spinner's selected position.
	 */
	String[] str_nfdTypeCode = null, str_nfdType = null;
	/**
	 * Static self-reference assigned in onCreate, so it points at the most recently created
	 * instance.
	 */
	static Dates objDates;
	/**
	 * allowDate replaces both vectors on every call; siVec then holds at most today's date.
	 */
	Vector cgVec,siVec=null;
	/**
	 * Each static code array runs parallel to a name array shown in a spinner, so onClick turns a
	 * spinner position straight into a code.
	 */
	static String[] spinDateTypeCode;
	static String[] spinTimeCode;
	static String[] spinActivityTypeCode;
	static String[] spinTimeSpentCode;
	String str_Today="";
	String[] spinDateTypeName;
	String[] spinTimeName;
	String[] spinActivityTypeName;
	String[] spinTimeSpentName;
	/**
	 * Static, so the last chosen date and the "timeSpentCode,territoryCode" string outlive this
	 * instance.
	 */
	static String DCRDate = "", str_TimeSpend = "";
	static String str_ActivityType = "";
	Button BtnOk;
	DatePicker dateSelected;
	/**
	 * Set to true only when the past-report picker (parent code 10) is shown.
	 */
	static boolean flagWhite= false;
	/**
	 * data is the record array that savepp fills and hands to Utility.manupulateRecord; its length
	 * depends on the report layout chosen.
	 */
	String[] str_sessionCode = null, str_session = null,
					str_TimeCode = null, str_Time = null,
					str_activityTypeCode = null,
					str_activityType = null,
					data = null;
	/**
	 * Transaction timestamp built in onClick as the chosen date, a space, then HH:mm.
	 */
	static String TxnDate = "";
	Button btnnext,btnCCall;
	static Spinner spinDateType,spinNcaTwnType,spinNcaTyp,spinTimeType,spinActTyp,spinTimeSpent,spinHalfDay,spinAllowDt,spinHalfDayType;
	ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Static table layouts looked up in onCreate.
	 */
	static TableLayout tbDates, tbdateTable,tblvdateTable;
	String[] town_list;
	EditText ncaRem,unlistedtwn;
	ShowGrid sg;
	String Remarks1;
	int parentCode;
	String UParent;
	String[][] rows,rows1;
	/**
	 * Parallel to town_list: index i in each vector holds the code, name and territory of spinner
	 * entry i.
	 */
	Vector patchCodeVec,patchNameVec,terrCodeVec;
	/**
	 * str_HalfDay becomes "No" for "Full Day" and "Yes" for "Half Day"; str_NCAType and its code
	 * come from the NCA-type spinner.
	 */
	static String str_HalfDay = "",str_NCAType = "", str_NCATypeCode = "";
	static String str_DateH = "";
	String[] spinNCATypeName,spinNCATypeCode;
	String[][] data1;
	String[] verticalHeader;
	/**
	 * Created during instance construction with this activity as context, before onCreate runs,
	 * and shared by every table read below.
	 */
	final ReadWriteData rw =new ReadWriteData(this, EntryActivity.dbName, null, 1);
	String[] horizantalHeader;
	/**
	 * Filled by showSyncMsg; an entry of 2 marks a row whose status was not "Success".
	 */
	int[] int_verticalColor = null;
	boolean bln_BU_Terr =false;
	/**
	 * rms names the table that savepp writes to, chosen from parentCode; Remark holds the optional
	 * feedback text.
	 */
	String rms="",Remark="";

	/**
	 * Reads parentCode and UParent from the extras; without extras parentCode stays 0, no branch
	 * matches and no layout is set. The form is built only when allowDate returns an array. Each
	 * missing-data case shows an alert that finishes the activity and returns at once, so no later
	 * findViewById runs against a layout that was never set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a process-wide handler for uncaught exceptions, not just one for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		this.objDates = this;

		Bundle bdl = getIntent().getExtras();
		if(bdl != null) {
			parentCode = bdl.getInt("parentCode");
			UParent = bdl.getString("UParent");
		}

		// Each allowed-date string is used both as the spinner label and as its code, so the
		// selected item is the date value itself.
		String[] spinDateType_Int=allowDate();
		if(spinDateType_Int != null) {
			if(parentCode == 18 || parentCode == 35 || parentCode == 33) {

				 // The unplanned layout carries a date spinner; the planned layout has none, and
				 // onClick takes the date from PCP.str_Date instead.
				 if(PCP.str_in_unplanned.equals("unplanned"))
				{							
						setContentView(R.layout.date_unplan);
						Utility.setticker(EntryActivity.st_str_currPatch+"/"+EntryActivity.st_str_currParty, this);
						setTitle("Visit Details");
						System.out.println("Marko 1" );
						// Parent code 18 also raises PartyList's green flag here; onClick sets it
						// again before saving.
						if(parentCode == 18) {							
							PartyList.PartyListflaggreen=true;
						}
						this.tbdateTable = (TableLayout)findViewById(R.id.dateTable);

						spinDateTypeCode = new String[spinDateType_Int.length];
						spinDateTypeName = new String[spinDateType_Int.length];
						for(int i = 0 ; i < spinDateType_Int.length ; i++) {
							spinDateTypeCode[i]= spinDateType_Int[i];
							spinDateTypeName[i]= spinDateType_Int[i];
						}

						spinDateType = (Spinner) findViewById(R.id.dateId);
						spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinDateTypeName);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinDateType.setAdapter(spinnerArrayAdapter);
						spinnerArrayAdapter = null;
					}
				else
				{
						setContentView(R.layout.date_plan);
						setTitle("Visit Details");
						System.out.println("Marko 2" );
						Utility.setticker(PCP.str_Date+" / "+EntryActivity.st_str_currParty, this);
						this.tbdateTable = (TableLayout)findViewById(R.id.dateTable);				
				
				}
				// DSD rows are read as [code, name]; spinTimeCode[i] and spinTimeName[i] come from
				// the same row, which keeps the position-to-code lookup in onClick valid.
				rows = rw.getAllData("DSD","");				
				if(rows != null) {
					spinTimeCode = new String[rows.length];
					spinTimeName = new String[rows.length];
					for(int i = 0 ; i < rows.length ; i++) {
						spinTimeCode[i]= rows[i][0];
						spinTimeName[i]= rows[i][1];
					}
					spinTimeType = (Spinner) findViewById(R.id.timeId);
					spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinTimeName);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinTimeType.setAdapter(spinnerArrayAdapter);
					spinnerArrayAdapter = null;
				} else {
					// Finishes the activity with an alert; the return keeps the remaining spinners
					// from being bound.
					Utility.showTempAlertActivityFinish(this, "Please download data");
					return;
				}
				
				
				// When DAD yields no rows, a single entry "Call" with code "0" is used, so the
				// activity spinner is never empty.
				rows = Utility.getList("DAD",1,0,0,1,this);
				if(rows == null) {
					spinActivityTypeCode = new String[1];
					spinActivityTypeName = new String[1];
					spinActivityTypeCode[0] = "0";
					spinActivityTypeName[0] = "Call";
				} else {
					spinActivityTypeCode = new String[rows.length];
					spinActivityTypeName = new String[rows.length];
					for(int i = 0 ; i < rows.length ; i++) {
						spinActivityTypeCode[i]= rows[i][0];
						spinActivityTypeName[i]= rows[i][1];
					}
				}
				rows = null;
				spinActTyp = (Spinner) findViewById(R.id.activityId);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinActivityTypeName);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinActTyp.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				// Unlike DAD, a missing DTS table has no fallback and closes the screen.
				rows = rw.getAllData("DTS","");
				if(rows == null) {
					Utility.showTempAlertActivityFinish(this, "Please download data");
					return;
				} else {
					spinTimeSpentCode = new String[rows.length];
					spinTimeSpentName = new String[rows.length];
					for(int i = 0 ; i < rows.length ; i++) {
						spinTimeSpentCode[i]= rows[i][0];
						spinTimeSpentName[i]= rows[i][1];
					}
				}
				rows = null;

				spinTimeSpent = (Spinner) findViewById(R.id.timespentId);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinTimeSpentName);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinTimeSpent.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				btnnext = (Button) findViewById(R.id.button_next_Dates);
				// Parent code 33 relabels the next button "Sync", because onClick starts an upload
				// for it instead of opening another screen.
				if (parentCode == 33)
					btnnext.setText("Sync");
				btnnext.setOnClickListener(this);

				btnCCall = (Button) findViewById(R.id.button_Cancel_Call_Dates);
				btnCCall.setOnClickListener(this);
			} else if(parentCode == 3) {
				patchCodeVec=new Vector();
				patchNameVec=new Vector();
				terrCodeVec=new Vector();
				// The report code is set before any table read, so it is already 11 even when the
				// screen closes for missing data.
				EntryActivity.int_reportCode = 11;
				// Only the codes are kept from this read; the spinner names come from a second
				// read of the same DNT table below.
				String[][] nfdList = rw.getAllData("DNT","");
				if(nfdList != null) {
					str_nfdTypeCode = new String[nfdList.length];
					str_nfdType = new String[nfdList.length];
					for(int i = 0 ; i < nfdList.length ; i++) {
						str_nfdTypeCode[i] = nfdList[i][0];
						str_nfdType[i] = nfdList[i][1];
					}
				} else {
					Utility.showTempAlertActivityFinish(this, "No NCA Type");
					return;
				}

				//For NCA Dates
				setContentView(R.layout.nca_dates);
				setTitle("Non Call Activity");

				tbDates = (TableLayout)findViewById(R.id.tableLayout1);

				spinDateTypeCode = new String[spinDateType_Int.length];
				spinDateTypeName = new String[spinDateType_Int.length];
				for(int i = 0 ; i < spinDateType_Int.length ; i++) {
					spinDateTypeCode[i]= spinDateType_Int[i];
					spinDateTypeName[i]= spinDateType_Int[i];
				}

				spinDateType = (Spinner) findViewById(R.id.allowDateValue);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinDateTypeName);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinDateType.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				// Reading DNT again for the names keeps spinner position i aligned with
				// str_nfdTypeCode[i], which onClick depends on.
				rows = rw.getAllData("DNT","");
				if(rows == null) {
					Utility.showTempAlertActivityFinish(this, "Please download data");
					return;
				} else {
					spinNCATypeCode = new String[rows.length];
					spinNCATypeName = new String[rows.length];
					for(int i = 0 ; i < rows.length ; i++) {
						spinNCATypeCode[i]= rows[i][0];
						spinNCATypeName[i]= rows[i][1];
					}
				}

				spinNcaTyp = (Spinner) findViewById(R.id.ncaTypeValue);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black,spinNCATypeName);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinNcaTyp.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				// Only the first letter of these labels matters: onClick maps an "f" prefix to
				// "No" and an "h" prefix to "Yes".
				String[] str_YesNo = {"Full Day" , "Half Day"};
				spinHalfDayType = (Spinner) findViewById(R.id.halfDayValue);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, str_YesNo);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinHalfDayType.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				int count=0,L1_len=0,DMP_len=0;
			
				// Town rows are read as [code, name, territory] from L1 and DMP; the screen closes
				// only when both are missing.
				rows = rw.getTownData("L1","");
			    rows1= rw.getTownData("DMP","");

				patchCodeVec.removeAllElements();
			    patchNameVec.removeAllElements();
			    terrCodeVec.removeAllElements();

			    if(rows != null )
					L1_len = rows.length;

				if(rows1 != null)
					DMP_len = rows1.length;

				if(rows == null && rows1 == null)
				{
					Utility.showTempAlertActivityFinish(this,"Please download data");
					return;
				}

			    // Sized to hold both lists. With 3 L1 rows and 2 DMP rows, positions 0 to 2 come
			    // from L1 and 3 to 4 from DMP, in the same order as patchCodeVec.
			    town_list=new String[L1_len+DMP_len];

			    if(rows != null )
				{
					for(int i=0;i<rows.length;i++)
					{
						patchCodeVec.addElement(rows[i][0]);
						patchNameVec.addElement(rows[i][1]);
						terrCodeVec.addElement(rows[i][2]);
						town_list[count] = rows[i][1];
						count++;
					}
				}
				
				if(rows1 != null)
				{
					for(int i=0;i<rows1.length;i++)
					{
						patchCodeVec.addElement(rows1[i][0]);
						patchNameVec.addElement(rows1[i][1]);
						terrCodeVec.addElement(rows1[i][2]);
						town_list[count] = rows1[i][1];
						count++;
					}
				}

				// Declared final so the selection listener below can add input views to this row
				// and remove them.
				final TableRow unlistedtwntbrw=(TableRow)findViewById(R.id.tableRow6);

				spinNcaTwnType = (Spinner) findViewById(R.id.ncatwnValue);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, town_list);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinNcaTwnType.setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;
				
				// Picking the entry "unlisted" (any case, trimmed) adds a label and a text box to
				// the row. Picking anything else empties the row, so the box exists only while
				// that entry is selected.
				spinNcaTwnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
						spinNcaTwnType.getSelectedItemPosition();
						String selection = (String)spinNcaTwnType.getSelectedItem();
						System.out.println("selected----------->"+selection);
						if(selection.toLowerCase().trim().equals("unlisted"))
						{
							TextView unlistlabel=new TextView(Dates.this);
							unlistlabel.setText("Unlisted Town");
							unlistlabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT, 1.0f));
							unlistlabel.setTextSize(16);
							unlistlabel.setTextColor(Color.BLACK);
							unlistlabel.setGravity(Gravity.CENTER_VERTICAL);

							unlistedtwn = new EditText(Dates.this);
							unlistedtwn.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT, 1.0f));
							// The typed town name is limited to 25 characters.
							InputFilter[] FilterArray = new InputFilter[1];
							FilterArray[0] = new InputFilter.LengthFilter(25);
							unlistedtwn.setFilters(FilterArray);

							unlistedtwntbrw.addView(unlistlabel);
							unlistedtwntbrw.addView(unlistedtwn);
						}
						else
						{
							unlistedtwntbrw.removeAllViews();
						}
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});	
			

				btnnext = (Button) findViewById(R.id.button_next_Dates);
				btnnext.setOnClickListener(this);

				btnCCall = (Button) findViewById(R.id.button_Cancel_Call_Dates);
				btnCCall.setOnClickListener(this);
			} else if(parentCode == 2) {
				if (!PCP.str_in_unplanned.equals("unplanned")) {
					System.out.println("In planned... oh ya..");
					// The plan date becomes the transaction date; onClick sets it again from
					// PCP.str_Date before saving.
					DCRDate = PCP.str_Date;
					
					setContentView(R.layout.date_plan);
					Utility.setticker(PCP.str_Date+" / "+EntryActivity.st_str_currParty, this);
					setTitle("Visit Details");
					System.out.println("Marko 3" );
					PartyList.PartyListflaggreen=true;
					rows = rw.getAllData("DSD","");
					if(rows != null) {
						spinTimeCode = new String[rows.length];
						spinTimeName = new String[rows.length];
						for(int i = 0 ; i < rows.length ; i++) {
							spinTimeCode[i]= rows[i][0];
							spinTimeName[i]= rows[i][1];
						}
						spinTimeType = (Spinner) findViewById(R.id.timeId);
						spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinTimeName);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinTimeType.setAdapter(spinnerArrayAdapter);
						spinnerArrayAdapter = null;
					} else {
						Utility.showTempAlertActivityFinish(this, "Please download data");
						return;
					}

					rows = Utility.getList("DAD",1,0,0,1,this);
					if(rows == null) {
						spinActivityTypeCode = new String[1];
						spinActivityTypeName = new String[1];
						spinActivityTypeCode[0] = "0";
						spinActivityTypeName[0] = "Call";
					} else {
						spinActivityTypeCode = new String[rows.length];
						spinActivityTypeName = new String[rows.length];
						for(int i = 0 ; i < rows.length ; i++) {
							spinActivityTypeCode[i]= rows[i][0];
							spinActivityTypeName[i]= rows[i][1];
						}
					}
					rows = null;
					spinActTyp = (Spinner) findViewById(R.id.activityId);
					spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinActivityTypeName);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinActTyp.setAdapter(spinnerArrayAdapter);
					spinnerArrayAdapter = null;

					rows = rw.getAllData("DTS","");
					if(rows == null) {
						Utility.showTempAlertActivityFinish(this, "Please download data");
						return;
					} else {
						spinTimeSpentCode = new String[rows.length];
						spinTimeSpentName = new String[rows.length];
						for(int i = 0 ; i < rows.length ; i++) {
							spinTimeSpentCode[i]= rows[i][0];
							spinTimeSpentName[i]= rows[i][1];
						}
					}
					rows = null;

					spinTimeSpent = (Spinner) findViewById(R.id.timespentId);
					spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, spinTimeSpentName);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinTimeSpent.setAdapter(spinnerArrayAdapter);
					spinnerArrayAdapter = null;

					btnnext = (Button) findViewById(R.id.button_next_Dates);
					btnnext.setOnClickListener(this);

					btnCCall = (Button) findViewById(R.id.button_Cancel_Call_Dates);
					btnCCall.setOnClickListener(this);
				}
			} else if(parentCode == 10) {
				setTitle("My Past Reports");
				this.flagWhite = true;
				setContentView(R.layout.pastreport);
				Utility.setticker("Enter Visit Date", this);
				dateSelected = (DatePicker)findViewById(R.id.pastreoprtdate);
				// Blocks focus from the picker's inner fields, so the date is changed with the
				// picker controls rather than by typing.
				dateSelected.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				btnnext = (Button)findViewById(R.id.but_ok_past);
				btnnext.setOnClickListener(this);
			}
		}
	}

	/**
	 * Reads column 7 of the CVR config row and splits it on commas; for example "a,b" gives two
	 * spinner entries. Today's date, the first 10 characters of Utility.getDateString, is recorded
	 * unless the list is a single empty string. The split array is returned either way, so
	 * onCreate goes on even for that empty case.
	 */
	private String[] allowDate() {
		cgVec=new Vector();
		siVec=new Vector();
		
		// Opens its own ReadWriteData rather than the rw field.
		String ConfigVal=new ReadWriteData(this, EntryActivity.dbName, null, 1).getConfigData("CVR")[7];
		String[] allowedDates =  Utility.split(ConfigVal, ",");		
		if(allowedDates != null && allowedDates.length >= 1 && !(allowedDates.length == 1 && allowedDates[0].equals("")))
		{
				str_Today=Utility.getDateString().substring(0, 10);
			
			siVec.addElement(str_Today);		
		}
		return allowedDates;
	}

	/**
	 * The clock parts are zero-padded to two digits, so 9:05 becomes "09" and "05". Only hour and
	 * minute reach TxnDate. Each branch validates its inputs and returns with a short alert on the
	 * first failure, before savepp is reached.
	 */
	public void onClick(View v) {
		Calendar currCal = Calendar.getInstance();
		String hr= new Integer(currCal.get(Calendar.HOUR_OF_DAY)).toString();
		String min= new Integer(currCal.get(Calendar.MINUTE)).toString();
		String sec= new Integer(currCal.get(Calendar.SECOND)).toString();


		if(hr.length()<2)
		{
			hr="0"+hr;
		}
		if(min.length()<2)
		{
			min="0"+min;
		}
		if(sec.length()<2)
		{
			sec="0"+sec;
		}

		
		if(v == btnnext) {
			// Visit form: the session, activity and time-spent positions index the parallel code
			// arrays filled in onCreate.
			if(parentCode == 18 || parentCode == 35 || parentCode == 33) {	
				if(parentCode == 18) {
					PartyList.PartyListflaggreen=true;
				}
				Spinner allowDate = (Spinner)findViewById(R.id.dateId);
				Spinner session = (Spinner)findViewById(R.id.timeId);
				Spinner ActType = (Spinner)findViewById(R.id.activityId);
				Spinner TimeSpent = (Spinner)findViewById(R.id.timespentId);
				EditText fdback = (EditText)findViewById(R.id.feedbackValue);

				EntryActivity.st_str_time = spinTimeCode[session.getSelectedItemPosition()];
				// The time-spent code is joined to the user's territory code with a comma, giving
				// "code,territory".
				str_TimeSpend = spinTimeSpentCode[TimeSpent.getSelectedItemPosition()]+","+EntryActivity.str_usr_terrCode;
				str_ActivityType = spinActivityTypeCode[ActType.getSelectedItemPosition()];
				// Only the unplanned layout has the date spinner; the planned one uses the plan date.
				DCRDate = PCP.str_in_unplanned.equals("unplanned") ? (String)allowDate.getSelectedItem() : PCP.str_Date;
				// A date entry reading "none" in any letter case is rejected before anything is
				// stored.
				if(DCRDate.toLowerCase().equals("none")) {
					Utility.showTempAlert(this, "None cannot be selected");
					return;
				}
				// For example, date D at 09:05 gives "D 09:05"; savepp stores this and uses it to
				// look for an existing record.
				TxnDate = DCRDate+" "+hr+":"+min;

				// Picks the table savepp writes to; parent code 33 sets the same value again
				// inside savepp.
				if(parentCode == 18) {
					rms = "TXN004";
				} else if(parentCode == 35)	{
					rms = "TXN012";
				} else if(parentCode == 33) {
					rms = "TXN020";
				}
				Remark = fdback.getText().toString();
				// Feedback is optional for 18 and 35 but required for 33. When given, it must not
				// start with a space or contain special characters.
				if(!Remark.equals("")) {
					// Validate Field
					if(Utility.isInitSpace(Remark)) {
						Utility.showTempAlert(this,"Space not allowed");
						return;
					}
					if(Utility.isSpecial(Remark)) {
						Utility.showTempAlert(this,"Special char not allowed");
						return;
					}
				} else if(parentCode == 33) {
					Utility.showTempAlert(this, "Blank entry not allowed");
					return;
				}
				// savepp reads the static fields set above, so it has to run after them and before
				// the next screen opens.
				savepp();
				// Parent code 33 uploads at once. Code 35 always opens SelectBrand with 93, and
				// code 18 opens it with 20 only when EntryActivity.SCREEN is non-zero, otherwise
				// with 93.
				if(parentCode == 33){					
					new StartSync(this, parentCode,1).execute();
				} else if(EntryActivity.SCREEN != 0 && parentCode !=35) {
					EntryActivity.int_reportCode = 1;
					Intent intent = new Intent(this, SelectBrand.class);
					intent.putExtra("parentCode", 20);
					startActivity(intent);
				} else {
					EntryActivity.int_reportCode = 5;
					Intent intent = new Intent(this, SelectBrand.class);
					intent.putExtra("parentCode", 93);
					startActivity(intent);
				}
			} else if(parentCode == 3) {
				// NCA form: NCA type, day type, date, town and remarks are read and checked in
				// turn.
				Spinner allowDate = (Spinner)findViewById(R.id.allowDateValue);
				Spinner NCAType = (Spinner)findViewById(R.id.ncaTypeValue);
				Spinner NCATwn = (Spinner)findViewById(R.id.ncatwnValue);
				EditText ncaRemarksEd = (EditText)findViewById(R.id.ncaremValue);

				str_NCAType = (String)NCAType.getSelectedItem();
				Spinner HalfDay = (Spinner)findViewById(R.id.halfDayValue);
				// The day-type label is lower-cased and trimmed, then matched by first letter.
				if(HalfDay.getSelectedItem().toString().toLowerCase().trim().startsWith("f")) { 
					str_HalfDay = "No";
				} else if(HalfDay.getSelectedItem().toString().toLowerCase().trim().startsWith("h")) {
					str_HalfDay = "Yes";
				}

				if(str_NCAType.toLowerCase().equals("none") ||
					str_HalfDay.toLowerCase().equals("none")) {
					Utility.showTempAlert(this, "None cannot be selected");
					return;
				}

				DCRDate = (String)allowDate.getSelectedItem();
				if(DCRDate.toLowerCase().equals("none")) {
					Utility.showTempAlert(this, "None cannot be selected");
					return;
				}
				str_TimeSpend = "";
				// The NCA timestamp is the raw selected date plus " HH:mm"; savepp later keys its
				// existence check on the first 10 characters.
				TxnDate = (String)allowDate.getSelectedItem();
				// Valid because the NCA spinner and str_nfdTypeCode were both filled from DNT in
				// the same row order.
				str_NCATypeCode = str_nfdTypeCode[NCAType.getSelectedItemPosition()];
				TxnDate +=" "+hr+":"+min;
				if(NCATwn.getSelectedItem().toString().trim().toLowerCase().equals("unlisted")) 
				{				
					// unlistedtwn exists here because the town listener created it when "unlisted"
					// was picked. An unlisted town is stored with code "0" and the typed name.
					if(unlistedtwn.getText().toString().equals("")) 
					{
						Utility.showTempAlert(this, "Enter mandatory field");
						return;
					}
					if(Utility.isInitSpace(unlistedtwn.getText().toString())) 
					{
						Utility.showTempAlert(this, "Space not allowed");
						return;
					}
					if(Utility.isSpecial(unlistedtwn.getText().toString().trim())) 
					{
						Utility.showTempAlert(this, "Special char not allowed");
						return;
					}
					
					EntryActivity.st_str_currTownCode = "0";
					EntryActivity.st_str_currTown = unlistedtwn.getText().toString();
				}
				else 
				{
					// Listed towns map spinner position to code through patchCodeVec, which was
					// filled in the same order as town_list.
					EntryActivity.st_str_currTownCode = (String)patchCodeVec.elementAt(NCATwn.getSelectedItemPosition());
					EntryActivity.st_str_currTown = NCATwn.getSelectedItem().toString(); 
					System.out.println("st_str_currTownCode  "+EntryActivity.st_str_currTownCode + "   st_str_currTownCode   "+EntryActivity.st_str_currTownCode );
				}
				// NCA remarks are required, must not start with a space or contain special
				// characters, and must reach EntryActivity.Nca_Remark_Limit characters.
				Remarks1 = ncaRemarksEd.getText().toString();
				if(Remarks1.equals("")) {
					Utility.showTempAlert(this, "Enter mandatory field");
					return;
				}
				
				// Validate Field
				if(Utility.isInitSpace(Remarks1)) {
					Utility.showTempAlert(this,"Space not allowed");
					return ;
				}
				if(Utility.isSpecial(Remarks1)) {
					Utility.showTempAlert(this,"Special char not allowed");
					return;
				}
				// For example, with a limit of 10, a 7-character remark is rejected.
				if (Remarks1.length() < EntryActivity.Nca_Remark_Limit) {
	                Utility.showTempAlert(this, "NCA Remarks can not be less then "+EntryActivity.Nca_Remark_Limit+" Characters");
	                return;
				}
				savepp();
				System.out.println("1");
				// After saving, the report code becomes 22 and the WW screen opens with parent
				// code 81.
				EntryActivity.int_reportCode = 22;
				Intent intent = new Intent(this,WW.class);
				intent.putExtra("parentCode", 81);
				startActivity(intent);
			} else if(parentCode == 10) {
				dateSelected = (DatePicker)findViewById(R.id.pastreoprtdate);
				int day = dateSelected.getDayOfMonth();
				// DatePicker months count from zero, so 1 is added. Day 5 in month index 2 gives
				// "05/03/" followed by the year.
				int month = dateSelected.getMonth() + 1;
				int year = dateSelected.getYear();

				str_DateH = formatDate(day)+"/"+formatDate(month)+"/"+formatDate(year);

				// Builds "[user^client{%IOPLS^$dd/MM/yyyy^^^^^^%]" from the logged-in user and
				// client IDs.
				String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^";
				str_reqFormat += EntryActivity.st_str_ClientID + "{%" + "IOPLS" + "^";
				str_reqFormat += "$" + str_DateH;
				str_reqFormat += "^^^^^^%]";

				// Index 0 makes StartSync send this one request and pass the reply to
				// processResponse.
				new StartSync(Dates.this, 10,0).execute(str_reqFormat);
			}
			// Parent codes 2, 31, 32 and 99 match none of the branches above, so only this block
			// handles them.
			if(parentCode == 2 || parentCode == 31 || parentCode == 32 || parentCode == 99) {
				Spinner session = (Spinner)findViewById(R.id.timeId);
				Spinner ActType = (Spinner)findViewById(R.id.activityId);
				Spinner TimeSpent = (Spinner)findViewById(R.id.timespentId);
				EditText fdback = (EditText)findViewById(R.id.feedbackValue);

				if(PCP.str_in_unplanned.equals("unplanned")) {
					EntryActivity.st_str_time = str_sessionCode[session.getSelectedItemPosition()];
					str_ActivityType = str_activityTypeCode[ActType.getSelectedItemPosition()];
					str_TimeSpend = str_TimeCode[TimeSpent.getSelectedItemPosition()]+","+EntryActivity.str_usr_terrCode;
				} else {
					// Planned visits take their date from the plan, which gives TxnDate its date
					// part.
					DCRDate = PCP.str_Date;
					EntryActivity.st_str_time = spinTimeCode[session.getSelectedItemPosition()];
					str_ActivityType = spinActivityTypeCode[ActType.getSelectedItemPosition()];
					str_TimeSpend = spinTimeSpentCode[TimeSpent.getSelectedItemPosition()]+","+EntryActivity.str_usr_terrCode;
				}
				TxnDate = DCRDate+" "+hr+":"+min;

				// The table follows the parent code; for code 2 it follows PCP.str_Patch, "dr" or
				// "ch" in any letter case.
				if(parentCode == 31 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("dr"))) {
					rms = "TXN004";
				} else if(parentCode == 32 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("ch")) || parentCode == 99) {
					rms = "TXN012";
					// Also clears PartyList's green flag for this table choice.
					PartyList.PartyListflaggreen = false;
				}
				Remark = fdback.getText().toString();
				if(!Remark.equals("")) {
					// Validate Field
					if(Utility.isInitSpace(Remark)) {
						Utility.showTempAlert(this,"Space not allowed");
						return;
					}
					if(Utility.isSpecial(Remark)) {
						Utility.showTempAlert(this,"Special char not allowed");
						return;
					}
				}
				// The next screen follows the same split as the table choice: SelectBrand with 20
				// (report code 1) or with 93 (report code 5).
				savepp();
				if(parentCode == 2) {
					if(PCP.str_Patch.toLowerCase().equals("dr")) {
						EntryActivity.int_reportCode = 1;
						Intent intent = new Intent(this, SelectBrand.class);
						intent.putExtra("parentCode", 20);
						startActivity(intent);
					} else if(PCP.str_Patch.toLowerCase().equals("ch") || parentCode == 99) {
						EntryActivity.int_reportCode = 5;
						Intent intent = new Intent(this, SelectBrand.class);
						intent.putExtra("parentCode", 93);
						startActivity(intent);
					}
				} else if(parentCode == 31) {
					EntryActivity.int_reportCode = 1;
					Intent intent = new Intent(this, SelectBrand.class);
					intent.putExtra("parentCode", 20);
					startActivity(intent);
				} else if(parentCode == 32 || parentCode == 99) {
					EntryActivity.int_reportCode = 5;
					Intent intent = new Intent(this, SelectBrand.class);
					intent.putExtra("parentCode", 93);
					startActivity(intent);
				}
			}
		} else if(v == btnCCall) {
			PartyList.PartyListflaggreen = false;
			// Asks for confirmation before deleting what was entered for this call.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Do you want to delete data?")
						.setPositiveButton("Yes",
						  new DialogInterface.OnClickListener() {						
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// PCP.indextype is set to 2 before the screen closes.
								PCP.indextype =2;
								// finish only schedules the close, so the flag resets and deletes
								// below still run inside this listener.
								Dates.this.finish();							
								if(EntryActivity.addRcpaFlag==true) {
									EntryActivity.addRcpaFlag=false;
								}
								AddParty.Call=false;
								AddParty.AddtoMaster = "";
								EntryActivity.distCodeData = "";
								// update the table
								if(parentCode == 3) {
									// The NCA flow clears the TXN042 and TXN045 tables as a whole;
									// other flows delete only the current party's records.
									// Failures are printed and otherwise ignored.
									String[] rms_names = {"TXN042","TXN045"};
									try {
									Utility.deleteSpecTable(rms_names, Dates.this);
									} catch (Exception e) {
										System.out.println("Error Dates -- cancell call -- "+e);
									}
								} else {
									try {
									Utility.deletePartyRec(EntryActivity.st_str_currPartyCode, Dates.this);
									} catch (Exception e) {
										System.out.println("Error Dates -- cancell call -- "+e);
									}
								}			
							}
					  })
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertbox.create();
				alertbox.show();
		} else if(v == BtnOk && parentCode == 10) {
			// Sends the same past-report request as the next button does for parent code 10.
			dateSelected = (DatePicker)findViewById(R.id.pastreoprtdate);
			int day = dateSelected.getDayOfMonth();
			int month = dateSelected.getMonth() + 1;
			int year = dateSelected.getYear();

			str_DateH = formatDate(day)+"/"+formatDate(month)+"/"+formatDate(year);

			String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^";
			str_reqFormat += EntryActivity.st_str_ClientID + "{%" + "IOPLS" + "^";
			str_reqFormat += "$" + str_DateH;
			str_reqFormat += "^^^^^^%]";

			new StartSync(Dates.this, 10,0).execute(str_reqFormat);
		}
	}

	/**
	 * Builds the record array for the report chosen by parentCode (4, 8, 9 or 11) and writes it to
	 * table rms. The write depends on whether recExists finds a record and whether remarks were
	 * given: insert, update, delete or nothing. When the write returns "SUCCESS", it also queues a
	 * sync-flag row and moves the control number on. It relies on the static fields set in onClick
	 * (TxnDate, str_TimeSpend, str_ActivityType, Remark or Remarks1).
	 */
	private void savepp() {
		int spec_rpt_code=0, recordId=0;
		Utility utility = new Utility();
		// The current location string is split on "@"; its first two parts fill the last two slots
		// of every record layout.
		String[] strLoc = Utility.split(utility.getCurrentLoc(this), "@");
		EditText fdback = (EditText)findViewById(R.id.feedbackValue);
		int len=0;
		// Report 4 uses 28 slots. An unlisted party (party type "0") stores code "0" with the
		// reason and specialty codes; a listed one stores its code and sequence.
		if(parentCode == 31 || parentCode == 18 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("dr"))) {
			len = 28;
			spec_rpt_code = 4;			
			EntryActivity.int_reportCode = 4;
			this.data = new String[len];
			this.data[0] = "" + spec_rpt_code;
			this.data[1] = Utility. retriveControlNo(""+spec_rpt_code, this);
			this.data[2] = TxnDate;
			this.data[3] = Utility.getDateString();
			this.data[4] = Utility.getDateString();
			this.data[5] = EntryActivity.st_str_currPatchCode;
			this.data[6] = EntryActivity.st_str_currPatch;
			this.data[8] = EntryActivity.st_str_currParty;
			if(EntryActivity.st_str_partyType.equals("0")) { // unlisted party
			 	this.data[7] = "0";
				this.data[20] = "0";
				this.data[21] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 0, this);
				this.data[22] = EntryActivity.st_str_currTown;
				this.data[24] = EntryActivity.st_str_reason;
				this.data[25] = EntryActivity.st_str_spcltyCode;
			} else {
				this.data[7] = EntryActivity.st_str_currPartyCode;
			 	this.data[20] = EntryActivity.st_str_currPartySeq;
			 	this.data[21] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
		        this.data[22] = EntryActivity.st_str_currTown;
			 	this.data[24] = "0";
			 	this.data[25] = "0";
			}
			this.data[9] = EntryActivity.st_str_partyType;
			this.data[10] = EntryActivity.st_str_time;;
			this.data[11] = str_ActivityType;
			this.data[12] = str_TimeSpend;
			this.data[13] = "";
			this.data[14] = "0";
			this.data[15] = "0";
			this.data[16] = "";
			this.data[17] = "0";
			this.data[18] = "";
			this.data[19] = Remark;
			this.data[23] = "0";
			this.data[26] = strLoc[0];
			this.data[27] = strLoc[1];
		} else if(parentCode == 32 || parentCode == 35 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("ch"))) {
			len = 20;
			spec_rpt_code = 8;			
			EntryActivity.int_reportCode = 8;
			this.data = new String[len];
			this.data[0] = "" + spec_rpt_code;
			this.data[1] = Utility.retriveControlNo(""+spec_rpt_code, this);
			this.data[2] = TxnDate;
			this.data[3] = Utility.getDateString();
			this.data[4] = Utility.getDateString();
			this.data[5] = EntryActivity.st_str_currPatchCode;
			this.data[6] = EntryActivity.st_str_currPatch;
			this.data[8] = EntryActivity.st_str_currParty;
			this.data[18] = strLoc[0];
			this.data[19] = strLoc[1];
			if(EntryActivity.st_str_partyType.equals("0")) { // unlisted party
				this.data[7] = "0";
				this.data[14] = "0";
				this.data[15] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
				this.data[16] = EntryActivity.st_str_currTown;
				this.data[17] = EntryActivity.st_str_reason;
			} else {
				this.data[7] = EntryActivity.st_str_currPartyCode;
				this.data[14] = EntryActivity.st_str_currPartySeq;
				this.data[15] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
				this.data[16] = EntryActivity.st_str_currTown;
				this.data[17] = "0";
			}
			this.data[9] = EntryActivity.st_str_partyType;
			this.data[10] = EntryActivity.st_str_time;;
			this.data[11] = str_ActivityType;
			this.data[12] = str_TimeSpend;
			this.data[13] = Remark;
		} else if(parentCode == 33) {			
			spec_rpt_code = 9;
			len=19;
			EntryActivity.int_reportCode = spec_rpt_code;
			rms = "TXN020";
			data = new String[len];
			data[0] = ""+spec_rpt_code;
			data[1] = Utility.retriveControlNo(""+EntryActivity.int_reportCode, this);
			data[2] = TxnDate;
			data[3] = Utility.getDateString();
			data[4] = Utility.getDateString();
			data[5] = EntryActivity.st_str_currPatchCode;
			data[6] = EntryActivity.st_str_currPatch;
			data[7] = EntryActivity.st_str_currPartyCode;
			data[8] = EntryActivity.st_str_currParty;
			data[9] = EntryActivity.st_str_partyType;
			data[10] = fdback.getText().toString();
			data[11] = EntryActivity.st_str_currPartySeq;
			data[12] = str_TimeSpend;
			data[13] = EntryActivity.st_str_currTownCode;
			data[14] = EntryActivity.st_str_currTown;
			data[15] = EntryActivity.st_str_time;
			data[16] = str_ActivityType;
			data[17] = strLoc[0];
			data[18] = strLoc[1];
		} 		
		
		else if(parentCode == 3) {
			EntryActivity.int_reportCode = 11;
			rms = "TXN042";			
		}

		String msg="";
		
		// NCA records are matched by report code and date alone, using the first 10 characters of
		// TxnDate. Visit records are also matched by patch, party and the value in data[14].
		if(parentCode == 3) {
			recordId = Utility.recExists(EntryActivity.int_reportCode, TxnDate.substring(0,10), "","","","","",this);
		} else if(parentCode == 31 || parentCode == 32 || parentCode == 2 || parentCode == 18 || parentCode == 35 || parentCode == 33) {			
				recordId = Utility.recExists(spec_rpt_code, TxnDate, EntryActivity.st_str_currPatchCode, EntryActivity.st_str_currPatch, EntryActivity.st_str_currPartyCode, EntryActivity.st_str_currParty, data[14],this);
		}
		// NCA record of 16 slots: town code and name, NCA type code and name, the "Yes"/"No"
		// half-day value, remarks and location.
		if(parentCode == 3) {// for ncfd
			EntryActivity.int_reportCode = 11;
			rms = "TXN042";			
			data = new String[16];
			data[0] = ""+EntryActivity.int_reportCode;
			data[1] = Utility.retriveControlNo(""+EntryActivity.int_reportCode, this);
			data[2] = TxnDate;
			data[3] = Utility.getDateString();
			data[4] = Utility.getDateString();
			data[5] = EntryActivity.st_str_currTownCode;
			data[6] = EntryActivity.st_str_currTown;
			data[7] = this.str_NCATypeCode;
			data[8] = this.str_NCAType;
			data[9] = this.str_HalfDay;
			data[10] = Remarks1;
			data[11] = str_TimeSpend;
			data[12] = EntryActivity.st_str_currTownCode;
			data[13] = EntryActivity.st_str_currTown;
			data[14] = strLoc[0];
			data[15] = strLoc[1];
		} else if(parentCode == 31 || parentCode == 18 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("dr"))) {// for Dr
			len = 28;
			spec_rpt_code = 4;
			EntryActivity.int_reportCode = 4;
		 	this.data = new String[len];
		 	this.data[0] = ""+spec_rpt_code;
			this.data[1] = Utility.retriveControlNo(""+spec_rpt_code, this);
			this.data[2] = TxnDate;
			this.data[3] = Utility.getDateString();
			this.data[4] = Utility.getDateString();
			this.data[5] = EntryActivity.st_str_currPatchCode;
			this.data[6] = EntryActivity.st_str_currPatch;
			this.data[8] = EntryActivity.st_str_currParty;
			if(EntryActivity.st_str_partyType.equals("0")) { // unlisted party
				 this.data[7] = "0";
				 this.data[20] = "0";
				 this.data[21] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
				 this.data[22] = EntryActivity.st_str_currTown;
				 this.data[24] = EntryActivity.st_str_reason;
				 this.data[25] = EntryActivity.st_str_spcltyCode;
			} else {
				 this.data[7] = EntryActivity.st_str_currPartyCode;
				 this.data[20] = EntryActivity.st_str_currPartySeq;
			  	this.data[21] =PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
			  	this.data[22] = EntryActivity.st_str_currTown;
				this.data[24] = "0";
				this.data[25] = "0";
			}
			this.data[9] = EntryActivity.st_str_partyType;
			this.data[10] = EntryActivity.st_str_time;
			this.data[11] = str_ActivityType;
			this.data[12] = str_TimeSpend;
			this.data[13] = "";
			this.data[14] = "0";
			this.data[15] = "0";
			this.data[16] = "";
			this.data[17] = "0";
			this.data[18] = "";
			this.data[19] = Remark;
			this.data[23] = "0";
			this.data[26]=strLoc[0];
			this.data[27]=strLoc[1];

		} else if(parentCode == 32 || parentCode == 35 || (parentCode == 2 && PCP.str_Patch.toLowerCase().equals("ch"))) {// for chemist
			len = 20;
			spec_rpt_code = 8;
			EntryActivity.int_reportCode = 8;
			this.data = new String[len];
			this.data[0] = ""+spec_rpt_code;
		 	this.data[1] = Utility.retriveControlNo(""+spec_rpt_code, this);
			this.data[2] = TxnDate;
			this.data[3] = Utility.getDateString();
			this.data[4] = Utility.getDateString();
			this.data[5] = EntryActivity.st_str_currPatchCode;
			this.data[6] = EntryActivity.st_str_currPatch;
			this.data[8] = EntryActivity.st_str_currParty;
			this.data[18] = strLoc[0];
			this.data[19] = strLoc[1];

			if(EntryActivity.st_str_partyType.equals("0")) { // unlisted party
			this.data[7] = "0";
			this.data[14] = "0";
			this.data[15] = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
			this.data[16] = EntryActivity.st_str_currTown;
			this.data[17] = EntryActivity.st_str_reason;

			} else {
			this.data[7] = EntryActivity.st_str_currPartyCode;
			this.data[14] = EntryActivity.st_str_currPartySeq;
			this.data[15] =PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 1, this);
			this.data[16] = EntryActivity.st_str_currTown;
			this.data[17] = "0";
			}
			this.data[9] = EntryActivity.st_str_partyType;
			this.data[10] = EntryActivity.st_str_time;
			this.data[11] = str_ActivityType;
			this.data[12] = str_TimeSpend;
			this.data[13] = Remark;
		}  else if(parentCode == 33) {
			EntryActivity.int_reportCode = 9;
			spec_rpt_code = 9;
			rms = "TXN020";
			len=19;
			this.data = new String[len];
			this.data[0] = ""+spec_rpt_code;
			this.data[1] = Utility.retriveControlNo(""+spec_rpt_code, this);
			this.data[2] = TxnDate;
			this.data[3] = Utility.getDateString();
			this.data[4] = Utility.getDateString();
			this.data[5] = EntryActivity.st_str_currPatchCode;
			this.data[6] = EntryActivity.st_str_currPatch;
			this.data[7] = EntryActivity.st_str_currPartyCode;
			this.data[8] = EntryActivity.st_str_currParty;
			this.data[9] = EntryActivity.st_str_partyType;
			this.data[10] = fdback.getText().toString();
			this.data[11] = EntryActivity.st_str_currPartySeq;
			this.data[12] = str_TimeSpend;
			this.data[13] = EntryActivity.st_str_currTownCode;
			this.data[14] = EntryActivity.st_str_currTown;
			this.data[15] = EntryActivity.st_str_time;
			this.data[16] = str_ActivityType;
			this.data[17] = strLoc[0];
			this.data[18] = strLoc[1];
		}		

		// This second lookup runs against the record just built and sets the recordId used for the
		// write below.
		if(parentCode == 3) {
			recordId = Utility.recExists(EntryActivity.int_reportCode, TxnDate.substring(0,10), "","","","","",this);
		} else if(parentCode == 31 || parentCode == 32 || parentCode == 2 || parentCode == 18 || parentCode == 35 || parentCode == 33) {			
				recordId = Utility.recExists(spec_rpt_code, TxnDate, EntryActivity.st_str_currPatchCode, EntryActivity.st_str_currPatch, EntryActivity.st_str_currPartyCode, EntryActivity.st_str_currParty, data[14],this);
		}
		
		 if(recordId == 0) { // No existing record: insert when remarks are given.
			String Remarks = "";
			if(parentCode == 3) {
				Remarks = Remarks1;
			} else if(parentCode == 31 || parentCode == 32 || parentCode == 2 || parentCode == 18 || parentCode == 35 || parentCode == 33) {
				Remarks = Remark;
			}
			// With no existing record and blank remarks nothing is written and msg stays "", so
			// the sync bookkeeping below is skipped.
			if(!Remarks.equals("")) {
				// Insert
				msg = Utility.manupulateRecord(recordId, data, 0, rms, this);
			}
		 } else { // Existing record: delete when remarks are blank, else update.
			String Remarks = "";
			if(parentCode == 3) {
				Remarks = Remarks1;
			} else if(parentCode == 31 || parentCode == 32 || parentCode == 2 || parentCode == 18 || parentCode == 35 || parentCode == 33) {
				Remarks = Remark;
			}
			// Blank remarks on an existing record remove it (mode 2) and refresh the sync flag;
			// otherwise the record is updated in place (mode 1).
			if(Remarks.equals("")) {
				// Delete the record
				msg = Utility.manupulateRecord(recordId, data, 2, rms, this);
				Utility.updateSyncFlagRMS(this);
			} else {
				// Update Records
				msg = Utility.manupulateRecord(recordId, data, 1, rms, this);

			}
		}
		// Runs only after a successful write. A new unlisted party is saved to the master when
		// AddParty.AddtoMaster is "Y".
		if(msg.equals("SUCCESS")) {
			if(EntryActivity.st_str_partyType.equals("0") && AddParty.AddtoMaster.equals("Y")) {// Unlisted Doctor
				AddParty.saveUnListedParty(this);
			}

			// The sync-flag row holds report code, control number and "0". The same number and
			// code are appended to EntryActivity's contVec and rptVec.
			String[] syndata = new String[3];
			syndata[0] = ""+EntryActivity.int_reportCode;
			syndata[1] = Utility.retriveControlNo(""+EntryActivity.int_reportCode, this);
			syndata[2] = "0";
			EntryActivity.contVec.addElement(syndata[1]);
			EntryActivity.rptVec.addElement(syndata[0]);

			System.out.println("syndata[0]:syndata[1]:"+syndata[0]+":"+syndata[1]);
			Utility.manupulateRecord(recordId, syndata, 0, "TXNSYNFLG", this);
			// The control number is advanced last, after the sync-flag row has used the number
			// read above.
			Utility.updateControlNo(Dates.this,this.data[1], this.data[0], false);
		}
	}

		/**
		 * Parses the upload reply: records are split on "$" and cells on "^", one status row per
		 * record. With no failures it shows a dialog that returns to MainMenu; otherwise it
		 * replaces the screen with a ShowGrid table in which failed rows are marked.
		 * MainMenu.isSync is set here and cleared once the outcome is shown.
		 */
		void showSyncMsg(String str_Response) {
		MainMenu.isSync = true;
		Sync sync = new Sync(this);

		new ReadWriteData(this, EntryActivity.dbName, null, 1);
			sync.syncStatusVec.removeAllElements();
		int int_len =0,int_Hlen=0;
		String[][] str_ArrData;

		String[] str_Arr = Utility.split(str_Response, "$");

		int_len = str_Arr.length;
		// Each record has room for five cells, so a record with more than five "^"-separated cells
		// throws an index exception.
		str_ArrData = new String[int_len][5];

		for(int j=0;j<int_len;j++){
			String s=str_Arr[j];
			String[] cells = Utility.split(s, "^");
			// The column count comes from the last record parsed, and every row is treated as
			// having that many cells.
			int_Hlen = cells.length;
			for(int k=0;k<cells.length;k++){
				str_ArrData[j][k]=cells[k];				
			}
		}
		int int_Vlen = str_ArrData.length;
		Vector reasons = new Vector();
		for(int i=0;i<int_Vlen;i++){
			reasons.addElement(str_ArrData[i][2]);
		}
		int int_Size = reasons.size();
		if(int_Size!=0){
			// The grid has one column fewer than the record: with five cells there are four data
			// columns, because cell 4 becomes the row header.
			data1 = new String[int_Size][int_Hlen-1];
			verticalHeader = new String[int_Size];
			horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[int_Size];
			int[] int_constraints = new int[int_Hlen-1];
			int[] int_arrayEditable = new int[int_Hlen-1];
			for(int i=0;i<int_Hlen-1;i++){
				int_constraints[i] = 4;
				int_arrayEditable[i] = 1;
			}
			int Vcount=0;
			int failure_count=0;
			// For example, "4^A^Success^B^CDEFGH" gives the row ["B", "D-Rem", "S", "Success"]
			// with row header "CDEFG". Cell 4 comes last in the ascending loop, so Vcount moves to
			// the next row only after the row is filled.
			for(int i=0;i<int_Vlen;i++){				
				for (int j = 0; j < int_Hlen; j++) {
					if (j==4) {
						// The row header is the first 5 characters of cell 4, so a shorter cell
						// makes substring throw.
						verticalHeader[Vcount] = str_ArrData[i][j].substring(0, 5);
						Vcount++;
					}
					if (j==3) {
						data1[Vcount][j-3] = str_ArrData[i][j];
					}
					// Any status other than exactly "Success" gives "F", adds to failure_count and
					// colours the row with code 2. The status value also fills the reason column:
					// "0" becomes "Internal Error" and a blank becomes "Server error".
					if (j==2) {					
						// mark failed rows
						if (!str_ArrData[i][2].equals("Success"))
							int_verticalColor[Vcount] = 2;
						bln_BU_Terr=true;
						if (str_ArrData[i][2].equals("Success")) {
							data1[Vcount][j] = "S";
						}
						else {
							data1[Vcount][j] = "F";
							++failure_count;
						}						
						// reasons was filled from cell 2 of each record in order, so position
						// Vcount matches the current record.
						if(reasons.elementAt(Vcount).toString().equals("0"))
						{
							data1[Vcount][j+1] = "Internal Error";
						}
						else if(reasons.elementAt(Vcount).toString().trim().equals("")){
							data1[Vcount][j+1] = "Server error";
						}
						else{
							data1[Vcount][j+1] = reasons.elementAt(Vcount).toString();
						}									
						Sync.syncStatusVec.addElement(data1[Vcount][j]);
					}
					if(j==0){
						// Cell 0 must parse as an integer or parseInt throws; a code not listed
						// here leaves the label cell null.
						switch(Integer.parseInt(str_ArrData[i][j].trim())) {
						case 1:data1[Vcount][j+1] = "D-Act";break;
						case 2:data1[Vcount][j+1] = "D-Jw";break;
						case 3:data1[Vcount][j+1] = "D-Gpi";break;
						case 4:data1[Vcount][j+1] = "D-Rem";break;
						case 5:data1[Vcount][j+1] = "C-Pob";break;
						case 6:data1[Vcount][j+1] = "RCPA-Ent";break;
						case 7:data1[Vcount][j+1] = "C-Jw";break;
						case 8:data1[Vcount][j+1] = "C-Rem";break;
						case 11:data1[Vcount][j+1] = "NCA-Rem";break;
						case 12:data1[Vcount][j+1] = "Lev";break;
						case 15:data1[Vcount][j+1] = "C-Gpi";break;
						case 17:data1[Vcount][j+1] = "D-AIsu";break;
						case 22:data1[Vcount][j+1] = "NCA-Jw";break;
						case 90:data1[Vcount][j+1] = "Add-Dr";break;
						case 93:data1[Vcount][j+1] = "Add-Cm";break;
						case 95:data1[Vcount][j+1] = "D-CIsu";break;
						case 104:data1[Vcount][j+1] = "G-Tag";break;
						}
					}
				}
			}
			
			// No failed rows: a non-cancelable dialog confirms success, and its OK clears the sync
			// flag and returns to MainMenu above other activities.
			if(failure_count == 0) {
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful")
				.setPositiveButton("OK",
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						MainMenu.isSync = false;
						Intent mmIntent = new Intent(Dates.this, MainMenu.class);
						mmIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mmIntent);
					}
				});
				alertbox.create();
				alertbox.show();
				return;
			}
			
			// Split on "," this gives "Date" and four "width^name" pairs; the loop below turns
			// them into the names Customer, Txn, Sts, Reason with widths 10, 6, 4 and 20.
			String str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";	// 5 - Column

			horizantalHeader = Utility.split(str_Temp, ",");

			int[] size = new int[horizantalHeader.length-1];
			for(int i=0;i<horizantalHeader.length-1;i++) {				
				str_Temp = horizantalHeader[i+1];
				String[] Header = Utility.split(str_Temp, "^");
				horizantalHeader[i+1] = Header[1];
				size[i] = Integer.parseInt(Header[0]);
			}
			// If building or showing the grid throws, the error is ignored and only the title
			// changes.
			try{
				sg = new ShowGrid(data1,horizantalHeader,verticalHeader,size,int_constraints,int_verticalColor,null,int_arrayEditable,0,this);
				setContentView(sg.ShowTable());
			}catch(Exception e){

			}
			setTitle("Sync Report");
		}
		else
		{
			// With no records parsed, the sync flag is cleared and success is shown as a short
			// alert.
			MainMenu.isSync = false;
			Utility.showTempAlert(this, "Sync Successful");
	    }
	}

		
	/**
	 * Handles the reply to a single request. The tests run in order, so the exact "E700" is silent
	 * while other replies starting with "E" are shown as they are. "fail^msg", "PE^msg" and
	 * "false^msg" carry their message after the caret; "BU", "TE" and "RC" show fixed alerts.
	 * Anything else is treated as data.
	 */
	public void processResponse(String query_resp,int index_type)
	{
		// The reply is trimmed for the exact "Not Found" and "E700" matches, but the prefix tests
		// below use the raw string.
		if(query_resp.trim().equals("Not Found"))// Not Found
		{
			Utility.showTempAlert(this, "No data");
		}
		else if(query_resp.trim().equals("E700"))// Server Error
		{
			//do nothing 
		}
		else if(query_resp.startsWith("E")) // for normal error
		{
			 Utility.showTempAlert(this, query_resp);					
		}
	  else if(query_resp.startsWith("fail")){
			// Takes everything after the first caret; a reply with no caret keeps its whole text,
			// because indexOf returns -1.
			String strMsg1 = query_resp.substring(query_resp.indexOf("^")+1, query_resp.length()); 
			if(strMsg1.equals("No data")){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(Dates.this);
				alertbox.setMessage("No data")
				 .setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertbox.create();							 
				alertbox.show();
			}
			else{
				Utility.errMessage(Dates.this, strMsg1);
			}			
			
		}
		else if(query_resp.startsWith("PE")) // for password expire error
		{
			// Shows the message after the caret; OK opens Configure with indexType 704 and
			// FLAG_ACTIVITY_CLEAR_TOP.
			String[] strPass = Utility.split(query_resp, "^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(Dates.this);
			bulider.setMessage(strPass[1])
			 .setPositiveButton("OK",
			  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
					 dialog.cancel();
					 Intent intConfCpw = new Intent(Dates.this, Configure.class);
					 intConfCpw.putExtra("indexType", 704);//Configure Password
					 intConfCpw.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
					 startActivity(intConfCpw);
				  	}
				  });
			  bulider.create();
			  bulider.show();			
		}
		else if(query_resp.startsWith("false")){					
			// The dialog's OK closes the application through Utility.destroy_app instead of
			// dismissing.
			String[] strMsg = Utility.split(query_resp, "^");               
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Dates.this);
			  alertbox.setMessage(strMsg[1])
					 .setPositiveButton("OK",
					  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							  Utility.destroy_app(Dates.this,1);
						}
					});
					alertbox.create();
					alertbox.show();
		}
		// BU and territory change check
		else if(query_resp.equals("BU")||query_resp.equals("TE")) 
		{
			// A changed territory or BU only gives an alert here; no sync is started.
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");
		}
		// Role change check
		else if(query_resp.equals("RC")) 
		{
			Utility.showTempAlert(this, "Role Changed:Plz contact Adminstrator");
		}		
		else{							
			// Drops the first and last characters of the reply, so a reply shorter than two
			// characters makes substring throw. Non-empty data is stored in PCP.str_temp1 and, for
			// parent code 10, passed to PCP with index 258.
			String s=query_resp.substring(1,query_resp.length()-1).trim();			
			if(!s.equals(""))
			{
				PCP.str_temp1 = s;
				if(parentCode == 10)
				{
					Intent pcpIntent = new Intent(this, PCP.class);
					pcpIntent.putExtra("index", 258);
					pcpIntent.putExtra("response", s);
					startActivity(pcpIntent);
				}
			}
			else
			{
				Utility.showTempAlert(this, "No data");
			}
		}			
	}

	/**
	 * Pads values below 10 with one zero: 5 gives "05", 12 stays "12", and a four-digit year is
	 * unchanged.
	 */
	private static String formatDate(int ct){
		String val= String.valueOf(ct);
		if(ct >= 10)
			return val;
		return "0"+val;
	}

	/**
	 * For every parent code except 10 the back key returns false without calling super, so the
	 * default back handling never runs and the screen is left only through its buttons.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(parentCode != 10)
				{
					return false;
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An empty server URL on resume closes the application.
	 */
	protected void onResume() {
		super.onResume();
		if(EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this, 1);
		}
	}	
	/**
	 * Runs a network exchange off the UI thread behind a non-cancelable spinner. Index 0 sends the
	 * single request passed to execute and routes the reply to processResponse; index 1 runs the
	 * full log-and-upload sequence and handles the outcome itself.
	 */
	private class StartSync extends AsyncTask<String, Integer, String>
	{
		private final Context context;
		/**
		 * Created with the activity when the task is built; str_Global is read after the upload to
		 * build the status grid.
		 */
		Sync sync = new Sync(Dates.this);
		private ProgressDialog dialog;
		private final int indexType;

		int index;
		public StartSync(Context context, int indexType,int index)
		{
			this.context = context;
			this.indexType = indexType;
			this.index = index;
		}
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();						
		}
		/**
		 * Runs on the UI thread. The dialog is dismissed inside try, so a dialog whose window has
		 * already gone does not stop the handling below.
		 */
		protected void onPostExecute(String returnVal)
		{
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(index == 0){
				processResponse(returnVal,indexType);
			}
			else{
				// Any result other than "SUCCESS" clears MainMenu.isSync, including the error
				// replies handled below.
				if(!returnVal.equals("SUCCESS")){
				MainMenu.isSync = false;
				}
		if (returnVal.equals("SUCCESS")) {
			// After a successful upload, a non-empty str_Global other than "FAIL" is shown as the
			// status grid, preceded by a download when dwcheck accepts it. Otherwise only the
			// download runs.
			if (sync.str_Global.length() != 0 && !sync.str_Global.equals("FAIL")) {
				if(sync.dwcheck(sync.str_Global)) {
					sync.downloadData("false");
					showSyncMsg(sync.str_Global);
				} else {
					showSyncMsg(sync.str_Global);
				} 				
			} else {
				sync.downloadData("false");
			}
		} else if (returnVal.trim().equals("E700")) {// Server Error
			// Do notting
		} else if (returnVal.startsWith("E")) {
			// Replies starting with "E" other than the exact "E700" are shown as errors.
			Utility.errMessage(Dates.this, returnVal);
		} else if (returnVal.startsWith("PE")) {
			// Expired password: OK opens Configure with indexType 704.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Dates.this);
			alertbox.setMessage("Password has expired. Please change password.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								// PROCEED WITH NEW ACTIVITY
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Go to Settings
					Intent intSettings = new Intent(Dates.this, Configure.class);
					intSettings.putExtra("indexType", 704);
					startActivity(intSettings);
								}
							});
			alertbox.create();
			alertbox.show();
		} else if (returnVal.startsWith("false")) {
			// Takes the text after the first caret; OK closes the application.
			String strMsg = returnVal.substring(returnVal.indexOf("^") + 1,
					returnVal.length());
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Dates.this);
			alertbox.setMessage(strMsg).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Destroy App.
							dialog.cancel();
							Utility.destroy_app(Dates.this, 1);
						}
					});
			alertbox.create();
			alertbox.show();
		}
		// 'fail' case
		else if (returnVal.startsWith("fail")) {
			// "fail" replies carry a message after the caret, and "No data" gets its own dialog.
			String strMsg1 = returnVal.substring(returnVal.indexOf("^") + 1,
					returnVal.length());
			if (strMsg1.equals("No data")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						Dates.this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else {
				Utility.errMessage(Dates.this, strMsg1);
			}
		} else if (returnVal.equals("BU") || returnVal.equals("TE")
				|| returnVal.equals("VC") || returnVal.equals("RC")) {
			// do nothing
		} else {
			// Any other reply, including the "BU", "TE", "VC" and "RC" codes ignored above, ends
			// in the status grid built from str_Global.
			showSyncMsg(sync.str_Global);
		}
	        }
		}
		/**
		 * Every path first calls doCVRCheck(1), and any answer other than "true" (any case) is
		 * returned as the result without sending anything.
		 */
		protected String doInBackground(String...strReq)
		{
			String strResponse;
			String strCvr = sync.doCVRCheck(1);
			if(strCvr.toLowerCase().equals("true"))
			{
				// Index 0 sends the one request string given to execute.
				if(index == 0){	
					strResponse = sync.requestHandler(strReq[0]);
				}
				else{
		// Log request of the form "[user^client{%LOG^$date^RBXYANDROID^<Date.toString()>$%]".
		String strLog = "";
		Date dte = new Date();
		strLog = "[" + EntryActivity.st_str_UserCode + "^";
		strLog += EntryActivity.st_str_ClientID + "{%" + "LOG" + "^";
		strLog += "$" + Utility.getDateString() + "^";
		strLog += "RBXYANDROID" + "^";
		strLog += dte.toString() + "$";
		strLog += "%]";

		// The SOG request is sent only when the log request succeeds, and its errors are ignored;
		// the upload runs in either case.
		if (sync.requestHandler(strLog).equals("SUCCESS")) {
			String str_reqFormat = "[" + EntryActivity.st_str_UserCode
					+ "^";
			str_reqFormat += EntryActivity.st_str_ClientID + "{%" + "SOG%]";

			try {
				sync.requestHandler(str_reqFormat);
			}

			catch (Exception e) {
			}
		}
		// Do the upload operation
		strResponse = sync.uploadOperation();
		// Called with 0 after the upload; its return value is not used.
		sync.doCVRCheck(0);
		}
			}
			else
			{strResponse = strCvr;}		  
			return strResponse;
		}
	}
}
