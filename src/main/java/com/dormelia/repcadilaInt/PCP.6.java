package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.Date;
import java.util.Vector;

public class PCP extends Activity implements View.OnClickListener,View.OnTouchListener 
{
	private Button btnok;
	public static String str_temp1 = "",str_PartyCode = "";
	static String str_Date = "";
	public static String str_patch = "", str_customer = "";
    public static String str_temp2 = "";
    public static String str_temp3 = "";
    static String str_Patch = "";
    static int indextype,temp_form_data_count;
    
	StringBuffer makeSalesReq;
	String RMS = "";
	String str_verticalHeader[];
	int RecordID = 0;
	String[] data_tem;
	boolean for_hndl_bck;
	Vector temp_vec = new Vector<>();

	 String[] frm_twn,to_twn;
	 String[] frm_twn_code,to_twn_code;
    DatePicker dateSelected;
  
    private int year;
	
	static String today_Date = "",prev_dar_date = "" ;
	private static boolean Date_on_dar_entry = false;	
	 private String distance;

	    String[][] data;
	    ShowGrid sg;
	    Spinner []cg;
	    EditText []tf;
	    TextView []si;
	    Button btnDelete;
	    
	   
	  //for fare chart 
	    String[] str_fare_frm_twn=null;
	    String[] str_fare_to_twn=null;
	    String[] str_fare_dist=null;
	    String[] str_fare_mode=null;
	    String[] str_LocCode=null;
	    String[] str_ModeCode=null;
	    String[] str_Mode=null;
	    String[] str_Loc=null;
	    TableLayout tbst_fare;
	   
	  //for DARentry
	  
	  	int form_data_count=0;
	  	private boolean fare_entry_found = false;
	  	 Vector siVec=null;
	  	 
