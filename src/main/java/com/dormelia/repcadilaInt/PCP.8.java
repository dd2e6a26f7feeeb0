package com.dormelia.repcadilaInt;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import java.util.Date;
import java.util.Vector;

public class PCP extends Activity implements View.OnClickListener,View.OnTouchListener{
	String[] str_specialityCode = null; 
	String[] str_QualificationCode = null;
	String[] str_ClassCode = null;		 
	String[] str_speciality = null; 
	String[] str_Qual = null;
	String[] str_Class = null;
	static String str_Global="";
	Vector cgVec = null;

	//Load from local DB for DR related choice lists
	private boolean loadDrChoice(){
		boolean bRet=true;
		cgVec= new Vector();
		String SpeList[][]=Utility.getList("DSP", 0, 0, 0, 1, this);
		String QuaList[][]=Utility.getList("DQL", 0, 0, 0, 1, this);
		String[][] Class = Utility.getList("DDC",0,0, 0, 1, this);
		// All three lists must have at least one row; otherwise nothing is added to cgVec and the
		// arrays keep their earlier values.
		if(SpeList!=null && Class!=null && QuaList!=null && SpeList.length>=1 && Class.length>=1 && QuaList.length>=1 ){
			int ListSize = SpeList.length;				
			str_specialityCode = new String[ListSize];
			str_speciality = new String[ListSize];
			for(int i=0;i<ListSize;i++){
				// Column 0 holds the code and column 1 the label, so each code array lines up by
				// index with its label array.
				str_specialityCode[i] = SpeList[i][0];
				str_speciality[i] = SpeList[i][1];
			}
			ListSize = QuaList.length;				
			str_QualificationCode = new String[ListSize];
			str_Qual = new String[ListSize];
			for(int i=0;i<ListSize;i++){
				str_QualificationCode[i] = QuaList[i][0];
				str_Qual[i] = QuaList[i][1];
			}
	    ListSize = Class.length;				
			str_ClassCode = new String[ListSize];
			str_Class = new String[ListSize];
			
			for(int i=0;i<ListSize;i++){
				str_ClassCode[i] = Class[i][0];
				str_Class[i] = Class[i][1];
			}
			
			// Readers of cgVec depend on this order: speciality, qualification, class.
			cgVec.addElement(str_speciality);
			cgVec.addElement(str_Qual);
			cgVec.addElement(str_Class);
		}else{
			bRet=false;
		}

		return bRet;
	}

	//Load from local DB for Chemist related choice lists
  private boolean loadChChoice(){
	boolean bRet=true;
	// cgVec here holds only the class labels, and str_ClassCode is overwritten with chemist
	// classes.
	cgVec= new Vector();
	
	String[][] Ch_Class = Utility.getList("DCC",0,0, 0, 1, this);
	if(Ch_Class!=null && Ch_Class.length>=1){
		int ListSize = Ch_Class.length;				
		str_ClassCode = new String[ListSize];
		str_Class = new String[ListSize];
		for(int i=0;i<ListSize;i++){
			str_ClassCode[i] = Ch_Class[i][0];
			str_Class[i] = Ch_Class[i][1];
		}
		
		cgVec.addElement(str_Class);
	}else{
		bRet=false;
	}

	return bRet;
}



	@Override
	protected void onResume() {
		// An empty URL means the session was cleared, so this screen exits as well.
		super.onResume();
		//If app destroyed elsewhere, exit this too
		if(EntryActivity.st_str_URL.equals("")){
			Utility.displayToast("Exiting application...", PCP.this);
			Utility.destroy_app(PCP.this,1);
		}
	}
		
  //Handles all the list processing and interaction with the server
	private class StartSync extends AsyncTask<String, Integer, String> {

		Sync s = new Sync(PCP.this);
		private ProgressDialog dialog;
		private final Context context;
		private final int indexType;
		int index;

