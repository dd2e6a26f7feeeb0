/*
 * Collects static helpers shared by the app's screens: string splitting and input checks, date
 * formatting and comparison, alert and toast display, and SQLite reads, writes and deletes through
 * ReadWriteData. Report codes tie the database helpers together: getRptCode turns a transaction
 * tag into a report code, getRMSName turns that code into a table name, and getColumns or
 * getNoOfCols give the column counts used to size copies and writes. Several helpers read or write
 * EntryActivity statics, and recExists and getRecord leave results in the static fields
 * originalData and Util_RecID. Every helper that calls getWritableDatabase closes the database in
 * a finally block.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the static helpers and, as an instance, acts as the LocationListener that getCurrentLoc
 * registers, keeping the last reading delivered to it.
 */
public class Utility implements LocationListener{
	/**
	 * Set by recExists to a fresh array of getColumns(report) entries after each successful query,
	 * and filled with the matched row's columns after its id, so callers must read it right after
	 * that call.
	 */
	static String[] originalData = null;
	/**
	 * Set by getRecord to the id (first column) of the row it returns; it keeps its old value when
	 * no row matches.
	 */
	static int Util_RecID = 0;
	/**
	 * Last reading from onLocationChanged or a last-known location stored by getCurrentLoc; null
	 * until one of them sets it, and it stays set across calls.
	 */
	Location location ;
	/**
	 * Splits strData in two passes: the first counts separators to size the array, the second
	 * copies the text between them. Each search resumes one character past the match, so the
	 * callers here pass one-character separators. For any separator except "$" the text after the
	 * last separator is a final element: "a,b" gives {"a","b"} and "a,," gives {"a","",""}. With
	 * "$" the separator ends each piece and trailing text is dropped: "a$b$" gives {"a","b"} and
	 * "a$b" gives {"a"}. Empty input with a non-$ separator gives {""}.
	 */
	public static String[] split(String strData,String strExp){
		String[] str_arrTemp;
		String str_temp;
		int int_sInd,int_eInd,int_k,int_k1;
		int_sInd=0; int_k=0;
		int_eInd = strData.indexOf(strExp);
		while (int_eInd!=-1){
			int_sInd=int_eInd+1;
			int_eInd = strData.indexOf(strExp,int_sInd);
			int_k++;
		}
		// One extra slot for the trailing piece, except for "$", which ends pieces rather than
		// dividing them.
		if ( ! strExp.equals("$"))
			int_k++;
		int_sInd=0;
		int_eInd = strData.indexOf(strExp);
		str_arrTemp = new String[int_k];
		int_k=0;
		while (int_eInd!=-1){
			int_k1=int_k+1;
			str_temp=strData.substring(int_sInd,int_eInd);
			str_arrTemp[int_k]=str_temp;
			int_sInd=int_eInd+1;
			int_eInd = strData.indexOf(strExp,int_sInd);
			int_k=int_k1;
		}
		// Copies the text after the last separator, or the whole string when strExp never occurs.
		if ( ! strExp.equals("$"))
			str_arrTemp[int_k]=strData.substring(int_sInd,strData.length());

		return str_arrTemp;
	}
	/**
	 * Returns true for a space (char 32) anywhere in the string, ends included; checkFields passes
	 * the untrimmed text here.
	 */
	public static boolean isMidSpace(String str){
		boolean flag = false;
		for (int i=0;i<str.length();i++){
			if (str.charAt(i)==32){
				flag = true;
				break;
			}			
		}
		return flag;
	}
	// checks for numeric values
	public static boolean isNumeric(String str){
		int ascii;
		boolean flag=false;
		for (int i=0;i<str.length();i++){
			ascii = str.charAt(i);
			// Codes 48 to 57 are '0' to '9'; one digit anywhere makes the result true, so "ab1"
			// gives true and an empty string gives false.
			if(ascii >= 48 && ascii<= 57){
				flag = true;
				break;
			}
		}		
		return flag;
	}

	/**
	 * Compares only the calendar days of the two dates: returns 1 when dateToBeChecked is later, 0
	 * on the same day and -1 when it is earlier. dateToBeChecked is formatted in the default time
	 * zone, while referenceDate goes through getDate in a fixed GMT+5:30 zone, whose first ten
	 * characters are its dd/MM/yyyy part.
	 */
	public static int checkDateNew(Date dateToBeChecked, Date referenceDate) {
		SimpleDateFormat loginDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String str_dateToBeChecked = loginDateFormat.format(dateToBeChecked);
		String str_referenceDate = getDate(referenceDate).substring(0,10);
		String[] str_dtbc = split(str_dateToBeChecked,"/");
		String[] str_rd = split(str_referenceDate, "/");
		// Stays -1 unless the checks below find the checked day equal or later.
		int hasError=-1;
		// Year, then month, then day; each step goes on only when the parts are equal. Day 5 of
		// month 3 against day 20 of month 2 of the same year gives 1 at the month step without
		// looking at the day.
		if(Integer.parseInt(str_dtbc[2]) >= Integer.parseInt(str_rd[2])){
			if(Integer.parseInt(str_dtbc[2]) > Integer.parseInt(str_rd[2]))
				hasError=1;
			else{
				if(Integer.parseInt(str_dtbc[1]) >= Integer.parseInt(str_rd[1])){
					if(Integer.parseInt(str_dtbc[1]) > Integer.parseInt(str_rd[1]))
						hasError=1;
					else{
						if(Integer.parseInt(str_dtbc[0]) >= Integer.parseInt(str_rd[0]))
							hasError = (Integer.parseInt(str_dtbc[0]) > Integer.parseInt(str_rd[0])) ? 1 : 0;
					}
				}
			}
		}
		return hasError;
	}
	/**
	 * Returns true if any character, once lowercased, lies outside a to z, 0 to 9 and space.
	 * "ab_1" gives true, "Ab 1" gives false, and letters beyond ASCII also count as special.
	 */
	public static boolean isSpecial(String str){
		int ascii;
		boolean flag=false;
		for (int i=0;i<str.length();i++){
			ascii = str.toLowerCase().charAt(i);
				if((ascii < 97 || ascii > 122) && (ascii < 48 || ascii > 57) && ascii!=32){
					flag = true;
					break;
				}
		}		
	  return flag;
	}
	/**
	 * Only a leading space character counts; a leading tab or other whitespace does not.
	 */
	public static boolean isInitSpace(String str){
		if(str.startsWith(" "))
			return true;
		else
			return false;
	}
	/**
	 * Only the exact empty string counts, so callers trim first when blanks should count as empty;
	 * a null argument throws NullPointerException.
	 */
	public static boolean isEmpty(String str){
		if(str.equals(""))
			return true;
		else
			return false;
	}
	/*
	 * each check string holds one flag per position ('1' = check on):
	 * 0==>Mandatory
	 * 1==>Special char not allowed
	 * 2==>Numbers not allowed
	 * 3==>Init char is space
	 * 4==>Space in between
	 * returns the failed position + 1, or 0 if all checks pass
	 */
	public static int checkFields(String[] tfCheck2,EditText[] tf){
		// tfCheck2 and tf are parallel: flag string i applies to field i and needs at least five
		// characters. Fields are checked in order and the first failing check returns, so later
		// fields go unchecked while an earlier one fails. The mandatory, special and number checks
		// use trimmed text, while the two space checks use the raw text, since trimming would
		// remove the spaces they look for. checkFieldAlert turns the returned code into a message.
		for (int i=0;i<tfCheck2.length;i++){
			if (tfCheck2[i].charAt(0)=='1' && isEmpty(tf[i].getText().toString().trim()))
					return 1;
			if (tfCheck2[i].charAt(1)=='1' && isSpecial(tf[i].getText().toString().trim()))
				return 2;
			if (tfCheck2[i].charAt(2)=='1' && isNumeric(tf[i].getText().toString().trim()))
				return 3;
			if (tfCheck2[i].charAt(3)=='1' && isInitSpace(tf[i].getText().toString()))
				return 4;
			if (tfCheck2[i].charAt(4)=='1' && isMidSpace(tf[i].getText().toString()))
				return 5;
			
		}
		return 0;
	}
	
