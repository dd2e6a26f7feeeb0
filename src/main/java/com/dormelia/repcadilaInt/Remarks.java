/*
 * Builds one of several data-entry screens, picked by the integer "parentCode" intent extra:
 * remarks, help, customer skip, compose message, geo-tag, add or remove chemist, and add or delete
 * doctor. onCreate inflates the layout and loads lookup rows for the chosen code. onClick then
 * uses the same parentCode to validate that screen's fields and build a caret-delimited request
 * wrapped as "[user^client{%TAG^...]". The StartSync task sends the request off the main thread,
 * and the reply is routed through processResponse. onClick assumes onCreate already found the
 * views for that same code, so the two switches must stay in step.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Remarks extends Activity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance; it is assigned in onCreate before any layout is
	 * set.
	 */
	static Remarks remark;

	/**
	 * Stays 0 when the intent has no extras, and then no onCreate branch matches. The values
	 * handled here are 3, 17, 82, 88, 89, 90, 91, 130, 166, 167, 222 and 999.
	 */
	int parentCode;
	String Txn_parent;
	/**
	 * Read from the "send_string" extra and appended straight after the typed text in the
	 * compose-message (999) request.
	 */
	String select_string;
	
	String RMS = "";

	int RecExist = 0;

	Button btSync, btnNext, btnDel, btnSubButton,btnSave,btnok;
	/**
	 * Shared buffer that addChemist (24 slots) and AddDoctor (59 slots) each replace with a fresh
	 * array.
	 */
	String[] data = null;
	EditText[] tf;

	DatePickerDialog dateDiag;
	EditText datepicker;
	int year, monthOfYear, dayOfMonth, hourOfDay, minute;
	DatePicker date;
	boolean edit;
	Vector siVec;

	ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
			1);
	/**
	 * Five labels for the help table: rows 0 and 1 take their values from EntryActivity user
	 * fields, and rows 2 to 4 take them from menu data rows 0 to 2.
	 */
	String[] helpLable = { "Username : ", "User code : ", "App Version : ",
			"Cust Care : ", "Email ID : " };
	String[] originalData = null;
	/**
	 * Set on the geo-tag screen from the current location, reset to 0.0 when reverse geocoding
	 * throws, and later copied into mgeoData on submit.
	 */
	double lat = 0.0, lon = 0.0;
	String strLocation = "";

	ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Parallel arrays: index i of str_patchCode, str_patchName and str_townCode describes the same
	 * patch row. Spinner positions index into them directly, so all three must keep the same
	 * length and order.
	 */
	String[] str_patchCode = null;
	String[] str_patchName = null;
	String[] str_townCode = null;
	String[] str_vfName = null;
	String[] str_vfCode = null;
	/**
	 * Each code/name pair (speciality, class, vf) is filled from column 0 (code) and column 1
	 * (name) of its list. A pair stays null when its list is empty.
	 */
	String[] str_specialityCode = null;
	String[] str_speciality = null;
	String[] str_ClassCode = null;
	String[] str_Class = null;
	String str_townName;

	TextView txtTown, townname, chemname;
	EditText edtRegNo, edtFName, edtRemark, edtDob, edtLastName,
			edtAddress, edtMoNo, edtMiddleName, contactPerson, mobileNo,
			phoneNo, firstName, reason;

	TextView docName;
	String townCode;
	Spinner spinPatch, spinspeciality, spinClass, spinVf,spinaddClass;
	/**
	 * The picked date goes into myCalendar, and updateLabel then writes it into whichever EditText
	 * was last stored in datepicker. monthOfYear is zero-based, as Calendar.MONTH expects.
	 */
	DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};
	EditText tb_CmpsMsg;

	/**
	 * Starts at the current time in onCreate, and the date dialog opens at its value, so reopening
	 * the dialog shows the last picked date.
	 */
	Calendar myCalendar;
	String[][] townspinnerdata=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any screen setup, so failures during layout or lookups also reach this
		// handler for every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		myCalendar = Calendar.getInstance();
		Bundle extra = getIntent().getExtras();
		// Without extras, parentCode keeps its default of 0 and Txn_parent and select_string stay
		// null.
		if (extra != null) {
			parentCode = extra.getInt("parentCode");
			Txn_parent = extra.getString("Txn_parent");
			select_string = extra.getString("send_string");
		}
		
		remark = this;
		// Each branch registers this activity as click listener only on the views that the
		// matching onClick branch compares against.
		if (parentCode == 3) {
			setContentView(R.layout.remarks);
			setTitle("Unlisted NCA");
			 btnok=(Button)findViewById(R.id.button_Ok_remarks);
	         btnok.setOnClickListener(this);
		} 
		else if (parentCode == 130) 
		{
			setContentView(R.layout.remarks_cmn_view);
			setTitle("Remarks");
			btSync = (Button) findViewById(R.id.button_sync_remarks);
			btSync.setOnClickListener(this);
		}	
		else if(parentCode == 82){
			// no screen is set up for this code
		} else if (parentCode == 17) 
			{
				setTitle("Help");
				setContentView(R.layout.helpfrm);
				rw = new ReadWriteData(this, EntryActivity.dbName, null,
						1);
				TableLayout tb = (TableLayout) findViewById(R.id.callHstryTable);
				// The help rows start at index 0, while labels 2 to 4 map to rows i - 2. For
				// example, i = 4 reads helpList[2][1], so at least three rows are needed.
				String[][] helpList = rw.getMenuData(17,100);
				for (int i = 0; i < helpLable.length; i++) {
					TableRow tr = new TableRow(this);
					TextView tv1 = new TextView(this);
					TextView tv2 = new TextView(this);
					tv1.setText(helpLable[i]);
					if (i == 0) {
						tv2.setText(EntryActivity.st_str_userName);
					} else if (i == 1) {
						tv2.setText(EntryActivity.st_str_UserCode);
					} else {
						tv2.setText(helpList[i - 2][1]);
					}
					tv1.setTextSize(17);
					tv1.setTextColor(Color.BLACK);
					tv2.setTextSize(15);
					tv2.setSingleLine(false);
					tv2.setTextColor(Color.BLACK);
					tr.addView(tv1);
					tr.addView(tv2);
					tb.addView(tr);
				}
			} 
			else if (parentCode == 222) {
				setContentView(R.layout.skipparty);
				setTitle("Customer Skip");
				Utility.setticker(PCP.str_Date + " / "
						+ EntryActivity.st_str_currParty, this);
				btSync = (Button) findViewById(R.id.button_sync_skip);
				btSync.setOnClickListener(this);

				// One-slot array holding the skip reason field, whose input is capped at 100
				// characters by the filter below.
				tf = new EditText[1];
				date = (DatePicker) findViewById(R.id.skipDatePicker);
				// Blocks focus on the picker's inner fields; the chosen date is read later through
				// the picker's getters.
				date.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				tf[0] = (EditText) findViewById(R.id.reasonVal);
				InputFilter[] filter = { new InputFilter.LengthFilter(100) };
				tf[0].setFilters(filter);

			} 
			else if (parentCode == 999) {
				setTitle("Compose Message");
				setContentView(R.layout.cmp_msg);
				
				btSync = (Button) findViewById(R.id.button_sync_msg);
				btSync.setOnClickListener(this);

			} 
			else if (parentCode == 166 || parentCode == 167) {
				setTitle("Geo-Tag");
				setContentView(R.layout.geotag);

				TextView tv = (TextView) findViewById(R.id.textView_location);
				String[] strLoc = Utility.split(new Utility().getCurrentLoc(this), "@");
				lat = Double.parseDouble(strLoc[0]);
				lon = Double.parseDouble(strLoc[1]);
				try {
					Geocoder gc = new Geocoder(this);
					// Asks for at most one address. An empty result makes get(0) throw, which the
					// catch turns into zero coordinates and the "Unable to locate" text.
					List<Address> lstAdd = gc.getFromLocation(lat, lon, 1);
					
					strLocation = lstAdd.get(0).getAddressLine(0);
				} catch (Exception e) {
					lat=0.0d;lon=0.0d;
					strLocation = "Unable to locate";
				}
				tv.setText(strLocation);

				btSync = (Button) findViewById(R.id.button_sync_geotag);
				btSync.setOnClickListener(this);
			}
		 	else if (parentCode == 88) 
		 	{

			setContentView(R.layout.add_doc);
			setTitle("Add Doctor");
			// Speciality rows: column 0 holds the code and column 1 the display name shown in the
			// spinner.
			String[][] SpeList = Utility.getList("DSP", 0, 0, 0, 1, this);
			if (SpeList != null && SpeList.length >= 1) {
				int length = SpeList.length;
				str_specialityCode = new String[length];
				str_speciality = new String[length];
				for (int i = 0; i < length; i++) {
					str_specialityCode[i] = SpeList[i][0]; // specialityCode
					// list
					str_speciality[i] = SpeList[i][1]; // spcealityName list
				}

			}

			// Patch rows: column 0 is the patch code, column 1 the name and column 2 the town
			// code, which are copied into the parallel arrays.
			String[][] patchList = rw.getTableData("TBPATCHLIST", 4, "", "");
			if (patchList != null && patchList.length >= 1) {
				int length = patchList.length;

				str_patchCode = new String[length];
				str_patchName = new String[length];
				str_townCode = new String[length];

				for (int i = 0; i < length; i++) {
					str_patchCode[i] = patchList[i][0]; // PatchCode
					// list
					str_patchName[i] = patchList[i][1]; // Patch name list
					str_townCode[i] = patchList[i][2]; // Town code list
				}
			}

			String[][] tempData = Utility.getList("DCC", 0, 0, 0, 1, this);
			if (tempData != null && tempData.length >= 1) {
				str_Class = new String[tempData.length];
				str_ClassCode = new String[tempData.length];
				for (int i = 0; i < tempData.length; i++) {
					str_ClassCode[i] = tempData[i][0];
					str_Class[i] = tempData[i][1];
				}
			}

			String[][] vfData = Utility.getList("DVF", 0, 0, 0, 1, this);
			if (vfData != null && vfData.length >= 1) {
				str_vfName = new String[vfData.length];
				str_vfCode = new String[vfData.length];
				for (int i = 0; i < vfData.length; i++) {
					str_vfName[i] = vfData[i][1];
					str_vfCode[i] = (vfData[i][0]);
				}
			}

			txtTown = (TextView) findViewById(R.id.get_towntxtId);
			edtFName = (EditText) findViewById(R.id.add_fnamenameEdt);
			edtMiddleName = (EditText) findViewById(R.id.add_mnameEdt);
			edtLastName = (EditText) findViewById(R.id.add_lnamenameEdt);
			edtRegNo = (EditText) findViewById(R.id.add_regNameEdt);
			edtAddress = (EditText) findViewById(R.id.add_addrEdt);
			edtMoNo = (EditText) findViewById(R.id.add_mobNoEdt);
			edtDob = (EditText) findViewById(R.id.add_dobEdt);
			btnSubButton = (Button) findViewById(R.id.add_doc_save);

			edtDob.setOnClickListener(this);
			edtDob.setKeyListener(null);

			spinspeciality = (Spinner) findViewById(R.id.add_SpinnerSpeciality);

			// The one adapter field is reused for each of the four spinners, each built over the
			// matching name array and given the shared drop-down layout.
			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_white, R.id.customtextview,
					str_speciality);
			spinnerArrayAdapter
					.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
			spinspeciality.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;

			spinPatch = (Spinner) findViewById(R.id.add_Spinnerpatch);

			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_white, R.id.customtextview,
					str_patchName);
			spinnerArrayAdapter
					.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
			spinPatch.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;

			spinClass = (Spinner) findViewById(R.id.add_Spinnerclass);

			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_white, R.id.customtextview,
					str_Class);
			spinnerArrayAdapter
					.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
			spinClass.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;

			spinVf = (Spinner) findViewById(R.id.add_Spinnervf);

			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_white, R.id.customtextview,
					str_vfName);
			spinnerArrayAdapter
					.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
			spinVf.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;

			btnSubButton.setOnClickListener(this);

			// show the town of the selected patch
			spinPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int arg2, long arg3) {
					String[][] townList = rw.getTableData("TBL1", 3,
							"WHERE COL0='" + str_townCode[arg2] + "'", "");
					townCode = str_townCode[arg2];
					// When several rows match, the last one's name wins. With no rows,
					// str_townName keeps its previous value.
					int length = townList.length;
					for (int i = 0; i < length; i++) {
						str_townName = townList[i][1];
					}
					txtTown.setText(str_townName);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}

			});
		} else if (parentCode == 90) {

			// Patch arrays are loaded before the layout because the spinner adapter below is built
			// from str_patchName.
			String[][] patchList = rw
					.getTableData("TBPATCHLIST", 4, "", "");
			if (patchList != null && patchList.length >= 1) {
				int length = patchList.length;

				str_patchCode = new String[length];
				str_patchName = new String[length];
				str_townCode = new String[length];

				for (int i = 0; i < length; i++) {
					str_patchCode[i] = patchList[i][0]; // PatchCode
					// list
					str_patchName[i] = patchList[i][1]; // Patch name list
					str_townCode[i] = patchList[i][2]; // Town code list
				}
			}

			setContentView(R.layout.addchem);
			setTitle("ADD Chemist");
			spinPatch = (Spinner) findViewById(R.id.addchempatch);

			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					R.layout.cust_spin_font_white, R.id.customtextview,
					str_patchName);
			spinnerArrayAdapter
					.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
			spinPatch.setAdapter(spinnerArrayAdapter);

			townname = (TextView) findViewById(R.id.addchemtown);

			btSync = (Button) findViewById(R.id.button_submit_addchem);
			btSync.setOnClickListener(this);

			spinPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int arg2, long arg3) {

					// str_townCode is null when no patch rows were found, and the selection is
					// then ignored.
					if (str_townCode != null) {
						// ArrayAdapter item ids equal positions, so this id works as an index into
						// the parallel patch arrays.
						int selectedpatch = (int) spinPatch.getSelectedItemId();
						String[] spindata = new String[1];
						// Scans every town row for the selected patch's town code; if none
						// matches, spindata[0] stays null.
						townspinnerdata = rw.getTableData("TBL1", 3, "", "");
						for (int i = 0; i < townspinnerdata.length; i++) {
							if (townspinnerdata[i][0].equals(str_townCode[selectedpatch])) {
								spindata[0] = townspinnerdata[i][1];
							}
						}
						townname.setText(spindata[0]);
						// The chosen town and patch are published through EntryActivity fields,
						// and the add-chemist request later reads st_str_currPatchCode from there.
						EntryActivity.st_str_currTown = townname.getText().toString();
						townCode = str_townCode[selectedpatch];
						EntryActivity.st_str_currPatch = spinPatch.getSelectedItem().toString();
						EntryActivity.st_str_currPatchCode=str_patchCode[selectedpatch];
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}

			});

		} else if (parentCode == 91) {
			setContentView(R.layout.de_lst_chem);
			setTitle("Remove Chemist");
			chemname = (TextView) findViewById(R.id.rmv_chem_name);
			// The chemist being removed is the current party held in EntryActivity, shown
			// read-only.
			chemname.setText(EntryActivity.st_str_currParty);

			reason = (EditText) findViewById(R.id.rmv_chem_nme_reason);

			btSync = (Button) findViewById(R.id.button_remove_chemist);

			btSync.setOnClickListener(this);

		} else if (parentCode == 89) {
			setContentView(R.layout.del_doc);
			setTitle("Delete Doctor");
			docName = (TextView) findViewById(R.id.del_name_txtId);
			docName.setText(EntryActivity.st_str_currParty);
			btnSubButton = (Button) findViewById(R.id.del_doc_save);
			btnSubButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on which view was tapped, then on parentCode. btSync refers to whichever
		// single button the current screen assigned.
		if (v == btSync) 
		{

			// The skip reason is optional, but when given it must not start with a space or
			// contain special characters.
			if (parentCode == 222) {
				String str = tf[0].getText().toString();
				if (!str.equals("")) {
					if (Utility.isInitSpace(str)) {
						Utility.showTempAlert(this,
								"Space not allowed");
						return;
					} else {
						if (Utility.isSpecial(str)) {
							Utility.showTempAlert(this,
									"Special char not allowed");
							return;
						}
					}
				}
				int day = date.getDayOfMonth();
				// DatePicker months are zero-based. For example, day 5 with getMonth() returning 2
				// gives "5/3/<year>".
				int month = date.getMonth() + 1;
				int year = date.getYear();
				String str_date = (day + "/" + month + "/" + year);
				// Fields joined by "^" in order: party code, patch code, call date, flag, reason,
				// skip date. The result is wrapped under the USKD tag and ends with "$]".
				StringBuffer reqString = new StringBuffer();
				reqString.append(PCP.str_PartyCode);
				reqString.append("^");
				reqString.append(PCP.str_PatchCode);
				reqString.append("^");
				reqString.append(PCP.str_Date);
				reqString.append("^");
				reqString.append(PCP.str_Flag);
				reqString.append("^");
				reqString.append(tf[0].getText().toString());
				reqString.append("^");
				reqString.append(str_date);
				String req = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%USKD^"+  reqString+"$]";
				
				// Index 222 makes processResponse reset PCP.indextype and trigger the follow-up
				// download on success.
				new StartSync(this, 222).execute(new String[] { req
						.toString() });

			} else if(parentCode == 130) 
			{
				EditText rmksvalue = (EditText) findViewById(R.id.rmksvalue);

				// The remark is trimmed before checking, then must be non-empty and free of
				// special characters and leading blanks.
				String str = rmksvalue.getText().toString().trim();

				if (!Utility.isEmpty(str) && !Utility.isSpecial(str)
						&& !Utility.isInitSpace(str)) {
					StringBuffer sb_upload = new StringBuffer("");
					// Payload order: the first 10 characters of Utility.getDateString(), then
					// territory, town, patch, party code and party sequence, then empty fields,
					// the remark and the uid code, closed by "^$%]".
					sb_upload.append("[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%IRCDE^$"
							+ Utility.getDateString().substring(0, 10) + "^"
							+ EntryActivity.st_str_currTerrCode + "^"
							+ EntryActivity.st_str_currTownCode + "^"
							+ EntryActivity.st_str_currPatchCode + "^"
							+ EntryActivity.st_str_currPartyCode + "^"
							+ EntryActivity.st_str_currPartySeq + "^^^^"
							+ str + "^" + EntryActivity.st_str_uidCode + "^$%]");

					new StartSync(this, 130)
							.execute(new String[]{sb_upload.toString()});
				} else {
					// These checks are independent, so more than one alert can be shown for the
					// same input.
					if (Utility.isEmpty(str)) {
						Utility.showTempAlert(this, "Blank entry not allowed");
					}
					if (Utility.isSpecial(str)) {
						Utility.showTempAlert(this,
								"Special char ( $   %   ^   ;   , )  not allowed");
					}
					if (Utility.isInitSpace(str)) {
						Utility.showTempAlert(this, "Blanks Not Allowed at Start");
					}
				}
				
			} else if (parentCode == 90) {

				String str = "";
				firstName = (EditText) findViewById(R.id.addchemnme);
				contactPerson = (EditText) findViewById(R.id.cnttpersonnme);
				phoneNo = (EditText) findViewById(R.id.chemphoneno);
				mobileNo = (EditText) findViewById(R.id.chemmobileno);

				// Name and contact person are mandatory. Phone and mobile are optional, but when
				// filled they need at least 11 and 10 characters respectively.
				if ((!(firstName.getText().toString().equals("")) && !(contactPerson
						.getText().toString().equals("")))) {
					if (!(phoneNo.getText().toString().equals(""))
							&& phoneNo.getText().toString().length() < 11) {
						Utility.showTempAlert(this,
								"Enter Valid Phone No.");
						return;
					} else if (!(mobileNo.getText().toString().equals(""))
							&& mobileNo.getText().toString().length() < 10) {
						Utility.showTempAlert(this,
								"Enter Valid Mobile No.");
						return;
					}
					// Checks run in order: leading space first, then special characters, and the
					// first failure stops the submit.
					if (Utility.isInitSpace(firstName.getText().toString())
							|| Utility.isInitSpace(contactPerson.getText()
									.toString())
							|| Utility.isInitSpace(phoneNo.getText().toString())
							|| Utility.isInitSpace(mobileNo.getText()
									.toString())) {
						Utility.showTempAlert(this,
								"Initial Space not allowed");
						return;
					} else if (Utility.isSpecial(firstName.getText()
							.toString())
							|| Utility.isSpecial(contactPerson.getText()
									.toString())
							|| Utility.isSpecial(phoneNo.getText().toString())
							|| Utility.isSpecial(mobileNo.getText().toString())) {
						Utility.showTempAlert(this,
								"Special char not allowed");
						return;
					} else {

						String[] data = addChemist();

						for (int i = 0; i < data.length; i++) {
							str += data[i] + "^";
						}
						if (!str.equals("")) {
							str.substring(0, str.length() - 1);
						}

						// Request body: operation "I", BU, territory, chemist name, contact,
						// mobile, phone, the patch code set by the spinner listener, an empty
						// field, townCode and a trailing caret. It is wrapped under "UPDR^93~".
						str = "I"  + "^" + EntryActivity.str_BUCode
								+ "^" + EntryActivity.str_usr_terrCode
								+ "^" + firstName.getText().toString()
								+ "^" + contactPerson.getText().toString()
								+ "^" + mobileNo.getText().toString()
								+ "^" + phoneNo.getText().toString()
								+ "^" + EntryActivity.st_str_currPatchCode
								+ "^" + "" + "^" + townCode + "^";
						String req = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%UPDR^93~"+  str+"$]";
						System.out.println(req);
						new StartSync(this, 90)
								.execute(new String[] { req
										.toString() });
					}

				} else {
					Utility.showTempAlert(this,
							"Enter mandatory field");
					return;
				}

			} else if (parentCode == 91) {
				// The reason is required and is checked for emptiness, then leading space, then
				// special characters.
				if (reason.getText().toString().equals("")) {
					Utility.showTempAlert(this,
							"Enter mandatory field");
					return;
				} else if (Utility.isInitSpace(reason.getText().toString())) {
					Utility.showTempAlert(this,
							"Initial Space not allowed");
					return;
				} else if (Utility.isSpecial(reason.getText().toString())) {
					Utility.showTempAlert(this,
							"Special char not allowed");
					return;
				} else {
					// Delete body: operation "D", BU, territory, chemist name, three empty fields,
					// then patch, party and town codes, then the reason. It is wrapped under
					// "UPDR^92~".
					String str = "D" + "^" + EntryActivity.str_BUCode + "^"
							+ EntryActivity.str_usr_terrCode + "^" + chemname.getText().toString()
							+ "^" + "" + "^" + ""
							+ "^" + "" + "^" + EntryActivity.st_str_currPatchCode
							+ "^" + EntryActivity.st_str_currPartyCode
							+ "^" + EntryActivity.st_str_currTownCode
							+ "^" + reason.getText().toString();

					String req = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%UPDR^92~"+  str+"$]";
					new StartSync(this, 91).execute(new String[] { req
							.toString() });
				}

			}else if(parentCode == 999){
				tb_CmpsMsg=(EditText)findViewById(R.id.cmpmsg);
				
				// The message is trimmed before every check, so spaces alone count as empty.
				if(tb_CmpsMsg.getText().toString ().trim().equals(""))
				{
					Utility.showTempAlert(this, "Please enter some text.");
				return;
				
				}
				else 
				{
					// The message is rejected only when both special-character tests report true.
					if(Utility.isSpecial(tb_CmpsMsg.getText().toString().trim()) && Utility.isSplCharEnteredIsParsingChar(tb_CmpsMsg.getText().toString().trim()))
					{
						
					Utility.showTempAlert(this, "Special char ( $   %   ^   ;   , )  not allowed");
					return;
					}
					else
					{
						// The 100-character limit applies to the trimmed text.
						if(tb_CmpsMsg.getText().toString().trim().length()>100)
						{
							Utility.showTempAlert(this,"Message max length exceeded");
						return;
						}
						else 

						{
							String req=tb_CmpsMsg.getText().toString().trim()+select_string;
														
							// Unlike the other requests, this wrapper ends with "]" alone, with no
							// "$" before it.
							String request="["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%UCMG^"+req+ "]";
							System.out.println("req----"+request);
			    	        new StartSync(this,999).execute(new String[] { request
								.toString() });	
						}
					}	
				}
				
			}else if(parentCode ==166||parentCode == 167){
				// Utility.saveDataBeforeTild runs before slots 11 to 15 of EntryActivity.mgeoData
				// are overwritten with "~", "104", the coordinates and the address line. The data
				// is then synced with code 164.
				Utility.saveDataBeforeTild(this);
				EntryActivity.mgeoData[11] = "~";
				EntryActivity.mgeoData[12] = "104";
				EntryActivity.mgeoData[13] = lat+"";
				EntryActivity.mgeoData[14] = lon+"";
				EntryActivity.mgeoData[15] = strLocation;
				Sync.syncTxnData(164, this, "umd");
				System.out.print("");
			}
		} else if (v == btnSubButton) {
			if (parentCode == 88) {
				// Views are looked up again here even though onCreate already assigned the same
				// fields.
				edtFName = (EditText) findViewById(R.id.add_fnamenameEdt);
				edtMiddleName = (EditText) findViewById(R.id.add_mnameEdt);
				edtLastName = (EditText) findViewById(R.id.add_lnamenameEdt);
				edtRegNo = (EditText) findViewById(R.id.add_regNameEdt);
				edtAddress = (EditText) findViewById(R.id.add_addrEdt);
				edtMoNo = (EditText) findViewById(R.id.add_mobNoEdt);
				edtDob = (EditText) findViewById(R.id.add_dobEdt);
				String dateofbirthstr=""+edtDob.getText().toString();
				Date dt = new Date();
				// The date of birth is optional; when given it is parsed with "/" and must pass
				// isFollowupB4Closure against the current date.
				if(!dateofbirthstr.equals("")){
					Date dtExpDate = Utility.getDateFromString(dateofbirthstr,"/");
				if(!Utility.isFollowupB4Closure(dt,dtExpDate)){
					Utility.showTempAlert(this, "Enter Valid Date of Birth.");
					return;
				} 
				}
					if (!(edtMoNo.getText().toString().equals(""))
							&& edtMoNo.getText().toString().length() < 10) {
						Utility.showTempAlert(this,
								"Enter Valid Mobile No.");
						return;
					}
					if (Utility.isInitSpace(edtFName.getText().toString())
							|| Utility.isInitSpace(edtMiddleName.getText()
									.toString())
							|| Utility.isInitSpace(edtLastName.getText()
									.toString())
							|| Utility.isInitSpace(edtRegNo.getText()
									.toString())
							|| Utility.isInitSpace(edtAddress.getText()
									.toString())
							|| Utility.isInitSpace(edtMoNo.getText().toString())) {
						Utility.showTempAlert(this,
								"Initial Space not allowed");
						return;
					} else if (Utility.isSpecial(edtFName.getText().toString())
							|| Utility.isSpecial(edtMiddleName.getText()
									.toString())
							|| Utility
									.isSpecial(edtLastName.getText().toString())
							|| Utility.isSpecial(edtRegNo.getText().toString())
							|| Utility.isSpecial(edtAddress.getText()
									.toString())
							|| Utility.isSpecial(edtMoNo.getText().toString())) {
						Utility.showTempAlert(this,
								"Special char not allowed");
						return;
					} else if (Utility.isEmpty(edtFName.getText()
							.toString())
							|| spinClass.getSelectedItem().toString().equalsIgnoreCase("Select")
							|| spinspeciality.getSelectedItem().toString().equalsIgnoreCase("Select")
							|| spinVf.getSelectedItem().toString().equalsIgnoreCase("Select")
							|| spinPatch.getSelectedItem().toString().equalsIgnoreCase("Select")) {
						Utility.showTempAlert(this,
								"Enter mandatory field");
						return;
					} else {

						AddDoctor();
					}
				

			} else if (parentCode == 89) {
				docName = (TextView) findViewById(R.id.del_name_txtId);
				edtRemark = (EditText) findViewById(R.id.del_remarkEdt);

				// The remark is checked for leading space, then special characters, then
				// emptiness, and only then is DelDoctor called.
				if (Utility.isInitSpace(edtRemark.getText().toString())) {
					Utility.showTempAlert(this,
							"Initial Space not allowed");
					return;
				} else if (Utility.isSpecial(edtRemark.getText().toString())) {
					Utility.showTempAlert(this,
							"Special char not allowed");
					return;
				} else if (Utility.isEmpty(edtRemark.getText().toString())) {
					Utility.showTempAlert(this,
							"Enter mandatory field");
					return;
				} else {
					DelDoctor();
				}

			}

		} else if (v == edtDob) {
			// Remembers the tapped field so updateLabel knows where to write; the dialog opens at
			// myCalendar's current date.
			datepicker = (EditText) v;
			new DatePickerDialog(Remarks.this, date1, myCalendar
					.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)).show();

		}

	}
	

		/**
		 * For parentCode 90, fills a 24-slot array. Slot 0 is "I", 1 the user code, 2 BU, 3
		 * territory, 4 name, 5 contact, 6 mobile, 10 "C", 12 phone, 18 patch code, 20 town code
		 * and 23 "M"; the other slots are empty strings.
		 */
		private String[] addChemist() {
			if (parentCode == 90) {
				data = new String[24];

				data[0] = "I";
				data[1] = EntryActivity.st_str_UserCode;
				data[2] = EntryActivity.str_BUCode;
				data[5] = contactPerson.getText().toString();
				data[6] = mobileNo.getText().toString();
				data[7] = "";
				data[8] = "";
				data[3] = EntryActivity.str_usr_terrCode;
				data[4] = firstName.getText().toString();
				data[9] = "";
				data[10] = "C";
				data[11] = "";
				data[12] = phoneNo.getText().toString();
				data[13] = "";
				data[14] = "";
				data[15] = "";
				data[16] = "";
				data[17] = "";
				data[18] = EntryActivity.st_str_currPatchCode;
				data[19] = "";
				data[20] = EntryActivity.st_str_currTownCode;
				data[21] = "";
				data[22] = "";
				data[23] = "M";

			} else {
				data[0] = "";
			}
			return data;

		}

		

		/**
		 * Codes are picked by the current spinner positions from the parallel code arrays, so each
		 * array must line up with its spinner's name array.
		 */
		private void AddDoctor() {

			data = new String[59];
			data[1] = EntryActivity.str_BUCode;
			data[2] = townCode;
			data[3] = edtFName.getText().toString();
			data[4] = "D";
			data[5] = edtMiddleName.getText().toString();
			data[6] = edtLastName.getText().toString();
			data[7] = edtAddress.getText().toString();
			data[11] = edtRegNo.getText().toString();
			data[13] = edtMoNo.getText().toString();
			data[15] = edtDob.getText().toString();
			data[17] = EntryActivity.st_str_UserCode;
			data[18] = EntryActivity.str_usr_terrCode;
			data[19] = str_patchCode[spinPatch.getSelectedItemPosition()];
			data[20] = str_ClassCode[spinClass.getSelectedItemPosition()];
			data[21] = str_vfCode[spinVf.getSelectedItemPosition()];
			data[22] = str_specialityCode[spinspeciality
					.getSelectedItemPosition()];
			data[54] = "I";
			data[58] = "M";
			String str = "";
			for (int i = 0; i < data.length; i++) {
				str += data[i] + "^";

			}
			if (!str.equals("")) {
				str.substring(0, str.length() - 1);
			}

			// Request body: a leading empty field, BU, townCode, first name, "D", middle name,
			// last name, address, registration number, mobile, date of birth, territory, then the
			// patch, class, vf and speciality codes, and "I". It is wrapped under "UPDR^90~".
			str = "^" + EntryActivity.str_BUCode + "^" + townCode
							+ "^" + edtFName.getText().toString()
							+ "^" + "D" + "^"
							+ edtMiddleName.getText().toString() + "^"
							+ edtLastName.getText().toString() + "^"
							+ edtAddress.getText().toString() + "^"
							+ edtRegNo.getText().toString() + "^"
							+ edtMoNo.getText().toString() + "^"
							+ edtDob.getText().toString() + "^"
							+ EntryActivity.str_usr_terrCode + "^"
							+ str_patchCode[spinPatch.getSelectedItemPosition()] + "^"
							+ str_ClassCode[spinClass.getSelectedItemPosition()] + "^"
							+ str_vfCode[spinVf.getSelectedItemPosition()] + "^"
							+ str_specialityCode[spinspeciality.getSelectedItemPosition()] + "^"
							+ "I" + "^";
			String req = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%UPDR^90~"+  str+"$]";
			// Sent with index 88, so processResponse routes the result by parentCode rather than
			// by this index.
			new StartSync(this, 88).execute(new String[] { req
									.toString() });

		}

		/**
		 * Body starts with the current party code, BU, town code, doctor name and "D", then empty
		 * fields, territory and patch code, more empty fields, "D" and the remark. It is wrapped
		 * under "UPDR^91~".
		 */
		private void DelDoctor() {
			String str = EntryActivity.st_str_currPartyCode + "^"
							+ EntryActivity.str_BUCode + "^"
							+ EntryActivity.st_str_currTownCode + "^"
							+ docName.getText().toString() + "^"
							+ "D" + "^" + "" + "^"
							+ "" + "^" + "" + "^"
							+ "" + "^" + "" + "^"
							+ "" + "^" + EntryActivity.str_usr_terrCode + "^"
							+ EntryActivity.st_str_currPatchCode + "^" + "" + "^"
							+ "" + "^" + "" + "^"
							+ "D" + "^"
							+ edtRemark.getText().toString();
			
			
			String req = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%UPDR^91~"+  str+"$]";

			// Also uses index 88; the screen-specific handling in processResponse is picked by
			// parentCode 89.
			new StartSync(this, 88).execute(new String[] { req
									.toString() });

		}

		private void updateLabel() {

		    // The pattern zero-pads day and month. For example, day 5 with month index 2 gives
		    // "05/03/" plus the four-digit year.
		    String myFormat = "dd/MM/yyyy";
		    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.JAPAN);
		    datepicker.setText(sdf.format(myCalendar.getTime()));
		}

	/**
	 * The reply is tested against patterns in a fixed order, and the first match wins. The exact
	 * "fail$" test must stay ahead of the broader "fail" prefix test.
	 */
	public void processResponse(String response,int Index) {
		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(Remarks.this, "No records");
		} else if (response.startsWith("E")) {
			Utility.errMessage(this, response);
		} 
		else if (response.trim().toLowerCase().equals("fail$")) {
			// A failed skip (PCP.indextype 222) resets indextype to 2 before this screen closes.
			if (PCP.indextype == 222)
				PCP.indextype = 2;
			Utility.displayToast("Error in updating", Remarks.this);
			finish();
			// After a failure, the 999 screen goes to Ips with parentCode 7, the doctor and
			// chemist screens go to MainMenu, and every other screen goes to Ips with parentCode
			// 2.
			if(parentCode==999){
				Intent slsIntent = new Intent(Remarks.this, Ips.class);
				slsIntent.putExtra("parentCode", 7);
				slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(slsIntent);
			}			
			else if(parentCode ==88||parentCode==90||parentCode==89||parentCode==91){
				Intent docIntent=new Intent(Remarks.this, MainMenu.class);
				docIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(docIntent);
			}else{
				Intent slsIntent= new Intent(Remarks.this, Ips.class);
				slsIntent.putExtra("parentCode", 2);
				slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(slsIntent);
			}

		}

		else if (response.startsWith("fail")) {

			// The message is everything after the first "^"; without a caret, indexOf gives -1 and
			// the whole reply is used. For example, "fail^No data" yields "No data" and shows the
			// dialog.
			String strMsg1 = response.substring(response.indexOf("^") + 1, response.length());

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

			} else
				Utility.errMessage(this, strMsg1);
		} else if (response.trim().toLowerCase().equals("success$")) {
			// A successful skip resets PCP.indextype, sets the menu string to "Call", then runs a
			// CVR check and a download through a new Sync.
			if ((Index == 222)) 
			{
				PCP.indextype = 2;
				System.out.println("Inside CALLS");
				
				
				MainMenu.str_menuStr = "Call";
				Sync s = new Sync(this);
				s.doCVRCheck(0);
				s.downloadData("GND_succ");
			}
			else if(parentCode==999){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {								
									
									finish();
									Intent slsIntent = new Intent(Remarks.this, Ips.class);
									slsIntent.putExtra("parentCode", 7);
									slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(slsIntent);                 	
							}
						});
				alertbox.create();
				alertbox.show();

				
			}
			else if(parentCode ==88||parentCode==90||parentCode==89||parentCode==91){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {								
								
								finish();
								Intent slsIntent = new Intent(Remarks.this, MainMenu.class);								                	
								slsIntent.putExtra("parentCode", 7);
								slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(slsIntent);

							}
						});
				alertbox.create();
				alertbox.show();
			}
			else
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {								
								
							}
						});
				alertbox.create();
				alertbox.show();
			}
		} 
		else if (response.startsWith("PE")) {
			// A reply like "PE^text" shows the text, and OK opens Configure with indexType 704.
			String[] strPass=Utility.split(response, "^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(strPass[1])
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {							
							dialog.cancel();
							Intent intConfCpw = new Intent(Remarks.this, Configure.class);
							intConfCpw.putExtra("indexType", 704);
							intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intConfCpw);
						}
					});
			bulider.create();
			bulider.show();
		}
  
		else if (response.startsWith("false")) 
		{
			// A reply like "false^text" shows the text, and OK shuts the app down through
			// Utility.destroy_app.
			String[] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Utility.destroy_app(Remarks.this, 1);
						}
					});
			alertbox.create();
			alertbox.show();

		} else if (response.equals("")) {

			Utility.showTempAlert(Remarks.this, "No records");

		}
		else if(response.equals("BU") || response.equals("TE")){
			Utility.showTempAlert(Remarks.this,
					"Territory/BU Changed,Perform Sync...");
		}
		else if(response.equals("RC")){
			Utility.showTempAlert(Remarks.this,
					"Role Changed:Plz contact Adminstrator");
		}else {
			// Any other reply has its first and last characters dropped, for example "[success]"
			// becomes "success". Only index 130 inspects the result further.
			response = response.substring(1, response.length()-1).trim();
			if (!response.equals("")) 
			{
				if (Index == 130) 
				{	
					if(response.trim().toLowerCase().equals("success")) 
			          {
						Utility.showTempAlert(
								this, "Data Submitted");
			          }
					else
					{
						Utility.showTempAlert(this, "Failure");
					}
					
				}	
				
			}
			else
				Utility.showTempAlert(Remarks.this, "No data");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty EntryActivity.st_str_URL on return to this screen makes the app exit.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this, 1);
		}
	}

	/**
	 * Shows a non-cancellable spinner, runs the request in the background, then hands the reply to
	 * processResponse on the main thread together with the index it was built with.
	 */
	private class StartSync extends AsyncTask<String,Integer,String>{
		private final Context context;
		/**
		 * Passed to processResponse as Index. It matches parentCode except for DelDoctor, which
		 * uses 88.
		 */
		private final int indexType;
		private ProgressDialog dialog;
		private Handler mHandler = new Handler(Looper.getMainLooper());

		public StartSync(Context context, int indexType) {
			this.context = context;
			this.indexType = indexType;
		}

		@Override
		protected   void onPreExecute (){
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected  void  onPostExecute(String returnVal)
		{
			// The response is processed before the progress dialog is dismissed; exceptions from
			// dismissing are caught and printed.
			processResponse(returnVal,indexType);
			try{
				dialog.dismiss();		
				dialog = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... strReq)
		{

			String strResponse = "",strCvr;

			// The request is sent only when the CVR check returns "true" in any letter case;
			// otherwise the check's own text becomes the response. Only strReq[0] is used.
			strCvr = new Sync(Remarks.this).doCVRCheck(1);
			if(strCvr.toLowerCase().equals("true"))
				strResponse = Sync. requestHandler(strReq[0]);
			else
				strResponse = strCvr;
			return strResponse;
		}

	}
	



}
