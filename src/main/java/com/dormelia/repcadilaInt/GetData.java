/*
 * Reads pending rows from local SQLite tables and flattens them into delimited upload strings,
 * then deletes the rows that a reply string reports as accepted. Each builder method opens the
 * database through the shared ReadWriteData helper, runs a SELECT * on a table chosen by its index
 * argument, and writes each row as caret-separated fields. Each record after the first is set off
 * by "$", and the string starts with "$" when it holds any record. Each builder returns "NODATA"
 * when there are no rows or when any step throws, and it closes its cursor and database handle
 * before returning. getTXData1 and getClosedIssue also set the static
 * EntryActivity.int_reportCode, and updateRms takes a reply split the same way, with a status in
 * each record's third field.
 */
package com.dormelia.repcadilaInt;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

class GetData 
{
	/**
	 * Kept so that updateRms can pass it to Utility.deleteRec.
	 */
	Context context;
	/**
	 * str_Responsefinal holds the last reply given to updateRms; str_datemismatch holds the "N" or
	 * "Y" flag worked out in the constructor.
	 */
	String str_Responsefinal="",str_datemismatch="";
	/**
	 * Database helper built once per instance; each builder asks it for a writable handle and
	 * closes that handle when it finishes.
	 */
	ReadWriteData rw;
	public GetData(Context context)
	{
		this.context=context;
		// Opens the helper on the database named by EntryActivity.dbName with schema version 1.
		rw=new ReadWriteData(context, EntryActivity.dbName , null, 1);
		// Takes element 9, the tenth, of the configuration array stored under the key "CVR".
		str_datemismatch = rw.getConfigData("CVR")[9];
		// An empty value or "1" becomes "N" and any other value becomes "Y", so "0" or "2" both
		// give "Y".
		if(str_datemismatch.equals("") || str_datemismatch.equals("1"))str_datemismatch = "N";
		else str_datemismatch = "Y";
		
	}

