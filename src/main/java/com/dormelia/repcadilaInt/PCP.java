package com.dormelia.repcadilaInt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.Vector;

/**
 * Every screen comes from one entry point. A Txn_parent extra opens the close-issue form;
 * otherwise displayScreen picks a layout from the "index" extra.
 */
public class PCP extends Activity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Common activity that shows the Pcp related forms and grids
	 */
    
	public String[] fieldNames;
	public String[] fieldCodes;
	public String str_fieldCode;
	public String groupCode;
	String parentClass;
	String Iss_entryno;
	String Iss_brandname;
	String Iss_issueno;
	String Iss_issuetype;
	String Iss_priority;
	String Iss_issue;
	String Iss_replyto;
	String Iss_Date;
	String tbName="";
	EditText edtClsRem;
	TableLayout tbPcp;
	
	String selectedDate;
	int parentCode;
	
	/**
	 * Static, so it is shared by every PCP instance and keeps its value after the activity ends.
	 * onCreate reads it for the close-issue form instead of the response extra.
	 */
	public static String CloseIssue = null;
	
	String response;
	String Txn_parent = null;
	int rptCode;
	
	
	Spinner spinner;
	String RMS="";
	String cntrlNo;
	boolean blnEdit;
	
	Vector temp_vec = new Vector();
	
	public static String str_temp1 ="";
	
	public String str_BatchCode = "";
	public String str_Pname = "";
	public String str_Ptype = "";

	public static String str_temp_color_status = "";

	
	public static String str_Res = "";
	public static String response1 = "";
	public static String response2 = "";
		
	
	public static String[] str_closeIssue = new String[6];
	
	static String str_EntryNo ="";
	public static String str_IssueNo ="";
	public static String str_PatchCode="" ;
    public static String str_PartyType="";
    public static String str_PartyCode=""; 
    public static String str_TownCode="";
    public static String str_desg="";
    static String str_Date="";
    public static String str_patch= "";
    public static String str_customer = "";
    public static String str_temp2= "";
    public static String str_temp3= "";
    public static String temp_patch="";
    
    
    static String month_plan="";
    static String str_Global="";
    static boolean PCPflaggreen = false;
    public static String str_entrycheck = "";
    static String str_Patch = "";
    public static String str_Flag = "";
    static String today_Date = "";
    static String prev_dar_date="";
    private static boolean Date_on_dar_entry= false;
    public static String spec_str_brk1="";
    public static String spec_str_brk2="";
    public static String str_tickerDate = "";
    static String reportingDate = "";
    public static String str_in_unplanned = "";
    
    private static boolean temp_disp_flag;
    
    
    TextView[] si;
    EditText tf[];
    int[] int_size;
    TextView[] df;
     DatePickerDialog dateDiag;
     DatePicker dateSelected;
     TextView datepickview;
	
	String fieldCode;
	String fieldName;
	private String distance;
	String str_response_1[];
	String[] resp_sp;
	
	
	static int pastIndex;
	String str_verticalHeader[];
	String str_horizantalHeader[];
	int int_verticalColor[] = null;
	String[] str_specialityCode = null;
	String[] str_QualificationCode = null;
	String[] str_ClassCode = null;
	String[] str_speciality = null;
	String[] str_Qual = null;
	String[] str_Class = null;
	
	ShowGrid sg;
	Button btnSave, btnDelete;
	private Button btnok;
	int int_arrayEditable[] ;
	String[] code_verticalHeader_Array;
	String[][] code_DataArray;
	StringBuffer makeSalesReq;
	Spinner[] cg;
	
	String[] cg_Value;
	Vector cgCodeVec;
	
	String[] frm_twn;
	String[] frm_twn_code;

	String[] to_twn;
	String[] to_twn_code;
	
	
	static boolean in_prev = false;
	public static String[] comp_date;
	public static String[] comp_pcode;
	String tempDate  = "------/------/--------" ;
	static String claimdate;
	/**
	 * Holds the most recently created instance, set in onCreate; a later PCP replaces it.
	 */
	static PCP Pcp;
	
	
	int[] int_constraints;
	
	/**
	 * Instance Variable for Table St fare
	 */
	 TableLayout tbst_fare;
	 
	 private int dayOfMonth;
	 private int monthOfYear;
	 private int year;
	 static final int DATE_DIALOG_ID = 1;
	 static final int TIME_DIALOG_ID = 0;
	 
	 /**
	  * Instance Variable for Tablelayout Ed_ir
	  */
	 TableLayout tbEd_ir;
	 /**
	  * Instance Variable for Spinner
	  */
	 
	 ArrayAdapter<String> spinnerArrayAdapter;
	 
	 
	 String[] str_fare_frm_twn;
	 String[] str_fare_frm_twn_code;
	 String[] str_fare_to_twn;
	 String[] str_fare_to_twn_code;
	 String[] str_fare_dist;
	 String[] str_fare_mode;
	 String[] str_fare_mode_code;
	 
	 String[] str_Mode;
	 String[] str_ModeCode;
	 
	 String[] str_Loc;
	 String[] str_LocCode;
	 
	 static int indextype;
	 
	 boolean chech = true;
	 
	 TimePickerDialog timeDiag;
	
	
	
	static Vector temp_static_vec = new Vector();
	
	boolean breakFlag = false;
	String[] tfCheck=null;
	private boolean st_fare_loaded = false;
	
	/**
	 * instance variable for chkCmdNotWork
	 */
	private boolean chkCmdNotWork = false;
	
	 /**
	  * instance variable for spec_chkCmdNotWork
	  */
	private boolean spec_chkCmdNotWork = false;
	
	int form_data_count = 0;
	
	/**
	 * variable for temp_form_data_count
	 */
	static int temp_form_data_count=0;
	/**
	 * variable for temp_to_twn_code
	 */
	static String[] temp_to_twn_code;
	/**
	 * variable for temp_frm_twn_code
	 */
	static String[] temp_frm_twn_code;
	/**
	 * variable for temp_frm_twn
	 */
	static String[] temp_frm_twn;
	/**
	 * variable for temp_to_twn
	 */
	static String[] temp_to_twn;
	/**
	 * variable for temp_str_locCode
	 */
	static String[] temp_str_locCode;
	/**
	 * variable for temp_str_loc
	 */
	static String[] temp_str_loc;
	/**
	 * variable for temp_str_modeCode
	 */
	static String[] temp_str_modeCode;
	/**
	 * variable for temp_str_mode
	 */
	static String[] temp_str_mode;
	/**
	 *variable for fare_entry_found 
	 */
	
	private boolean fare_entry_found = false;
	Vector cgVec = null;
	Vector siVec = null;
	

	ReadWriteData rw;
	
	TableRow trClsIssue;
	String[] brk1;
	String[] brk2;
	String brkNo1;
	String brkNo2;
	String[][] data;
	String[] data_tem;
	String[] entry_no;
	boolean for_hndl_bck;
	String[][] str_fields;
	String[] CurrData = null;
	int RecordID = 0;
	int sel_length = 0;
	
	/** Stores the picked date and refreshes the date display */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			PCP.this.year = year;
			// DatePicker months count from 0, so 0 becomes 1 and 11 becomes 12. The stored month
			// is therefore 1 to 12.
			PCP.this.monthOfYear = monthOfYear + 1;
			PCP.this.dayOfMonth = dayOfMonth;
			PCP.this.updateDateDisplay();
		}
	};
	
	
	@SuppressLint("NewApi")
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default handler for every thread in the process, not just this activity.
		// Each onCreate installs a fresh one.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		 // StrictMode exists only from API 9. permitAll lets blocking disk and network calls run
		 // on this thread without being flagged.
		 if (Build.VERSION.SDK_INT >= 9) {
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
		 }
		 	
		 // Without extras every field keeps its default: parentCode 0 and Txn_parent null.
		 // displayScreen(0, null) then hits the default case and shows nothing.
		 Bundle extra=getIntent().getExtras();
		 if(extra!=null)
			{
				selectedDate = extra.getString("selectedDate");
				parentCode = extra.getInt("index");
				response = extra.getString("response");
				Txn_parent = extra.getString("Txn_parent");
				rptCode = extra.getInt("rptCode");
				cntrlNo =  extra.getString("cntrlNo");
				str_fieldCode=extra.getString("str_fieldCode");
				groupCode =extra.getString("groupCode");
				parentClass =extra.getString("parentClass");
			}
		
		
		Pcp=this;
		// The closing-remarks row is only built here. It is held in trClsIssue and not added to
		// any layout in this method.
		trClsIssue = new TableRow(this);
		TextView tvClsRem = new TextView(this); 
		tvClsRem.setText("Closing Remarks:"); 
		tvClsRem.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1f)); 
		tvClsRem.setTextSize(16);
		edtClsRem = new EditText(this);
        edtClsRem.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1f));    
        trClsIssue.addView(tvClsRem);
		trClsIssue.addView(edtClsRem);
		
				
		if(Txn_parent!=null)
		{
			indextype = parentCode;
			
			// Only index 286 changes the report code and RMS; every other index leaves their
			// earlier values.
			if(indextype == 286)
			{
				EntryActivity.int_reportCode= 95;
				RMS= "TXN006";
			}
			
		// getRecord must fill CurrData with at least 9 entries, and entry 2 must have at least 10
		// characters. Example: "abcdefghijXY", "P" and "Q" give the ticker "abcdefghij/P/Q".
		getRecord(cntrlNo);
		
		String ticker=CurrData[2].substring(0, 10)+"/"+CurrData[6]+"/"+CurrData[8];
		setFormData(CloseIssue, "Close Issue Detail", ticker);
		
		}

		else
		{
		
		displayScreen(parentCode,response);
		
		}
		
	}
	
	
	/**
	 * Sets indextype and parentCode, then chooses title, ticker and renderer by index. An index
	 * with no case leaves the screen unchanged.
	 */
	public void displayScreen(int index, String str_response)
	{
	
		String title = "";
		String ticker = "";
		
		indextype = index;
		parentCode = index;

		switch (index) 
		{

		case 99:
			title = "RCPA";
			System.out.println("in dr rcpa ---->>>");
			
						// When no current patch is set, temp_patch stands in for it in the ticker.
						if (EntryActivity.st_str_currPatch.equals(""))
							ticker = temp_patch + " / " + EntryActivity.st_str_currParty;
						else
							ticker = EntryActivity.st_str_currPatch + " / "
									+ EntryActivity.st_str_currParty;

						setFormData(str_response, title, ticker);
				
			break;

		case 164:
		{
			title = "Close Query";
			// The expected form is "<form data>#f0^f1^...^f7". Fewer than two "#" parts or eight
			// "^" fields throws an index error. The form is built before the issue fields are
			// assigned.
			resp_sp= Utility.split(str_response, "#");
			setEditIrData(resp_sp[0], title, ticker, null, null, null, null);
			String[] detail_entry=Utility.split(resp_sp[1], "^");
			Iss_entryno = detail_entry[0];
			Iss_brandname = detail_entry[1];
			Iss_issueno = detail_entry[2];
			Iss_issuetype = detail_entry[3];
			Iss_priority = detail_entry[4];
			Iss_issue = detail_entry[5];
			Iss_replyto = detail_entry[6];
			Iss_Date = detail_entry[7];

		
			   break;
		}
		case 163:
			try
			{
			
			// Any exception while building the grid is only printed, and the screen stays as far
			// as it got.
			title = "Close Query";
			setGridData(str_response, title, ticker);
			} catch (Exception e)
			{
				System.out.println("Error"+e);
			}
			
			break;
	
		case 149:
			title = "Monthly Expense";

			setEditGridData(str_response, title, ticker,
					416);
			break;
	
		case 2:
			title = "Call List";
	        // A null response, or one without "$", is replaced by a one-row placeholder.
	        // chkCmdNotWork records that the placeholder is showing.
	        if(str_response==null || str_response.indexOf("$") == -1){
	        	// fallback list shown when no call list was received
	        	str_response="TY,10^Customer,10^Patch,10^BMT,10^Status$1,^333,No Plan^20,^,^1530,$%";
	        	chkCmdNotWork = true;
			}
			
			setGridData(str_response, title, ticker);
			break;

		case 87:
		case 88:
			/**
			 * Customer Information
			 */
			title = "Customer Information";
			
			if (EntryActivity.st_str_currPatch.equals(""))
				ticker = temp_patch + " / " + EntryActivity.st_str_currParty;
			else
				ticker = EntryActivity.st_str_currPatch + " / "
						+ EntryActivity.st_str_currParty;

			setFormData(str_response, title, ticker);
			break;

		case 151:
			title = "Missed Calls";

			ticker = "Miss Planned Calls";

			setGridData(str_response, title, ticker);
		case 253:
			title = "Missed Calls";

			setGridData(str_response, title, ticker);
			break;
		case 256:
			title = "Plan Customers";

			ticker = month_plan + " / " + str_Patch;

			setEditGridData(str_response, title, ticker,
					32);

			break;
			
		case 138:
		{
			title = "Select Stockiest";
			
			setGridData(str_response, title, ticker);
			
			// code_verticalHeader_Array is filled by setGridData, so this must run after it. The
			// part after "@" becomes today_Date only when an "@" is present.
			String[] temp1 = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(temp1.length>1)
			{
				today_Date = temp1[1];
			}
			break;
		}

		case 139:
		{
			title = "Select Stockiest";
			
			setGridData(str_response, title, ticker);
			
			String[] temp = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(temp.length>1)
			{
				today_Date = temp[1];
			}
			System.out.println("Array edit value"+int_arrayEditable[0]);
			break;
		}
		case 140:
		{
			title = "Sample Receipt";
			
			newsetEditGridData(str_response ,title ,ticker,16);
			
			// Removes the "@" suffix so the first code holds only the part before it.
			String[] temp_ = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(temp_.length>1)
			{
				code_verticalHeader_Array[0] = temp_[0];
			}
			break;
		}
		case 141:
		{
			title = "Input Receipt";
			
			newsetEditGridData(str_response ,title ,ticker,16);
			
			String[] temp__ = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(temp__.length>1)
			{
				// Unlike case 140, this also keeps the suffix as today_Date.
				today_Date = temp__[1];
				
				code_verticalHeader_Array[0] = temp__[0];
			}
			break;
		}
			
		case 37:
			title = "Last Visit Details";

			if (EntryActivity.st_str_currPatch.equals(""))
				ticker = temp_patch + " / " + EntryActivity.st_str_currParty;
			else
				ticker = EntryActivity.st_str_currPatch + " / "
						+ EntryActivity.st_str_currParty;
			setFormData(str_response, title, ticker);

			break;

		case 38:

			title = "Last Visit Details";

			if (EntryActivity.st_str_currPatch.equals(""))
				ticker = temp_patch + " / " + EntryActivity.st_str_currParty;
			else
				ticker = EntryActivity.st_str_currPatch + " / "
						+ EntryActivity.st_str_currParty;
			setFormData(str_response, title, ticker);

			break;

		case 196:
			title = "Missed Patches";

			setGridData(str_response, title, ticker);

			break;

		case 48:
			title = "View Sales";
			ticker = str_tickerDate+" / "+str_Patch;
			
		
			setGridData(str_response, title, ticker);
			break;
		case 136:
			title = "View Plan";
			
			setGridData(str_response, title, ticker);
			break;
			
		case 137:
			title = "Make Plan";
			
			setGridData(str_response, title, ticker);
			break;	
			
		case 258:
			
			title = "My Past Reports";
			
			ticker = Dates.str_DateH;
			
			setListData(str_response, title, ticker);
			break;
			
		case 257:
			title = "Customer List";
			ticker = Dates.str_DateH;
			setGridData(str_response, title, ticker);
			break;
		case 259:
			
			title = "My Past Reports";
			
			ticker = str_patch + " / " +str_customer;
			
			setFormData(str_response, title, ticker);
			
			break;
		case 255:
			try
			{
			title = "Plan Customers";
			
			ticker = str_Date ;
			
			setGridData(str_response, title, ticker);
			} catch (Exception e) {
				System.out.println("Error"+e);
			}
			
			break;
			
		case 212:
		{
			title = "Make Claim";
			ticker = claimdate;
			
			String str_respnse_ir_data;
			String  str_response_cg_data;
			String[] str_cg;
			int i;
			String[] temp1,temp2;

			// The expected form is "<ir data>#<from towns>@<to towns>". Each town list is
			// comma-separated "name^code" pairs.
			String[] str_response1 =Utility.split(str_response, "#");
			str_respnse_ir_data=str_response1[0];
			str_response_cg_data=str_response1[1];
			str_cg=Utility.split(str_response_cg_data, "@");
			String str_fr_twn_data=str_cg[0];
			String str_to_twn_data=str_cg[1];
			// each entry is "name^code"
			frm_twn=Utility.split(str_fr_twn_data, ",");
			frm_twn_code = new String[frm_twn.length];
			for ( i = 0; i < frm_twn.length; i++)
			{
				temp1 = Utility.split(frm_twn[i], "^");
				frm_twn[i] = temp1[0];
				frm_twn_code[i] = temp1[1];
			}
			
			to_twn=Utility.split(str_to_twn_data, ",");
			to_twn_code = new String[to_twn.length];
			for ( i = 0; i < to_twn.length; i++)
			{
				temp2 = Utility.split(to_twn[i], "^");
				to_twn[i] = temp2[0];
				to_twn_code[i] = temp2[1];
			}
			
			System.out.println("irrespons  :  "+str_respnse_ir_data);
			System.out.println("frm_twn  :  "+str_fr_twn_data);
			System.out.println("to_twn  :  "+str_to_twn_data);
			cgVec = new Vector();
			// If loading fails, an alert is shown and the break skips the form, so the town lists
			// are parsed but never displayed.
			if(!loadDrChoice1())
			{
				Utility.showTempAlert(this, "Please download data");
				break;
			}
			// The from-town names are the only entry passed on as choice data.
			cgVec.addElement(frm_twn);
			setEditIrData(str_respnse_ir_data, title, ticker, null, null, null,cgVec);
			break;	
		}
			
		case 49:
			title = "Make Sales";
			ticker = today_Date+" / "+str_Patch;
			ticker = selectedDate+" / "+str_Patch;
			
			setEditGridData(str_response, title, ticker,
					16);
			
			break;
			
		case 214:
			/** case to view claim summary **/
			title = "View Claim Summary";
			
			setGridData(str_response, title, ticker);
			
			break;
			
		case 117:
			title = "New Message";
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 118:
			title = "Read Message";
			
			setFormData(str_response, title, ticker);
			
			break;
			
			
			/* Case to view claim details */
		case 215:
			title = "View Claim Details";
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 129:
		case 130:
			title = "Personal Details";
			
			ticker = EntryActivity.st_str_currPatch+"/"+EntryActivity.st_str_currParty;
			
			setFormData(str_response, title, ticker);
			
			
			break;	
		case 296:
			title = "Missed Dates";
			
			ticker="";
			
			setGridData(str_response, title, ticker);
			
			break;	
			
		case 275:
			
			title = "My Past Reports";
			
			ticker = "Leave";
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 273:
			
			title = "My Past Reports";
			
			ticker = "Non Call Activity";
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 274:
			
			title = "Remarks for the Day";
			
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 143:
			// The party type is matched ignoring case. Anything other than "d" gets the chemist
			// title, and the if/else covers only the title assignment.
			if(EntryActivity.st_str_partyType.toLowerCase().equals("d"))
				
			title = "Doctor Update Info";
			
			else title = "Chemist Update Info";
			
			// Only the part before "#" is shown; the rest stays in str_response_1.
			str_response_1 = Utility.split(str_response, "#");
			
			ticker = EntryActivity.st_str_currPatch + " / " +EntryActivity.st_str_currParty;
			
	
		setFormData(str_response_1[0], title, ticker);
		
		
			break;	
			
			
		case 144:
			title = "Diary";
			
			str_response_1 = Utility.split(str_response, "#");
			
			// The response must be "<grid data>#<ticker>". A missing "#" part throws an index
			// error.
			ticker = str_response_1[1];
			
			setGridData(str_response_1[0], title, ticker);	
			
			break;	
			
			
			
		case 105:
			title = "My Manager Comment";
			
			ticker = "My Manager Comment";
			
			setFormData(str_response, title, ticker);	
			
			break;	
			
		case 254:
			title = "Next Visit Plan";
			
			setFormData(str_response, title, ticker);	
			
			break;		
			
		case 147:
		{
			title = "Make Claim View";
			
			str_response_1 = Utility.split(str_response, "#");
						
			// The second part is "<claim date>@<entry no>". claimdate is static, so it stays set
			// for the later Make Claim and Misc Daily Expense screens, which use it as their
			// ticker.
			String[] temp_str_response_1 = Utility.split(str_response_1[1] , "@");
			
			EntryActivity.int_entry_no = temp_str_response_1[1];
			
			claimdate = temp_str_response_1[0];
			
			setFormData(str_response_1[0], title, ticker);
					
			break;	
		}
			
		case 300:
			title = "Change Date";
			setTitle(title);

			ticker = month_plan + " / " + str_Patch;

			setEditGridData(str_response, title, ticker,
					32);
			break;	
		case 293:
			
			title = "Personal Details";
			
			ticker = EntryActivity.st_str_currPatch +"/"+EntryActivity.st_str_currParty;
			
			setFormData(str_response, title, ticker);
			
			break;
			
		case 198:
			title = "Misc Daily Expense";
			ticker = claimdate;
			setEditGridData(str_response, title, ticker,
					416);
			break;
			
		case 350:
			title = "Swap Date";
			
			ticker = month_plan;
			
			setEditGridData(str_response, title, ticker,
					32);
			break;
		case 310:
			
			// This replaces the whole content view. The OK button's clicks go to this activity's
			// onClick.
			setContentView(R.layout.chnage_date);
			setTitle("Make Sales");
			
			btnok=(Button)findViewById(R.id.okbtn_chngedate);
			
			btnok.setOnClickListener(this);

			break;
			
			
		default:
			break;
		}

	}
	
}
