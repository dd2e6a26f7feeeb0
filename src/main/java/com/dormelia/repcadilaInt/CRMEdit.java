/*
 * Lets the user choose an attribute group and then one attribute of that group for the current
 * party, sends a caret-delimited request built from those choices in the background, and acts on
 * the server's reply. onCreate, for parentCode 129 only, loads the layout and fills the group
 * spinner from the local "DGD" list. Picking any group but the first loads that group's fields
 * from table "DG"+code, filtered by the focus flag, and adds a second table row holding a field
 * spinner. The "Ok" menu item reads the chosen field and starts StartSync, whose result goes to
 * processResponse. For index 293 a usable reply opens PCP. Group codes and names are static, so
 * they are shared by every instance, including the one relaunched by the focus toggle.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class CRMEdit extends Activity {
	TableLayout tbCrm;
	ArrayAdapter<String> spinnerArrayAdapter1;
	String[][] str;
	/**
	 * Opened with EntryActivity's database name and version 1. setFormData reads the per-group
	 * field tables through it.
	 */
	final ReadWriteData rw=new ReadWriteData(this,EntryActivity.dbName,null,1);
	Spinner spinner;
	Spinner AttbGrp;
	ArrayAdapter<String> spinnerArrayAdapter;
	static String[] groupCodes;
	static String[] groupNames;
	static String groupCode;
	String groupName;
	/**
	 * Rows loaded in setFormData. commandAction reads column 0 as the field code, column 1 as its
	 * name and columns 3 to 6 as type, length, constraints and CG data.
	 */
	String[][] str_fields;
	String[] fieldNames;
	String[] fieldCodes;
	String str_fieldCode;
	String str_fieldName;
	String FieldType;
	String TFLen;
	String TFConstraints;
	int parentCode;
	/**
	 * Decides both which rows are loaded (COL7 'F' versus 'NF') and which toggle item the options
	 * menu offers.
	 */
	boolean focus_flag;
	String CGData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		
		// Only parentCode 129 sets a layout. With any other code, or with no extras, there is no
		// content view and tbCrm stays null.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			parentCode = extra.getInt("parentCode");
			focus_flag = extra.getBoolean("focus_flag");
			switch (parentCode) {
			case 129:
				setContentView(R.layout.crmedit_edit_dr);
				setTitle("Edit Dr.");
				tbCrm = (TableLayout) findViewById(R.id.tableLayout1);
				// Must run after setContentView and findViewById, because the listener it installs
				// uses tbCrm and looks up AttbgrpValue in this layout.
				getGrpAttributeData();
				break;
			}
		}
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Titles are lowercased and used as the dispatch key, so "Non focus" reaches the "non
		// focus" branch. Renaming a menu item means changing commandAction as well.
		commandAction(item.getTitle().toString().toLowerCase());
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is cleared and rebuilt each time it is shown, so the toggle item always matches
		// the current focus_flag.
		menu.clear();
		if(focus_flag)
		{
			menu.add("Non focus");
			menu.add("Ok");
		}
		else
		{
			menu.add("Focus");
			menu.add("Ok");
		}
		return super.onCreateOptionsMenu(menu);
	}
	public void commandAction(String cmd) {
		StringBuffer sb_req = new StringBuffer();
		// Toggling finishes this screen and starts a fresh CRMEdit with the new flag, so onCreate
		// rebuilds both spinners with the other COL7 filter.
		if (cmd.equals("non focus")) {
			finish();
			Intent grpattr = new Intent(CRMEdit.this, com.dormelia.repcadilaInt.CRMEdit.class);
			grpattr.putExtra("parentCode", 129);
			grpattr.putExtra("focus_flag", false);
			startActivity(grpattr);
		} else if(cmd.equals("focus"))
		{
			finish();
			Intent grpattr = new Intent(CRMEdit.this, com.dormelia.repcadilaInt.CRMEdit.class);
			grpattr.putExtra("parentCode", 129);
			grpattr.putExtra("focus_flag", true);
			startActivity(grpattr);
		} else if (cmd.equals("ok")) {
			// Two children means setFormData has added the attribute row, that is, a non-first
			// group is selected and its fields loaded. Otherwise the user is prompted instead.
			if (tbCrm.getChildCount() == 2) {
				int index = spinner.getSelectedItemPosition();
				// index is a position in the field spinner, which was built from fieldNames in row
				// order, so it lines up with the rows of str_fields.
				str_fieldName = fieldNames[index];
				str_fieldCode = fieldCodes[index];
				FieldType = str_fields[index][3];
				TFLen = str_fields[index][4];
				TFConstraints = str_fields[index][5];
				CGData = str_fields[index][6];
				sb_req = new StringBuffer("");
				sb_req.append("[").append(EntryActivity.st_str_UserCode)
						.append("^")
						.append(EntryActivity.st_str_ClientID)
						.append("{%IRDFD^$^").append(EntryActivity.st_str_currPartyCode)
						.append("^D^").append(EntryActivity.st_str_currPatchCode).append("^")
						.append(EntryActivity.st_str_currTownCode).append("^")
						.append(EntryActivity.st_str_currTerrCode)
						.append("^").append(groupCode).append("^")
						.append(str_fieldCode).append("^")
						.append(EntryActivity.st_str_uidCode).append("^%]");
				// Index 293 tells processResponse to forward a successful reply to PCP.
				new StartSync(CRMEdit.this, 293).execute(sb_req.toString());
			} else
				Utility.showTempAlert(CRMEdit.this, "Select Mandatory Details");
		}
	}

	void getGrpAttributeData() {
		str = Utility.getList("DGD", 1, 0, 0, 1, CRMEdit.this);
		if (str != null) {
			groupCodes = new String[str.length];
			groupNames = new String[str.length];
			for (int i = 0; i < str.length; i++) {
				// Column 0 of each row is the group code and column 1 its display name. Both
				// arrays keep the list order, so spinner positions index them directly.
				groupCodes[i] = str[i][0];
				groupNames[i] = str[i][1];
			}
			str = null;
			AttbGrp = (Spinner) findViewById(R.id.AttbgrpValue);
			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, groupNames);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			AttbGrp.setAdapter(spinnerArrayAdapter);
			spinnerArrayAdapter = null;
			AttbGrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					int index = AttbGrp.getSelectedItemPosition();
					// Position 0 works as a placeholder. Selecting it removes the attribute row,
					// which keeps "Ok" blocked, instead of loading fields.
					if (index == 0) {
						if (tbCrm.getChildCount() == 2)
							tbCrm.removeViewAt(1);
					} else {
						groupCode = groupCodes[position];
						groupName = groupNames[position];
						setFormData(groupCode);
					}
				}

				void setFormData(String grpCode) {
					// COL7 marks focus ('F') or non-focus ('NF') fields
					if(focus_flag)
						str_fields = rw.getTableData("DG" + grpCode, 8,
							"where COL7= 'F' ", "ORDER BY COL0");
					else
						str_fields = rw.getTableData("DG" + grpCode, 8,
								"where COL7= 'NF' ", "ORDER BY COL0");
					if (str_fields != null) {
						fieldCodes = new String[str_fields.length];
						fieldNames = new String[str_fields.length];
						for (int i = 0; i < str_fields.length; i++) {
							fieldCodes[i] = str_fields[i][0];
							fieldNames[i] = str_fields[i][1];
						}

						// Removing the previous row first keeps the table at no more than two
						// children, which the "Ok" check relies on.
						if (tbCrm.getChildCount() == 2)
							tbCrm.removeViewAt(1);

						TableRow view = new TableRow(CRMEdit.this);

						final TextView tvDyn = new TextView(CRMEdit.this);
						// The label and the spinner each get half the screen width.
						int screenwdt=CRMEdit.this.getWindowManager()
				                .getDefaultDisplay().getWidth();
						tvDyn.setText("Attribute");
						tvDyn.setLayoutParams(new TableRow.LayoutParams(
								screenwdt/2,
								TableRow.LayoutParams.FILL_PARENT, 1));
						tvDyn.setTextSize(16);
						tvDyn.setTextColor(Color.BLACK);
						spinner = new Spinner(CRMEdit.this);
						spinnerArrayAdapter = new ArrayAdapter<String>(
								CRMEdit.this,
								android.R.layout.simple_spinner_item,
								fieldNames);
						spinnerArrayAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(spinnerArrayAdapter);
						spinner.setLayoutParams(new TableRow.LayoutParams(
								screenwdt/2,
								TableRow.LayoutParams.FILL_PARENT, 1));
						spinnerArrayAdapter = null;
						view.addView(tvDyn);
						view.addView(spinner);
						tbCrm.addView(view);
					} else {
						if (tbCrm.getChildCount() == 2)
							tbCrm.removeViewAt(1);
						// Resetting to position 0 leaves the table with one child, so "Ok" stays
						// blocked until a group loads successfully.
						AttbGrp.setSelection(0);
						Utility.showTempAlert(CRMEdit.this,
								"Unable to load data");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} else
			Utility.showTempAlert(CRMEdit.this, "Please download data");
	}

	/**
	 * The branches are tested in order, and several are prefix tests. "Not Found", "E…", "fail…",
	 * "PE…" and "false…" are checked before the exact codes, and anything unmatched is treated as
	 * data.
	 */
	public void processResponse(String response, int Index) {
		if (response.trim().equals("Not Found"))
			Utility.showTempAlert(this, "No records");

		else if (response.startsWith("E"))
			Utility.errMessage(this, response);
		else if (response.startsWith("fail")) {
			// Takes the text after the first '^', so "fail^No data" yields "No data". Without any
			// '^', indexOf returns -1 and the whole string is kept.
			final String strMsg = response.substring(
					response.indexOf("^") + 1, response.length());
			if (strMsg.equals("No data")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else
				Utility.errMessage(this, strMsg);
		} else if (response.startsWith("PE")) {
			// The second '^' field is the message. Pressing OK opens Configure with indexType 704,
			// clearing the activities above it.
			final String[] strPass = Utility.split(response, "^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(strPass[1])
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.cancel();
									Intent intConfCpw = new Intent(
											CRMEdit.this,
											Configure.class);
									intConfCpw.putExtra("indexType",
											704);
									intConfCpw
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intConfCpw);
								}
							});
			bulider.create();
			bulider.show();
		} else if (response.startsWith("false")) {
			// The message is the second field. Pressing OK ends the application through
			// destroy_app.
			final String[] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Utility.destroy_app(CRMEdit.this, 1);
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (response.equals(""))
			Utility.showTempAlert(this, "No records");
		else if (response.equals("BU") || response.equals("TE")) {
			Utility.showTempAlert(this,
					"Territory/BU Changed,Perform Sync...");
		} else if (response.equals("RC")) {
			Utility.showTempAlert(this,
					"Role Changed:Plz contact Adminstrator");
		} else {
			// Drops the first and last characters, so "[abc]" becomes "abc". An empty or blank
			// result shows "No data" instead.
			response = response.substring(1, response.length() - 1).trim();
			if (!response.equals("")) {
				if (Index == 293) {
					Intent editdrform = new Intent(CRMEdit.this, PCP.class);
					editdrform.putExtra("index", 293);
					editdrform.putExtra("response", response);
					editdrform.putExtra("str_fieldCode", str_fieldCode);
					editdrform.putExtra("groupCode", groupCode);
					startActivity(editdrform);
				}
			} else
				Utility.showTempAlert(this, "No data");
		}
	}
	/**
	 * Shows a non-cancelable spinner dialog, runs the check and the request off the UI thread,
	 * then passes the result and its indexType to processResponse on the UI thread.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {
		private final Context context;
		private final int indexType;
		private ProgressDialog dialog;

		public StartSync(Context context, int indexType) {
			this.context = context;
			this.indexType = indexType;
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
			// The response is handled before the dialog is dismissed. Any exception from dismiss
			// is caught and printed.
			processResponse(returnVal, indexType);
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(final String... urls) {
			String strresponse = "";
			// The request is sent only if doCVRCheck(1) returns "true", in any case. Otherwise the
			// check's own text becomes the response that processResponse routes.
			String strcvr = new Sync(CRMEdit.this).doCVRCheck(1);
			if (strcvr.toLowerCase().equals("true"))
				strresponse = Sync.requestHandler(urls[0]);
			else
				strresponse = strcvr;
			return strresponse;
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // With parentCode 129, back sets PCP.indextype to 129 before finishing. The key event
         // still goes on to super.
         if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	 switch (parentCode) {
 			case 129:
 				PCP.indextype =129;
 				finish();
 				break;
 			}
         }
         return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onResume() {
		super.onResume();
		// An empty service URL makes every resume show a toast and shut the application down.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this,1);
		}
	}
}
