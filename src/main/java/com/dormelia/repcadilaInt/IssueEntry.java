/*
 * An Android screen for entering a query or issue record against the current party. onCreate calls
 * loadDrChoice to fill four spinners from stored lists, then shows the next issue number read from
 * the "CVR" config row. onClick and the back key run the same input checks before saveTran builds
 * a 32-field row and writes it to the TXN005 table through Utility. New rows also get a sync entry
 * and advance the issue number through setIssueNumber. Much of the row comes from static fields of
 * EntryActivity and Dates, so those must already be set by earlier screens.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * The activity is the click listener for both buttons and the selection listener for all four
 * spinners.
 */
public class IssueEntry extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	Button btnSave,btnAddMore,btnDelete;
	TextView tvIssue;
	EditText edtRemarks, edtIssue;
	Spinner spinIssue, spinBrand, spinDept, spinPerson;
	
	/**
	 * Read from the launching intent. The value 23 changes the title to "Query", adds a sync
	 * prompt after Save, and makes the back key validate and save.
	 */
	int parentCode; 
	String parentClass = "";
	/**
	 * data is the row rebuilt on every save. A non-null Txn_parent makes a successful save always
	 * end with the "Record saved" dialog and finish, whatever addMore is.
	 */
	String[] data = null;String Txn_parent = null;
	/**
	 * Parallel arrays: for each list, index i of the label array and of the code array come from
	 * the same source row, and a spinner's selected position indexes both.
	 */
	String[] str_Issue = null;String[] str_IssueCode = null;String[] str_Brand = null;String[] str_BrandCode1 = null;String[] str_BrandCode = null;
	String[] str_Dept = null;String[] str_DeptCode = null;String[] str_Person = null;String[] str_PersonCode = null;
	int rptCode; 
	String cntrlNo; 
	/**
	 * RMS names the table that rows are read from and written to. It is set to "TXN005" in
	 * onCreate.
	 */
	String befourEdit = "",RMS,afterEdit;
	int RecExist = 0;
	ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * When edit is true, saveTran copies fields 1–12 and 24–29 from here instead of rebuilding
	 * them.
	 */
	String[] originalData = null;
	/**
	 * Selects the update path in saveTran. onCreate sets it to false and showForm sets it to true.
	 */
	boolean edit;


	
	/**
	 * Seeded from field 3 of the "CVR" config row, shown in tvIssue, and incremented after each
	 * newly inserted row.
	 */
	private int issueNumber= 0;

	ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);


	boolean bln_Delete = true;
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The handler is installed before any layout or database work, so failures during setup
		// also reach it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(IssueEntry.this));
		setContentView(R.layout.issue);	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentCode = extras.getInt("parentCode");
			parentClass = extras.getString("parentClass");

			extras.getInt("mode");
			Txn_parent = extras.getString("Txn_parent");
			rptCode = extras.getInt("rptCode");
			cntrlNo = extras.getString("cntrlNo");
		}
		if( parentCode == 23 ){
			this.setTitle( "Query" );
		}
		// loadDrChoice must succeed before anything reads the label or code arrays. On failure
		// only the non-cancelable dialog is shown, and its OK button finishes the activity.
		if(!loadDrChoice()){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setCancelable(false);
			alertbox.setMessage("Please download data")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
					finish();
				}});
			alertbox.create();
			alertbox.show();
		}else{
		/**
		 * Getting text views and setting tickers
		 */
			Utility.setticker(Dates.DCRDate + "/"
					+ (EntryActivity.st_str_currPatch) + "/"
					+ (EntryActivity.st_str_currParty) + "/" + "Add Query",this);
		tvIssue = (TextView)findViewById(R.id.edtIssueIssueNoId);		
		edtIssue = (EditText)findViewById(R.id.edtIssueIssueId);
		
		String[] temp = rw.getConfigData("CVR");
		// A null config row, one shorter than four fields or a non-numeric field 3 all land in the
		// catch. The catch shows the same dialog and returns before the buttons get listeners.
		try{
			issueNumber = Integer.parseInt(temp[3]) ;
		}catch(Exception e){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setCancelable(false);
			alertbox.setMessage("Please download data")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
					finish();
				}});
			alertbox.create();
			alertbox.show();
			return;
		}
		tvIssue.setText(String.valueOf(issueNumber) );
	
		RMS = "TXN005";
		edit = false;
		
			// Listeners are attached only after both the lists and the issue number loaded.
			btnSave = (Button) findViewById(R.id.issueSave_button);
			btnSave.setOnClickListener(this);
			btnAddMore = (Button) findViewById(R.id.issueAddmore_button);
			btnAddMore.setOnClickListener(this);
		}}
	
	/**
	 * Fetches the issue, brand, department and person lists with Utility.getList. Brand is fetched
	 * twice with different column arguments, and column 1 of the second fetch gives the value
	 * stored at data[27]. Returns true only when all four of issue, brand, dept and person are
	 * non-null and have at least one row.
	 */
	private boolean loadDrChoice() {
		String[][] issue = Utility.getList("DIT", 1, 0, 0, 1,IssueEntry.this) ;

		String[][] brand = Utility.getList("DBL", 1, 0, 0, 1,IssueEntry.this) ;
		String[][] brand1 = Utility.getList("DBL", 1, 0, 1, 2,IssueEntry.this) ;

		String[][] dept = Utility.getList("DDT", 1, 0, 0, 1,IssueEntry.this) ;

		String[][] person = Utility.getList("DWW", 1, 0, 1, 2,IssueEntry.this) ;

		if (issue != null && issue.length >= 1 && brand != null && brand.length >= 1 && dept != null && dept.length >= 1 && person != null && person.length >= 1) {
			int i;
			int length = -1;

			
			/**
			 * Initializing issue spinner
			 */
			length = issue.length;
			str_IssueCode = new String[length];
			str_Issue = new String[length];
			for(i=0;i<length;i++){
				// Column 0 of each list row is the code and column 1 is the label shown in the
				// spinner.
				str_IssueCode[i] = issue[i][0];
				str_Issue[i] = issue[i][1];
				
			}
			spinIssue = (Spinner) findViewById(R.id.spinIIssueTypeId);
			spinnerArrayAdapter = new ArrayAdapter<String>(IssueEntry.this,
					R.layout.cust_spin_font_black, str_Issue);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinIssue.setAdapter(spinnerArrayAdapter);
			spinIssue.setOnItemSelectedListener(this);
			// The shared adapter field is cleared after each spinner so the next list builds a
			// fresh one.
			spinnerArrayAdapter = null;

			/**
			 * Initializing brand spinner
			 */
			 
			//brand
			length = brand.length;
			str_BrandCode = new String[length];
			str_BrandCode1 = new String[length];
			str_Brand = new String[length];
			for(i=0;i<length;i++){
				str_BrandCode[i] = brand[i][0];
				str_Brand[i] = brand[i][1];
				// brand1 is indexed with brand's positions, so the two lists must line up row for
				// row.
				str_BrandCode1[i] = brand1[i][1];
			}
			spinBrand = (Spinner) findViewById(R.id.spinIBrandId);
			spinnerArrayAdapter = new ArrayAdapter<String>(IssueEntry.this,
					R.layout.cust_spin_font_black, str_Brand);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinBrand.setAdapter(spinnerArrayAdapter);
			spinBrand.setOnItemSelectedListener(this);
			spinnerArrayAdapter = null;

			/**
			 * dept
			 */
			length = dept.length;
			str_DeptCode = new String[length];
			str_Dept = new String[length];
			for(i=0;i<length;i++){
				str_DeptCode[i] = dept[i][0];
				str_Dept[i] = dept[i][1];
			}
			spinDept = (Spinner) findViewById(R.id.spinIDepartmentId);
			spinnerArrayAdapter = new ArrayAdapter<String>(IssueEntry.this,
					R.layout.cust_spin_font_black, str_Dept);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinDept.setAdapter(spinnerArrayAdapter);
			spinDept.setOnItemSelectedListener(this);
			spinnerArrayAdapter = null;
			/**
			 * person
			 */
			length = person.length;
			str_PersonCode = new String[length];
			str_Person = new String[length];
			for(i=0;i<length;i++){
				str_PersonCode[i] = person[i][0];
				str_Person[i] = person[i][1];
			}
			spinPerson = (Spinner) findViewById(R.id.spinIPersonId);
			spinnerArrayAdapter = new ArrayAdapter<String>(IssueEntry.this,
					R.layout.cust_spin_font_black, str_Person);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinPerson.setAdapter(spinnerArrayAdapter);
			spinPerson.setOnItemSelectedListener(this);
			spinnerArrayAdapter = null;
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Loads one row of RMS by _id. It fills the issue text and the number label, and moves each
	 * spinner to the entry that Utility.swap matches against the stored column value.
	 */
	private void showForm(int RecExist) {
		// Set before the query, so later saves take the update path even if no row is found.
		edit = true;
		
		
		
		SQLiteDatabase db = rw.getWritableDatabase();
		btnSave = (Button) findViewById(R.id.issueSave_button);
		btnSave.setOnClickListener(this);

		try {
			// The id is an int concatenated into the SQL, so no quoting or bind arguments are
			// involved.
			String query = "SELECT * FROM " + RMS + " WHERE _id = "
					+ RecExist;
			Cursor cur = db.rawQuery(query, new String[]{});
			int noOfRows = 0;
			
			if (cur != null) {
				noOfRows = cur.getCount();
			}
			// With zero rows, the form keeps whatever it already showed.
			if (noOfRows > 0) {
				cur.moveToFirst();
				edtIssue.setText(cur.getString(22));
				tvIssue.setText(cur.getString(14));
				Utility.swap(str_Issue, cur.getString(15),spinIssue,IssueEntry.this);
				Utility.swap(str_Brand, cur.getString(18),spinBrand,IssueEntry.this);
				Utility.swap(str_Dept, cur.getString(20),spinDept,IssueEntry.this);
				Utility.swap(str_Person, cur.getString(23),spinPerson,IssueEntry.this);

			}
		} catch (Exception e) {
			System.out.println("Excetion here" + e.toString());
			return;
		} finally {
			// The database is closed in finally, including when the catch returns early.
			db.close();
		}
	}

	

	/**
	 * Saves data into db
	 */
	public void saveTran( int addMore) {
		
		// The town code is refreshed from the current patch before fields 25 and 26 copy it.
		EntryActivity.st_str_currTownCode = PatchList.getTownCode(EntryActivity.st_str_currPatchCode, 0, IssueEntry.this);
		
		Utility utility = new Utility();
		// The location string is split on "@" into two parts, stored at 30 and 31.
		String[] strLoc = Utility.split(utility.getCurrentLoc(IssueEntry.this),"@");

			// Index 0 always holds the current report code, in both edit and new modes.
			data = new String[32];
			data[0] = "" + EntryActivity.int_reportCode;
			
			data[30] = strLoc[0];//Longitude
			data[31] = strLoc[1];//Lattitude
			
		// On edit the stored values are kept and only field 4 gets a new date string.
		if(edit){
			data[1] = originalData[1];
			data[2] = originalData[2];
			data[3] = originalData[3];
			data[4] = Utility.getDateString();//last Upd Date
			data[5] = originalData[5];
			data[6] = originalData[6];
			data[7] = originalData[7];
			data[8] = originalData[8];
			data[9] = originalData[9];//Party Type
			data[10] = originalData[10];
			data[11] = originalData[11];
			data[12] = originalData[12];
			
			data[24] = originalData[24];
			data[25] = originalData[25];
			data[26] = originalData[26];
			data[28] = originalData[28];
			data[29] = originalData[29];
		}else{
			// A new row takes a control number from rw and fresh creation and update dates.
			data[1] = rw.retriveControlNo(""+EntryActivity.int_reportCode);
			data[2] = Dates.TxnDate;
			data[3] = Utility.getDateString();
			data[4] = Utility.getDateString();
			data[5] = EntryActivity.st_str_currPatchCode;
			data[6] = EntryActivity.st_str_currPatch;
			// Party type "0" stores "0" as party code and sequence and fills 28 and 29 from reason
			// and specialty. Any other type stores the party code and sequence, and "0" at 28 and
			// 29.
			if (EntryActivity.st_str_partyType.equals("0")) {
				data[7] = "0";
				data[24] = "0";
				data[25] = EntryActivity.st_str_currTownCode;//town code
				data[26] = EntryActivity.st_str_currTown;//town name
				data[28] =  EntryActivity.st_str_reason;
				data[29] =  EntryActivity.st_str_spcltyCode;
			}else{
				data[7] = EntryActivity.st_str_currPartyCode;//Party Code
				data[24] = EntryActivity.st_str_currPartySeq;
				data[25] = EntryActivity.st_str_currTownCode;//town code
				data[26] = EntryActivity.st_str_currTown;//town name
				data[28] =  "0";
				data[29] =  "0";
			}
			data[8] = EntryActivity.st_str_currParty;
			data[9] = EntryActivity.st_str_partyType;
			data[10] = Dates.str_ActivityType;
			data[11] = Dates.str_TimeSpend;
			data[12] = EntryActivity.st_str_time;
		}
				
			// Fields 13–29 always come from the form. For example, brand at position 2 puts
			// str_Brand[2] at 17, str_BrandCode[2] at 18 and str_BrandCode1[2] at 27.
			data[13] = tvIssue.getText().toString();
			data[14] = str_Issue[spinIssue.getSelectedItemPosition()];	
			data[15] = str_IssueCode[spinIssue.getSelectedItemPosition()];
			data[16] = "";
			data[17] = str_Brand[spinBrand.getSelectedItemPosition()];	
			data[18] = str_BrandCode[spinBrand.getSelectedItemPosition()];
			data[19] = str_Dept[spinDept.getSelectedItemPosition()];	
			data[20] = str_DeptCode[spinDept.getSelectedItemPosition()];
			
			data[21] = edtIssue.getText().toString();
			data[22] = str_Person[spinPerson.getSelectedItemPosition()];	
			data[23] = str_PersonCode[spinPerson.getSelectedItemPosition()];
			data[27] = str_BrandCode1[spinBrand.getSelectedItemPosition()];
			
			// A secondary brand code of "none" in any letter case is stored as "0".
			if (data[27].toLowerCase().equals("none")) {
				data[27] = "0";
			}

		String msg;
		int RecID = 0;

		// The third argument of manupulateRecord is 1 to update and 0 to insert.
		if (edit) {
			msg = Utility.manupulateRecord(RecExist, data, 1,RMS,IssueEntry.this);
		} else {
			// Looks for an existing record with this report code and the first 10 characters of
			// the transaction date. A non-zero id turns the new entry into an update of that
			// record, and 0 means insert.
			RecID = Utility.recExists(EntryActivity.int_reportCode,
					Dates.TxnDate.substring(0, 10), "", "", "", "", "",
					IssueEntry.this);
			if (RecID == 0) {
				msg = Utility.manupulateRecord(RecID, data, 0,
						RMS, IssueEntry.this);
			} else {
				msg = Utility.manupulateRecord(RecID, data, 1,
						RMS, IssueEntry.this);
			}
		}
		
		// Only the exact string "SUCCESS" counts as saved. Anything else shows the error alert.
		if (msg.equals("SUCCESS")) {
			if (EntryActivity.st_str_partyType.equals("0")) {
				// For party type "0", the party is also saved to the master list when
				// AddParty.AddtoMaster is "Y".
				if (AddParty.AddtoMaster.equals("Y")) {
					AddParty.saveUnListedParty(IssueEntry.this);
				}
			}

			/** Entry into sync */
			if (!edit) {
				String[] synData = new String[3];
				synData[0] = "" + EntryActivity.int_reportCode;
				// Read before updateControlNo runs below, so the sync entry uses the number
				// current at save time.
				synData[1] = Utility.retriveControlNo("" + EntryActivity.int_reportCode
						,IssueEntry.this);
				EntryActivity.rptVec.addElement(synData[0]);
				EntryActivity.contVec.addElement(synData[1]);
				synData[2] = "0";
				String RMS1 = "TXNSYNFLG";
				Utility.manupulateRecord(RecID, synData, 0,
						RMS1, IssueEntry.this);
				
				setIssueNumber();

				Utility.updateControlNo(IssueEntry.this, data[1], data[0] , false);
			}

			if (Txn_parent != null) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Record saved")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg1) {
										dialog.cancel();
										finish();
									}
								});
				alertbox.create();
				alertbox.show();
			}else{
				if(addMore==0){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setCancelable(false);
					alertbox.setMessage("Record saved")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int arg1) {
											dialog.cancel();
											finish();
										}
									});
					alertbox.create();
					alertbox.show();
				} else {
					// The replacement activity gets only parentCode, so Txn_parent and the other
					// extras are absent in it. It reloads the issue number from config.
					finish();
					Intent intIssue = new Intent(IssueEntry.this,
					IssueEntry.class);
					intIssue.putExtra("parentCode", parentCode);
					startActivity(intIssue);
					
			}
		
		}

		
	}else{
		Utility.showTempAlert(this, "Error in saving");
	}

	}
	
	/**
	 * Increments the in-memory number, re-reads the "CVR" row and writes it back with field 3
	 * replaced. Fields 0–3 and 5–13, a literal 0, then fields 14 and 15 are passed, and field 4 is
	 * not passed.
	 */
	private void setIssueNumber(){
		issueNumber++;
		String[] temp = rw.getConfigData("CVR");
		temp[3] = String.valueOf(issueNumber);
		
		Utility.updsys01(temp, temp[0], temp[1], temp[2], temp[3], temp[5], temp[6], temp[7], temp[8], temp[9]
				, temp[10], temp[11], temp[12], temp[13], 0, temp[14], temp[15],IssueEntry.this);
	}
	
	// button clicks
	public void onClick(View v) {
		// Both buttons share the checks. Only Save on a blank table skips them, while Add More
		// always validates.
		if (v == btnSave || v == btnAddMore) {
			TableLayout tblout = (TableLayout) findViewById(R.id.issueTable);
			// a blank form may still be saved, but add-more always validates
			if (v == btnSave && Utility.isFormBlank(tblout)) {
			} else {
				// Checks run in order: empty text, leading space, special characters, issue
				// "none", then department and person. The first failure shows an alert and stops
				// the save.
				if (edtIssue.getText().toString().equals("")) {
					Utility.showTempAlert(this, "Enter mandatory field");
					return;
				}
				if (Utility.isInitSpace(edtIssue.getText().toString())) {
					Utility.showTempAlert(this, "Initial Space not allowed");
					return;
				}
				if (Utility.isSpecial(edtIssue.getText().toString())) {
					Utility.showTempAlert(this, "Special char not allowed");
					return;
				}
				if (str_Issue[spinIssue.getSelectedItemPosition()]
						.toLowerCase().equals("none")) {
					Utility.showTempAlert(this, "None cannot be selected");
					return;
				}
				// Only one of department or person needs a real choice, and both being "none"
				// fails.
				if (str_Dept[spinDept.getSelectedItemPosition()]
						.toLowerCase().equals("none")
						&& str_Person[spinPerson.getSelectedItemPosition()]
								.toLowerCase().equals("none")) {
					Utility.showTempAlert(this, "None cannot be selected");
					return;
				}
			}
			if (v == btnSave) {

				// A blank form is not saved, yet the sync prompt below still appears when
				// parentCode is 23.
				if (Utility.isFormBlank(tblout)) {
					
				} else {
					saveTran(0);
				}
					if (parentCode == 23) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Are you sure you want to synchronize...")
								.setCancelable(false)
								.setPositiveButton("Yes", new 
										DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Yes raises MainMenu.isSync and returns to MainMenu
												// with parentIndex 1, clearing activities above it.
												MainMenu.isSync = true;
												Intent mmIntent = new Intent(
														IssueEntry.this, MainMenu.class);
												mmIntent.putExtra("parentIndex",
														1);
												mmIntent
														.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
					
				
			} else {
			// Add More saves with addMore 1, so success reopens a new blank entry screen instead
			// of showing the dialog.
			saveTran(1);
				
			}
			}
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3){
		// Each spinner selection snapshots the current issue text.
		afterEdit = edtIssue.getText().toString();
	}

	public void onNothingSelected(AdapterView<?> arg0) {} 
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln_return=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a sync is flagged, this returns false without calling super, skipping the
			// default back handling.
			if( MainMenu.isSync )
				return bln_return;
			// The query module repeats the button checks. A failed check returns false and keeps
			// the screen open, and a pass saves with addMore 0.
			if( parentCode == 23 ){// query module
				TableLayout tblout = (TableLayout) findViewById(R.id.issueTable);
				if (Utility.isFormBlank(tblout)) {
				} else {
					if (edtIssue.getText().toString().equals("")) {
						Utility.showTempAlert(this, "Enter mandatory field");
						return bln_return;
					}
					if (Utility.isInitSpace(edtIssue.getText().toString())) {
						Utility.showTempAlert(this, "Initial Space not allowed");
						return bln_return;
					}
					if (Utility.isSpecial(edtIssue.getText().toString())) {
						Utility.showTempAlert(this, "Special char not allowed");
						return bln_return;
					}
					if (str_Issue[spinIssue.getSelectedItemPosition()]
							.toLowerCase().equals("none")) {
						Utility.showTempAlert(this, "None cannot be selected");
						return bln_return;
					}
					if (str_Dept[spinDept.getSelectedItemPosition()]
							.toLowerCase().equals("none")
							&& str_Person[spinPerson.getSelectedItemPosition()]
									.toLowerCase().equals("none")) {
						Utility.showTempAlert(this, "None cannot be selected");
						return bln_return;
					}
					
					saveTran( 0 );
				}
				
				// Reset to 2 whether the form was blank or saved, before super handles the back
				// press.
				EntryActivity.int_reportCode = 2;
			}
		}
		bln_return = super.onKeyDown(keyCode, event);
		return bln_return;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, and an empty URL ends the application rather than just this
		// screen.
		if( EntryActivity.st_str_URL.equals("") ){
			Utility.displayToast("Exiting application...", IssueEntry.this);
			Utility.destroy_app(IssueEntry.this, 1);
		}
	}	
}