	/**
	 * Rejects an address with no '@' or with '@' first, then checks the text before the first '@'
	 * and the text up to any second '@'. Each failed rule sets ret false and checking goes on, so
	 * the result is false if any rule fails. Rules: the domain needs a '.' but not at its start;
	 * the local part may not start or end with '.' or '_' and may hold at most one '.'; the domain
	 * may not have its first two dots adjacent, may hold at most two dots, and may not end with
	 * '.' or '_'.
	 */
	public static boolean isValidEmailId(String str_email){
		int x2,x3,x4,count;
		boolean ret=true;
		if(str_email.indexOf("@")==-1 || str_email.indexOf("@")==0)
				return false;
			else{
				String[] CompleteEmail = split(str_email, "@");
				String preAt = CompleteEmail[0];
				String postAt = CompleteEmail[1];
				if(postAt.indexOf(".")==-1 || postAt.indexOf(".")==0)
					ret=false;
				if(preAt.startsWith(".") || preAt.startsWith("_"))
					ret=false;
				if(preAt.endsWith(".") || preAt.endsWith("_"))
					ret=false;
				x2 = preAt.indexOf(".", preAt.indexOf(".")+1);
				x3 = postAt.indexOf(".");
				x4 = postAt.indexOf(".",x3+1);
				
				if(x2 != -1)
					ret=false;
				// x4 == x3+1 means the domain's first two dots are adjacent, as in "x..com"; a
				// domain with no dot gives x3 = -1 and x4 = -1, so this test does not fire.
				if(x4 == x3+1)
					ret=false;
				// Counts every dot in the domain, so "mail.co.in" with two passes and "a.b.c.d"
				// with three fails.
				if(x4 != x3+1){
					count =0;
					for(int i=0;i<postAt.length();i++){
						if(postAt.charAt(i)=='.')
							count++;
					}
					if(count>2)
						ret = false;
				}
				if(postAt.endsWith(".") ||  postAt.endsWith("_"))
					ret=false;
			}
			return ret;
	}
	
	/**
	 * Sets day, month and year from date split on sep in a default-zone Calendar; the time of day
	 * keeps the current time's values. The month text is 1-based and Calendar.MONTH is 0-based, so
	 * "3" becomes 2.
	 */
	public static final Date getDateFromString(String date,String sep) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		String[] si=split(date,sep);
		
