/*
 * Shows a list menu chosen by the integer "parentCode" from the launching intent, with rows read
 * from the local database through ReadWriteData.getMenuData; each row's first column is a numeric
 * id and its second is the label. A tapped row either opens another screen or builds a
 * caret-delimited request string and runs it on the background StartSync task. StartSync runs
 * Sync.doCVRCheck, then sends the request through Sync.requestHandler, and hands the reply to
 * processResponse on the UI thread. processResponse sorts the reply by its prefix and passes
 * bracketed payloads to setStringIndex, which forwards them to PartyList or PCP. parentCode 2
 * skips the menu: it gathers DMT and DSC data into PCP's static fields and opens PCP at once.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Ips extends ListActivity {
	 /**
	  * Holds the request last built in onListItemClick; each tap that syncs overwrites it before
	  * the task starts.
	  */
	 String str_reqFormat = "";
	 /**
	  * Stays 0 when the intent has no extras, and then no branch in onCreate matches, so no title
	  * is set and no adapter is attached.
	  */
	 int parentCode;
	 String[] strMenuArray;
	 /**
	  * Assigned only in the parentCode 2 branch; the menu branch declares a local variable of the
	  * same name instead.
	  */
	 ReadWriteData rw;
	 /**
	  * Menu rows as {id, label}; onListItemClick indexes this by list position, which works
	  * because strMenuArray is built from it in the same order.
	  */
	 String[][] str;
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any layout or data work, so that a failure anywhere after this point
		// reaches ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.list);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			parentCode = extras.getInt("parentCode");
		// Code 127 is accepted by the menu branch below but has no title here, so that screen
		// keeps the default title.
		if(parentCode==9)
			this.setTitle("Plan Menu");
		else if(parentCode==14)
			this.setTitle("Expense Menu");
		else if(parentCode==133)
			this.setTitle("Inventory Menu");
		else if(parentCode==132)
			this.setTitle("Sales Menu");
		else if(parentCode==135)
			this.setTitle("Tools Menu");
		else if(parentCode==134)
			this.setTitle("CRM Menu");
		else if(parentCode==7)
			this.setTitle("Broadcast Menu");
		else if(parentCode==152)
			this.setTitle("Inbox");
		else if(parentCode==164 || parentCode==162)
			this.setTitle("Geotag");
		else if(parentCode==15)
			this.setTitle("Customer Master");
		
		
		
		if(parentCode==9 || parentCode==132 || parentCode==133 || parentCode==14 
				|| parentCode==135 || parentCode==134 || parentCode==7 || parentCode==152 
				|| parentCode==127 || parentCode==164 || parentCode==162 || parentCode==15){
			ReadWriteData rw= new ReadWriteData(this, EntryActivity.dbName, null, 1);
			str=rw.getMenuData(parentCode,100);
			// A null or empty result leads to the "Please download data" dialog instead of an
			// empty list.
			if (str!= null && str.length >=1) {
				strMenuArray=new String[str.length];	
				for (int i = 0; i< str.length; i++){
					// In the Inbox, rows 117 and 118 get a count appended from CVR config fields 5
					// and 6; other rows show their label alone.
					if(parentCode==152){
						// The CVR config row is read for every menu row; only elements 5 and 6 are
						// used, for ids 117 and 118.
						String[] sys01=rw.getConfigData("CVR");
						if(str[i][0].trim().equals("117"))
							strMenuArray[i]=str[i][1]+" ("+sys01[5]+")";
						else if(str[i][0].trim().equals("118"))
							strMenuArray[i]=str[i][1]+" ("+sys01[6]+")";
						else
							strMenuArray[i]=str[i][1];
					}else{
					strMenuArray[i]=str[i][1];
					}
				}
				setListAdapter(new ArrayAdapter<String>(this,R.layout.custom_list_item, strMenuArray));		
			}else{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);						
				alertbox.setMessage("Please download data")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {      
				    public void onClick(DialogInterface dialog,	int which) {
				    			// Closing the activity on OK leaves no blank menu behind.
				    			Ips.this.finish();
				    	}
		           });
				alertbox.create();
				alertbox.show();
			}								
		}else if(parentCode==2){
			// res starts as null and becomes "" only inside the try, so if getDMTData throws
			// first, PCP receives null.
			String res = null,res1="";
			rw= new ReadWriteData(this, EntryActivity.dbName, null, 1);
			try {
				String DMT_Data[] = rw.getDMTData("DMT","");
				res = "";
				for (int i=0;i<DMT_Data.length;i++){	  
					// Each value is followed by "$", trailing one included: {"a","b"} gives
					// "a$b$".
					res=res+DMT_Data[i]+"$";	
				}
			}catch(Exception e){
				System.out.println("SetData-setCallGridData1  -- "+e.toString());
			}
			try {
				String DMT_Data[] = rw.getDMTData("DSC","");
				// Only the first DSC value is kept; if the array is empty the exception is caught
				// and res1 stays "".
				res1=DMT_Data[0];
			}catch(Exception e){
				System.out.println("SetData-setCallGridData2  -- "+e.toString());
			}
			PCP.str_temp1=res;
			PCP.str_temp_color_status=res1;
			// finish() comes before startActivity so this screen is not left on the back stack
			// under PCP.
			finish();
			 Intent pcpIntend = new Intent(this,PCP.class);
			 pcpIntend.putExtra("index", parentCode);
			 pcpIntend.putExtra("response", res);
			 startActivity(pcpIntend);
		}		
	};

	@Override
	public void onListItemClick(ListView Parent, View v, int Position, long id) {
		// The id column must parse as an integer, or this throws NumberFormatException before any
		// case is chosen.
		int index=Integer.parseInt(str[Position][0]);
    	switch(index){
    		case 10:
    			// PCP.pastIndex is a static that is set before Dates opens.
    			PCP.pastIndex = 258;
				Intent intentdate = new Intent(this, Dates.class);
				intentdate.putExtra("parentCode", 10);
				startActivity(intentdate);
    			break;
    		case 7:
    			// Menu ids 7, 127 and 152 reopen this same activity with a new parentCode, so
    			// submenus stack as separate instances.
    			Intent msgIntent = new Intent(this, Ips.class);
				msgIntent.putExtra("parentCode", 7);
				startActivity(msgIntent);
    			break;
			case 117:
				// Requests take the form "[user^client{%code^$^params%]". With user code U and
				// client C this one becomes "[U^C{%IONMS^$^^N^^^^%]".
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IONMS^"+"$^"+
						""+"^"+"N^^^^%]";
				new StartSync(this,117).execute(str_reqFormat);
				break;
			case 118:
				
				// Same layout as 117 apart from the operation code and the flag, which is Y
				// instead of N.
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IOAMS^"+"$^"+
						""+"^"+"Y^^^^"+"%]";
				new StartSync(this,118).execute(str_reqFormat);
				break;
			
    		case 88:
				Intent docIntent = new Intent(this, Remarks.class);
				docIntent.putExtra("parentCode", 88);
				startActivity(docIntent);
				break;
			case 89:
				Intent delDocIntent = new Intent(this, PatchList.class);
				delDocIntent.putExtra("parentCode", 89);
				startActivity(delDocIntent);
				break;
				
			case 90:
				Intent addchemintent = new Intent(this, Remarks.class);
				addchemintent.putExtra("parentCode", index);
				startActivity(addchemintent);
				break;
			
			case 91:
				Intent adddechemintent = new Intent(this, PatchList.class);
				adddechemintent.putExtra("parentCode", index);
				startActivity(adddechemintent);
				break;
			
			case 127:
				Intent mdroyale = new Intent(this, Ips.class);
				mdroyale.putExtra("parentCode", 127);
				startActivity(mdroyale);
				break;
			
			case 129:
				Intent sdoctor = new Intent(this, PatchList.class);
				sdoctor.putExtra("parentCode", 129);
				startActivity(sdoctor);
				break;
			
			case 130:
				Intent cview = new Intent(this, PatchList.class);
				cview.putExtra("parentCode", 130);
				startActivity(cview);
				break;
				
			case 137:
				
				// Party, the literal "D", patch and town are taken from EntryActivity's
				// current-selection statics, so they must already be set when this item is tapped;
				// 136, 140 and 141 use the same layout.
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRMPLA^"+"$^"+
						EntryActivity.st_str_currPartyCode+"^"+"D"+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^%]";
				
				new StartSync(this,137).execute(str_reqFormat);
				break;
			case 136:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRVPLA^"+"$^"+
						EntryActivity.st_str_currPartyCode+"^"+"D"+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^%]";
				
				new StartSync(this,136).execute(str_reqFormat);
				break;
				
			case 138:
				
				// No parameters are filled in, so all five slots after "$^" stay empty.
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRVSD^"+"$^"+
						"^^^^^%]";
				
				new StartSync(this,138).execute(str_reqFormat);
				break;
				
			case 139:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRMSD^"+"$^"+
						"^^^^^%]";
				
				new StartSync(this,139).execute(str_reqFormat);
				break;
				
			case 140:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IVSAM^"+"$^"+
						EntryActivity.st_str_currPartyCode+"^"+"D"+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^%]";

				new StartSync(this,140).execute(str_reqFormat);
				break;
				
			case 141:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IVPUT^"+"$^"+
						EntryActivity.st_str_currPartyCode+"^"+"D"+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^%]";

				new StartSync(this,141).execute(str_reqFormat);
				break;	
				
			case 147:
				
				// Although the caret is concatenated separately, the string still starts
				// "{%IEMCL^$^", the same shape as the other requests.
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IEMCL"+"^"+"$^"+
						"^^^^^%]";

				new StartSync(this,147).execute(str_reqFormat);
				break;
				
			case 148:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IVECL^"+"$^"+
						"^^^^^%]";

				// the response is handled under index 214
				new StartSync(this,214).execute(str_reqFormat);
				break;
				
			case 149:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IMXCL^"+"$^"+
						"^^^^^%]";

				new StartSync(this,149).execute(str_reqFormat);
				break;
				
			case 150:
				Intent intIPS = new Intent(this, WW.class);
				intIPS.putExtra("parentCode", 150);
				startActivity(intIPS);
				break;
				
								
			case 151:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IOMCA^"+"$^"+
						"^^^^^%]";

				new StartSync(this,151).execute(str_reqFormat);
				break;
				
							
			/* Inbox */
			case 152:
				Intent inxIntent = new Intent(this, Ips.class);
				inxIntent.putExtra("parentCode", 152);
				startActivity(inxIntent);
				break;
				
			case 144:
				
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRDAR^"+"$^"+
						"^^^^^%]";

				new StartSync(this,144).execute(str_reqFormat);
				break;
				
			/* party type D */
			case 166:
				// The shared party type is set before the string is built because the request
				// reads it; 166 and 167 differ only in this value.
				EntryActivity.st_str_partyType = "D";
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRGCD^"+"$^"+
						""+"^"+""+EntryActivity.st_str_partyType+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^^"
						+"%]";

				new StartSync(this,166).execute(str_reqFormat);
				break;
				
				
			/* party type C */
			case 167:
				EntryActivity.st_str_partyType = "C";
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRGCD^"+"$^"+
						""+"^"+""+EntryActivity.st_str_partyType+"^"+EntryActivity.st_str_currPatchCode+"^"+EntryActivity.st_str_currTownCode+"^^^"
						+"%]";

				new StartSync(this,167).execute(str_reqFormat);
				break;
				
				
			case 163:
				// The first parameter slot carries "0"; the rest are empty.
				str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%ICISS^"+"$^"+
						"0"+"^^^^^%]";

				new StartSync(this,163).execute(str_reqFormat);
				break;
				
			case 142:
				// Configure reads "indexType" rather than "parentCode".
				Intent intSettings = new Intent(this,Configure.class);
				intSettings.putExtra("indexType", 142);
				startActivity(intSettings);
				break;
				
				case 143:
					// Menu id 143 opens PatchList with parentCode 134, not 143.
					Intent intent = new Intent(this, PatchList.class);
					intent.putExtra("parentCode", 134);
					startActivity(intent);
			default:break;	
		}
	};
	
	
	public void processResponse(String response,int Index){
		// Order matters: "Not Found" is matched before the "E" prefix test, and any other reply
		// starting with "E" goes to errMessage before the later checks.
		if(response.trim().equals("Not Found")){
			   Utility.showTempAlert(Ips.this,"No records");
		}else if(response.startsWith("E")){
				Utility.errMessage(Ips.this,response);
		}else if(response.startsWith("fail")){
			// The text after the first caret is taken; with no caret, indexOf returns -1 and the
			// whole reply is kept. "fail^No data" gives "No data".
			String strMsg1 = response.substring(response.indexOf("^")+1, response.length());
			if(strMsg1.equals("No data")){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);						
				alertbox.setMessage("No data")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {      
						    public void onClick(DialogInterface dialog,	int which) {
						    			dialog.cancel(); 
						    	}
				           });
					alertbox.create();
					alertbox.show();
			}else{
				Utility.errMessage(Ips.this,strMsg1);	
			}
		}else if(response.startsWith("PE")){
			// For "PE" replies the second caret field is shown, and OK opens Configure with
			// indexType 704 and FLAG_ACTIVITY_CLEAR_TOP.
			String[] strPass = Utility.split(response,"^");
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);  
			bulider.setMessage(strPass[1])
			  .setPositiveButton("OK",new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog, int which){
					  dialog.cancel();
					  Intent intConfCpw = new Intent(Ips.this,Configure.class);
						intConfCpw.putExtra("indexType", 704);
						intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intConfCpw);
				  }
			  });
			bulider.create();
			bulider.show();
		}else if(response.startsWith("false")){
			// For "false" replies the message is shown, and OK then calls Utility.destroy_app.
			String[] strMsg = Utility.split(response,"^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Ips.this);					
			alertbox.setMessage(strMsg[1])
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {      
					    public void onClick(DialogInterface dialog,	int which) {
					    			dialog.cancel();
					    			Utility.destroy_app(Ips.this, 1);
					    	}
			           });
				alertbox.create();
				alertbox.show();
		}
		else if(response.equals("")){
			   Utility.showTempAlert(Ips.this,"No records");
		}else if(response.equals("BU")||response.equals("TE")){
	    	   Utility.showTempAlert(Ips.this,"Territory/BU Changed,Perform Sync...");
	    }
		else if(response.equals("RC")){
	    	   Utility.showTempAlert(Ips.this,"Role Changed:Plz contact Adminstrator");
	    }
	    else{
			// The first and last characters are dropped as wrappers: "[abc]" becomes "abc", and
			// "[#]" becomes "#", which is reported as no data.
			response=response.substring(1,response.length()-1).trim();
			if(!response.equals("")){
				if(response.equals("#")){
					Utility.showTempAlert(Ips.this, "No data");
				}else{
					setStringIndex(response,Index);
				}
			}
			else{
				   Utility.showTempAlert(Ips.this,"No data");
			}
		}
	}
	
	/**
	 * Every index this class passes to StartSync is listed here, including 214, which stands in
	 * for menu id 148. PCP receives the payload both as a static and as an extra.
	 */
	public void setStringIndex(String response,int index){
		switch(index){
		case 166:case 167:
			Intent partyInt = new Intent(this,PartyList.class);
			partyInt.putExtra("parentCode", index);
			partyInt.putExtra("response", response);
			startActivity(partyInt);
			break;
		case 117: case 118:
		case 136:case 137:case 138:case 139:case 140:
		case 141:case 144:case 147:case 149:case 151:
		case 163:case 214:
			PCP.str_temp1 = response;
			Intent pcpIntend = new Intent(this,PCP.class);
			pcpIntend.putExtra("index", index);
			pcpIntend.putExtra("response", response);
			startActivity(pcpIntend);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Also runs right after onCreate, so an empty server URL closes the app before the menu
	    // can be used.
	    if(EntryActivity.st_str_URL.equals("")){
	    	Utility.displayToast("Exiting application...", this);
	    	Utility.destroy_app(Ips.this, 1);
	    }
	}
	
	/**
	 * Keeps the context for its progress dialog and the index that processResponse and
	 * setStringIndex use to route the reply.
	 */
	private class StartSync extends AsyncTask<String, Integer, String>{
		private final Context context;
		private ProgressDialog dialog;
		private final int indexType;
		public StartSync(Context context,int indexType){			
			this.context = context;
			this.indexType = indexType;
		}
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
		    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    dialog.setMessage("Please Wait...");
		    // The spinner cannot be cancelled, so it stays up until onPostExecute dismisses it.
		    dialog.setCancelable(false);
		    dialog.show();
		}
		
		@Override
		protected void onPostExecute(String returnVal)
		{
			// The reply is handled before the spinner is dismissed; any exception from dismissing
			// is printed rather than thrown.
			processResponse(returnVal,indexType);
		    try{
		    	dialog.dismiss();
		    	dialog = null;
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}

		@Override
		protected String doInBackground(String... strReq) {
			String strResponse = "";
			// The request is sent only when the CVR check returns "true" in any letter case;
			// otherwise the check's own string becomes the reply and goes through processResponse
			// like a server reply. Only the first argument is used.
			String strCvr = new Sync(Ips.this).doCVRCheck(1);
			if(strCvr.toLowerCase().equals("true")){
				strResponse = Sync.requestHandler(strReq[0]);
			}else{
				strResponse = strCvr;
			}
			return strResponse;
		}
		
	}
}
