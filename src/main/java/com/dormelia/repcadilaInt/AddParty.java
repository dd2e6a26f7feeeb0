package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Entry of an unlisted doctor (parentCode 31) or chemist (32), opened by PartyList when
 * "Unlisted" is picked. The entered name replaces "Unlisted" as the current party, and the call
 * goes on as for a listed party. With "Add to Master" ticked, the first visit record saved for
 * the call also stores the party in TXN018 (doctor, report 90) or TXN019 (chemist, report 93),
 * which Sync uploads as UAD / UAC.
 */
public class AddParty extends Activity implements View.OnClickListener {

	static boolean Call;
	static String AddtoMaster = "";
	// Kept for saveUnListedParty, which runs later from the visit screens.
	static int int_parentCode;
	static String str_partyName = "", str_classCode = "";

	int parentCode;
	EditText edtName;
	Spinner spinspeciality, spinClass;
	CheckBox chkMaster;
	Button btnNext;
	String[] str_specialityCode = new String[0];
	String[] str_speciality = new String[0];
	String[] str_ClassCode = new String[0];
	String[] str_Class = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			parentCode = extra.getInt("parentCode");
		}
		setContentView(R.layout.add_party);
		Utility.setticker(EntryActivity.st_str_currPatch, this);

		edtName = (EditText) findViewById(R.id.addparty_nameEdt);
		spinspeciality = (Spinner) findViewById(R.id.addparty_SpinnerSpeciality);
		spinClass = (Spinner) findViewById(R.id.addparty_Spinnerclass);
		chkMaster = (CheckBox) findViewById(R.id.addparty_masterChk);
		btnNext = (Button) findViewById(R.id.addparty_next);

		String[][] classList;
		if (parentCode == 31) {
			setTitle("Unlisted Doctor");
			// Rows are code in column 0 and name in column 1, as on the Add Doctor screen.
			String[][] SpeList = Utility.getList("DSP", 0, 0, 0, 1, this);
			if (SpeList != null && SpeList.length >= 1) {
				str_specialityCode = new String[SpeList.length];
				str_speciality = new String[SpeList.length];
				for (int i = 0; i < SpeList.length; i++) {
					str_specialityCode[i] = SpeList[i][0];
					str_speciality[i] = SpeList[i][1];
				}
			}
			classList = Utility.getList("DDC", 0, 0, 0, 1, this);
		} else {
			setTitle("Unlisted Chemist");
			findViewById(R.id.addparty_spcltyRow).setVisibility(View.GONE);
			classList = Utility.getList("DCC", 0, 0, 0, 1, this);
		}
		if (classList != null && classList.length >= 1) {
			str_ClassCode = new String[classList.length];
			str_Class = new String[classList.length];
			for (int i = 0; i < classList.length; i++) {
				str_ClassCode[i] = classList[i][0];
				str_Class[i] = classList[i][1];
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.cust_spin_font_white, R.id.customtextview, str_speciality);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
		spinspeciality.setAdapter(spinnerArrayAdapter);

		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.cust_spin_font_white, R.id.customtextview, str_Class);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.reporting_popup_custom_drop_down);
		spinClass.setAdapter(spinnerArrayAdapter);

		// Add_to_Master_Flag (string resource, held as "true"/"false") decides whether the
		// representative is offered adding the party to the master.
		if (!Boolean.parseBoolean(EntryActivity.Add_to_Master_Flag))
			chkMaster.setVisibility(View.GONE);

		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnNext) {
			String str_name = edtName.getText().toString();
			if (Utility.isInitSpace(str_name)) {
				Utility.showTempAlert(this, "Initial Space not allowed");
				return;
			} else if (Utility.isSpecial(str_name)) {
				Utility.showTempAlert(this, "Special char not allowed");
				return;
			} else if (Utility.isEmpty(str_name)) {
				Utility.showTempAlert(this, "Enter mandatory field");
				return;
			}

			int_parentCode = parentCode;
			str_partyName = str_name;
			int spe = spinspeciality.getSelectedItemPosition();
			int cls = spinClass.getSelectedItemPosition();
			str_classCode = (cls >= 0 && cls < str_ClassCode.length) ? str_ClassCode[cls] : "";

			EntryActivity.st_str_currParty = str_name;
			// No reason list is downloaded, so the reason carries "0" as for a listed party.
			EntryActivity.st_str_reason = "0";
			if (parentCode == 31 && spe >= 0 && spe < str_specialityCode.length)
				EntryActivity.st_str_spcltyCode = str_specialityCode[spe];
			else
				EntryActivity.st_str_spcltyCode = "0";
			AddtoMaster = (chkMaster.getVisibility() == View.VISIBLE && chkMaster.isChecked()) ? "Y" : "N";
			Call = true;

			// Goes on as PartyList does for a listed party.
			if (PCP.str_in_unplanned.equals("unplanned")) {
				Intent intent = new Intent(AddParty.this, DailyVisitMenu.class);
				intent.putExtra("parentCode", parentCode);
				startActivity(intent);
			} else {
				Intent intentdate = new Intent(this, Dates.class);
				intentdate.putExtra("parentCode", parentCode);
				startActivity(intentdate);
			}
		}
	}

	/**
	 * Stores the unlisted party of the current call once: a TXN018 row (doctor, report 90) or a
	 * TXN019 row (chemist, report 93) under its own control number, in the column order that
	 * GetData.getpartyupload(0 / 1) uploads. It stores only while AddtoMaster is "Y" and clears it
	 * after a successful insert, so the later saves of the same call do not store it again.
	 * EntryActivity.int_reportCode is left as it is, since the caller goes on with its own report.
	 */
	static void saveUnListedParty(Context context) {
		if (!AddtoMaster.equals("Y"))
			return;
		String rpt, rms;
		String[] data;
		String[] strLoc = Utility.split(new Utility().getCurrentLoc(context), "@");
		if (int_parentCode == 32) {
			rpt = "93";
			rms = "TXN019";
			data = new String[24];
			data[5] = EntryActivity.st_str_currTownCode;
			data[6] = EntryActivity.st_str_currPatchCode;
			data[7] = str_partyName;
			data[8] = EntryActivity.st_str_currTerrCode;
			data[9] = EntryActivity.st_str_currPatch;
			data[10] = EntryActivity.str_BUCode;
			data[11] = "0";
			data[12] = EntryActivity.st_str_UserCode;
			data[13] = "0";
			data[14] = strLoc[0];
			data[15] = strLoc[1];
			data[16] = EntryActivity.st_str_currTown;
			data[17] = str_classCode;
			data[18] = EntryActivity.st_str_reason;
			for (int i = 19; i < 24; i++)
				data[i] = "";
		} else {
			rpt = "90";
			rms = "TXN018";
			data = new String[23];
			data[5] = EntryActivity.st_str_currPatchCode;
			data[6] = EntryActivity.st_str_currTownCode;
			data[7] = str_partyName;
			data[8] = EntryActivity.st_str_currTown;
			data[9] = EntryActivity.st_str_currTerrCode;
			data[10] = EntryActivity.st_str_currPatch;
			data[11] = EntryActivity.st_str_spcltyCode;
			data[12] = "0";
			data[13] = str_classCode;
			data[14] = EntryActivity.st_str_reason;
			data[15] = "0";
			data[16] = EntryActivity.str_BUCode;
			data[17] = EntryActivity.st_str_UserCode;
			data[18] = "";
			data[19] = strLoc[0];
			data[20] = strLoc[1];
			data[21] = "";
			data[22] = "";
		}
		data[0] = rpt;
		data[1] = Utility.retriveControlNo(rpt, context);
		data[2] = Dates.TxnDate;
		data[3] = Utility.getDateString();
		data[4] = Dates.TxnDate;
		String msg = Utility.manupulateRecord(0, data, 0, rms, context);
		if (msg.equals("SUCCESS")) {
			AddtoMaster = "";
			Utility.updateControlNo(context, data[1], rpt, false);
		}
	}
}