		cal.set(Calendar.DAY_OF_MONTH,Integer.parseInt(si[0]));
		cal.set(Calendar.MONTH,(Integer.parseInt(si[1])-1));
		cal.set(Calendar.YEAR,Integer.parseInt(si[2])); 
		return cal.getTime();
	}
	
	/**
	 * Compares full instants, time included: true when fupDate is at or before closDate, false
	 * only when it is strictly later.
	 */
	public static boolean isFollowupB4Closure(Date closDate, Date fupDate) {
		Calendar fupCal = Calendar.getInstance(TimeZone.getDefault());
		fupCal.setTime(fupDate);
		boolean value =true;
		Calendar closCal = Calendar.getInstance(TimeZone.getDefault());
		closCal.setTime(closDate);
		if(fupCal.after(closCal))
			value =false;
		return value;
	}
	
	/**
	 * Same comparison as isFollowupB4Closure, with leadDate as the bound.
	 */
	public static boolean isFollowupB4CurrDate(Date leadDate, Date fupDate) {
		Calendar fupCal = Calendar.getInstance(TimeZone.getDefault());
		fupCal.setTime(fupDate);
		boolean value =true;
		Calendar closCal = Calendar.getInstance(TimeZone.getDefault());
		closCal.setTime(leadDate);
		if(fupCal.after(closCal))
			value =false;
		return value;
	}
	
	/**
	 * Shows the message for a checkFields result code; 0 and codes outside 1 to 6 show nothing,
	 * and code 6 is not one that checkFields returns.
	 */
	public static void checkFieldAlert(int result,Context context){
		switch(result){
		case 1:
			showTempAlert(context,"Enter mandatory field");
			break;
		case 2:
			showTempAlert(context,"Special char not allowed");
			break;
		case 3:
			showTempAlert(context,"Numbers not allowed");
			break;
		case 4:
			showTempAlert(context,"Space not allowed");
			break;
		case 5:
			showTempAlert(context,"Space in between not allowed");
			break;
		case 6:
			showTempAlert(context,"None cannot be selected");
			break;
		}
	}

	/**
	 * Builds "dd/MM/yyyy HH:mm" in a fixed GMT+5:30 zone. The date part comes from date, but the
	 * hours and minutes come from the current clock, not from date. Each field is zero-padded to
	 * two digits, so day 5 and month 3 give "05/03"; checkDateNew and getDateToSet rely on the
	 * date part taking the first ten characters.
	 */
	public static final String getDate(Date date) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		cal.setTime(date);
		int int_year = cal.get(Calendar.YEAR);
		int int_month = cal.get(Calendar.MONTH);
		int_month = int_month + 1;
		int int_date = cal.get(Calendar.DAY_OF_MONTH);
		
		Calendar calt = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		calt.setTime(new Date());
		int int_hh = calt.get(Calendar.HOUR_OF_DAY);
		int int_mm = calt.get(Calendar.MINUTE);
		
		return ((int_date < 10) ? "0" + int_date : "" + int_date)
				+ "/"
				+ ((int_month < 10) ? "0" + int_month : "" + int_month)
				+ "/" + int_year + " "+((int_hh < 10) ? "0" + int_hh : "" + int_hh)+":"+((int_mm < 10) ? "0" + int_mm : "" + int_mm);
	}

	/**
	 * Reads fixed character positions, so the input must be zero-padded like getDate output; an
	 * unpadded day such as "5/3/..." makes parseInt throw. Time of day and milliseconds keep the
	 * current time's values in the GMT+5:30 calendar.
	 */
	public static Date getDateToSet(String str_Date) {
		int day = Integer.parseInt(str_Date.substring(0, 2));
		int month = Integer.parseInt(str_Date.substring(3, 5));
		int year = Integer.parseInt(str_Date.substring(6, 10));

		Calendar first = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		first.set(Calendar.YEAR, year);
		first.set(Calendar.MONTH, month - 1);
		first.set(Calendar.DAY_OF_MONTH, day);
		return first.getTime();
	}
	
	/**
	 * Shows a dialog that back and outside touches cannot close; only OK closes it. The call
	 * returns at once without waiting for the user, so code after it runs while the dialog is
	 * still shown.
	 */
	public static void showTempAlert(Context context,String message){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setCancelable(false);
			    
			    // set the message to display
			    alertbox.setMessage(message);
			 
			    // add an OK button that closes the alert box
			    alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 
			        // click listener on the alert box
			        public void onClick(DialogInterface dialog, int which) {
			        	dialog.cancel();
			        }
			    });
			 
			    // show the alert box
			    alertbox.create();
			    alertbox.show();
	}
	
	// finishes the given activity once the alert is dismissed
	public static void showTempAlertActivityFinish(final Activity activity,String message){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setCancelable(false);
		// set the message to display
		alertbox.setMessage(message);
		// add an OK button that closes the alert box and the activity
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// click listener on the alert box
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Runs only from the OK button because the dialog is not cancelable, so the
				// activity stays on screen until the user presses OK.
				activity.finish();
			}
		});	
		// show the alert box
		alertbox.create();
		alertbox.show();
	}
	
	/**
	 * Centres the short toast on screen instead of the default bottom position.
	 */
	public static void displayToast(String msg,Context context){
        Toast	toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
	
	/**
	 * Stores the next control number, the given number plus one, through
	 * ReadWriteData.insertControlNo. On the first run controlno holds comma-separated
	 * "rptCode^number" pairs and RptCode is ignored, so "1^4,2^9" stores 5 for code 1 and 10 for
	 * code 2. Otherwise controlno is one number, stored plus one under RptCode. Returns false on
	 * the first "error" from the insert or on any exception, such as a non-numeric number, and
	 * pairs already written stay stored.
	 */
	public static boolean updateControlNo(Context context, String controlno, String RptCode, boolean isFirstTime){
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		try{
			if(isFirstTime){
				// entries are "rptCode^controlNo", separated by commas
				String[] str_con_no = split(controlno, ",");
				for(int i=0;i<str_con_no.length;i++){
					String[] str_Control = split(str_con_no[i], "^");
					String reptCode = str_Control[0];
					int par_int = Integer.parseInt(str_Control[1]);
					par_int++;
					String cntrlNo = "" + par_int;
					System.out.println("Rpt Code" + i + " = " + reptCode);
					System.out.println("Control No" + i + " = " + cntrlNo);
					if(rw.insertControlNo(reptCode, cntrlNo).equals("error"))
						return false;
				}
			}else{
				int controlNo = Integer.parseInt(controlno);
				controlNo++;
				String con_NO = "" + controlNo;
				if(rw.insertControlNo(RptCode, con_NO).equals("error"))
					return false;
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Maps a server reply to an alert. "error" in any letter case, text without '^' and unknown
	 * codes all show "Communication Error". Otherwise the text before the first '^' is the code:
	 * E600 and E899 match as prefixes and the others exactly, and for E899 the text after the '^'
	 * is shown as it is.
	 */
	static final void errMessage(Context context, String str_error){
		if(str_error.toLowerCase().equals("error"))
			showTempAlert(context,"Communication Error");
		else if(str_error.indexOf("^") != -1){
			String[] str = split(str_error, "^");
			String str_Code = str[0];
			String str_Value = str[1];
			if(str_Code.equals("E200"))
				showTempAlert(context,"No permission");
			else if(str_Code.equals("E300"))
				showTempAlert(context,"Enter valid password");
			else if(str_Code.equals("E000"))
				showTempAlert(context,"Invalid Client ID!!");
			else if(str_Code.equals("E310"))
				showTempAlert(context,"Invalid usercode/password");
			else if(str_Code.equals("E320"))
				showTempAlert(context,"Invalid version,Perform Sync...");
			else if(str_Code.equals("E400"))
				showTempAlert(context,"Server response not ok");
			else if(str_Code.equals("E500"))
				showTempAlert(context,"Server not reachable: ");
			else if(str_Code.equals("E555") || str_Code.equals("E999"))
				showTempAlert(context,"Transaction fail");
			else if(str_Code.startsWith("E600"))
				showTempAlert(context,"Could not establish connection ");
			else if(str_Code.startsWith("E899"))
				showTempAlert(context,str_Value);
			else
				showTempAlert(context,"Communication Error");
		}else
			showTempAlert(context,"Communication Error");
	}
	
	/**
	 * Adds a red line of scrolling text to the ticker_area layout of the activity that contx must
	 * be. The view is measured without limits to get its natural width and height, then slides
	 * from the right screen edge to the left for 15 seconds, restarting forever.
	 */
	public static void setticker(String text,Context contx){
		if(text!=""){
		LinearLayout parent_layout; 
		parent_layout = (LinearLayout)((Activity) contx).findViewById(R.id.ticker_area);
	      FontFitTextView view = new FontFitTextView(contx);view.setText(text);
	    view.setTextColor(Color.RED);
	    view.setTextSize(20);
	    Context context = view.getContext();
	    view.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
	    float width = view.getMeasuredWidth();float height = view.getMeasuredHeight(); 
	    float screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	    view.setLayoutParams(new android.widget.LinearLayout.LayoutParams( (int)width  ,(int)height,1));
	    System.out.println("width and screenwidth are"+width+"/"+screenWidth+"///"+view.getMeasuredWidth());
	        // The end offset is minus the screen width when the text fits, and further left by the
	        // overflow when it does not, so the whole text leaves the screen: with screen 1080 and
	        // text 1500 the overflow is 420 and the end is -1500, while text 600 wide ends at
	        // -1080.
	        float fromXDelta = screenWidth, toXDelta = 0;
	        toXDelta = width - (screenWidth-toXDelta);
	        if (toXDelta < 0)
	            toXDelta = 0 - screenWidth;
	        else
	            toXDelta = 0 - screenWidth - toXDelta;
	        Animation mAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
	        mAnimation.setDuration(15000); 
	        mAnimation.setRepeatMode(Animation.RESTART);
	        mAnimation.setRepeatCount(Animation.INFINITE);
	        view.setAnimation(mAnimation);    
	        parent_layout.addView(view); 
		}
	}
	
	/**
	 * An empty string gives 0; other text is parsed, so non-numeric text throws
	 * NumberFormatException and null throws NullPointerException.
	 */
	public static int Donullchk(String string_Data) {
		int int_Value;
		if(string_Data.equals("")){
			int_Value = 0;
		}
		else{
			int_Value = Integer.parseInt(string_Data);
		}
		return int_Value;
	}
	
	/**
	 * Rewrites the "CVR" config record from a sync reply, reading the stored record first. A
	 * password of "U" keeps the stored password at index 1, and an empty issue number keeps the
	 * stored one at index 3. When str_userStatus is "1" only index 2 of the stored record changes;
	 * otherwise all sixteen fields are rebuilt, with index 4 from str_SYS01[4] and EntryActivity's
	 * current territory code set to geoCode. Fields are joined with '^' by makeResponse.
	 * Exceptions are only printed, so callers cannot tell a failed write. Static synchronization
	 * keeps two calls of this method from interleaving.
	 */
	static synchronized void updsys01(String[] str_SYS01,String str_UserName,
			String str_pwd,String str_userStatus,String str_IssueNumber,String newMsgCNT,String totalMsgCnt,
			String str_allowedDate,String str_downloadList,String str_dateMisMatch,String mobileLog,String unitCode,String ppFlow,String geoCode,
			int bt_synchFlag,String pwdAlert,String lapsDays,Context context){
		String[] temp,Data;
		ReadWriteData rw;
		String insData;
		String str_tmp_pwd,str_issue_no,str_unlstd_cntl_no;
		try{
		 rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		 temp = rw.getConfigData("CVR");
		 str_tmp_pwd= temp[1];
		 str_issue_no = temp[3];
		 str_unlstd_cntl_no=str_SYS01[4];
		  if(str_pwd.equals("U")){
			  str_pwd = str_tmp_pwd;
		  }
		  if(str_IssueNumber.equals(""))
			  str_IssueNumber = str_issue_no;
			  
				// Sixteen slots, one per '^'-separated field of the record; when the status is "1"
				// this array is replaced by the stored one.
				Data=new String [16];
			  if(str_userStatus.equals("1")){
				  Data = temp;
				  Data[2]=str_userStatus;
				  }else{
				Data[0] = str_UserName;
				Data[1] = str_pwd;
				Data[2] = str_userStatus;
				Data[3] = str_IssueNumber;
				Data[4] = str_unlstd_cntl_no;
				Data[5] = newMsgCNT;
				Data[6] = totalMsgCnt;
				Data[7] = str_allowedDate;
				// A non-zero bt_synchFlag stores the download list and date mismatch fields empty
				// instead of the passed values.
				if(bt_synchFlag==0)
				{
				Data[8] = str_downloadList;
				Data[9] = str_dateMisMatch;
				}
				else
				{
					Data[8] = "";
					Data[9] = "";	
				}
				Data[10] = mobileLog;
				Data[11] = unitCode;
				Data[12] = ppFlow;
				Data[13] = geoCode;
				Data[14] = pwdAlert;
				Data[15] = lapsDays;
				EntryActivity.st_str_currTerrCode=geoCode;
				  }
				insData = Utility.makeResponse(Data);
				rw.insertConfigData("CVR", insData);
		}catch(Exception e){
			System.out.println("Execption while Updating sys01" + e.toString());
		}
	}
	
	/**
	 * Reads code/name pairs for a spinner from table "TB" + tabName, taking columns col1 and col2
	 * of each row, ordered by COL0 for TBDST and COL1 otherwise. none and Unlisted must be 0 or 1:
	 * none adds a leading ("0","None") row, or ("0","Call") for TBDAD, and Unlisted adds a
	 * trailing ("0","Unlisted") row, so 3 rows with both set give 5. An empty table returns null,
	 * except TBDWW with Unlisted set, which gets the Unlisted row alone. Exceptions are only
	 * printed, and Data is returned as it stands.
	 */
	public static String[][] getList(String tabName,int none,int Unlisted,int col1,int col2, Context context) {
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String mainQuery = "",orderByClause,tableName = "TB" + tabName;
		String[][] Data = null;
		int numRec;
		Cursor cur = null;
		try {
			orderByClause = (tableName.equals("TBDBL")) ? "COL1"
					: (tableName.equals("TBDGD")) ? "COL1" : (tableName
							.equals("TBDST")) ? "COL0" : "COL1";

			// TBDWW rows are filtered. Without Unlisted only rows with COL3 = 'U' are kept. With
			// Unlisted a row needs COL4 = 'Y' and either COL3 = 'U' or COL3 = 'L' with COL5 among
			// the level codes from index 1 up, leaving out the town code at index 0.
			if (tableName.equals("TBDWW")) {
				// addl logic specific to TBDWW
				
				String[] codes= getLevelCodes(context);
				String whereClause;
				if (Unlisted == 1) {
					String codesList = "";
					for (int cnt = codes.length - 1; cnt >= 1; cnt--)
						codesList += ", '" + sqlText(codes[cnt]) + "'";
					codesList = codesList.substring(1);
					whereClause = "COL4 = 'Y' AND (COL3 = 'U' OR (COL3 = 'L' AND COL5 IN("
							+ codesList + ")))";
				} else
					whereClause = "COL3 = 'U'";
				mainQuery = "SELECT * FROM " + tableName + " WHERE "
						+ whereClause + " ORDER BY " + orderByClause;
			} else
				mainQuery = "SELECT * FROM " + tableName + " ORDER BY " + orderByClause;
			
			cur = db.rawQuery(mainQuery, new String[] {});
			numRec = cur.getCount();
			if(numRec > 0){
				// Room for every row plus the optional None and Unlisted entries; i is the next
				// free row.
				Data = new String[numRec + none + Unlisted][2];
				int i = 0;
				if(none == 1){
					if(tableName.equals("TBDAD"))
						Data[i][1] = "Call";
					else
					Data[i][1] = "None";
					Data[i][0] = "0";
					i++;
				}
				while(cur.moveToNext()){
					Data[i][0] = cur.getString(col1);			
					Data[i][1] = cur.getString(col2);	
					i++;
				}
				if(Unlisted == 1){
					Data[i][0] = "0";
					Data[i][1] = "Unlisted";
				}
				
			}else if(tableName.equals("TBDWW") && Unlisted != 0) {
				    Data = new String[numRec + Unlisted][2];
					Data[0][0] = "0";
					Data[0][1] = "Unlisted";
			}else
				Data = null;
			
		}catch(Exception e){
			System.out.println("Err---Utility.getList===>"+e.toString());
		}finally{
			db.close();
			if(cur != null)
			cur.close();
		}
		return Data;
	}
	
	/**
	 * Index 0 is the current town code and index 1 the current territory code, both read from
	 * EntryActivity statics. Past index 1, levels for report 22 come from getparentlevelcode, each
	 * looked up from the level below it, and for other reports from EntryActivity's area, region
	 * and zone codes.
	 */
	public static String[] getLevelCodes(Context context) {
		int int_levelCnt = 2;
		String[] str_levelcodes = new String[int_levelCnt];
		str_levelcodes[0] = EntryActivity.st_str_currTownCode;
		str_levelcodes[1] = EntryActivity.st_str_currTerrCode;
		if (EntryActivity.int_reportCode == 22) {
			switch (int_levelCnt) {
			case 3:
				str_levelcodes[2] = getparentlevelcode(str_levelcodes[1], 2,context);
				break;
			case 4:
				str_levelcodes[2] = getparentlevelcode(str_levelcodes[1], 2,context);
				str_levelcodes[3] = getparentlevelcode(str_levelcodes[2], 3,context);
				break;
			case 5:
				str_levelcodes[2] = getparentlevelcode(str_levelcodes[1], 2,context);
				str_levelcodes[3] = getparentlevelcode(str_levelcodes[2], 3,context);
				str_levelcodes[4] = getparentlevelcode(str_levelcodes[3], 4,context);
				break;}
		} else {
			switch (int_levelCnt) {
			case 3:
				str_levelcodes[2] = EntryActivity.st_str_currAreaCode;
				break;
			case 4:
				str_levelcodes[2] = EntryActivity.st_str_currAreaCode;
				str_levelcodes[3] = EntryActivity.st_str_currRegionCode;
				break;
			case 5:
				str_levelcodes[2] = EntryActivity.st_str_currAreaCode;
				str_levelcodes[3] = EntryActivity.st_str_currRegionCode;
				str_levelcodes[4] = EntryActivity.st_str_currZoneCode;
				break;
			}
		}
		return str_levelcodes;
	}
	
	/**
	 * Looks up levelCode in COL0 of table "TBL" + level, so level 2 queries TBL2, and returns the
	 * third column (index 2) of the first row ordered by COL1. Returns an empty string when no row
	 * matches or when an exception occurs, which is swallowed.
	 */
	public static String getparentlevelcode(String levelCode, int level, Context context) {
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String query,parentlevelcode = "",tableName = "TBL" + level;
		int int_noOfRec;
		Cursor cur = null;
		try {
			query = "SELECT * FROM " + tableName + " WHERE COL0 = ? ORDER BY COL1";
			cur = db.rawQuery(query, new String[] { levelCode });
			int_noOfRec = cur.getCount();
			if (int_noOfRec != 0) {
				cur.moveToFirst();
				parentlevelcode = cur.getString(2);
			}
		} catch (Exception e) {
		}finally{
			db.close();
			if(cur != null)
				cur.close();
		}
		return parentlevelcode;
	}
	
	/**
	 * Returns the id (first column, parsed as an int) of the first row in table str_RMS whose
	 * TXNCOL5 to TXNCOL9 and TXNCOL11 equal the patch, party and issue values, or 0 when none
	 * matches or anything throws. The values are bound as query arguments, while the table name is
	 * placed into the SQL text directly.
	 */
	public static int closeIsueRecExists(int int_rpt,String str_date , String str_patchCode,String str_patchName,
			String str_partyCode,String str_partyName,String str_partyType,String IssueNo, String str_RMS,int int_ColomsGD, Context context){
		
		String query;
		int int_RecID;
		int noOfRows;
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur = null;
			try{
				query = "SELECT * FROM " + str_RMS + " WHERE TXNCOL5 = ?"
						+ " AND TXNCOL6 = ?"
						+ " AND TXNCOL7 = ?"
						+ " AND TXNCOL8 = ?"
						+ " AND TXNCOL9 = ?"
						+ " AND TXNCOL11 = ?";
				cur = db.rawQuery(query, new String[] { str_patchCode, str_patchName,
						str_partyCode, str_partyName, str_partyType, IssueNo });
				noOfRows = cur.getCount();
				if (noOfRows > 0) {
					while (cur.moveToNext()) {
						int_RecID = Integer.parseInt(cur.getString(0));
						return int_RecID;
					}
					
					}
				else
					return 0;
			}catch(Exception e){
				return 0;
			}finally{
				db.close();
				if(cur != null)
				cur.close();
			}
			return 0;
			
	}
	
	/**
	 * Finds the first row of the report's table that matches getWhereQuery and returns its id, or
	 * 0 when none matches. On the way originalData is reset to getColumns(int_rpt) entries and, on
	 * a match, filled with the columns after the id. An exception returns 0, and originalData may
	 * then be unchanged, reset or partly filled.
	 */
	public static int recExists(int int_rpt,String str_date , String str_patchCode,String str_patchName,
			String str_partyCode,String str_partyName,String str_partyType,Context context){
		String query,strWhereQuery;
		int int_RecID,noOfRows,i;
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String tableName = getRMSName(int_rpt);
		Cursor cur;
		int noOfColoms = getColumns(int_rpt);
			try {
				strWhereQuery = getWhereQuery(int_rpt, str_date, str_patchCode,	str_patchName, str_partyCode, str_partyName, str_partyType);
				query = "SELECT * FROM " + tableName + " WHERE " + strWhereQuery;
				cur = db.rawQuery(query, new String[] {});
				noOfRows = cur.getCount();				
				originalData = new String[noOfColoms];
				if (noOfRows > 0) {
					cur.moveToFirst();
					int_RecID = Integer.parseInt(cur.getString(0));
					
					for (i = 1; i <= noOfColoms; i++) {
						originalData[i - 1] = cur.getString(i);
					}					
				}else
					int_RecID = 0;
				cur.close();
			} catch (Exception e) {
				return 0;
			}finally{
				db.close();
			}
			return int_RecID;
	}
	
	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal, turning it's into
	 * it''s; null becomes the text "null" through String.valueOf.
	 */
	private static String sqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Builds the WHERE text for recExists, choosing by report code which TXNCOL columns hold the
	 * date, patch and party values; every value is passed through sqlText before it is quoted.
	 * Most reports match the day by a LIKE prefix on the first ten characters of str_date, so any
	 * time on that day matches. Reports 17, 19, 90 and 93 compare the whole str_date, and reports
	 * 91 and 92 use no date. str_date needs at least ten characters or substring throws.
	 */
	public static String getWhereQuery(int int_rpt,String str_date,String str_patchCode,String str_patchName,String str_partyCode,String str_partyName,String str_partyType){
		String strWhereQuery = "";
		String trimmedDate = sqlText(str_date.substring(0, 10));
		str_date = sqlText(str_date);
		str_patchCode = sqlText(str_patchCode);
		str_patchName = sqlText(str_patchName);
		str_partyCode = sqlText(str_partyCode);
		str_partyName = sqlText(str_partyName);
		str_partyType = sqlText(str_partyType);
		// Report 6 matches the party code on TXNCOL8 when the party type is "0" and on TXNCOL7
		// otherwise; the party type itself is not compared.
		if(int_rpt==6){
			if(str_partyType.equals("0")){
				strWhereQuery =  "TXNCOL2 LIKE '" +trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode	
								 + "' AND TXNCOL18 = '" + str_patchName + "' AND TXNCOL15 = '" + str_partyName
								 + "' AND TXNCOL8 = '" + str_partyCode + "'";
			}else{
			strWhereQuery =  "TXNCOL2 LIKE '" +trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode	
							 + "' AND TXNCOL18 = '" + str_patchName + "' AND TXNCOL15 = '" + str_partyName
							 + "' AND TXNCOL7 = '" + str_partyCode + "'";}
		}else if(int_rpt==13||int_rpt ==12)
			strWhereQuery = "TXNCOL2 LIKE '" + trimmedDate+"%" + "'";
		else if(int_rpt == 11)
			strWhereQuery = "TXNCOL2 LIKE '" + trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode+"' AND TXNCOL6 = '" + str_patchName+"'";
		else if(int_rpt == 17||int_rpt==19)
			strWhereQuery = "TXNCOL13 = '" + str_date+"'";
		else if(int_rpt== 91||int_rpt == 92)
			strWhereQuery = "TXNCOL4 = '" + str_patchCode+"' AND TXNCOL5 = '" + str_patchName
							+"' AND TXNCOL6 = '" + str_partyCode+"' AND TXNCOL7 = '" + str_partyName+"'";
		else if(int_rpt==90)
			strWhereQuery = "TXNCOL4 = '" + str_date+"' AND TXNCOL5 = '" + str_patchCode+"' AND TXNCOL10 = '" + str_patchName
						 	+"' AND TXNCOL12 = '" + str_partyCode+"' AND TXNCOL7 = '" + str_partyName+ "' AND TXNCOL15 = '" + str_partyType +"'";
		else if(int_rpt==93)
			strWhereQuery = "TXNCOL4 = '" + str_date+"' AND TXNCOL6 = '" + str_patchCode+"' AND TXNCOL9 = '" + str_patchName
		 					+"' AND TXNCOL11 = '" + str_partyCode+"'";
		else if(int_rpt == 24)
			strWhereQuery = "";
		else if(int_rpt == 4 || int_rpt ==8 || int_rpt == 9)
			strWhereQuery = "TXNCOL2 LIKE '" + trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode	+ "' AND TXNCOL6 = '" + str_patchName
							+ "' AND TXNCOL7 = '" + str_partyCode	+ "' AND TXNCOL8 = '" + str_partyName +"' AND TXNCOL14 = '" + str_partyType
							+"'";
		else if(int_rpt == 18 || int_rpt == 20 ||int_rpt == 21 || int_rpt == 23)
			strWhereQuery = "TXNCOL2 LIKE '" + trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode+ "' AND TXNCOL18 = '" + str_patchName
			+"' AND TXNCOL7 = '" + str_partyCode	+ "' AND TXNCOL8 = '" + str_partyName +"' AND TXNCOL20 = '" + str_partyType
			+"'";
		else
			strWhereQuery = "TXNCOL2 LIKE '" + trimmedDate+"%" + "' AND TXNCOL5 = '" + str_patchCode
							+"' AND TXNCOL6 = '" + str_patchName+"' AND TXNCOL7 = '" + str_partyCode+"' AND TXNCOL8 = '" + str_partyName
							+"' AND TXNCOL9 = '" + str_partyType+"'";
		
		return strWhereQuery;
	}
	
	/**
	 * Number of data columns after the id in each report's table, used to size originalData;
	 * unlisted reports give 0. For every report that both methods map, the count equals
	 * getNoOfCols of the table getRMSName picks: report 5 maps to TXN008 and both give 30.
	 */
	public static int getColumns(int int_rptCode){
		int int_ColoumCount = 0;
		switch (int_rptCode) {
		case 1:
			int_ColoumCount = 30;
			break;
		case 2:
			int_ColoumCount = 24;
			break;
		case 3:
			int_ColoumCount =  30;
			break;
		case 4:
			int_ColoumCount = 28;
			break;
		case 5:
			int_ColoumCount = 30;
			break;
		case 6:
			int_ColoumCount = 30;
			break;
		case 7:
			int_ColoumCount = 24;
			break;
		case 8:
			int_ColoumCount = 20;
			break;
		case 11:
			int_ColoumCount = 16;
			break;
		case 12:
			int_ColoumCount = 12;
			break;
		case 15:
			int_ColoumCount = 30;
			break;
		case 16:
			int_ColoumCount = 30;
			break;
		case 17:
			int_ColoumCount = 32;
			break;
		case 19:
			int_ColoumCount = 32;
			break;
		case 22:
			int_ColoumCount = 24;
			break;
		case 25:
			int_ColoumCount = 24;
			break;
		case 90:
			int_ColoumCount = 23;
			break;
		case 93:
			int_ColoumCount = 24;
			break;
		case 95:
			int_ColoumCount = 28;
			break;
		default :break;
		}
		return int_ColoumCount;
	}
	
	/**
	 * Moves str to index 0 by swapping it with the current first entry, then sets a new adapter
	 * over the same array. Only the first match moves, and an absent str leaves the order as it
	 * is. The caller's array is changed in place, so {"A","B","C"} with "C" becomes {"C","B","A"}.
	 */
	public static void swap(String[] spinnerData,String str,Spinner spin,Context context){
		for(int i=0;i<spinnerData.length;i++){
			if(str.equals(spinnerData[i]))
			{
				spinnerData[i] = spinnerData[0];
				spinnerData[0] = str;
				break;
			}
		}
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.cust_spin_font_black, spinnerData);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(spinnerArrayAdapter);
	}
	
    /**
     * Current time in a fixed GMT+5:30 zone as "dd/MM/yyyy HH:mm:ss", each field zero-padded, so
     * hour 9, minute 5 and second 0 give "09:05:00".
     */
    public static String getDateString(){
    	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	    cal.setTime(new Date(System.currentTimeMillis()));
	    int year = cal.get(Calendar.YEAR);
	    int month = cal.get(Calendar.MONTH);
	    //JAN=0,FEB=1,MAR=2,..,DEC=11
	    month = month + 1;
	    int date = cal.get(Calendar.DAY_OF_MONTH);
	    
	    Calendar calt = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		calt.setTime(new Date());
		int hh = calt.get(Calendar.HOUR_OF_DAY);
		int mm = calt.get(Calendar.MINUTE);
		int ss = calt.get(Calendar.SECOND);
	    
	    return ((date < 10) ? "0" + date : "" + date)
			+ "/" + ((month < 10) ? "0" + month : "" + month)
			+ "/" + year +" "+((hh < 10) ? "0" + hh : "" + hh)+":"+((mm < 10) ? "0" + mm : "" + mm)+":"+((ss < 10) ? "0" + ss : "" + ss);
    }
    
    /**
     * Joins the elements with '^', so {"a","","b"} gives "a^^b", which split(..., "^") turns back
     * into the same three parts; null elements become "null". An empty array throws, because
     * substring(0, -1) is taken.
     */
    public static String makeResponse(String[] strArray) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strArray.length; i++)
			sb.append(strArray[i]).append("^");
		String strResp = sb.toString();
		return strResp.substring(0, strResp.length() - 1);

	}
    
    /**
     * Maps a report code to its transaction table; the suffix is not the report code, so report 5
     * maps to TXN008. Codes not listed give an empty string.
     */
    public static String getRMSName(int int_rptCode) {
		String str_TxnName = "";
		switch (int_rptCode) {
		case 1:
			str_TxnName = "TXN001";
			break;
		case 2:
			str_TxnName = "TXN002";
			break;
		case 3:
			str_TxnName = "TXN003";
			break;
		case 4:
			str_TxnName = "TXN004";
			break;
		case 5:
			str_TxnName = "TXN008";
			break;
		case 6:
			str_TxnName = "TXN010";
			break;
		case 7:
			str_TxnName = "TXN009";
			break;
		case 8:
			str_TxnName = "TXN012";
			break;
		case 9:
			str_TxnName = "TXN020";
			break;
		case 11:
			str_TxnName = "TXN042";
			break;
		case 12:
			str_TxnName = "TXN044";
			break;
		case 15:
			str_TxnName = "TXN013";
			break;
		case 17:
			str_TxnName = "TXN005";
			break;
		case 22:
			str_TxnName = "TXN045";
			break;
		case 90:
			str_TxnName = "TXN018";
			break;
		case 93:
			str_TxnName = "TXN019";
			break;
		case 95:
			str_TxnName = "TXN006";
			break;
		}
		return str_TxnName;
	}
    
    /**
     * Number of TXNCOLn columns manupulateRecord writes for each table; unknown names give 0, so
     * an insert or update then sets no columns.
     */
    public static int getNoOfCols(String tableName) {
		int noOfCols = 0;
		if (tableName.equals("TXN001"))
			noOfCols = 30;
		else if (tableName.equals("TXN002"))
			noOfCols = 24;
		else if (tableName.equals("TXN003"))
			noOfCols = 30;
		else if (tableName.equals("TXN004"))
			noOfCols = 28;
		else if (tableName.equals("TXN005"))
			noOfCols = 32;
		else if (tableName.equals("TXN006"))
			noOfCols = 28;
		else if (tableName.equals("TXN007"))
			noOfCols = 24;
		else if (tableName.equals("TXN008"))
			noOfCols = 30;
		else if (tableName.equals("TXN009"))
			noOfCols = 24;
		else if (tableName.equals("TXN010"))
			noOfCols = 30;
		else if (tableName.equals("TXN011"))
			noOfCols = 24;
		else if (tableName.equals("TXN012"))
			noOfCols = 20;
		else if (tableName.equals("TXN013"))
			noOfCols = 30;
		else if (tableName.equals("TXN018"))
			noOfCols = 23;
		else if (tableName.equals("TXN019"))
			noOfCols = 24;
		else if (tableName.equals("TXN020"))
			noOfCols = 19;
		else if (tableName.equals("TXN042"))
			noOfCols = 16;
		else if (tableName.equals("TXN044"))
			noOfCols = 12;
		else if (tableName.equals("TXN045"))
			noOfCols = 24;
		else if (tableName.equals("TXN101"))
			noOfCols = 3;
		else if (tableName.equals("TXNSYNFLG"))
			noOfCols = 3;
			
		
		return noOfCols;

	}
    /**
     * Inserts (mode 0), updates (mode 1) or deletes (mode 2) one row of tableName. Insert and
     * update copy DataArray[0..n-1] into TXNCOL0 to TXNCOLn-1, with n from getNoOfCols, so
     * DataArray needs at least n entries. Update and delete pick the row by _id = RecordID.
     * Returns "SUCCESS" or an "ERROR->" message; a delete that matches nothing, and any other
     * mode, still return "SUCCESS".
     */
    public static String manupulateRecord(int RecordID, String[] DataArray,int mode,String tableName, Context context) {
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String str_return = "SUCCESS";
		
		try {
			ContentValues cv = new ContentValues();
			switch (mode) {
			case 0:// INSERT

				int noOfCols = getNoOfCols(tableName);

				for (int i = 0; i < noOfCols; i++) {
					cv.put("TXNCOL" + i, DataArray[i]);
				}

				if (db.insert(tableName, null, cv) == -1)
					str_return = "ERROR->Unable to insert";
				break;
			case 1:// UPDATE
				int noOfCols2 = getNoOfCols(tableName);

				for (int i = 0; i < noOfCols2; i++) {
					cv.put("TXNCOL" + i, DataArray[i]);
				}

				// update returns the number of changed rows, so 0 means no row has this _id.
				if(db.update(tableName, cv, "_id = " + RecordID, null) < 1)
					str_return = "ERROR->Unable to update";
				
				break;
			case 2:// DELETE
				db.delete(tableName, "_id = " + RecordID, new String[] {});
				break;
			default:break;
			}
		} catch (Exception e) {
			str_return = "ERROR->" + e.toString();
		} finally {
			db.close();
		}
		return str_return;
	}
    
    /**
     * Maps a transaction tag, compared in lower case, to a report code. "nrem", "draddisu" and
     * "njw" match as prefixes, the rest must match exactly, and anything else gives 0. The codes
     * feed getRMSName and getColumns.
     */
    public static int getRptCode(String txn){
    	int k =0;
    	String  s = txn.toLowerCase();
		if (s.equals("dract")) {
			k = 1;
		} 
		else if (s.equals("drjw")) {
			k = 2;
		} else if(s.equals("drgpi")) {			
			k=3;
		} else if(s.equals("drfb")) {			
			k=4;
		}
		else if (s.equals("chact")){
			k = 5;
		}else if(s.equals("rcpa")){
			k=6;
		}else if (s.equals("chjw")){
			k = 7;
		}else if (s.equals("chfb")){
			k = 8;
		}else if(s.startsWith("nrem")){
			k= 11;
		}else if(s.equals("lev")){			
			k = 12;
		}
		else if(s.equals("chgpi")){			
			k = 15;
		}
		else if(s.startsWith("draddisu")){			
			k = 17;
	}else if(s.startsWith("njw")){			
		k = 22;
	} else if(s.equals("drclsisu")){
		k = 95;
	} 
		return k;
    }
    
    /**
     * Returns the first row of the report's table whose TXNCOL0 is the report code and TXNCOL1 is
     * cntrlNo, without its leading id column, and stores that id in Util_RecID. Returns null when
     * nothing matches or on any exception.
     */
    public static String[] getRecord(String cntrlNo, int rptCode, Context context) {
		String query;
		int numRecords,i;
		String[] originalData1 = null;
		Cursor cur = null;
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String tableName =getRMSName(rptCode);
		try{
			query = "SELECT * FROM " + tableName + " WHERE TXNCOL0 = ? AND TXNCOL1 = ?";

			cur = db.rawQuery(query, new String[] { "" + rptCode, cntrlNo });

			numRecords = 0;

			if (cur != null)
				numRecords = cur.getCount();
			if (numRecords > 0) {
				while (cur.moveToNext()) {
					Util_RecID = Integer.parseInt(cur.getString(0));
					originalData1 = new String[cur.getColumnCount() - 1];
					for (i = 0; i < originalData1.length; i++) {
						originalData1[i] = cur.getString(i + 1);
					}
					break;
				}
			}
			
		}catch(Exception e){
			originalData1 = null;
		}finally{
			db.close();
			if(cur!=null)
				cur.close();
		}
		return originalData1;
    }
    
    /**
     * Deletes a report's rows with the given control number, taking the report code from
     * str_RptCode when txn is empty and from getRptCode(txn) otherwise. Returns "SUCCESS" if any
     * row was deleted, "" if none was, and "E" on an exception inside the try.
     */
    public static String deleteRec(String txn,String control_number,String str_RptCode, Context context){
    	String tableName,where;
		ReadWriteData rw;
		int result,k;
		SQLiteDatabase db;
		String[] whereArgs;
		String str_Result = "";
		rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		db = rw.getWritableDatabase();

		k = (txn.equals("")) ? Integer.parseInt(str_RptCode)
				: getRptCode(txn);
		tableName=getRMSName(k);
		
		try {
			where = "TXNCOL0 = ? AND TXNCOL1 = ?";
			whereArgs = new String[] { "" + k, control_number };
			result = (db.delete(tableName, where,whereArgs));
			if (result > 0)
				str_Result = "SUCCESS";
			} catch (Exception e) {
			str_Result= "E";
			}finally{
				db.close();
			} 
			
			return str_Result;
    }
    
    /**
     * Lists the tables in sqlite_master and deletes rows with TXNCOL7 equal to partyCode from each
     * one whose name starts with "txn" in any case, skipping TXNSYNFLG. Returns "SUCCESS" if any
     * table lost a row, "" if none did, and "E" after printing an exception; deletes made before
     * that point remain.
     */
    public static String deletePartyRec(String partyCode,Context context){
    	String query,where;
    	ReadWriteData rw;
    	SQLiteDatabase db;
    	Cursor cur=null;
    	String str_Result = "";
		rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		db = rw.getWritableDatabase();

		query = "select name from sqlite_master where type = 'table'";
		String[] whereArgs;
		try{
			cur = db.rawQuery(query, new String[] {});
			while (cur.moveToNext()) {
				if(cur.getString(0).toLowerCase().startsWith("txn") && !cur.getString(0).toLowerCase().equals("txnsynflg")){
					where = "TXNCOL7 = ?";
					whereArgs = new String[] { partyCode  };
					int result = (db.delete(cur.getString(0), where,whereArgs));
					if (result > 0)
						str_Result = "SUCCESS";
    		}
			}
			return str_Result;
    	} catch (Exception e) {
    		System.out.println("Error in  delete Party record Txn---->" + e.toString());
    		return "E";
    	}finally{
    		db.close();
    		if(cur!=null)
    			cur.close();
    	}
    }
    
    /**
     * Empties each named table, since a null where clause makes SQLiteDatabase.delete remove every
     * row. Returns "SUCCESS" if any rows were removed, "" if all tables were already empty, and
     * "E" on the first failure, with the tables before it already cleared.
     */
    public static String deleteSpecTable(String[] txn, Context context){
		String where = null;
    	ReadWriteData rw;
		SQLiteDatabase db;
		
		rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		db = rw.getWritableDatabase();

		String[] whereArgs=null;
			String str_Result = "";
		try{
			for(int i=0; i<txn.length;i++){
				int result = (db.delete(txn[i], where,whereArgs));
				if (result > 0)
					str_Result = "SUCCESS";
		}return str_Result;
    	} catch (Exception e) {
    		System.out.println("Error in  delete Table---->" + e.toString());
    		return "E";
    	}finally{
    		db.close();
    	}
    }
    
    /**
     * Scans TBCNTRLNO for the first row whose column at index 1 equals rptCode and returns its
     * column at index 2; returns "" when no row matches or on an exception, which is only printed.
     */
    public static String retriveControlNo(String rptCode, Context context){
		int count , noOfRows;
		String[][] strData;
		String controlNo = "";
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur = null;
		try {
			String query = "SELECT * FROM TBCNTRLNO";
			cur = db.rawQuery(query, new String[] {});
			noOfRows = cur.getCount();
			if (noOfRows > 0) {
				strData = new String [noOfRows][2];
				count=0;
				while (cur.moveToNext()) {
					strData[count][0] = cur.getString(1);
					strData[count][1] = cur.getString(2);
					if(rptCode.equals(strData[count][0])){
						 controlNo = strData[count][1];
						break;
					}
					count++;
				}
				cur.close();
				
				}
		} catch (Exception e) {
			System.out.println("Utility-retriveControlNo--> " + e.toString());
			
		} finally {db.close();}
		return controlNo;
	}
    
	/**
	 * True if the text holds any of $ ^ % , ; anywhere. In this file '^' and ',' are the
	 * separators that split and makeResponse use, '$' is the terminator split treats specially,
	 * and '%' is the LIKE wildcard in getWhereQuery.
	 */
	public static boolean isSplCharEnteredIsParsingChar(String str) {
		int ascii;
		boolean isParsing = false;
		for (int i = 0; i < str.length(); i++) {
			ascii = str.toLowerCase().charAt(i);
			if (ascii == 36/*'$'*/|| ascii == 94 /*'^'*/|| ascii == 37 /*'%'*/
					|| ascii == 44 /*','*/|| ascii == 59 /*';'*/)
				isParsing = true;
		}
		return isParsing;
	}
	
	/**
	 * Deletes the TXNSYNFLG row for the current report and its last used control number, taken as
	 * the stored next number minus one, so a stored 7 targets control number 6.
	 */
	public static void updateSyncFlagRMS(Context context){
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName,null,1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String where;
		String[] whereArgs;
		String[] synData = new String[3];
		synData[0] = EntryActivity.int_reportCode+"";
		int cntNo = Integer.parseInt(retriveControlNo(EntryActivity.int_reportCode+"",context))-1;
		synData[1] = cntNo+"";
		String tableName = "TXNSYNFLG";
		try{
		where = "TXNCOL0 = ? AND TXNCOL1 = ?";
		whereArgs = new String[] {synData[0],synData[1]};
		db.delete(tableName, where, whereArgs);
		}catch(Exception e){
		System.out.println("Utility-- updateSyncFlag--> "+e);}finally{db.close();}
	}
	
	
	/**
	 * Starts EntryActivity with isExit set to true; FLAG_ACTIVITY_CLEAR_TOP finishes the
	 * activities above an EntryActivity already in the task. Mode 1 also adds mode = 1, and other
	 * modes do nothing.
	 */
	public static void destroy_app(Context context,int mode){
		Intent intEntCall;
		switch(mode){
		case 0:
			intEntCall = new Intent(context, EntryActivity.class);
			intEntCall.putExtra("isExit", true);
			intEntCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intEntCall);
			break;
		case 1:
			intEntCall = new Intent(context, EntryActivity.class);
			intEntCall.putExtra("isExit", true);
			intEntCall.putExtra("mode", 1);
			intEntCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intEntCall);
			break;
		}
	}
	
	/**
	 * Returns true unless some direct TableRow child of the TableLayout has, as its second child,
	 * an EditText with non-blank text or a Spinner not at position 0. A view that is not a
	 * TableLayout counts as blank.
	 */
	public static boolean isFormBlank(View v){
		EditText edt;
		TableLayout tbv;
		TableRow tr;
		Spinner spin;
		boolean blReturn = true;
		if(v instanceof TableLayout){
			tbv = (TableLayout)v;
			int childViewCount = tbv.getChildCount();
			for(int i=0; i<childViewCount; i++){
				View childView = tbv.getChildAt(i);
				if(childView instanceof TableRow){
					tr = (TableRow)childView;
					if(tr.getChildCount()>1){
						View childOfTblRow = tr.getChildAt(1);
						if(childOfTblRow instanceof EditText){
							edt = (EditText)childOfTblRow;
							if(!(edt.getText().toString().trim().equals("")))
								blReturn =false;
						}else if(childOfTblRow instanceof Spinner){
							spin = (Spinner)childOfTblRow;
							int selectedIndex = spin.getSelectedItemPosition();
							if(selectedIndex!=0)
								blReturn = false;
						}
					}
				}
			}
			return blReturn;
		}else
			return blReturn;
	}

	
	public String getCurrentLoc(Context context){
		
		String strLocation="";
		double lat=0.0;
		double lon=0.0;
		LocationManager locationManager=null;
		try {

			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

			// select the location provider: fine accuracy, low power
			Criteria myCriteria = new Criteria();
			myCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			myCriteria.setPowerRequirement(Criteria.POWER_LOW);
			// get the best provider (GPS or NETWORK)
			String bestProvider = locationManager.getBestProvider(
					myCriteria, true);
			locationManager.requestLocationUpdates(bestProvider, 1, 0, this);

			if (location == null) {
				// if new location information isn't available, get info from
				// last known location
				List<String> providers = locationManager.getAllProviders();
				// The first provider with a non-null last-known location wins, and it stays in the
				// location field, so later calls take the else branch and reuse it unless
				// onLocationChanged has replaced it.
				for (String provider : providers) {
					 location = locationManager.getLastKnownLocation(provider);
					if (location != null) {
						lat = location.getLatitude();
						lon = location.getLongitude();
						locationManager.removeUpdates(this);
						break;
					}
				}
				if (location == null)
					locationManager.removeUpdates(this);
			} else {
				lat = location.getLatitude();
				lon = location.getLongitude();
				locationManager.removeUpdates(this);
			}
			
			strLocation= lat+"@"+lon;
			
		} catch (Exception e) {
			strLocation="0.0@0.0";
			locationManager.removeUpdates(this);
		}
		finally{
			if(strLocation==null||strLocation.equals("")){
				strLocation="0.0@0.0";
				locationManager.removeUpdates(this);
			}
		}
		if(strLocation==null||strLocation.equals("")){
			strLocation="0.0@0.0";
			locationManager.removeUpdates(this);
		}
		return strLocation;
	}

	/**
	 * Keeps the newest reading for the next getCurrentLoc call.
	 */
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	/**
	 * Provider state changes are ignored; getCurrentLoc chooses a provider on each call.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * Copies the current server date, patch code, party code, party and party type into slots 0 to
	 * 4 of EntryActivity.mgeoData, which must already exist with at least five slots.
	 */
	public static void saveDataBeforeTild(Context context){
		EntryActivity.mgeoData[0] = EntryActivity.st_str_currServerDate;
		EntryActivity.mgeoData[1] = EntryActivity.st_str_currPatchCode;
		EntryActivity.mgeoData[2] = EntryActivity.st_str_currPartyCode;
		EntryActivity.mgeoData[3] = EntryActivity.st_str_currParty;
		EntryActivity.mgeoData[4] = EntryActivity.st_str_partyType;

		
	}
}
