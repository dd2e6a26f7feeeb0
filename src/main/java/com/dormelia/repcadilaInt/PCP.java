/*
 * Drives one Android activity that draws many screens, each chosen by an integer index from the
 * "index" extra or passed to displayScreen. Server replies arrive as delimited text and become one
 * of several views: read-only label/value forms, ShowGrid grids, a list, an edit form of text
 * fields, spinners and date fields, or a multi-leg travel claim form. Menu titles, lowercased,
 * reach commandAction, which frames a request and runs it in a StartSync task. processResponse and
 * setStringIndex then usually open a new PCP with the reply. The static indextype and static
 * strings carry the screen and the selection across instances, and grid commands read the row at
 * sg.scroll.
 */
package com.dormelia.repcadilaInt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Vector;

/**
 * Every screen comes from one entry point. A Txn_parent extra opens the close-issue form;
 * otherwise displayScreen picks a layout from the "index" extra.
 *
 * PCP activity: builds the detail form, the issue and plan grids,
 * and supplies the options menu for each screen type.
 *
 * One activity serves many screens. The static indextype picks what each command does, and
 * requests are framed as [user^client{%CODE^payload] with "^" between fields and "$" between
 * records.
 *
 * Activity that shows editable grids and a fare claim form, and turns grid selections into records
 * where "^" separates fields and "$" ends each record.
 */