	    public void setStringIndex(final String strTemp, int index1){
	    	indextype = index1;
	    System.out.println("indextype-->"+indextype);
	    Intent intend = new Intent(this,PCP.class);
	    	switch (indextype) {
					case 37:
						// finish() runs before startActivity, so the relaunched instance replaces
						// this one instead of stacking on it.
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
						intend.setFlags(67108864);
			    		EntryActivity.sales_entry = strTemp;
						intend.putExtra("index", 49);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
				
				case 272:
					// Several states forward a different index than the one received: 272→273,
					// 276→275, 277→274, 92→288, 151→253, 253→254, 258→257, 261→262.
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
						intend.setFlags(67108864);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
					
					case 151:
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
							intent.addFlags(67108864);
							startActivity(intent);
							break;	
					
					case 196:
						intend = new Intent(this,PCP.class);
						intend.putExtra("index", 196);
						intend.setFlags(67108864);
						intend.putExtra("response", strTemp);
						startActivity(intend);
					break;
				
					
					case 255:
	                    str_temp2 = strTemp;
	                    // Requires data and sg to be set, with sg.scroll a valid row index.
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
			    		intend.setFlags(67108864);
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
						// Requires str_verticalHeader to have an entry at sg.scroll.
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
						intend.setFlags(67108864);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;
						
					case 350:
						str_temp2 = strTemp;
						intend = new Intent(this,PCP.class);
						intend.putExtra("index", 350);
						intend.setFlags(67108864);
						intend.putExtra("response", strTemp);
						startActivity(intend);
						break;
					case 354:
							// Exact, case-sensitive compare, unlike case 293, which trims and
							// ignores case.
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
								// Both branches break, so neither outcome falls into case 296.
								break;
							} else
							{
								// On failure the state becomes 137, and the activity stays open
								// for another attempt.
								Utility.showTempAlert(this, "MTP submission failed");
								indextype=137;
								break;
							}
							case 296 :
								intend = new Intent(this,PCP.class);
								intend.putExtra("index", 296);
								intend.setFlags(67108864);
								intend.putExtra("response", strTemp);
								startActivity(intend);
							break;
							
							case 900 :
								Intent salesDateIntent = new Intent(this,GridDisplay.class);
								// makeSalesReq must have been built before this response arrives,
								// or this throws.
								salesDateIntent.putExtra("reqString", makeSalesReq.toString());
								salesDateIntent.putExtra("response", strTemp);
								salesDateIntent.putExtra("parentCode", indextype);
								startActivity(salesDateIntent);
							 break;
		   }
	    }

		@Override
		
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if( keyCode == KeyEvent.KEYCODE_MENU)
			{
			    // The menu key only maps state 259 to 257 and never consumes the key.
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
						new Sync(this).doCVRCheck(0);
	                    intend =  new Intent(this,Ips.class);
	                    intend.putExtra("parentCode", 152);
	                    intend.setFlags(67108864);
	                    startActivity(intend);
						// Consumes the back key, so super.onKeyDown never runs for these states.
						return true;
					
					case 129:
						case 130:
							PartyList.temp_parentcode = indextype;
						break;

					case 164 :
						indextype = 163;
						break;
					case 196 :
						
			    		intend = new Intent(this,PCP.class);
			    		intend.putExtra("index", 137);
						intend.setFlags(67108864);
						intend.putExtra("response", str_temp1);
						startActivity(intend);
						break;	
						
					
					case 215 :

						indextype = 214;
						break;					
					
	case 198 :
		
		// The row count is reloaded from the static copy, because this instance's counter may have
		// been reset by a relaunch.
		form_data_count=temp_form_data_count;
		// With no stored rows, the claim is abandoned and control returns to Ips instead of
		// stepping back through rows.
		if(form_data_count==0){
			temp_vec.removeAllElements();
			finish();
			Intent ipsintend = new Intent(this, Ips.class);
			ipsintend.putExtra("parentCode", 14);
			ipsintend.setFlags(67108864);
            startActivity(ipsintend);
            break;
		}
		
		indextype = 212;
		break;
		
	case 212 :
		
		    // Back steps through the stored rows from the newest down. Each row holds [0]
		    // from-town, [1] to-town, [2] mode and [3] distance.
		    form_data_count--;
			if (form_data_count < 0 )
			{	
				temp_vec.removeAllElements();
				// Past the first row the stored legs are dropped and the key is reported as
				// unhandled.
				return false;
			}

			data_tem=(String[])temp_vec.elementAt(form_data_count);
			System.out.println("data_temppppp0 :   "+data_tem[0]);
			System.out.println("data_temppppp1 :   "+data_tem[1]);
			System.out.println("data_temppppp2 :   "+data_tem[2]);
			System.out.println("data_temppppp3 :   "+data_tem[3]);
			 
			// Reaching row 0, the header row, switches to state 147, and super.onKeyDown then
			// handles the key.
			if (form_data_count==0){
					indextype = 147;
				}
				else
				{
					siVec=new Vector();
					siVec.addElement(data_tem[0]);
				    
				  // If the form cannot be rebuilt, the key is reported unhandled and no row is
				  // restored.
				  if (!load_form_claim()){
					  return false;
				  }
				
				     // Matching is exact and has no break, so the last equal item is selected. If
				     // nothing matches, the current selection stays.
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
						  // Four children means the distance row is present. A known fare supplies
						  // the distance, so that row is removed.
						  if(tbst_fare.getChildCount()==4)
							  tbst_fare.removeViewAt(3);
					  }
					  else{
					  // Three children means there is no distance row yet. It is inserted here,
					  // and the saved distance is restored only when the row already exists.
					  if(tbst_fare.getChildCount()==3){
						            TableRow tr = new TableRow(this);
					   	  			TextView tvdist= new TextView(this);
					   				tvdist.setText("*Distance");
					   				tvdist.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f));
					   				tvdist.setTextSize(16);
					   				tvdist.setTextColor(Color.BLACK);
					   				tr.addView(tvdist);
					   				tf[0] = (EditText) findViewById(R.id.distVal);
					   				tr.addView(tf[0]);
					   				tbst_fare.addView(tr,2);
					  }
					  else
						  tf[0].setText(data_tem[3]);
					     
					   }
				  }catch (Exception e) {
					// Any failure in the fare lookup is only logged, and the method still reports
					// the key as handled.
					e.printStackTrace();
					System.out.println("fata in expense chart reading 1.............."+e);
				}
				  return true;
				}
		
		
	break;	

	case 253 :
		indextype = 151;
		break;	
		
case 256 :
		
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(67108864);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
		break;
		
case 296 :
	intend = new Intent(getApplicationContext(),PCP.class);
	intend.putExtra("index", 137);
	intend.setFlags(67108864);
	intend.putExtra("response", str_temp1);
	startActivity(intend);
