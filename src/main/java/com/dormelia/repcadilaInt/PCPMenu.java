/*
 * Shows a list menu built from rows read from the local database and turns each chosen row into
 * either a server request or a move to another screen. onCreate picks the menu group from the
 * "parentCode" extra. onListItemClick switches on the numeric code in column 0 of the chosen row,
 * and most branches build a bracketed, caret-separated request from static session fields of
 * EntryActivity and run it through StartSync. StartSync sends the request off the UI thread and
 * passes the reply with a result code to processResponse, which screens error and empty replies
 * before setStringIndex opens PCP with the payload. Static fields on PCP, MainMenu and
 * EntryActivity carry state between these screens.
 */
package com.dormelia.repcadilaInt;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PCPMenu extends ListActivity 
{
	/**
	 * Static, so it holds the code of the most recently clicked row across instances of this
	 * activity.
	 */
	static int index;
	/**
	 * Rows from getMenuData: column 0 is the numeric code that onListItemClick switches on, column
	 * 1 is the label shown; row i is list position i.
	 */
	String[][] str_Menu = null;
	String[][] str_genlist = null;
	/**
	 * Stays 0 when the intent has no extras, and getInt also gives 0 when the key is missing, so
	 * such a launch takes the menu group 102 branch below.
	 */
	int parentCode;
	String[] str_genNames;
	static boolean unplan_LVD_check = false;
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Replaces the default handler for every thread in the process, and does so again each
		// time this activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.list);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			parentCode = extras.getInt("parentCode");
		ReadWriteData rwd = new ReadWriteData(this,EntryActivity.dbName,null,1);
		// Only parentCode 19 selects menu group 101; every other value, including 0, selects 102.
		// The titles for 7 and 134 are set later and override this one.
		if(parentCode == 19)
		{
			str_Menu = rwd.getMenuData(2,101);
			setTitle("Pre Call Planning Menu"); 
		}
		else
		{
			str_Menu = rwd.getMenuData(2,102);
			setTitle("Pre Call Planning Menu");
		}
		 // With no menu rows no adapter is set; the dialog's OK button closes the activity.
		 if(str_Menu == null || str_Menu.length  < 1)
		 {
		   AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		   alertbox.setMessage("Please download data").
			  setPositiveButton("OK", new DialogInterface.OnClickListener() 
			  {
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
					finish();
				  }
			   });
		   alertbox.create();
		   alertbox.show();
		 }
		 else
		 {
			 String[] strListData = new String[str_Menu.length];
			 for(int i=0;i<str_Menu.length;i++)
			 {
				// For parentCode 7, the rows with codes 117 and 118 get fields 5 and 6 of the CVR
				// config row appended; other rows show their label alone. For example, label "Inbox"
				// with field 5 set to "3" gives "Inbox(3)".
				if(parentCode == 7)
				{
					// The config row is read again for each menu row, and it must have at least
					// seven entries because fields 5 and 6 are indexed directly.
					String []sys01 = rwd.getConfigData("CVR");
					if(str_Menu[i][0].trim().equals("117"))
					{
						strListData[i] = str_Menu[i][1]+"("+sys01[5]+")";
					}
					else if(str_Menu[i][0].trim().equals("118"))
					{
						strListData[i] = str_Menu[i][1]+"("+sys01[6]+")";
					}
					else
						strListData[i] = str_Menu[i][1];
				}
				else
				strListData[i] = str_Menu[i][1]; 
			}
			 if(parentCode == 7)
			 {	
				 setTitle("Message Options"); 
			 }
			 else if(parentCode == 134)
			 {	
				 setTitle("CRM Options");
			 }
			 // Labels are placed in the same order as str_Menu, which onListItemClick relies on to
			 // map a position back to its code.
			 setListAdapter(new ArrayAdapter<String>(this,R.layout.custom_list_item,strListData));
		 }
	}
	
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{ 						
		parent.getItemAtPosition(position).toString();
		// Unlike the comparisons in onCreate, the code is not trimmed here, so a padded or
		// non-numeric value makes parseInt throw NumberFormatException.
		index = Integer.parseInt(str_Menu[position][0]);
		String str_reqFormat="";
		// The town code is refreshed before any branch runs because most requests embed it after
		// the patch code.
		EntryActivity.st_str_currTownCode = PatchList.getTownCode(EntryActivity.st_str_currPatchCode,2,this);
		
		// Codes without a case do nothing on click.
		switch(index)
		{
		
		
		// For parentCode 19 the D variant is sent with result code 37, otherwise the C variant
		// with 38. With user "U1", client "C9", party "P", patch "X" and town "T" the D request is
		// "[U1^C9{%IDLVD^$^P^D^X^T^^%]".
		case 5:
			   if(parentCode == 19)
			   {
				   // IDLVD - initiate download for list of lvd's
					str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
					.append(EntryActivity.st_str_ClientID).append("{%IDLVD^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
					.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
					.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
					(new StartSync(this,37)).execute(new String[]{str_reqFormat});
			   }
				else
				{
					// ICLVD - initiate download list of lvd's
					str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
					.append(EntryActivity.st_str_ClientID).append("{%ICLVD^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
					.append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
					.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
					(new StartSync(this,38)).execute(new String[]{str_reqFormat});
				}
				break;
			
		// Same layout as case 5; parentCode 19 picks the D request with result code 87, any other
		// picks the C request with 88.
		case 6:if(parentCode == 19)
		   		{
				// IDCID - initiate download
				str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
				.append(EntryActivity.st_str_ClientID).append("{%IDCID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
				.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
				.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
				(new StartSync(this,87)).execute(new String[]{str_reqFormat});
		   		}
				else
				{
						// ICCID - initiate download
						str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
						.append(EntryActivity.st_str_ClientID).append("{%ICCID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
						.append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
						.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
						(new StartSync(this,88)).execute(new String[]{str_reqFormat});
					
				}
		
				break;
		
		// Unlike cases 5 and 6, this ignores parentCode and always sends the D variant with result
		// code 99.
		case 7:
			   		// IDRID - initiate download
					str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
					.append(EntryActivity.st_str_ClientID).append("{%IDRID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
					.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
					.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
					(new StartSync(this,99)).execute(new String[]{str_reqFormat});
				
			break;
			
		// From here the result code passed to StartSync equals the case code, except where a case
		// states otherwise.
		case 28:// IDNVP - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%IDNVP^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
			.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
			.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
			(new StartSync(this,28)).execute(new String[]{str_reqFormat});
			break; 
		
		case 29:// IDPID - initiate download
		str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
		.append(EntryActivity.st_str_ClientID).append("{%IDPID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
		.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
		.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
		(new StartSync(this,29)).execute(new String[]{str_reqFormat});
		break;
		
		case 30:// IDRID - initiate download
		str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
		.append(EntryActivity.st_str_ClientID).append("{%IDRID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
		.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
		.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
		(new StartSync(this,30)).execute(new String[]{str_reqFormat});
		break;
		
	// Shares result code 38 with the C branch of case 5; setStringIndex handles both the same way.
	case 38:
			// ICNVP - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%ICNVP^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
			.append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
			.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
			(new StartSync(this,38)).execute(new String[]{str_reqFormat});
			break; 
	
	case 39:
		// ICPID - initiate download
		str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
		.append(EntryActivity.st_str_ClientID).append("{%ICPID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
		.append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
		.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
		(new StartSync(this,39)).execute(new String[]{str_reqFormat});
		break; 
	
	case 40:
		// IDCID - initiate download
		str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
		.append(EntryActivity.st_str_ClientID).append("{%IDCID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
		.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
		.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
		(new StartSync(this,40)).execute(new String[]{str_reqFormat});
		break;
	
	// Passes result code 88, the same one used by the C branch of case 6.
	case 41:
			// ICCID - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%ICCID^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
			.append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
			.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
			(new StartSync(this,88)).execute(new String[]{str_reqFormat});
			break; 
	
		// Codes 80 and 125 share one confirmation dialog; only "Yes" leaves this screen, and
		// MainMenu.isSync records the choice either way.
		case 80:
		case 125:
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Are you sure you want to synchronize data?").
			setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				MainMenu.isSync = true;
				Intent mmIntent = new Intent(PCPMenu.this,MainMenu.class);	
				mmIntent.putExtra("parentIndex",1);
				// If MainMenu is already in the back stack, the activities above it, this one
				// included, are finished rather than a new MainMenu being stacked on top.
				mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mmIntent);

			}
			}).
			setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				MainMenu.isSync = false;
				dialog.cancel();
			}
			});
			alertbox.create();
			alertbox.show();
			break;
		
		// The static report code is set before the launch so it is in place when the next screen
		// starts.
		case 81:
			{
			EntryActivity.int_reportCode = 22;
			Intent joint =new Intent(this,WW.class);
			joint.putExtra("parentCode",81);
			joint.putExtra("parentClass", "pcpmenu");
			startActivity(joint);
			break;
		}
		case 82:
			EntryActivity.int_reportCode = 11;
			Intent intent=new Intent(this,Remarks.class);
			intent.putExtra("parentCode",82);
			startActivity(intent);
			break;
	
		case 84:
			Intent intent1=new Intent(this,Dates.class);
			intent1.putExtra("parentCode",84);
			startActivity(intent1);
			break;
		// This request carries no party, patch or town values, only empty slots: with user "U1"
		// and client "C9" it is "[U1^C9{%IOCCD^$^^^^^^%]".
		case 86:
			// IOCCD - initiate download of Objective Catalog
			str_reqFormat=new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%").append("IOCCD")
			.append("^").append('$').append("^").append("^").append("^")
			.append("^").append("^").append("^")
			.append('%').append("]").toString();
			(new StartSync(this,86)).execute(new String[]{str_reqFormat});
			 
		break;
		case 92:
			// IDPDL - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%IDPDL^").append('$').append("^").append(EntryActivity.st_str_currPartyCode)
			.append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^")
			.append(EntryActivity.st_str_currTownCode).append("^").append("^").append('%').append("]").toString();
			(new StartSync(this,92)).execute(new String[]{str_reqFormat});
		break;	
			
		// Codes 117 and 118 differ only in the command and the N or Y flag; code 117 gives
		// "[U1^C9{%IONMS^$^^N^^^^%]" for user "U1" and client "C9".
		case 117:// IONMS - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%IONMS^").append('$').append("^^").append("N").
			append("^^^^").append('%').append("]").toString();
			(new StartSync(this,117)).execute(new String[]{str_reqFormat});
			break;
	
		case 118:// IOAMS - initiate download
			str_reqFormat = new StringBuilder().append("[").append(EntryActivity.st_str_UserCode).append("^")
			.append(EntryActivity.st_str_ClientID).append("{%IOAMS^").append('$').append("^^").append("Y").
			append("^^^^").append('%').append("]").toString();
			(new StartSync(this,118)).execute(new String[]{str_reqFormat});
				break;
		}	
	}
	
	/**
	 * Inner, non-static task so its callbacks can call processResponse on this activity; indexType
	 * carries the result code from the click through to processResponse.
	 */
	private class StartSync extends AsyncTask<String, Integer, String>
	{
		private ProgressDialog dialog;
		private final Context context;
		private final int indexType;
		
		public StartSync(Context context,int indexType)
		{
			this.context = context;
			this.indexType = indexType;
		}
		
		protected void onPreExecute() 
		{
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			// A non-cancelable spinner blocks further clicks until onPostExecute dismisses it, so
			// only one request runs at a time from this menu.
			dialog.setCancelable(false);
			dialog.show();
		}
		
		protected void onPostExecute(String returnVal)
		{
			// The reply is handled before the spinner is dismissed; dismissing can throw if the
			// window is gone, which the catch absorbs.
			processResponse(returnVal,indexType);
			try
			{
				dialog.dismiss();
				dialog = null;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		protected String doInBackground(String... strReq)
		{
			// Only a check result equal to "true", ignoring case, sends the request; any other
			// check result is returned as if it were the reply, so it passes through the same
			// branches in processResponse.
			String strCvr = (new Sync(PCPMenu.this)).doCVRCheck(1);
			String strResponse = "";
			if(strCvr.toLowerCase().equals("true"))
				strResponse = Sync.requestHandler(strReq[0]);
			else
				strResponse = strCvr;
			return strResponse;
		}
	}
	
	
	/**
	 * Checks run in a fixed order and each match returns, so a reply is handled by the first
	 * prefix or exact value it meets; only what is left reaches setStringIndex.
	 */
	public void processResponse(String response,int Index)
	{
		if(response.trim().equals("Not Found"))
		{
			Utility.showTempAlert(this,"No records");
			return;
		}
		
		if(response.startsWith("E"))
		{
			Utility.errMessage(this,response);
			return;
		}
		
		if(response.startsWith("fail"))
		{
			// Takes the text after the first caret, e.g. "fail^No data" gives "No data" and a
			// plain dialog; without a caret indexOf gives -1, so the whole reply is shown.
			String strMsg1 = response.substring(response.indexOf("^")+1,response.length());
			if(strMsg1.equals("No data"))
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No data").
				setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
					}
				});
				alertbox.create();
				alertbox.show();
			}
			else
				Utility.errMessage(this,strMsg1);
			return;
		}
		
		if(response.startsWith("PE"))
		{
			// The message shown is the second caret-separated field, so the reply needs at least
			// one caret; OK opens Configure with indexType 704 and clears the stack above it.
			String strPass[] = Utility.split(response, "^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(strPass[1]).setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
					Intent intConfCpw = new Intent(PCPMenu.this,Configure.class);
					intConfCpw.putExtra("indexType",704);
					intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intConfCpw);
				}
			}); 
			bulider.create();
			bulider.show();
			return;
		}

		if(response.startsWith("false"))
		{
			// Shows the second caret-separated field, and OK calls destroy_app, so this branch
			// always leads out of the app.
			String [] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setMessage(strMsg[1]).setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Utility.destroy_app(PCPMenu.this,1);
				}
			});
			alertBox.create();
			alertBox.show();
			return;
		}
		if(response.equals(""))
		{
			Utility.showTempAlert(this,"No records");
			return;
		}
		// BU, TE and RC are matched exactly, not as prefixes.
		if(response.equals("BU") || response.equals("TE"))
		{
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");
			return;
		}
		if(response.equals("RC")) // Role Changed
		{
			Utility.showTempAlert(this,"Role Changed:Plz contact Adminstrator");
			return;
		}
		else
		{
			// strip the enclosing delimiters of the payload
			response=response.substring(1,response.length()-1);
			response=response.trim();
			if(!response.equals(""))
			{
			  if (response.equals("#"))
			  {
				Utility.showTempAlert(this,"No data");
				return ; 
			  }
			  // Only a non-empty payload other than "#" reaches setStringIndex.
			  setStringIndex(response,Index);
			}
			else
				Utility.showTempAlert(this, "No data");
		}
	}
	
	/**
	 * Every listed result code gets the same handling: the payload is stored in the static
	 * PCP.str_temp1, also passed as an extra, and PCP is started; any other code is ignored.
	 */
	public void setStringIndex(String response ,int index)
	{
		
		switch(index)
		{
			
		case 28:// IDNVP
		case 29:// IDPID
		case 30:// IDRID
		case 37:
		case 38:
		case 39:
		case 40:
		case 86:
		case 87:
		case 88:
		case 92:
		case 99:
		case 117:
		case 118:
			PCP.str_temp1 = response;
			Intent pcpIntend = new Intent(this,PCP.class);
			pcpIntend.putExtra("index",index);
			pcpIntend.putExtra("response",response);
			startActivity(pcpIntend);
			// pastIndex is set only for 92; other codes leave whatever value PCP.pastIndex already
			// had.
			if(index == 92)
			PCP.pastIndex = 92; 
			break;
		}
	}

	public boolean onKeyDown(int keyCode,KeyEvent event)
	{		
		// For parentCode 19 or 36, back sets PCP.indextype to 2 unless PCP.str_in_unplanned equals
		// "unplanned" ignoring case; the key is always passed on, so the normal back handling
		// still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(parentCode == 19 || parentCode == 36)
			{
				if(!PCP.str_in_unplanned.equalsIgnoreCase("unplanned"))
				{
					PCP.indextype = 2;
				}
			}
			

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, and leaves the app when the stored URL is
		// empty.
		if(EntryActivity.st_str_URL.equals(""))
		{
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this,1);
		}
	}
}
