package com.dormelia.repcadilaInt;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Activity that shows editable grids and a fare claim form, and turns grid selections into records
 * where "^" separates fields and "$" ends each record.
 */
public class PCP extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	ArrayAdapter<String> spinnerArrayAdapter;
	Spinner cg[];
	TextView si[];
	
	TextView  datepickview;
	DatePickerDialog dateDiag;
	
	int parentCode = 0;
	
	public static String str_PatchCode="";
	public static String str_PartyCode="";
	
	private String distance;
	
	String[] brk1;
	String[] brk2;
	
	String[] str_verticalHeader;   	// for displaying editable table
	String[] str_horizantalHeader;
	String[] code_verticalHeader_Array;
	String[][] data;
	String[][] code_DataArray;
	int[] int_size;
	int[] int_constraints;
	int[] int_verticalColor=null;
	int[] int_arrayEditable;
	
	ShowGrid sg;
	/**
	 * Each element is a String[4] of {from town, to town, mode, distance}.
	 */
	Vector temp_vec = new Vector();	// to hold selected string array
	
	/**
	 * Number of real records in the last string built by a create*Format method. It stays 0 when
	 * only the placeholder record was emitted.
	 */
	int sel_length = 0;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	
	String selectedDate;
	
	EditText tf[];
	
	String str_ModeCode[] =null;
	String str_Mode[] =null;
	
	String str_fare_frm_twn[] = null;
	String str_fare_frm_twn_code[] = null;
	String str_fare_to_twn[] = null;
	String str_fare_to_twn_code[] = null;
	String str_fare_dist[] = null;
	String str_fare_mode[] = null;
	String str_fare_mode_code[] = null;
	String to_twn[];
	Vector cgVec;
	Vector siVec;
	
	private boolean st_fare_loaded = false;
	
	int form_data_count = 0;
	TableLayout tbst_fare;
	private boolean fare_entry_found = false;
	
	public static String spec_str_brk1="";
	public static String spec_str_brk2="";
	String[] entry_no;
	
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
	 	 
	 	// The placeholder keeps the same four fields as a real record, so the output is never
	 	// empty. Callers tell the two cases apart by sel_length.
	 	if(str.equals(""))
	 		str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	
	private String createIRdataFormat(){
	 	data=sg.getGridData();
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 		for(int hLen=0;hLen < str_horizantalHeader.length-1 ; hLen++){
	 			
	 			if(data[vLen][hLen].equals("X")){
	 				// hLen+1 skips header slot 0, which labels the row-header column, so the label
	 				// lines up with data column hLen.
	 				str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+code_verticalHeader_Array[vLen]+"^"+str_horizantalHeader[hLen+1]+"^"+brk2[vLen]+"$";
	 				sel_length++;
	 			}
	 			
	 		}
	 	}
	 	 
	 	// Placeholder with the same five fields as a real record.
	 	if(str.equals(""))
	 		str+=str_PatchCode+"^"+EntryActivity.int_entry_no+"^"+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	 
	public void setEditGridData(String str_response,String title, String ticker,int constraint){
		 
		// The first "$" record is the header: a corner label followed by "size^label" entries
		// split on ",". Each later record holds "^"-separated "code,text" cells. For example,
		// "Name,10^Qty,20^Rate" gives column labels Qty and Rate with sizes 10 and 20.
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
				// A row with fewer cells than the header throws ArrayIndexOutOfBoundsException
				// here.
				str_ArrData[vLen][hLen]=array[hLen];
				if(hLen == 0){
					// Every cell must contain a comma. Without one, indexOf gives -1 and the code
					// substring throws.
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
				 
				 // With 416, columns beyond the second keep constraint 0. The grid needs at least
				 // two data columns, or index 1 throws.
				 int_constraints[0] = 16;
				 int_constraints[1] = 4;
				 
				 int_arrayEditable[len]=0;
				 
			 }		
			 else{
				  int_constraints[len]=constraint;     
				  int_arrayEditable[len]=0;
			 }
		 }
		 
		// Any failure building the grid is swallowed, so the ticker below is still set.
		try{
			setTitle(title);
			sg=new ShowGrid(data,str_horizantalHeader,str_verticalHeader,int_size,int_constraints,int_verticalColor,null,int_arrayEditable,1, this);
			setContentView(sg.ShowTable());
		}
		catch(Exception ex){}
			String strticker="";
		 // Needs at least one data row.
		 if(parentCode == 149){
			 strticker=code_verticalHeader_Array[0];
		 }
		 else
			 strticker=ticker;
		
		Utility.setticker(strticker, this);     
	}
	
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
	
	private String createsalesdataFormat(){
	 	data=sg.getGridData();
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 			
	 			// A row is sent only if at least one of its first two (editable) columns is
	 			// filled.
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
	 	 
	 	// Placeholder with the same eight fields: entry, party, five blanks, date.
	 	if(str.equals(""))
	 		str+=EntryActivity.int_entry_no+"^"+str_PartyCode+"^"+"^"+"^"+"^"+"^"+"^"+selectedDate+"$";
	 	 
	 	return str;
	}
	
	
	private boolean load_form_claim(){
		 boolean retVal = false;
		 
		 if(!loadClaimChoice()){
			 
			 Utility.showTempAlert(this, "Please download data");
			 
		 }
		 else{
			

			// The chart loads only once per activity. If loading fails, the flag stays false, so
			// the next form retries.
			if(!st_fare_loaded) {
				if(!load_st_fare_chart()) {

					 // One blank chart row so the matching loop below still has arrays to index.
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
			 
			 // The form opens even when no fare chart was available.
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
 		 	
 		 	// siVec must already hold an element. The save_* methods set it, and save_string_array
 		 	// stores the previous leg's destination as this leg's origin.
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
			 		   
				    // A chart match fixes the distance, so save_string_array uses it instead of
				    // tf[0]. The table's child at index 3 is dropped.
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
	
	private boolean save_string_array(){
		 
		 boolean retVal = false;
		 siVec = new Vector();
		 
		 siVec.addElement((cg[0].getSelectedItem().toString()));
		  
		 String arry[] = new String[4];
		 arry[0] = si[0].getText().toString().trim();
		 arry[1] = cg[0].getSelectedItem().toString();
		 arry[2] = cg[1].getSelectedItem().toString();
		 if(fare_entry_found)
		  arry[3] = distance;
		 else
		  arry[3] = tf[0].getText().toString().trim();	
		 
		 // A leg whose origin equals its destination is not stored. This comparison is
		 // case-sensitive.
		 if(!(arry[0].equals(arry[1]))){
		   // temp_vec must be non-empty, or lastElement() throws. Example: with form_data_count 2
		   // and two stored legs (last index 1), the leg is appended. With three stored, slot 2 is
		   // overwritten, which re-saves the same leg.
		   if(((temp_vec.indexOf(temp_vec.lastElement())) == (form_data_count - 1)))
			 temp_vec.addElement(arry);
		   else
			 temp_vec.setElementAt(arry, form_data_count);
		   retVal = true;
		 }
		 
		 return retVal;
	 }
	
	private boolean save_inital_string_array(){
		 
		 siVec = new Vector();
		 boolean retVal = false;
		 siVec.addElement((cg[1].getSelectedItem().toString()));
		  
		  String arry[] = new String[4];
		   
			 arry[0] = si[0].getText().toString();
			 arry[1] = cg[0].getSelectedItem().toString();
			 arry[2] = cg[1].getSelectedItem().toString();
			 arry[3] = "";			 
			 
			 // Seeds temp_vec so that save_string_array's lastElement() has an element.
			 temp_vec.addElement(arry);
			
		   retVal = true;
		 
		 return retVal;
	 }
	
	private boolean load_st_fare_chart(){
		
		
		 
		 String frm_fare[][]=null;
		 frm_fare=Utility.getList("DSF",0,0,0,1,this);
		 String to_fare[][]=null;
		 to_fare=Utility.getList("DSF",0,0,2,3,this);
		 String md_fare[][]=null;
		 md_fare=Utility.getList("DSF",0,0,5,6,this);
		 String di_fare[][]=null;
		 di_fare=Utility.getList("DSF",0,0,4,0,this);
		 
		 // Only frm_fare is checked. The other three lists are read by the same row index and must
		 // be at least as long.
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
	 
	private boolean loadClaimChoice(){
		 
		 boolean retVal= true;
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
		 
		 // The order matches the spinners: cg[0] shows to_twn, cg[1] shows mode names.
		 cgVec.addElement(to_twn);
		 cgVec.addElement(str_Mode);
		 
		return retVal;
	 }
	
	private String createIRAlldataFormat(){
	 	data=sg.getGridData();   
	 	String str="";
	 	sel_length=0;
	 	System.out.println("str_verticalHeader.length : " +str_verticalHeader.length);
	 	System.out.println("str_horizantalHeader.length" +str_horizantalHeader.length);
	 	for(int vLen=0;vLen < str_verticalHeader.length ; vLen++){
	 			
	 			// Only rows whose third column is filled are sent, so the grid needs at least
	 			// three columns.
	 			if(!data[vLen][2].equals("")){
	 				str+=entry_no[vLen]+"^"+
	 				data[vLen][2]+"^"+
	 				code_DataArray[vLen][0]+"^"+
	 				brk1[vLen]+"^"+
	 				brk2[vLen]+"$";
	 				sel_length++;
	 			}
	 			
	 	}
	 	 
	 	// Placeholder with five fields. The entry number 0 replaces the per-row entry_no.
	 	if(str.equals(""))
	 		str+="0"+"^"+"^"+"^"+"^"+"$";
	 	 
	 	return str;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		   // Remembers which field the chosen date is written into.
		   datepickview=(TextView)v;
		   // dialog id 1 is the date picker
		   showDialog(1);
		
		// Returning false leaves the touch event unconsumed, so the view still handles it.
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case 1:
	        
	        dateDiag = new DatePickerDialog(this,
	                    mDateSetListener,
	                    1990, 0, 1);
	        
	        return dateDiag;
	    }
	    return null;
	}

	protected void updateDateDisplay(){
	   // Produces dd/MM/yyyy from the stored fields, e.g. 5, 7, 2023 gives "05/07/2023".
	   StringBuilder strB=new StringBuilder()
	         .append(formatDate(dayOfMonth)).append("/")
	         .append(formatDate(monthOfYear)).append("/")
	         .append(formatDate(year));
	    
	   datepickview.setText(strB);
	     
	 
	}

	private static String formatDate(int value) {    
	   // Pads one-digit values only: 7 gives "07" and 12 stays "12".
	   return (value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value));
	
	}
	
}
