package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import java.util.Vector;

/**
 * One activity serves many screens. The static indextype picks what each command does, and
 * requests are framed as [user^client{%CODE^payload] with "^" between fields and "$" between
 * records.
 */
public class PCP  extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Static, so the saved fare rows outlive this instance while the miscellaneous expense screen
	 * is shown.
	 */
	static Vector temp_static_vec = new Vector();
	String response;
	ShowGrid sg;
	String data_tem[];
	StringBuffer makeSalesReq;
	static int temp_form_data_count;
	static String temp_str_loc[];
	static String temp_str_locCode[];
	static String temp_frm_twn[];
	static String temp_to_twn[];
	static String temp_frm_twn_code[];
	static String temp_to_twn_code[];
	static String temp_str_mode[];
	static String temp_str_modeCode[];
	String to_twn[];
	String frm_twn[];
	String to_twn_code[];
	String frm_twn_code[];
	public static String str_Res = "";
	
	
	public static String str_temp1="";
	public static String response2="";
	
	Spinner spinner;
	public String str_BatchCode = "", str_Pname = "", str_Ptype = "";
	public String[] fieldNames;
	public String[] fieldCodes;
	String fieldName, fieldCode;
	public String groupCode;
	public String str_fieldCode;
	int parentCode;
	/**
	 * Shared by every PCP instance, so opening another PCP screen changes what the commands here
	 * do.
	 */
	static int indextype;
	public static String[] comp_pcode, comp_date;
	static String str_EntryNo = "";
	public static String str_IssueNo = "";
	String[] entry_no;
	public static String str_PatchCode = "";
	public static String str_PartyType = "";
	public static String str_PartyCode = "";
	public static String str_TownCode = "";
	static String str_Date = "";
	String[] code_verticalHeader_Array;
	String[][] code_DataArray;
	String[][] data;
	String[] str_verticalHeader;
	static boolean in_prev=false;
	Vector temp_vec = new Vector();
	String str_Loc[] = null, str_Mode[] = null,
			str_LocCode[] = null, str_ModeCode[] = null;
	Spinner cg[];
	EditText tf[];
	String[] brk1, brk2;
	public static String str_patch = "", str_customer = "";
	public static String str_temp2 = "";
	public static String temp_patch = "";
	static String month_plan = "";
	public static String str_entrycheck = "";
	static String str_Patch = "";
	public static String str_Flag = "";
	static String today_Date = "";
	static String prev_dar_date = "";
	TextView df[];
	/**
	 * Placeholder shown in unset date fields. A field still showing it is sent as an empty value.
	 */
	String tempDate = "------/------/--------";
	public static String spec_str_brk1 = "";
	public static String spec_str_brk2 = "";
	public static String str_tickerDate = "";
	String brkNo1, brkNo2;

	int sel_length = 0;
	String tfCheck[] = null;
	boolean chech = true;
	String str_specialityCode[] = null;
	String str_QualificationCode[] = null;
	String str_ClassCode[] = null;
	public static String str_in_unplanned = "";

	private static boolean temp_disp_flag = false;
	private boolean chkCmdNotWork = false;
	private boolean spec_chkCmdNotWork = false;
	/**
	 * Position of the fare row being edited in temp_vec. 0 means the first form, which is saved by
	 * save_inital_string_array.
	 */
	int form_data_count = 0;
	private boolean fare_entry_found = false;
	Vector cgVec = null;
	TableLayout tbEd_ir, tbst_fare;



	/**
	 * Dispatches a menu command. Most branches take the row at sg.scroll from data, code_DataArray
	 * and the header arrays, so those must be loaded and sg.scroll must be in range.
	 */
	public void commandAction(String command)
	{ StringBuffer str_reqFormat = new StringBuffer();
	
		if (command.equals("sync"))
		{
			System.out.println("in sync");

			if (indextype == 350 || indextype == 300)
			{
				
				// Both arrays are sized from str_verticalHeader, so code_verticalHeader_Array must
				// have at least that many entries or the loop throws.
				brk1 = new String[str_verticalHeader.length];
				brk2 = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					// Each header code splits on "@" as entry@brk1@brk2. "12@A@B" gives entry
					// "12", brk1 "A", brk2 "B". With "12" alone, brk1[i] and brk2[i] stay null.
					// int_entry_no keeps only the last row's entry.
					String temp[] = Utility.split(code_verticalHeader_Array[i],
							"@");
					if (temp.length > 2)
						brk2[i] = temp[2];
					if (temp.length > 1)
						brk1[i] = temp[1];
					if (temp.length > 0)
						EntryActivity.int_entry_no = temp[0];
				}
				String reqString = createIRdatedata();
				System.out.println("REQ TSRING  " + reqString);
				// str_entrycheck is set earlier by the "change date" or "swap" command. If it
				// holds neither value, sync sends nothing here.
				if (str_entrycheck.equals("SWAP_DATE")) {
					
					// Only exactly two selected dates send a swap. Fewer or more show an alert and
					// nothing is sent.
					if (sel_length >= 2 && sel_length <= 2){
						str_reqFormat = new StringBuffer();
						str_reqFormat = str_reqFormat.append("[")
						.append(EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("USWD")
										.append("^").append(reqString).append("]");
						System.out.println("req----" + str_reqFormat);
						new StartSync(this, 350, 0).execute(str_reqFormat
								.toString());
					}else{
						if(sel_length < 2)
						{
							Utility.showTempAlert(this, "Select two dates to swap.");
						}else{
						Utility.showTempAlert(this, "You cannot Swap for more than two dates.");
						}
					}
				} else if (str_entrycheck.equals("CHANGE_DATE")) 
				{
					str_reqFormat = new StringBuffer();
					str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{")
								.append("%").append("UCHD").append("^")
								.append(reqString).append("]");
					System.out.println("req----" + str_reqFormat);
					new StartSync(this, 300, 0)
							.execute(str_reqFormat.toString());
				}
			}

			else if(indextype == 256 )
			{
				brk1 = new String[str_verticalHeader.length];
				brk2 = new String[str_verticalHeader.length];
				for(int i=0;i<str_verticalHeader.length;i++)
				{
					String temp[] = Utility.split(code_DataArray[i][0],"@");
					if(temp.length>2)
						brk2[i] = temp[2];
					if(temp.length>1)
						brk1[i] = temp[1];
					if(temp.length>0)
		        		EntryActivity.int_entry_no =temp[0];
				}
				String reqString=createIRdataFormat();
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("UTPC").append("^").append(reqString).append("]"); 
				System.out.println("req----"+str_reqFormat);
				new StartSync(this,256,0).execute(str_reqFormat.toString());
		 	}
			else if(indextype == 49){
				data = sg.getGridData();
				boolean validity_check = false;
				for (int i = 0; i < str_verticalHeader.length; i++) {
					
					// A row fails when exactly one of its two columns is filled. Rows with both
					// columns empty or both filled pass.
					if ((!data[i][0].equals("") && data[i][1].equals(""))
							|| (data[i][0].equals("") && !data[i][1].equals("")))
						{
							validity_check = true;
							break;
						}
				}
				if (validity_check) {
					Utility.showTempAlert(this,	"Please enter Sales & Closing Quantity");
					return;
				}
				String reqString=createsalesdataFormat();
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("USDT").append("^").append(reqString).append("]");
				System.out.println("req----"+str_reqFormat);
				new StartSync(this,49,0).execute(str_reqFormat.toString());
			}else if(indextype == 140 || indextype == 141) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Are you sure you want to synchronize...")
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int which) 
							{
								// The grid is read when Yes is tapped, so edits made while the
								// dialog is open are included. The first negative or
								// over-allocated row stops the sync with an alert.
								data = sg.getGridData();
								for (int i = 0; i < str_verticalHeader.length; i++) 
								{
									if(Utility.Donullchk(data[i][2]) < 0)
									{
										Utility.showTempAlert(PCP.this, "Received quantity cannot be negative value.");
										return;
									}
									if (Utility.Donullchk(data[i][2]) > Utility.Donullchk(data[i][1])) 
									{
										Utility.showTempAlert(PCP.this,"Received quantity cannot be greater than Allocated quantity.");
										return;
									}
								}
								brk1 = new String[str_verticalHeader.length];
								brk2 = new String[str_verticalHeader.length];
								entry_no = new String[str_verticalHeader.length];
								for (int i = 0; i < str_verticalHeader.length; i++) {
									String temp[] = Utility.split(code_DataArray[i][1],	"@");
									if (temp.length > 2)
										brk2[i] = temp[2];
									if (temp.length > 1)
										brk1[i] = temp[1];
									if (temp.length > 0)
										entry_no[i] = temp[0];
								}
								String reqString = createIRAlldataFormat();
								StringBuffer str_reqFormat = new StringBuffer();
								str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append(
										"^").append(EntryActivity.st_str_ClientID).append("{").append(
												"%").append("USIR").append("^")
												.append(reqString).append("]");
								System.out.println("req----" + str_reqFormat);
								// indextype is static, so the value current when Yes is tapped
								// goes into the request, not the value from when the dialog
								// opened.
								new StartSync(PCP.this, indextype, 0).execute(str_reqFormat.toString());
							}
						}).setNegativeButton("No",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int which) 
							{
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} 
			else if (indextype == 143) {
				// Only a result of 0 lets the request go out. Any other value is passed to
				// checkFieldAlert for its message.
				int result = Utility.checkFields(tfCheck, tf);
				if (result == 0) {
					for (int i = 0; i < tf.length; i++) {
						if (Utility.isSplCharEnteredIsParsingChar(tf[i]
								.getText().toString())) {
							Utility.showTempAlert(this,
									"Special char ( $   %   ^   ;   , )  not allowed");
							return;
						}
					}
					String r;
					// Only a party type starting with "d", in any case, sends dates, speciality
					// and qualification. Every other type sends class code from cg[0] and two text
					// fields.
					if (EntryActivity.st_str_partyType.toLowerCase().startsWith("d")) {
						String[] date_data = new String[df.length];
						for (int i = 0; i < df.length; i++) {
							// an unset date field still shows the placeholder text
							if (tempDate.equals(df[i].getText().toString()))
								date_data[i] = "";
							else
								date_data[i] = df[i].getText().toString();
						}
						// date_data[1] goes before date_data[0], so the second date field fills
						// the earlier slot. This needs at least two date fields, three text fields
						// and three spinners. Each spinner position must be a valid index into its
						// code array.
						String PR = "[" + EntryActivity.st_str_UserCode
								+ "^" + EntryActivity.st_str_ClientID
								+ "{%UCRM^" + EntryActivity.st_str_currPartyCode
								+ "^" + EntryActivity.st_str_currPatchCode
								+ "^" + date_data[1] + "^" + date_data[0]
								+ "^" + tf[0].getText().toString().trim()
								+ "^" + str_specialityCode[cg[0].getSelectedItemPosition()] + "^"
								+ str_QualificationCode[cg[1].getSelectedItemPosition()]
								+ "^" + tf[1].getText().toString().trim()
								+ "^" + tf[2].getText().toString().trim()
								+ "^" + EntryActivity.st_str_partyType + "^"
								+ str_ClassCode[cg[2].getSelectedItemPosition()] + "^" + "^"
								+ "$]";
						r = PR;
					} else {
						// The run of empty fields puts party type at the same position as in the
						// doctor request: seven empty fields here stand for the seven fields
						// between patch code and party type there. Class code and two more fields
						// follow in both layouts. Keep the counts in step if either layout
						// changes.
						String PR = "[" + EntryActivity.st_str_UserCode
								+ "^" + EntryActivity.st_str_ClientID
								+ "{%UCRM^" + EntryActivity.st_str_currPartyCode
								+ "^" + EntryActivity.st_str_currPatchCode + "^" + "^"
								+ "^" + "^" + "^" + "^" + "^" + "^" + ""
								+ EntryActivity.st_str_partyType + "^"
								+ str_ClassCode[cg[0].getSelectedItemPosition()] + "^"
								+ tf[0].getText().toString().trim() + "^"
								+ tf[1].getText().toString().trim()
								+ "$]";
						r = PR;
					}
					System.out.println("req----" + r);
					new StartSync(this, 143, 0).execute(r
							.toString());
				}
				else
					Utility.checkFieldAlert(result, this);
			}

			else if(parentCode == 293){
				// fieldNames and fieldCodes are indexed in parallel by the spinner position, so
				// both must have the spinner's item count.
				int index = spinner.getSelectedItemPosition();
				fieldName = fieldNames[index];
				fieldCode = fieldCodes[index];
						
				StringBuffer sb_upload = new StringBuffer("");
				sb_upload.append("[").append(EntryActivity.st_str_UserCode)
						.append("^").append(EntryActivity.st_str_ClientID)
						.append("{").append("%")
						.append("IRCDE")
						.append("^").append("$")
						.append(Utility.getDateString().substring(0, 10)).append("^")
						.append(EntryActivity.st_str_currTerrCode).append("^").append(EntryActivity.st_str_currTownCode).append("^")
						.append(EntryActivity.st_str_currPatchCode).append("^").append(EntryActivity.st_str_currPartyCode).append("^")
						.append(EntryActivity.st_str_currPartySeq).append("^").append(groupCode).append("^") 
						.append(str_fieldCode).append("^")
						.append(fieldName).append("^").append("^" )
						.append( fieldCode).append("^").append(EntryActivity.st_str_uidCode).append("^")
						.append("$").append("%")
						.append("]");
				System.out.println("req----" + sb_upload);
				new StartSync(this, 293, 0).execute(sb_upload.toString());
			}
		}
		else if (command.equals("ok"))
		{
			// "ok" only moves between screens by indextype. Unlisted values do nothing.
			switch (indextype) 
			{	
				case 28:
				case 38:
				case 40:
				case 41:
					finish();
					break;
				case 30:
					if (response2.length() > 0)
						displayScreen(285, response2);
					break;
				case 86:
					finish();
					break;
				case 117:
				case 118:{
					Sync s = new Sync(EntryActivity.entryAct);
					// The anonymous Thread can only capture a final local, hence the copy. The CVR
					// check runs in the background while MainMenu opens at once without waiting
					// for it.
					final Sync ref = s;
					new Thread() {
						public void run() {
							ref.doCVRCheck(0);
						}
					}.start();
					Intent mmIntent = new Intent(this,MainMenu.class);
					startActivity(mmIntent);
				}
					break;
				case 250:
					displayScreen(29, str_temp1);
					break;
				case 251:
					displayScreen(39, str_temp1);
					break;
				case 254:
					displayScreen(253, str_temp2);
					break;
				case 256:
					displayScreen(255, str_temp2);
					break;
				case 257:
					displayScreen(258, str_temp1);
					break;
				case 259:
					displayScreen(257, str_temp2);
					break;
				case 262:
					displayScreen(261, str_temp2);
					break;
				case 273:
					displayScreen(258, str_temp1);	
					break;
					
				case 274:
					displayScreen(258, str_temp1);	
					break;
					
				case 275:
					displayScreen(258, str_temp1);
					break;
					
				case 288:
					displayScreen(92, str_temp1);
					break;

				default:
					break;
			}
		} 
		else if (command.equals("unplanned"))
		{
			
			EntryActivity.chemistFlag=false;
			EntryActivity.addRcpaFlag=false;
			str_in_unplanned = "unplanned";
			Intent intent = new Intent(this, PatchList.class);
			intent.putExtra("parentCode", 2);
			startActivity(intent);

		} 
		else if (command.equals("select") && !chkCmdNotWork )
		{
			String response;
			switch (indextype)
			{
				case 2:
					str_in_unplanned ="Planned";
					data = sg.getGridData();
					// Only rows whose fourth column starts with "n", in any case, open Dates.
					// Other rows do nothing. str_Date comes from row 0, not from the selected row.
					if (data[sg.scroll][3].toLowerCase().startsWith("n")) {
						str_Date = code_DataArray[0][2].toString();
						EntryActivity.st_str_currParty = data[sg.scroll][0];
			 			EntryActivity.st_str_currPartyCode = code_DataArray[sg.scroll][0];
			 			EntryActivity.st_str_currPartySeq="1";
			 			EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][1];
			 			EntryActivity.st_str_currPatch=data[sg.scroll][1];
			 			System.out.println("MpowerA.st_str_currPatchCode "+ EntryActivity.st_str_currPatchCode);
			 			str_Patch = str_verticalHeader[sg.scroll];
			 			System.out.println("str_patch : " +str_Patch);
			 			System.out.println("MpowerA.st_str_currPartyCode : "+ EntryActivity.st_str_currPartyCode );
			 			EntryActivity.st_str_partyType = "";
			 			Intent intHelp = new Intent(this, Dates.class);
						intHelp.putExtra("parentCode", 2);
						startActivity(intHelp);
					}
				break;
				
			case 24:
			{
				// The selected header entry is passed whole as the response of the new PCP screen,
				// index 286.
				str_EntryNo = code_DataArray[sg.scroll][0];
				String str = code_verticalHeader_Array[sg.scroll];
				str_IssueNo = str_verticalHeader[sg.scroll];
				Intent pcpIntend = new Intent(this, PCP.class);
				pcpIntend.putExtra("index", 286);
				pcpIntend.putExtra("response", str);
				startActivity(pcpIntend);
			}
				break;
			case 29:
				response = code_verticalHeader_Array[sg.scroll];
				displayScreen(250, response);
				break;
			case 39:
				response = code_verticalHeader_Array[sg.scroll];
				displayScreen(251, response);
				break;
			 case 136:
			 {
				 String temp2[] = Utility.split(code_DataArray[sg.scroll][0],"@");
                 // Month and default patch code come from header row 0. On any other row the whole
                 // header entry replaces the patch code, without splitting.
                 String temp3[] = Utility.split(code_verticalHeader_Array[0],"@");
                 if(temp2.length>2)
                        brkNo2 = temp2[2];
                 if(temp2.length>1)
                        brkNo1 = temp2[1];
                 if(temp2.length>0)
                 EntryActivity.int_entry_no =temp2[0];
                 
                 if(temp3.length>1)
                        month_plan = temp3[1];
                 if(temp3.length>0)
                		  str_PatchCode=temp3[0];
                 System.out.println("MpowerA.int_entry_no"+ EntryActivity.int_entry_no+"     brkNo1 : "+ brkNo1+ "       brkNo2 : "+ brkNo2);
	        	 if(sg.scroll!=0)
	        	 {
	        	  str_PatchCode = code_verticalHeader_Array[sg.scroll];
	        	 }
	        	 str_Date = str_verticalHeader[sg.scroll];
	         str_reqFormat = new StringBuffer();
	         str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IRPTP").append("^").append("$").append("^")
	         .append(EntryActivity.int_entry_no).append("^").append("^").append(code_DataArray[sg.scroll][1]).append("^")
	         .append(brkNo1).append("^").append(brkNo2).append("^").append("%]");
	         new StartSync(this, 255,0).execute(str_reqFormat.toString());
			 }
				break;
			 case 137:
			 {
				 str_PatchCode = code_DataArray[sg.scroll][0];
				 String temp1[] = Utility.split(code_DataArray[sg.scroll][1],"@");
	             // Month and default patch code come from the first cell of row 0. On other rows
	             // the selected row's column 0 replaces the patch code.
	             String temp2[] = Utility.split(code_DataArray[0][0],"@");
	             if(temp1.length>2)
	                    brkNo2 = temp1[2];
	             if(temp1.length>1)
	                    brkNo1 = temp1[1];
	             if(temp1.length>0)
	             EntryActivity.int_entry_no =temp1[0];
	             
	             if(temp2.length>1)
	                    month_plan = temp2[1];
	             if(temp2.length>0)
	            		  str_PatchCode=temp2[0];
	             System.out.println("MpowerA.int_entry_no"+ EntryActivity.int_entry_no+"     brkNo1 : "+ brkNo1+ "       brkNo2 : "+ brkNo2);
	             str_Patch=data[sg.scroll][0];

            	 if(sg.scroll!=0)
            	 {
            	  str_PatchCode = code_DataArray[sg.scroll][0];
            	 }
            	
            	 System.out.println("MpowerA.int_entry_no : "+ EntryActivity.int_entry_no);
            	 	
	            str_reqFormat = new StringBuffer();
		         str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IMPTP").append("^").append("$").append("^")
		         .append(EntryActivity.int_entry_no).append("^").append("^").append(str_PatchCode).append("^").append("^")
		         .append("").append("^").append("^").append("%]");
		         new StartSync(this, 256,0).execute(str_reqFormat.toString());
			 }
				break;
			case 138:
			{
				StringBuffer str_reqFormat1 = new StringBuffer();
				str_PartyCode = code_verticalHeader_Array[sg.scroll];
				str_Patch = str_verticalHeader[sg.scroll];
				str_tickerDate = data[sg.scroll][0];
				brk1 = new String[str_verticalHeader.length];
				brk2 = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					String temp[] = Utility.split(code_DataArray[i][0], "@");
					if (temp.length > 2)
						brk2[i] = temp[2];
					if (temp.length > 1)
						brk1[i] = temp[1];
					if (temp.length > 0)
						EntryActivity.int_entry_no = temp[0];
				}
				comp_pcode = new String[str_verticalHeader.length];
				comp_date = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					String temp[] = Utility.split(code_verticalHeader_Array[i],"@");
					if (temp.length > 1)
						comp_date[i] = temp[1];
					if (temp.length > 0)
						comp_pcode[i] = temp[0];
				}
				// This replaces the party code set a few lines above with the part before "@".
				// today_Date stays null when the header has no "@".
				str_PartyCode = comp_pcode[sg.scroll];
				today_Date = comp_date[sg.scroll];
				System.out.println("checking data   " + str_PartyCode + "   " + today_Date);
				System.out.println("checking data   " + brk2[0] + "   " + brk1[0]);
				str_reqFormat1 = str_reqFormat1.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IRVSI").append("^").append(
										"$").append(data[sg.scroll][0]);
				str_reqFormat1 = str_reqFormat1.append("^").append(str_PartyCode).append("^").append("^").append("^")
						.append(brk1[sg.scroll]).append("^").append(brk2[sg.scroll]).append("^^%]");

				new StartSync(this, 48, 0).execute(str_reqFormat1.toString());
			}
				break;
			case 139:
			{
				str_reqFormat = new StringBuffer();
				str_PartyCode = code_verticalHeader_Array[sg.scroll];
				str_Patch = (String) str_verticalHeader[sg.scroll];
				str_Date = "";
				prev_dar_date= (String) data[sg.scroll][0];
				brk1 = new String[str_verticalHeader.length];
				brk2 = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					String temp[] = Utility.split(code_DataArray[i][0], "@");
					if (temp.length > 2)
						brk2[i] = temp[2];
					if (temp.length > 1)
						brk1[i] = temp[1];
					if (temp.length > 0)
						EntryActivity.int_entry_no = temp[0];
				}
				comp_pcode = new String[str_verticalHeader.length];
				comp_date = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					String temp[] = Utility.split(code_verticalHeader_Array[i],"@");
					if (temp.length > 1)
						comp_date[i] = temp[1];
					if (temp.length > 0)
						comp_pcode[i] = temp[0];
				}
				str_PartyCode = comp_pcode[sg.scroll];
				today_Date = comp_date[sg.scroll];
				System.out.println("checking data   " + str_PartyCode + "   " + today_Date);
				// The break values kept for later come from row 0, not from the selected row.
				spec_str_brk1 = brk1[0];
				spec_str_brk2 = brk2[0];
				// kept for a later sales entry request
				makeSalesReq = new StringBuffer();
				makeSalesReq = makeSalesReq.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IRMSE").append("^").append(
										"$").append(str_Patch).append("^^^").append(str_PartyCode).append("^^^%]");
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IRSDT").append("^").append(
										"$").append("").append("^^^").append("").append("^^^%]");

				// makeSalesReq is only stored here. The request sent now carries empty fields.
				new StartSync(this, 900, 0).execute(str_reqFormat.toString());
			}
				break;
			case 151:
				str_TownCode = code_DataArray[sg.scroll][0];
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IOMCL").append("^").append(
												"$").append("^");
				str_reqFormat = str_reqFormat.append("^").append("^").append("^").append(str_TownCode).append("^^%]");

				new StartSync(this, 151, 0).execute(str_reqFormat.toString());
				
				
				break;
			case 163:
			{
				str_PartyType = code_DataArray[sg.scroll][0];
				EntryActivity.st_str_partyType = str_PartyType;
				str_TownCode = code_DataArray[sg.scroll][1];
				EntryActivity.st_str_currTownCode = str_TownCode;
				str_PartyCode = code_DataArray[sg.scroll][2];
				EntryActivity.st_str_currPartyCode = str_PartyCode;
				EntryActivity.st_str_currParty = data[sg.scroll][2];
				EntryActivity.st_str_currPatch = data[sg.scroll][3];
				str_PatchCode = code_DataArray[sg.scroll][3];
				String issNo = str_verticalHeader[sg.scroll];
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("ICISD").append("^").append(
												"$").append("^");
				str_reqFormat = str_reqFormat.append(str_PartyCode).append("^").append(str_PartyType).append("^").append(
						str_PatchCode).append("^").append(str_TownCode).append("^").append(issNo).append("^%]");

				new StartSync(this, 164, 0).execute(str_reqFormat.toString());
			}
				break;
			case 214:
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IESUM").append("^").append(
												"$").append("^");
				str_reqFormat = str_reqFormat.append(code_verticalHeader_Array[sg.scroll]).append("^").append("^").append("^").append("^").append("^").append("^%]");

				new StartSync(this, 215, 0).execute(str_reqFormat.toString());
				break;
			case 253:
				str_PatchCode = code_verticalHeader_Array[sg.scroll];
				str_PartyCode = code_DataArray[sg.scroll][0];
				str_patch = (String) str_verticalHeader[sg.scroll];
				str_customer = data[sg.scroll][0];
				// The first character of the customer text is used as the party type. An empty
				// customer string makes substring throw.
				str_PartyType = str_customer.substring(0, 1);
				str_reqFormat = new StringBuffer();
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IOMCN").append("^").append(
												"$").append("^");
				str_reqFormat = str_reqFormat.append(str_PartyCode).append("^").append(str_PartyType).append("^").append(
						str_PatchCode).append("^").append(str_TownCode).append("^^%]");

				new StartSync(this, 253, 0).execute(str_reqFormat
						.toString());

				break;
			 case 255:

		        str_PartyCode = code_verticalHeader_Array[sg.scroll];
		        str_PartyType = (String) str_verticalHeader[sg.scroll];
		        // The party type is the first character of the selected header. An empty header
		        // makes substring throw.
		        str_PartyType = str_PartyType.substring(0, 1);
		       
		        str_reqFormat = new StringBuffer();
		        str_reqFormat = str_reqFormat.append("[").append(
		                EntryActivity.st_str_UserCode).append("^").append(
		                        EntryActivity.st_str_ClientID).append("{").append(
		                                "%").append("IOTPI").append("^").append(
		                                        "$");
		        str_reqFormat = str_reqFormat.append(str_Date).append("^").append(str_PartyCode).append(
		                "^").append(str_PartyType).append("^").append(str_PatchCode).append(
		                        "^").append("^").append("^");
		        str_reqFormat = str_reqFormat.append("%]");
		        

		        new StartSync(this, 255, 0).execute(str_reqFormat
		                .toString());

		        break;
			case 257:
			{
				str_PatchCode = code_DataArray[sg.scroll][0];
				str_PartyCode = code_DataArray[sg.scroll][2];
				str_PartyType = data[sg.scroll][1];
				str_PartyType = str_PartyType.substring(0, 1);
				str_patch = data[sg.scroll][0];
				str_customer = data[sg.scroll][2];
				str_TownCode = code_DataArray[sg.scroll][1];
				str_reqFormat = new StringBuffer();
				if (str_PartyCode.equals("")) {
					str_BatchCode = code_DataArray[sg.scroll][3];
					String str = data[sg.scroll][2];
					// When party code is empty, column 2 must contain "-". The text before the
					// first "-" is the name and the rest is the type: "ABC-XY" gives "ABC" and
					// "XY". Without a "-", indexOf returns -1 and substring(0, -1) throws.
					str_Pname = str.substring(0, str.indexOf("-"));
					str_Ptype = str.substring(str.indexOf("-") + 1, str.length());
					str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(
							EntryActivity.st_str_ClientID).append("{").append("%").append("IOPRI").append("^").append(
									"$");
					str_reqFormat = str_reqFormat.append(Dates.str_DateH).append("^").append(str_Ptype).append("^").append(str_PartyType).append(
							"^").append(str_PatchCode).append("^").append(str_BatchCode).append("^").append(str_Pname).append("^").append(str_TownCode).append("^");
					str_reqFormat = str_reqFormat.append("%]");
				} else {
					str_reqFormat = str_reqFormat.append("[").append(
							EntryActivity.st_str_UserCode).append("^").append(
									EntryActivity.st_str_ClientID).append("{").append(
											"%").append("IOPRI").append("^").append(
													"$");
					str_reqFormat = str_reqFormat.append(Dates.str_DateH).append("^").append(str_PartyCode).append("^").append(
							str_PartyType).append("^").append(str_PatchCode).append("^").append(str_TownCode).append("^").append("^%]");
				}
				new StartSync(this, 259, 0).execute(str_reqFormat.toString());
			}
				break;

			case 261:
			{
				str_PatchCode = code_verticalHeader_Array[sg.scroll];

				str_PartyCode = code_DataArray[sg.scroll][0];

				str_PartyType = (String) data[sg.scroll][0];
				str_PartyType = str_PartyType.substring(0, 1);

				StringBuffer str_reqFormat1 = new StringBuffer();
				str_reqFormat1 = str_reqFormat1.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IOCMI").append("^").append(
										"$");
				str_reqFormat1 = str_reqFormat1.append("^").append(str_PartyCode).append("^").append(str_PartyType).append("^").append(str_PatchCode).append("^").append("^").append("^").append("%]");

				new StartSync(this, 261, 0)
						.execute(str_reqFormat1.toString());
			}
				break;

			default:
				break;
			}
			
			
		}
		
		else if (command.equals("missed dates"))
		{
			// The selected row's column 1 splits as entry@brk1@brk2. Only the entry number goes
			// into the request.
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
            str_reqFormat = new StringBuffer();
            str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IMDT").append("^").append("$").append("^")
            .append(EntryActivity.int_entry_no).append("^").append("^")
            .append("^").append("^").append("^").append("%]");
            new StartSync(this, 296,0).execute(str_reqFormat.toString());
		} 
		else if (command.equals("missed patch"))
		{
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
            str_reqFormat = new StringBuffer();
            str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IMPC").append("^").append("$").append("^")
            .append(EntryActivity.int_entry_no).append("^").append("^")
            .append("^").append("^").append("^").append("%]");
            new StartSync(this, 196,0).execute(str_reqFormat.toString());
		} 
		
		
		else if (command.equals("submit mtp"))
		{
			// int_entry_no is set now from the selected row, but the Yes handler reads it when
			// tapped. Anything that changes it in between changes what is submitted.
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Are you sure you want to Submit MTP?")
            .setPositiveButton("Yes",new DialogInterface.OnClickListener() 
             {
                public void onClick(DialogInterface dialog,int which) 
                {
                	StringBuffer str_reqFormat;
                	str_reqFormat = new StringBuffer();
                	str_reqFormat = str_reqFormat.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IFMTP").append("^").append("$").append("^")
                    .append(EntryActivity.int_entry_no).append("^").append("^")
                    .append("^").append("^").append("^").append("%]");
                    new StartSync(PCP.this, 354,0).execute(str_reqFormat.toString());
                }
             })
            .setNegativeButton("No",new DialogInterface.OnClickListener() 
             {
                public void onClick(DialogInterface dialog,int which) 
                {
                    dialog.cancel();
                }
             });
         alertbox.create();      
         alertbox.show();
		}
		else if (command.equals("change date"))
		{
			if(indextype == 49){
				Intent pcpIntend = new Intent(this, PCP.class);
				// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP. Any PCP already above
				// an existing one in the back stack is cleared before index 310 opens.
				pcpIntend.setFlags(67108864);
				pcpIntend.putExtra("index",310);
				startActivity(pcpIntend);
			}else{
			// This is the flag the sync branch checks to send a change-date request instead of a
			// swap.
			str_entrycheck ="CHANGE_DATE";
			StringBuffer str_reqFormat1 = new StringBuffer();
			str_PatchCode = code_DataArray[sg.scroll][0];
			System.out.println("str_PatchCode  : " + str_PatchCode);
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
			System.out.println("MpowerA.int_entry_no"+ EntryActivity.int_entry_no+"     brkNo1 : "+ brkNo1+ "       brkNo2 : "+ brkNo2);
			str_Patch=(String) data[sg.scroll][0];
			str_reqFormat1 = str_reqFormat1.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("ICHDT").append("^").append("$").append("^")
			.append(EntryActivity.int_entry_no).append("^").append("^").append(str_PatchCode).append("^").append("^")
			.append("").append("^").append("^").append("%]");
			new StartSync(this, 300,0).execute(str_reqFormat1.toString());
			}
		} 
		else if (command.equals("swap"))
		{
			System.out.println("In swap");
			// This is the flag the sync branch checks to send a swap request.
			str_entrycheck ="SWAP_DATE";
			StringBuffer str_reqFormat1 = new StringBuffer();
			str_PatchCode = code_DataArray[sg.scroll][0];
			System.out.println("str_PatchCode  : " + str_PatchCode);
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
			System.out.println("MpowerA.int_entry_no"+ EntryActivity.int_entry_no+"     brkNo1 : "+ brkNo1+ "       brkNo2 : "+ brkNo2);
			str_Patch=(String) data[sg.scroll][0];
			// On row 0 only the part of the patch code before the first "@" is sent.
			if(sg.scroll == 0)
			{
				str_PatchCode = Utility.split(str_PatchCode,"@")[0];
			}
				str_reqFormat1 = str_reqFormat1.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("IRSWP").append("^").append("$").append("^")
				.append(EntryActivity.int_entry_no).append("^").append("^").append(str_PatchCode).append("^").append("^")
				.append("").append("^").append("^").append("%]");
				new StartSync(this, 350, 0).execute(str_reqFormat1.toString());
			
		} 
		else if (command.equals("edit"))
		{
			if(parentCode == 129)
			{
				Intent grpattr = new Intent(this, CRMEdit.class);
				grpattr.putExtra("parentCode",129);
				grpattr.putExtra("focus_flag",true);
				startActivity(grpattr);
			}
			else
			{
				// Sends a fixed request with only empty fields.
				String str_reqFormat1 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%IMKCL" + "^" + "$^^^^^^" + "%]";
				new StartSync(this, 212, 0).execute(str_reqFormat1);		
			}
		}
		else if (command.equals("next"))
		{


			// Field checks run only when the fare table exists and this is not the first form. On
			// the first form only the save step validates.
			if (tbst_fare != null && form_data_count != 0) {
				for (int i = 0; i < tf.length; i++) {
					if (Utility.isEmpty(tf[i].getText().toString().trim())) {
						Utility.showTempAlert(this,
								"Enter mandatory field");
						return;
					} else if (Utility.isSpecial(tf[i].getText().toString()
							.trim())) {
						Utility.showTempAlert(this,
								"Special char not allowed");
						return;
					} else if (Utility.isInitSpace(tf[i].getText().toString()
							.trim())) {
						Utility.showTempAlert(this,
								"Space not allowed");
						return;
					}
				}
				if (!fare_entry_found) {
					if (tf[0].getText().toString().trim()
							.equals("")) {
						Utility.showTempAlert(this,
								"Enter mandatory field");
						return;
					}
				}
			}


			if (form_data_count == 0) {
				chech = save_inital_string_array();
			} else {
				chech = save_string_array();
			}

			if (!chech) {
				Utility.showTempAlert(this,
						"From town and To town cannot be same!");
				return;
			}
			// If the form cannot be loaded, all saved rows are dropped, not only the current one.
			boolean ttt = load_form_claim();
			if (!ttt) {
				temp_vec.removeAllElements();
				return;
			}
			// fill the form with the next saved row when one follows the current one
			if (temp_vec.indexOf(temp_vec.lastElement()) != form_data_count) {
				System.out.println("in prev element");
				String[] data_tem = (String[]) temp_vec.elementAt(form_data_count + 1);
				// Every matching item is selected in turn, so with duplicate labels the last match
				// stays selected.
				for (int i = 0; i < cg[0].getCount(); i++) {
					if (data_tem[1].equals(cg[0].getItemAtPosition(i)
							.toString())) {
						cg[0].setSelection(i, true);
					}
				}
				for (int i = 0; i < cg[1].getCount(); i++) {
					if (data_tem[2].equals(cg[1].getItemAtPosition(i)
							.toString())) {
						cg[1].setSelection(i, true);
					}
				}
				tf[0].setText(data_tem[3]);
			} else {
				System.out.println("in last element");
			}
			// The counter advances even when no next row was loaded, so the next save appends a
			// new row.
			form_data_count++;

		}
		else if (command.equals("submit claim"))
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Are you sure you want to submit the claim?").setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{

					if (indextype == 212) {
						System.out.println("claim synccccccccc");
						if (form_data_count == 0) {
							chech = save_inital_string_array();
						} else {
							chech = save_string_array();
						}

						if (!chech) {
							if (form_data_count == 0) {
								Utility.showTempAlert(PCP.this,
										"From town and To town cannot be same!");
							} else {
								chech = save_string_array();
								Utility.showTempAlert(PCP.this,
										"From town and To town cannot be same!");

							}
						} else {
							// The claim request is built from temp_vec before it is cleared.
							// Clearing first would send no rows.
							String request = create_Makeclaim_res();
							System.out.println("req----" + request);

							temp_vec.removeAllElements();
							String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UMEC" + "^" + request + "]";
							System.out.println("req----" + req);
							new StartSync(PCP.this, 147, 0).execute(req);
						}

					}
					else if (indextype == 147) {

						String request = EntryActivity.int_entry_no;
						String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UFNE" + "^" + request + "$]";
						System.out.println("req----" + req);
						new StartSync(PCP.this, 147, 0).execute(req);

					}
					else if (indextype == 149) {
						String request = "";
						int count = 0;

						data = sg.getGridData();
						for (int i = 0; i < str_verticalHeader.length; i++) {
							// Only rows with a non-empty amount are sent. Each becomes
							// code^amount^header^M^text$, so code "7", amount "50", head "Taxi"
							// and text "ok" give "7^50^Taxi^M^ok$".
							if (!data[i][0].trim().equals("")) {
								if (Utility.isInitSpace(data[i][1])) {
									Utility.showTempAlert(PCP.this,
											"Space not allowed");
									return;
								} else if (Utility.isSplCharEnteredIsParsingChar(data[i][1])) {
									Utility.showTempAlert(PCP.this,
											"Special char ( $   %   ^   ;   , )  not allowed");
									return;
								} else {
									request += code_verticalHeader_Array[i]
											+ "^" + data[i][0] + "^"
											+ str_verticalHeader[i] + "^" + "M"
											+ "^" + data[i][1] + "$";
									count++;
								}
							}
						}
						// With no amount entered in any row, nothing is sent.
						if (count == 0) {
							Utility.showTempAlert(PCP.this,
									"Please enter amount for at least one head");
							return;
						}
						System.out.println("req----" + request);
						String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UMNE" + "^" + request + "]";
						System.out.println("req----" + req);
						new StartSync(PCP.this, 149, 0).execute(req);
					}
					else if (indextype == 198) {
						String request = "";
						int count = 0;
						data = sg.getGridData();
						for (int i = 0; i < str_verticalHeader.length; i++) {
							if (!data[i][0].trim().equals("")) {
								if (Utility.isInitSpace(data[i][1])) {
									Utility.showTempAlert(PCP.this,
											"Space not allowed");
									return;
								} else if (Utility.isSplCharEnteredIsParsingChar(data[i][1])) {
									Utility.showTempAlert(PCP.this,
											"Special char ( $   %   ^   ;   , )  not allowed");
									return;
								} else {
									request += code_verticalHeader_Array[i]
											+ "^" + data[i][0] + "^"
											+ str_verticalHeader[i] + "^" + "D"
											+ "^" + data[i][1] + "$";
									count++;
								}
							}
						}
						if (count == 0) {
							Utility.showTempAlert(PCP.this,
									"Please enter amount for at least one head");
							return;
						}
						System.out.println("req----" + request);
						String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UDNE" + "^" + request + "]";
						System.out.println("req----" + req);
						new StartSync(PCP.this, 198, 0).execute(req);
					}
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int which) 
				{
					dialog.cancel();
				}
			});
			alertbox.create();		
			alertbox.show();

		}
		else if (command.equals("misc expense")) 
		{ 
			if(tbEd_ir != null)
			{	
				// The current row is saved only when the fare editor exists. temp_disp_flag
				// records whether it did.
				if (form_data_count == 0) {
					chech = save_inital_string_array();
				} else {
					chech = save_string_array();
				}
	
				if (!chech) {
					Utility.showTempAlert(this,
							"From town and To town cannot be same!");
					return;
				}
				temp_disp_flag = true;
			}else 
			temp_disp_flag = false;
			
			// keep the fare form state while the miscellaneous expense screen is shown
			temp_static_vec = temp_vec;
			temp_str_loc = str_Loc;
			temp_str_locCode = str_LocCode;
			temp_frm_twn = frm_twn;
			temp_frm_twn_code = frm_twn_code;
			temp_to_twn = to_twn;
			temp_to_twn_code = to_twn_code;
			temp_str_mode = str_Mode;
			temp_str_modeCode = str_ModeCode;
			temp_form_data_count = form_data_count;

			// temp_static_vec now holds the same Vector object as temp_vec, not a copy, so a later
			// removeAllElements on temp_vec (in "cancel", "submit claim" or a failed "next") also
			// empties the snapshot. The array snapshots share their arrays in the same way.
			String str_reqFormat1 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%IDXCL" + "^" + "$^^^^^^" + "%]";
			new StartSync(this, 198, 0).execute(new String[]{str_reqFormat1});
		} 
		else if (command.equals("cancel")){

			// The rows are cleared before finishing. Ips is then opened with
			// FLAG_ACTIVITY_CLEAR_TOP (67108864).
			temp_vec.removeAllElements();
			finish();
			Intent ipsintend = new Intent(this, Ips.class);
			ipsintend.putExtra("parentCode", 14);
			ipsintend.setFlags(67108864);	
			

			startActivity(ipsintend);
		} 
		else if (command.equals("skip") && !chkCmdNotWork )
		{
			// The test reads data as it was last loaded. The grid is re-read only after the test
			// passes, so the test and the values copied below can come from different reads.
			if (data[sg.scroll][3].toLowerCase().startsWith("n")) {
				data = sg.getGridData();
				EntryActivity.st_str_currParty = data[sg.scroll][0];
				EntryActivity.st_str_currPatch = data[sg.scroll][1];
				str_PartyCode = code_DataArray[sg.scroll][0];
				str_PatchCode = code_DataArray[sg.scroll][1];
				str_Date = code_DataArray[sg.scroll][2];
				str_Flag = code_DataArray[sg.scroll][3];
				Intent intHelp = new Intent(this, Remarks.class);
				 intHelp.putExtra("parentCode", 222);
				startActivity(intHelp);
			}
		}
		else if (command.equals("leave")) {
			data = sg.getGridData();
            EntryActivity.st_str_currParty = data[sg.scroll][0];
            System.out.println("currparty"+ EntryActivity.st_str_currParty);
            EntryActivity.st_str_currPartyCode = code_DataArray[sg.scroll][0];
            EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][0];
            str_Date = code_DataArray[0][2].toString();
            EntryActivity.int_reportCode = 12;
            Intent intleave =new Intent(this, GRLeave.class);
            intleave.putExtra("parentCode", 84);
            startActivity(intleave);
			
		}else if (command.equals("non call activity")) {
			data = sg.getGridData();
            EntryActivity.st_str_currTownCode = code_DataArray[sg.scroll][3];
            EntryActivity.st_str_currParty = data[sg.scroll][0];
            str_Date = code_DataArray[0][2].toString();
            System.out.println("currparty"+ EntryActivity.st_str_currParty);
            EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][0];
            System.out.println("MpowerA.st_str_currPatchCode "+ EntryActivity.st_str_currPatchCode);
            Intent ncaIntent = new Intent(this, Dates.class);
			ncaIntent.putExtra("parentCode", 3);
			startActivity(ncaIntent);
		}else if (command.equals("get next date") && !chkCmdNotWork || command.equals("get next date")&& spec_chkCmdNotWork)
		{
				str_Date = code_DataArray[sg.scroll][2];
				PCP.indextype=155;


				String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UGND" + "^" + str_Date + "$]";
				System.out.println("req----" + req);
				new StartSync(this, 155, 0).execute(req.toString());
		}
		else if (command.equals("pre call planning") && !chkCmdNotWork && !spec_chkCmdNotWork) {

				
				PCPMenu.unplan_LVD_check = false;
				str_Patch = (String) str_verticalHeader[sg.scroll];
				str_PatchCode = code_DataArray[sg.scroll][0];
				EntryActivity.st_str_currParty = (String) data[sg.scroll][0];
				temp_patch = (String) data[sg.scroll][1];
				EntryActivity.st_str_currPartyCode = code_DataArray[sg.scroll][0];
				EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][1];
				EntryActivity.st_str_currTownCode = code_DataArray[sg.scroll][3];
			// Only a header exactly equal to "dr", in any case, opens menu 19. Every other header
			// opens menu 36.
			if (str_Patch.toLowerCase().equals("dr")) {

				Intent intentpcp = new Intent(this, PCPMenu.class);
				intentpcp.putExtra("parentCode", 19);
				startActivity(intentpcp);
			} else {
				Intent intentpcp = new Intent(this, PCPMenu.class);
				intentpcp.putExtra("parentCode", 36);
				startActivity(intentpcp);
			}
			
		}
		else if (command.equals("update info")) {
			System.out.println("Update is the-->>>>>>>>");
			// Only party types starting with "d" or "c" are handled. Any other type does nothing.
			if (EntryActivity.st_str_partyType.toLowerCase().startsWith("d")) {
				if (!loadDrChoice()) {
					Utility.showTempAlert(this, "Please download data");
				} else {
					setEditIrData(str_temp1, "Doctor Update Info",
							EntryActivity.st_str_currPatch + " / " + EntryActivity.st_str_currParty,
							null, null, null, cgVec);
				}
			} else if (EntryActivity.st_str_partyType.toLowerCase().startsWith("c")) {
				if (!loadChChoice()) {
					Utility.showTempAlert(this, "Please download data");
				} else {
					setEditIrData(str_temp1, "Chemist Update Info",
							EntryActivity.st_str_currPatch + " / " + EntryActivity.st_str_currParty,
							null, null, null, cgVec);
				}
			}
		}
		else if (command.equals("previous")) {
			// in_prev is set for every "previous" command, even when indextype is neither 37 nor
			// 38 and no request is sent.
			in_prev=true;
			StringBuffer str_reqFormat1 = new StringBuffer();
			switch (indextype) {
		case 37:
			str_reqFormat1 = str_reqFormat1.append("[").append(
					EntryActivity.st_str_UserCode).append("^").append(
							EntryActivity.st_str_ClientID).append("{").append(
									"%").append("IDLVD").append("^").append(
											"$").append(str_Res);
			str_reqFormat1 = str_reqFormat1.append("^").append(EntryActivity.st_str_currPartyCode).append("^").append("D").append("^").append(EntryActivity.st_str_currPatchCode).append("^").append(EntryActivity.st_str_currTownCode);
			str_reqFormat1 = str_reqFormat1.append("^^").append("%]");
			new StartSync(this, 37, 0).execute(
					str_reqFormat1.toString());
			break;
		case 38:
			str_reqFormat1 = str_reqFormat1.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("ICLVD").append("^").append("$")
				.append(str_Res).append("^").append(EntryActivity.st_str_currPartyCode).append("^").append("C").append("^").append(EntryActivity.st_str_currPatchCode)
				.append("^").append(EntryActivity.st_str_currTownCode).append("^").append("^")
				.append("%]");

			new StartSync(this, 38, 0).execute(str_reqFormat1.toString());
			break;
		default:
			break;
		}
		}
		else if (command.equalsIgnoreCase("more")) {

			// the sequence of the last listed row is where the next page starts
			String max_seq = code_verticalHeader_Array[code_DataArray.length - 1];
			String str_reqFormat1 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%ICISS" + "^" + "$^" + max_seq + "^^^^^" + "%]";
	        new StartSync(this, 163,0).execute(str_reqFormat1.toString());
		}
		else if (command.equals("remarks")) {

			Intent rmks = new Intent(this, Remarks.class);
			rmks.putExtra("parentCode", 130);
			startActivity(rmks);
		}
		else {
			int indextype = PCP.indextype;
		}
		
	}
	
}
