package com.dormelia.repcadilaInt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.Vector;

public class PCP extends Activity implements View.OnClickListener,View.OnTouchListener {  
	
	String RMS ="";
	ReadWriteData rw;
	static int indextype; //to keep current index in process
	static int pastIndex; 
	String[] CurrData = null;
	int RecordID = 0;
	String[] tfCheck =null;
	String[] str_LocCode=null;
	String[] str_Loc    =null;
	Vector cgVec=null;
	boolean blnEdit;
	public static String CloseIssue =null;
	public static String response1="";
	String tempDate = "------/------/--------";
	String[] resp_sp;
	String Iss_entryno, Iss_brandname, Iss_issue, Iss_Date, Iss_issueno,Iss_replyto, Iss_priority, Iss_issuetype;
	boolean breakFlag = false;
	TableLayout tbEd_ir;
	Spinner[] cg;
	TextView[] df,si;
	EditText[] tf;
	String[] cg_Value;
	int parentCode;
	ArrayAdapter<String> spinnerArrayAdapter;
	
	/*
	 * Loads the record with the given control number into CurrData and
	 * RecordID, and reads CloseIssue from it.
	 */
	private void getRecord(String cntrlNo) {
		this.rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		SQLiteDatabase db = this.rw.getWritableDatabase();

		// get the table name based on the index type
		parentCode = indextype;
		// Only index type 286 sets the report code and table here. Any other value keeps the
		// previous int_reportCode and RMS, so the query runs against whatever table was set last.
		if (parentCode == 286) {
			EntryActivity.int_reportCode = 95;
			RMS = "TXN006";
		}
		try {
			int temp = 0;
			// The table name and report code are concatenated into the SQL. Only the control
			// number is passed as a bound argument.
			String query = "SELECT * FROM " + RMS + " WHERE TXNCOL0 = "
					+ EntryActivity.int_reportCode + " AND TXNCOL1 = ?";
			Cursor cur = db.rawQuery(query, new String[] { String.valueOf(cntrlNo) });
			if (cur != null) {
				temp = cur.getCount();
			}
			int noOfRows = temp;

			int noOfColoms = Utility
					.getColumns(EntryActivity.int_reportCode);
			if (noOfRows > 0) {
				// Only the first matching row is used; the break below stops after it. Column 0
				// goes to RecordID, and columns 1..noOfColoms go to CurrData[0..noOfColoms-1].
				while (cur.moveToNext()) {
					RecordID = Integer.parseInt(cur.getString(0));

					CurrData = new String[noOfColoms];
					for (int i = 1; i <= noOfColoms; i++) {
						CurrData[i - 1] = cur.getString(i);
					}
					// Column 20 is read separately. It is also CurrData[19] whenever noOfColoms is
					// at least 20.
					CloseIssue=cur.getString(20);
					break;
				}
			}

		} catch (Exception e) {
			System.out.println("EXP--" + e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Method used to save the close issue data to DB. If a record exists it is updated,
	 * otherwise a new one is inserted.
	 */
	public void saveCloseIssuDTL() {
		Utility utility = new Utility();
		// The location string must split on "@" into at least two parts. They fill Data[26] and
		// Data[27].
		String[] strLoc = Utility.split(utility.getCurrentLoc(this), "@");
		int check = Utility.checkFields(tfCheck, tf);

		if (check != 0) {
			Utility.checkFieldAlert(check, this);
			// breakFlag tells the Sync button to skip syncing when a field check fails.
			breakFlag = true;
		} else {
			breakFlag = false;
			String[] Data = new String[28];
			Data[26] = strLoc[0];
			Data[27] = strLoc[1];
			
			if (!blnEdit) {
				if (indextype == 164) {
					EntryActivity.int_reportCode = 95; // Close Issue Detail
				}
				Data[0] = "" + EntryActivity.int_reportCode;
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

				Data[16] = tf[0].getText().toString();
				Data[17] = Iss_Date;
				Data[18] = Iss_entryno;
				// resp_sp must already hold at least two entries before a new record is saved.
				Data[19] = resp_sp[1];

			} else {
				// in case of edit
				 
				Data = CurrData;
				Data[16] = tf[0].getText().toString();
				
			}

			String msg = "";

			// Nothing is written unless indextype is 164. msg then stays "", and the control
			// number is not updated.
			if (indextype == 164) {
				EntryActivity.int_reportCode = 95; // Close Issue Detail
				RMS = "TXN006";

				if (!blnEdit) {

					int RecID = Utility.recExists(
							EntryActivity.int_reportCode, "",
							EntryActivity.st_str_currPatchCode,
							EntryActivity.st_str_currPatch,
							EntryActivity.st_str_currPartyCode,
							EntryActivity.st_str_currParty,
							EntryActivity.st_str_partyType, this);

					// Mode 0 is passed when recExists returns 0, and mode 1 otherwise. This
					// matches the insert-or-update rule in this method's description.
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

			if (msg.equals("SUCCESS")) {

				// An unlisted party is added to the master only for party type "0" when
				// AddtoMaster is "Y".
				if (EntryActivity.st_str_partyType.equals("0")
						&& AddParty.AddtoMaster.equals("Y")) {
					AddParty.saveUnListedParty(this);
				}
				// The control number advances only after a successful write.
				Utility.updateControlNo(this, Data[1], Data[0], true);
			}

		}
	}
	
	/*
	 * Method used to set the ListView based on the given response.
	 */
	void setListData(String str_response, String title, String ticker) {
		try {
			setContentView(R.layout.list);
			setTitle(title);
			Utility.setticker(ticker, this);
			ListView lv = (ListView) findViewById(android.R.id.list);

			// Items are separated by "$" and fields by "^". Field 0 is the code, field 1 the name
			// and field 3 the sequence code. Field 3 is not read for index type 92. Items without
			// "^" are shown as-is and leave their CodeList entry null.
			String[] str_array = Utility.split(str_response, "$");

			String[] CodeList = new String[str_array.length];
			String[] SeqCodeList = new String[str_array.length];
			final String[] strTempName = new String[str_array.length];

			for (int i = 0; i < str_array.length; i++) {
				String temp = str_array[i];
				if (temp.indexOf("^") != -1) {
					String[] array = Utility.split(str_array[i], "^");
					CodeList[i] = array[0];
					if (indextype != 92) {
						SeqCodeList[i] = array[3];
					}
					strTempName[i] = array[1];
				} else {
					strTempName[i] = temp;
				}
			}

			// A final reference is needed so the click listener can use the names.
			final String[] strName = strTempName;
			lv.setAdapter(new ArrayAdapter(this,
					R.layout.custom_list_item, strName));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					int index = position;
					String str = strName[position];

					
					StringBuffer str_reqFormat = new StringBuffer();
					System.out.println(">>>>>>>>>>>>>>>>>>>>");
					
					// Clicks are dispatched on pastIndex, not indextype.
					switch (pastIndex)
					{
					case 92:
						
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
						
						new StartSync(PCP.this, 92, 0)
						.execute(new String[] { str_reqFormat.toString() });
						break;
						
					case 129:
						Intent pcpIntend = new Intent(PCP.this,PCP.class);
						pcpIntend.putExtra("index",129);
						pcpIntend.putExtra("response", response1);
						startActivity(pcpIntend);
						break;
					// Labels are matched after trimming and case-insensitively. The exception is
					// "REM", which must match case exactly.
					case 258:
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
		cgVec = new Vector();
		String[][] Loc_type = Utility.getList("DLC",0, 0, 0, 1,this);
		// A null or empty list returns false. cgVec is then left empty and the location arrays
		// keep their previous contents.
		if (Loc_type != null && Loc_type.length >= 1) {
			int length=Loc_type.length;
			str_LocCode=new String[length];
			str_Loc=new String[length];
			for(int i=0;i<length;i++){
				
				str_LocCode[i]=Loc_type[i][0];
				str_Loc[i]=Loc_type[i][1];
				
			}
			// Only the names go into cgVec, as one array. The codes stay in str_LocCode.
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
	  	if (text != "") {
	  		LinearLayout parent_layout = (LinearLayout) findViewById(R.id.ticker_area);
	  		TextView view = new TextView(this);
	  		view.setText(text);
	  		view.setLayoutParams(new TableRow.LayoutParams(-1, -1, 1.0f));
	  		view.setTextColor(Color.RED);
	  		view.setTextSize(20.0f);
	  		Context context = view.getContext();
	  		view.measure(0, 0);
	  		float width = view.getMeasuredWidth(); 
	  		float width2 = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	  		
	  		// The text starts at the right edge and ends far enough left to be fully hidden. Text
	  		// 300 wide on a 1080 screen ends at -1080. Text 1500 wide ends at -1080-420 = -1500.
	  		float toXDelta = width - (width2 + 0);
	  		if(toXDelta<0)
	  		{
	  			toXDelta = 0 - width2;
	  		}
	  		else
	  			toXDelta = 0 - width2 - toXDelta;
	  		Animation mAnimation = new TranslateAnimation(width2, toXDelta, 0,0) ;
	  		mAnimation.setDuration(15000);
	  		// 1 is Animation.RESTART, and a repeat count of -1 loops forever. Each pass takes 15
	  		// seconds.
	  		mAnimation.setRepeatMode(1);
	  		mAnimation.setRepeatCount(-1);
	  		view.setAnimation(mAnimation);
	  		parent_layout.addView(view);
	  		return;
	  	}
  	}
	
	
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
		for(int i=0;i<str_array.length;i++)
		{
			// Each item must have at least six "^" fields: name, value, kind, max length,
			// constraint and check. Kind 0 is a text field, 1 a spinner, 2 a date and 3 static
			// text. Other kinds get only a label.
			String []str_items =Utility.split(str_array[i], "^");
			data_name[i] =str_items[0];//lable name
			data_value[i]=str_items[1]; //value for the lable
			data_seq[i]  =Utility.Donullchk(str_items[2]); //sequence (tf,cg,df,si)
			tf_max_len_db[i]=Utility.Donullchk(str_items[3]);
			tf_constr_db[i]=Utility.Donullchk(str_items[4]);
			tf_check_db[i]=str_items[5];
		}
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
		
		// Arrays passed in as non-null must have at least one entry per text field.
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
				// The server value wins when non-zero, then the passed value. Max length falls
				// back to 20, constraint to 0 and the check string to "00000".
				if(Utility.Donullchk(""+tf_max_len_db[i])!=0)tfmax[tfcount] = tf_max_len_db[i];
				else if(Utility.Donullchk(""+tfmax[tfcount])==0)tfmax[tfcount]=20;
				else tfmax[tfcount] = tfmax[tfcount];
				if(Utility.Donullchk(""+tf_constr_db[i])!=0)tfcon[tfcount] = tf_constr_db[i];
				else if(Utility.Donullchk(""+tfcon[tfcount])==0)  tfcon[tfcount]=0;
				else tfcon[tfcount]=tfcon[tfcount];
				if(tf_check_db[i]!=null && !tf_check_db[i].equals(""))tfcheck[tfcount]=tf_check_db[i];
				else if(tfcheck[tfcount]!=null && !tfcheck[tfcount].equals(""))tfcheck[tfcount]=tfcheck[tfcount];
				else tfcheck[tfcount]="00000";
				tfCheck=tfcheck;
				tf[tfcount] = new EditText(this);
				tf[tfcount].setLayoutParams(new TableRow.LayoutParams(-1, -1, 1.0f));
				// Input type 2 is InputType.TYPE_CLASS_NUMBER.
				if(tfcon[tfcount] == 2){
					tf[tfcount].setInputType(2);
				}
				InputFilter[] maxsize = new InputFilter[1];
				maxsize[0] = new InputFilter.LengthFilter(tfmax[tfcount]);
				tf[tfcount].setFilters(maxsize);
				tfcount++;
			}
			if(data_seq[i]==3){
				si[sinum]=new TextView(this);
				si[sinum].setText(data_value[i]);
				si[sinum].setLayoutParams(new TableRow.LayoutParams(-1, -1, 1.0f));
				sinum++;
			}
			if(data_seq[i]==1){
				cg[cgcount]=new Spinner(this);
				// Spinners take their lists from cgVec in order. cgVec needs one String[] per
				// kind-1 item, otherwise elementAt throws.
				cg_Value=(String[])cgVec.elementAt(cgcount);
				spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black, cg_Value);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				cg[cgcount].setAdapter(spinnerArrayAdapter);
				spinnerArrayAdapter = null;

				// Every item's value is tried, not just this one's. The selection ends on the last
				// value in the response that matches a list entry.
				for(int x=0;x<data_seq.length;x++) 
				{	
					for(int j=0;j<cg[cgcount].getCount();j++)
					{	
						if(data_value[x].toLowerCase().equals(cg[cgcount].getItemAtPosition(j).toString().toLowerCase()))
						{
							cg[cgcount].setSelection(j,true);	
							break;
						}
					}	 
				}

				cgcount++;
			}
			if(data_seq[i]==2){
				df[date_Tcount]=new TextView(this);
				date_Tcount++;
			}
		}
		// The counters are reset so the second pass adds widgets in the same order they were
		// created.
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
			// The label and its widget each get half the screen width.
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
				// An empty date shows the placeholder pattern. Touches on it go to this activity's
				// onTouch.
				if(data_value[i].trim().equals("")){
					df[date_count].setText(tempDate);	
				}else{
					df[date_count].setText(data_value[i]);	
				}
				tr.addView(df[date_count]);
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
		if(indextype==164)
		{
			LinearLayout llButtons = (LinearLayout) findViewById(R.id.editIrFixBot);   
			Button btnClose = new Button(this);
			btnClose.setText("Sync");
			btnClose.setLayoutParams(new TableRow.LayoutParams(-1, -1, 1.0f));
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveCloseIssuDTL();
					// Sync starts only when the save passed the field checks.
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
   
}
