/*
 * Drives either a first-time account configuration (indexType 701) or a password change (any other
 * indexType) from one screen. A button click runs validateData, which checks the input locally and
 * then starts ProcessUPW. Its background step sends a UPW or UCP request through Sync, and its
 * post-execute step hands the reply string to processResponse. processResponse branches on that
 * reply, saves account rows through saveConfiguration and ReadWriteData, and sends a COMMIT
 * request; for a new configuration it calls sendData to download data once the user dismisses a
 * dialog. indexType is read once in onCreate and selects the layout, the checks, the request and
 * the stored rows, so every later step depends on it.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Configure extends Activity implements View.OnClickListener {
	Button BtnConf;
	Button BtnExt;
	/**
	 * strPassword is written by ProcessUPW's background step in 701 mode and read later on the
	 * main thread by saveConfiguration and the COMMIT request; the other three hold the
	 * change-password inputs captured by validateData.
	 */
	String strPassword, newPassword, oldPassword, confPassword;
	/**
	 * 701 selects the configuration form; a missing extra leaves this at 0, which falls through to
	 * the change-password form.
	 */
	int indexType;
	EditText tvUname, tvUpwd, oldPwd, newPwd, confPwd;
	static Configure config;
	TextView username;
	/**
	 * These are filled from the caret-separated fields of a configuration reply in
	 * processResponse, then stored by saveConfiguration and in the UPW row.
	 */
	String strUReq = "", str_usrCode = "", str_clientIDstatus = "",
			str_userstatus = "", str_Security = "", str_RoleCode = "",
			str_instanceID = "", str_IssueNo = "", str_UnLstdCntrlNo = "",
			security_level = "";
	String str_usrName = "";
	String str_BUCode = "";
	String str_usr_terrCode = "";
	/**
	 * Set true only on the 701 path; saveConfiguration inserts a new CVR row when true and
	 * otherwise rewrites the existing one.
	 */
	boolean bln_firstTime;
	private String str_pwd = "";

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first, as the default for threads without their own handler, so an uncaught
		// failure later in onCreate or elsewhere reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// permitAll lifts StrictMode's thread checks, so the database and Sync calls that
			// processResponse and sendData make on the main thread are not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		config = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			indexType = extras.getInt("indexType");

		if (indexType == 701) {
			setContentView(R.layout.configure);
			setTitle("Config Form");
			tvUpwd = (EditText) findViewById(R.id.cfgEditPwd);
			tvUname = (EditText) findViewById(R.id.cfgEditUserName);
			bln_firstTime = true;
			BtnConf = (Button) findViewById(R.id.cfgConfigureBtn);
			BtnConf.setEnabled(true);
			BtnConf.setOnClickListener(this);
		} else {
			setContentView(R.layout.settings);
			setTitle("Change Password");
            Utility.setticker(EntryActivity.st_str_userName, this);
			username = (TextView) findViewById(R.id.usrname);
			oldPwd = (EditText) findViewById(R.id.oldPwdValue);
			newPwd = (EditText) findViewById(R.id.newPwdValue);
			confPwd = (EditText) findViewById(R.id.confPwdValue);
			BtnConf = (Button) findViewById(R.id.settingsSaveBtn12);
			BtnConf.setEnabled(true);
			username.setText(EntryActivity.st_str_userName);
			BtnConf.setOnClickListener(this);
		}

		config = this;
	}

	@Override
	public void onClick(View v) {
		// Only the configure/save button reacts; any other view passed here is ignored.
		if (v == BtnConf) {
			validateData();
		}
	}

	/**
	 * Runs only local checks and, if all of them pass, starts ProcessUPW; the outcome arrives
	 * later in processResponse. The checks run in a fixed order, and the first one that fails
	 * shows its alert and stops.
	 */
	public void validateData() {
		if (indexType == 701) {
			String userName = tvUname.getText().toString();
			String passWord = tvUpwd.getText().toString();
			if (!userName.equals("") && !passWord.equals("")) {
				// Space not allowed
				if (!(Utility.isInitSpace(userName))
						&& !(Utility.isInitSpace(passWord))) {
					if (!(Utility.isSpecial(userName))
							&& !(Utility.isSpecial(passWord))) {
						// Disabled before the task starts so a second tap cannot send a second
						// request; processResponse turns it back on for most failure replies.
						BtnConf.setEnabled(false);

						new ProcessUPW(Configure.this).execute("");

					} else {
						Utility.showTempAlert(this, "Special char not allowed");
					}
				} else {
					Utility.showTempAlert(this, "Space not allowed");
				}
			} else
				Utility.showTempAlert(this, "Enter mandatory field");
		} else {

			oldPassword = oldPwd.getText().toString();
			newPassword = newPwd.getText().toString();
			confPassword = confPwd.getText().toString();
			if (!oldPassword.equals("") && !newPassword.equals("")
					&& !confPassword.equals("")) {
				// Each of the three fields needs at least 4 characters: "abc" (length 3) is
				// rejected and all three fields are cleared.
				if (oldPassword.length() >= 4 && newPassword.length() >= 4
						&& confPassword.length() >= 4) {
					// Space not allowed
					if (Utility.isInitSpace(oldPassword)
							|| Utility.isInitSpace(newPassword)
							|| Utility.isInitSpace(confPassword)) {
						Utility.showTempAlert(this, "Space not allowed");
						oldPwd.setText("");
						newPwd.setText("");
						confPwd.setText("");
						return;
					}

					// Space not allowed
					if (Utility.isMidSpace(oldPassword)
							|| Utility.isMidSpace(newPassword)
							|| Utility.isMidSpace(confPassword)) {
						Utility.showTempAlert(this, "Space not allowed");
						oldPwd.setText("");
						newPwd.setText("");
						confPwd.setText("");
						return;
					}
					if ((Utility.isSpecial(oldPassword))
							|| (Utility.isSpecial(newPassword))
							|| (Utility.isSpecial(confPassword))) {
						Utility.showTempAlert(this, "Special char not allowed");
						oldPwd.setText("");
						newPwd.setText("");
						confPwd.setText("");
					} else if (oldPassword.equals(newPassword)) {
						Utility.showTempAlert(this,
								"New/Old password should be different!");
						oldPwd.setText("");
						newPwd.setText("");
						confPwd.setText("");
					} else if (!newPassword.equals(confPassword)) {
						Utility.showTempAlert(this,
								"New/Confirm password must be same!");
						oldPwd.setText("");
						newPwd.setText("");
						confPwd.setText("");
					} else {

						new ProcessUPW(Configure.this).execute("");

					}
				} else {
					Utility.showTempAlert(this,
							"Password must be minimum of 4 character");
					oldPwd.setText("");
					newPwd.setText("");
					confPwd.setText("");
				}
			} else
				Utility.showTempAlert(this, "Enter mandatory field");
		}
	}

	/**
	 * Dispatches on the exact reply text, so branch order matters: the exact "fail" is tested
	 * before the startsWith("fail") case, and "Error" and "E700" are tested before the general
	 * startsWith("E") case, so each gets its own handling instead of errMessage. Any reply that
	 * matches none of the fixed cases is parsed as configuration data in the last branch.
	 */
	public void processResponse(String str_res) {
		System.out.println("In process response");
		if (str_res.toLowerCase().trim().equals("fail")) {
			Utility.showTempAlert(this, "Invalid old password");
			BtnConf.setEnabled(true);
		}else if(str_res.trim().equals("invalid new password")){
			Utility.showTempAlert(this,"Please enter some other new password");
			BtnConf.setEnabled(true);
		} else if (str_res.startsWith("fail")) {
			// Takes the text after the first caret: "fail^No records" gives "No records". With no
			// caret, indexOf returns -1 and the whole reply is kept.
			String strMsg1 = str_res.substring(str_res.indexOf("^") + 1,
					str_res.length());
			if (strMsg1.equals("No records")) {
				/********** Create Builder Show Message Eroor ******/
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No records").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else
				Utility.errMessage(this, strMsg1);
		} else if (str_res.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No data");
			BtnConf.setEnabled(true);
		} else if (str_res.trim().equals("Invalid UserCode/Password")) {
			Utility.showTempAlert(this, "Invalid usercode/password");
			BtnConf.setEnabled(true);
		} else if (((str_res.equals("0")) || (str_res.trim().toLowerCase()
				.equals("success")))) {
			// A reply of "0" or "success" means the password change was accepted: the local rows
			// are updated first, and the change is then committed to the server.
			saveConfiguration();
			ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName,
					null, 1);
			// The UPW row holds client ID, user code, instance ID and role code in that order, as
			// stored by the 701 path, and CVR index 1 holds the password. The commit therefore has
			// the same shape as the one built for a new configuration:
			// [user^client{%COMMIT^instance^password^role%].
			String[] sys00 = rw.getConfigData("UPW");
			String[] sys01=rw.getConfigData("CVR");
			String commit = "["+sys00[1]+"^"+sys00[0]+"{%COMMIT^" + sys00[2] + "^" + sys01[1] +"^"+ sys00[3]+"%]";
			Sync sync = new Sync(this);
			String response = sync.requestHandler(commit);
			// Only a "0" reply counts as committed; any other reply deletes table 3 and re-enables
			// the button so the user can retry.
			if(response.trim().equals("0")){
				/********** Create Builder Show Message Eroor ******/
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Password changed").setPositiveButton("Ok", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
	                    Intent loginIntent = new Intent(Configure.this,
	    						EntryActivity.class);
	    				// If EntryActivity is already in the task, CLEAR_TOP finishes every
	    				// activity above it, including this one.
	    				loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(loginIntent);
	                    
					}
				});
				alertbox.create();				
				// Rewrites the CVR row before the dialog is shown, passing the stored values back
				// with the last three arguments set to 0, "0" and "999".
				Utility.updsys01(sys01, sys01[0], sys01[1], sys01[2], sys01[3],
						sys01[5], sys01[6], sys01[7], sys01[8],	sys01[9], sys01[10], 
						sys01[11], sys01[12], sys01[13], 0, "0", "999", Configure.this);
				alertbox.show();
			}else{
				rw.deleteTable(3);
				Utility.showTempAlert(this, "Failed to configure.Please try again");
	            BtnConf.setEnabled(true);
			}
			
		} else if ((str_res.equals("1")) || (str_res.trim().equals("Error"))) {
			Utility.showTempAlert(this, "Unable to change password.");
			BtnConf.setEnabled(true);
		} else if (str_res.trim().equals("E700")) {
			BtnConf.setEnabled(true);
		}else if(str_res.startsWith("E")) {
			Utility.errMessage(this, str_res);
			BtnConf.setEnabled(true);
		}	
		else if (str_res.startsWith("false")) {
			System.out.println("In false1111");
			// A "false^message" reply shows the text after the caret; OK then closes this screen.
			final String[] strMsg = Utility.split(str_res, "^");
			/********** Create Builder Show Message Eroor ******/
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Configure.this.finish();
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (str_res.startsWith("-9")) {
			Utility.showTempAlert(this, "Invalid version,Perform Sync...");
			BtnConf.setEnabled(true);
		} else {
			// A configuration reply holds fields joined by '^', then '!' and the control-number
			// part. At least nine fields are needed, and more than nine means BU and territory
			// codes follow at indexes 9 and 10. For example, "0^0^name^U7^5^a@2^R1^3^4!..." gives
			// client status 0, user status 0, instance 5 and security "a@2".
			String[] str_Format_Control = Utility.split(str_res, "!");
			String[] str_Format = Utility.split(str_Format_Control[0], "^");
			str_clientIDstatus = str_Format[0];
			str_userstatus = str_Format[1];
			str_usrName = str_Format[2];
			str_usrCode = str_Format[3];
			str_instanceID = str_Format[4];
			str_Security = str_Format[5];
			str_RoleCode = str_Format[6];
			str_IssueNo = str_Format[7];
			str_UnLstdCntrlNo = str_Format[8];
			if (str_Format.length > 9) {
				str_BUCode = str_Format[9];
				str_usr_terrCode = str_Format[10];
			}
			// Status checks run in order: client ID first, then user status codes 1, 2 and -9; the
			// instance ID is examined only when all of them pass.
			if (str_clientIDstatus.trim().equals("1")) {
				Utility.showTempAlert(this, "Invalid Client ID!!");
				BtnConf.setEnabled(true);
			} else if (str_userstatus.trim().equals("1")) {
				Utility.showTempAlert(this, "Invalid usercode/password");
				BtnConf.setEnabled(true);
			} else if (str_userstatus.trim().equals("2")) {
				Utility.showTempAlert(this, "Invalid status.Plz contact administrator");
				BtnConf.setEnabled(true);
			} else if (str_userstatus.trim().equals("-9")) {
				Utility.showTempAlert(this, "Invalid Version");
				BtnConf.setEnabled(true);
			} else {				
				// An instance ID of -1 stops here, and nothing is stored.
				if (str_instanceID.trim().equals("-1")) {
					Utility.showTempAlert(this, "User already configured");
					BtnConf.setEnabled(true);
				} else {
					try {
						// The control-number part after '!' must be saved before anything else; a
						// false result or an exception stops the configuration.
						if(!(Utility.updateControlNo(this, str_Format_Control[1], "", true)))
						{
							Utility.showTempAlert(this, "Error in updating control no");
							BtnConf.setEnabled(true);
							return;
						}
					}catch (Exception e) {
						Utility.showTempAlert(this, "Error in updating control no");
						BtnConf.setEnabled(true);
						return;
					}  
					
					saveConfiguration();
					// Configure...
					String commit = "[" + str_usrCode + "^"
							+ EntryActivity.st_str_ClientID + "{%COMMIT^"
							+ str_instanceID + "^" + strPassword + "^"
							+ str_RoleCode + "%]";
					// security_level becomes the second '@'-separated part, so "a@2" gives "2".
					String[] sec = Utility.split(str_Security, "@");
					System.out.println("str_Security : "+str_Security);
					System.out.println("security_level : "+security_level);
					security_level = sec[1];
					try {
						ReadWriteData rw = new ReadWriteData(Configure.this,
								EntryActivity.dbName, null, 1);

						// This is the UPW row layout that the change-password commit later reads
						// back by index: client ID, user code, instance ID, role code, security
						// level, BU code, territory code.
						String[] Data = new String[7];
						Data[0] = EntryActivity.st_str_ClientID;
						Data[1] = str_usrCode;
						Data[2] = str_instanceID;
						Data[3] = str_RoleCode;
						Data[4] = security_level;
						Data[5] = str_BUCode;
						Data[6] = str_usr_terrCode;
						String resp = Utility.makeResponse(Data);
						String strRet = rw.insertConfigData("UPW", resp);
						// Only a successful insert continues. The dialog is shown and the COMMIT
						// request is sent at once, while the data download through sendData(true)
						// waits until the dialog is dismissed.
						if (strRet.equals("success")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Configure.this);
							builder.setMessage(
									"It will take 30-45 mins to configure")
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
							alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

								public void onDismiss(DialogInterface dialog) {
									rw.getConfigData("UPW");
									sendData(true);
								}
							});
							Sync.requestHandler(commit);
						}
					} catch (Exception e) {

					}

				}
			}
		}
	}


	/**
	 * Stores the account row. On the 701 path it builds a 14-slot row from the parsed reply and
	 * inserts it; on the change-password path it reads the stored CVR row and writes it back with
	 * the new password at index 1. Any exception is reported as "Memory full".
	 */
	private void saveConfiguration() {
		String str_newPwd = "";
		String[] Data = new String[14];
		try {
			ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
					1);

			if (indexType == 701) {
				// The UCP request in ProcessUPW reads this shared user code.
				EntryActivity.st_str_UserCode = str_usrCode;
				Data[0] = str_usrName; // usr_name
				Data[1] = strPassword; // pw
				Data[2] = str_userstatus; // usr_status
				Data[3] = str_IssueNo; // issue no
				Data[4] = str_UnLstdCntrlNo;
				Data[5] = "";
				Data[6] = "";
				Data[7] = "";
				Data[8] = "";
				Data[9] = "";
				Data[10] = "";
				Data[11] = "";
				Data[12] = "";
				Data[13] = "";
			} else
				str_newPwd = newPwd.getText().toString();

			if (bln_firstTime) {
				String resp = Utility.makeResponse(Data);
				rw.insertConfigData("CVR", resp);
			} else {
				String[] sys01 = rw.getConfigData("CVR");
				Utility.updsys01(sys01, sys01[0], str_newPwd, sys01[2],
						sys01[3], sys01[5], sys01[6], sys01[7], sys01[8],
						sys01[9], sys01[10], sys01[11], sys01[12], sys01[13],
						0, sys01[14], sys01[15], Configure.this);
			}
		} catch (Exception e) {
			Utility.showTempAlert(this, "Memory full");
		}
		
	}

	// To download master data
	public void sendData(boolean blFirstTime) {
		// With blFirstTime it asks Sync for a CVR check and acts on the answer; without it the
		// check is skipped and the download starts straight away. Answers that match none of the
		// cases below are ignored.
		Sync sync = new Sync(this);
		String cvr = "";
		if (blFirstTime)
			cvr = sync.doCVRCheck(0);
		else
			cvr = "true";
		if (cvr.equals("true"))
			sync.downloadData("true");
		else if (cvr.trim().equals("Not Found"))
			Utility.showTempAlert(this, "No records");
		else if (cvr.startsWith("E"))
			Utility.errMessage(this, cvr);
		else if (cvr.startsWith("fail")) {
			final String strMsg1 = cvr.substring(cvr.indexOf("^") + 1,
					cvr.length());
			if (strMsg1.equals("No data")) {
				/********** Create Builder Show Message Eroor ******/
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else
				Utility.errMessage(this, strMsg1);
		} else if (cvr.startsWith("PE")) {
			// A "PE^message" answer shows the message; OK reopens this activity with indexType
			// 704, which is not 701, so it opens in change-password mode.
			String[] strPass = Utility.split(cvr, "^");
			/********** Create Builder Show Message Eroor ******/
            	   AlertDialog.Builder bulider = new AlertDialog.Builder(this);
           	   bulider.setMessage(strPass[1])
           	          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
           	              public void onClick(DialogInterface dialog, int which) {
                 dialog.cancel();
                  Intent intConfCpw=new Intent(Configure.this,Configure.class);
                  intConfCpw.putExtra("indexType", 704);
                  intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(intConfCpw);
           	            }
           	         });
           	       bulider.create();
           	       bulider.show();
		} else if (cvr.startsWith("false")) {
			// A "false^message" answer shows the message; OK shuts the app down through
			// destroy_app.
			final String[] strMsg = Utility.split(cvr, "^");
			/********** Create Builder Show Message Eroor ******/
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Utility.destroy_app(Configure.this, 1);
						}
					});
			alertbox.create();
			alertbox.show();
			
		}else if(cvr.equals(""))
			Utility.showTempAlert(this, "No records");
		else if (cvr.equals("BU") || cvr.equals("TE"))
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");

		else if (cvr.equals("RC"))
			Utility.showTempAlert(this, "Role Changed:Plz contact Adminstrator");

	}

	protected void onResume() {
		super.onResume();
		// Checked on every resume: with no server URL set, the screen shows a toast and shuts the
		// app down.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this, 1);
		}
	}
	
	
	
	/**
	 * Runs the configuration or password request off the main thread behind a spinner, then passes
	 * the reply to processResponse.
	 */
	private class ProcessUPW extends AsyncTask<String, Integer, String> {

		private ProgressDialog dialog;
		private final Context context;

		public ProcessUPW(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(this.context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (indexType == 701)
				dialog.setMessage("Please wait while configuring...");
			else
				dialog.setMessage("Changing password...");

			// The dialog is not cancelable, so the user cannot leave it while the request runs; it
			// is dismissed in onPostExecute.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String returnVal) {
			System.out.println("retValue in Post----" + returnVal);	
			
			// processResponse runs before the spinner is dismissed, so the spinner stays up during
			// that method's own server and database calls.
			processResponse(returnVal);
			try {
				dialog.dismiss();
				dialog = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			Sync sync = new Sync(Configure.this);
			String strResponse;
			if (indexType == 701) {
				// Reads the form fields again and stores the password in strPassword, which
				// saveConfiguration and the commit use later. The request has the shape
				// [user^client{%UPW^password^version%].
				EditText userName = (EditText) findViewById(R.id.cfgEditUserName);
				String strUserName = userName.getText().toString();

				EditText password = (EditText) findViewById(R.id.cfgEditPwd);
				strPassword = password.getText().toString();

				strResponse = Sync.requestHandler("["
						+ strUserName
						+ "^"
						+ EntryActivity.st_str_ClientID+ "{%UPW^"
								+ strPassword + "^"
								+ EntryActivity.st_str_version+"%]");

			} else {
				// A password change first runs a CVR check. Only a "true" or "PE" answer lets the
				// UCP request go out; otherwise the check result itself is returned and handled by
				// processResponse.
				String cvr = sync.doCVRCheck(1);
				if (cvr.trim().equals("true") || cvr.startsWith("PE"))
					strResponse = Sync.requestHandler("["
							+ EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%UCP^"
							+ oldPassword + "^" + newPassword + "%]");
				else
					strResponse = cvr;

			}

			System.out.println("retValue in Background----" + strResponse);

			return strResponse;

		}

	}

	
}
