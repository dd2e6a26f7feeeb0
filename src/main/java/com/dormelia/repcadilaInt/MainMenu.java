/*
 * Shows a grid of menu entries read from the local database, each with a drawable chosen by its
 * menu code, and routes each tap to another screen or to a background server request. A tap first
 * reads the CVR config row. When its field 5 is positive, only code 135 opens. Otherwise
 * selectMenu dispatches on the code. Server work runs in StartSync. A single request (index 0)
 * sends its reply through processResponse and then setStringIndex. A full sync (index 1) sends its
 * outcome to showSyncMsg, which either reports success or replaces the screen with a per-record
 * result grid. The static isSync flag switches the options menu between Logout and Delete All.
 */
package com.dormelia.repcadilaInt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

public class MainMenu extends Activity {

	/**
	 * Set in setStringIndex for code 171 to the stripped reply, which is also passed to GRLeave as
	 * the "response" extra.
	 */
	public static String str_leaveResponse = "";

	int parentIndex;
	ReadWriteData rw;
	/**
	 * Set to the newest instance in onCreate, so it refers to whichever MainMenu was created last.
	 */
	static MainMenu mainMenu;
	static String[] data = new String[50];
	String str_reqFormat;
	Integer[] imageIDs;
	String[] names;
	String[][] str;
	static String response;
	/**
	 * Set by selectMenu to "Call" for code 2, "GEOTAG" for codes 162 and 164, and "Crm" for code
	 * 134; other codes leave the previous value in place.
	 */
	static String str_menuStr = "";
	/**
	 * True from the start of showSyncMsg until a success dialog, a sync with no records, Delete
	 * All or the confirmation's No clears it; while true, the options menu offers Delete All
	 * instead of Logout.
	 */
	static boolean isSync = false;
	ProgressDialog pd;
	ShowGrid Table;
	String[] verticalHeader;
	String[] horizantalHeader;
	String[][] data1;
	/**
	 * One entry per sync report row; showSyncMsg sets 2 for rows whose status is not Success and
	 * leaves 0 otherwise.
	 */
	int[] int_verticalColor = null;
	boolean bln_BU_Terr = false;
	/**
	 * Counts non-Success rows over every showSyncMsg call on this instance; a value of zero
	 * selects the success dialog instead of the report grid.
	 */
	int failure_count = 0;

	StartSync startSync;

	/**
	 * Set by the first back press; the shown code never resets it, so every later press goes to
	 * the default back behaviour.
	 */
	boolean isLogout = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs the handler as the default for uncaught exceptions on every thread of the
		// process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		// On API levels above Gingerbread, the thread policy permits everything, so StrictMode
		// flags no disk or network work done on the main thread, such as the database reads in the
		// click handler.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Both flags are reset on every creation of this activity, so a recreated menu starts with
		// the Logout option.
		PartyList.PartyListflaggreen = false;
		isSync = false;

		setContentView(R.layout.mennnu);

		mainMenu = this;

