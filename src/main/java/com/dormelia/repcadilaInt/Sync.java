/*
 * Exchanges caret-delimited request strings with a server over HTTP POST and applies the replies
 * to the local database. doCVRCheck sends a version check and stores the returned status in the
 * CVR config row. DownloadData, an AsyncTask, fetches each item of the stored download list,
 * inserts it and acknowledges it. uploadOperation gathers pending transactions, stored UMD rows,
 * party changes and closed issues, posts them, and judges the combined reply with dwcheck.
 * Instance fields such as str_downloadList, str_dateMisMatch, str_response and blSync carry state
 * between these steps, and EntryActivity's static fields supply user code, client id and URL.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Sync {
	/**
	 * Filled by makeRequest and read by saveUMDData. It stays null until makeRequest has run.
	 */
	StringBuffer	  str_req;
	/**
	 * str_downloadList is set by doCVRCheck (flag 0 only) and by doInBackground from CVR config
	 * column 8. str_dateMisMatch becomes "0" when the device date differs from the server date and
	 * "1" when they match.
	 */
	String strReq = "",str_requestString = "",controlNumber,
			str_downloadList="" ,str_dateMisMatch="";
	Context context;
	String str_response;
	/**
	 * Holds one reply per stored UMD row, in row order. The slot is null for rows that had nothing
	 * to send.
	 */
	String[] trancationMSDresponse,
	str_downloadData = null;
	/**
	 * Static, so it is shared by every Sync. uploadOperation empties it when it contains "S".
	 */
	static Vector syncStatusVec = new Vector();
	static String result="";
	
	/**
	 * After construction bln_response is only ever set to "false", so once any item fails, the
	 * download result stays "false" for this instance.
	 */
	String str_Global="FAIL",bln_response="true", str_Str = "success",strResp = "";
	/**
	 * int_download counts stored and acknowledged items. percentage is int_download*100/total with
	 * integer division, so 2 of 3 gives 66.
	 */
	int int_download=0, percentage =0;
	/**
	 * Set by dwcheck. While it is true, the completion handlers leave MainMenu.isSync as it is.
	 */
	boolean blSync = false;
	Handler handler;
	
	/**
	 * The context is used to open the database, build dialogs and start activities, so
	 * dialog-showing paths need an Activity context.
	 */
	Sync(Context context)
	{
		this.context= context;
	}
		
	/**
	 * Posts the string as a UTF-8 body to EntryActivity.st_str_URL and returns the reply body. Any
	 * failure becomes a string instead of an exception: "E700^" for a SecurityException, or
	 * "E600^" plus the exception text for anything else. Callers detect both with startsWith("E").
	 */
	public  static String requestHandler(String str_requestString1){
		StringBuffer str_response_temp=new StringBuffer();
		try
		{

			// request and response carry credentials, so only their sizes are logged
			System.out.println("req--"+str_requestString1.length());
			// Both the connect timeout and the socket-read timeout use this value, so a server
			// that stalls for 60 s ends in an exception and an "E600^..." reply.
			int TIMEOUT_MILLISEC = 60000;  // = 60 seconds

			HttpParams httpParams = new BasicHttpParams();
			HttpClient httpClient = null;
			HttpResponse httpResponse = null;
			HttpPost httppost;
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			httpClient = new DefaultHttpClient(httpParams);
			httppost = new HttpPost(EntryActivity.st_str_URL);
			ByteArrayEntity entity = new ByteArrayEntity(str_requestString1.getBytes("UTF8"));
			httppost.setEntity(entity);
			httpResponse = httpClient.execute(httppost);
			// convertResponseToString rethrows read errors, so a failed read lands in the catch
			// below rather than returning a partial body.
			str_response_temp= new StringBuffer(convertResponseToString(httpResponse));
			System.out.println("res--"+str_response_temp.length());
		}
		catch(SecurityException se){
			// Both branches log the same text and differ only in their tag, which shows whether
			// the message was longer than 100 characters.
			if(se.toString().length()>100){
				System.out.println("REQH4..."+se.toString());
			}
			else{
				System.out.println("REQH5..."+se.toString());
			}
			return "E700^";
		}		
		catch (Exception e) {
			if(e.toString().length()>100){
				System.out.println("REQH6..."+e.toString());
			}
			else{
				System.out.println("REQH7..."+e.toString());
			}
			return "E600^"+e.toString();	
		}
		finally{
			// Runs on every exit, including the two early error returns.
			System.gc();
		}
		return str_response_temp.toString();
	}
	/**
	 * Reads the body in 512-byte chunks until end of stream. If a read fails, the exception is
	 * thrown, so requestHandler answers "E600^" rather than a cut-off body.
	 */
	public static String convertResponseToString(final HttpResponse response)
			throws IllegalStateException, IOException {
		StringBuffer buffer = new StringBuffer();
		InputStream inputStream = response.getEntity().getContent();
		byte[] data = new byte[512];
		int len = 0;
		try {
			// read returns how many bytes it filled, or -1 at end of stream, so only the first len
			// bytes of each chunk are appended.
			while (-1 != (len = inputStream.read(data))) {
				buffer.append(new String(data, 0, len));

			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		try {

			// A failure to close is only logged, because the body has already been read and is
			// still returned.
			inputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}
	
	
	/**
	 * Returns "true" on success, "false^message" for rejecting status codes, "PE^message" for
	 * status 13, "fail^..." for transport errors or "Not Found", and "" for status 14, which sets
	 * no return value. bt_synchFlag 0 also records the download list and the date-mismatch flag.
	 */
	public String doCVRCheck(int bt_synchFlag){
		StringBuffer str_data = new StringBuffer();
		ReadWriteData   rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		
		String returnValue = "";
		
		String[] str_SYS00 = rw.getConfigData("UPW");
		String[] str_SYS01 = rw.getConfigData("CVR");
		String str_pwdAlert ="0",str_lapsDays = "0";
		
			 // Builds "[" + UPW[1] + "^" + client id + "{%CVR^" + UPW[2] + "^" + version + "^" +
			 // UPW[3] + "^ANDI^28062016%]". The leading ""+ turns the StringBuffer into a String
			 // for requestHandler.
			 String	str_res = requestHandler(""+
						str_data.append("[").append(str_SYS00[1]).append("^").append(EntryActivity.st_str_ClientID+
								"{%CVR^").append(str_SYS00[2]).append("^").append(EntryActivity.st_str_version).append("^")
								.append(str_SYS00[3]).append("^ANDI^28062016").append("%]"));

			// Only an exact "E700" or "Not Found" reply maps to "fail^No records". Every other
			// reply starting with E, including requestHandler's "E700^" and "E600^...", falls to
			// the next branch and becomes "fail^" plus the reply.
			if (str_res.trim().equals("E700") || str_res.trim().equals("Not Found")) {
					returnValue = "fail^No records";
			}
			else if (str_res.startsWith("E")) {
				returnValue = "fail^"+str_res;
				
			} else {
				 String statusCode,statusMsg,str_logstatus,str_UserName; 
				 String str_allowedDate,str_pwd,newMsgCnt,totalMsgCnt;
				   
				  // Reply fields: 0 status, 1 message, 2 allowed date, 3 password, 4 download
				  // list, 5 server date, 6 new and 7 total message counts, 8 log status, 9 user
				  // name, 10 pp flow, 11 geo code. A reply with fewer than 12 fields throws here.
				  String[] str_Format=Utility.split(str_res, "^");
				  statusCode = str_Format[0];
				  statusMsg = str_Format[1];
				  str_allowedDate = str_Format[2];
				  str_pwd = str_Format[3];
				  newMsgCnt = str_Format[6];
				  totalMsgCnt = str_Format[7];
				  str_logstatus = str_Format[8];
				  str_UserName  = str_Format[9];
				  String str_ppFlow = str_Format[10];
				  String str_geoCode = str_Format[11];
				  // Fields 12 and 13 are read only when more than 12 fields arrive. Otherwise both
				  // stay "0".
				  if(str_Format.length > 12){
				  str_pwdAlert = str_Format[12];		     
				  str_lapsDays = str_Format[13];
				  }
				  EntryActivity.st_str_log = str_logstatus;
				  EntryActivity.st_str_currServerDate	= str_Format[5];
					
				  // Only the first-time check (flag 0) keeps the download list, and an empty field
				  // 4 leaves the previous list in place.
				  if(bt_synchFlag == 0){					 
					  	    if(!str_Format[4].equals(""))
							str_downloadList = str_Format[4]; 	
					  	    
					  	    String str_ServerDate = str_Format[5];
					  	  
					  	    String str_SysDate = Utility.getDate(new Date());
							// Keeps only the first 10 characters of Utility.getDate, the part
							// compared with the server date.
							str_SysDate = str_SysDate.substring(0, 10);
					  	        
					  	    // A server date of "U" skips the comparison, leaving str_dateMisMatch
					  	    // and EntryActivity.date_mismatch unchanged.
					  	    if(!str_ServerDate.equals("U")){
					  	    	if(!(str_SysDate.equals(str_ServerDate)))
					  	    	{
					  	    		str_dateMisMatch = "0";
					  	    		EntryActivity.date_mismatch = true;
					  	    	}
					  	    	else{
					  	    		str_dateMisMatch = "1";
					  	    		EntryActivity.date_mismatch = false;
					  	    	}
					  	    }
				
				  }
				
				  // Status 1, 4, 5, 6, 7, 8 or 12 clears table 3 and returns "false^message" after
				  // a one-second pause on the calling thread.
				  if (statusCode.trim().equals("1")|| 
						  statusCode.trim().equals("8")||statusCode.trim().equals("4")||
						  statusCode.trim().equals("12")||statusCode.trim().equals("5")||
						  statusCode.trim().equals("6")|| statusCode.trim().equals("7")) {
					  
					rw.deleteTable(3);
					
				
					returnValue = "false^"+statusMsg;
					 try{
						   Thread.sleep(1000);
					   }catch(Exception e){}
					
				}  
				else if ((statusCode.trim().equals("2")||statusCode.trim().equals("3"))) {
					// Status 2 or 3 writes status "1" but keeps the stored user (column 0),
					// password (column 1) and mismatch flag (column 9) from the existing CVR row.
					Utility.updsys01(str_SYS01, str_SYS01[0], str_SYS01[1], "1", str_SYS01[3],
							newMsgCnt, totalMsgCnt, 
							str_allowedDate,str_downloadList,str_SYS01[9],str_logstatus,str_SYS01[11],str_ppFlow,
							str_geoCode,bt_synchFlag,str_pwdAlert,str_lapsDays,context);	
					returnValue = "false^"+statusMsg;
					
				} 
			
				else if (statusCode.trim().equals("13")) {
					// Status 13 stores the server's user name and password, sets
					// EntryActivity.expDate, and reports "PE^message".
					Utility.updsys01(str_SYS01, str_UserName,str_pwd, statusCode, str_SYS01[3],
							newMsgCnt, totalMsgCnt, 
							str_allowedDate,str_downloadList,str_dateMisMatch,str_logstatus,str_SYS01[11],
							str_ppFlow,str_geoCode,bt_synchFlag,str_pwdAlert,str_lapsDays,context);
					EntryActivity.expDate = true;
					returnValue = "PE^"+statusMsg;
					System.out.println(" midlet.expDate : " + EntryActivity.expDate);
				}

				else if (statusCode.trim().equals("14")) {
					// Status 14 stores like the default branch but forces column 11 to "1". It
					// leaves returnValue as "", so the caller receives an empty string.
					Utility.updsys01(str_SYS01, str_UserName,str_pwd, statusCode, str_SYS01[3],
							newMsgCnt, totalMsgCnt, 
							str_allowedDate,str_downloadList,str_dateMisMatch,str_logstatus,"1",str_ppFlow,str_geoCode,bt_synchFlag,str_pwdAlert,str_lapsDays,context);	
				}
				
				else {
					// Any other status is treated as success.
					Utility.updsys01(str_SYS01, str_UserName,str_pwd, statusCode, str_SYS01[3],
							newMsgCnt, totalMsgCnt,
							str_allowedDate,str_downloadList,str_dateMisMatch,str_logstatus,str_SYS01[11],
							str_ppFlow,str_geoCode,bt_synchFlag,str_pwdAlert,str_lapsDays,context);
					
					// The if guards only the SCREEN assignment, so the user name and the "true"
					// result below apply whether or not pp flow is blank. A non-numeric pp flow
					// makes parseInt throw.
					if(str_ppFlow.trim().length() > 0)
						EntryActivity.SCREEN = (Integer.parseInt(str_ppFlow));
						EntryActivity.st_str_userName = str_UserName;
						returnValue = "true";
				}
				
			}
		
		return returnValue;
	}
	public String downloadData(String blValue){	
		
		// execute returns at once. The outcome reaches the user only through onPostExecute's
		// dialogs, and the returned strResp is the field this class only initialises to "".
		new DownloadData(blValue).execute("");   
		return strResp;
	}
	/**
	 * blVal picks the UI. "true" gives a horizontal progress bar with result dialogs, "GND_succ" a
	 * spinner and a success dialog on PCP.Pcp, "update" a spinner, and "login" shows nothing.
	 */
	public class DownloadData extends AsyncTask < String, Integer, String> {
		private ProgressDialog dialog ;
		String blVal;
		public DownloadData(String blValue){
			this.blVal = blValue;
			
		}
		@Override
		protected void onPreExecute() {
			// A dialog is created only for "true", "GND_succ" and "update". In other modes dialog
			// stays null.
			if(blVal.equals("true")){
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setMessage("Configuring...");
				dialog.setCancelable(false);
				dialog.show();
			}
			else if(blVal.equals("GND_succ")){
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Please Wait...");
				dialog.setCancelable(false);
				dialog.show();
			}
			else if(blVal.equals("update")){
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Updating...");
				dialog.setCancelable(false);
				dialog.show();
			}
				
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Only "true" mode shows per-item text and progress. percentage counts items finished
			// before the current one.
			if(blVal.equals("true")){
				dialog.setTitle("Configuring...");
				dialog.setMessage("Downloading..."+EntryActivity.splashString);
				dialog.setProgress(progress[0]);
			}
		
			
		}
		@Override
		protected void onPostExecute(String returnVal) {
			if(blVal.equals("true")){
			if(returnVal.equals("true")){
				if(blVal.equals("true")){
					
				// On full success a "System configured" dialog appears. OK closes Configure (if
				// open) and starts EntryActivity.
				final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage("System configured")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.cancel();
		            	if(Configure.config != null){
		            		Configure.config.finish();
		            	}
					    Intent loginIntent = new Intent(context,EntryActivity.class);		  
					    context.startActivity(loginIntent); 
		           }});
			
				alertbox.create();	
						alertbox.show();
				
						
				}	else {		
						if(!blSync)
						MainMenu.isSync = false;
					}
			}else{
				// A server "false^message" reply shows the message, and OK only closes Configure.
				// The caret check ensures strMsg has a second field.
				if(returnVal.startsWith("false") && returnVal.indexOf("^") != -1){
					String[] strMsg = Utility.split(returnVal, "^");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(strMsg[1])
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(Configure.config != null){
		            		Configure.config.finish();
		            	}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					
				}
				else if(returnVal.startsWith("fail")){
					dialog.dismiss();
					// Takes the text after the first caret. For example, "fail^E600^java.net..."
					// gives "E600^java.net...".
					String strMsg1 = returnVal.substring(returnVal.indexOf("^")+1,returnVal.length());
					// "No data" shows a plain alert and returns without closing Configure or
					// restarting login.
					if(strMsg1.equals("No data")){
						final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
						alertbox.setMessage("No data")
						.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				            public void onClick(DialogInterface dialog, int id) {
								
				                dialog.cancel();
				           }});
						alertbox.create();
						alertbox.show();						
						return;
					}
					
					// Any other failure message is shown, Configure is closed and EntryActivity is
					// restarted. The early return skips the dismiss block below.
					Utility.errMessage(context,strMsg1);
					if(Configure.config != null){
	            		Configure.config.finish();
	            	}
					Intent loginIntent = new Intent(context,EntryActivity.class);									  
					context.startActivity(loginIntent); 
					return;
				}
				else if(blVal.equals("true")){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Reached when doInBackground returned "false" because some item failed. Yes asks
				// Configure to send again, and No closes Configure and restarts login.
				builder.setMessage("Partial data downloaded !\n Do you want to try again?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						
						if(Configure.config != null){
							Configure.config.sendData(false);
		            	}
						
						}
					
				}).setNegativeButton("No", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						
						if(Configure.config != null){
		            		Configure.config.finish();
		            	}
					    Intent loginIntent = new Intent(context,EntryActivity.class);		  
					    context.startActivity(loginIntent); 
					
				}});
				AlertDialog alert = builder.create();
				alert.show();
				}	else {		
							if(!blSync)
							MainMenu.isSync = false;
						}
					}
	// The dismiss is wrapped in try so an already-dismissed or null dialog cannot throw out of
	// onPostExecute.
	try {
    	dialog.dismiss();
    	dialog=null;
    } catch (Exception e) {
        e.printStackTrace();
    }
		}
			else if(blVal.equals("login")){
			}else if(blVal.equals("GND_succ")){
				
				// This dialog is built on the static PCP.Pcp activity, not on context. OK finishes
				// PCP and opens Ips with parentCode 2 and FLAG_ACTIVITY_CLEAR_TOP.
				final AlertDialog.Builder alertbox = new AlertDialog.Builder(PCP.Pcp);
				alertbox.setMessage("Sync Successful")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				             public void onClick(DialogInterface dialog, int which) {
				            	 dialog.cancel();
				 			PCP.Pcp.finish();
							Intent callIntent = new Intent(PCP.Pcp, Ips.class);
				 			callIntent.putExtra("parentCode", 2);
				 			callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 			PCP.Pcp.startActivity(callIntent);
				           }});
			
				alertbox.create();	
						alertbox.show();
				try {
			    	dialog.dismiss();
			    	dialog=null;
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
				
				// Remarks is finished right away, without waiting for the OK press.
				if(Remarks.remark != null){
					Remarks.remark.finish();
				}
			}
			else if(blVal.equals("update")){
				// "update" mode just removes the spinner, then releases MainMenu.isSync unless
				// dwcheck set blSync.
				try {
			    	dialog.dismiss();
			    	dialog=null;
			    } catch (Exception e) {}
				if(!blSync)
					MainMenu.isSync = false;
			}
			else{
				if(!blSync)
					MainMenu.isSync = false;
			}
		}

		

		@Override
		protected String doInBackground(String... params) {
			// Reads the list and the mismatch flag from CVR config columns 8 and 9, overwriting
			// the fields doCVRCheck may have set. An empty list skips the loop and returns
			// bln_response as it stands.
			ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
	
			try {
				
				
				String[] cvrData = rw.getConfigData("CVR");
				str_downloadList  = cvrData[8];
				str_dateMisMatch = cvrData[9];
				if(!str_downloadList.equals(""))
				{
					// The list is split on '@', so "DAT@DML@DPL" gives three items. A list without
					// '@' becomes a single item.
					if(str_downloadList.indexOf('@')!=-1){
						str_downloadData = Utility.split(str_downloadList, "@");
					}
					else if(str_downloadList.length() > 0){
						str_downloadData = new String[1];
						str_downloadData[0] = str_downloadList;
					}
	            int h = str_downloadData.length;
	            int int_totalDownload = str_downloadData.length;
				
				
				for( int i=0 ; i < h ; i++ ){
					// Label and progress are published before the request, so the bar shows the
					// items already completed.
					EntryActivity.splashString = getSplashString(str_downloadData[i]);
					publishProgress(percentage);
				
					// Each item is requested as "[" + user code + "^" + client id + "{%" + item +
					// "%]", e.g. "[U1^C1{%DAT%]".
					str_requestString = "["+EntryActivity.st_str_UserCode+"^"+
							EntryActivity.st_str_ClientID+"{%"+ 
							str_downloadData[i]+"%]";
					str_response=requestHandler(str_requestString);
				
					// An error reply, or a reply beginning "false" or "fail", ends the whole
					// download at once. Items already inserted stay stored, and finally still
					// clears bl_forceFullDelete.
					if (str_response.startsWith("E")) {
						return "fail^"+str_response;
					}else if(str_response.startsWith("false") || str_response.startsWith("fail")){
						return str_response;
					}
					
	    			// "ZZZ" sets the full-delete flag for the items after it. finally resets it on
	    			// every exit.
	    			if (str_downloadData[i].equals("ZZZ")) {
	    				EntryActivity.bl_forceFullDelete = true;
	    			}
					
					// Any item starting with L, plus DWW, goes to insertRegAreaTowTriData. For DWW
					// the result is forced to "SUCCESS" whatever the insert returned.
					if(str_downloadData[i].trim().startsWith("L")||str_downloadData[i].equals("DWW")){
						EntryActivity.splash = "Levels...";
						// "not found" (any case) and "%%" replies skip the insert and the
						// acknowledgement, so they add nothing to the progress count.
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
								 str_response.toLowerCase().equals("%%")) {
								
							} else{
						str_Str = rw.insertRegAreaTowTriData(str_response,str_downloadData[i]);
						if(str_downloadData[i].equals("DWW"))
							str_Str = "SUCCESS";
						// This branch expects "SUCCESS" in capitals. The menu, DMT/DSC and default
						// branches expect "success", and the final check ignores case.
						if(str_Str.equals("SUCCESS")){
						int_download++;
		     			// For example, with 3 items, the second success gives (2*100)/3 = 66.
		     			percentage = (int_download * 100) / int_totalDownload;
		     			// The server is acknowledged only after the local insert reports success.
		     			acknowledgeDownload(str_downloadData[i]);
						}

						}
					}
					else if(str_downloadData[i].equals("DAT")){
						EntryActivity.splash = "Attributes...";
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
								 str_response.toLowerCase().equals("%%")) {
								
							} else{
						str_Str = rw.insertAttributeData(str_response);
						if(str_Str.equals("SUCCESS")){
						int_download++;
		     			percentage = (int_download * 100) / int_totalDownload;
		     			acknowledgeDownload(str_downloadData[i]);
						}

						}
						
					
					}
					else if(str_downloadData[i].equals("DDD")){
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
								 str_response.toLowerCase().equals("%%")) {
								
							} else{
						str_Str = rw.insertCityData(str_response);
						if(str_Str.equals("SUCCESS")){
						int_download++;
		     			percentage = (int_download * 100) / int_totalDownload;
		     			acknowledgeDownload(str_downloadData[i]);
						}

						}
					}
					else if(str_downloadData[i].equals("DCE")){
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
								 str_response.toLowerCase().equals("%%")) {
								
							} else{
						str_Str = rw.insertCMREditData(str_response, str_downloadData[i]);
						if(str_Str.equals("SUCCESS")){
						int_download++;
		     			percentage = (int_download * 100) / int_totalDownload;
		     			acknowledgeDownload(str_downloadData[i]);
						}

						}
					
					}
					else if(str_downloadData[i].equals("DML") || str_downloadData[i].equals("DGD") ||
							str_downloadData[i].equals("DUP") || str_downloadData[i].equals("DPD") ||
							str_downloadData[i].equals("DPC")){
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
							 str_response.toLowerCase().equals("%%")) {
							
						} else{
							// The DML, DGD, DUP, DPD and DPC tags all go through insertMenuData
							// with the tag passed along.
							str_Str = rw.insertMenuData(str_response,str_downloadData[i]);
							if(str_Str.equals("success")){
								System.out.print("");
			     			int_download++;
			     			percentage = (int_download * 100) / int_totalDownload;
			     			acknowledgeDownload(str_downloadData[i]);
							}
						}
						
					}
					else if(str_downloadData[i].trim().equals("DPL")){
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
							 str_response.toLowerCase().equals("%%")) {
							
						} else{
						    str_Str = rw.insertPatchData(str_response);
							if(str_Str.equals("SUCCESS")){
								int_download++;
			     			percentage = (int_download * 100) / int_totalDownload;
			     			acknowledgeDownload(str_downloadData[i]);
							}
						}
						
					}
					else if(str_downloadData[i].trim().equals("DMT") || str_downloadData[i].trim().equals("DSC")){
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						// Unlike the other branches, a "%%" reply is not excluded here and is
						// passed to insertAllData.
						if (str_response.startsWith("E") || str_response.toLowerCase().equals("not found") ) {
							
						} else{
							str_Str = rw.insertAllData(str_downloadData[i], str_response);
							if(str_Str.equals("success")){
			     			int_download++;
			     			percentage = (int_download * 100) / int_totalDownload;
			     			acknowledgeDownload(str_downloadData[i]);
							}
						}
						
					}
					else{
						EntryActivity.splash = getSplashString(str_downloadData[i]);
						if (str_response.startsWith("E")||str_response.toLowerCase().equals("not found")||
								 str_response.toLowerCase().equals("%%")) {
								
							} else{
						    // Any tag not matched above is stored through insertAllData.
						    str_Str = rw.insertAllData(str_downloadData[i],str_response);
							if(str_Str.equals("success")){
							int_download++;
		     			percentage = (int_download * 100) / int_totalDownload;
		     			acknowledgeDownload(str_downloadData[i]);
							}
						}
					}
					// A failed item marks the overall result "false" but the loop goes on to the
					// remaining items.
					if(!str_Str.equalsIgnoreCase("success"))
						bln_response = "false";
						
					
				}
			}
			} catch (Exception e) {				
				// Any exception, such as a reply with unexpected fields, ends the loop with result
				// "false".
				e.printStackTrace();
				bln_response = "false";
			}
			finally{
				EntryActivity.bl_forceFullDelete = false;
			}
			
			return bln_response;	
		}
		
	}
	
	/**
	 * Sends "S" plus the item for DR, CH, CDR, ST, DX and L prefixes. Otherwise it sends "S" plus
	 * characters 1–2, so "DAT" becomes "SAT" and "ZZZ" becomes "SZZ". A shorter item throws, and
	 * the empty catch drops the acknowledgement.
	 */
	public void acknowledgeDownload(String str_downloadItem){
		try {
			String str_requestString1;
			
			if(str_downloadItem.startsWith("DR")||str_downloadItem.startsWith("CH")||
					str_downloadItem.startsWith("CDR")||str_downloadItem.startsWith("ST")||
					str_downloadItem.startsWith("DX"))
				str_requestString1 = "S"+str_downloadItem;
			else if(str_downloadItem.startsWith("L"))
				str_requestString1 = "S"+str_downloadItem;
			else
				str_requestString1 = "S"+str_downloadItem.substring(1, 3);
			
			String str_request = "["+EntryActivity.st_str_UserCode+"^" +
					EntryActivity.st_str_ClientID+"{%"+ 
					str_requestString1+"%]";
			
			// Overwrites the shared str_response field, which doInBackground has already finished
			// using for this item.
			str_response = requestHandler(str_request);
			// Only error replies are acted on, and any other reply is ignored.
			if (str_response.startsWith("E")) {
				Utility.errMessage(context, str_response);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Maps a download tag to its progress label, checking in order and returning "" for unknown
	 * tags. Every check trims the tag except DCS, which must match exactly.
	 */
	String getSplashString(String Tag){
		String splash = "";
		if(Tag.trim().equals("DWW"))
			splash = "Levels...";
		else if(Tag.trim().equals("DAT"))
			splash = "Attributes...";
		else if(Tag.trim().equals("DPL"))
			splash = "PatchList...";
		else if(Tag.trim().equals("DML") || Tag.trim().equals("DUP") || Tag.trim().equals("DPC") || Tag.trim().equals("DPD"))
			splash = "Menu...";
		else if(Tag.trim().equals("DGD"))
			splash = "CRM Screens Data...";
		else if(Tag.trim().equals("DNV"))
			splash = "Next Visit Objective...";
		else if(Tag.trim().equals("DST"))
			splash = "Status data...";
		else if(Tag.trim().equals("DCE"))
			splash = "CRM Fields...";
		else if(Tag.trim().equals("DLT"))
			splash = "Leave Type...";
		else if(Tag.trim().equals("DNT"))
			splash = "NCA Type...";
		else if(Tag.trim().startsWith("DR"))
			splash = "DR...";
		else if(Tag.trim().startsWith("CH"))
			splash = "CH...";
		else if(Tag.trim().startsWith("ST"))
			splash = "ST...";
		else if(Tag.trim().startsWith("DX"))
			splash = "Field Masters...";
		else if(Tag.trim().equals("DAD"))
			splash = "Activity Type...";
		else if(Tag.trim().equals("DGL"))
			splash = "Gift...";
		else if(Tag.trim().equals("DBL"))
			splash = "Brands...";
		else if(Tag.trim().equals("DFB"))
			splash = "Focus Brand...";
		else if(Tag.trim().equals("DOP"))
			splash = "Own Product...";
		else if(Tag.trim().equals("DCP"))
			splash = "competitor Product...";
		else if(Tag.trim().equals("DSD"))
			splash = "Session...";
		else if(Tag.trim().equals("DSP"))
			splash = "Speciality...";
		else if (Tag.equals("DCS"))
			splash = "Conversion Status...";
		else if (Tag.trim().equals("DIT"))
			splash = "Issue Type...";
		else if(Tag.trim().equals("DDT"))
			splash = "Department...";
		else if(Tag.trim().equals("DTS"))
			splash = "Time Spent...";
		else if(Tag.trim().equals("DDT"))
			splash = "Department Type....";
		else if(Tag.trim().equals("DSF"))
			splash = "Standard Fair Table....";
		
		return splash;
	}
	/**
	 * Splits the reply into "$"-separated records and requires field 2 of each to equal "Success"
	 * exactly. For example, "1^a^Success$2^b^Failed" gives false. A record with fewer than three
	 * fields throws. The outcome is also stored in blSync.
	 */
	public boolean dwcheck(String str_Response){
		boolean dw = true; 
    	String[] str_Arr = Utility.split(str_Response, "$");  
    		  int int_len = str_Arr.length;
    		  for (int j = 0; j < int_len; j++) {
    			  String[] str_TempArry = Utility.split(str_Arr[j], "^");
    		   if(!str_TempArry[2].equals("Success"))
    			   dw = false;
    		  }
    	
    	blSync = dw;
    	return dw;
    }

/**
 * synchronized, so calls on the same instance run one at a time. Sends transactions, then UMD
 * rows, then party changes, then closed issues. Returns the first error reply starting with E,
 * otherwise "SUCCESS" or "FAIL".
 */
synchronized String uploadOperation(){
	// s is a separate instance, so the blSync set by s.dwcheck stays on s and not on this object.
	Sync s = new Sync(context);
	GetData getdata = new GetData(context);
	
	String trancationresponse = "";
	String blnRESPONSE = "FAIL";
	 String str_Req = upLoaddata();
	 ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
	 // An empty or "FAIL" transaction request is not sent, and the transaction reply starts as "".
	 if(str_Req.equals("") || str_Req.equals("FAIL")){
		 trancationresponse = "";
	 }else{
		 trancationresponse = requestHandler(str_Req);
	 }
	 //UMD Data
	 String[][] str_Req1 = uploadMSDData();
	 
     if(str_Req1 != null){
     	trancationMSDresponse = new String[str_Req1.length];
	    for (int i = 0; i < str_Req1.length; i++) {
		
				// A "NODATA" row is not sent, and its reply slot stays null.
				if(str_Req1[i][0].equals("NODATA")){
				    trancationMSDresponse[i] =null;
				    continue;
				}else{
					trancationMSDresponse[i] = requestHandler(str_Req1[i][0]);
				}
				
	    		// The first UMD error reply is returned at once. Later rows are not sent, and rows
	    		// already deleted stay deleted.
	    		if (trancationMSDresponse[i].trim().equals("E700")) {
					return  trancationMSDresponse[i];
				}
				else if (trancationMSDresponse[i].startsWith("E")) {
					return  trancationMSDresponse[i];				
				}
				else{
					 String[] str_Split=Utility.split(trancationMSDresponse[i],"^");
					 // When field 2 starts with "success" or "web" (any case), the stored row is
					 // deleted by its key. Otherwise it stays for the next sync. Either way its
					 // reply joins the combined response.
					 if(str_Split[2].toLowerCase().startsWith("success") || str_Split[2].toLowerCase().startsWith("web")){
						 rw.deleteTxnData(str_Req1[i][1]);
						 trancationresponse += trancationMSDresponse[i];
					 }else{
						 trancationresponse += trancationMSDresponse[i];
					 }
				}
	    }
     }   
	if (trancationresponse.trim().equals("E700")) {
		return  trancationresponse;
	}
	else if (trancationresponse.startsWith("E")) {
		return  trancationresponse;				
	}else{
	//add party
	String partyreq = s.upLoadparty();
	String partyresponse;
	// The party reply is applied through updateRms unless it is an error.
	if(partyreq.equals("NODATA"))
	partyresponse = "";
	else{
	partyresponse= requestHandler(partyreq);
	if(!partyresponse.startsWith("E")){	
		getdata.updateRms(partyresponse);
	}
	}
	
	String str_issue_req = upLoadIssue();
	String str_IssueResponse;
	if(str_issue_req.equals("NODATA")){
		str_IssueResponse = "";
	}else{
		// The issue reply goes to updateRms even when it is an error, before the E check below
		// returns it.
		str_IssueResponse =  requestHandler(str_issue_req);
		getdata.updateRms(str_IssueResponse);
	}
	if(str_IssueResponse.startsWith("E"))
		return str_IssueResponse;
	if(partyresponse.startsWith("E"))
		return partyresponse;
	else{
		 String response ;
	
		 // A transaction reply of just "$" is left out of the combined response.
		 if(!trancationresponse.equals("$")){
			  response = trancationresponse+partyresponse+str_IssueResponse;
		 }else{
			 response = partyresponse+str_IssueResponse;
		 }
		 
		// blnRESPONSE becomes "SUCCESS" only when dwcheck finds every record reporting Success.
		if(!response.equals("") || !str_Req.equals("FAIL")){
			if(s.dwcheck(response))
			blnRESPONSE = "SUCCESS";
		}	
	
		if(!str_Req.equals("FAIL")){
		// The transaction and UMD replies are applied only when the response holds more than the
		// party reply. str_Global keeps the last combined response.
		if (!response.equals(partyresponse)) {
			getdata.updateRms(trancationresponse);
		}		
		try{
		str_Global = response;
		if(syncStatusVec.contains("S"))
			syncStatusVec.removeAllElements();
		}catch(Exception e){}
		
	    }
		
		return blnRESPONSE;
    } 
	}
 }

/**
 * Reads five sections: first adds (0), first deletes (1), second adds (2), second deletes (3) and
 * supply (4). Each non-"NODATA" section appends "%TAG^data$%". UDD and UDC continue the open
 * header with "{" and otherwise start one. UAC and USD always start a new "[user^client{" header.
 * For example, only adds "a" gives "[U^C{%UAD^a$%]", and no sections give "NODATA".
 */
public String upLoadparty(){
	GetData gd = new GetData(context);
	String upload = "";
 
	String addparty1 = gd.getpartyupload(0);
	String addparty2 = gd.getpartyupload(1);
	String deleteparty1 = gd.getpartyupload(2);
	String deleteparty2 = gd.getpartyupload(3);
	
	//supply
	String str_Supply = gd.getpartyupload(4);

	if (!addparty1.equals("NODATA")) {
		  upload = "["+EntryActivity.st_str_UserCode+"^"+
		            EntryActivity.st_str_ClientID+"{%"+
		            "UAD^" + addparty1+"$%";
	}
	
	if (!deleteparty1.equals("NODATA")) {
		if (upload.equals("")) {
		   upload = "[" +EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{" +
		   		"%" +"UDD^" + deleteparty1+"$%";
	}else {
		upload += "{" +"%" + "UDD^"+ deleteparty1+"$%";
	}
	}
	
	if (!addparty2.equals("NODATA")) {
		upload += "[" + EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{" +
				"%" +"UAC^"+ addparty2 + "$%";
	}
	
	if (!deleteparty2.equals("NODATA")) {
	if (upload.equals("")) {
			   upload += "[" +EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{" +
			   		"%" +"UDC^" + deleteparty2+"$%";
			}else {
				upload += "{" +"%" + "UDC^"+ deleteparty2+"$%";
			}
		
	
	}
	if (!str_Supply.equals("NODATA")) {
		upload += "[" + EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{" +
				"%" +"USD^" + str_Supply+"$%";
	}
	if(upload.equals(""))
		upload = "NODATA"; 
	else
		 upload += "]";
	
	return upload;
}



 /**
  * Loops 1 to 44 but queries only indices 1–9, 11–13 and 15–25, in ascending order. Any "FAIL"
  * turns the whole result into "FAIL", though the loop keeps going. "NODATA" entries are skipped.
  * Data gives "[U^C^BU{%UTD^" + data + "$]", and no data gives "".
  */
 public String upLoaddata() {
	 GetData gd = new GetData(context);
	 String upload = "";
	
	 String str_success="";
	for (int i = 1; i <= 44; i++) {
		if(i==17 || i==19 || i==23 ||
				i==21 ||i==20 ||i==6 ||
				i==18 ||i==9 ||i==13 ||i==12||
				i==11 || i==2 || i==7 || i==22|| i==1 ||
				i==3 ||i==4||i==8 ||i==5 || i==16 ||i==24 
				||i==15 || i==25){
			result = gd.getTXData1(i);
			if(result.equals("FAIL")){
				str_success = "FAIL";
			}else{
				
			if (!result.equals("NODATA")) {
				upload += result;
			}
			}
		}
	}

	if(str_success.equals("FAIL")){
		upload= "FAIL";
	}
	else if (!upload.equals("")) {
		upload = "[" + EntryActivity.st_str_UserCode+"^"+ EntryActivity.st_str_ClientID+"^"+
				EntryActivity.str_BUCode+"{%" + "UTD^" + upload
				+ "$]";
	} else{
		upload = "";
	}
		
	return upload;
}
 
 /**
  * Collects closed issues with getClosedIssue(95) into "[U^C{%UCD^" + data + "$%]", or "NODATA"
  * when there are none.
  */
 public String upLoadIssue(){
		
		GetData gd = new GetData(context);
		String upload = "";
	 
		String str_Close_issue1 = gd.getClosedIssue(95);
		
		
		if (!str_Close_issue1.equals("NODATA")) {
				upload += "[" + EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{" +
						"%" +"UCD^" + str_Close_issue1+"$%";
			
		}
	
		if(upload.equals(""))
			upload = "NODATA"; 
		else
			 upload += "]";
	
	return upload;
 }


 /**
  * Asks for confirmation first. Yes sets MainMenu.isSync, clears the current party, saves a UMD
  * row when tagName is "umd" (any case), finishes c and the main menu, and restarts MainMenu with
  * parentCode index and parentIndex 1. c must be an Activity because of the cast. No only clears
  * MainMenu.isSync.
  */
 static void syncTxnData(final int index, final Context c, final String tagName){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setCancelable(false);
		alertbox.setMessage("Are you sure you want to synchronize data?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								MainMenu.isSync = true;
								EntryActivity.st_str_currParty="";
								if(tagName.equalsIgnoreCase("umd"))//UMD
								{
									Sync sync = new Sync(c);
									sync.saveUMDData(c);
								}
								
								
								((Activity) c).finish();
				    			MainMenu.mainMenu.finish();
								Intent mmIntent = new Intent(c,
										MainMenu.class);
								mmIntent.putExtra("parentCode", index);
								mmIntent.putExtra("parentIndex", 1);
								mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								c.startActivity(mmIntent);								
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainMenu.isSync = false;
						dialog.cancel();

					}
				});
		alertbox.create();
		alertbox.show();
	}
 //UMD

public void saveUMDData(Context context) {
	ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);	
	// The control number for report code "104" feeds both the request text and the stored row.
	// makeRequest must run before str_req is read.
	controlNumber = rw.retriveControlNo("104");
	String txnName = "TXN101";
	makeRequest(controlNumber);
	boolean blRet = saveTXN(str_req.toString(), controlNumber, "104", txnName, rw);
	
	if(!blRet){
		Utility.showTempAlert(context, "Error in saving");
	}
	
}

/**
 * Returns true only when insertTxnData answers "success". Only then is the control number updated
 * through Utility.updateControlNo.
 */
public boolean saveTXN(String req, String controlNo, String rptCode, String RMSname, ReadWriteData rw) {
	String ret = rw.insertTxnData(req, controlNo, rptCode);
	
	boolean blReturn = false;
	if(ret.equals("success") )
		{
		Utility.updateControlNo(context, controlNo, rptCode, false);
		blReturn = true;
		}
	return blReturn;
}

/**
 * Returns null when no stored transactions exist. Otherwise each row [0] is the UMD request (or
 * "NODATA" for a row without data, which is not sent) and [1] is the stored row's key, used to
 * delete the row after a successful upload.
 */
public String[][] uploadMSDData() {
	ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);	
	// Each stored row gives [0] its key and [1] its data, which this method swaps into
	// upload[i][1] and the request text.
	String MSD_data_arr[][] = rw.getTxnData();
    String str_MDS_data = "";
    String[][] upload = null;
    			
    if(MSD_data_arr != null){
    	upload = new String [MSD_data_arr.length][2];
		for (int i = 0; i < MSD_data_arr.length; i++) {
			 str_MDS_data=MSD_data_arr[i][1];
			 upload[i][1]=MSD_data_arr[i][0];
			 // Row data "x" becomes "[U^C{%UMD^x$%", closed with "]" below.
			 if (!str_MDS_data.equals("NODATA")) {
				 upload[i][0] =  "[" +
			EntryActivity.st_str_UserCode+"^" +
			EntryActivity.st_str_ClientID+"{%"+
			"UMD^" + 
			str_MDS_data + 
			"$%";
			
			    }
			 if(upload[i][0] == null)
					upload[i][0] = "NODATA";
				else
					 upload[i][0] += "]";
	
		}
    }
		return upload;
	}

/**
 * Fills str_req with fields each followed by "^": position 0 is the control number, 1 is the
 * current location, and position i from 2 is mgeoData[i-2]. So for an array of length 4 it gives
 * "ctl^loc^m0^m1^". A zero-length array gives "".
 */
void makeRequest(String controlNum)
{	
	 str_req = new StringBuffer("");
	 for (int i = 0; i < EntryActivity.mgeoData.length; i++) {
		if(i == 0)
			str_req.append(controlNum).append("^");
		else if(i == 1){
			Utility util = new Utility();
			str_req.append(util.getCurrentLoc(context)).append("^");
		}
		else
			str_req.append(EntryActivity.mgeoData[i - 2]).append("^");			
	}	
}



 
}
