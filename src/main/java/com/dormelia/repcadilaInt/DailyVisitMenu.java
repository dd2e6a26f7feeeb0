/*
 * Shows a list menu chosen by the "parentCode" extra: code 2 loads menu rows with
 * ReadWriteData.getMenuData(parentCode, 103), and codes 31, 32 and 33 load them with
 * getMenuData(parentCode, 100). Column 1 of each row is the label shown in the list, and column 0
 * is the numeric code that onListItemClick uses to pick the next screen, passing that code on as
 * that screen's parentCode. When no rows come back, an alert asks the user to download data and
 * finishes the activity.
 */
package com.dormelia.repcadilaInt;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class DailyVisitMenu extends ListActivity

{
	/**
	 * Stays 0 when the intent has no extras, so neither branch in onCreate runs and the list is
	 * left without an adapter.
	 */
	int parentCode;
	/**
	 * Kept after loading because a click position is mapped back to the same row index here to
	 * read the item code in column 0.
	 */
	String[][] str_Menu =null;
	String[] str_dvm =null;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.list);

		Bundle extra = getIntent().getExtras();
		if (extra != null) 
		{
			parentCode = extra.getInt("parentCode");
		} 
		// Only codes 2, 31, 32 and 33 fill the list; any other parentCode leaves the screen empty.
		if(parentCode==2)
		{
			boolean blRet = dailyVisitMenu();
			if(blRet)
			{			
				setListAdapter(new ArrayAdapter<String>(this,R.layout.custom_list_item,
					str_dvm));
			}
			else
				Utility.showTempAlertActivityFinish(this,"Please download data");
		}
		else if(parentCode==31 || parentCode==32 || parentCode==33)
		{
			boolean blRet=visitMenu();
			if(blRet)
				setListAdapter(new ArrayAdapter<String>(this,R.layout.custom_list_item,str_dvm));
			else
				Utility.showTempAlertActivityFinish(this,"Please download data");
		}
		
		
	}
		
	private boolean dailyVisitMenu()
	{
		boolean blRet = true;

			if(PCP.str_in_unplanned.equals("unplanned"))
			{
				setTitle("Select Customer Type");
				Utility.setticker(EntryActivity.st_str_currPatch,this);
			}
			else
			{
				setTitle("Daily Visit Menu");
			}
			
			// Checked after the unplanned test, so a "crm" menu string always ends with the
			// "Select Customer Type" title and patch ticker, whichever branch ran above.
			if(MainMenu.str_menuStr.toLowerCase().equals("crm"))
			{
				setTitle("Select Customer Type");
				Utility.setticker(EntryActivity.st_str_currPatch,this);
			}
			

		ReadWriteData rwd = new ReadWriteData(this,EntryActivity.dbName,null,1);
		str_Menu = rwd.getMenuData(parentCode,103);	    
		
		// Labels are copied in row order, so list position i shows str_Menu[i][1] and clicking it
		// reads str_Menu[i][0].
		str_dvm = new String[str_Menu.length];
	
		for(int i=0;i<str_Menu.length;i++)
			str_dvm[i] = str_Menu[i][1];
		
		// An empty result returns false, which makes onCreate show "Please download data" and
		// close the screen.
		if(str_Menu==null || str_Menu.length<1)
			blRet = false;

		return blRet;
	}
	

	private boolean visitMenu()
	{
		boolean blRet = true;
		setTitle("Visit Menu");
		// The ticker joins the current patch and party with " / ".
		Utility.setticker(EntryActivity.st_str_currPatch+" / "+ EntryActivity.st_str_currParty,this);
	    ReadWriteData rwd = new ReadWriteData(this,EntryActivity.dbName,null,1);
		str_Menu = rwd.getMenuData(parentCode,100);	    
		
		str_dvm = new String[str_Menu.length];
	
		for(int i=0;i<str_Menu.length;i++)
			str_dvm[i] = str_Menu[i][1];
		
		if(str_Menu==null || str_Menu.length<1)
			blRet = false;
		return blRet;
	}
	
	@Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
		// The code in column 0 must parse as an int or NumberFormatException is thrown; for
		// example, tapping position 2 reads str_Menu[2][0].
		int index = Integer.parseInt(str_Menu[position][0]);
	
			switch(index)
			{
				// Codes 35 and 18 both open Dates, and 36 and 19 both open PCPMenu, each
				// forwarding the tapped code as parentCode.
				case 35 :
				case 18 	:{
								Intent intentdate = new Intent(DailyVisitMenu.this,Dates.class);
								intentdate.putExtra("parentCode",index);
								startActivity(intentdate);
								break;
							}
				case 36 : 
				case 19 	:{
								Intent intentpcp = new Intent(DailyVisitMenu.this,PCPMenu.class);
								intentpcp.putExtra("parentCode",index);
								startActivity(intentpcp);
								break;
							}
				// Codes 31, 32 and 33 set the shared static party type to "D", "C" or "S" before
				// opening PartyList with the same code; any code not listed in this switch does
				// nothing on click.
				case 31	:
				{
					EntryActivity.st_str_partyType = "D";
					Intent intent =new Intent(DailyVisitMenu.this,PartyList.class);
					intent.putExtra("parentCode",index);
					startActivity(intent);
					break;
					
				}
				case 32	:
				{
					EntryActivity.st_str_partyType = "C";
					Intent intentChem =new Intent(DailyVisitMenu.this,PartyList.class);
					intentChem.putExtra("parentCode",index);
					startActivity(intentChem);
					break;
					
				}
				
				case 33	:
				{
					EntryActivity.st_str_partyType = "S";
					Intent intentStockiest =new Intent(DailyVisitMenu.this,PartyList.class);
					intentStockiest.putExtra("parentCode",index);
					startActivity(intentStockiest);
					break;
					
				}
				
			}
			

    }
	
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // st_str_URL is static, starts as "", and is filled only in EntryActivity.onCreate, so an
        // empty value here means that setup has not run in this process and the app is shut down.
        if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", DailyVisitMenu.this);
			Utility.destroy_app(DailyVisitMenu.this, 1);
		}
    }
}