		// parentIndex stays 0 when there are no extras; a value of 1 starts a full sync at the end
		// of onCreate.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentIndex = extras.getInt("parentIndex");
		}

		this.setTitle("Main Menu");
		Utility.setticker("Welcome", MainMenu.this);

		rw = new ReadWriteData(MainMenu.this, EntryActivity.dbName, null, 1);
		// Each returned row holds the menu code in column 0 and the display name in column 1; a
		// null result leaves the grid with no adapter, no click handler and no automatic sync.
		str = rw.getMenuData(0, 100);

		if (str != null) {
			imageIDs = new Integer[str.length];
			names = new String[str.length];

			for (int i = 0; i < imageIDs.length; i++) {
				// use identifier to retrieve resources from drawable
				String mnuCode = str[i][0];
				String mnuName = str[i][1];

				// For example, menu code 15 looks up drawable "menu_15"; getIdentifier returns 0
				// when no such drawable exists, and that 0 is stored as the image id.
				String identifier = "menu_" + mnuCode;

				int resource = getResources().getIdentifier(
						"com.dormelia.repcadilaInt:drawable/" + identifier, null,
						null);
				imageIDs[i] = resource;
				names[i] = mnuName;
			}

			GridView gridView = (GridView) findViewById(R.id.mnugridview);
			// The adapter reads imageIDs and names, so both arrays must be filled before this
			// line.
			gridView.setAdapter(new AppsAdapter());

			gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
										long id) {

					// Reloads the user code from field 1 of the UPW config row on every tap; the
					// request strings built in selectMenu include it.
					EntryActivity.st_str_UserCode = rw.getConfigData("UPW")[1];

					// The position indexes str directly, because the adapter's positions match the
					// row order of str.
					int menuCode = Integer.parseInt(str[position][0]);
					String[] st_sys01 = rw.getConfigData("CVR");

					// When field 5 of the CVR row is above zero, only code 135 opens, and every
					// other code shows the message-board prompt without reaching selectMenu.
					if (Integer.parseInt(st_sys01[5]) > 0) {
						switch (menuCode) {
							case 135: {
								Intent tlsIntent = new Intent(MainMenu.this, Ips.class);
								tlsIntent.putExtra("parentCode", 135);
								startActivity(tlsIntent);
								break;
							}
							default: {
								AlertDialog.Builder alertbox = new AlertDialog.Builder(MainMenu.this);
								alertbox.setCancelable(false);
								alertbox.setMessage("Check your Message Board...").setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								alertbox.create();
								alertbox.show();
								break;
							}
						}
					} else {
						selectMenu(id, position);
					}
				}

				// Looks up the menu code for the tapped row again and acts on it; codes with no
				// case below only get the field reset.
				private void selectMenu(long id, int position) {
					int menuCode = Integer.parseInt(str[position][0]);

					// These three EntryActivity fields are cleared before every dispatch,
					// whichever code was tapped.
					EntryActivity.distCodeData = "";
					EntryActivity.st_str_currPatch = "";
					EntryActivity.addRcpaFlag = false;

					switch (menuCode) {

						// The Call entry also replaces both EntryActivity vectors with empty ones
						// before opening Ips.
						case 2: {
							str_menuStr = "Call";
							EntryActivity.vecRptCode = new Vector<String>();
							EntryActivity.vecCntrlNo = new Vector<String>();
							Intent callIntent = new Intent(MainMenu.this, Ips.class);
							callIntent.putExtra("parentCode", 2);
							startActivity(callIntent);
							break;
						}
						case 9: {
							Intent plnIntent = new Intent(MainMenu.this, Ips.class);
							plnIntent.putExtra("parentCode", 9);
							startActivity(plnIntent);
							break;
						}
						case 14: {
							Intent expIntent = new Intent(MainMenu.this, Ips.class);
							expIntent.putExtra("parentCode", 14);
							startActivity(expIntent);
							break;
						}
						case 15: {
							Intent cMasterIntent = new Intent(MainMenu.this, Ips.class);
							cMasterIntent.putExtra("parentCode", 15);
							startActivity(cMasterIntent);
							break;
						}
						case 133: {
							Intent invIntent = new Intent(MainMenu.this, Ips.class);
							invIntent.putExtra("parentCode", 133);
							startActivity(invIntent);
							break;
						}
						case 135: {
							Intent tlsIntent = new Intent(MainMenu.this, Ips.class);
							tlsIntent.putExtra("parentCode", 135);
							startActivity(tlsIntent);
							break;
						}
						case 132: {
							Intent slsIntent = new Intent(MainMenu.this, Ips.class);
							slsIntent.putExtra("parentCode", 132);
							startActivity(slsIntent);
							break;
						}
						// Codes 162 and 164 share this branch: every mgeoData slot is emptied, and
						// PatchList receives the actual tapped code as parentCode.
						case 162:
						case 164: {
							str_menuStr = "GEOTAG";
							for (int i = 0; i < EntryActivity.mgeoData.length; i++) {
								EntryActivity.mgeoData[i] = "";
							}
							Intent intPatchList = new Intent(
									MainMenu.this, PatchList.class);
							intPatchList.putExtra("parentCode", menuCode);
							startActivity(intPatchList);
							break;
						}
						case 171: {
							// The request has the form "[user^client{%payload%]". It runs with
							// index 0, so the reply goes to processResponse and then to
							// setStringIndex with 171, which opens GRLeave.
							str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%"
									+ "IRLTN^$^^^^^^"
									+ "%]";
							new StartSync(MainMenu.this, 171, 0).execute(str_reqFormat);
							break;
						}
						case 4: {
							// A full sync (index 1, no request string) starts only after Yes; No
							// just clears isSync.
							AlertDialog.Builder alertbox = new AlertDialog.Builder(
									MainMenu.this);
							alertbox.setMessage(
									"Are you sure you want to synchronize...")
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog, int which) {
													new StartSync(MainMenu.this, 0, 1).execute();
												}
											});

							alertbox.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											isSync = false;
											dialog.dismiss();
										}
									});
							alertbox.create();
							alertbox.show();
							break;
						}
						case 105: {
							// Same request shape as code 171; a usable reply reaches
							// setStringIndex with 105 and opens PCP.
							str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
									+ EntryActivity.st_str_ClientID + "{%" + "IOMGC^$^^^^^^" + "%]";

							new StartSync(MainMenu.this, 105, 0).execute(str_reqFormat);
							break;
						}
						case 17: {
							Intent intHelp = new Intent(MainMenu.this,Remarks.class);
							intHelp.putExtra("parentCode",17);
							startActivity(intHelp);
							break;
						}
						case 134: {
							str_menuStr = "Crm";
							Intent crmIntent = new Intent(MainMenu.this, Ips.class);
							crmIntent.putExtra("parentCode", 134);
							startActivity(crmIntent);
							break;
						}
					}

				}
			});

			// This runs inside the non-null branch, so the automatic sync on parentIndex 1 needs
			// at least a menu result.
			if (parentIndex == 1) {
				new StartSync(MainMenu.this, 0, 1).execute();
			}
		}

	}

	/**
	 * Receives a reply already stripped of its outer characters by processResponse. Code 171
	 * stores it in str_leaveResponse and starts GRLeave, code 105 stores it in PCP.str_temp1 and
	 * starts PCP, and any other index is ignored.
	 */
	public void setStringIndex(String response, int index) {
		switch (index) {
			case 171: {
				str_leaveResponse = response;
				Intent intent = new Intent(MainMenu.this, GRLeave.class);
				intent.putExtra("parentCode", index);
				intent.putExtra("response", response);
				startActivity(intent);
				break;
			}
			case 105: {
				PCP.str_temp1 = response;
				Intent pcpIntend = new Intent(MainMenu.this, PCP.class);
				pcpIntend.putExtra("index", index);
				pcpIntend.putExtra("response", response);
				startActivity(pcpIntend);
				break;
			}
		}
	}

	/**
	 * Supplies one cell per entry in imageIDs; getItem and getItemId both return the position
	 * itself.
	 */
	public class AppsAdapter extends BaseAdapter {
		public AppsAdapter() {
		}

		@Override
		public final int getCount() {
			return imageIDs.length;
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// Both branches bind the image and name again, so a recycled cell always shows the
				// row at the current position.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.menu_items, null);
					ImageView iv = ((ImageView) convertView
							.findViewById(R.id.image_name));
					iv.setImageResource(imageIDs[position]);
					TextView tv = (TextView) convertView
							.findViewById(R.id.textId);
					tv.setText(names[position]);
				} else {
					ImageView iv = ((ImageView) convertView
							.findViewById(R.id.image_name));
					iv.setImageResource(imageIDs[position]);
					TextView tv = (TextView) convertView
							.findViewById(R.id.textId);
					tv.setText(names[position]);
				}
			} catch (Exception e) {
				// Any failure while binding shows the exception text in a dialog, and the method
				// still returns convertView.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainMenu.this);
				builder.setMessage("Exp " + e)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										dialog.dismiss();
									}
								});
				AlertDialog alBlank1 = builder.create();
				alBlank1.show();
			}
			return convertView;
		}
	}

	/**
	 * Checks run in a fixed order, and the first match wins. "Not Found" is compared after
	 * trimming, then any reply starting with "E", then "fail", "PE", "false", the empty string,
	 * BU/TE/RC, and finally anything else, which is treated as a payload.
	 */
	public void processResponse(String res, int Index) {
		String response = res;

		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(MainMenu.this, "No records");

		} else if (response.startsWith("E")) {
			Utility.errMessage(MainMenu.this, response);

		} else if (response.startsWith("fail")) {
			// Takes everything after the first "^". For example, "fail^No data" gives "No data"
			// and shows the plain dialog. A reply with no "^" gives index -1 + 1 = 0, so the whole
			// string is shown as the error.
			String strMsg1 = response.substring(response.indexOf("^") + 1, response.length());

			if (strMsg1.equals("No data")) {

				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						MainMenu.this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});

				alertbox.create();
				alertbox.show();
			} else {
				Utility.errMessage(MainMenu.this, strMsg1);
			}

		} else if (response.startsWith("PE")) {
			// The text after the first "^" is shown; OK opens Configure with indexType 704 and
			// FLAG_ACTIVITY_CLEAR_TOP.
			String strPass[] = Utility.split(response, "^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(MainMenu.this);
			bulider.setMessage(strPass[1])
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									Intent intConfCpw = new Intent(
											MainMenu.this, Configure.class);
									intConfCpw.putExtra("indexType", 704);
									intConfCpw
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intConfCpw);
								}
							});
			bulider.create();
			bulider.show();
		} else if (response.startsWith("false")) {
			String strMsg[] = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					MainMenu.this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Utility.destroy_app(MainMenu.this, 1);
						}
					});

			alertbox.create();
			alertbox.show();
		} else if (response.equals("")) {
			Utility.showTempAlert(MainMenu.this, "No records");

		} else if (response.equals("BU") || response.equals("TE")) {
			Utility.showTempAlert(MainMenu.this,
					"Territory/BU Changed,Perform Sync...");
		} else if (response.equals("RC")) {
			Utility.showTempAlert(MainMenu.this,
					"Role Changed:Plz contact Adminstrator");
		} else {
			// Drops the first and last characters, so "[abc]" becomes "abc"; if only whitespace
			// remains, "No data" is shown instead of calling setStringIndex.
			response = response.substring(1, response.length() - 1).trim();
			if (!response.equals("")) {
				setStringIndex(response, Index);
			} else {
				Utility.showTempAlert(MainMenu.this, "No data");
			}
		}
	}


	/**
	 * Parses a sync result in which records are separated by "$" and fields by "^". Field 0 is a
	 * transaction type code, field 2 a status, field 3 the customer and field 4 the date, of which
	 * the first five characters become the row header. Each record is expected to have five
	 * fields, matching the five columns of str_ArrData.
	 */
	void showSyncMsg(String str_Response) {
		isSync = true;
		String[][] str_ArrData;

		Sync s = new Sync(MainMenu.this);
		int int_len = 0;
		int int_Vlen = 0;
		int int_Hlen = 0;

		ReadWriteData readWrite = new ReadWriteData(MainMenu.this, EntryActivity.dbName, null, 1);
		// Empties syncStatusVec, then adds one "S" or "F" per record in the loop below.
		s.syncStatusVec.removeAllElements();
		String[] str_Arr = Utility.split(str_Response, "$");
		int_len = str_Arr.length;
		str_ArrData = new String[int_len][5];
		for (int j = 0; j < int_len; j++) {
			String[] a = Utility.split(str_Arr[j], "^");
			// int_Hlen ends as the field count of the last record, and it sizes every row of data1
			// and the header arrays.
			int_Hlen = a.length;
			for (int k = 0; k < a.length; k++) {
				str_ArrData[j][k] = a[k];
			}
		}
		int_Vlen = str_ArrData.length;
		// v holds each record's status text by row, and it later fills the Reason column.
		Vector v = new Vector();
		for (int i = 0; i < int_Vlen; i++) {
			v.addElement(str_ArrData[i][2]);
		}
		int int_Size = v.size();
		if (int_Size != 0) {
			data1 = new String[int_Size][int_Hlen - 1];
			verticalHeader = new String[int_Size];
			horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[int_Size];

			// Every data column gets constraint 4 and editable flag 1; both arrays go unchanged to
			// ShowGrid.
			int[] int_constraints = new int[int_Hlen - 1];
			int[] int_arrayEditable = new int[int_Hlen - 1];
			for (int i = 0; i < int_Hlen - 1; i++) {
				int_constraints[i] = 4;
			}

			for (int i = 0; i < int_Hlen - 1; i++) {
				int_arrayEditable[i] = 1;
			}
			int k = 0;
			// Within a record, j runs from 0 upward. Columns 1 (type label), 2 (S/F), 3 (reason)
			// and 0 (customer) are filled before j == 4 stores the row header and advances k to
			// the next row.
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
							int_verticalColor[k] = 2;
						}
						bln_BU_Terr = true;

						if (str_ArrData[i][2].equals("Success")) {
							data1[k][j] = "S";
						} else {
							data1[k][j] = "F";
							failure_count++;
						}

						// Reason column: a status of "0" becomes "Internal Error", a blank status
						// becomes "Server error", and any other status text is shown as is, so a
						// successful row shows "Success".
						if (v.elementAt(k).toString().equals("0")) {
							data1[k][j + 1] = "Internal Error";
						} else if (v.elementAt(k).toString().trim().equals("")) {
							data1[k][j + 1] = "Server error";
						} else {
							data1[k][j + 1] = v.elementAt(k).toString();
						}

						s.syncStatusVec.addElement(data1[k][j]);
					}
					if (j == 0) {
						// Maps the numeric type code to a short label for column 1; codes not
						// listed leave that cell null, and a non-numeric field throws
						// NumberFormatException.
						switch (Integer.parseInt(str_ArrData[i][j].trim())) {
							case 1:
								data1[k][j + 1] = "D-Act";
								break;
							case 17:
								data1[k][j + 1] = "D-AIsu";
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
							case 22:
								data1[k][j + 1] = "NCA-Jw";
								break;
							case 95:
								data1[k][j + 1] = "D-CIsu";
								break;
							case 90:
								data1[k][j + 1] = "Add-Dr";
								break;
							case 93:
								data1[k][j + 1] = "Add-Cm";
								break;
							case 104:
								data1[k][j + 1] = "G-Tag";
								break;
						}
					}
				}
			}
			String str_Temp = "";

			// With no failures, the menu stays and isSync clears only when OK is pressed;
			// otherwise isSync stays true, so the options menu offers Delete All while the report
			// is shown.
			if (failure_count == 0) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						MainMenu.this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								isSync = false;

							}
						});

				alertbox.create();
				alertbox.show();

			} else {
				// Split on "," into five parts. The first, "Date", labels the row headers, and
				// each later part splits on "^" into a width and a title. So the columns are
				// Customer 10, Txn 6, Sts 4 and Reason 20, stored in size.
				str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";

				horizantalHeader = Utility.split(str_Temp, ",");
				int[] size = new int[horizantalHeader.length - 1];
				for (int i = 0; i < horizantalHeader.length - 1; i++) {
					str_Temp = horizantalHeader[i + 1];
					String[] Header = Utility.split(str_Temp, "^");
					horizantalHeader[i + 1] = Header[1];
					size[i] = Integer.parseInt(Header[0]);
				}

				// If ShowGrid throws, the menu grid stays visible, yet the title and ticker below
				// still change to the report text.
				try {
					Table = new ShowGrid(data1, horizantalHeader,
							verticalHeader, size, int_constraints,
							int_verticalColor, null, int_arrayEditable, 0,
							MainMenu.this);
					setContentView(Table.ShowTable());
				} catch (Exception Exp) {

				}

				this.setTitle("Sync Report");
				Utility.setticker("Sync Details", MainMenu.this);
			}
		} else {
			// Reached when the result has no records; the sync is reported as successful without
			// showing a grid.
			isSync = false;
			Utility.showTempAlert(MainMenu.this, "Sync Successful");
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilds the menu each time it is shown, so it follows the current value of isSync.
		menu.clear();
		if (isSync) {
			menu.add("Delete All");
		} else {
			menu.add("Logout");
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are matched by their lower-cased title, so the labels added in
		// onPrepareOptionsMenu must keep this text.
		if (item.getTitle().toString().toLowerCase().equals("delete all")) {
			isSync = false;
			ReadWriteData rw = new ReadWriteData(MainMenu.this, EntryActivity.dbName, null, 1);
			// After deleting table 2, MainMenu is started with FLAG_ACTIVITY_CLEAR_TOP, which
			// returns to the menu grid in place of the report.
			rw.deleteTable(2);
			Intent mmIntent = new Intent(MainMenu.this, MainMenu.class);
			mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mmIntent);
		} else if (item.getTitle().toString().toLowerCase().equals("logout")) {
			// Clears the password field on EntryActivity's static view, finishes this screen and
			// brings EntryActivity to the top.
			EntryActivity.edPassword.setText("");
			finish();
			Intent mmIntent = new Intent(MainMenu.this, EntryActivity.class);
			mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mmIntent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a toast; a second press runs the default back behaviour.
		if (!isLogout) {
			Utility.displayToast("Press again to Logout", this);
			isLogout = true;
		} else {
			super.onBackPressed();
		}
	}

	// Shut the application down when no server URL is set
	@Override
	protected void onResume() {
		// The check runs on every return to this screen, not only after creation.
		super.onResume();
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(MainMenu.this, 1);
		}
	}

	/**
	 * Runs one server exchange behind a modal spinner. indexType is the menu code passed to
	 * processResponse, and index picks the mode: 0 sends strReq[0] as a single request, and any
	 * other value runs a full sync. Each task has its own Sync, shared by doInBackground and
	 * onPostExecute.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {

		private final Context context;
		private ProgressDialog dialog;
		private final int indexType;
		int index;
		Sync s = new Sync(
				MainMenu.this);

		public StartSync(Context context, int indexType, int index) {
			this.context = context;
			this.indexType = indexType;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			// The spinner cannot be cancelled by the user, so it blocks the screen until
			// onPostExecute dismisses it.
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String returnVal) {
			try {
				// An error while dismissing is only printed, and the result is still handled
				// below.
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (index == 0) {
				processResponse(returnVal, indexType);
			} else {
				// After a SUCCESS upload, str_Global from this task's Sync decides the outcome. If
				// it is empty or "FAIL", data is downloaded and isSync is cleared without a
				// report. Otherwise dwcheck decides whether to download first, and the report is
				// always shown.
				if (returnVal.equals("SUCCESS")) {
					if (s.str_Global.length() != 0
							&& !s.str_Global.equals("FAIL")) {
						if (s.dwcheck(s.str_Global)) {
							s.downloadData("update");
							showSyncMsg(s.str_Global);
						} else {
							showSyncMsg(s.str_Global);
						}
					} else {
						s.downloadData("update");
						isSync = false;
					}
				} else {

					// "E700" is tested before the general "E" prefix, so it is the one E code that
					// shows no error.
					if (returnVal.trim().equals("E700")) {
						// E700 is ignored

					} else if (returnVal.startsWith("E")) {
						Utility.errMessage(MainMenu.this, returnVal);

					} else if (returnVal.startsWith("PE")) {

						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								MainMenu.this);
						alertbox.setMessage(
								"Password has expired. Please change password.")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent intSettings = new Intent(
														MainMenu.this,
														Configure.class);
												intSettings.putExtra(
														"indexType", 704);
												startActivity(intSettings);
											}
										});
						alertbox.create();
						alertbox.show();
					} else if (returnVal.startsWith("false")) {
						// Shows everything after the first "^" (the whole reply if there is none);
						// OK then closes the app through Utility.destroy_app.
						String strMsg = returnVal.substring(
								returnVal.indexOf("^") + 1, returnVal.length());

						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								MainMenu.this);
						alertbox.setMessage(strMsg).setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Utility.destroy_app(MainMenu.this, 1);
									}
								});

						alertbox.create();
						alertbox.show();
					} else if (returnVal.startsWith("fail")) {
						String strMsg1 = returnVal.substring(
								returnVal.indexOf("^") + 1, returnVal.length());

						if (strMsg1.equals("No data")) {

							AlertDialog.Builder alertbox = new AlertDialog.Builder(
									MainMenu.this);
							alertbox.setMessage("No data").setPositiveButton(
									"OK", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							alertbox.create();
							alertbox.show();
						} else {
							Utility.errMessage(MainMenu.this, strMsg1);
						}
					} else if (returnVal.equals("BU")
							|| returnVal.equals("TE")
							|| returnVal.equals("VC")
							|| returnVal.equals("RC")) {
						// no action for these codes
					} else {
						System.out.println("Here we come");
						// Any other non-SUCCESS reply is treated as a sync result and is rendered
						// from str_Global.
						showSyncMsg(s.str_Global);
					}
				}
			}

		}

		@Override
		protected String doInBackground(String... strReq) {

			// doCVRCheck(1) runs first; any answer other than "true" (case-insensitive) is
			// returned unchanged and handled by the branches in onPostExecute.
			String strCvr = s.doCVRCheck(1);
			if (strCvr.toLowerCase().equals("true")) {
				if (index == 0) {
					// The single-request mode requires strReq to hold at least one element.
					return Sync.requestHandler(strReq[0]);
				} else {
					Date d = new Date();
					// The full sync first sends a LOG record containing Utility.getDateString(), a
					// fixed literal and the device time from Date.toString().
					String str_Data = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%"
							+ "LOG^$" + Utility.getDateString() + "^" + "CLIENTAND31Aug2017" + "^" + d.toString() + "$" + "%]";
					String strResponse = Sync.requestHandler(str_Data);

					// SOG is sent only after a SUCCESS reply to LOG, and its reply and any
					// exception are ignored.
					if (strResponse.equals("SUCCESS")) {
						String str_Data2 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID
								+ "{%" + "SOG" + "%]";

						try {
							Sync.requestHandler(str_Data2);
						} catch (Exception e) {

						}
					}
					// The result of uploadOperation is returned whatever LOG answered;
					// doCVRCheck(0) then runs and its result is discarded.
					strResponse = s.uploadOperation();
					s.doCVRCheck(0);
					return strResponse;
				}

			} else {
				return strCvr;
			}

		}

	}

}
