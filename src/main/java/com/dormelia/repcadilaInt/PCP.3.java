package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/*
 * PCP activity: builds the detail form, the issue and plan grids,
 * and supplies the options menu for each screen type.
 */
public class PCP extends Activity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * indextype is static, so every PCP instance shares it. It picks the menu items and the grid
	 * extras.
	 */
	static int indextype;

	public static String CloseIssue=null;
	public static String  response1 = "", response2 = "";
	public static String str_temp_color_status = "";

	public static String str_Res = "";
	static String month_plan = "",str_Global="",reportingDate = "";

	TableLayout tbEd_ir, tbPcp;
	EditText edtClsRem; Spinner spinner; ArrayAdapter<String> spinnerArrayAdapter;
	public String fieldCodes[], fieldNames[], str_fieldCode; String[][] str_fields;

	int parentCode; boolean blnEdit; String RMS = "";
	Button btnSave, btnDelete;

	ShowGrid sg; String[][] data, code_DataArray; String[] str_verticalHeader, code_verticalHeader_Array; String[] str_horizantalHeader;
	int int_verticalColor[] = null;int int_size[], int_constraints[], int_arrayEditable[];

	ReadWriteData rw; String Txn_parent=null; String[] CurrData = null;
	private boolean chkCmdNotWork = false;
	private boolean spec_chkCmdNotWork = false;


	// Fills the detail form from a "$"-separated list of "label^value" items
	public void setFormData(String str_response,String Title,String Ticker) {
		setContentView(R.layout.pcpdata);
		setTitle(Title);
		Utility.setticker(Ticker, this);
		tbPcp = (TableLayout)findViewById(R.id.pcpTable);
		CloseIssue=str_response; String str_Arr[];
		// For parentCode 105 the response must hold two "#"-separated halves. If the first half is
		// empty, a new PCP is started with parentCode 285 on the second half, and nothing is drawn
		// here.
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
			if (parentCode!=129 && parentCode!=130)
			{
				// Screen 293 adds a label/value row, then a row pairing the label with a spinner.
				// The spinner's choices are not taken from fieldNames here.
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
					
					// Column 0 of each row in "TBDX"+str_fieldCode is the field code and column 1
					// is its name.
					str_fields = rw1.getTableData("TBDX"+str_fieldCode, 4, "","");
					
					// When there is no field data, the only way out of the dialog is OK, which
					// closes the activity.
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
						spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.cust_spin_font_black);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
						spinner.setLayoutParams(new TableRow.LayoutParams(width / 2, LayoutParams.FILL_PARENT, 1.0f));

						spinner.setAdapter(spinnerArrayAdapter);
						spinnerArrayAdapter = null;

						tr_1.addView(dynamicView); 
						tr_1.addView(spinner);

						tbPcp.addView(tr); tbPcp.addView(tr_1);
					}
				}else{
					// Items with an empty value get no row. The first item's value is still kept
					// in str_Res.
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
					if(i==0)
						str_Res=str_item[1];
				}
			}
			else
			{
				// On screens 129 and 130, a label starting with "*" becomes a heading row without
				// a value. Any other item needs a "^" value part.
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
		String str_Arr[],str_Temp; 
		int int_Hlen = 0, int_Vlen = 0;
		str_Arr = Utility.split(str_response, "*");
		// Get colmn Names
		str_Temp = str_Arr[0];
		str_horizantalHeader= Utility.split(str_Temp, ",");
		// Entry 0 of the header keeps its text as the row-header title. Later entries are
		// "size@name".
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

		// The row and column counts exclude the header line and the row-header column. For
		// example, header "Name,10@Issue,20@State" gives int_size {10,20}. Row
		// "A1,Alpha@c1,x@c2,y" then gives vertical header "Alpha" with code "A1", data {x,y} and
		// codes {c1,c2}.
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
					// Every cell must be "code,text". A cell without a comma makes the code
					// substring throw.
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

		if(indextype == 24){
			EntryActivity.int_reportCode = 95;
			RMS = "TXN006";
		}

		int_verticalColor=new int[str_verticalHeader.length];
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

		// If building the grid fails, the content view stays as it was.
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
		// RMS names the table. It is TXN006 for indextype 286, or when setIssueGrid ran with
		// indextype 24.
		query = "SELECT * FROM "+RMS+" WHERE _id = "+RecExist;			
		Cursor cur = db.rawQuery(query, new String[]{});
		if(cur!=null){
			noOfRows = cur.getCount();
		}

		if(noOfRows > 0){
			cur.moveToFirst();

			// Column 17 is the remark text and column 20 is read into CloseIssue. Columns 1 to 28
			// fill CurrData, and column 0 (_id) is left out.
			edtClsRem.setText(cur.getString(17));
			CurrData = new String[28];
			for(int i=1; i<=CurrData.length; ++i)
				CurrData[i-1]= cur.getString(i);
			
			CloseIssue=cur.getString(20);
			str_Global=cur.getString(17);
		}
		// With a parent transaction set, the Delete button (index 1 of the button row) is removed.
		if(Txn_parent != null) tr.removeViewAt(1);
		}
		catch(Exception e){System.out.println(""+e);}
		finally{db.close();}
		} catch(Exception ex){}
	}

	// Builds the plan grid from a "$"-separated response
	public void setGridData(String str_response,String Title,String Ticker) {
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
			// This is the same layout as setIssueGrid, except rows are split on "$" and header
			// entries and cells on "^".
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

		int_constraints = new int[int_Hlen-1]; int_arrayEditable = new int[int_Hlen-1];
		int_verticalColor = new int[int_Vlen-1];
		for(int m=0; m<int_Hlen-1; ++m){
			int_constraints[m]=4; int_arrayEditable[m]=1;
		}

		// For screen 2, str_temp_color_status holds "^"-separated "pcode,status,planDate" entries.
		// If the first entry's plan date differs from the code of the third cell in the first row,
		// a sync request is sent and the method returns before any grid is shown.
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
					// Otherwise each status is written into the last data column (index
					// int_Hlen-2) of every row whose first data cell code equals the entry's
					// pcode. Rows with no match keep the status from the response.
					for(int ij=0;ij<str_data.length;ij++)	{
						for(int g=0;g<Integer.parseInt(int_Vlen+"")-1;g++) {
							if(pcode[ij].equals(code_DataArray[g][0])){
								data[g][Integer.parseInt(int_Hlen+"")-2] = status_flag[ij];
								
							}
						}
					}
			}
		}
		
		// Row colour from the status column
		for(int u=0;u<Integer.parseInt(int_Vlen+"") - 1;u++){
			int_verticalColor[u]=0;
			if(indextype == 2){
				// Row colour comes from the first letter of the lower-cased status: "s" gives 6,
				// "r" gives 1, "z" gives 2, and "n" or anything else gives 0. Only screen 2 is
				// coloured.
				if(data[u][Integer.parseInt(int_Hlen+"")-2].toLowerCase().startsWith("s")){
					int_verticalColor[u]=6;}
					else if(data[u][Integer.parseInt(int_Hlen+"")-2].toLowerCase().startsWith("r")){
						int_verticalColor[u]=1;}
						else if(data[u][Integer.parseInt(int_Hlen+"")-2].toLowerCase().startsWith("z")){
							int_verticalColor[u]=2;}
							else if(data[u][Integer.parseInt(int_Hlen+"")-2].toLowerCase().startsWith("n")){
								int_verticalColor[u]=0;}
			}
		}

		try{

			sg = new ShowGrid(data, str_horizantalHeader, str_verticalHeader, int_size, int_constraints,int_verticalColor,null,int_arrayEditable,1,this);
			setContentView(sg.ShowTable());
			
			if (parentCode == 137){
				// For parentCode 137 the month comes from the part after "@" in the first cell's
				// code. Without an "@", the static month_plan keeps its earlier value.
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

			// sg.scroll indexes a row of code_DataArray, and a row code of "-1" marks that row.
			if (code_DataArray[sg.scroll][0].trim().equals("-1"))
				spec_chkCmdNotWork = true;

			// reportingDate is static and outlives this activity instance.
			reportingDate = code_DataArray[0][2].toString();


		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt on every display, so its items follow the current indextype and
		// state.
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
		case 136: case 138:case 139:
			menu.add("Select");
			break;
		case 147:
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
			// Screen 143 shows "Sync" only when tbEd_ir exists, and "Update Info" otherwise.
			if(tbEd_ir != null)
				menu.add("Sync");
			else
				menu.add("Update Info");
			break;

		case 254: 
			menu.add("OK"); break;
		 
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
		// The lower-cased title is the command key, so menu titles must match what commandAction
		// expects. "Misc Expense" and "Misc expense" reach the same key.
		commandAction(item.getTitle().toString().toLowerCase()); 
		return super.onOptionsItemSelected(item);
	}

}
