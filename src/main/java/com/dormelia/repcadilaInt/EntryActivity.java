/*
 * Login screen that also holds the static session values other screens read, such as user, role,
 * current patch and party, and resource-driven flags. onCreate loads settings from string
 * resources and reads the "UPW" and "CVR" config rows; if either row is unusable it rebuilds the
 * tables and opens Configure, otherwise it shows the login form with the stored user name.
 * loginCheck compares the typed password with the stored one and, depending on stored flags,
 * either starts StartSync, which runs Sync.doCVRCheck in the background and acts on its result
 * code, or goes straight to checkMenu. checkMenu opens MainMenu when menu rows exist, sometimes
 * after a password-expiry alert, and otherwise starts StartSync(1) to download data first.
 */
package com.dormelia.repcadilaInt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class EntryActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate to the most recently created instance, so other code can reach it
	 * statically.
	 */
	static EntryActivity entryAct;
	ReadWriteData rw;
	Button btnLogin, btnExit;
	/**
	 * Database name passed to every ReadWriteData opened here and in DailyVisitMenu.
	 */
	static String dbName = "MPOWERDB";
	/**
	 * Overwritten from CVR column 12 only when that column is not empty.
	 */
	static int SCREEN = 0;
	/**
	 * st_str_URL stays "" until onCreate loads it from resources; onResume here and in
	 * DailyVisitMenu close the app while it is empty.
	 */
	static String st_str_URL = "", splash = "", st_str_log = "",st_str_updateURL="";
	static String st_str_UserCode = "", st_str_RoleCode = "", st_str_time = "",
			st_str_currParty = "", st_str_currPartyCode = "",
			st_str_currPartySeq = "", st_str_partyType = "";
	static String st_str_currDr="";
	static String st_str_currDrCode="";
	static String st_str_RxAuditPatchCode="", st_str_RxAuditPatch="";
	static String st_str_Search="";
	/**
	 * Compared with "Success" in loginCheck.
	 */
	String sync_res = "";
	static int int_reportCode = 0;
	static String st_str_reason = "";
	static String st_str_spcltyCode = "",st_str_HighestLevelCode="", st_str_userName="";
	static String st_str_version="";
	static String st_str_currZone="",st_str_currZoneCode="";
	static String st_str_currRegion="",st_str_currRegionCode="";
	static String st_str_currArea="",st_str_currAreaCode="";
	static String st_str_currTerr="",st_str_currTerrCode="";
	static String st_str_currTown="",st_str_currTownCode="";
	static String st_str_currPatch="",st_str_currPatchCode="";
	static String st_str_uidCode="";
	static String st_str_currServerDate;
	boolean isExit;
	int mode;
	TextView tvUName;
	String[] upwData = null, cvrData = null;
	
	static String st_str_ClientID="";
    static String str_BUCode="";
	static String str_usr_terrCode="";
	static String int_entry_no;
	static EditText edPassword;
	static boolean date_mismatch = false;
	static boolean bl_forceFullDelete = false;
	static boolean addRcpaFlag = false;
	static boolean chemistFlag = false;
	static String sales_entry = "";
	static String splashString;
	static Vector contVec = new Vector();
	static Vector rptVec = new Vector();
	static Vector vecCntrlNo;
	static Vector vecRptCode;
	static String[] mgeoData = new String[100];
	static String distCodeData = "";
    static boolean GPIFLAG = false;
    static int Nca_Remark_Limit=0;
    static boolean Doctor_unlisted_Flg=false;
    static String Add_to_Master_Flag="true";
    static String EDITEXP_FLG="false";
    /**
     * Defaults to false; checkMenu uses it to choose between the "expire today" alert and the "has
     * expired" alert.
     */
    static boolean expDate;
    
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		
		// permitAll lets this activity's main thread run operations StrictMode would otherwise
		// flag, such as the direct Sync calls made in loginCheck and onPostExecute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);			
		}

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			isExit = extra.getBoolean("isExit");
			mode = extra.getInt("mode");
		}		
		// Mode 1 with isExit closes the whole app; mode 0 calls finish(), which only marks the
		// activity to close, so the rest of setup still runs.
		if (isExit && mode==1) {
			finish();			
			Utility.destroy_app(EntryActivity.this,0);
		}
		else{	
			if(isExit && mode==0)
				finish();
	
			entryAct = this;
			
			rw = new ReadWriteData(this, dbName, null, 1);

			st_str_URL = getResources().getString(R.string.URL);
			st_str_ClientID = getResources().getString(R.string.ClientID);
			st_str_version=getResources().getString(R.string.version);
            // parseBoolean yields false for any text other than "true" in any case, while parseInt
            // throws if Nca_Remark_Limit is not a number.
            GPIFLAG=Boolean.parseBoolean(getResources().getString(R.string.GPIFLAG));
            Doctor_unlisted_Flg=Boolean.parseBoolean(getResources().getString(R.string.Doctor_unlisted_Flg));
            Nca_Remark_Limit=Integer.parseInt(getResources().getString(R.string.Nca_Remark_Limit));
            Add_to_Master_Flag=getResources().getString(R.string.Add_to_Master_Flag);
            EDITEXP_FLG=getResources().getString(R.string.EDITEXP_FLG);

			upwData = rw.getConfigData("UPW");
			cvrData = rw.getConfigData("CVR");
			
			// A one-element result from either config row is treated as unconfigured:
			// rw.deleteTable(3) and createTables run before Configure opens with indexType 701 on
			// a cleared activity stack.
			if (upwData.length == 1 || cvrData.length == 1) {
				rw.deleteTable(3);
				rw.createTables();
				
				Intent configIntent = new Intent(EntryActivity.this,Configure.class);
				configIntent.putExtra("indexType",701);
				configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(configIntent);		
				
				
			} else 
			{

				// CVR column 0 is the user name, UPW column 1 the user code and UPW column 3 the
				// role code; columns 5 and 6 of UPW are read only when the row is long enough.
				st_str_userName = cvrData[0];
				st_str_RoleCode = upwData[3];
				st_str_UserCode = upwData[1];
				if(upwData.length > 5)
				{
					str_BUCode=upwData[5];
					if(upwData.length > 6)
						str_usr_terrCode=upwData[6];
				}
				
				if (cvrData[12].length() > 0)
					SCREEN = Integer.parseInt(cvrData[12]);
				
					
					setContentView(R.layout.login);
					setTitle("Login");
					
					
							
					tvUName = (TextView) findViewById(R.id.etUserName);
					tvUName.setText(st_str_userName);

					btnLogin = (Button) findViewById(R.id.loginbtnId);
					btnLogin.setOnClickListener(this);
				
				
				

			}
		}
	}

	@Override
	public void onClick(View v) {

		// Looked up on each click and stored statically so loginCheck can read the typed password.
		edPassword = (EditText) findViewById(R.id.etPassword);

		if (v == btnLogin) {
			loginCheck();

		}
	
	}

	public void loginCheck() {
		try {

			ReadWriteData rw = new ReadWriteData(this, dbName, null, 1);
			String str_res = "";
			String[] str_sys01 = rw.getConfigData("CVR");
			// CVR column 2 holds the status and UPW column 4 the security value, and both steer
			// the branches below.
			String str_Status = str_sys01[2];

			String[] str_sys00 = rw.getConfigData("UPW");
			st_str_UserCode = str_sys00[1];
			st_str_RoleCode = str_sys00[3];
			String security_value = str_sys00[4];
			// The typed text must equal CVR column 1 exactly, case included.
			if (str_sys01[1].equals(edPassword.getText().toString())) {
				// When the security value is "1", StartSync(0) runs and str_res stays "", so
				// nothing below shows an error or calls checkMenu; StartSync's onPostExecute calls
				// checkMenu itself when the check returns "true".
				if (security_value.equals("1")) {
					new StartSync(0).execute();
				} else if (str_Status.equals("1")) {
					// With status "1", str_res becomes "Success" only if sync_res already equals
					// "Success"; with any other status, a correct password sets "Success"
					// directly.
					new StartSync(0).execute();
					if (sync_res.equals("Success"))
						str_res = "Success";
				} else
					str_res = "Success";
			} else
				str_res = "E300^Invalid pwd";

			// Error results begin with "E", such as "E300^Invalid pwd", and go to
			// Utility.errMessage.
			if (str_res.startsWith("E"))
				Utility.errMessage(this, str_res);
			else {
				// Status "13" forces a CVR check on this thread: "true" continues to checkMenu
				// when str_res is set, a "PE" reply sends the user to Configure with indexType 704
				// to change the password, and any other reply ends the process.
				if (str_Status.equals("13")) {
					String cvr = new Sync(this).doCVRCheck(0);
					if (!cvr.equals("true")) {
						if (cvr.startsWith("PE")) {

							AlertDialog.Builder alertbox = new AlertDialog.Builder(
									this);
							alertbox.setMessage("Password has expired. Please change password.")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.cancel();
													Intent intSettings = new Intent(EntryActivity.this,Configure.class);
													intSettings.putExtra("indexType",704);
													startActivity(intSettings);
												}
											});
							alertbox.create();
							alertbox.show();
						} else {
							System.exit(0);
						}
					} else if (!str_res.equals(""))
						checkMenu();
				} else if (!str_res.equals("")) {
					checkMenu();
				}
			}
		} 
		catch (Exception e1) {
			// Any exception in the login steps, such as a short config row or a missing password
			// field, shows a generic "error" message.
			Utility.errMessage(this, "error");
		}

	}

	public void checkMenu() {
		int pwdAlert = 0;
		int lapsDays = 0;
		
		Sync s = new Sync(this);
		ReadWriteData rw = new ReadWriteData(this, dbName, null, 1);
		// Top-level menu rows; at least one row means data is already present on the device.
		String[][] str_Menu = rw.getMenuData(0, 100);
		String[] str_sys01 = rw.getConfigData("CVR");
		try {
			// CVR column 14 is the expiry-alert flag and column 15 the days left; a non-numeric
			// value jumps to the catch block.
			pwdAlert = Integer.parseInt(str_sys01[14]);
			lapsDays = Integer.parseInt(str_sys01[15]);
			if (str_Menu != null && str_Menu.length >= 1) 
			{
				System.out.println(" login EntryActivity.expDate : " +expDate);
				// With the alert flag at 1: lapsDays 5 shows "Your password will expire in 5
				// day(s)" and then opens MainMenu; lapsDays 0 with expDate false shows "expire
				// today" and then opens MainMenu; expDate true opens Configure 704 instead. If
				// none of these cases applies, no screen opens.
				if (pwdAlert == 1) 
				{
					if (lapsDays != 0) 
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setCancelable(false);
					   alertbox.setMessage("Your password will expire in " + lapsDays + " day(s)").setPositiveButton("OK",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.cancel();
													Intent intMenu = new Intent(EntryActivity.this,MainMenu.class);
													intMenu.putExtra("parentIndex",0);
													intMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intMenu);
												}
											});
						alertbox.create();
						alertbox.show();
					} 
					else if (lapsDays == 0 && !expDate) 
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setCancelable(false);
						alertbox.setMessage("Your password will expire today").setPositiveButton("OK",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) 
												{
													dialog.cancel();
													Intent intMenu = new Intent(EntryActivity.this,MainMenu.class);
													intMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intMenu.putExtra("parentIndex",0);
													startActivity(intMenu);
												}
											});
						alertbox.create();
						alertbox.show();
					}
					
					else if (expDate) 
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setCancelable(false);
						alertbox.setMessage("Password has expired. Please change password.")
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														dialog.cancel();
														Intent intSettings = new Intent(EntryActivity.this,Configure.class);
														intSettings.putExtra("indexType",704);
														startActivity(intSettings);
													}
												});
						alertbox.create();
						alertbox.show();
					}
				} 
				else 
				{
					Intent intMenu = new Intent(EntryActivity.this,MainMenu.class);
					intMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intMenu.putExtra("parentIndex", 0);
					startActivity(intMenu);
				}
			} 
			else 
			{
				 	// No menu rows yet, so StartSync(1) checks with the server and downloads data
				 	// before opening MainMenu.
				 	new StartSync(1).execute();
			}
		} catch (Exception e1) {
			System.out.println("Error in Loginform checkMenu()");
			// On failure the CVR check runs again: "true" retries checkMenu, "PE" asks for a
			// password change, and anything else ends the process.
			String cvr = s.doCVRCheck(0);
			if (cvr.equals("true"))
				checkMenu();
			else {
				if (cvr.startsWith("PE")) {
					Utility.split(cvr, "^");

					AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setCancelable(false);
					alertbox.setMessage("Password has expired. Please change password.")
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.cancel();
													Intent intSettings = new Intent(EntryActivity.this,Configure.class);
													intSettings.putExtra("indexType",704);
													startActivity(intSettings);
												}
											});
					alertbox.create();
					alertbox.show();
				} else {			
					System.exit(0);
										
				}
			}
		}
		
	}

	/**
	 * Runs the CVR check off the main thread behind a non-cancelable spinner. Index 0 is used
	 * after login and leads to checkMenu on success; index 1 is used when no menu exists and leads
	 * to a data download followed by MainMenu.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
		int index;
				
		StartSync(int index) {
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EntryActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... strReq) {
			String strCvr = new Sync(EntryActivity.this).doCVRCheck(0);
			String strResponse = strCvr;
			return strResponse;
		}

		@Override
		protected void onPostExecute(String returnVal) {

			Sync s = new Sync(EntryActivity.this);
			// Dismissing is wrapped so an exception there is only printed and the response is
			// still handled.
			try {
				dialog.dismiss();
				dialog = null;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The reply is matched in this order: "true", then prefixes "E", "fail", "false" and
			// "PE", then exact "BU", "TE", "VC" or "RC"; a reply matching none of these does
			// nothing.
			if (returnVal.equals("true")) {
				if (index == 1) {
					s.downloadData("login");
					// The menu is read again after downloading; if it is still empty, the user is
					// told to contact the administrator instead of reaching MainMenu.
					String[][] str_Menu = rw.getMenuData(0, 100);
					if (str_Menu != null && str_Menu.length >= 1) {
						Intent loginIntent = new Intent(EntryActivity.this,MainMenu.class);
						loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						loginIntent.putExtra("parentIndex", 0);
						startActivity(loginIntent);
					} else {
						Utility.showTempAlert(EntryActivity.this,"Cannot Configure!\nPlease contact your administrator");
					}
				} else {
					checkMenu();
				}
			} else if (returnVal.startsWith("E"))
				Utility.errMessage(EntryActivity.this, returnVal);
			else if (returnVal.startsWith("fail")) {
				// Takes the text after the first "^", so "fail^No records" yields "No records";
				// with no "^", indexOf returns -1 and the whole reply is kept.
				String strMsg1 = returnVal.substring(returnVal.indexOf("^") + 1,returnVal.length());
				if (strMsg1.equals("No records")) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							EntryActivity.this);
					alertbox.setCancelable(false);
					alertbox.setMessage("No records").setPositiveButton("OK",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.cancel();
										}
									});
					alertbox.create();
					alertbox.show();
				} else
					Utility.errMessage(EntryActivity.this, strMsg1);
			} else if (returnVal.startsWith("false")) {
				// A "false" reply must contain "^" so that strMsg[1] exists; its message is shown,
				// and OK closes the app.
				String[] strMsg = Utility.split(returnVal, "^");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(EntryActivity.this);
				alertbox.setCancelable(false);
				alertbox.setMessage(strMsg[1])
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.cancel();
												Utility.destroy_app(EntryActivity.this,1);

											}
										});
				alertbox.create();
				alertbox.show();
			}

			else if (returnVal.startsWith("PE")) 
			{
				
				// A "PE^message" reply shows the message, and OK opens Configure with indexType
				// 704 on a cleared stack.
				String[] strPass = Utility.split(returnVal, "^");

				AlertDialog.Builder bulider = new AlertDialog.Builder(EntryActivity.this);
				bulider.setCancelable(false);
				bulider.setMessage(strPass[1]).setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,int which) 
											{
												
												dialog.cancel();
												Intent intConfCpw = new Intent(EntryActivity.this,Configure.class);
												intConfCpw.putExtra("indexType",704);
												intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intConfCpw);
	
												
											}
										});
				bulider.create();
				bulider.show();
			} 
			
			else if (returnVal.equals("BU")) {
				Utility.showTempAlert(EntryActivity.this,"BU Changed...update..??");

			} else if (returnVal.equals("TE")) {
				Utility.showTempAlert(EntryActivity.this,"TE Changed...update..??");

			}
			else if (returnVal.equals("VC") || returnVal.equals("RC")) {
				// For "VC" or "RC", pending data is uploaded and the CVR check repeated; a
				// download runs only when the upload returns "SUCCESS", str_Global is non-empty
				// and not "FAIL", and dwcheck accepts it.
				String flag = s.uploadOperation();
				s.doCVRCheck(0);
				if (flag.equals("SUCCESS")) {
					if (s.str_Global.length() != 0
							&& !s.str_Global.equals("FAIL"))
						if (s.dwcheck(s.str_Global))
							s.downloadData("false");

				} else {
					// Failure codes starting with "E" are shown, except "E700", which is passed
					// over silently.
					if (!flag.trim().equals("E700")) {
						if (flag.startsWith("E"))
							Utility.errMessage(EntryActivity.this, flag);
					}
				}
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Same guard as in DailyVisitMenu: an empty URL means the resource setup in onCreate has
		// not run in this process, so the app is closed.
		if (st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", EntryActivity.this);
			Utility.destroy_app(EntryActivity.this, 1);
		}
	}
}