break;	
	case 255 :


		finish();
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 136);
		intend.setFlags(67108864);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
		break;
		
	case 300 :
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(67108864);
		intend.putExtra("response", str_temp1);
		startActivity(intend);
	break;	
		
	case 350 :
				intend = new Intent(getApplicationContext(),PCP.class);
				intend.putExtra("index", 137);
				intend.setFlags(67108864);
				intend.putExtra("response", str_temp1);
				startActivity(intend);
				break;
				
	case 351:
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 137);
		intend.setFlags(67108864);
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
		intend = new Intent(getApplicationContext(),PCP.class);
		intend.putExtra("index", 49);
		intend.setFlags(67108864);
		intend.putExtra("response", EntryActivity.sales_entry);
		startActivity(intend);
		break;


			default:
				break;
		    }
		}
		    // States that only change indextype fall through to here, and the default back
		    // handling then applies.
		    return super.onKeyDown(keyCode, event);
		}
    
    @Override
    public void onClick(View v) {
    	if(v == btnok)
    	{
    	  for_hndl_bck = true;

    		Date_on_dar_entry = false;
    		Date today_date = Utility.getDateToSet(today_Date);
    		dateSelected = (android.widget.DatePicker) findViewById(R.id.changedate);
		
		int day =dateSelected.getDayOfMonth();
		// DatePicker months are zero-based, so one is added.
		int month = dateSelected.getMonth() +1;
		int year = dateSelected.getYear();

		// Keeps ten characters: a two-digit day and month, a four-digit year and two separators.
		str_Date = (formatDate(day)+"/"+formatDate(month)+"/"+formatDate(year)).substring(0, 10);
    	Date sel_date = Utility.getDateToSet(str_Date);
    		
    		boolean status1 = true;
    		if(!prev_dar_date.equals("")){
    			Date prev_darDate =  Utility.getDateToSet(prev_dar_date);
    			status1 = Utility.isFollowupB4CurrDate(sel_date, prev_darDate);
    			// A selected date equal to the previous entry date is accepted even when the
    			// comparison rejects it.
    			if(status1 == false){
    				if(str_Date.trim().equals(prev_dar_date.trim()))
    					status1 = true;
    			}
			}
			boolean status = Utility.isFollowupB4CurrDate(today_date, sel_date);
			if(status == false){
				// Likewise, the selected date may equal today.
				if(today_Date.trim().equals(str_Date.trim()))
					status = true;
			}
			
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
     			// The same request is sent either way. Only Date_on_dar_entry records that the
     			// date matches the previous entry date.
     			if(str_Date.equals(prev_dar_date))
        		{
     				Date_on_dar_entry = true;
            		{
            			  StringBuffer str_reqFormat = new StringBuffer();
							str_reqFormat = str_reqFormat.append("[" + EntryActivity.st_str_UserCode + "^");
							str_reqFormat = str_reqFormat.append(EntryActivity.st_str_ClientID + "{%IRMSE^$");
							// This uses str_Patch, which is a different field from the str_patch
							// set in setStringIndex.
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
    			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    			alertbox
    					.setMessage("Do you want to delete?")
    					.setPositiveButton("Yes",
    							new DialogInterface.OnClickListener() {

    								public void onClick(DialogInterface arg0,
    										int arg1) {
    									arg0.cancel();
										// Operation 2 is applied to RecordID in RMS. The activity
										// closes after OK whether or not the delete succeeded.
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
     * Returns the code whose position matches the trimmed, case-sensitive search value. If several
     * entries match, the last one wins. Returns "" when nothing matches. code must be at least as
     * long as searchfrom.
     */
    private String findcode(String[] searchfrom,String searchwith,String[] code){
		
		String ret_code = "";
		
		for(int i=0;i<searchfrom.length;i++){
			
			if(searchfrom[i].trim().equals(searchwith.trim())){
				ret_code = code[i];			}
		}
		
		return ret_code;
		
	}
    
  private String create_Makeclaim_res(){
    	
    	// Row 0 holds the claim header: [0] first field, [1] location, [2] initial from-town.
    	// Later rows hold legs. Fails if temp_vec is empty.
    	String[] data_tem = (String[]) temp_vec.elementAt(0);
    	
    	String sel_loc_code = findcode(str_Loc, data_tem[1], str_LocCode);
    	String sel_ini_frm_twn_code = findcode(frm_twn, data_tem[2], frm_twn_code);
    			
    	String req = "^"+data_tem[0]+"^"+data_tem[1]+"^"+sel_loc_code;
    			
    			String tem_req = req;
    			
    	req += "^"+data_tem[2]+"^"+sel_ini_frm_twn_code+"^^^^^" + "$";

    	for(int i=1;i<temp_vec.size();i++){

			String[] data_tem1 = (String[]) temp_vec.elementAt(i);
    	
			String frm_town_code="",to_town_code="",mode_code="";

			// the first leg starts from an initial town, later legs from the previous destination
			if(i==1){
				frm_town_code = findcode(frm_twn, data_tem1[0], frm_twn_code);
			
			}
			else{
				frm_town_code = findcode(to_twn, data_tem1[0], to_twn_code);
				
			}
			
			to_town_code = findcode(to_twn, data_tem1[1], to_twn_code);
			mode_code = findcode(str_Mode, data_tem1[2], str_ModeCode);
				
			// Each later leg repeats the header prefix without the initial town, then from,
			// from-code, to, to-code, mode, mode-code and the fourth field, ending in "$". With
			// three stored rows the result is the header segment followed by two leg segments.
			req += tem_req+"^"+data_tem1[0]+"^"+frm_town_code+"^"+data_tem1[1]+"^"+to_town_code+"^"+data_tem1[2]+"^"+mode_code+"^"+data_tem1[3] + "$";
    		
    	}
    	
		return req;
    }
}
