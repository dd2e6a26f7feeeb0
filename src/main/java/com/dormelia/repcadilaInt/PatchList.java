/*
 * A list screen that shows either patches or, when parentCode is 3, towns, read from the local
 * database through ReadWriteData. onCreate reads parentCode from the launching intent and picks
 * the ticker, the title and which list to load through init. A tap runs onSelection, which loads
 * the patch rows again and finds the tapped name by its index. It then writes the chosen patch
 * code and name into static fields of EntryActivity and starts the next activity for that
 * parentCode. The three static vectors are shared by every instance and rebuilt on each load.
 */
package com.dormelia.repcadilaInt;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

public class PatchList extends ListActivity 
{
	/**
	 * patchCodeVec, patchNameVec and terrCodeVec are parallel: one index gives the code, the name
	 * and the territory code of the same row.
	 */
	static Vector patchCodeVec;
	static Vector patchNameVec;
	static Vector terrCodeVec;
	String str_patchNames[];
	String str_L1[];
	int parentCode;
	/**
	 * Rows from getPatchData: column 0 is the patch code, column 1 the patch name and column 2 the
	 * territory code, as onSelection reads them.
	 */
	String str_patchlist[][]=null;
	String str_nfdTypeCode[]=null;
	String str_nfdType[]=null;
	public static String st_str_RxAuditTownCode="";
	public static String st_str_RxAuditTerrCode ="";
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.list);
		Boolean blRet=false;
		// Without extras parentCode stays 0, and Bundle.getInt also gives 0 when the key is
		// absent, so either case reaches the final else branches below.
		Bundle b =getIntent().getExtras();
		if(b!=null)
		{
			parentCode=b.getInt("parentCode");
		}
		// The unplanned flag is checked first, so it decides the ticker whatever parentCode is.
		if(PCP.str_in_unplanned.equals("unplanned"))
		{
			Utility.setticker("Patch",this);
		}
		else if(parentCode==99)
		{
			Utility.setticker(PCP.reportingDate+" / "+EntryActivity.st_str_currParty,this);
		}
		else if(parentCode==134)
		{
			Utility.setticker("Patch",this);
		}
		else if(parentCode==89)
		{
			Utility.setticker("Patch",this);
		}
		else
		{
			Utility.setticker(PCP.reportingDate,this);
		}
		// Town mode. If no town rows can be loaded, the dialog's OK button also finishes this
		// activity, so the screen never stays empty.
		if(parentCode==3)
		{
			this.setTitle("Select Town");
			blRet=init();
			if(blRet==true)
			{
				// str_L1 holds the town names plus a trailing "Unlisted" entry.
				setListAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, str_L1));
			}
			else
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(PatchList.this);
				alertbox.setMessage("Please download data")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								PatchList.this.finish();
							}
				});
				alertbox.create();
				alertbox.show();
			}	
		}
		else
		{
			this.setTitle("Select Patch");
			blRet=init();
			if(blRet==true)
			{
				setListAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, str_patchNames));
			}
			else
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(PatchList.this);
				alertbox.setMessage("Please download data")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								PatchList.this.finish();
							}
				});
				alertbox.create();
				alertbox.show();
			}
		}
	}
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		// The item's shown text is passed on; onSelection matches it against the stored names.
		onSelection(parent.getItemAtPosition(position).toString());
	}
	public Boolean init()
	{
		Boolean blRet=false;
			// New vectors on each init, so rows from an earlier instance are not carried over.
			patchCodeVec = new Vector();
			patchNameVec = new Vector();
			terrCodeVec = new Vector();

				if(parentCode==3)
				{
					blRet=appendTownList();
				}
				else
				{
					blRet=appendList();
				}
			
		return blRet;
	}
	public boolean appendTownList()
	{
		boolean blRet=false;
		ReadWriteData rw=new ReadWriteData(this,EntryActivity.dbName,null,1);
		String[][] L1_Data=rw.getAllData("L1", "");
		// One extra slot for "Unlisted": with 2 rows, indexes 0 and 1 hold town names and index 2
		// holds "Unlisted".
		str_L1=new String[L1_Data.length+1];
		for(int i=0;i<L1_Data.length;i++)
		{
			str_L1[i]=L1_Data[i][1];
		}
		str_L1[L1_Data.length]="Unlisted";
		// Zero rows returns false even though str_L1 still holds "Unlisted", so onCreate shows the
		// download dialog.
		if(L1_Data.length>0)
		{
			for(int i=0;i<L1_Data.length;i++)
			{
				patchCodeVec.addElement(L1_Data[i][0]);
				patchNameVec.addElement(L1_Data[i][1]);
				terrCodeVec.addElement(L1_Data[i][2]);
			}
			blRet=true;
		}
		return blRet;
	}
	public void onSelection(String selString)
	{
		// The vectors still hold the rows from init; without clearing them, the new rows would be
		// appended and indexOf would return positions from the old rows.
		patchCodeVec.removeAllElements();
		patchNameVec.removeAllElements();
		terrCodeVec.removeAllElements();
		
		int int_index=0;
		ReadWriteData rw=new ReadWriteData(this,EntryActivity.dbName,null,1);
		// Loads the rows again using the real parentCode, while appendList loads with 89 or 2.
		String[][] patch_Data=rw.getPatchData(parentCode);
		if( patch_Data!=null && patch_Data.length>=1)
		{
			for (int i = 0; i < patch_Data.length; i++) 
			{
				patchCodeVec.addElement(patch_Data[i][0].trim());
				patchNameVec.addElement(patch_Data[i][1].trim());
				terrCodeVec.addElement(patch_Data[i][2].trim());
			}
			// indexOf returns the first match, so duplicate patch names always resolve to the
			// first row. The shown name is untrimmed, the stored one trimmed.
			int_index=patchNameVec.indexOf(selString.trim());
			// Each branch stores the selection in EntryActivity statics before starting the next
			// screen, which then reads those statics.
			if(parentCode==2)
			{
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				Intent intent = new Intent(PatchList.this,DailyVisitMenu.class);
				intent.putExtra("parentCode", 2);
				PatchList.this.startActivity(intent);
			}
			else if(parentCode ==99)
			{	
				// When chemistFlag is false, the Rx audit fields copy the current patch already in
				// EntryActivity, not the one tapped here.
				if(!EntryActivity.chemistFlag){
					EntryActivity.st_str_RxAuditPatch =EntryActivity.st_str_currPatch;
					EntryActivity.st_str_RxAuditPatchCode=EntryActivity.st_str_currPatchCode;
				}else{
				EntryActivity.st_str_RxAuditPatch =patchNameVec.elementAt(int_index).toString();
				EntryActivity.st_str_RxAuditPatchCode=patchCodeVec.elementAt(int_index).toString();
				}
				Intent intent = new Intent(PatchList.this,PartyList.class);
				intent.putExtra("parentCode", parentCode);
				PatchList.this.startActivity(intent);
			}
			else if(parentCode ==129)
			{
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				EntryActivity.st_str_partyType="D";
				Intent intentdvm = new Intent(PatchList.this,PartyList.class);
				intentdvm.putExtra("parentCode", 129);
				PatchList.this.startActivity(intentdvm);		
			}
			else if(parentCode ==130)
			{
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				EntryActivity.st_str_partyType="D";
				Intent intentdvm = new Intent(PatchList.this,PartyList.class);
				intentdvm.putExtra("parentCode", 130);
				PatchList.this.startActivity(intentdvm);		
			}
			else if(parentCode ==164 || parentCode ==162)
			{
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				// Index 0 makes getTownCode read TBPATCHLIST, so the town code is column 2 of the
				// patch's row.
				EntryActivity.st_str_currTownCode =getTownCode(EntryActivity.st_str_currPatchCode,0,this);
				Intent intent = new Intent(this,Ips.class);
				intent.putExtra("parentCode", parentCode);
				this.startActivity(intent);
			}
			else if(parentCode==89){
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				EntryActivity.st_str_currTownCode=PatchList.getTownCode(EntryActivity.st_str_currPatchCode,0,PatchList.this);
				Intent delIntent = new Intent(PatchList.this,PartyList.class);
				delIntent.putExtra("parentCode", 89);
				PatchList.this.startActivity(delIntent);
			}
			else if(parentCode==91){

				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				EntryActivity.st_str_currTownCode=PatchList.getTownCode(EntryActivity.st_str_currPatchCode,0,PatchList.this);
			
				Intent intent = new Intent(PatchList.this,PartyList.class);
				intent.putExtra("parentCode", 91);
				PatchList.this.startActivity(intent);
			}
			else
			{
				// Any other parentCode, including 3 for towns, takes the same path as 2 and opens
				// DailyVisitMenu with parentCode 2.
				EntryActivity.st_str_currPatchCode=patchCodeVec.elementAt(int_index).toString();
				EntryActivity.st_str_currPatch=patchNameVec.elementAt(int_index).toString();
				Intent intent = new Intent(PatchList.this,DailyVisitMenu.class);
				intent.putExtra("parentCode", 2);
				PatchList.this.startActivity(intent);
			}
		}
		else
		{
			// Unlike the dialogs in onCreate, this one only closes itself and leaves the list
			// open.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(PatchList.this);
			alertbox.setMessage("Please download data")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
			});
			alertbox.create();
			alertbox.show();
		}
	}
	/**
	 * Returns column 2 of the first row whose COL0 equals PatchCode, "" when no row matches, and
	 * null if the query throws.
	 */
	public static String getTownCode(String PatchCode,int index,Context context)
	{
		ReadWriteData rw=new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db=rw.getWritableDatabase();
		Cursor cur =null;
		String town="";
		try{
			// Index 1 reads TBL1; any other value reads TBPATCHLIST.
			String query = index ==1?"SELECT * FROM TBL1 WHERE COL0 = ?":"SELECT * FROM TBPATCHLIST WHERE COL0 = ?";
		cur=db.rawQuery(query,new String[]{ String.valueOf(PatchCode) });
		if(cur.getCount()>0)
		{
			cur.moveToFirst();
			town=cur.getString(2);
		}
		}
		catch(Exception e){return null;}
		finally{
			// Runs on success and on failure, so the cursor and the database are closed before
			// returning.
			if(cur != null)cur.close();
			db.close();
		}
		return town;
	}
	public boolean appendList()
	{
		
		boolean ok=true;
		ReadWriteData rwd=new ReadWriteData(this,EntryActivity.dbName,null,1);
		// Only 89 gets its own patch set; every other parentCode shows the set for 2.
		if(parentCode ==89)
		{
			
			str_patchlist=rwd.getPatchData(89);
		}else{
		
			str_patchlist=rwd.getPatchData(2);
		}
		// Only null counts as failure; an empty array returns true and shows an empty list with no
		// dialog.
		if(str_patchlist==null)
		{
			ok=false;
		}
		else
		{
			str_patchNames=new String[str_patchlist.length];
			for(int i=0;i<str_patchlist.length;i++)
			{
				str_patchNames[i]=str_patchlist[i][1];
			}
			ok=true;
		}
		return ok;
	}
	protected void onResume()
	{
		super.onResume();
		// An empty EntryActivity.st_str_URL makes the screen show a toast and call
		// Utility.destroy_app each time it comes to the front.
		if(EntryActivity.st_str_URL.equals(""))
		{
			Utility.displayToast("Exiting application...",this);
			Utility.destroy_app(this,1);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// PCP.indextype is set before the default handling, which closes the activity on Back.
			PCP.indextype=2;
		}
		return super.onKeyDown(keyCode, event);
	}
}