	/**
	 * Builds one upload string from one of four tables picked by index 0 to 3, one "$"-separated
	 * record per row; it returns "NODATA" when the table is empty, the index is out of range, or
	 * reading fails.
	 */
	public String getpartyupload(int index)
	{
		Cursor cur=null;
		SQLiteDatabase db=rw.getWritableDatabase();
		StringBuffer tempdata=new StringBuffer();
		try{
			int noOfRec=0;
			
			// Index 0 reads TXN018, 1 reads TXN019, 2 reads TXN040 and 3 reads TXN041; any other
			// index runs no query and leaves cur null.
			if(index==0)
			{
				String query="SELECT * FROM TXN018";
				cur = db.rawQuery(query, new String[]{});
			}
			else if(index==1)
			{
				String query="SELECT * FROM TXN019";
				cur = db.rawQuery(query, new String[]{});
			}
			else if(index==2)
			{
				String query="SELECT * FROM TXN040";
				cur = db.rawQuery(query, new String[]{});
			}
			else if(index==3)
			{
				String query="SELECT * FROM TXN041";
				cur = db.rawQuery(query, new String[]{});
			}
			
			// A null cursor leaves noOfRec at 0, so the row loop is skipped and the buffer stays
			// empty.
			if(cur!=null)
			{
				noOfRec=cur.getCount();
			}
			if(noOfRec>0)
			{
				while(cur.moveToNext())
				{
					if(index==0){//partyadd
						// The buffer is empty only before the first record, so the leading "$" is
						// written exactly once per result.
						if(tempdata.toString().equals(""))
							tempdata.append("$");
						// Fields are positional: the order of these appends fixes each field's
						// slot, so adding or dropping one shifts every later field. If getString
						// yields null, StringBuffer appends the text null.
						tempdata.append(cur.getString(8)).append("^");
						tempdata.append(cur.getString(7)).append("^");
						tempdata.append(cur.getString(10)).append("^");
						// The fourth field is the literal "D" for TXN018 rows; TXN019 rows carry
						// "C" in the same slot.
						tempdata.append("D").append("^");
						tempdata.append(cur.getString(9)).append("^");
						tempdata.append(cur.getString(5)).append("^");
						tempdata.append(cur.getString(6)).append("^");
						tempdata.append(cur.getString(4)).append("^");
						tempdata.append(cur.getString(12)).append("^");
						tempdata.append(cur.getString(15)).append("^");
						tempdata.append(cur.getString(14)).append("^");
						tempdata.append(cur.getString(17)).append("^");
						tempdata.append(cur.getString(18)).append("^");
						// A caret with no value before it leaves an empty field in this slot.
						tempdata.append("^");
						tempdata.append(cur.getString(2)).append("^");
						tempdata.append(cur.getString(20)).append("^");
						// The last field has no trailing caret; the record ends with the "$" added
						// after the branch.
						tempdata.append(cur.getString(21));
					}
					else if(index==1)
					{
						if(tempdata.toString().equals(""))
							tempdata.append("$");
						tempdata.append(cur.getString(7)).append("^");
						tempdata.append(cur.getString(6)).append("^");
						tempdata.append(cur.getString(9)).append("^");
						tempdata.append("C").append("^");
						tempdata.append(cur.getString(8)).append("^");
						tempdata.append(cur.getString(5)).append("^");
						// An empty sixth field, and three more after column 4, keep TXN019 records
						// aligned with TXN018 records field for field.
						tempdata.append("^");
						tempdata.append(cur.getString(4)).append("^");
						tempdata.append("^");
						tempdata.append("^");
						tempdata.append("^");
						tempdata.append(cur.getString(11)).append("^");
						tempdata.append(cur.getString(13)).append("^");
						tempdata.append(cur.getString(12)).append("^");
						tempdata.append(cur.getString(2)).append("^");
						tempdata.append(cur.getString(15)).append("^");
						tempdata.append(cur.getString(16)).append("^");
						tempdata.append(cur.getString(17)).append("^");
						tempdata.append(cur.getString(18)).append("^");
						tempdata.append(cur.getString(19)).append("^");
						tempdata.append(cur.getString(20)).append("^");
						tempdata.append(cur.getString(21)).append("^");
						tempdata.append(cur.getString(22));
					}
					else if(index==2)
					{
						if(tempdata.toString().equals(""))
							tempdata.append("$");
						tempdata.append(cur.getString(5)).append("^");
						tempdata.append(cur.getString(6)).append("^");
						tempdata.append(cur.getString(7)).append("^");
						tempdata.append(cur.getString(8)).append("^");
						// TXN040 rows put "D" in the fifth field; TXN041 rows put "C" there, with
						// otherwise the same column order.
						tempdata.append("D").append("^");
						tempdata.append(cur.getString(10)).append("^");
						tempdata.append(cur.getString(4)).append("^");
						tempdata.append(cur.getString(2)).append("^");
						tempdata.append(cur.getString(11)).append("^");
			 			// Unlike indexes 0 and 1, these two layouts end with a caret, so each
			 			// record carries an empty last field before its "$".
			 			tempdata.append(cur.getString(13)).append("^");
					}
					else if(index==3)
					{
                		if(tempdata.toString().equals(""))
							tempdata.append("$");
			            tempdata.append(cur.getString(5)).append("^");
			            tempdata.append(cur.getString(6)).append("^");
			            tempdata.append(cur.getString(7)).append("^");
			            tempdata.append(cur.getString(8)).append("^");
			            tempdata.append("C").append("^");
			            tempdata.append(cur.getString(10)).append("^");
			            tempdata.append(cur.getString(4)).append("^");
    			        tempdata.append(cur.getString(2)).append("^");
    			        tempdata.append(cur.getString(11)).append("^");
    			        tempdata.append(cur.getString(13)).append("^");

					}

					// Every row ends with "$", so three rows give "$r1$r2$r3$" before the trim
					// below.
					tempdata.append("$");
				}
			}
			// Drops the final "$", turning "$r1$r2$" into "$r1$r2". On an empty buffer the index
			// is -1, so this throws and the catch leads to "NODATA".
			tempdata.deleteCharAt(tempdata.length()-1);
			// The string is built before the finally block runs, so closing the cursor and
			// database does not affect what is returned.
			return tempdata.toString();
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			if(cur!=null)
				cur.close();
			db.close();
		}
		// Reached only after an exception, which includes the empty-table case from the trim
		// above.
		return "NODATA";
	}