public class PCP extends Activity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Common activity that shows the Pcp related forms and grids
	 */
    
	public String[] fieldNames;
	/**
	 * fieldCodes and fieldNames are parallel arrays filled on screen 293 from table
	 * "TBDX"+str_fieldCode. The position picked in that screen's spinner indexes both when the
	 * sync command builds its IRCDE request.
	 */
	public String[] fieldCodes;
	/**
	 * Read from the extras. It names the suffix of the local table that screen 293 reads, and is
	 * sent as a field of that screen's upload request.
	 */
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
	/**
	 * Table that setFormData fills with one row per label/value item. It is looked up again on
	 * every setFormData call because each call replaces the content view.
	 */
	TableLayout tbPcp;
	
	/**
	 * From the extras. Screen 49 shows it in the ticker, and createsalesdataFormat appends it as
	 * the last field of every sales record.
	 */
	String selectedDate;
	/**
	 * Set from the "index" extra and again by displayScreen, so it matches indextype right after a
	 * screen is built. setFormData and setEditGridData branch on it, and the edit and 293 sync
	 * commands test it instead of indextype.
	 */
	int parentCode;
	
	/**
	 * Holds raw record text. getRecord reads it from column 20 of the stored row, and every
	 * setFormData call overwrites it with the response it was given; onCreate passes it to
	 * setFormData on the Txn_parent path.
	 */
	public static String CloseIssue = null;
	
	String response;
	/**
	 * Any non-null value of this extra sends onCreate down the stored-record path (getRecord, then
	 * setFormData) instead of displayScreen.
	 */
	String Txn_parent = null;
	int rptCode;
	
	
	Spinner spinner;
	/**
	 * Name of the local table that getRecord queries and manupulateRecord writes. The shown code
	 * only sets it to "TXN006", for index 286, 164 or 24.
	 */
	String RMS="";
	/**
	 * Control number from the extras, bound as the TXNCOL1 parameter in getRecord's query.
	 */
	String cntrlNo;
	/**
	 * saveCloseIssuDTL reuses CurrData when this is true, and builds a fresh 28-slot row when it
	 * is false.
	 */
	boolean blnEdit;
	
	/**
	 * Each element is a String[4]. Element 0 is the claim header (first fixed text, location,
	 * starting town, blank), and each later element is one travel leg: from town, to town, mode,
	 * distance. form_data_count indexes the form currently shown.
	 */
	Vector temp_vec = new Vector();	// to hold selected string array
	
	/**
	 * Reply text kept across instances. The ok command, update info and several back-key branches
	 * rebuild a screen from it; for example, back from 256 reopens make plan 137 with it.
	 */
	public static String str_temp1 ="";
	
	public String str_BatchCode = "";
	public String str_Pname = "";
	public String str_Ptype = "";

	/**
	 * Read by setGridData on screen 2 as "^"-separated "partyCode,status,planDate" triples. The
	 * statuses override the grid's last column for matching party codes.
	 */
	public static String str_temp_color_status = "";

	
	/**
	 * Value of the first item setFormData handles outside screens 129, 130 and 293. The previous
	 * command sends it as the first payload field of its IDLVD and ICLVD requests.
	 */
	public static String str_Res = "";
	/**
	 * response1 and response2 are the two "#"-separated halves of a screen-105 reply. The list
	 * click for 129 shows response1, and ok on index 30 uses response2.
	 */
	public static String response1 = "";
	public static String response2 = "";
		
	
	public static String[] str_closeIssue = new String[6];
	
	static String str_EntryNo ="";
	public static String str_IssueNo ="";
	/**
	 * Selected patch code, written by several select branches and by change date and swap.
	 * createIRdatedata and createIRdataFormat put it first in every record, and select on 255
	 * sends it with IOTPI.
	 */
	public static String str_PatchCode="" ;
    public static String str_PartyType="";
    public static String str_PartyCode=""; 
    public static String str_TownCode="";
    public static String str_desg="";
    /**
     * Date carried between screens. Select on 136 sets it from the chosen plan row and select on
     * 255 sends it; the call list sets it before Dates or Remarks open; onClick sets it from the
     * picker and clears it when the date is refused.
     */
    static String str_Date="";
    public static String str_patch= "";
    public static String str_customer = "";
    public static String str_temp2= "";
    public static String str_temp3= "";
    /**
     * Patch name saved by pre call planning. The ticker builders use it when EntryActivity has no
     * current patch name.
     */
    public static String temp_patch="";
    
    
    /**
     * Month part of a "code@month" value from the view-plan or make-plan grid. It is the ticker
     * for plan screens 256, 300 and 350.
     */
    static String month_plan="";
    static String str_Global="";
    static boolean PCPflaggreen = false;
    /**
     * The change date and swap commands set this to "CHANGE_DATE" or "SWAP_DATE". The sync command
     * on screens 300 and 350 reads it to choose between UCHD and USWD.
     */
    public static String str_entrycheck = "";
    /**
     * Patch name or row label of the last selected row. It goes into tickers and into the IRMSE
     * request that loads the sales entry screen.
     */
    static String str_Patch = "";
    /**
     * Status code of the row being skipped, set by the skip command before Remarks opens.
     */
    public static String str_Flag = "";
    /**
     * Date part of the first row code on screens 138, 139 and 141, or of the selected row on 138
     * and 139. onClick refuses a picked date that fails the check against it, unless the two are
     * equal.
     */
    static String today_Date = "";
    /**
     * Date column of the row chosen on screen 139. onClick refuses a picked date that fails the
     * check against it, unless the two are equal; an empty value skips that check.
     */
    static String prev_dar_date="";
    private static boolean Date_on_dar_entry= false;
    /**
     * Break values of the first row on screen 139. createsalesdataFormat appends them to every
     * sales record.
     */
    public static String spec_str_brk1="";
    public static String spec_str_brk2="";
    /**
     * Date column of the row chosen on screen 138, shown with the patch as the ticker of View
     * Sales (48).
     */
    public static String str_tickerDate = "";
    static String reportingDate = "";
    /**
     * Records whether the call flow started as unplanned or planned. It is set by the unplanned
     * command and by select on screen 2.
     */
    public static String str_in_unplanned = "";
    
    /**
     * Records whether a claim form was showing when misc expense was chosen. A success$ reply for
     * 198 uses it to choose between the UFNE request and the full UMEC claim.
     */
    private static boolean temp_disp_flag;
    
    
    /**
     * Fixed text views of the current form. On a claim leg form, si[0] shows the town the leg
     * starts from.
     */
    TextView[] si;
    /**
     * Text fields of the current form, in item order. checkFields pairs them with tfCheck by
     * position.
     */
    EditText tf[];
    /**
     * Column widths parsed from the header, one per data column, passed to ShowGrid.
     */
    int[] int_size;
    /**
     * Date fields of the edit form. Each opens the date dialog on touch and shows tempDate until a
     * date is picked.
     */
    TextView[] df;
     DatePickerDialog dateDiag;
     DatePicker dateSelected;
     /**
      * Date field touched last; updateDateDisplay writes the picked date into it.
      */
     TextView datepickview;
	
	String fieldCode;
	String fieldName;
	/**
	 * Distance from the matching fare chart entry. save_string_array stores it instead of the
	 * typed value when fare_entry_found is set.
	 */
	private String distance;
	/**
	 * The "#"-split reply for screens 143, 144 and 147.
	 */
	String str_response_1[];
	/**
	 * Halves of a screen-164 reply. resp_sp[1] is stored whole in slot 19 of a new close-issue
	 * row.
	 */
	String[] resp_sp;
	
	
	static int pastIndex;
	/**
	 * Row labels: the text after the first comma of each row's first cell.
	 */
	String str_verticalHeader[];   	// for displaying editable table
	/**
	 * Column headers. Element 0 labels the row headers, and later elements are the names taken
	 * from "size^name" entries.
	 */
	String str_horizantalHeader[];
	/**
	 * One colour code per row, passed to ShowGrid. setGridData sets them from the status column on
	 * screen 2.
	 */
	int int_verticalColor[] = null;
	/**
	 * Code arrays parallel to the speciality, qualification and class name lists from loadDrChoice
	 * or loadChChoice. The 143 sync turns spinner positions into codes through them.
	 */
	String[] str_specialityCode = null;
	String[] str_QualificationCode = null;
	String[] str_ClassCode = null;
	String[] str_speciality = null;
	String[] str_Qual = null;
	String[] str_Class = null;
	
	/**
	 * Grid currently shown. sg.scroll is read as the selected row, and getGridData returns the
	 * cells including edits.
	 */
	ShowGrid sg;
	Button btnSave, btnDelete;
	private Button btnok;
	/**
	 * Per-column flag handed to ShowGrid; the value set differs by builder.
	 */
	int int_arrayEditable[] ;
	/**
	 * Part before the first comma of each row's first cell. Several screens pack "code@date" or
	 * "entry@brk1@brk2" into it.
	 */
	String[] code_verticalHeader_Array;
	/**
	 * Code part of every data cell, in the same shape as data.
	 */
	String[][] code_DataArray;
	/**
	 * IRMSE request built by select on 139. It is handed to GridDisplay when the 900 reply
	 * arrives.
	 */
	StringBuffer makeSalesReq;
	/**
	 * Spinners of the current form, in item order.
	 */
	Spinner[] cg;
	
	String[] cg_Value;
	Vector cgCodeVec;
	
	/**
	 * Starting town names parsed from the 212 reply, with codes at the same positions in
	 * frm_twn_code. findcode turns a chosen name back into its code.
	 */
	String[] frm_twn;
	String[] frm_twn_code;

	/**
	 * Destination town names and codes from the same reply. They fill the to-town spinner of every
	 * leg form.
	 */
	String[] to_twn;
	String[] to_twn_code;
	
	
	static boolean in_prev = false;
	public static String[] comp_date;
	public static String[] comp_pcode;
	/**
	 * Placeholder text shown in an empty date field. The 143 sync sends an empty value for any
	 * field still showing it.
	 */
	String tempDate  = "------/------/--------" ;
	/**
	 * Date part of the 147 reply, used as the ticker on screens 212 and 198.
	 */
	static String claimdate;
	/**
	 * Latest PCP instance, set in onCreate.
	 */
	static PCP Pcp;
	
	
	/**
	 * Per-column input constraint for ShowGrid: 4 on read grids, and the caller's value on edit
	 * grids.
	 */
	int[] int_constraints;
	
	/**
	 * Instance Variable for Table St fare
	 */
	 TableLayout tbst_fare;
	 
	 /**
	  * Last date picked in the dialog. monthOfYear is stored 1-based, so March is 3.
	  */
	 private int dayOfMonth;
	 private int monthOfYear;
	 private int year;
	 /**
	  * Id passed to showDialog. onCreateDialog builds the date dialog only for this id and returns
	  * null for others.
	  */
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
	 
	 
	 //for fare chart
	 String[] str_fare_frm_twn;
	 /**
	  * Parallel arrays, one entry per fare chart row: from town, to town, distance and mode, with
	  * codes. load_form_claim and the back handler match a leg against them in either direction.
	  */
	 String[] str_fare_frm_twn_code;
	 String[] str_fare_to_twn;
	 String[] str_fare_to_twn_code;
	 String[] str_fare_dist;
	 String[] str_fare_mode;
	 String[] str_fare_mode_code;
	 
	 /**
	  * Travel mode names and codes from list DMD; the leg form's second spinner shows the names.
	  */
	 String[] str_Mode;
	 String[] str_ModeCode;
	 
	 /**
	  * Location names and codes from list DLC. The claim header sends the chosen name and its
	  * code.
	  */
	 String[] str_Loc;
	 String[] str_LocCode;
	 
	 /**
	  * indextype is static, so every PCP instance shares it. It picks the menu items and the grid
	  * extras.
	  * Shared by every PCP instance, so opening another PCP screen changes what the commands here
	  * do.
	  */
	 static int indextype; //to keep current index in process
	 
	 /**
	  * Result of the last save step. False means the leg's from town and to town were equal.
	  */
	 boolean chech = true;
	 
	 TimePickerDialog timeDiag;
	
	
	
	/**
	 * Set by misc expense to the same Vector object as temp_vec, not a copy. A success$ reply for
	 * 198 makes it temp_vec again to finish the claim.
	 */
	static Vector temp_static_vec = new Vector();
	
	/**
	 * Set by saveCloseIssuDTL when the field checks fail. The Sync button on screen 164 uploads
	 * only while it is false.
	 */
	boolean breakFlag = false;
	/**
	 * Check strings for tf, one per text field. setEditIrData fills it, using "00000" when neither
	 * the reply nor the caller gives one.
	 */
	String[] tfCheck=null;
	/**
	 * Set after the fare chart loads, so later forms reuse the arrays. A failed load leaves it
	 * false, and the next form tries again.
	 */
	private boolean st_fare_loaded = false;
	
	/**
	 * instance variable for chkCmdNotWork
	 */
	private boolean chkCmdNotWork = false;
	
	 /**
	  * instance variable for spec_chkCmdNotWork
	  */
	private boolean spec_chkCmdNotWork = false;
	
	//for DARentry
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
	/**
	 * Spinner value lists in the order the spinners appear in the form. setEditIrData gives the
	 * k-th spinner the k-th element.
	 */
	Vector cgVec = null;
	/**
	 * Its first element is the from town shown on the next claim leg form. The save steps set it
	 * and load_form_claim reads it.
	 */
	Vector siVec = null;
	

	/**
	 * Database helper opened by getRecord.
	 */
	ReadWriteData rw;
	
	TableRow trClsIssue;
	/**
	 * Per-row break values split out of "entry@brk1@brk2" codes before a request is built: brk1
	 * from the second part and brk2 from the third.
	 */
	String[] brk1;
	String[] brk2;
	/**
	 * Break values of the selected row, used by the plan requests.
	 */
	String brkNo1;
	String brkNo2;
	/**
	 * Display text of every data cell. Commands refresh it from sg.getGridData to pick up edits.
	 */
	String[][] data;
	String[] data_tem;
	/**
	 * Per-row entry numbers for the receipt sync on 140 and 141.
	 */
	String[] entry_no;
	/**
	 * Set when OK on the 310 date screen is pressed, so setStringIndex opens the sales screen with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	boolean for_hndl_bck;
	/**
	 * Rows of the TBDX table for screen 293: column 0 is the code and column 1 the name.
	 */
	String[][] str_fields;
	/**
	 * Stored row loaded by getRecord: table columns 1 onward, so CurrData[0] is TXNCOL0.
	 */
	String[] CurrData = null;
	/**
	 * The _id of the row getRecord loaded; delete removes this id.
	 */
	int RecordID = 0;
	/**
	 * Number of records the last create method produced. The swap sync needs exactly two.
	 */
	int sel_length = 0;
	
	/** Stores the picked date and refreshes the date display */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Android passes a zero-based month, so 1 is added before storing. Picking March stores 3,
		// and the field shows "../03/..".
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			PCP.this.year = year;
			PCP.this.monthOfYear = monthOfYear + 1;
			PCP.this.dayOfMonth = dayOfMonth;
			PCP.this.updateDateDisplay();
		}
	};
	
	
	/**
	 * Reads the extras and builds the closing-remarks row. Then it either rebuilds a stored
	 * close-issue record when Txn_parent is present, or hands the index and response to
	 * displayScreen.
	 */
	@SuppressLint("NewApi")
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uncaught exceptions on any thread go to ExceptionHandler for this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		 // On API 9 and later, permitAll lifts StrictMode checks for this thread, so disk or
		 // network work done on the main thread is not flagged.
		 if (Build.VERSION.SDK_INT >= 9) {
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
		 }
		 	
		 // Without extras every field keeps its default, and parentCode is 0. displayScreen then
		 // reaches its default branch and sets no content view.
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
		
		
		// Static reference to this instance; each new PCP replaces it.
		Pcp=this;
		trClsIssue = new TableRow(this);
		TextView tvClsRem = new TextView(this); 
		tvClsRem.setText("Closing Remarks:"); 
		tvClsRem.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1f)); 
		tvClsRem.setTextSize(16);
		edtClsRem = new EditText(this);
        edtClsRem.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1f));    
        trClsIssue.addView(tvClsRem);
		trClsIssue.addView(edtClsRem);
		
				
		// Stored-record path. getRecord must fill CurrData, because the ticker line right after
		// reads slots 2, 6 and 8, so a matching row must exist.
		if(Txn_parent!=null)
		{
			indextype = parentCode;
			
			// Index 286 selects report code 95 and table TXN006, the same pair saveCloseIssuDTL
			// writes for close issues.
			if(indextype == 286)
			{
				EntryActivity.int_reportCode= 95;
				RMS= "TXN006";
			}
			
		getRecord(cntrlNo);
		
		// Ticker is date/patch/party: the first 10 characters of slot 2, the timestamp written at
		// save time, plus slots 6 and 8, which saveCloseIssuDTL fills with the patch and party
		// names.
		String ticker=CurrData[2].substring(0, 10)+"/"+CurrData[6]+"/"+CurrData[8];
		setFormData(CloseIssue, "Close Issue Detail", ticker);
		
		}

		else
		{
		
		displayScreen(parentCode,response);
		
		}
		
	}
	
	
	/**
	 * Sets indextype and parentCode before building, so the builders, the options menu and later
	 * commands all see the new index. It then picks a title and ticker and calls one builder. An
	 * index with no branch changes nothing else.
	 */
	public void displayScreen(int index, String str_response)
	{
	
		String title = "";
		String ticker = "";
		
		indextype = index;
		parentCode = index;

		switch (index) 
		{

		// Tickers on customer screens are "patch / party". temp_patch stands in when EntryActivity
		// has no current patch name.
		case 99:
			title = "RCPA";
			System.out.println("in dr rcpa ---->>>");
			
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
			// Reply is "form#detail". The form part becomes an edit form with no spinner lists, so
			// it must hold no kind-1 items. The detail part holds eight "^" fields that
			// saveCloseIssuDTL copies into a new close-issue row.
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
			// Errors while parsing are printed rather than thrown, which leaves whatever content
			// view was already set.
			try
			{
			
			title = "Close Query";
			setGridData(str_response, title, ticker);
			} catch (Exception e)
			{
				System.out.println("Error"+e);
			}
			
			break;
	
		case 149:
			title = "Monthly Expense";

			// Constraint 416 gives column 0 constraint 16 and column 1 constraint 4.
			// setEditGridData also shows the first row's header code as this screen's ticker.
			setEditGridData(str_response, title, ticker,
					416);
			break;
	
		case 2:
			title = "Call List";
	        // A missing reply, or one with no record separator, is replaced by a fixed one-row
	        // grid. chkCmdNotWork then blocks select, skip and pre call planning; get next date is
	        // blocked unless spec_chkCmdNotWork is set.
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
			break;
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
			
			// The first row's header code is "partyCode@date". Its date part becomes today_Date,
			// which onClick later uses as a date bound.
			String[] code_and_date = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(code_and_date.length>1)
			{
				today_Date = code_and_date[1];
			}
			break;
		}

		case 139:
		{
			title = "Select Stockiest";
			
			setGridData(str_response, title, ticker);
			
			String[] code_and_date = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(code_and_date.length>1)
			{
				today_Date = code_and_date[1];
			}
			System.out.println("Array edit value"+int_arrayEditable[0]);
			break;
		}
		case 140:
		{
			title = "Sample Receipt";
			
			newsetEditGridData(str_response ,title ,ticker,16);
			
			// On 140 only the code part of the first row's header code is kept. On 141 the date
			// part is also saved in today_Date.
			String[] code_and_date = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(code_and_date.length>1)
			{
				code_verticalHeader_Array[0] = code_and_date[0];
			}
			break;
		}
		case 141:
		{
			title = "Input Receipt";
			
			newsetEditGridData(str_response ,title ,ticker,16);
			
			String[] code_and_date = Utility.split(code_verticalHeader_Array[0],"@");
			
			if(code_and_date.length>1)
			{
				today_Date = code_and_date[1];
				
				code_verticalHeader_Array[0] = code_and_date[0];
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

		case 28:
		case 38:
		case 29:
		case 39:

			// Indexes 29 and 39 show product information, and 28 and 38 show last visit details;
			// all four use the same ticker rule.
			title = index == 29 || index == 39 ? "Product Information" : "Last Visit Details";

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
			
		case 92:
			setListData(str_response, title, ticker);
			break;

		case 86:
			title = "Objective Catalog";

			setFormData(str_response, title, ticker);
			break;

		case 258:
			
			title = "My Past Reports";
			
			// Dates.str_DateH is the chosen report date. It is reused in the past-report requests
			// sent from this list.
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
			
			// str_Date here is the plan date chosen by select on 136.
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
			String[] frm_twn_pair,to_twn_pair;

			// Reply layout is "formItems#fromTowns@toTowns", and each town list is a
			// comma-separated run of "name^code" pairs. A reply without "#" or "@" fails on the
			// index lookups.
			String[] str_response1 =Utility.split(str_response, "#");
			str_respnse_ir_data=str_response1[0];
			str_response_cg_data=str_response1[1];
			str_cg=Utility.split(str_response_cg_data, "@");
			String str_fr_twn_data=str_cg[0];
			String str_to_twn_data=str_cg[1];
			// each entry is "name^code"
			frm_twn=Utility.split(str_fr_twn_data, ",");
			frm_twn_code = new String[frm_twn.length];
			// Splitting in place leaves the names in frm_twn and the codes at the same positions
			// in frm_twn_code. "North^11,South^12" gives {North, South} and {11, 12}.
			for ( i = 0; i < frm_twn.length; i++)
			{
				frm_twn_pair = Utility.split(frm_twn[i], "^");
				frm_twn[i] = frm_twn_pair[0];
				frm_twn_code[i] = frm_twn_pair[1];
			}
			
			to_twn=Utility.split(str_to_twn_data, ",");
			to_twn_code = new String[to_twn.length];
			for ( i = 0; i < to_twn.length; i++)
			{
				to_twn_pair = Utility.split(to_twn[i], "^");
				to_twn[i] = to_twn_pair[0];
				to_twn_code[i] = to_twn_pair[1];
			}
			
			System.out.println("irrespons  :  "+str_respnse_ir_data);
			System.out.println("frm_twn  :  "+str_fr_twn_data);
			System.out.println("to_twn  :  "+str_to_twn_data);
			cgVec = new Vector();
			// loadDrChoice1 replaces cgVec with a vector holding the location names. The from-town
			// list is added second, so the form's first spinner lists locations and the second
			// lists starting towns.
			if(!loadDrChoice1())
			{
				// Without a downloaded location list no form is built and the screen keeps its
				// earlier content.
				Utility.showTempAlert(this, "Please download data");
				break;
			}
			cgVec.addElement(frm_twn);
			setEditIrData(str_respnse_ir_data, title, ticker, null, null, null,cgVec);
			break;	
		}
			
		case 49:
			title = "Make Sales";
			ticker = today_Date+" / "+str_Patch;
			// The second assignment wins, so the ticker shows selectedDate and the patch.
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
			// Party type "d" in any case gives the doctor title, and anything else the chemist
			// title. Only the part before "#" is shown; update info later rebuilds an editable
			// form from str_temp1.
			if(EntryActivity.st_str_partyType.toLowerCase().equals("d"))
				
			title = "Doctor Update Info";
			
			else title = "Chemist Update Info";
			
			str_response_1 = Utility.split(str_response, "#");
			
			ticker = EntryActivity.st_str_currPatch + " / " +EntryActivity.st_str_currParty;
			
	
		setFormData(str_response_1[0], title, ticker);
		
		
			break;	
			
			
		case 144:
			title = "Diary";
			
			str_response_1 = Utility.split(str_response, "#");
			
			// The second part of the reply is shown only as the ticker.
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
			
			// Reply is "form#date@entryNo". The entry number goes to EntryActivity.int_entry_no
			// for later claim requests, and the date becomes claimdate.
			str_response_1 = Utility.split(str_response, "#");
						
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
			// claimdate was set when the claim view (147) was shown.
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
			
			// Shows the date picker layout. Its OK button is handled in onClick, which checks the
			// date and loads the sales entry screen for it.
			setContentView(R.layout.chnage_date);
			setTitle("Make Sales");
			
			btnok=(Button)findViewById(R.id.okbtn_chngedate);
			
			btnok.setOnClickListener(this);

			break;
			
			
		default:
			break;
		}

	}
	
	
	/*
	 * Loads the record with the given control number into CurrData and
	 * RecordID, and reads CloseIssue from it.
	 */
	private void getRecord(String cntrlNo) {
		// A new helper is opened on each call, and the database is closed in finally.
		this.rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		SQLiteDatabase db = this.rw.getWritableDatabase();

		// get the table name based on the index type
		parentCode = indextype;
		// Table and report code are chosen from the index before the query; only 286 maps to
		// TXN006 here.
		if (parentCode == 286) {
			EntryActivity.int_reportCode = 95;
			RMS = "TXN006";
		}
		Cursor cur = null;
		try {
			int temp = 0;
			// The table name and report code are concatenated into the SQL; the control number is
			// bound as a parameter.
			String query = "SELECT * FROM " + RMS + " WHERE TXNCOL0 = "
					+ EntryActivity.int_reportCode + " AND TXNCOL1 = ?";
			cur = db.rawQuery(query, new String[] { String.valueOf(cntrlNo) });
			if (cur != null) {
				temp = cur.getCount();
			}
			int noOfRows = temp;

			// Utility.getColumns gives the number of data columns to copy for this report code.
			int noOfColoms = Utility
					.getColumns(EntryActivity.int_reportCode);
			if (noOfRows > 0) {
				// Only the first matching row is read; the break leaves the loop after it.
				while (cur.moveToNext()) {
					// Column 0 is the _id kept as RecordID. CurrData[i-1] takes column i.
					RecordID = Integer.parseInt(cur.getString(0));

					CurrData = new String[noOfColoms];
					for (int i = 1; i <= noOfColoms; i++) {
						CurrData[i - 1] = cur.getString(i);
					}
					// Column 20 is kept as CloseIssue, which setFormData shows on the
					// stored-record path.
					CloseIssue=cur.getString(20);
					break;
				}
			}

		} catch (Exception e) {
			// Any failure is printed and leaves CurrData as it was.
			System.out.println("EXP--" + e);
		} finally {
			if (cur != null) cur.close();
			db.close();
		}
	}
	
	/**
	 * Method used to save the close issue data to DB. If a record exists it is updated,
	 * otherwise a new one is inserted.
	 */
	public void saveCloseIssuDTL() {
		// Current location "a@b" fills the last two of the 28 slots.
		Utility utility = new Utility();
		String[] strLoc = Utility.split(utility.getCurrentLoc(this), "@");
		// checkFields returns 0 when every text field passes its check string. Any other value
		// selects the message checkFieldAlert shows.
		int check = Utility.checkFields(tfCheck, tf);

		if (check != 0) {
			Utility.checkFieldAlert(check, this);
			// breakFlag stops the Sync button from uploading after a failed check.
			breakFlag = true;
		} else {
			breakFlag = false;
			String[] Data = new String[28];
			Data[26] = strLoc[0];
			Data[27] = strLoc[1];
			
			// For a new record, slots 0-9 hold the report code, control number, three timestamps,
			// patch code and name, party code and name, and party type. Slots 10-19 hold the issue
			// detail and closing remark; slots 20-25 depend on the party type.
			if (!blnEdit) {
				if (indextype == 164) {
					EntryActivity.int_reportCode = 95; // Close Issue Detail
				}
				Data[0] = "" + EntryActivity.int_reportCode;
				// A fresh control number for the report code. updateControlNo records it only
				// after a successful write.
				Data[1] = Utility.retriveControlNo(
						"" + EntryActivity.int_reportCode, this);
				Data[2] = Utility.getDateString();
				Data[3] = Utility.getDateString();
				Data[4] = Utility.getDateString();
				Data[5] = EntryActivity.st_str_currPatchCode;
				Data[6] = EntryActivity.st_str_currPatch;
				Data[7] = EntryActivity.st_str_currPartyCode;
				Data[8] = EntryActivity.st_str_currParty;
				Data[9] = EntryActivity.st_str_partyType;

				// Party type "0" stores sequence 0 and the reason and speciality codes. Other
				// types store the party sequence and zeros.
				if (EntryActivity.st_str_partyType.equals("0")) {

					Data[20] = "0";
					Data[21] = EntryActivity.st_str_currTownCode;
					Data[22] = EntryActivity.st_str_currTown;
					Data[23] = Dates.str_ActivityType;
					Data[24] = EntryActivity.st_str_reason;
					Data[25] = EntryActivity.st_str_spcltyCode;

				} else {
					Data[20] = EntryActivity.st_str_currPartySeq;
					Data[21] = EntryActivity.st_str_currTownCode;
					Data[22] = EntryActivity.st_str_currTown;
					Data[23] = Dates.str_ActivityType;
					Data[24] = "0";
					Data[25] = "0";
				}

				Data[10] = Iss_brandname;
				Data[11] = Iss_issueno;
				Data[12] = Iss_issuetype;
				Data[13] = Iss_priority;
				Data[14] = Iss_issue;
				Data[15] = Iss_replyto;

				// Slot 16 takes the first text field, the closing remark, on both new and edited
				// rows.
				Data[16] = tf[0].getText().toString();
				Data[17] = Iss_Date;
				Data[18] = Iss_entryno;
				Data[19] = resp_sp[1];

			} else {
				// in case of edit
				 
				Data = CurrData;
				Data[16] = tf[0].getText().toString();
				
			}

			// msg stays empty unless the index is 164. In that case nothing is written and the
			// control number is not advanced.
			String msg = "";

			if (indextype == 164) {
				EntryActivity.int_reportCode = 95; // Close Issue Detail
				RMS = "TXN006";

				if (!blnEdit) {

					// recExists returns the id of a matching row for this report, patch and party,
					// or 0. Mode 0 inserts and mode 1 updates that id, so a second close for the
					// same party replaces the first.
					int RecID = Utility.recExists(
							EntryActivity.int_reportCode, "",
							EntryActivity.st_str_currPatchCode,
							EntryActivity.st_str_currPatch,
							EntryActivity.st_str_currPartyCode,
							EntryActivity.st_str_currParty,
							EntryActivity.st_str_partyType, this);

					if (RecID == 0) {
						msg = Utility.manupulateRecord(RecID, Data, 0, RMS,
								this);
					} else {
						msg = Utility.manupulateRecord(RecID, Data, 1, RMS,
								this);
					}

				} else {
					// in case of EDIT
					int RecID = Utility.recExists(Integer
							.parseInt(CurrData[0]), "", CurrData[5],
							CurrData[6], CurrData[7], CurrData[8],
							CurrData[9], this);
					if (RecID == 0) {
						msg = Utility.manupulateRecord(RecID, Data, 0, RMS,
								this);
					} else {
						msg = Utility.manupulateRecord(RecID, Data, 1, RMS,
								this);
					}
				}
			}

			// On success, an unlisted party (type "0") is saved to the master list when
			// AddParty.AddtoMaster is "Y". Then the control number is advanced.
			if (msg.equals("SUCCESS")) {

				if (EntryActivity.st_str_partyType.equals("0")
						&& AddParty.AddtoMaster.equals("Y")) {
					AddParty.saveUnListedParty(this);
				}
				Utility.updateControlNo(this, Data[1], Data[0], true);
			}

		}
	}
	
	/*
	 * Method used to set the ListView based on the given response.
	 */
	void setListData(String str_response, String title, String ticker) {
		// Each "$" item is "code^name^…^seq": the name is shown and the code kept for the click
		// handler. Items without "^" are shown whole and have no code.
		try {
			setContentView(R.layout.list);
			setTitle(title);
			Utility.setticker(ticker, this);
			ListView lv = (ListView) findViewById(android.R.id.list);

			String[] str_array = Utility.split(str_response, "$");

			String[] CodeList = new String[str_array.length];
			String[] SeqCodeList = new String[str_array.length];
			final String[] strTempName = new String[str_array.length];

			for (int i = 0; i < str_array.length; i++) {
				String temp = str_array[i];
				if (temp.indexOf("^") != -1) {
					String[] array = Utility.split(str_array[i], "^");
					CodeList[i] = array[0];
					// Index 92 items need not carry a fourth field; other lists must, or the
					// lookup fails.
					if (indextype != 92) {
						SeqCodeList[i] = array[3];
					}
					strTempName[i] = array[1];
				} else {
					strTempName[i] = temp;
				}
			}

			final String[] strName = strTempName;
			lv.setAdapter(new ArrayAdapter(this,
					R.layout.custom_list_item, strName));
			// The click handler branches on the static pastIndex and reads the tapped item's code
			// and name by position.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					int index = position;
					String str = strName[position];

					
					StringBuffer str_reqFormat = new StringBuffer();
					System.out.println(">>>>>>>>>>>>>>>>>>>>");
					
					switch (pastIndex)
					{
					case 92:
						
						// Frame is "[user^client{%CODE^payload%]". Here the payload is "$", then
						// party code, "D", patch, town and the tapped item's code.
						str_reqFormat = str_reqFormat.append("[")
						.append(EntryActivity.st_str_UserCode).append("^")
						.append(EntryActivity.st_str_ClientID)
						.append("{%IDPDT^$^")
						.append(EntryActivity.st_str_currPartyCode)
						.append("^D^").append(
								EntryActivity.st_str_currPatchCode).append("^")
						.append(EntryActivity.st_str_currTownCode).append("^")
						.append(CodeList[index])
						.append("^%]");
						
						// Reply index 92 maps in setStringIndex to screen 288.
						new StartSync(PCP.this, 92, 0)
						.execute(new String[] { str_reqFormat.toString() });
						break;
						
					case 129:
						Intent pcpIntend = new Intent(PCP.this,PCP.class);
						pcpIntend.putExtra("index",129);
						pcpIntend.putExtra("response", response1);
						startActivity(pcpIntend);
						break;
					case 258:
						// The tapped label picks the request. Call activity sends IOPFC as 257,
						// non call activity IOPRN as 272, leave IOPRL as 276, and "REM" IOPRR as
						// 277; setStringIndex opens screens 257, 273, 275 and 274 for those
						// replies. Only "REM" is compared case-sensitively.
						if (str.trim().toLowerCase().equals("call activity")) {
							str_reqFormat = str_reqFormat.append("[")
									.append(EntryActivity.st_str_UserCode)
									.append("^").append(
											EntryActivity.st_str_ClientID)
									.append("{%IOPFC^$").append(
											Dates.str_DateH)
									.append("^^^^^^%]");
							new StartSync(PCP.this, 257, 0)
							.execute(new String[] { str_reqFormat.toString() });
						}
						else
							if (str.trim().toLowerCase().equals("non call activity")) {
								str_reqFormat = str_reqFormat.append("[")
								.append(EntryActivity.st_str_UserCode)
								.append("^").append(EntryActivity.st_str_ClientID)
								.append("{%IOPRN^$").append(Dates.str_DateH)
								.append("^^^^^^%]");
								new StartSync(PCP.this, 272, 0).execute(new String[] { str_reqFormat.toString() });
							}
							else
								if (str.trim().toLowerCase().equals("leave")) {
									str_reqFormat = str_reqFormat.append("[")
									.append(EntryActivity.st_str_UserCode)
									.append("^").append(EntryActivity.st_str_ClientID)
									.append("{%IOPRL^$").append(Dates.str_DateH)
									.append("^^^^^^%]");
									new StartSync(PCP.this, 276, 0).execute(
											new String[] { str_reqFormat.toString() });
								}
								else
									if (str.trim().equals("REM")) {
										str_reqFormat = str_reqFormat.append("[")
										.append(EntryActivity.st_str_UserCode)
										.append("^").append(EntryActivity.st_str_ClientID)
										.append("{%IOPRR^$").append(Dates.str_DateH)
										.append("^^^^^^%]");
										new StartSync(PCP.this, 277, 0).execute(
												new String[] { str_reqFormat.toString() });
									}
							break;
					}
				}
			});

		} catch (Exception ex) {

		}
	}
	
	/*
	 * Loads the "DLC" location list into str_LocCode / str_Loc and cgVec.
	 */

	private boolean loadDrChoice1() {
		// Reads list DLC: column 0 gives the codes and column 1 the names. Returns false when the
		// list is missing or empty, which leaves cgVec empty.
		cgVec = new Vector();
		String[][] Loc_type = Utility.getList("DLC",0, 0, 0, 1,this);
		if (Loc_type != null && Loc_type.length >= 1) {
			int length=Loc_type.length;
			str_LocCode=new String[length];
			str_Loc=new String[length];
			for(int i=0;i<length;i++){
				
				str_LocCode[i]=Loc_type[i][0];
				str_Loc[i]=Loc_type[i][1];
				
			}
			cgVec.addElement(str_Loc);
			return true;
		} else {     
			return false;
		}

	}
	
	/*
	 * Method used to scroll text in the ticker area
	 */
	
	public void setticker(String text) {
	  	// Adds a red scrolling text view to the ticker area for non-empty text. Each call adds
	  	// another view.
	  	if (text != "") {
	  		LinearLayout parent_layout = (LinearLayout) findViewById(R.id.ticker_area);
	  		TextView view = new TextView(this);
	  		view.setText(text);
	  		view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
	  		view.setTextColor(Color.RED);
	  		view.setTextSize(20.0f);
	  		Context context = view.getContext();
	  		view.measure(0, 0);
	  		float width = view.getMeasuredWidth(); 
	  		float width2 = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	  		
	  		// toXDelta is where the text ends. For text narrower than the screen it is minus the
	  		// screen width; otherwise it is pushed further left by the overflow. Width 300 on a
	  		// 720-pixel screen ends at -720, and width 1000 ends at -720-280 = -1000.
	  		float toXDelta = width - (width2 + 0);
	  		if(toXDelta<0)
	  		{
	  			toXDelta = 0 - width2;
	  		}
	  		else
	  			toXDelta = 0 - width2 - toXDelta;
	  		// The view starts just off the right edge (x = screen width) and slides left.
	  		Animation mAnimation = new TranslateAnimation(width2, toXDelta, 0,0) ;
	  		mAnimation.setDuration(15000);
	  		// Each pass takes 15 seconds.
	  		mAnimation.setRepeatMode(Animation.RESTART);
	  		// Repeats forever, restarting from the right edge each time.
	  		mAnimation.setRepeatCount(Animation.INFINITE);
	  		view.setAnimation(mAnimation);
	  		parent_layout.addView(view);
	  		return;
	  	}
  	}
	
	
	/**
	 * Builds an edit form from "$"-separated items of six "^" fields: label, value, kind, max
	 * length, constraint and check string. Kind 0 is a text field, 1 a spinner, 2 a date field and
	 * 3 fixed text; any other kind gets only a label.
	 */
	private void setEditIrData(String str_response, String title,
			String ticker, int[] tfmax, int[] tfcon, String[] tfcheck,
			Vector cgVec)
	{
		setContentView(R.layout.editir);
		setTitle(title);
		if(ticker.equals("")==false&&ticker!=null)
			Utility.setticker(ticker,PCP.this);
		tbEd_ir = (TableLayout) findViewById(R.id.editIr);
		int count=0,cgT_count=0;
		final Vector CodeList = new Vector();
		String []str_array=Utility.split(str_response, "$");
		String []data_name =new String[str_array.length];
		String []data_value=new String[str_array.length];
		int []data_seq=new int[str_array.length];
		int []tf_max_len_db=new int[str_array.length];
		int []tf_constr_db=new int[str_array.length];
		String []tf_check_db=new String[str_array.length];
		TextView []tvlabel=new TextView[str_array.length];
		byte []b =new byte[str_array.length];

		int tfcount=0,sicount=0,sinum=0,cgcount=0,date_count=0,date_Tcount=0;
		// The first pass reads every item. An item with fewer than six fields fails here.
		for(int i=0;i<str_array.length;i++)
		{
			String []str_items =Utility.split(str_array[i], "^");
			data_name[i] =str_items[0];//lable name
			data_value[i]=str_items[1]; //value for the lable
			data_seq[i]  =Utility.Donullchk(str_items[2]); //sequence (tf,cg,df,si)
			tf_max_len_db[i]=Utility.Donullchk(str_items[3]);
			tf_constr_db[i]=Utility.Donullchk(str_items[4]);
			tf_check_db[i]=str_items[5];
		}
		// Counting the kinds first sizes the tf, cg, df and si arrays exactly.
		for(int i=0;i<data_seq.length;i++){
			if(data_seq[i]==0){
				count++;
			}else if(data_seq[i]==1){
				cgT_count++;
			}else if(data_seq[i]==2){
				date_count++;
			}else if(data_seq[i]==3){
				sicount++;
			}
		}
		
		// Caller arrays may be null; they are then created with one slot per text field.
		if(tfmax==null)tfmax=new int[count];
		if(tfcon==null)tfcon=new int[count];
		if(tfcheck==null){
			tfcheck=new String[count]; 
			tfCheck=new  String[count];
		}
		si   =new TextView[sicount];
		tf   =new EditText[count];           //text field
		cg   =new Spinner[cgT_count];
		df   =new TextView[date_count];      //date field
		
		for(int i=0;i<data_seq.length;i++){
			if(data_seq[i]==0){
				// Max length is the item's value when non-zero, else the caller's, else 20.
				if(Utility.Donullchk(""+tf_max_len_db[i])!=0)tfmax[tfcount] = tf_max_len_db[i];
				else if(Utility.Donullchk(""+tfmax[tfcount])==0)tfmax[tfcount]=20;
				else tfmax[tfcount] = tfmax[tfcount];
				// Constraint follows the same order. A constraint of 2 makes the field numeric.
				if(Utility.Donullchk(""+tf_constr_db[i])!=0)tfcon[tfcount] = tf_constr_db[i];
				else if(Utility.Donullchk(""+tfcon[tfcount])==0)  tfcon[tfcount]=0;
				else tfcon[tfcount]=tfcon[tfcount];
				// Check string is the item's, else the caller's, else "00000".
				if(tf_check_db[i]!=null && !tf_check_db[i].equals(""))tfcheck[tfcount]=tf_check_db[i];
				else if(tfcheck[tfcount]!=null && !tfcheck[tfcount].equals(""))tfcheck[tfcount]=tfcheck[tfcount];
				else tfcheck[tfcount]="00000";
				// tfCheck refers to the same array, so checkFields later sees every entry this
				// loop fills.
				tfCheck=tfcheck;
				tf[tfcount] = new EditText(this);
				tf[tfcount].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				if(tfcon[tfcount] == 2){
					tf[tfcount].setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				InputFilter[] maxsize = new InputFilter[1];
				maxsize[0] = new InputFilter.LengthFilter(tfmax[tfcount]);
				tf[tfcount].setFilters(maxsize);
				tfcount++;
			}
			if(data_seq[i]==3){
				si[sinum]=new TextView(this);
				si[sinum].setText(data_value[i]);
				si[sinum].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				sinum++;
			}
			if(data_seq[i]==1){
				cg[cgcount]=new Spinner(this);
				// The k-th spinner takes the k-th list in cgVec, so cgVec needs one list per
				// kind-1 item, in form order.
				cg_Value=(String[])cgVec.elementAt(cgcount);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, cg_Value);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				cg[cgcount].setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				// This item's own value selects its list entry.
				for(int j=0;j<cg[cgcount].getCount();j++)
				{	
					if(data_value[i].toLowerCase().equals(cg[cgcount].getItemAtPosition(j).toString().toLowerCase()))
					{
						cg[cgcount].setSelection(j,true);	
						break;
					}
				}	 

				cgcount++;
			}
			if(data_seq[i]==2){
				df[date_Tcount]=new TextView(this);
				date_Tcount++;
			}
		}
		// Counters restart so the layout pass walks the views in the order they were created.
		tfcount =0;
		cgcount =0;
		date_count=0;
		sinum=0;
        int screenWidth = PCP.this.getWindowManager().getDefaultDisplay().getWidth();
		for(int i=0;i<str_array.length;i++)
		{
			TableRow tr = new TableRow(this);

			TableLayout.LayoutParams paramsT =new TableLayout.LayoutParams( TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
			tr.setLayoutParams(paramsT);

			tvlabel[i]=new TextView(this);
			tvlabel[i].setTextColor(Color.BLACK);
			tvlabel[i].setText(data_name[i]);
			// Label and input each get half the screen width.
			tvlabel[i].setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
			tr.addView( tvlabel[i] );

			if(data_seq[i]==0)
			{
				tf[tfcount].setTextColor(Color.BLACK);
				tf[tfcount].setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				tf[tfcount].setText(data_value[i]);
				tr.addView(tf[tfcount]);
				tfcount++;
			}
			else if(data_seq[i]==1)
			{
				cg[cgcount].setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				tr.addView(cg[cgcount]);
				cgcount++;
			}
			else if(data_seq[i]==2)
			{
				df[date_count].setTextColor(Color.BLACK);
				df[date_count].setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				// An empty date shows the tempDate placeholder; the 143 sync turns that back into
				// an empty value.
				if(data_value[i].trim().equals("")){
					df[date_count].setText(tempDate);	
				}else{
					df[date_count].setText(data_value[i]);	
				}
				tr.addView(df[date_count]);
				// Touching a date field opens the date dialog through onTouch.
				df[date_count].setOnTouchListener(PCP.this);
				date_count++;
			}

			else if(data_seq[i]==3)
			{
				si[sinum].setTextColor(Color.BLACK);
				si[sinum].setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
				tr.addView(si[sinum]);
				sinum++;
			}

			tbEd_ir.addView(tr);
		}
		// Screen 164 gets a Sync button. It saves the close-issue row and, if the checks passed,
		// uploads pending data through StartSync's upload path (ind 1).
		if(indextype==164)
		{
			LinearLayout llButtons = (LinearLayout) findViewById(R.id.editIrFixBot);   
			Button btnClose = new Button(this);
			btnClose.setText("Sync");
			btnClose.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveCloseIssuDTL();
					if(!breakFlag){
						MainMenu.isSync=true;
						breakFlag = false;
						new StartSync(PCP.this,0, 1).execute(new String[0]);
					}
				}
			});
			llButtons.addView(btnClose);
		}
	}
   


	// Fills the detail form from a "$"-separated list of "label^value" items
	public void setFormData(String str_response,String Title,String Ticker) {
		setContentView(R.layout.pcpdata);
		setTitle(Title);
		Utility.setticker(Ticker, this);
		tbPcp = (TableLayout)findViewById(R.id.pcpTable);
		// CloseIssue is overwritten with the response on every call.
		CloseIssue=str_response; String str_Arr[];
		// Screen 105 replies are "first#second". An empty first part starts another PCP with the
		// second part as its response and returns without building rows.
		if(parentCode == 105){

			str_Arr= Utility.split(str_response, "#");
			
			response1 = str_Arr[0].toString();
			response2 = str_Arr[1].toString();
			
			if(response1.length()>0)
				str_Arr = Utility.split(response1, "$");
 			else{
				Intent intentpcp = new Intent(PCP.this, PCP.class);
				intentpcp.putExtra("parentCode",285);
				intentpcp.putExtra("response",response2);
				startActivity(intentpcp);
				return;
			}
		}else
			str_Arr = Utility.split(str_response, "$");
		for (int i=0; i<str_Arr.length; ++i){
			String[] str_item = Utility.split(str_Arr[i], "^");  
			// Screens 129 and 130 show headings: a label starting with "*" gets a full-width row
			// with no value.
			if (parentCode!=129 && parentCode!=130)
			{
				// Screen 293 adds a label/value row, then a row pairing the label with a spinner
				// of the field's choices (fieldNames).
				if(parentCode == 293){
					Display display = getWindowManager().getDefaultDisplay(); 
					int width = display.getWidth();
					
					TableRow tr = new TableRow(this);
					TextView tvDyn = new TextView(this); TextView dynamicView = new TextView(this);
					tvDyn.setText(str_item[0] + ":");
					tvDyn.setLayoutParams(new TableRow.LayoutParams(width / 2, LayoutParams.FILL_PARENT, 1.0f));
					tvDyn.setTextSize(16);
					tvDyn.setTextColor(Color.BLACK);
					tr.addView(tvDyn);
					dynamicView.setText(str_item[0]);
					dynamicView.setLayoutParams(new TableRow.LayoutParams(width / 2, LayoutParams.FILL_PARENT, 1.0f));
					dynamicView.setTextSize(16);
					dynamicView.setTextColor(Color.BLACK);
					
					TextView dynamicViewValue = new TextView(this);
					dynamicViewValue.setText(str_item[1]);
					dynamicViewValue.setLayoutParams(new TableRow.LayoutParams(width / 2, LayoutParams.FILL_PARENT, 1.0f));
					dynamicViewValue.setTextColor(Color.BLACK);
					tr.addView(dynamicViewValue);
					
					TableRow tr_1 = new TableRow(this);
					ReadWriteData rw1 = new ReadWriteData(this, EntryActivity.dbName, null, 1);
					
					// The field's choices come from local table "TBDX" plus str_fieldCode, read
					// again for every item. Column 0 is the code and column 1 the name.
					str_fields = rw1.getTableData("TBDX"+str_fieldCode, 4, "","");
					
					// With no choices, a non-cancelable alert closes the activity on OK.
					if(str_fields == null || str_fields.length== 0 )
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setCancelable(false); 
						alertbox.setMessage("Unable to load data").setPositiveButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								finish(); 
							}});
						alertbox.create();
						alertbox.show();
					}else{

						fieldCodes = new String[str_fields.length]; fieldNames = new String[str_fields.length];
						for(int z=0; z<str_fields.length; z++){
							fieldCodes[z] = str_fields[z][0];
							fieldNames[z] = str_fields[z][1];
						}

						spinner = new Spinner(this);
						spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, fieldNames);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
						spinner.setLayoutParams(new TableRow.LayoutParams(width / 2, LayoutParams.FILL_PARENT, 1.0f));

						spinner.setAdapter(spinnerArrayAdapter);
						spinnerArrayAdapter = null;

						tr_1.addView(dynamicView); 
						tr_1.addView(spinner);

						tbPcp.addView(tr); tbPcp.addView(tr_1);
					}
				}else{
					// Items with an empty value are left out; shown values follow " : ".
					if(str_item[1].toString().length()>0)
					{
						TableRow tr = new TableRow(this);
						TextView tvDyn = new TextView(this);TextView dynamicView = new TextView(this);
						tvDyn.setText(str_item[0]);
						tvDyn.setLayoutParams(new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.0f));
						tvDyn.setTextSize(16);
						tvDyn.setTextColor(Color.BLACK);
						tr.addView(tvDyn);
						dynamicView.setText(" : " +str_item[1]);
						dynamicView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 5.0f));
						dynamicView.setTextColor(Color.BLACK);tr.addView(dynamicView);
						tbPcp.addView(tr);
					}
					// str_Res keeps the first item's value even when it is empty and not shown.
					if(i==0)
						str_Res=str_item[1];
				}
			}
			else
			{
				if(str_item[0].trim().startsWith("*"))
				{
					TableRow tr = new TableRow(this);
					TextView tvDyn = new TextView(this);
					tvDyn.setText(str_item[0]);
					tvDyn.setLayoutParams(new TableRow.LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
					tvDyn.setTextSize(16);
					tvDyn.setTextColor(Color.BLACK);
					tr.addView(tvDyn);
					tbPcp.addView(tr);
				}
				else
				{
					if(str_item[1].trim().length()>0)
					{
						TableRow tr = new TableRow(this);
						TextView tvDyn = new TextView(this);TextView dynamicView = new TextView(this);
						tvDyn.setText(str_item[0]);
						tvDyn.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
						tvDyn.setTextSize(16);
						tvDyn.setTextColor(Color.BLACK);
						tr.addView(tvDyn);
						dynamicView.setText(" : " +str_item[1]);
						dynamicView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
						dynamicView.setTextColor(Color.BLACK);
						tr.addView(dynamicView);
						tbPcp.addView(tr);
					}
				}
			}
		}
	}

	// Builds the issue grid from a "*"-separated response
	public void setIssueGrid(String str_response) {
		// Same grid parse as setGridData, but rows are split on "*", header entries are
		// "size@name" and cells are split on "@". Each cell is still "code,text".
		String str_Arr[],str_Temp; 
		int int_Hlen = 0, int_Vlen = 0;
		str_Arr = Utility.split(str_response, "*");
		// Get colmn Names
		str_Temp = str_Arr[0];
		str_horizantalHeader= Utility.split(str_Temp, ",");
		int_size = new int[str_horizantalHeader.length-1];
		for (int j=0; j<str_horizantalHeader.length-1; j++)
		{
			// each header entry is "size@name"
			str_Temp = str_horizantalHeader[j+1];
			String[] s= Utility.split(str_Temp, "@");
			str_horizantalHeader[j+1] = s[1];
			int_size[j] = Integer.parseInt(s[0]);
		}
		
		int_Hlen = str_horizantalHeader.length; 
		int_Vlen = str_Arr.length; 

		// Record 0 is the header, so the grid has one row fewer than the reply and one column
		// fewer than the header.
		data =new String[int_Vlen - 1][int_Hlen - 1];
		str_verticalHeader = new String[int_Vlen - 1];

		code_verticalHeader_Array = new String[int_Vlen-1];
		String[][] str_ArrData = new String[int_Vlen][int_Hlen];
		code_DataArray = new String[int_Vlen -1][int_Hlen -1];

		//Dump the data in 2d array
		for (int i=0; i<int_Vlen-1; ++i){
			String[] str_item = Utility.split(str_Arr[i+1], "@"); 
			for(int m=0; m<int_Hlen; ++m){
				str_ArrData[i][m]= str_item[m];

				if(m==0)
				{
					// Text after the first comma is shown and the part before it kept as the code:
					// "12,Alpha" gives code 12 and text Alpha. A cell without a comma makes the
					// code substring throw.
					str_verticalHeader[i] = str_ArrData[i][m].substring(str_ArrData[i][m].indexOf(",") + 1, str_ArrData[i][m].length());
					code_verticalHeader_Array[i]=str_ArrData[i][m].substring(0, str_ArrData[i][m].indexOf(","));
				}
				else
				{
					data[i][m-1] = str_ArrData[i][m].substring(str_ArrData[i][m].indexOf(",") + 1, str_ArrData[i][m].length());
					code_DataArray[i][m-1] = str_ArrData[i][m].substring(0, str_ArrData[i][m].indexOf(","));
				}
			}
		}

		int_constraints = new int[int_Hlen-1]; int_arrayEditable = new int[int_Hlen-1];
		for(int m=0; m<int_Hlen-1; ++m){
			int_constraints[m]=4; int_arrayEditable[m]=1;
		}

		// Index 24 sets report code 95 and table TXN006.
		if(indextype == 24){
			EntryActivity.int_reportCode = 95;
			RMS = "TXN006";
		}

		int_verticalColor=new int[str_verticalHeader.length];
		// flg is 0, so every row gets colour 0.
		int flg=Integer.parseInt("0");
		for(int cnt=0;cnt<str_verticalHeader.length;cnt++)
		{
			if(flg!=0)
			{
				int_verticalColor[cnt]=1;
			}else
			{
				int_verticalColor[cnt]=0;
			}
		}

		try{
			sg = new ShowGrid(data, str_horizantalHeader, str_verticalHeader, int_size, int_constraints, int_verticalColor, null, int_arrayEditable, 1, this);
			setContentView(sg.ShowTable());
		}catch(Exception ex){}
	}

	private void showForm(int RecExist)
	{
		try{
		blnEdit = true;
		rw = new ReadWriteData(PCP.this, EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase(); 

		TableRow tr = null; 

		// Save and Delete buttons
		btnSave = new Button(this); btnSave.setText("Save"); 
		btnSave.setOnClickListener(PCP.this);

		btnDelete = new Button(this); btnDelete.setText("Delete"); 
		btnDelete.setOnClickListener(PCP.this);

		tbPcp = (TableLayout)findViewById(R.id.pcpTable);
		tr = new TableRow(this); 
		tr.addView(btnSave); tr.addView(btnDelete);

		tbPcp.addView(tr); 

		if(indextype == 286) RMS = "TXN006";

		String query=null; int noOfRows = 0; 
		
		try
		{
		query = "SELECT * FROM "+RMS+" WHERE _id = "+RecExist;			
		Cursor cur = db.rawQuery(query, new String[]{});
		if(cur!=null){
			noOfRows = cur.getCount();
		}

		if(noOfRows > 0){
			cur.moveToFirst();

			edtClsRem.setText(cur.getString(17));
			CurrData = new String[28];
			for(int i=1; i<=CurrData.length; ++i)
				CurrData[i-1]= cur.getString(i);
			
			CloseIssue=cur.getString(20);
			str_Global=cur.getString(17);
		}
		if(Txn_parent != null) tr.removeViewAt(1);
		}
		catch(Exception e){System.out.println(""+e);}
		finally{db.close();}
		} catch(Exception ex){}
	}

	// Builds the plan grid from a "$"-separated response
	public void setGridData(String str_response,String Title,String Ticker) {
		// Parses "$" records. Record 0 is the header, "label,size^name,size^name…", and each later
		// record has one "^"-separated cell per header entry, each cell "code,text". With header
		// "TY,10^Customer,10^Patch" the row labels sit under TY, and the two data columns are each
		// 10 wide.
		setTitle(Title);
		String str_Arr[],str_Temp;

		str_Arr = Utility.split(str_response, "$");
		// Get colmn Names
		str_Temp = str_Arr[0];
		str_horizantalHeader= Utility.split(str_Temp, ",");
		int_size = new int[str_horizantalHeader.length-1];
		for (int j=0; j<str_horizantalHeader.length-1; j++)
		{
			// each header entry is "size^name"
			str_Temp = str_horizantalHeader[j+1];
			String[] s= Utility.split(str_Temp, "^");
			str_horizantalHeader[j+1] = s[1];
			int_size[j] = Integer.parseInt(s[0]);
		}

		int int_Hlen = str_horizantalHeader.length;
		int int_Vlen = str_Arr.length;

		data =new String[int_Vlen - 1][int_Hlen - 1];
		str_verticalHeader = new String[int_Vlen - 1];

		code_verticalHeader_Array = new String[int_Vlen-1];
		String[][] str_ArrData = new String[int_Vlen][int_Hlen];
		code_DataArray = new String[int_Vlen -1][int_Hlen -1];

		//Dump the data in 2d array
		for (int i=0; i<int_Vlen-1; ++i){
			// A record with fewer cells than header entries fails on the index.
			String[] str_item = Utility.split(str_Arr[i+1], "^");
			for(int m=0; m<int_Hlen; ++m){
				str_ArrData[i][m]= str_item[m];

				if(m==0)
				{
					str_verticalHeader[i] = str_ArrData[i][m].substring(str_ArrData[i][m].indexOf(",") + 1, str_ArrData[i][m].length());
					code_verticalHeader_Array[i]=str_ArrData[i][m].substring(0, str_ArrData[i][m].indexOf(","));
				}
				else
				{
					data[i][m-1] = str_ArrData[i][m].substring(str_ArrData[i][m].indexOf(",") + 1, str_ArrData[i][m].length());
					code_DataArray[i][m-1] = str_ArrData[i][m].substring(0, str_ArrData[i][m].indexOf(","));
				}
			}
		}

		// Every column gets constraint 4 and flag 1.
		int_constraints = new int[int_Hlen-1]; int_arrayEditable = new int[int_Hlen-1];
		int_verticalColor = new int[int_Vlen-1];
		for(int m=0; m<int_Hlen-1; ++m){
			int_constraints[m]=4; int_arrayEditable[m]=1;
		}

		// On the call list, statuses kept in str_temp_color_status are reconciled with the grid.
		if(indextype == 2){
			boolean check_dmt_data=false;
			if(!str_temp_color_status.trim().equals("")){
			String[] str_data = Utility.split(str_temp_color_status, "^");
			String[] status_flag=new String[str_data.length];
			String[] plan_date=new String[str_data.length];
			String[] pcode=new String[str_data.length];
			for(int ij=0;ij<str_data.length;ij++){
				
				String[] split_str_data=Utility.split(str_data[ij], ",");
				pcode[ij]=split_str_data[0];
				status_flag[ij]=split_str_data[1];
				plan_date[ij]=split_str_data[2];
			}
				System.out.println("plannnnn"+plan_date[0]);
					// If the stored plan date differs from the grid's date (row 0, column 2 code),
					// a UDMT request goes out. The method then returns before any grid is shown.
					if(!plan_date[0].equals(code_DataArray[0][2]))
						check_dmt_data=true;
					if(check_dmt_data){
						StringBuilder req = new StringBuilder();
						req.append("[");
						req.append(EntryActivity.st_str_UserCode + "^");
						req.append(EntryActivity.st_str_ClientID + "{%UDMT^");
						req.append("]");
						System.out.println("req----" +req);
						new StartSync(this, 2, 0).execute(req.toString());
						return;
					}
					// Otherwise each stored status replaces the last column of every row whose
					// party code matches.
					for(int ij=0;ij<str_data.length;ij++)	{
						for(int g=0;g<int_Vlen-1;g++) {
							if(pcode[ij].equals(code_DataArray[g][0])){
								data[g][int_Hlen-2] = status_flag[ij];
								
							}
						}
					}
			}
		}
		
		// Row colour from the status column
		for(int u=0;u<int_Vlen - 1;u++){
			int_verticalColor[u]=0;
			// Call-list rows are coloured by the first letter of the status column: s gives 6, r
			// 1, z 2, and n or anything else 0.
			if(indextype == 2){
				if(data[u][int_Hlen-2].toLowerCase().startsWith("s")){
					int_verticalColor[u]=6;}
					else if(data[u][int_Hlen-2].toLowerCase().startsWith("r")){
						int_verticalColor[u]=1;}
						else if(data[u][int_Hlen-2].toLowerCase().startsWith("z")){
							int_verticalColor[u]=2;}
							else if(data[u][int_Hlen-2].toLowerCase().startsWith("n")){
								int_verticalColor[u]=0;}
			}
		}

		try{

			sg = new ShowGrid(data, str_horizantalHeader, str_verticalHeader, int_size, int_constraints,int_verticalColor,null,int_arrayEditable,1,this);
			setContentView(sg.ShowTable());
			
			// On make plan, the month after "@" in the first cell code becomes month_plan and
			// replaces the ticker.
			if (parentCode == 137){
				String[] str = Utility.split(code_DataArray[0][0], "@");
				if(str.length >1)
					month_plan = str[1];

				Ticker=month_plan;
			}

			if (Ticker!="")
			{
				setticker(Ticker);
			}
		}catch(Exception ex){}


		if(indextype == 2){
			if(!chkCmdNotWork)
				setticker(code_DataArray[0][2].toString());

			// A selected-row code of "-1" sets spec_chkCmdNotWork. That lets get next date run
			// even while chkCmdNotWork is set, but blocks pre call planning.
			if (code_DataArray[sg.scroll][0].trim().equals("-1"))
				spec_chkCmdNotWork = true;

			reportingDate = code_DataArray[0][2].toString();


		}
	}

	/**
	 * Rebuilt before every display from the static indextype. Titles matter because
	 * onOptionsItemSelected lowercases them and commandAction matches the lowercase text, so "Misc
	 * expense" and "Misc Expense" reach the same branch.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.clear();

		switch (indextype)
		{
		case 37:
			menu.add("Previous");
			break;

		case 38:
			menu.add("Previous");
			break;
		case 49:
			menu.add("Sync");
			break;
		case 129:
			menu.add("Edit");
			break;
		case 130:
			menu.add("Remarks");
			break;
		case 214:
			menu.add("Select");
			break;
		case 140: case 141: case 256: case 350:case 300:
			menu.add("Sync");
			break;
		case 151:
			menu.add("Select");
			break;
		case 253:
			menu.add("Select");
			break;
		case 136: case 138:case 139: case 255:
			menu.add("Select");
			break;
		case 147:
			// Edit appears only when EntryActivity.EDITEXP_FLG is "true", in any case.
			if(EntryActivity.EDITEXP_FLG.trim().equalsIgnoreCase("true")) menu.add("Edit");
			menu.add("Submit Claim"); menu.add("Misc Expense");  
			break;

		case 137:
			menu.add("Select");
			menu.add("Missed Dates");
			menu.add("Missed Patch");
			menu.add("Submit MTP");
			menu.add("Change Date"); menu.add("Swap");
			break;
		case 2:
			menu.add("Skip");
			menu.add("Get Next Date");
			menu.add("Select");
			menu.add("Unplanned");
			menu.add("Non Call Activity");
			menu.add("Leave");
			menu.add("Pre Call Planning");
			break;
		case 155:
			menu.add("Skip");
			menu.add("Get Next Date");
			menu.add("Select");
			menu.add("Unplanned");
			menu.add("Non Call Activity");
			menu.add("Leave");
			menu.add("Pre Call Planning");
			break;

		case 198:
			menu.add("Submit Claim"); 
			break;

		case 149:
			menu.add("Submit Claim"); 
			break;

		case  143:
			// Before the edit form exists it offers Update Info. Once setEditIrData has built
			// tbEd_ir, it offers Sync.
			if(tbEd_ir != null)
				menu.add("Sync");
			else
				menu.add("Update Info");
			break;

		case 254: 
			menu.add("OK"); break;
		 
		// Select is hidden while the title is My Past Reports.
		case 257: if(!getTitle().equals("My Past Reports"))
				  menu.add("Select"); break;  


		case 293:
			menu.add("Sync");
			break;
		case 163: 
			menu.add("Select");
			menu.add("More");
			break;

		case 212:
			menu.add("Next");
			menu.add("Submit Claim");
			menu.add("Cancel");
			menu.add("Misc expense");
			break;

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lowercasing lets commandAction compare titles in lower case.
		commandAction(item.getTitle().toString().toLowerCase()); 
		return super.onOptionsItemSelected(item);
	}




	/**
	 * Dispatches a lowercased menu title; the sync, ok and select branches branch again on
	 * indextype or parentCode. Grid branches read sg, data and the code arrays, so a grid must be
	 * showing when they run.
	 */
	public void commandAction(String command)
	{ StringBuffer str_reqFormat = new StringBuffer();
	
		if (command.equals("sync"))
		{
			System.out.println("in sync");

			// On the change-date and swap screens each row header code is "entry@brk1@brk2". After
			// the loop, int_entry_no holds the last row's entry.
			if (indextype == 350 || indextype == 300)
			{
				
				brk1 = new String[str_verticalHeader.length];
				brk2 = new String[str_verticalHeader.length];
				for (int i = 0; i < str_verticalHeader.length; i++) {
					String temp[] = Utility.split(code_verticalHeader_Array[i],
							"@");
					if (temp.length > 2)
						brk2[i] = temp[2];
					if (temp.length > 1)
						brk1[i] = temp[1];
					if (temp.length > 0)
						EntryActivity.int_entry_no = temp[0];
				}
				// createIRdatedata builds one record per row marked "X" and counts them in
				// sel_length.
				String reqString = createIRdatedata();
				System.out.println("REQ TSRING  " + reqString);
				if (str_entrycheck.equals("SWAP_DATE")) {
					
					// A swap needs exactly two marked rows. Fewer or more get an alert, and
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
					// A date change sends UCHD whatever the count, including the placeholder
					// record when nothing is marked.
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
				// On plan customers, codes come from each row's first data cell.
				// createIRdataFormat makes one record per "X" cell and names the cell's column.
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
				// Sales and closing quantities must be both filled or both empty on each row. A
				// row with only one filled stops the sync with an alert.
				for (int i = 0; i < str_verticalHeader.length; i++) {
					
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
				// Receipt sync runs only after confirmation.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Are you sure you want to synchronize...")
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int which) 
							{
								// Each row's received quantity (column 2) must be non-negative and
								// not above the allocated quantity (column 1). The first failing
								// row stops the sync.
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
									// Here the entry and break values come from each row's second
									// data cell, giving per-row entry numbers for USIR.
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
				// Every text field must pass its check, and none may hold the characters the
				// request format uses as separators.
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
					// The doctor request sends date field 1 before date field 0. The three spinner
					// positions index the speciality, qualification and class codes from
					// loadDrChoice, in that spinner order. The chemist request leaves the doctor
					// fields empty and sends one class code.
					if (EntryActivity.st_str_partyType.toLowerCase().startsWith("d")) {
						String[] date_data = new String[df.length];
						for (int i = 0; i < df.length; i++) {
							// an unset date field still shows the placeholder text
							if (tempDate.equals(df[i].getText().toString()))
								date_data[i] = "";
							else
								date_data[i] = df[i].getText().toString();
						}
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
				// On 293 the spinner position picks the name and code from fieldNames and
				// fieldCodes.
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
			// OK returns from a detail screen. Several indexes redraw a parent screen in place
			// from a saved reply; for example, 256 shows 255 with str_temp2. Indexes 28, 38, 40,
			// 41 and 86 just close.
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
					// On messages, the CVR check runs on a new thread, and the main menu opens
					// without waiting for it.
					Sync s = new Sync(EntryActivity.entryAct);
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
			
			// Unplanned calls start from PatchList with parentCode 2.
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
			// Select is ignored while the fallback call list is shown.
			switch (indextype)
			{
				case 2:
					str_in_unplanned ="Planned";
					data = sg.getGridData();
					// Only rows whose status column starts with "n" open the call. The row's party
					// and patch become current, and the date comes from row 0.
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
				 // On view plan, the selected row's first data code is "entry@brk1@brk2", and the
				 // first row's header code is "patch@month". Rows after the first use their own
				 // header code as the patch.
				 String entry_parts[] = Utility.split(code_DataArray[sg.scroll][0],"@");
                 String patch_month[] = Utility.split(code_verticalHeader_Array[0],"@");
                 if(entry_parts.length>2)
                        brkNo2 = entry_parts[2];
                 if(entry_parts.length>1)
                        brkNo1 = entry_parts[1];
                 if(entry_parts.length>0)
                 EntryActivity.int_entry_no =entry_parts[0];
                 
                 if(patch_month.length>1)
                        month_plan = patch_month[1];
                 if(patch_month.length>0)
                		  str_PatchCode=patch_month[0];
                 System.out.println("MpowerA.int_entry_no"+ EntryActivity.int_entry_no+"     brkNo1 : "+ brkNo1+ "       brkNo2 : "+ brkNo2);
	        	 if(sg.scroll!=0)
	        	 {
	        	  str_PatchCode = code_verticalHeader_Array[sg.scroll];
	        	 }
	        	 // The row label is the date that select on screen 255 later sends.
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
				 // On make plan, str_PatchCode is set from the selected row, replaced by the first
				 // row's patch, then restored from the selected row when it is not row 0.
				 str_PatchCode = code_DataArray[sg.scroll][0];
				 String entry_parts[] = Utility.split(code_DataArray[sg.scroll][1],"@");
	             String patch_month[] = Utility.split(code_DataArray[0][0],"@");
	             if(entry_parts.length>2)
	                    brkNo2 = entry_parts[2];
	             if(entry_parts.length>1)
	                    brkNo1 = entry_parts[1];
	             if(entry_parts.length>0)
	             EntryActivity.int_entry_no =entry_parts[0];
	             
	             if(patch_month.length>1)
	                    month_plan = patch_month[1];
	             if(patch_month.length>0)
	            		  str_PatchCode=patch_month[0];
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
				// Breaks and entry come from each row's first data code. After the loop
				// int_entry_no is the last row's entry, while the request uses the selected row's
				// breaks.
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
					// Row header codes are "partyCode@date"; the selected row's parts become
					// str_PartyCode and today_Date.
					String temp[] = Utility.split(code_verticalHeader_Array[i],"@");
					if (temp.length > 1)
						comp_date[i] = temp[1];
					if (temp.length > 0)
						comp_pcode[i] = temp[0];
				}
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

				// Reply index 48 opens the View Sales grid.
				new StartSync(this, 48, 0).execute(str_reqFormat1.toString());
			}
				break;
			case 139:
			{
				str_reqFormat = new StringBuffer();
				str_PartyCode = code_verticalHeader_Array[sg.scroll];
				str_Patch = str_verticalHeader[sg.scroll];
				str_Date = "";
				prev_dar_date= data[sg.scroll][0];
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
				spec_str_brk1 = brk1[0];
				spec_str_brk2 = brk2[0];
				// kept for a later sales entry request
				makeSalesReq = new StringBuffer();
				makeSalesReq = makeSalesReq.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IRMSE").append("^").append(
										"$").append(str_Patch).append("^^^").append(str_PartyCode).append("^^^%]");
				// The IRSDT request goes out as index 900. setStringIndex then opens GridDisplay
				// with its reply and makeSalesReq.
				str_reqFormat = str_reqFormat.append("[").append(
						EntryActivity.st_str_UserCode).append("^").append(
								EntryActivity.st_str_ClientID).append("{").append(
										"%").append("IRSDT").append("^").append(
										"$").append("").append("^^^").append("").append("^^^%]");

				new StartSync(this, 900, 0).execute(str_reqFormat.toString());
			}
				break;
			case 151:
				// On missed calls, the selected row's first code is the town code.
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
				// On close query, the selected row's codes hold party type, town, party and patch.
				// They become current in EntryActivity before ICISD is sent, and the reply opens
				// screen 164.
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
				str_patch = str_verticalHeader[sg.scroll];
				str_customer = data[sg.scroll][0];
				// The party type is the first character of the customer name column.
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

		        // The party type is the first character of the row label. str_Date and
		        // str_PatchCode come from the earlier select on 136.
		        str_PartyCode = code_verticalHeader_Array[sg.scroll];
		        str_PartyType = str_verticalHeader[sg.scroll];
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
				// An empty party code marks an unlisted party. The customer cell "name-type" is
				// split at the first "-" ("Alpha-D" gives name Alpha and type D), and the batch
				// code comes from the fourth code. A name without "-" fails the split.
				if (str_PartyCode.equals("")) {
					str_BatchCode = code_DataArray[sg.scroll][3];
					String str = data[sg.scroll][2];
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

				str_PartyType = data[sg.scroll][0];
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
			// Missed dates, missed patch and submit MTP all take the entry number from the
			// selected row's second data code, "entry@brk1@brk2".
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
            // Replies arrive as 296 and 196. setStringIndex shows each as a grid, and back from
            // either reopens make plan.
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
			String temp[] = Utility.split(code_DataArray[sg.scroll][1],"@");
			if(temp.length>2)
				brkNo2 = temp[2];
			if(temp.length>1)
				brkNo1 = temp[1];
			if(temp.length>0)
	        	EntryActivity.int_entry_no =temp[0];
			// Submission runs only after confirmation; reply index 354 shows the result.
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
			// From the sales screen, change date opens the 310 date picker with
			// FLAG_ACTIVITY_CLEAR_TOP.
			if(indextype == 49){
				Intent pcpIntend = new Intent(this, PCP.class);
				// Any PCP already above an existing one in the back stack is cleared before index
				// 310 opens.
				pcpIntend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pcpIntend.putExtra("index",310);
				startActivity(pcpIntend);
			}else{
			// Elsewhere it starts a plan date change; str_entrycheck tells the later sync on 300
			// which request to send.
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
			str_Patch=data[sg.scroll][0];
			str_reqFormat1 = str_reqFormat1.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{").append("%").append("ICHDT").append("^").append("$").append("^")
			.append(EntryActivity.int_entry_no).append("^").append("^").append(str_PatchCode).append("^").append("^")
			.append("").append("^").append("^").append("%]");
			new StartSync(this, 300,0).execute(str_reqFormat1.toString());
			}
		} 
		else if (command.equals("swap"))
		{
			System.out.println("In swap");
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
			str_Patch=data[sg.scroll][0];
			// On row 0 the first code is "patch@month", so only the patch part is kept.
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
			// Edit opens CRMEdit on screen 129. Elsewhere it requests the claim form with IMKCL,
			// whose reply opens 212.
			if(parentCode == 129)
			{
				Intent grpattr = new Intent(this, CRMEdit.class);
				grpattr.putExtra("parentCode",129);
				grpattr.putExtra("focus_flag",true);
				startActivity(grpattr);
			}
			else
			{
				String str_reqFormat1 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%IMKCL" + "^" + "$^^^^^^" + "%]";
				new StartSync(this, 212, 0).execute(str_reqFormat1);		
			}
		}
		else if (command.equals("next"))
		{


			// Field checks run only when the fare table exists and this is not the first form. On
			// the first form only the save step validates. A leg found in the fare chart has no
			// distance row to fill.
			if (tbst_fare != null && form_data_count != 0) {
				// Checks stop at the first failing field. They are skipped when fare_entry_found
				// is set, because the distance then comes from the fare chart.
				for (int i = 0; i < tf.length && !fare_entry_found; i++) {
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


			// Form 0 is the claim header built by setEditIrData, and later forms are legs. The
			// shown form is saved before the next one loads.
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
			// Without a mode list no form is shown, and all saved legs are dropped.
			if (!load_form_claim()) {
				temp_vec.removeAllElements();
				return;
			}
			// fill the form with the next saved row when one follows the current one
			if (temp_vec.indexOf(temp_vec.lastElement()) != form_data_count) {
				System.out.println("in prev element");
				// Spinners are restored by exact text match; when an entry repeats, the loop keeps
				// the last match.
				String[] data_tem = (String[]) temp_vec.elementAt(form_data_count + 1);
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
			// The counter moves to the form now shown; onKeyDown on 212 moves it back.
			form_data_count++;

		}
		else if (command.equals("submit claim"))
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Are you sure you want to submit the claim?").setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{

					// For make claim, the shown form is saved first. Equal towns only produce an
					// alert.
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
							// The request is built from the saved legs. The legs are then cleared,
							// and UMEC goes out as 147.
							String request = create_Makeclaim_res();
							System.out.println("req----" + request);

							temp_vec.removeAllElements();
							String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UMEC" + "^" + request + "]";
							System.out.println("req----" + req);
							new StartSync(PCP.this, 147, 0).execute(req);
						}

					}
					else if (indextype == 147) {

						// Claim view sends UFNE with only the entry number.
						String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UFNE" + "^" + EntryActivity.int_entry_no + "$]";
						System.out.println("req----" + req);
						new StartSync(PCP.this, 147, 0).execute(req);

					}
					else if (indextype == 149) {
						String request = "";
						int count = 0;

						data = sg.getGridData();
						for (int i = 0; i < str_verticalHeader.length; i++) {
							// Monthly expense: each row with an amount in column 0 becomes
							// "code^amount^head^M^remark$". The remark in column 1 is checked for
							// a leading space and separator characters, and at least one row is
							// required.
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
							// Daily misc expense uses the same record with "D" in place of "M".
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
			// When the claim form is showing, the current leg is saved first, and temp_disp_flag
			// records that a claim is in progress.
			if(tbEd_ir != null)
			{	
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

			String str_reqFormat1 = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%IDXCL" + "^" + "$^^^^^^" + "%]";
			// IDXCL's reply opens screen 198 in a new PCP. The statics let a success$ reply there
			// finish the claim.
			new StartSync(this, 198, 0).execute(new String[]{str_reqFormat1});
		} 
		else if (command.equals("cancel")){

			// The rows are cleared before finishing. Ips is then opened with
			// FLAG_ACTIVITY_CLEAR_TOP.
			temp_vec.removeAllElements();
			finish();
			Intent ipsintend = new Intent(this, Ips.class);
			ipsintend.putExtra("parentCode", 14);
			ipsintend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			

			startActivity(ipsintend);
		} 
		else if (command.equals("skip") && !chkCmdNotWork )
		{
			// Skip tests the status in the data array from the last refresh, then refreshes it.
			// Only rows whose status starts with "n" open Remarks.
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
            // Leave sets report code 12, takes both party code and patch code from the row's first
            // data code, and takes the date from row 0.
            EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][0];
            str_Date = code_DataArray[0][2].toString();
            EntryActivity.int_reportCode = 12;
            Intent intleave =new Intent(this, GRLeave.class);
            intleave.putExtra("parentCode", 84);
            startActivity(intleave);
			
		}else if (command.equals("non call activity")) {
			data = sg.getGridData();
            // Non call activity takes the town from the fourth code and the date from row 0.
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
				// Runs when chkCmdNotWork is off or spec_chkCmdNotWork is on. indextype becomes
				// 155, so a success$ reply is handled as a call screen.
				str_Date = code_DataArray[sg.scroll][2];
				PCP.indextype=155;


				String req = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%UGND" + "^" + str_Date + "$]";
				System.out.println("req----" + req);
				new StartSync(this, 155, 0).execute(req.toString());
		}
		else if (command.equals("pre call planning") && !chkCmdNotWork && !spec_chkCmdNotWork) {

				
				PCPMenu.unplan_LVD_check = false;
				str_Patch = str_verticalHeader[sg.scroll];
				str_PatchCode = code_DataArray[sg.scroll][0];
				EntryActivity.st_str_currParty = data[sg.scroll][0];
				temp_patch = data[sg.scroll][1];
				EntryActivity.st_str_currPartyCode = code_DataArray[sg.scroll][0];
				EntryActivity.st_str_currPatchCode = code_DataArray[sg.scroll][1];
				EntryActivity.st_str_currTownCode = code_DataArray[sg.scroll][3];
			// A row label of "dr" opens pre-call-planning menu 19; anything else opens 36.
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
			// Party type starting with "d" loads the doctor lists, and "c" the chemist lists. The
			// form is rebuilt from str_temp1 as an edit form, and the menu then offers Sync.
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
			// Previous asks for the visit before the one shown, using str_Res, the first shown
			// value, as the reference. 37 sends IDLVD for doctors and 38 sends ICLVD for chemists.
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
		
	}
	


	/**
	 * Classifies a reply by its text, in this order: Not Found, E-codes, fail$, fail^message,
	 * req_pending$, inv_data$, success$, PE, false, empty, BU/TE, RC. Anything else is treated as
	 * framed data. The order matters, since "fail$" must be tested before the general "fail"
	 * prefix.
	 */
	public void processResponse(String res, int Index) {
		String response = res;
		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No records");
		} else if (response.startsWith("E")) {
			Utility.errMessage(this, response);

		} else if (response.trim().toLowerCase().equals("fail$")) {
			// A failed update returns indextype to the screen it came from: 222 or 155 back to the
			// call list, and 199 back to 198.
			if (indextype == 222 || indextype == 155) {
				indextype = 2;
			} else if (indextype == 199) {
				indextype = 198;
			}
			Utility.displayToast("Error in updating", PCP.this);

			finish();
			// Claim-related failures (147, 199, 149) also reopen the Ips menu with parentCode 14.
			if (Index == 147 || Index == 199 || Index == 149) {
				Intent slsIntent = new Intent(this, Ips.class);

				slsIntent.putExtra("parentCode", 14);

				slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(slsIntent);
			}

		} else if (response.startsWith("fail")) {
			// The text after the first "^" is the message; "No data" gets a plain alert.
			String strMsg1 = response.substring(response.indexOf("^") + 1,
					response.length());

			if (strMsg1.equals("No data")) {
				final AlertDialog.Builder alertbox = new AlertDialog.Builder(
						this);

				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {

								dialog.cancel();

							}
						});
				alertbox.create();
				alertbox.show();

			} else
				Utility.errMessage(this, strMsg1);

		} else if (response.trim().toLowerCase().equals("req_pending$")) {
			Utility.displayToast("Previous request already pending", PCP.this);

			finish();
			if (Index == 147 || Index == 199 || Index == 149) {
				Intent slsIntent = new Intent(this, Ips.class);

				slsIntent.putExtra("parentCode", 14);

				slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(slsIntent);
			}

		} else if (response.trim().toLowerCase().equals("inv_data$")) {
			Utility.displayToast("Invalid Data", PCP.this);

			finish();
			if (Index == 147 || Index == 199 || Index == 149) {
				Intent slsIntent = new Intent(this, Ips.class);

				slsIntent.putExtra("parentCode", 14);

				slsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(slsIntent);
			}

		} else if (response.trim().toLowerCase().equals("success$")) {

			StringBuffer str_reqFormat = new StringBuffer();
			// After a date change or swap succeeds, the plan is fetched again with IRMPLA and
			// shown as screen 137.
			if (Index == 300) {
				str_reqFormat = str_reqFormat
						.append("[")
						.append(EntryActivity.st_str_UserCode)
						.append("^")
						.append(EntryActivity.st_str_ClientID)
						.append("{%IRMPLA^$")
						.append("^")
						.append(EntryActivity.st_str_currPartyCode)
						.append("^")
						.append("D")
						.append("^")
						.append(EntryActivity.st_str_currPatchCode)
						.append("^")
						.append(EntryActivity.st_str_currTownCode)
						.append("^").append("^").append("%]");
				new StartSync(PCP.this, 137, 0).execute(str_reqFormat.toString());

			} else if (Index == 350) {
				str_reqFormat = str_reqFormat
						.append("[")
						.append(EntryActivity.st_str_UserCode)
						.append("^")
						.append(EntryActivity.st_str_ClientID)
						.append("{%IRMPLA^$")
						.append("^")
						.append(EntryActivity.st_str_currPartyCode)
						.append("^").append("D").append("^")
						.append(EntryActivity.st_str_currPatchCode).append("^")
						.append(EntryActivity.st_str_currTownCode)
						.append("^").append("^").append("%]");
				new StartSync(PCP.this, 137, 0).execute(str_reqFormat.toString());

			} else if (Index == 198) {
				// A saved misc expense sets indextype 199. Without a claim in progress only UFNE
				// is sent; otherwise the stashed claim state is restored, and the UMEC request
				// goes out as 199.
				indextype = 199;

				System.out.println("temp display_flag----- " + temp_disp_flag);
				if (temp_disp_flag == false) {
					String req = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID
							+ "{%UFNE^" + EntryActivity.int_entry_no + "$]";
					System.out.println("req----" + req);

					new StartSync(this, 199, 0).execute(req.toString());
				} else {
					// restore the claim data saved earlier before building the request
					temp_vec = PCP.temp_static_vec;
					str_Loc = PCP.temp_str_loc;
					str_LocCode = PCP.temp_str_locCode;
					frm_twn = PCP.temp_frm_twn;
					frm_twn_code = PCP.temp_frm_twn_code;
					to_twn = PCP.temp_to_twn;
					to_twn_code = PCP.temp_to_twn_code;
					str_Mode = PCP.temp_str_mode;
					str_ModeCode = PCP.temp_str_modeCode;
					String request = create_Makeclaim_res();
					System.out.println("req----" + request);
					temp_vec.removeAllElements();
					String req = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID
							+ "{%UMEC^" + request + "]";
					System.out.println("req----" + req);
					new StartSync(this, 199, 0).execute(req.toString());

				}

			} else if (Index == 140 || Index == 141 || Index == 49
					|| Index == 222 || Index == 155 || Index == 256
					|| Index == 143 || Index == 147 || Index == 212
					|| Index == 149 || Index == 199 || Index == 2) {

				// Call screens refresh: the call menu string is set, the CVR check runs and data
				// is downloaded. Other screens show Sync Successful and route on OK.
				if (Index == 222 || Index == 155 || Index == 2) {
					indextype=2;
					System.out.println("Inside CALLS");
					MainMenu.str_menuStr = "Call";
					Sync s=new Sync(this);
					s.doCVRCheck(0);
					s.downloadData("GND_succ");
					
				} else {
					final AlertDialog.Builder alertbox = new AlertDialog.Builder(
							this);

					alertbox.setMessage("Sync Successful").setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {

									// On OK, 49 closes and opens Ips 132; 256 reopens make plan
									// 137 from str_temp1; 199, 147 and 149 close and open Ips 14;
									// 140 and 141 open Ips 133; 143 just closes.
									if (Index == 49) {
										PCP.this.finish();
										Intent slsIntent = new Intent(
												PCP.this, Ips.class);

										slsIntent.putExtra("parentCode", 132);

										slsIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(slsIntent);

									} else if (Index == 256) {
										Intent pcpIntend = new Intent(
												getApplicationContext(),
												PCP.class);
										pcpIntend.putExtra("index", 137);
										pcpIntend
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										pcpIntend.putExtra("response",
												str_temp1);
										startActivity(pcpIntend);
									} else if (Index == 199 || Index == 147
											|| Index == 149) {
										PCP.this.finish();

										Intent ipsintend = new Intent(PCP.this,
												Ips.class);

										ipsintend.putExtra("parentCode", 14);

										ipsintend
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(ipsintend);
									} else if (Index == 140 || Index == 141) {
										Intent slsIntent = new Intent(PCP.this,
												Ips.class);

										slsIntent.putExtra("parentCode", 133);

										slsIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(slsIntent);
									} else if (Index == 143) {
										PCP.this.finish();
									}
								}
							});
					alertbox.create();
					alertbox.show();
				}

			}

		} else if (response.startsWith("PE")) {// PWD EXPIRED
			// PE replies are "PE^message". The message is shown, then settings open on index 704
			// for a password change.
			final String[] strPass = Utility.split(response, "^");
			final AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(strPass[1])
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.cancel();
									Intent intConfCpw = new Intent(
											PCP.this,Configure.class);
									intConfCpw.putExtra("indexType",704);
									
									intConfCpw
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intConfCpw);

								}
							});
			bulider.create();
			bulider.show();

		} else if (response.startsWith("false")) {
			// A "false^message" reply shows the message, then ends the app on OK.
			final String[] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							Utility.destroy_app(PCP.this, 1);
						}
					});
			alertbox.create();

			alertbox.show();
		} else if (response.equals(""))

			Utility.showTempAlert(this, "No records");
		else if (response.equals("BU") || response.equals("TE")) {
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");

		} else if (response.equals("RC")) {
			Utility.showTempAlert(this, "Role Changed:Plz contact Adminstrator");

		} else {

			// Framed data drops its first and last characters, the brackets, so "[abc]" becomes
			// "abc". An empty result shows No data.
			response = response.substring(1, response.length() - 1).trim();

			if (!response.equals("")) {

				this.setStringIndex(response, Index);

			} else
				Utility.showTempAlert(this, "No data");

		}// else
	}// process response

	/**
	 * Builds a sync report from "$" records of up to five "^" fields: field 0 is the transaction
	 * type code, 2 the status text, 3 the customer and 4 the date. The sync status list is cleared
	 * and refilled with S or F per record.
	 */
	void showSyncMsg(String str_Response) {
		MainMenu.isSync = true;
		new Sync(this);
		int failure_count = 0;
		new ReadWriteData(this, EntryActivity.dbName,null, 1);
		Sync.syncStatusVec.removeAllElements();
		int int_len, int_Vlen, int_Size;
		int[] is = new int[2];
		String str_Arr[] = Utility.split(str_Response, "$");
		int_len = str_Arr.length;
		is[0] = int_len;
		is[1] = 5;
		// The array is records × 5, so a record with more than five fields fails. int_Hlen ends up
		// as the field count of the last record.
		String[][] str_ArrData = (String[][]) Array.newInstance(String.class, is);
		int int_Hlen = 0;
		for (int j = 0; j < int_len; j++) {
			String s1 = str_Arr[j];
			String a[] = Utility.split(s1, "^");
			int_Hlen = a.length;
			for (int k = 0; k < a.length; k++) {
				str_ArrData[j][k] = a[k];
			}
		}
		int_Vlen = str_ArrData.length;
		Vector v = new Vector();

		// v collects each record's status text; it also supplies the reason column.
		for (int i = 0; i < int_Vlen; i++)
			v.addElement(str_ArrData[i][2]);

		int_Size = v.size();
		if (int_Size != 0) {
			int[] is1 = { int_Size, int_Hlen - 1 };
			data = (String[][]) Array.newInstance(String.class, is1);

			str_verticalHeader = new String[int_Size];
			str_horizantalHeader = new String[int_Hlen];
			int_verticalColor = new int[int_Size];
			int[] int_constraints = new int[int_Hlen - 1];
			int[] int_arrayEditable = new int[int_Hlen - 1];

			for (int i = 0; i < int_Hlen - 1; i++) {
				int_constraints[i] = 4;
				int_arrayEditable[i] = 1;
			}
			// k advances once per record, at field 4, so fields 0, 2 and 3 of a record all land in
			// row k. This depends on every record having five fields.
			for (int k = 0, i = 0; i < int_Vlen; i++) {
				for (int j = 0; j < int_Hlen; j++) {
					if (j == 4) {
						// The row label is the first five characters of the date field.
						str_verticalHeader[k] = str_ArrData[i][j].substring(0,
								5);
						k++;
					}
					if (j == 3) {
						data[k][j - 3] = str_ArrData[i][j];
					}
					if (j == 2) {
						// Any status other than "Success" colours the row 2, marks it F and counts
						// a failure.
						if (!str_ArrData[i][2].equals("Success")) {
							int_verticalColor[k] = 2;
						}
						if (str_ArrData[i][2].equals("Success"))
							data[k][j] = "S";
						else {
							data[k][j] = "F";
							failure_count++;
						}
						// The reason repeats the status text, with "0" shown as Internal Error and
						// blank as Server error.
						if (v.elementAt(k).toString().equals("0"))
							data[k][j + 1] = "Internal Error";
						else if (v.elementAt(k).toString().trim().equals(""))
							data[k][j + 1] = "Server error";
						else
							data[k][j + 1] = v.elementAt(k).toString();

						Sync.syncStatusVec.addElement(data[k][j]);
					}
					// Type codes map to short labels. A code not listed leaves the Txn cell empty,
					// and a non-numeric code throws.
					if (j == 0) {
						// map the transaction type code to its short label
						switch (Integer.parseInt(str_ArrData[i][j].trim())) {

						case 1:
							data[k][j + 1] = "D-Act";
							break;

						case 2:
							data[k][j + 1] = "D-Jw";
							break;

						case 3:
							data[k][j + 1] = "D-Gpi";
							break;

						case 4:
							data[k][j + 1] = "D-Rem";
							break;

						case 5:
							data[k][j + 1] = "C-Pob";
							break;

						case 6:
							data[k][j + 1] = "RCPA-Ent";
							break;

						case 7:
							data[k][j + 1] = "C-Jw";
							break;

						case 8:
							data[k][j + 1] = "C-Rem";
							break;

						case 11:
							data[k][j + 1] = "NCA-Rem";
							break;

						case 12:
							data[k][j + 1] = "Lev";
							break;

						case 15:
							data[k][j + 1] = "C-Gpi";
							break;

						case 17:
							data[k][j + 1] = "D-AIsu";
							break;

						case 22:

							data[k][j + 1] = "NCA-Jw";
							break;

						case 90:
							data[k][j + 1] = "Add-Dr";
							break;

						case 93:
							data[k][j + 1] = "Add-Cm";
							break;

						case 95:
							data[k][j + 1] = "D-CIsu";
							break;

						case 104:
							data[k][j + 1] = "G-Tag";
							break;

						}
					}
				}
			}

			// With no failures, a non-cancelable alert leads to the main menu with CLEAR_TOP.
			if (failure_count == 0) {

				final AlertDialog.Builder alertbox = new AlertDialog.Builder(
						this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Sync Successful").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.cancel();

								MainMenu.isSync = false;
								Intent mmIntent = new Intent(PCP.this, MainMenu.class);
								mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mmIntent);
							}
						});
				alertbox.create();
				alertbox.show();
			} else {
				// Header parse as in setGridData: "Date" labels the rows, and the columns are
				// Customer 10, Txn 6, Sts 4 and Reason 20.
				String str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";
				str_horizantalHeader = Utility.split(str_Temp, ",");
				int[] size = new int[str_horizantalHeader.length - 1];
				for (int i = 0; i < (str_horizantalHeader.length - 1); i++) {
					str_Temp = str_horizantalHeader[i + 1];
					String[] Header = Utility.split(str_Temp, "^");
					str_horizantalHeader[i + 1] = Header[1];
					size[i] = Integer.parseInt(Header[0]);

				}

				try {
					sg = new ShowGrid(data, str_horizantalHeader,
							str_verticalHeader, size, int_constraints,
							int_verticalColor, null, int_arrayEditable,
							0, PCP.this);
					setContentView(sg.ShowTable());
				} catch (Exception fc) {
				}
				setTitle("Sync Report");
				Utility.setticker("Sync Details", PCP.this);
			}

		} else {
			// With no records, the sync flag is cleared and a plain success note is shown.
			MainMenu.isSync = false;
			Utility.showTempAlert(this, "Sync Successful");
		}
	}

	  	 
	    /**
	     * Routes a data reply by its request index, usually by starting a new PCP with the next
	     * screen index and the reply. indextype is set first, so this screen's menu follows the
	     * request index until something resets it.
	     */
	    public void setStringIndex(final String strTemp, int index1){
	    	indextype = index1;
	    System.out.println("indextype-->"+indextype);
	    Intent intend = new Intent(this,PCP.class);
	    	switch (indextype) {
					case 37:
						// 37 and 38 close this screen, so the previous visit replaces it.
						finish();
						intend.putExtra("index", 37);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
					
					case 38:
						finish();
						intend.putExtra("index", 38);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
					
					case 48:
						intend = new Intent(this,PCP.class);
						intend.putExtra("index", 48);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
					
					case 49:
	                    intend = new Intent(this,PCP.class);
			    		if(for_hndl_bck)
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		// The sales reply is kept in EntryActivity.sales_entry so that back from
			    		// the 310 date screen can redraw it.
			    		EntryActivity.sales_entry = strTemp;
						intend.putExtra("index", 49);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
				
				case 272:
					intend.putExtra("index", 273);
                    intend.putExtra("response", strTemp);
                    startActivity(intend);
					
					break;
				case 276:
					intend.putExtra("index", 275);
                    intend.putExtra("response", strTemp);
                    startActivity(intend);
					
					break;
				case 277:
					intend.putExtra("index", 274);
                    intend.putExtra("response", strTemp);
                    startActivity(intend);
					
					break;
				
					case 92:
						intend.putExtra("index", 288);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
									     
					break;
					
					case 137:
			    		intend = new Intent(this,PCP.class);
			    		intend.putExtra("index", indextype);
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
					
					case 151:
	                    // The missed-calls reply is saved in str_temp2 so OK on the next screen
	                    // can redraw it; it opens as 253.
	                    str_temp2 = strTemp;
	                    intend.putExtra("index", 253);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
					break;	

					case 253:
	                    intend.putExtra("index", 254);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
					break;	
					
					case 163:
							finish();
							intend.putExtra("index", 163);
							intend.putExtra("response", strTemp);
							startActivity(intend);
					break;			
								
					case 164:
							intend.putExtra("index", 164);
							intend.putExtra("response", strTemp);
							startActivity(intend);
					break;
					
					case 165:
							finish();
							Intent intent = new Intent(this,Ips.class);
							intent.putExtra("parentCode", 135);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							break;	
					
					case 196:
						intend = new Intent(this,PCP.class);
						intend.putExtra("index", 196);
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
				
					
					case 255:
	                    str_temp2 = strTemp;
	                    // 255, 256 and 300 read the selected row of the current grid, so a grid
	                    // must be showing.
	                    str_patch = data[sg.scroll][0]; 
	                    intend.putExtra("index", 255);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
	                    
					break;
					
					case 256:
	                    str_temp2 = strTemp;
	                    str_patch = data[sg.scroll][0];
	                    intend.putExtra("index", 256);
						intend.putExtra("response", strTemp);
			    		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intend);
					break;

					case 257:
	                    str_temp2 = strTemp;
	                    intend.putExtra("index", 257);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
					break;					
					
					case 215:
						intend.putExtra("index", 215);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
					break;

					case 212:
							intend.putExtra("index", 212);
	                        intend.putExtra("response", strTemp);
	                        startActivity(intend);
						
						break;	
					case 258:
						str_temp2 = strTemp;
						intend.putExtra("index", 257);
                        intend.putExtra("response", strTemp);
                        startActivity(intend);
						break;
					case 261:
						str_temp3 = strTemp;
						str_customer = str_verticalHeader[sg.scroll];
						intend.putExtra("index", 262);
	                    intend.putExtra("response", strTemp);
	                    startActivity(intend);

						break;	
					case 198:
						intend.putExtra("index", 198);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;	
					case 259:
						intend.putExtra("index", 259);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;	
					case 293:
						// 293 treats "success" as submitted and anything else as failure.
						if(strTemp.trim().toLowerCase().equals("success"))
						{
						Utility.showTempAlert(this,"Data Submitted");	
						}else{
							Utility.showTempAlert(this,"Failure");
						}
					break;
					case 300:
						str_temp2 = strTemp;
						str_patch = data[sg.scroll][0];
						intend.putExtra("index", 300);
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;
						
					case 350:
						str_temp2 = strTemp;
						intend = new Intent(this,PCP.class);
						intend.putExtra("index", 350);
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;
					case 354:
							// For MTP, SUCCESS shows a confirmation that closes the screen.
							// Otherwise indextype goes back to 137, so the make plan menu returns.
							if (strTemp.equals("SUCCESS")) {
								System.out.println("success");
								AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
								alertbox.setMessage("MTP submitted successfully").setPositiveButton("OK",
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface arg0, int arg1) {
												finish();
											}

										});
								alertbox.create();
								alertbox.show();
								break;
							} else
							{
								Utility.showTempAlert(this, "MTP submission failed");
								indextype=137;
								break;
							}
							case 296 :
								intend = new Intent(this,PCP.class);
								intend.putExtra("index", 296);
								intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intend.putExtra("response", strTemp);
								startActivity(intend);
							break;
							
							case 900 :
								// For 900, the date reply and the saved IRMSE request go to
								// GridDisplay.
								Intent salesDateIntent = new Intent(this,GridDisplay.class);
								salesDateIntent.putExtra("reqString", makeSalesReq.toString());
								salesDateIntent.putExtra("response", strTemp);
								salesDateIntent.putExtra("parentCode", indextype);
								startActivity(salesDateIntent);
							 break;
		   }
	    }

		/**
		 * Because indextype is shared, going back must restore the index of the screen underneath
		 * so its menu and commands work. Most branches only do that and let super.onKeyDown close
		 * this screen.
		 */
		@Override
		
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if( keyCode == KeyEvent.KEYCODE_MENU)
			{
			    // The menu key on 259 switches to 257's menu.
			    if(indextype == 259)
					indextype = 257;
			}
		    else if (keyCode == KeyEvent.KEYCODE_BACK)
			{
		    	 Intent intend;
		    	 switch (indextype) 
		    		{
					
					case 37:
					case 38:
						indextype = 2;
					break;

					case 48:
						indextype = 138;
					break;

					case 49:
						indextype = 139;
					break;
				
						case 87:
						case 88:
						case 99:
							indextype = 2;
							break;

					case 117:
					case 118:
						// For messages, the CVR check runs and Ips 152 opens; the key is consumed.
						new Sync(this).doCVRCheck(0);
	                    intend =  new Intent(this,Ips.class);
	                    intend.putExtra("parentCode", 152);
	                    intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    startActivity(intend);
						return true;
					
					case 129:
						case 130:
							// 129 and 130 pass their index to PartyList.temp_parentcode.
							PartyList.temp_parentcode = indextype;
						break;

					case 164 :
						indextype = 163;
						break;
					case 196 :
						
			    		// Several plan screens reopen make plan 137 from str_temp1 with CLEAR_TOP
			    		// instead of only closing.
			    		intend = new Intent(this,PCP.class);
			    		intend.putExtra("index", 137);
						intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intend.putExtra("response", str_temp1);
						startActivity(intend);
						break;	
						
					
					case 215 :

						indextype = 214;
						break;					
					
	case 198 :
		
		// Misc expense restores the claim position. With no legs entered the claim is dropped and
		// Ips 14 opens; otherwise the menu returns to 212.
		form_data_count=temp_form_data_count;
		if(form_data_count==0){
			temp_vec.removeAllElements();
			finish();
			Intent ipsintend = new Intent(this, Ips.class);
			ipsintend.putExtra("parentCode", 14);
			ipsintend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ipsintend);
            break;
		}
		
		indextype = 212;
		break;
		
	case 212 :
		
		    // On the claim form, back moves one form earlier. Going below 0 clears the legs and
		    // returns false without calling super.onKeyDown.
		    form_data_count--;
			if (form_data_count < 0 )
			{	
				temp_vec.removeAllElements();
				return false;
			}

			data_tem=(String[])temp_vec.elementAt(form_data_count);
			System.out.println("data_temppppp0 :   "+data_tem[0]);
			System.out.println("data_temppppp1 :   "+data_tem[1]);
			System.out.println("data_temppppp2 :   "+data_tem[2]);
			System.out.println("data_temppppp3 :   "+data_tem[3]);
			 
			// At the header form the index returns to 147, and the screen closes through super.
			if (form_data_count==0){
					indextype = 147;
				}
				else
				{
					// For an earlier leg, its from town goes to siVec so load_form_claim shows it;
					// then its to town and mode are restored.
					siVec=new Vector();
					siVec.addElement(data_tem[0]);
				    
				  if (!load_form_claim()){
					  return false;
				  }
				
				     for(int j=0;j<cg[0].getCount();j++)
				      {
				    	  if(data_tem[1].equals(cg[0].getItemAtPosition(j).toString()))
				          {
				      		cg[0].setSelection(j,true);
				      	}
				       }
				      for(int j=0;j<cg[1].getCount();j++)
				      {
				      	if(data_tem[2].equals(cg[1].getItemAtPosition(j).toString()))
				      	{
				      		
				      		cg[1].setSelection(j,true);
				      	}
				      	
				      }
				     
				  try{
					  fare_entry_found = false;
					  // a fare entry matches in either travel direction for the selected mode
					  for(int i=0;i<str_fare_frm_twn.length;i++)
					   {
					  	
					  	// Same two-direction fare match as in load_form_claim.
					  	if((si[0].getText().toString().trim().toLowerCase().equals(str_fare_frm_twn[i].trim().toLowerCase()))&&
					  			(cg[0].getSelectedItem().toString().toLowerCase().equals(str_fare_to_twn[i].trim().toLowerCase()))&&
					  			(cg[1].getSelectedItem().toString().toLowerCase().equals(str_fare_mode[i].trim().toLowerCase())))
					  	   {
					  		fare_entry_found = true;	
					  	    distance = str_fare_dist[i];	
					  	      break;
					  	   }
					  	else if((si[0].getText().toString().trim().toLowerCase().equals(str_fare_to_twn[i].trim().toLowerCase()))&&
					  			(cg[0].getSelectedItem().toString().toLowerCase().equals(str_fare_frm_twn[i].trim().toLowerCase()))&&
					  			(cg[1].getSelectedItem().toString().toLowerCase().equals(str_fare_mode[i].trim().toLowerCase())))
					  	   {
					  		fare_entry_found = true;
					  	    distance = str_fare_dist[i];
					  	      break;
					  	   }
					  }
					  
					  if(fare_entry_found){
						  // A fare match drops the distance row, child 3, if present.
						  if(tbst_fare.getChildCount()==4)
							  tbst_fare.removeViewAt(3);
					  }
					  else{
					  // Three children means there is no distance row yet. It is inserted here, last,
					  // with the distance field that load_form_claim removed, and the saved distance
					  // is restored.
					  if(tbst_fare.getChildCount()==3){
						            TableRow tr = new TableRow(this);
					   	  			TextView tvdist= new TextView(this);
					   				tvdist.setText("*Distance");
					   				tvdist.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f));
					   				tvdist.setTextSize(16);
					   				tvdist.setTextColor(Color.BLACK);
					   				tr.addView(tvdist);
					   				((TableRow) tf[0].getParent()).removeView(tf[0]);
					   				tr.addView(tf[0]);
					   				tbst_fare.addView(tr,3);
					  }
					  // The leg's saved distance is restored.
					  tf[0].setText(data_tem[3]);
					     
					   }
				  }catch (Exception e) {
					e.printStackTrace();
					System.out.println("fata in expense chart reading 1.............."+e);
				}
				  // Returning true keeps this screen open on the earlier leg.
				  return true;
				}
		
		
	break;	

	case 253 :
		indextype = 151;
		break;	
		
