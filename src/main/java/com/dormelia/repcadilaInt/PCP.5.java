package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Array;
import java.util.Vector;

public class PCP extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	Vector temp_vec = new Vector();
	public static String str_temp1 = "";
	String[] str_LocCode = null;
	String[] str_ModeCode = null, str_Mode = null;
	String[] str_Loc = null;
	String[] frm_twn, frm_twn_code, to_twn, to_twn_code;
	static int indextype;

	static String[] temp_frm_twn;
	static String[] temp_frm_twn_code;
	static String[] temp_to_twn;
	static String[] temp_to_twn_code;
	static String[] temp_str_loc;
	static String[] temp_str_locCode;
	static String[] temp_str_mode;
	static String[] temp_str_modeCode;
	static Vector temp_static_vec = new Vector();
	private static boolean temp_disp_flag;


	/**
	 * Handles one server reply, choosing the branch from its text. The order of the checks
	 * matters: the exact "fail$" and "req_pending$" tests must run before the broader "fail"
	 * prefix test, and any reply starting with "E" is shown as an error before the other checks
	 * run.
	 */
	public void processResponse(String res, int Index) {
		String response = res;
		if (response.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No records");
		} else if (response.startsWith("E")) {
			Utility.errMessage(this, response);

		} else if (response.trim().toLowerCase().equals("fail$")) {
			// Maps the pending screen type back after a failed update: 222 or 155 becomes 2, and
			// 199 becomes 198.
			if (indextype == 222 || indextype == 155) {
				indextype = 2;
			} else if (indextype == 199) {
				indextype = 198;
			}
			Utility.displayToast("Error in updating", PCP.this);

			finish();
			// Only indexes 147, 199 and 149 reopen Ips with parentCode 14 after this screen
			// closes.
			if (Index == 147 || Index == 199 || Index == 149) {
				Intent slsIntent = new Intent(this, Ips.class);

				slsIntent.putExtra("parentCode", 14);

				slsIntent.setFlags(67108864);
				startActivity(slsIntent);
			}

		} else if (response.startsWith("fail")) {
			// Keeps the text after the first '^'. If there is no '^', indexOf gives -1 and the
			// whole reply is kept. For example, "fail^No data" becomes "No data".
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

				slsIntent.setFlags(67108864);
				startActivity(slsIntent);
			}

		} else if (response.trim().toLowerCase().equals("inv_data$")) {
			Utility.displayToast("Invalid Data", PCP.this);

			finish();
			if (Index == 147 || Index == 199 || Index == 149) {
				Intent slsIntent = new Intent(this, Ips.class);

				slsIntent.putExtra("parentCode", 14);

				slsIntent.setFlags(67108864);
				startActivity(slsIntent);
			}

		} else if (response.trim().toLowerCase().equals("success$")) {

			StringBuffer str_reqFormat = new StringBuffer();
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
				// Set before the request is sent, so that a later "fail$" reply maps 199 back to
				// 198.
				indextype = 199;

				System.out.println("temp display_flag----- " + temp_disp_flag);
				// When the flag is false, only the entry number is sent (UFNE). Otherwise the
				// claim is rebuilt from the static copies, which must be filled before this point.
				if (temp_disp_flag == false) {
					String request = EntryActivity.int_entry_no;
					String req = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID
							+ "{%UFNE^" + request + "$]";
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
					// Cleared only after create_Makeclaim_res has built the request from it.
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

				// These indexes skip the dialog. They run the call sync and download instead, and
				// leave indextype at 2.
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

									// The listener reads Index, so the parameter must not be
									// reassigned in this method.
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
			// The reply must contain at least one '^'. Otherwise strPass[1] throws.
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
			// As above, the message is taken from the part after the first '^'.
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

			// Any other reply is expected to be wrapped in one character on each side, for example
			// "[abc]" becomes "abc". A one-character reply makes substring throw.
			response = response.substring(1, response.length() - 1).trim();

			if (!response.equals("")) {

				this.setStringIndex(response, Index);

			} else
				Utility.showTempAlert(this, "No data");

		}// else
	}// process response

	int[] int_verticalColor = null;
	String[][] data;
	String[] str_verticalHeader, str_horizantalHeader;
	int[] int_arrayEditable, int_constraints;
	ShowGrid sg;

	/**
	 * Builds the sync report from records separated by '$', each holding up to five '^' fields.
	 * Field 0 is a numeric type code, field 2 is the status, field 3 is a value and field 4 is the
	 * row label.
	 */
	void showSyncMsg(String str_Response) {
		// Reset to false only on the all-success paths below.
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
		// Same as new String[int_len][5]. A record with more than five fields throws.
		String[][] str_ArrData = (String[][]) Array.newInstance(String.class, is);
		int int_Hlen = 0;
		for (int j = 0; j < int_len; j++) {
			String s1 = str_Arr[j];
			String a[] = Utility.split(s1, "^");
			// The column count comes from the last record, so all records are assumed to have the
			// same number of fields.
			int_Hlen = a.length;
			for (int k = 0; k < a.length; k++) {
				str_ArrData[j][k] = a[k];
			}
		}
		int_Vlen = str_ArrData.length;
		Vector v = new Vector();

		// Holds each row's status text, which is reused below as the reason column.
		for (int i = 0; i < int_Vlen; i++)
			v.addElement(str_ArrData[i][2]);

		int_Size = v.size();
		if (int_Size != 0) {
			// One column fewer than the fields, because field 4 becomes the row header and not a
			// cell.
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
			// k moves to the next row only at j == 4, so fields 0 to 3 must all be written into
			// row k before it does. Field 4 needs at least 5 characters for substring.
			for (int k = 0, i = 0; i < int_Vlen; i++) {
				for (int j = 0; j < int_Hlen; j++) {
					if (j == 4) {
						str_verticalHeader[k] = str_ArrData[i][j].substring(0,
								5);
						k++;
					}
					if (j == 3) {
						data[k][j - 3] = str_ArrData[i][j];
					}
					if (j == 2) {
						if (!str_ArrData[i][2].equals("Success")) {
							int_verticalColor[k] = 2;
						}
						if (str_ArrData[i][2].equals("Success"))
							data[k][j] = "S";
						else {
							data[k][j] = "F";
							failure_count++;
						}
						// A status of "0" or a blank status gets a fixed reason. Any other status
						// text is shown as it is.
						if (v.elementAt(k).toString().equals("0"))
							data[k][j + 1] = "Internal Error";
						else if (v.elementAt(k).toString().trim().equals(""))
							data[k][j + 1] = "Server error";
						else
							data[k][j + 1] = v.elementAt(k).toString();

						// Collects one "S" or "F" per row. It is cleared at the start of this
						// method.
						Sync.syncStatusVec.addElement(data[k][j]);
					}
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

			// The app returns to MainMenu only when every row succeeded. Otherwise the failure
			// grid is shown.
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
				// Each entry after the first is "width^label". For this string that gives sizes
				// [10, 6, 4, 20] and headers Date, Customer, Txn, Sts, Reason.
				String str_Temp = "Date,10^Customer,6^Txn,4^Sts,20^Reason";
				str_horizantalHeader = Utility.split(str_Temp, ",");
				int[] size = new int[str_horizantalHeader.length - 1];
				for (int i = 0; i < (str_horizantalHeader.length - 1); i++) {
					str_Temp = str_horizantalHeader[i + 1];
					String[] Header = Utility.split(str_Temp, "^");
					str_horizantalHeader[i + 1] = Header[1];
					size[i] = Integer.parseInt(Header[0]);

				}

				// Any exception from building the grid is dropped, and the title and ticker are
				// still set.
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
			MainMenu.isSync = false;
			Utility.showTempAlert(this, "Sync Successful");
		}
	}

}