	/**
	 * Builds the upload string for the report whose index names the source table, writing a layout
	 * particular to each index; it returns "NODATA" for an empty table or when any read fails.
	 */
	String getTXData1(int index)
	{
			StringBuffer finaldata = new StringBuffer("");
			SQLiteDatabase db=rw.getWritableDatabase();
			Cursor cur=null;

			try{


				Utility.getColumns(index);
				// The table name comes from Utility.getRMSName and is placed directly into the SQL
				// text; if the name is not a real table, rawQuery throws and the result is
				// "NODATA".
				String str_RMS=Utility.getRMSName(index);
				String query;


				query="SELECT * FROM "+str_RMS;
				cur = db.rawQuery(query, new String[] {});


				// rawQuery either returns a cursor or throws, so cur is non-null by this point.
				int noOfRows = cur.getCount();
				// This static report code is set as soon as the query succeeds, even when the
				// table then turns out to be empty.
				EntryActivity.int_reportCode=index;
				if(noOfRows>0){
					Vector<String> unitvector = new Vector<String>();
					if(noOfRows>0)
					{
						for(int j=0;j<noOfRows;j++)
						{
							// One moveToNext per loop pass, bounded by the row count, so each row
							// is visited once, in cursor order.
							cur.moveToNext();
							// Each branch writes a fixed sequence of caret-separated fields; "~"
							// splits a row's main fields from a trailing section whose contents
							// differ by index.
							if(index==12)
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));
								finaldata.append("^");
								finaldata.append(cur.getString(3));
								finaldata.append("^");
								finaldata.append(cur.getString(6));
								finaldata.append("^");//CUSTOMERCODE//defect
								finaldata.append(cur.getString(7));
								finaldata.append("^");//INVOICENO
								finaldata.append(cur.getString(10));//MOUNTINGCODE
								finaldata.append("^");
								finaldata.append("^");//cmpctg
								finaldata.append("^");//speed
								finaldata.append("^");
								finaldata.append("^");
								finaldata.append(cur.getString(5));
								finaldata.append("^" );
								finaldata.append(cur.getString(4));
								finaldata.append("^" );
								finaldata.append(cur.getString(9));
								finaldata.append("^" );
								finaldata.append(cur.getString(8));
								finaldata.append("^" );
								finaldata.append("^");//NCR STATUS ISSUE
								finaldata.append("^");//claimtype
								finaldata.append("^");//Conn. link no
								finaldata.append("^");//heat treat
								finaldata.append("^");
								// The date field is read from the static
								// EntryActivity.date_mismatch when the row is built, so that value
								// must be set before this method runs.
								finaldata.append(EntryActivity.date_mismatch);//date
								finaldata.append("^");//vehicle
								finaldata.append("^");//claimpopup
								finaldata.append("^");//ssiap
								finaldata.append("^");//kmhr
								finaldata.append("^");
								finaldata.append(cur.getString(2));
								finaldata.append("^" );
								finaldata.append("^");//typecode
								finaldata.append("^");//moriginalmrno
								finaldata.append("^");//saftystd
								finaldata.append("^");//othertest
								finaldata.append("^");
								finaldata.append(cur.getString(11));//typeofcomplaint
								finaldata.append("^");
								finaldata.append(cur.getString(12));
								finaldata.append("^");
								// Index 12 rows end with "^~" and nothing after it, so their
								// trailing section is empty.
								finaldata.append("~");


							}
							else if(index==9)
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								// Index 9 writes a main part of fixed columns and empty slots,
								// then "~", column 11 and a closing "#".
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^");

								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^");

								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );

								finaldata.append(cur.getString(9));//pinno
								finaldata.append("^" );


								finaldata.append(cur.getString(10));//Bushno
								finaldata.append("^" );

								finaldata.append(cur.getString(14));//Mldno
								finaldata.append("^" );

								finaldata.append("^");//Compoentname

								finaldata.append(cur.getString(6));//rolerno
								finaldata.append("^");

								finaldata.append(cur.getString(16));//Bushcode
								finaldata.append("^"  );


								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );

								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^");

								finaldata.append("^");//suptype
								finaldata.append("^");

								finaldata.append("^");//channelno
								finaldata.append("^");

								finaldata.append("^"  );//cavlue
								finaldata.append("^" );

								finaldata.append("^"  );//typecode
								finaldata.append("^" );

								finaldata.append("^"  );//analysis
								finaldata.append("^");