case 256 :
		
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
		break;
		
case 296 :
	intend = new Intent(getApplicationContext(),PCP.class);
	intend.putExtra("index", 137);
	intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intend.putExtra("response", str_temp1);
	startActivity(intend);
break;	
	case 255 :


		finish();
		// Back from 255 closes and reopens view plan 136.
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 136);
		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
		break;
		
	case 300 :
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
	break;	
		
	case 350 :
				intend = new Intent(getApplicationContext(),PCP.class);
				intend.putExtra("index", 137);
				intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intend.putExtra("response", str_temp1);
				startActivity(intend);
				break;
				
	case 351:
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
		break;

	case 259:
		indextype = 257;
		break;

	case 293:
		finish();
		break;

	case 310:
		// Back from 310 returns to the sales screen drawn from EntryActivity.sales_entry.
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 49);
		intend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intend.putExtra("response", EntryActivity.sales_entry);
		startActivity(intend);
		break;


			default:
				break;
		    }
		}
		    // All other paths fall through to the default key handling.
		    return super.onKeyDown(keyCode, event);
		}
    
    /**
     * OK on the 310 date picker checks the picked date and loads the sales entry screen for it.
     * The delete button asks first, then removes the stored row.
     */
    @Override
    public void onClick(View v) {
    	if(v == btnok)
    	{
    	  // Makes setStringIndex open the sales screen with CLEAR_TOP.
    	  for_hndl_bck = true;

    		Date_on_dar_entry = false;
    		Date today_date = Utility.getDateToSet(today_Date);
    		dateSelected = (android.widget.DatePicker) findViewById(R.id.changedate);
		
		int day =dateSelected.getDayOfMonth();
		int month = dateSelected.getMonth() +1;
		int year = dateSelected.getYear();

		// Date text is dd/MM/yyyy: day 5 of month 3 gives "05/03/" followed by the year.
		str_Date = (formatDate(day)+"/"+formatDate(month)+"/"+formatDate(year)).substring(0, 10);
    	Date sel_date = Utility.getDateToSet(str_Date);
    		
    		boolean status1 = true;
    		// Lower bound is the previous DAR date from screen 139; equal dates pass even when
    		// isFollowupB4CurrDate rejects them.
    		if(!prev_dar_date.equals("")){
    			Date prev_darDate =  Utility.getDateToSet(prev_dar_date);
    			status1 = Utility.isFollowupB4CurrDate(sel_date, prev_darDate);
    			if(status1 == false){
    				if(str_Date.trim().equals(prev_dar_date.trim()))
    					status1 = true;
    			}
			}
			// Upper bound is today_Date; equal dates also pass.
			boolean status = Utility.isFollowupB4CurrDate(today_date, sel_date);
			if(status == false){
				if(today_Date.trim().equals(str_Date.trim()))
					status = true;
			}
			
    		// A refused date clears str_Date, and nothing is sent.
    		if(status1 == false )
    		{
    			Utility.showTempAlert(this, "Date cannot be less than previous dar date");
    			str_Date = "";
    		}
    		else if(status == false)
    		{
    			Utility.showTempAlert(this, "Date cannot be greater than today's date");
    			str_Date = "";
    		}
    		else
    		{
     			// Both branches send the same IRMSE request as 49; picking the previous DAR date
     			// only sets Date_on_dar_entry.
     			if(str_Date.equals(prev_dar_date))
        		{
     				Date_on_dar_entry = true;
            		{
            			  StringBuffer str_reqFormat = new StringBuffer();
							str_reqFormat = str_reqFormat.append("[" + EntryActivity.st_str_UserCode + "^");
							str_reqFormat = str_reqFormat.append(EntryActivity.st_str_ClientID + "{%IRMSE^$");
							str_reqFormat = str_reqFormat.append(str_Patch + "^^^" + str_PartyCode + "^^^%]");
							new StartSync(this, 49, 0).execute(new String[] { str_reqFormat.toString() });    
                    }
        		}
    			else
    				{
    					StringBuffer str_reqFormat = new StringBuffer();
						str_reqFormat = str_reqFormat.append("[" + EntryActivity.st_str_UserCode + "^");
						str_reqFormat = str_reqFormat.append(EntryActivity.st_str_ClientID + "{%IRMSE^$");
						str_reqFormat = str_reqFormat.append(str_Patch + "^^^" + str_PartyCode + "^^^%]");
						new StartSync(this, 49, 0).execute(new String[] { str_reqFormat.toString() });     
    				}
    		}
    			
    	}
 
    	else if (v == btnDelete) 
    	{
    			// Delete uses mode 2 to remove RecordID from RMS. Either result is shown and
    			// closes the screen on OK.
    			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    			alertbox
    					.setMessage("Do you want to delete?")
    					.setPositiveButton("Yes",
    							new DialogInterface.OnClickListener() {

    								public void onClick(DialogInterface arg0,
    										int arg1) {
    									arg0.cancel();
										if(Utility.manupulateRecord(RecordID, null, 2, RMS, PCP.this).equals("SUCCESS"))
    									{
    										AlertDialog.Builder alertbox1 = new AlertDialog.Builder(PCP.this);
    										alertbox1
    						    					.setMessage("Deleted")
    						    					.setPositiveButton("OK",
    						    							new DialogInterface.OnClickListener() {
    						    								public void onClick(DialogInterface arg0,
    						    										int arg1) {
    						    									arg0.cancel();
    						    									finish();
    						    								}
    						    							});
    						    			alertbox1.create();
    						    			alertbox1.show();
    												
    									}
    									else
    									{
    										AlertDialog.Builder alertbox1 = new AlertDialog.Builder(PCP.this);
    										alertbox1
    						    					.setMessage("Error in deleting")
    						    					.setPositiveButton("OK",
    						    							new DialogInterface.OnClickListener() {
    						    								public void onClick(DialogInterface arg0,
    						    										int arg1) {
    						    									arg0.cancel();
    						    									finish();
    						    								}
    						    							});
    						    				alertbox1.create();
    						    				alertbox1.show();
    										return;
    									}
    									
    									
    								}
    							});
    			alertbox.setNegativeButton("No",
    					new DialogInterface.OnClickListener() {

    						public void onClick(DialogInterface arg0, int arg1) {
    							arg0.cancel();

    						}
    					});
    			alertbox.create();
    			alertbox.show();
    			
    		
    	}
    }
    
    /**
     * Linear search of searchfrom for searchwith, ignoring surrounding spaces. It returns the code
     * at the same position, the last one if the name repeats, or "" if nothing matches.
     */
    private String findcode(String[] searchfrom,String searchwith,String[] code){
		
		String ret_code = "";
		
		for(int i=0;i<searchfrom.length;i++){
			
			if(searchfrom[i].trim().equals(searchwith.trim())){
				ret_code = code[i];			}
		}
		
		return ret_code;
		
	}
    
  /**
   * Builds the UMEC body from temp_vec. Element 0 gives a header "^value^location^locCode", and
   * the first record adds the starting town and its code. Each leg is one record with the header
   * repeated, then from, from code, to, to code, mode, mode code and distance. Header "^V^L^9"
   * with leg (A,B,Car,12) and codes a, b, c gives "^V^L^9^A^a^B^b^Car^c^12$".
   */
  private String create_Makeclaim_res(){
    	
    	String[] data_tem = (String[]) temp_vec.elementAt(0);
    	
    	String sel_loc_code = findcode(str_Loc, data_tem[1], str_LocCode);
    	String sel_ini_frm_twn_code = findcode(frm_twn, data_tem[2], frm_twn_code);
    			
    	String req = "^"+data_tem[0]+"^"+data_tem[1]+"^"+sel_loc_code;
    			
    			String header_req = req;
    			
    	req += "^"+data_tem[2]+"^"+sel_ini_frm_twn_code+"^^^^^" + "$";

    	for(int i=1;i<temp_vec.size();i++){

			String[] leg_data = (String[]) temp_vec.elementAt(i);
    	
			String frm_town_code="",to_town_code="",mode_code="";

			// the first leg starts from an initial town, later legs from the previous destination
			if(i==1){
				frm_town_code = findcode(frm_twn, leg_data[0], frm_twn_code);
			
			}
			else{
				frm_town_code = findcode(to_twn, leg_data[0], to_twn_code);
				
			}
			
			to_town_code = findcode(to_twn, leg_data[1], to_twn_code);
			// A name with no matching entry gets an empty code.
			mode_code = findcode(str_Mode, leg_data[2], str_ModeCode);
				
			req += header_req+"^"+leg_data[0]+"^"+frm_town_code+"^"+leg_data[1]+"^"+to_town_code+"^"+leg_data[2]+"^"+mode_code+"^"+leg_data[3] + "$";
    		
    	}
    	
		return req;
    }
	
	/**
	 * Reads the edited cells. Each row whose first column is "X" gives "patch^entry^brk1^date$",
	 * the row label being the date. sel_length counts them; with none, a single record with empty
	 * break and date is returned.
	 */
	private String createIRdatedata(){
	 	data=sg.getGridData();
	 	
	 	String str="";
	 	sel_length=0;
	 	for(int i=0;i < data.length ; i++){
	 		if(data[i][0].equals("X")){
	 			 	str+=str_PatchCode+"^"
		 			+EntryActivity.int_entry_no+"^"+brk1[i]+"^"+str_verticalHeader[i]+"$";
	 				sel_length++;
	 		}
	 	}
	 	 
	 	if(str.equals(""))
	 		str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	
	/**
	 * Each "X" cell in any column gives "patch^entry^rowCode^columnName^brk2$". The column name
	 * comes from the header entry after the row-label entry.
	 */
	private String createIRdataFormat(){
	 	data=sg.getGridData();
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 		for(int hLen=0;hLen < str_horizantalHeader.length-1 ; hLen++){
	 			
	 			if(data[vLen][hLen].equals("X")){
	 				str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+code_verticalHeader_Array[vLen]+"^"+str_horizantalHeader[hLen+1]+"^"+brk2[vLen]+"$";
	 				sel_length++;
	 			}
	 			
	 		}
	 	}
	 	 
	 	if(str.equals(""))
	 		str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	 
	/**
	 * Same parse as setGridData, then constraints for editing. Every column gets the given
	 * constraint, except that with 416 only columns 0 and 1 get 16 and 4 and later ones stay 0.
	 * Every column's flag is 0 here.
	 */
	public void setEditGridData(String str_response,String title, String ticker,int constraint){
		 
		String[] str_Arr=Utility.split(str_response,"$");
		String str_Temp=str_Arr[0];
		str_horizantalHeader=Utility.split(str_Temp,",");
		int_size=new int[str_horizantalHeader.length-1];
		
		for(int len=0;len < str_horizantalHeader.length-1; len++ ){
			 str_Temp=str_horizantalHeader[len + 1];
			 String[] parts = Utility.split(str_Temp, "^");
			 
			 str_horizantalHeader[len + 1]=parts[1];
			 int_size[len]=Integer.parseInt(parts[0]);
		}
		
		int[] dataDims =new int[2];
		int[] arrayDims=new int[2];
		int[] gridDims=  new int[2];
		
		int int_Hlen=str_horizantalHeader.length;
		int int_Vlen=str_Arr.length;
	    gridDims[0]=int_Vlen-1;
	    gridDims[1]=int_Hlen-1;
		data=(String[][])Array.newInstance(String.class, gridDims);
		 
		str_verticalHeader=new String[int_Vlen-1];
		code_verticalHeader_Array=new String[int_Vlen-1];
		arrayDims[0]=int_Vlen;
		arrayDims[1]=int_Hlen;
		String[][] str_ArrData=(String[][])Array.newInstance(String.class, arrayDims);
		dataDims[0]=int_Vlen-1;
		dataDims[1]=int_Hlen-1;
		code_DataArray=(String[][])Array.newInstance(String.class, dataDims);
		 
		 
		for(int vLen=0;vLen < int_Vlen-1 ; vLen++ ){
			 String[] array=Utility.split(str_Arr[vLen + 1],"^");
			 for(int hLen=0;hLen < int_Hlen; hLen++ ){
				str_ArrData[vLen][hLen]=array[hLen];
				if(hLen == 0){
					str_verticalHeader[vLen]=str_ArrData[vLen][hLen].substring(str_ArrData[vLen][hLen].indexOf(",")+1, str_ArrData[vLen][hLen].length());
					code_verticalHeader_Array[vLen]=str_ArrData[vLen][hLen].substring(0, str_ArrData[vLen][hLen].indexOf(","));
				}
				else{
					data[vLen][hLen-1]=str_ArrData[vLen][hLen].substring(str_ArrData[vLen][hLen].indexOf(",")+1, str_ArrData[vLen][hLen].length());
					code_DataArray[vLen][hLen-1]=str_ArrData[vLen][hLen].substring(0, str_ArrData[vLen][hLen].indexOf(","));
				}
			 }
		}
		
		 int_constraints=new int[int_Hlen-1];
		 int_arrayEditable=new int[int_Hlen-1];
		 for(int len=0;len<int_Hlen-1;len++){
			 
			 // constraint 416 sets separate constraints for the first two columns
			 if(constraint == 416){      
				 
				 int_constraints[0] = 16;
				 int_constraints[1] = 4;
				 
				 int_arrayEditable[len]=0;
				 
			 }		
			 else{
				  int_constraints[len]=constraint;     
				  int_arrayEditable[len]=0;
			 }
		 }
		 
		try{
			setTitle(title);
			sg=new ShowGrid(data,str_horizantalHeader,str_verticalHeader,int_size,int_constraints,int_verticalColor,null,int_arrayEditable,1, this);
			setContentView(sg.ShowTable());
		}
		catch(Exception ex){}
			String strticker="";
		 // Monthly expense shows the first row's header code as the ticker; other screens use the
		 // given ticker.
		 if(parentCode == 149){
			 strticker=code_verticalHeader_Array[0];
		 }
		 else
			 strticker=ticker;
		
		Utility.setticker(strticker, this);     
	}
	
	/**
	 * Receipt variant: every column gets the constraint, columns 0 and 1 get flag 1 and the rest
	 * 0, and ShowGrid gets 0 as its last numeric argument. No ticker is set.
	 */
	public void newsetEditGridData(String str_response,String title, String ticker,int constraint){
		 
		String[] str_Arr=Utility.split(str_response,"$");
		String str_Temp=str_Arr[0];
		str_horizantalHeader=Utility.split(str_Temp,",");
		int_size=new int[str_horizantalHeader.length-1];
		
		for(int len=0;len < str_horizantalHeader.length-1; len++ ){
			 str_Temp=str_horizantalHeader[len + 1];
			 String[] parts = Utility.split(str_Temp, "^");
			 
			 str_horizantalHeader[len + 1]=parts[1];
			 int_size[len]=Integer.parseInt(parts[0]);
		}
		
		int[] dataDims =new int[2];
		int[] arrayDims=new int[2];
		int[] gridDims=  new int[2];
		
		int int_Hlen=str_horizantalHeader.length;
		int int_Vlen=str_Arr.length;
	    gridDims[0]=int_Vlen-1;
	    gridDims[1]=int_Hlen-1;
		data=(String[][])Array.newInstance(String.class, gridDims);
		 
		str_verticalHeader=new String[int_Vlen-1];
		code_verticalHeader_Array=new String[int_Vlen-1];
		arrayDims[0]=int_Vlen;
		arrayDims[1]=int_Hlen;
		String[][] str_ArrData=(String[][])Array.newInstance(String.class, arrayDims);
		dataDims[0]=int_Vlen-1;
		dataDims[1]=int_Hlen-1;
		code_DataArray=(String[][])Array.newInstance(String.class, dataDims);
		 
		 
		for(int vLen=0;vLen < int_Vlen-1 ; vLen++ ){
			 String[] array=Utility.split(str_Arr[vLen + 1],"^");
			 for(int hLen=0;hLen < int_Hlen; hLen++ ){
				str_ArrData[vLen][hLen]=array[hLen];
				if(hLen == 0){
					str_verticalHeader[vLen]=str_ArrData[vLen][hLen].substring(str_ArrData[vLen][hLen].indexOf(",")+1, str_ArrData[vLen][hLen].length());
					code_verticalHeader_Array[vLen]=str_ArrData[vLen][hLen].substring(0, str_ArrData[vLen][hLen].indexOf(","));
				}
				else{
					data[vLen][hLen-1]=str_ArrData[vLen][hLen].substring(str_ArrData[vLen][hLen].indexOf(",")+1, str_ArrData[vLen][hLen].length());
					code_DataArray[vLen][hLen-1]=str_ArrData[vLen][hLen].substring(0, str_ArrData[vLen][hLen].indexOf(","));
				}
			 }
		}
		
		 int_constraints=new int[int_Hlen-1];
		 int_arrayEditable=new int[int_Hlen-1];
		 for(int len=0;len<int_Hlen-1;len++){
			 
			
			  int_constraints[len]=constraint;     
			  if(len == 0 || len == 1) // only the first two columns are editable
				  int_arrayEditable[len]=1;
			  else
				  int_arrayEditable[len]=0;
			 
		 }
		 
		try{
			
			sg=new ShowGrid(data,str_horizantalHeader,str_verticalHeader,int_size,int_constraints,int_verticalColor,null,int_arrayEditable,0, this);
			setContentView(sg.ShowTable());
		}
		catch(Exception ex){}
		setTitle(title);
	}
	
	/**
	 * Each row with a sales or closing quantity gives
	 * "entry^party^sales^closing^rowCode^brk1^brk2^selectedDate$". The breaks are the first row's,
	 * saved by select on 139. With no such row, an otherwise empty record with entry, party and
	 * date is returned.
	 */
	private String createsalesdataFormat(){
	 	data=sg.getGridData();
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 			
	 			if(data[vLen][0].equals("")&& data[vLen][1].equals("")){}
	 			else{
	 				str+=EntryActivity.int_entry_no+"^"+
	 						 str_PartyCode+"^"+
	 						 data[vLen][0]+"^"+
		 					 data[vLen][1]+"^"+
		 					code_verticalHeader_Array[vLen]+"^"+
		 					spec_str_brk1+"^"+
		 					spec_str_brk2+"^"+
		 					selectedDate+"$";
	 				sel_length++;
	 			}
	 			
	 			
	 	}
	 	 
	 	if(str.equals(""))
	 		str+=EntryActivity.int_entry_no+"^"+str_PartyCode+"^"+"^"+"^"+"^"+"^"+"^"+selectedDate+"$";
	 	 
	 	return str;
	}
	
	
	/**
	 * Shows one leg form. The mode list must load, and the fare chart loads once. From town is
	 * siVec's first element; the to-town and mode spinners list to_twn and str_Mode. Returns false
	 * and shows nothing when the mode list is missing.
	 */
	private boolean load_form_claim(){
		 boolean retVal = false;
		 
		 if(!loadClaimChoice()){
			 
			 Utility.showTempAlert(this, "Please download data");
			 
		 }
		 else{
			

			if(!st_fare_loaded) {
				if(!load_st_fare_chart()) {

					 // With no fare chart, one blank entry keeps the matching loops valid.
					 str_fare_frm_twn = new String[1];
					 str_fare_frm_twn_code = new String[1];
					 str_fare_to_twn = new String[1];
					 str_fare_to_twn_code = new String[1];
					 str_fare_dist = new String[1];
					 str_fare_mode = new String[1];
					 str_fare_mode_code = new String[1];
					 str_fare_frm_twn[0] = "";str_fare_frm_twn_code[0] = "";str_fare_to_twn[0] = "";
					 str_fare_to_twn_code[0] = "";str_fare_dist[0] = "";str_fare_mode[0] = "";str_fare_mode_code[0] = "";
				}
			}
			 
			 retVal = true;
			 
			 setContentView(R.layout.fare_exp);
			 setTitle("Make Claim");
			 tf=new EditText[1];
			 cg=new Spinner[2];
			 si=new TextView[1];
			 
			 
			 tf[0]=(EditText)findViewById(R.id.distVal);
		        
			 cg[0]=(Spinner) findViewById(R.id.to_town_Value);
			 spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, to_twn);
 			 spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			 cg[0].setAdapter(spinnerArrayAdapter);
 			 spinnerArrayAdapter=null;
 			 
 			cg[1]=(Spinner) findViewById(R.id.mode__Value);
 			spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, str_Mode);
 			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			cg[1].setAdapter(spinnerArrayAdapter);
 			spinnerArrayAdapter=null;
 			
 		 	si[0]=(TextView)findViewById(R.id.fr_twn_Value);
 		 	
 		 	// siVec must already be set by a save step before this runs.
 		 	String sivalue = (String)siVec.elementAt(0);
 		 	System.out.println("value in vec -- : "+sivalue);
 		 	si[0].setText(sivalue);
			 
			 try{
			   
				 tbst_fare = (TableLayout)findViewById(R.id.st_fare_tb);
				 
				 fare_entry_found = false;
				 
			 	 System.out.println("cg   :  --  "+cg[0].getSelectedItem().toString());
			 	 System.out.println("si   : ---  "+si[0].getText().toString());
			 	 
			 	 // a fare chart entry matches in either direction for the selected mode
			 	 for(int i = 0; i < str_fare_frm_twn.length; i++){
				    if((si[0].getText().toString().trim().toLowerCase().equals(str_fare_frm_twn[i].trim().toLowerCase()) && 
						cg[0].getSelectedItem().toString().toLowerCase().equals(str_fare_to_twn[i].trim().toLowerCase()) && 
						cg[1].getSelectedItem().toString().toLowerCase().equals(str_fare_mode[i].trim().toLowerCase()))
					   ||
					   ((si[0].getText().toString().trim().toLowerCase().equals(str_fare_to_twn[i].trim().toLowerCase()) && 
					   cg[0].getSelectedItem().toString().toLowerCase().equals(str_fare_frm_twn[i].trim().toLowerCase()) && 
					   cg[1].getSelectedItem().toString().toLowerCase().equals(str_fare_mode[i].trim().toLowerCase())))){
			 		   
				    // A match removes child 3, the distance row, and keeps the chart distance. The
				    // form has just been built, so this tests the spinners' first entries.
				    fare_entry_found = true;
				 	distance = str_fare_dist[i];
				 	tbst_fare.removeViewAt(3);
				 	break;
			 	  }
			    }
			 }
			 catch(Exception e){
				 e.printStackTrace();
				 System.out.println("fata in expense chart reading.............."+e);
			 }
			 
		 }
		 
		 return retVal;
		 
	 }
	
	/**
	 * Saves the shown leg as [from, to, mode, distance] and makes its to town the next leg's from
	 * town. Equal from and to towns return false and save nothing, but siVec is already updated.
	 */
	private boolean save_string_array(){
		 
		 boolean retVal = false;
		 siVec = new Vector();
		 
		 siVec.addElement((cg[0].getSelectedItem().toString()));
		  
		 String arry[] = new String[4];
		 arry[0] = si[0].getText().toString().trim();
		 arry[1] = cg[0].getSelectedItem().toString();
		 arry[2] = cg[1].getSelectedItem().toString();
		 // A chart match stores the chart distance instead of the typed one.
		 if(fare_entry_found)
		  arry[3] = distance;
		 else
		  arry[3] = tf[0].getText().toString().trim();	
		 
		 if(!(arry[0].equals(arry[1]))){
		   // Appends when the form shown is one past the last saved element, and otherwise
		   // overwrites in place. With three saved (0-2) and count 3 the leg is added as element
		   // 3; after going back to count 1 it replaces element 1.
		   if(((temp_vec.indexOf(temp_vec.lastElement())) == (form_data_count - 1)))
			 temp_vec.addElement(arry);
		   else
			 temp_vec.setElementAt(arry, form_data_count);
		   retVal = true;
		 }
		 
		 return retVal;
	 }
	
	/**
	 * Saves the header form from setEditIrData: first fixed text, first spinner (location), second
	 * spinner (starting town) and a blank distance. The starting town becomes the first leg's from
	 * town. It appends and returns true.
	 */
	private boolean save_inital_string_array(){
		 
		 siVec = new Vector();
		 siVec.addElement((cg[1].getSelectedItem().toString()));
		  
		  String arry[] = new String[4];
		   
			 arry[0] = si[0].getText().toString();
			 arry[1] = cg[0].getSelectedItem().toString();
			 arry[2] = cg[1].getSelectedItem().toString();
			 arry[3] = "";			 
			 
			 temp_vec.addElement(arry);
			
		 
		 return true;
	 }
	
	/**
	 * Reads list DSF four times with different column pairs and joins the results by row position,
	 * so all four must have as many rows as frm_fare. Returns false, without setting
	 * st_fare_loaded, when the first list is missing or empty.
	 */
	private boolean load_st_fare_chart(){
		
		
		 
		 String frm_fare[][]=null;
		 frm_fare=Utility.getList("DSF",0,0,0,1,this);
		 String to_fare[][]=null;
		 to_fare=Utility.getList("DSF",0,0,2,3,this);
		 String md_fare[][]=null;
		 md_fare=Utility.getList("DSF",0,0,5,6,this);
		 String di_fare[][]=null;
		 di_fare=Utility.getList("DSF",0,0,4,0,this);
		 
		 if(frm_fare == null || frm_fare.length < 1){
			 return false;
		 }
		 
	     else{
		   int dma_len = frm_fare.length;
		   str_fare_frm_twn = new String[dma_len];
		   str_fare_frm_twn_code = new String[dma_len];
		   str_fare_to_twn = new String[dma_len];
		   str_fare_to_twn_code = new String[dma_len];
		   str_fare_dist = new String[dma_len];
		   str_fare_mode = new String[dma_len];
		   str_fare_mode_code = new String[dma_len];
		   
		   for(int i=0;i<dma_len;i++){
			   str_fare_frm_twn_code[i] = frm_fare[i][0];
			   str_fare_frm_twn[i] = frm_fare[i][1];
			   str_fare_to_twn[i] = to_fare[i][1];
			   str_fare_to_twn_code[i] = to_fare[i][0];
			   str_fare_mode[i] = md_fare[i][1];
			   str_fare_mode_code[i] = md_fare[i][0];
			   str_fare_dist[i]=di_fare[i][0];
			   
			   System.out.println("fare from -- "+str_fare_frm_twn[i]);
			   System.out.println("fare frm code -- "+str_fare_frm_twn_code[i]);
			   System.out.println("fare to -- "+str_fare_to_twn[i]);
			   System.out.println("fare to code -- "+str_fare_to_twn_code[i]);
			   System.out.println("fare mode -- "+str_fare_mode[i]);
			   System.out.println("fare mode code -- "+str_fare_mode_code[i]);
			   System.out.println("fare dist -- "+str_fare_dist[i]);
		   }   
	    }
		
		st_fare_loaded = true;
		
		return true;
	}
	 
	/**
	 * Loads travel modes from DMD and returns false when they are missing. cgVec becomes [to
	 * towns, modes], matching the leg form's two spinners.
	 */
	private boolean loadClaimChoice(){
		 
		 cgVec = new Vector();
		 String Mode_type[][] = null;
		 
		 Mode_type = Utility.getList("DMD",0,0,0,1,this);
		 
		 if(Mode_type == null || Mode_type.length < 1){
			return false;
		 }
		 else{ 
			 int dma_len = Mode_type.length;
			 str_ModeCode = new String[dma_len];
			 str_Mode = new String[dma_len];
			 for(int i=0;i<dma_len;i++){
				 str_ModeCode[i] = Mode_type[i][0];
				 str_Mode[i] = Mode_type[i][1];
			 }
		 }
		 
		 cgVec.addElement(to_twn);
		 cgVec.addElement(str_Mode);
		 
		return true;
	 }
	
	/**
	 * Each row with a received quantity in column 2 gives "entry^qty^firstCode^brk1^brk2$" with
	 * that row's entry number. With none, "0^^^^$" is returned.
	 */
	private String createIRAlldataFormat(){
	 	data=sg.getGridData();   
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 			
	 			if(!data[vLen][2].equals("")){
	 				str+=entry_no[vLen]+"^"+
	 				data[vLen][2]+"^"+
	 				code_DataArray[vLen][0]+"^"+
	 				brk1[vLen]+"^"+
	 				brk2[vLen]+"$";
	 				sel_length++;
	 			}
	 			
	 	}
	 	 
	 	if(str.equals(""))
	 		str+="0"+"^"+"^"+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	
	/**
	 * Every touch event, down and up alike, records the field and calls showDialog. Returning
	 * false lets the view handle the event as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		   datepickview=(TextView)v;
		   showDialog(DATE_DIALOG_ID);
		
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	        
	        // Activity-managed dialogs are created once per id, so the start date given here
	        // applies only the first time; later the dialog opens on the previous choice.
	        dateDiag = new DatePickerDialog(this,
	                    mDateSetListener,
	                    1990, 0, 1);
	        
	        return dateDiag;
	    }
	    return null;
	}

	/**
	 * Writes dd/MM/yyyy into the last touched date field.
	 */
	protected void updateDateDisplay(){
	   StringBuilder strB=new StringBuilder()
	         .append(formatDate(dayOfMonth)).append("/")
	         .append(formatDate(monthOfYear)).append("/")
	         .append(formatDate(year));
	    
	   datepickview.setText(strB);
	     
	 
	}

	private static String formatDate(int value) {    
	   // Pads single digits: 7 gives "07", and 12 stays "12".
	   return (value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value));
	
	}
	

	//Load from local DB for DR related choice lists
	private boolean loadDrChoice(){
		// Loads speciality (DSP), qualification (DQL) and class (DDC); all three must be
		// non-empty. cgVec holds the name lists in that order, matching spinners 0-2 and the code
		// arrays the 143 sync reads.
		boolean bRet=true;
		cgVec= new Vector();
		String SpeList[][]=Utility.getList("DSP", 0, 0, 0, 1, this);
		String QuaList[][]=Utility.getList("DQL", 0, 0, 0, 1, this);
		String[][] Class = Utility.getList("DDC",0,0, 0, 1, this);
		if(SpeList!=null && Class!=null && QuaList!=null && SpeList.length>=1 && Class.length>=1 && QuaList.length>=1 ){
			int ListSize = SpeList.length;				
			str_specialityCode = new String[ListSize];
			str_speciality = new String[ListSize];
			for(int i=0;i<ListSize;i++){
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
	// Chemist class list DCC; cgVec gets one list for the single spinner.
	boolean bRet=true;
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
		super.onResume();
		//If app destroyed elsewhere, exit this too
		if(EntryActivity.st_str_URL.equals("")){
			Utility.displayToast("Exiting application...", PCP.this);
			Utility.destroy_app(PCP.this,1);
		}
	}
		
  //Handles all the list processing and interaction with the server
	private class StartSync extends AsyncTask<String, Integer, String> {

		/**
		 * Runs a request off the UI thread behind a non-cancelable spinner. ind 0 sends one framed
		 * request and passes the reply to processResponse with indexType. Any other ind runs the
		 * upload flow and reports through showSyncMsg. The Sync helper is created with this
		 * activity when the task is built.
		 */
		Sync s = new Sync(PCP.this);
		private ProgressDialog dialog;
		private final Context context;
		private final int indexType;
		int index;

		/**
		 * indexType is the reply index given to processResponse, and ind picks the flow.
		 */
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
			try {
				// Dismissing can fail if the window is gone; the error is printed and handling
				// continues.
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (index == 0){
					processResponse(returnVal, indexType);
			}else{
				String notifMsg="";

					// Any upload result other than SUCCESS clears MainMenu.isSync.
					if(!returnVal.equals("SUCCESS")){
						MainMenu.isSync=false;
					}

					if (returnVal.equals("SUCCESS")) {

						// s.str_Global holds the upload status text. When dwcheck accepts it, data
						// is downloaded before the report is shown.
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
			if (strCvr.toLowerCase().equals("true")) {
				if (index == 0) {
					strResponse = Sync.requestHandler(strReq[0]);
				}else{
					//Start log
					Date d = new Date();
					// Upload flow: a LOG request with the date and device time goes first. When it
					// succeeds SOG follows, and its errors are ignored; then pending data is
					// uploaded and the CVR check runs again.
					String str_Data = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID
							+ "{%LOG^$"
							+Utility.getDateString()+"^"
							+"RBXYANDROID"+"^"
							+ d.toString() + "$" + "%]";
					if(Sync.requestHandler(str_Data).equals("SUCCESS")){
						//Stop logging at server
						String str_Data1 = "[" + EntryActivity.st_str_UserCode + "^"
								+ EntryActivity.st_str_ClientID
								+ "{%SOG%]";
						try{Sync.requestHandler(str_Data1);}catch(Exception ex){}	
					}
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