		public StartSync(Context context, int indexType, int ind) {

			this.context = context;

			this.indexType = indexType;
			this.index = ind;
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
		protected void onPostExecute(String returnVal) {
			// A failure while dismissing is only printed, so the response is still handled.
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Index 0 passes the raw server reply to processResponse, and any other index takes
			// the sync path below.
			if (index == 0){
					processResponse(returnVal, indexType);
			}else{
				String notifMsg="";

					// Any result other than SUCCESS clears MainMenu.isSync, including the codes
					// that show nothing.
					if(!returnVal.equals("SUCCESS")){
						MainMenu.isSync=false;
					}

					// The E700 test must stay ahead of the startsWith("E") test, or E700 would
					// reach errMessage; only that test trims the value.
					if (returnVal.equals("SUCCESS")) {

						if (s.str_Global.length() != 0 && !s.str_Global.equals("FAIL")) {
							if (s.dwcheck(s.str_Global)) {
								s.downloadData("false");
								showSyncMsg(s.str_Global);
							} else {
								showSyncMsg(s.str_Global);
							}

						} else {
							s.downloadData("false");
						}

					}  else if(returnVal.trim().equals("E700")){
						//Nothing is shown for this code

					}else if (returnVal.startsWith("E")) {
						Utility.errMessage(PCP.this, returnVal);

					} else if (returnVal.startsWith("PE")) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(PCP.this);
						alertbox.setMessage("Password has expired. Please change password.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intSettings = new Intent(PCP.this, Configure.class);
								intSettings.putExtra("indexType", 704);
								startActivity(intSettings);
							}
						});
						alertbox.create();
						alertbox.show();

					} else if (returnVal.startsWith("false")) {
						// Text after the first "^" is shown; with no "^", indexOf gives -1 and the
						// whole string is used.
						notifMsg = returnVal.substring(returnVal.indexOf("^")+1, returnVal.length());

						AlertDialog.Builder alertbox = new AlertDialog.Builder(PCP.this);
						alertbox.setMessage(notifMsg)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								//Destroy all the resources and exit
								Utility.destroy_app(PCP.this,1);
							}
						});
						alertbox.create();
						alertbox.show();

					} else if (returnVal.startsWith("fail")) {
						// For "fail^No data" the message is "No data", which gets a plain dialog
						// that does not exit the app.
						notifMsg = returnVal.substring(returnVal.indexOf("^")+1, returnVal.length());
						if(notifMsg.equals("No data")){
							AlertDialog.Builder alertbox = new AlertDialog.Builder(PCP.this);
							alertbox.setMessage("No data")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							alertbox.create();
							alertbox.show();
						}else{
							Utility.errMessage(PCP.this, notifMsg);
						}
					} else if ( returnVal.equals("BU") || returnVal.equals("TE") || returnVal.equals("VC") || returnVal.equals("RC")){
						//Nothing is shown for these codes
					} else {//All other errors
						showSyncMsg(s.str_Global);
					}
				}// if (index == 0)	
		}

		@Override
		protected String doInBackground(String... strReq) {
			String strResponse = "";
			//CVR Check
			String strCvr = s.doCVRCheck(1);
			// When the CVR check is not "true" in any case, its own result becomes the response
			// and goes through the same handling in onPostExecute.
			if (strCvr.toLowerCase().equals("true")) {
				if (index == 0) {
					strResponse = Sync.requestHandler(strReq[0]);
				}else{
					//Start log
					Date d = new Date();
					String str_Data = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID
							+ "{%LOG^$"
							+Utility.getDateString()+"^"
							+"RBXYANDROID"+"^"
							+ d.toString() + "$" + "%]";
					// The stop-log request is sent only when the start-log request returns
					// SUCCESS, and a failure there is ignored so the upload still runs.
					if(Sync.requestHandler(str_Data).equals("SUCCESS")){
						//Stop logging at server
						String str_Data1 = "[" + EntryActivity.st_str_UserCode + "^"
								+ EntryActivity.st_str_ClientID
								+ "{%SOG%]";
						try{Sync.requestHandler(str_Data1);}catch(Exception ex){}	
					}
					// The second CVR check runs after the upload, and its result is discarded.
					strResponse = s.uploadOperation();
					//CVR Check
					s.doCVRCheck(0);
				}
			} else {
				strResponse = strCvr;
			}
			return strResponse;
		}
	}

}