								finaldata.append("^"  );//defectcode
								finaldata.append("^" );

								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );

								finaldata.append(cur.getString(17));//ncrstatus
								finaldata.append("^");

								finaldata.append(cur.getString(13));//plant
								finaldata.append("^" );

								finaldata.append("^");//brgrava
								finaldata.append("^");

								finaldata.append(cur.getString(12));//spraw
								// The caret after column 12 closes that field; column 18 follows
								// it directly.
								finaldata.append("^");//astmiso

								finaldata.append(cur.getString(18));//proryp
								finaldata.append("^");

								finaldata.append(cur.getString(19));//speed
								finaldata.append("^");

								// "~" opens the trailing section, which holds only column 11
								// before "#".
								finaldata.append("~"  );//remarks
								finaldata.append(cur.getString(11));//typecomp
								finaldata.append("#");
							}
							else if(index==11)
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^");

								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^");

								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );

								finaldata.append("");//Defect
								finaldata.append("^");

								// Only the first character of column 10 is sent; an empty value
								// makes substring throw, and the whole call then returns "NODATA".
								// A null value throws in the same way.
								finaldata.append(cur.getString(10).substring(0,1));//testtype replcecd
								finaldata.append("^" );

								finaldata.append( cur.getString(6));//Bushno
								finaldata.append("^" );

								finaldata.append(cur.getString(7));//Dockets
								finaldata.append("^");

								finaldata.append("^");//Dockets
								finaldata.append("^");

								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );

								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^" );


								finaldata.append("^");
								// Column 11 gets no caret of its own; the next append closes its
								// field.
								finaldata.append(cur.getString(11));//ropebrk sample ref

								finaldata.append("^");//ampralfile
								finaldata.append("^" );

								finaldata.append("^" );//Compoentname
								finaldata.append("^" );

								finaldata.append("^"  );//prodid
								finaldata.append("^");

								finaldata.append(EntryActivity.date_mismatch);//Effectivedate
								finaldata.append("^");
								finaldata.append("^");

								// A constant "0" fills this slot for every index 11 row.
								finaldata.append("0");//value kn
								finaldata.append("^" );

								finaldata.append("^");//speed
								finaldata.append("^");


								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );

								finaldata.append("^" );//plant
								finaldata.append(cur.getString(12));//ncrstatus
								finaldata.append("^");

								finaldata.append("^" ); //prorata
								finaldata.append("^");

								finaldata.append("^");//roperef
								finaldata.append(cur.getString(15));//spraw

								finaldata.append("^");//roperef
								finaldata.append(cur.getString(16));//typecode

								finaldata.append("^");
								// Index 11 rows end with "~" and an empty trailing section.
								finaldata.append("~"  );//remarks
							}
							else if(index==17)
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^");

								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^");

								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );

								finaldata.append(cur.getString(9));//pinno
								finaldata.append("^" );


								finaldata.append(cur.getString(10));//Bushno
								// A comma, not a caret, joins the bush number and column 30 into a
								// single field.
								finaldata.append(","  );

								finaldata.append(cur.getString(30));//SPLCODE
								finaldata.append("^" );

								finaldata.append(cur.getString(26));//plant
								finaldata.append("^" );

								finaldata.append("");//Compoentname
								finaldata.append("^" );

								finaldata.append(cur.getString(6));//rolerno
								finaldata.append("^");

								finaldata.append(cur.getString(13));//Dockets
								finaldata.append("^");

								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );

								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^" );

								finaldata.append(cur.getString(29));//bshcom
								finaldata.append("^" );

								finaldata.append("^" );//Compoentname
								finaldata.append("^" );

								finaldata.append("^" );//Compoentname
								finaldata.append("^" );

								finaldata.append("^");//Compoentname
								finaldata.append("^" );

								finaldata.append(EntryActivity.date_mismatch);//Effectivedate
								finaldata.append("^" );

								finaldata.append("^" );//Compoentname
								finaldata.append("^" );

								finaldata.append("^" );//Compoentname
								finaldata.append("^" );

								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );

								finaldata.append(cur.getString(11));//ncrstatus
								finaldata.append("^");

								finaldata.append(cur.getString(12));//spraw
								finaldata.append("^");

								finaldata.append(cur.getString(28));//remarks
								finaldata.append("^"  );

								finaldata.append("");//astmiso
								finaldata.append("^"  );

								finaldata.append(cur.getString(25));//speed
								finaldata.append("^"  );

								finaldata.append(cur.getString(31));//ropebrk smpl ref
								finaldata.append("^"  );

								finaldata.append(cur.getString(32));//rope brk remarks
								finaldata.append("^"  );

								// The trailing section for index 17 lists columns 14, 16, 17, 19,
								// 21, 24 and 22, with empty slots between, and is closed by "#".
								finaldata.append("~");//remarks
								finaldata.append(cur.getString(14));
								finaldata.append("^");
								finaldata.append(cur.getString(16));
								finaldata.append("^");
								finaldata.append(cur.getString(17));
								finaldata.append("^");
								finaldata.append(cur.getString(19));
								finaldata.append("^");
								finaldata.append(cur.getString(21));
								finaldata.append("^");
								finaldata.append(cur.getString(24));
								finaldata.append("^");
								finaldata.append("^");//dockets
								finaldata.append(cur.getString(22));
								finaldata.append("^");
								finaldata.append("^");
								finaldata.append("^");
								finaldata.append("^");
								finaldata.append("#");
							}
							else if(index==2 || index==7 || index==25)
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^");
								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^");
								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );
								finaldata.append( cur.getString(9));//pinno
								finaldata.append("^" );
								finaldata.append(cur.getString(10));//Bushno
								// As in index 17, the bush number and column 22 share one field,
								// joined by a comma.
								finaldata.append(","  );
								finaldata.append(cur.getString(22));//SPLCODE
								finaldata.append("^" );
								finaldata.append(cur.getString(14));//plant
								// Column 15 follows plant in the next field, so these two appends
								// fill two slots.
								finaldata.append("^" +cur.getString(15));

								finaldata.append("^");
								finaldata.append(cur.getString(6));//rolerno
								finaldata.append("^");
								finaldata.append(cur.getString(12));//Dockets

								finaldata.append("^");
								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );
								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^" );
								finaldata.append(cur.getString(21));//Mountingcode
								finaldata.append("^" );

								finaldata.append("^");//Compoentname
								finaldata.append("^" );
								finaldata.append("^");//Compoentname
								finaldata.append("^" );
								finaldata.append("^" );//Compoentname
								finaldata.append("^" );
								finaldata.append(EntryActivity.date_mismatch);//Effectivedate
								finaldata.append("^");
								finaldata.append("0");
								finaldata.append("^");//Rv--------------------------
								finaldata.append("^");
								finaldata.append("^" );//Compoentname
								finaldata.append("^" );
								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );
								finaldata.append(cur.getString(13));//plant
								finaldata.append("^");
								finaldata.append(cur.getString(11));//spraw
								finaldata.append("^");
								finaldata.append("^" );//Compoentname
								finaldata.append("^" );
								finaldata.append(cur.getString(20));//Remarks
								finaldata.append("^");
								finaldata.append(cur.getString(23));//paw
								finaldata.append("^");
								finaldata.append(cur.getString(24));//astmiso
								finaldata.append("^");
								// The trailing section is column 16 and column 17 joined by "*".
								finaldata.append("~");//remarks
								finaldata.append(cur.getString(16));
								finaldata.append("*");
								finaldata.append(cur.getString(17));


							}else if(index==22 )
							{
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^");
								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^");

								finaldata.append(cur.getString(13));//Sproceketno
								finaldata.append("^" );

								finaldata.append("");//pin No
								finaldata.append("^" );

								// First character only; an empty or null column 12 throws and the
								// whole result becomes "NODATA".
								finaldata.append(cur.getString(12).substring(0,1));//testtype
								finaldata.append("^" );

								finaldata.append(cur.getString(14));//no.of samples
								finaldata.append("^" );

								finaldata.append(cur.getString(15));//frequency
								finaldata.append("^");

								finaldata.append( cur.getString(6));//rolerno
								finaldata.append("^");

								finaldata.append("");//Dockets
								finaldata.append("^");

								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );

								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^" );

								finaldata.append("^");//lubriant code
								finaldata.append("^" );

								finaldata.append("^");//room temp
								finaldata.append("^" );

								finaldata.append("^");//humdidity
								finaldata.append("^" );

								finaldata.append("^");//future use

								finaldata.append(EntryActivity.date_mismatch);//Effectivedate
								finaldata.append("^");

								finaldata.append("0");//speed kn
								finaldata.append("^");

								finaldata.append("^");//Proddefcode
								finaldata.append("^");
								finaldata.append("^");

								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );

								finaldata.append("^");//plant
								finaldata.append(cur.getString(11));//spraw

								finaldata.append("^");//astmiso
								finaldata.append("^");

								finaldata.append("^" );//Complaint
								finaldata.append("^");

								finaldata.append(cur.getString(23));//paw
								finaldata.append("^");

								finaldata.append(cur.getString(24));//ASTM ISO
								finaldata.append("^");


								// Same trailing form as indexes 2, 7 and 25: column 16, "*",
								// column 17.
								finaldata.append("~");//remarks
								finaldata.append(cur.getString(16));
								finaldata.append("*");
								finaldata.append(cur.getString(17));
							}
							else if(index==1 ||index==3||index==5 || index==15)
							{
								// Column 15 is filtered by splitData before it goes into the
								// trailing section.
								String str_str=splitData(cur.getString(15));
								String str="";
								// str becomes "0*" plus column 25 when that column has text, e.g.
								// "12" gives "0*12". When column 25 is empty, index 1 still gets
								// "0*" and the other indexes get an empty string.
								if(index==1)
								{
									if(cur.getString(25).length()>0){

										str="0"+"*"+cur.getString(25);
									}
									else
									{str="0"+"*";}

								}
								else
								{
									// length() on a null column 25 throws, so a null there makes
									// the whole upload "NODATA".
									if(cur.getString(25).length()>0)
										str="0"+"*"+cur.getString(25);}
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^" );
								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^" );
								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );
								finaldata.append(cur.getString(9));//pinno
								finaldata.append("^" );
								finaldata.append(cur.getString(10));//Bushno
								finaldata.append(","  );
								finaldata.append(cur.getString(28));//SPLCODE
								finaldata.append("^" );
								finaldata.append(cur.getString(21));//plant
								finaldata.append("^" );
								// This caret closes an empty field between plant and the roller
								// number.
								finaldata.append("^");//Compoentname
								finaldata.append(cur.getString(6));//rolerno
								finaldata.append("^");
								finaldata.append(cur.getString(12));//Dockets
								finaldata.append("^");
								finaldata.append(cur.getString(5));//Customercode
								finaldata.append("^" );
								finaldata.append(cur.getString(4));//Mountingcode
								finaldata.append("^" );
								finaldata.append(cur.getString(27));//Mountingcode
								finaldata.append("^" );
								finaldata.append("^" );//Rv
								finaldata.append("^" );
								finaldata.append("^" );//Rv
								finaldata.append("^" );
								finaldata.append("^" );//Rv
								finaldata.append("^" );
								finaldata.append(EntryActivity.date_mismatch);//Effectivedate
								finaldata.append("^" );
								finaldata.append("0");
								finaldata.append("^" );//Rv
								finaldata.append("^" );
								finaldata.append("^" );//Rv
								finaldata.append("^" );
								finaldata.append(cur.getString(2));//effecsrno
								finaldata.append("^" );
								finaldata.append(cur.getString(13));//plant
								finaldata.append("^" );
								finaldata.append(cur.getString(11));//paw
								finaldata.append("^" );
								finaldata.append("^");//astmiso
								finaldata.append("^" );
								finaldata.append(cur.getString(26));//paw
								finaldata.append("^" );
								finaldata.append(cur.getString(29));//astmiso
								finaldata.append("^" );
								finaldata.append(cur.getString(30));//PROFIT
								finaldata.append("^" );
								finaldata.append("~");//remarks
								// The trailing section is the filtered column 15 text followed
								// directly by str, e.g. "M1,a@5,#0*12".
								finaldata.append(str_str);
								finaldata.append(str);


							}

							else if(index==4 || index==8 || index==6)
							{
								// Only index 6 fills str_str; indexes 4 and 8 write their own
								// trailing columns and ignore it.
								String str_str="";
								if(index==6) {
									str_str = splitData(cur.getString(15));
								}
								if(finaldata.toString().equals(""))
									finaldata.append("$");
								finaldata.append(cur.getString(1));//Srno
								finaldata.append("^" );
								finaldata.append(cur.getString(3));//Saleofficer
								finaldata.append("^" );
								finaldata.append(cur.getString(8));//Sproceketno
								finaldata.append("^" );


								finaldata.append(cur.getString(9));//pinno
								finaldata.append("^" );


								// The bush number is written with no closing separator; each
								// sub-branch supplies the next one.
								finaldata.append(cur.getString(10));//Bushno
								if(index==4)
								{
									// Index 4 joins column 26 to the bush number with a comma, as
									// other layouts do with their special code.
									finaldata.append(","  );


									finaldata.append(cur.getString(26));//SPLCODE
									finaldata.append("^" );


									finaldata.append(cur.getString(22));//plant
									finaldata.append("^");


									finaldata.append("");//Compoentname
									finaldata.append("^" );

									finaldata.append(cur.getString(6));//rolerno
									finaldata.append("^" );
									finaldata.append(cur.getString(11));//Dockets
									finaldata.append("^");
									finaldata.append(cur.getString(5));//Customercode
									finaldata.append("^");
									finaldata.append(cur.getString(4));//Mountingcode
									finaldata.append("^");
									finaldata.append(cur.getString(25));//Mountingcode
									finaldata.append("^");
									finaldata.append("^");//Compoentname
									finaldata.append("^" );
									finaldata.append("^");//Compoentname
									finaldata.append("^" );
									finaldata.append("^" );//Compoentname
									finaldata.append("^" );
									finaldata.append(EntryActivity.date_mismatch);//Effectivedate
									finaldata.append("^");
									finaldata.append("^");//Rv-----------------------
									finaldata.append("^" );

									finaldata.append("^" );//Compoentname
									finaldata.append("^" );

									finaldata.append(cur.getString(2));//effecsrno
									finaldata.append("^" );

									finaldata.append(cur.getString(12));//plant
									finaldata.append("^");

									finaldata.append(cur.getString(13));//spraw
									finaldata.append("^");

									finaldata.append(cur.getString(24));//Remarks
									finaldata.append("^");
									finaldata.append("");//paw
									finaldata.append("^");
									finaldata.append(cur.getString(21));//astmiso
									finaldata.append("^");
									finaldata.append(cur.getString(27));//astmiso
									finaldata.append("^");
									finaldata.append(cur.getString(28));//astmiso
									finaldata.append("^");
									// Index 4's trailing section holds columns 15, 16, 18, 16
									// again and 20, closed by "#".
									finaldata.append("~");//remarks
									finaldata.append(cur.getString(15));
									finaldata.append("^");
									finaldata.append(cur.getString(16));
									finaldata.append("^");
									finaldata.append(cur.getString(18));
									finaldata.append("^");
									finaldata.append(cur.getString(16));
									finaldata.append("^");
									finaldata.append(cur.getString(20));
									finaldata.append("#");
								}
								else if (index==8)
								{
									// Index 8 closes the bush field with a caret and puts column
									// 16 in the next field.
									finaldata.append("^");
									finaldata.append(cur.getString(16));
									finaldata.append("^");

									finaldata.append("");//Compoentname
									finaldata.append("^" );

									finaldata.append(cur.getString(6));//rolerno
									finaldata.append("^" );

									finaldata.append(cur.getString(11));//Dockets
									finaldata.append("^");
									finaldata.append(cur.getString(5));//Customercode
									finaldata.append("^");
									finaldata.append(cur.getString(4));//Mountingcode
									finaldata.append("^");
									finaldata.append(cur.getString(18));//Mountingcode
									finaldata.append("^");
									finaldata.append("^");//Compoentname
									finaldata.append("^" );
									finaldata.append("^");//Compoentname
									finaldata.append("^" );
									finaldata.append("^" );//Compoentname
									finaldata.append("^" );
									finaldata.append(EntryActivity.date_mismatch);//Effectivedate
									finaldata.append("^");
									finaldata.append("^");//Rv-----------------------
									finaldata.append("^" );

									finaldata.append("^" );//Compoentname
									finaldata.append("^" );

									finaldata.append(cur.getString(2));//effecsrno
									finaldata.append("^" );

									finaldata.append(cur.getString(12));//plant
									finaldata.append("^");

									finaldata.append(cur.getString(13));//spraw
									finaldata.append("^");

									finaldata.append("^");//astmiso
									finaldata.append("");//Remarks
									finaldata.append("^");
									finaldata.append(cur.getString(15));//paw
									finaldata.append("^");
									finaldata.append(cur.getString(19));//astmiso
									finaldata.append("^");
									finaldata.append(cur.getString(20));//astmiso
									finaldata.append("^");
									// Index 8's trailing section is column 14 alone, closed by
									// "#".
									finaldata.append("~");//remarks
									finaldata.append(cur.getString(14));
									finaldata.append("#");

								}
								else
								{
									// Index 6 closes the bush field with a caret, then writes
									// columns 21 and 22 as two fields.
									finaldata.append("^");
									finaldata.append(cur.getString(21));
									finaldata.append("^");
									finaldata.append(cur.getString(22));
									finaldata.append("^");
									finaldata.append(cur.getString(6));//rolerno
									finaldata.append("^");
									finaldata.append(cur.getString(12));
									finaldata.append("^");
									finaldata.append(cur.getString(5));//Customercode
									finaldata.append("^");
									finaldata.append(cur.getString(4));//Mountingcode
									finaldata.append("^");
									finaldata.append(cur.getString(27));
									// Four empty fields in one append, between column 27 and
									// column 19.
									finaldata.append("^^^^^");
									finaldata.append(cur.getString(19));
									finaldata.append("^");
									finaldata.append(cur.getString(16));
									finaldata.append("^");
									finaldata.append(EntryActivity.date_mismatch);//Effectivedate
									// A constant "0" followed by three empty fields.
									finaldata.append("^0^^^^");
									finaldata.append(cur.getString(2));//effecsrno
									finaldata.append("^");
									finaldata.append(cur.getString(14));
									finaldata.append("^");
									finaldata.append(cur.getString(11));
									finaldata.append("^");
									finaldata.append(cur.getString(13));
									finaldata.append("^");
									finaldata.append("");
									finaldata.append("^");
									finaldata.append(cur.getString(26));
									finaldata.append("^");
									finaldata.append(cur.getString(29));
									finaldata.append("^");
									finaldata.append(cur.getString(30));
									finaldata.append("^");
									finaldata.append("~");//remarks
									// Index 6's trailing section is the filtered column 15 text,
									// with no closing "#".
									finaldata.append(str_str);
								}


							}
							// Every row gets a "$", even for an index with no branch, so three
							// such rows give "$$$", which the trim cuts to "$$".
							finaldata.append("$");
						}


					}

					cur.close();
					// Removes the trailing "$" left by the last row; the buffer cannot be empty
					// here because at least one row wrote its "$".
					finaldata.deleteCharAt(finaldata.length()-1);
					return finaldata.toString();

				}//END IF

			}
			catch(Exception e)
			{   

			}
			finally
			{
				// The cursor and the database handle are closed on every path, whether rows were
				// sent or "NODATA" is returned.
				if(cur!=null)
					cur.close();
				db.close();
			}
			// Reached when the table has no rows or when anything in the try block threw.
			return "NODATA";
	}

	/**
	 * Filters "#"-separated groups, keeping in each group only the comma items that have text
	 * after "@". Each kept group starts with its head item.
	 */
	String splitData(String str_data)
	{
		// The last piece that Utility.split returns is never examined, because the loop stops one
		// short of the array length.
		String[] inputData = Utility.split(str_data, "#");
		StringBuffer sb = new StringBuffer();
		for(int int_i = 0;int_i < inputData.length-1 ;int_i++)
		{
			String[] mrdata = Utility.split(inputData[int_i], ",");
			int int_valueavailable = 0;
			// Starting at 1 skips the head item mrdata[0]; stopping before length-1 skips the
			// group's last item.
			for(int int_j = 1;int_j < mrdata.length - 1;int_j++)
			{
				// With no "@", indexOf gives -1 and substring(0) tests the whole item.
				int i = mrdata[int_j].indexOf("@");
				String str = mrdata[int_j].substring(i+1);
				// Example: mrdata [M1, a@5, b@ , c@7, z] keeps a@5 and c@7, drops b@ because only
				// blanks follow its "@", and never looks at z, giving "M1,a@5,c@7,".
				if(str.trim().length() > 0)
				{
					int_valueavailable++;
					// The counter goes up twice for each kept item, so it equals 1 only at the
					// first kept item, which is when the head is written.
					if(int_valueavailable == 1)
						sb.append(mrdata[0] + ",");
					sb.append(mrdata[int_j]);
					sb.append(",");
					int_valueavailable++;
				}				
			}
			// A group with no kept items adds nothing, not even "#".
			if(int_valueavailable != 0)
				sb.append("#");
		}
		return sb.toString();
	}



	/**
	 * Builds the upload string for closed issues from TXN006 for index 95 and sets the report code
	 * to 95; any other index returns "NODATA".
	 */
	public String getClosedIssue(int index)
	{
		StringBuffer finaldata = new StringBuffer();
		Cursor cur=null;
		SQLiteDatabase db=rw.getWritableDatabase();
		
		try{
			
			int noOfRows=0;
			if(index==95)
			{
				String query="SELECT * FROM TXN006";
				cur = db.rawQuery(query, new String[] {});
				EntryActivity.int_reportCode=95;
			}
			
			// For any index other than 95, cur stays null and noOfRows stays 0.
			if(cur!=null)
				noOfRows=cur.getCount();
			
			if(noOfRows>0)
			{
				
				while(cur.moveToNext())
				{
					if(index==95)
					{
					// Leading "$" only before the first record, as in the other builders.
					if(finaldata.toString().equals(""))
						finaldata.append("$");
					finaldata.append(cur.getString(1));
					finaldata.append("^");
					finaldata.append(cur.getString(3));
					finaldata.append("^");
					finaldata.append(cur.getString(9));
					finaldata.append("^");//mountingcode
					finaldata.append(cur.getString(12));
					finaldata.append("^");//cmpctg
					finaldata.append(cur.getString(19));
					finaldata.append("^");
					finaldata.append(cur.getString(17));
					finaldata.append("^" );
					finaldata.append(cur.getString(2));
					finaldata.append("^");//resperson
					finaldata.append(cur.getString(25));
					finaldata.append("^");//divcode
					finaldata.append(cur.getString(21));
					finaldata.append("^" );
					finaldata.append(cur.getString(8));
					finaldata.append("^" );
					finaldata.append(cur.getString(6));
					finaldata.append("^");//corrplan dt
					finaldata.append(cur.getString(22));
					finaldata.append("^" );
					finaldata.append(cur.getString(24));
					// Each record ends with "^~", leaving its trailing section empty.
					finaldata.append("^~" );
					}
					// Record separator; the final one is trimmed below.
					finaldata.append("$");
				}
				
				
			}	
					// With no rows the buffer is empty and this throws before cur.close is
					// reached, so the catch leads to "NODATA".
					finaldata.deleteCharAt(finaldata.length()-1);
					cur.close();
					return finaldata.toString();
				
		}
		catch(Exception e)
		{   
			
		}
		finally
		{
			if(cur!=null)
				cur.close();
			db.close();
		}
		// Reached after any exception, including an empty TXN006 or an index other than 95.
		return "NODATA";

	}
	
	/**
	 * Reads a reply of "$"-separated records with "^"-separated fields, and deletes local rows for
	 * each record whose third field reports success.
	 */
	void updateRms(String str_Response)
	{
		// The raw reply is kept in the instance field, replacing any earlier one.
		str_Responsefinal=str_Response;
		String[] str_Split1;
		int J;
		String[] str_Split2;
		// Each piece is one record's status; for every piece, fields 0, 1 and 2 are read below.
		str_Split1=Utility.split(str_Responsefinal, "$");
		str_Split2=null;
		for(J=0;J<str_Split1.length;J++)
		{
			// A piece with fewer than three fields makes the index 2 read throw. Nothing here
			// catches that, so it reaches the caller and later records are not handled.
			str_Split2=Utility.split(str_Split1[J], "^");
			// The test ignores case and matches only at the start, so "Success saved" and "WEB..."
			// both count, while "OK success" does not.
			if(str_Split2[2].toLowerCase().startsWith("success") || str_Split2[2].toLowerCase().startsWith("web"))
			{
				// Both values are trimmed before the call. Example: record "A17^R5^Success" calls
				// deleteRec("", "R5", "A17", context).
				Utility.deleteRec("", str_Split2[1].trim(), str_Split2[0].trim(), context);
			}
		}
	}
}
