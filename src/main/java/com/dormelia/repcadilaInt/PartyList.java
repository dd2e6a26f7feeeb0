/*
 * Shows a list of doctors, chemists or stockists for the current patch, or of parties parsed from
 * a server response, and sends each tap to the next screen. onCreate reads the parentCode extra,
 * which picks both the source and the action taken on a tap. The source is either a local SQLite
 * table named from the code and patch, or the response extra for codes 166 and 167. Display names
 * go into partyListName, and codes, sequences, uids and towns go into parallel vectors at the same
 * index, so a list position indexes every vector that was filled. A selection is written into
 * EntryActivity statics before the next activity starts. Some selections first send a request
 * through StartSync, whose reply processResponse and setStringIndex turn into a PCP screen.
 */
package com.dormelia.repcadilaInt;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

/**
 * One instance serves one list: each displayParty call rebuilds the vectors, while the static
 * fields carry state across instances and to other screens.
 */
public class PartyList extends ListActivity {

    /**
     * Copy of parentCode made by displayParty(). onselectCmd reads it for sync requests and for
     * the parentCode extras it forwards, so opening another PartyList through that path overwrites
     * it for every instance.
     */
    static int temp_parentcode;
    /**
     * Texts shown in the list. Position i matches index i of the filled vectors, and it may end
     * with one Unlisted entry beyond the table rows.
     */
    String[] partyListName;
    DailyVisitMenu parent = null;
    PatchList PLparent = null;
    PCP parent_PCP = null;
    /**
     * Parallel vectors filled from table columns 0 to 5: code, name, sequence, uid, town code and
     * town name. A response-built list fills only the code and name vectors and leaves the rest
     * null.
     */
    Vector partySeqVec = null, partyCodeVec = null, partyNameVec = null, partyTownCodeVec = null, partyTownNameVec = null, partyUidCodeVec = null;
    String wwparent = null;
    String parentClass = null;
    String response = null;
    boolean bln_FB = false;
    /**
     * PartyListflaggreen is set by addElements: true for doctor codes unless the report code is 7,
     * false for chemist and stockist codes. Otherwise it keeps its previous value, since it is
     * static.
     */
    static boolean bln_moredr = false, PartyListflaggreen = false;
    int parentCode;
    /**
     * Town code of the last party chosen under the Call menu, or of the current town after
     * Unlisted is chosen.
     */
    public static String st_str_RxAuditTownCode = "";
    boolean bln_rcpa = false;
    /**
     * Table queried by partySelect: a prefix for the party kind followed by the trimmed patch
     * code. It is static and not reset, so a code that matches no branch in partySelect queries
     * the table named by the previous call.
     */
    public static String stRMSname = "";
    /**
     * Sequence value of the doctor picked when parentCode is 99.
     */
    static String str_rcpa = "";
    /**
     * Last request string built in onselectCmd before it is handed to StartSync.
     */
    private String str_reqFormat;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so from here on uncaught exceptions on any
        // thread go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        boolean blRet;
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.list);
        if (extras != null) {
            parentCode = extras.getInt("parentCode");
            wwparent = extras.getString("wwparent");
            parentClass = extras.getString("parentClass");
            response = extras.getString("response");
            // Code 99 is the doctor list that partySelect reads from the Rx audit patch table
            // rather than the current patch.
            if (parentCode == 99) {
                bln_rcpa = true;
            }

            // Codes 166 and 167 take their rows from the response extra. Any other code reads a
            // local table, as does a launch with no extras, where parentCode stays 0.
            if (parentCode == 166 || parentCode == 167) {
                blRet = displayParty(response);
            } else {
                blRet = displayParty();
            }
        } else {
            blRet = displayParty();
        }
        if (blRet) {
            setListAdapter(new ArrayAdapter<String>(this,
                    R.layout.custom_list_item, partyListName));
        } else {
            // For code 99 the No Doctor dialog appears only when parentClass is absent. With a
            // parentClass the activity stays open with no adapter, and its options menu can still
            // offer All Doc.
            if (parentCode == 99) {
                if (parentClass == null) {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                    alertbox.setTitle("Select Doctor");
                    alertbox
                            .setMessage("No Doctor")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Closes the screen because there is nothing to pick
                                            // from.
                                            finish();
                                            dialog.cancel();
                                        }

                                    });
                    alertbox.create();
                    alertbox.show();
                }
            } else
            {
                // Every other failed load ends in a No data dialog whose OK closes the screen.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                alertbox.setMessage("No data").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                finish();
                            }
                        });
                alertbox.create();
                alertbox.show();
            }
        }
    }

    // *****************************Displays the Party
    // list**********************************
    private boolean displayParty() {
        // Fresh vectors on every call, so a reload never appends to the rows of an earlier one.
        partyCodeVec = new Vector();
        partyNameVec = new Vector();

        partySeqVec = new Vector();
        partyUidCodeVec = new Vector();
        partyTownCodeVec = new Vector();
        partyTownNameVec = new Vector();
        // Stored in a static so onselectCmd can read it. onselectCmd may later set parentCode to
        // 99, but this copy keeps the original code.
        temp_parentcode = parentCode;
        return addElements();
    }

    /**
     * Builds the list from a response of $-separated entries, each code^name, skipping entries
     * without ^. For A1^Smith$X$B2^Jones the list is Smith, Jones with codes A1 and B2. Returns
     * false only for a null or empty response, and sets the title either way.
     */
    public boolean displayParty(String response) {
        boolean blRet = false;

        if (response != null
                && !(response.equalsIgnoreCase(""))) {
            String tempArr[] = Utility.split(response, "$");

            // Sized for every entry because the valid count is unknown until the loop ends. The
            // write index is the name vector's size, so skipped entries leave no gaps.
            partyListName = new String[tempArr.length];
            partyNameVec = new Vector();
            partyCodeVec = new Vector();
            for (int i = 0; i < tempArr.length; i++) {
                // Only entries containing ^ are stored, with field 0 as the code and field 1 as
                // the name, so list position equals vector index.
                if (tempArr[i].indexOf("^") != -1) {
                    String dataArray[] = Utility.split(tempArr[i], "^");

                    partyListName[partyNameVec.size()] = dataArray[1];
                    partyCodeVec.addElement(dataArray[0]);
                    partyNameVec.addElement(dataArray[1]);
                }
            }
            // Cuts the unused tail so the adapter gets no null rows; in the example above the
            // three slots shrink to two.
            partyListName = java.util.Arrays.copyOf(partyListName, partyNameVec.size());
            blRet = true;
        }

        setTitle("Select Party");

        return blRet;
    }

    // ******************To add the party list in Vector for display***************
    private boolean addElements() {
        // Title and green flag are chosen from the code. Codes outside these groups keep the
        // current title and flag.
        if (parentCode == 31 || parentCode == 99 || parentCode == 129 || parentCode == 130 || parentCode == 89)
            {
                setTitle("Select Doctor");

              if (EntryActivity.int_reportCode != 7) {
                PartyListflaggreen = true;
            }
        } else if (parentCode == 32 || parentCode == 91)
            {
            setTitle("Select Chemist");
            PartyListflaggreen = false;
        } else if (parentCode == 33)
            {
            setTitle("Select Stockiest");
            PartyListflaggreen = false;
        }
        // Shows the current patch in the ticker before the table is read.
        Utility.setticker(EntryActivity.st_str_currPatch, this);
        return partySelect(parentCode);
    }

    /**
     * Loads the table for the code into partyListName and the vectors. Returns false for the
     * empty-table cases handled below and true otherwise. A failure in the outer block is printed
     * and reported as true, unless the finally block then returns false.
     */
    private boolean partySelect(int index) {
        ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
                1);
        SQLiteDatabase db = rw.getWritableDatabase();

        try {
            String query;
            // Branches after the first test parentCode rather than index; the two are equal
            // because partySelect is only called with parentCode. Codes 31, 89, 129 and 130 all
            // read the doctor table of the current patch.
            if (index == 31 || parentCode == 130 || parentCode == 89) {
                stRMSname = "TBDR";
                stRMSname += EntryActivity.st_str_currPatchCode.trim();
            } else if (parentCode == 129) {
                stRMSname = "TBDR";
                stRMSname += EntryActivity.st_str_currPatchCode.trim();
            } else if (index == 99) {
                stRMSname = "TBDR";
                stRMSname += EntryActivity.st_str_RxAuditPatchCode.trim();
            } else if (index == 32 || parentCode == 91) {
                stRMSname = "TBCH";
                stRMSname += EntryActivity.st_str_currPatchCode.trim();
            } else if (index == 33) {
                stRMSname = "TBST";
                stRMSname += EntryActivity.st_str_currPatchCode.trim();
            }

            Cursor cur = null;
            // A failed query, such as one on a table that does not exist for this patch, is
            // swallowed and leaves cur null, which counts as zero rows below.
            try {
                query = "SELECT * FROM " + stRMSname + " ORDER BY COL1";
                cur = db.rawQuery(query, new String[]{});
            } catch (Exception e) {
            }

            int noOfRec = 0;
            if (cur != null) {
                noOfRec = cur.getCount();
            }

            // Early returns here still run the finally block. Codes 99, 129, 130, 89 and 91 are
            // outside its condition, so only the database closes. Under the Crm menu, code 33 gets
            // the Unlisted row in the vectors and then the No data alert.
            if (noOfRec <= 0) {
                if (index == 99) {
                    return false;
                }

                if (parentCode == 129) {
                    return false;
                }

                if (parentCode == 130) {
                    return false;
                }

                if (parentCode == 89) {
                    return false;
                }
                if (index == 129) {
                    return false;
                }
                // Under the Crm menu an empty table gives false for every code, and no Unlisted
                // entry is offered.
                if (MainMenu.str_menuStr.equals("Crm")) {
                    return false;
                }

                // Doctors with the unlisted flag, and chemists, still get a one-row list holding
                // only Unlisted; the finally block adds the matching vector row.
                if (((index == 31) && (EntryActivity.Doctor_unlisted_Flg)) ||
                        (index == 32)
                ) {
                    partyListName = new String[1];
                    partyListName[0] = "Unlisted";
                } else if (parentCode == 91) {
                    return false;
                } else if (parentCode == 89) {
                    return false;
                } else {
                    // do nothing
                }
            } else {
                // Outside the Crm menu one extra slot is reserved for a trailing Unlisted entry.
                // For example, 3 chemist rows under the Call menu give a list of 4 with Unlisted
                // at position 3.
                if (((index == 31) && (EntryActivity.Doctor_unlisted_Flg)) || (index == 32)) {
                    // adds unlisted doctor and chemist
                    if (MainMenu.str_menuStr.equals("Crm")) {
                        partyListName = new String[noOfRec];
                    } else {
                        partyListName = new String[noOfRec + 1];
                    }
                } else {
                    partyListName = new String[noOfRec];
                }
                int i = 0;

                try {
                    // Columns are read by position, so the table must keep code, name, sequence,
                    // uid, town code and town name as its first six columns.
                    while (cur.moveToNext()) {
                        partyListName[i] = cur.getString(1);
                        partyCodeVec.addElement(cur.getString(0));
                        partyNameVec.addElement(cur.getString(1));
                        partySeqVec.addElement(cur.getString(2));
                        partyUidCodeVec.addElement(cur.getString(3));
                        partyTownCodeVec.addElement(cur.getString(4));
                        partyTownNameVec.addElement(cur.getString(5));
                        i = i + 1;
                    }
                    if (((index == 31) && (EntryActivity.Doctor_unlisted_Flg))
                            || (index == 32)) {
                        // adds unlisted doctor and chemist
                        if (MainMenu.str_menuStr.equals("Crm")) {

                        } else {
                            partyListName[partyListName.length - 1] = "Unlisted";
                        }
                    }
                } catch (Exception e) {
                    // An error while reading rows is printed and the rows read so far are kept;
                    // list slots not yet filled stay null.
                    e.printStackTrace();
                }
            }
            cur.close();
        } catch (Exception e) {
            // Any other failure is printed and reported as success, though a return in the finally
            // block still overrides it.
            System.out.println("Err party list   " + e.toString());
            return true;
        } finally {
            // && binds tighter than ||, so the Unlisted row goes into the vectors for 31 or 32
            // outside Crm, and for 33 in every menu. It is appended after the table rows, so with
            // rows it sits at index noOfRec, matching the extra list slot kept for it above.
            if (((index == 31) || (index == 32)) && !MainMenu.str_menuStr.equals("Crm") || (index == 33)) {
                // adds unlisted doctor, chemist and stockiest
                partyCodeVec.addElement("0");
                partyNameVec.addElement("Unlisted");

                partySeqVec.addElement("0");
                partyTownCodeVec.addElement("0");
                partyTownNameVec.addElement("0");
                partyUidCodeVec.addElement("0");
                if (partyListName == null) {
                    // A return in finally replaces whatever the try or catch was returning. So an
                    // empty table for code 33, or for code 31 without the unlisted flag, ends as
                    // false after a No data alert even when true was pending.
                    if (((index == 31) && !(EntryActivity.Doctor_unlisted_Flg)) || (index == 33)) {
                        Utility.showTempAlert(this, "No data");
                        return false;
                    }
                    partyListName = new String[1];
                    partyListName[0] = "Unlisted";
                }
            }
            // The database opened at the top is closed on every exit path.
            db.close();
        }
        return true;
    }

    /**
     * Looks up TownCode in TBL1. When found, column 1 becomes the current town and column 2 the
     * current territory code in EntryActivity; no match or an error leaves both unchanged.
     */
    public void getTown_Terr(String TownCode) {
        ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
                1);
        SQLiteDatabase db = rw.getWritableDatabase();

        String query;
        try {
            query = "SELECT * FROM TBL1 WHERE COL0 = ?";
            Cursor cur = db.rawQuery(query, new String[]{TownCode});
            if (cur.getCount() > 0) {
                cur.moveToFirst();

                EntryActivity.st_str_currTown = cur.getString(1);
                EntryActivity.st_str_currTerrCode = cur.getString(2);
            }
            cur.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

        // Passes the tapped row's displayed text with its position; onselectCmd uses the text for
        // code 99 and to detect Unlisted.
        onselectCmd(position, parent.getItemAtPosition(position).toString());

    }

    /**
     * Stores the chosen party in EntryActivity statics and opens the next screen by code: 33 goes
     * to Dates, and 89, 91, 166 and 167 go to Remarks. Any other code branches on the original
     * code, on the wwparent or All Doc flag, and on the menu name.
     */
    public void onselectCmd(int index, String str) {
        if (parentCode == 33) {
            EntryActivity.st_str_currParty = partyNameVec.elementAt(index).toString();
            EntryActivity.st_str_currPartyCode = partyCodeVec.elementAt(index).toString();
            EntryActivity.st_str_currPartySeq = partySeqVec.elementAt(index).toString();
            Intent intDates = new Intent(this, Dates.class);
            intDates.putExtra("parentCode", parentCode);
            startActivity(intDates);
        } else if (parentCode == 89) {
            EntryActivity.st_str_currParty = partyNameVec.elementAt(index)
                    .toString();
            EntryActivity.st_str_currPartyCode = partyCodeVec.elementAt(index)
                    .toString();
            Intent delInt = new Intent(this, Remarks.class);
            delInt.putExtra("parentCode", 89);
            startActivity(delInt);
        } else if (parentCode == 91) {
            EntryActivity.st_str_currParty = partyNameVec.elementAt(index)
                    .toString();
            EntryActivity.st_str_currPartyCode = partyCodeVec.elementAt(index)
                    .toString();
            Intent delInt = new Intent(this, Remarks.class);
            delInt.putExtra("parentCode", 91);
            startActivity(delInt);
        } else {
            // Starts as the list position, which equals the vector index because list and vectors
            // were filled in the same order.
            int int_index = index;
            // Captured from the static before any branch below can change parentCode.
            final int parentcode1 = temp_parentcode;
            if (parentCode == 99) {
                // Party type becomes C unless it is already 0, the value set when Unlisted is
                // chosen.
                if (!EntryActivity.st_str_partyType.equals("0")) {
                    EntryActivity.st_str_partyType = "C";
                }
                // For code 99 the row is found by name, so duplicate names resolve to the first
                // matching row.
                int_index = partyNameVec.indexOf(str);
                EntryActivity.st_str_currDrCode = "" + partyCodeVec.elementAt(int_index);
                EntryActivity.st_str_currDr = partyNameVec.elementAt(int_index).toString();
                str_rcpa = "" + partySeqVec.elementAt(int_index);

            } else if (parentCode == 166 || parentCode == 167)
            {
                EntryActivity.st_str_currParty = partyNameVec.elementAt(int_index).toString();
                EntryActivity.st_str_currPartyCode = partyCodeVec.elementAt(int_index).toString();
                Intent remInt = new Intent(this, Remarks.class);
                remInt.putExtra("parentCode", parentCode);
                startActivity(remInt);
                // The server list holds no town codes or sequences: the Call and Crm steps below
                // are not for it.
                return;
            } else {
                EntryActivity.st_str_currParty = partyNameVec.elementAt(int_index).toString();
                EntryActivity.st_str_currPartyCode = partyCodeVec.elementAt(int_index).toString();
                EntryActivity.st_str_currPartySeq = partySeqVec.elementAt(int_index).toString();
            }

            // Codes 129 and 130 fetch the doctor's details from the server; the uid sent is the
            // party code itself.
            if (temp_parentcode == 129 || temp_parentcode == 130) {

                EntryActivity.st_str_uidCode = EntryActivity.st_str_currPartyCode.toString();

                // Fields are joined with ^. With user U1, client C1, party 42, patch P7, town T3
                // and territory R2, the request is [U1^C1{%IRDPD^$^42^D^P7^T3^R2^42^%].
                str_reqFormat = "[" + EntryActivity.st_str_UserCode
                        + "^"
                        + EntryActivity.st_str_ClientID + "{%IRDPD"
                        + "^" + "$"
                        + "^"
                        + EntryActivity.st_str_currPartyCode
                        + "^" + "D"
                        + "^"
                        + EntryActivity.st_str_currPatchCode
                        + "^"
                        + EntryActivity.st_str_currTownCode
                        + "^"
                        + EntryActivity.st_str_currTerrCode
                        + "^"
                        + EntryActivity.st_str_uidCode
                        + "^" + "%]";
                // The task's indexType is the code, so the reply reaches setStringIndex under 129
                // or 130 and opens PCP.
                new StartSync(this, temp_parentcode).execute(str_reqFormat);
            } else if (wwparent != null || EntryActivity.addRcpaFlag) {
                System.out.println("in WW  .. oh yes!!!" + EntryActivity.int_reportCode);
                System.out.println("check rxtown code    " + partyTownCodeVec.elementAt(int_index).toString());
                EntryActivity.int_reportCode = 6;
                // Changing parentCode to 99 here makes the check below skip the name override for
                // the rest of this call.
                parentCode = 99;
                if (EntryActivity.int_reportCode == 6) {

                    Intent intent = new Intent(this, GridDisplay.class);
                    intent.putExtra("parentCode", 99);
                    intent.putExtra("parentClass", "PartyList");
                    startActivity(intent);
                }
            } else {

                // Under the Call menu an Unlisted choice opens nothing here; the Unlisted block at
                // the end handles it.
                if (MainMenu.str_menuStr.equals("Call")) {
                    if (!(EntryActivity.st_str_currParty.trim().toLowerCase()
                            .equals("unlisted"))) {

                        // Stores the row's town code in the static field. PCP.str_in_unplanned
                        // then picks the route: its unplanned value opens DailyVisitMenu, anything
                        // else opens Dates, both with the original code.
                        st_str_RxAuditTownCode = partyTownCodeVec.elementAt(
                                int_index).toString();

                        /***
                         * UNPLANNED DOCTOR
                         */
                        if (PCP.str_in_unplanned.equals("unplanned")) {
                            System.out.println("parentcodeee : " + parentcode1);
                            EntryActivity.st_str_currParty = partyNameVec
                                    .elementAt(int_index).toString();
                            EntryActivity.st_str_currPartyCode = partyCodeVec
                                    .elementAt(int_index).toString();
                            Intent intent = new Intent(
                                    PartyList.this,
                                    DailyVisitMenu.class);
                            intent.putExtra("parentCode", parentcode1);
                            startActivity(intent);
                        } else {

                            /***
                             * PLANNED DOCTOR
                             */

                            Intent intentdate = new Intent(this, Dates.class);
                            intentdate.putExtra("parentCode", parentcode1);
                            startActivity(intentdate);
                        }

                    }
                }

                /**
                 * CRM
                 */

                else if (MainMenu.str_menuStr.equals("Crm")) {

                    EntryActivity.st_str_currPartyCode = partyCodeVec
                            .elementAt(int_index).toString();


                    // Under the Crm menu the party's details are requested with the party type.
                    // With user U1, client C1, party 42, type C and patch P7, the request is
                    // [U1^C1{%IUIFO^$^42^C^P7^^^%].
                    str_reqFormat = "[" + EntryActivity.st_str_UserCode
                            + "^"
                            + EntryActivity.st_str_ClientID + "{%IUIFO"
                            + "^" + "$"
                            + "^"
                            + EntryActivity.st_str_currPartyCode
                            + "^"
                            + EntryActivity.st_str_partyType
                            + "^"
                            + EntryActivity.st_str_currPatchCode + "^"
                            + "^"
                            + "^" + "%]";
                    System.out.println("CRM:------->>>>>>>>>>>");

                    // Index 143 sends the reply to PCP through setStringIndex.
                    new StartSync(this, 143).execute(str_reqFormat);
                }
            }

            // The tapped text replaces the current party name only when it is not one of the
            // stored names. Code 99, including the value set in the wwparent branch, skips this.
            if (parentCode != 99 && parentCode != 89 && parentCode != 91) {
                if (partyNameVec.indexOf(str) != -1) {
                } else {
                    EntryActivity.st_str_currParty = str;
                }
            }
            // Selecting Unlisted resolves the town from the current patch, sets party type "0" and
            // opens AddParty with the code captured in parentcode1.
            if ((EntryActivity.st_str_currParty.trim().toLowerCase()
                    .equals("unlisted"))) {

                // Town and territory come from the current patch because the Unlisted row stores 0
                // as its town code.
                EntryActivity.st_str_currTownCode = PatchList.getTownCode(
                        EntryActivity.st_str_currPatchCode, 0, this);
                getTown_Terr(EntryActivity.st_str_currTownCode);
                EntryActivity.st_str_partyType = "0";
                st_str_RxAuditTownCode = EntryActivity.st_str_currTownCode;

                Intent intent = new Intent(this, AddParty.class);
                intent.putExtra("parentCode", parentcode1);
                startActivity(intent);
            }
        }
    }

    /**
     * Rebuilt each time the menu opens: All Doc is offered only for code 99 opened from a wwParent
     * or gdParent parent class; otherwise the menu is empty.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();

        if (parentCode == 99) {
            if (parentClass != null) {
                if (parentClass.equals("wwParent")
                        || parentClass.equals("gdParent")) {
                    menu.add("All Doc");
                } else {
                }
            } else {
                menu.clear();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches on the lower-cased item title, so the title text and the string checked in
     * commandAction must stay in step.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        commandAction(item.getTitle().toString().toLowerCase());

        return super.onOptionsItemSelected(item);
    }

    public void commandAction(String menuName) {

        if (menuName.equals("all doc")) {
            // While this static flag is set, onselectCmd in any PartyList takes its GridDisplay
            // branch.
            EntryActivity.addRcpaFlag = true;
            Intent intent = new Intent(this, PatchList.class);
            intent.putExtra("parentCode", 99);
            startActivity(intent);
        }
    }

    /**
     * Returns column 2 of the first row whose COL0 equals PatchCode, from TBL1 when index is 1 and
     * from TBPATCHLIST otherwise. Returns an empty string when nothing matches and null when the
     * query fails.
     */
    public String getTownCode(String PatchCode, int index) {
        ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null,
                1);
        SQLiteDatabase db = rw.getWritableDatabase();
        String s = "";
        String query;
        try {
            if (index == 1) {
                query = "SELECT * FROM TBL1 WHERE COL0 = " + PatchCode;
            } else {
                query = "SELECT * FROM TBPATCHLIST WHERE COL0 = " + PatchCode;
            }

            Cursor cur = db.rawQuery(query, new String[]{});
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                s = cur.getString(2);
            }
        } catch (Exception e) {
            return null;
        } finally {
            db.close();
        }
        return s;
    }

    // ****************************Async call inorder to do the server call*************
    private class StartSync extends AsyncTask<String, Integer, String> {
        /**
         * indexType is passed unchanged to processResponse and decides what is done with the
         * reply.
         */
        private final Context context;
        private final int indexType;
        private ProgressDialog dialog;

        public StartSync(Context context, int indexType) {
            this.context = context;
            this.indexType = indexType;
        }

        // can use UI thread here
        protected void onPreExecute() {
            // A non-cancelable spinner blocks the screen until onPostExecute dismisses it.
            dialog = new ProgressDialog(this.context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... strReq) {
            String strResponse = null;
            // A check runs before the request. When its result is not true in any letter case, its
            // text replaces the server reply and processResponse interprets it like one.
            String strCvr = new Sync(PartyList.this).doCVRCheck(1);
            if (strCvr.toLowerCase().equals("true")) {

                strResponse = Sync.requestHandler(strReq[0]);

            } else {
                strResponse = strCvr;
            }
            return strResponse;
        }

        // automatically done on UI thread right after
        // doInBackground is finished
        protected void onPostExecute(final String returnVal) {
            // Runs on the UI thread, where processResponse can show dialogs and start activities;
            // the spinner is dismissed only after it returns.
            processResponse(returnVal, indexType);
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // **********************Gives response according to the input
    // type************************
    public void processResponse(String response, int Index) {
        // Checks run in order: exact markers and prefixes first, then anything left is taken as a
        // bracketed payload. Any reply starting with E is shown as an error before the later
        // prefixes are tried.
        if (response.trim().equals("Not Found")) {
            Utility.showTempAlert(this, "No records");
        } else if (response.startsWith("E")) {
            Utility.errMessage(this, response);
        } else if (response.startsWith("fail")) {
            // The message is the text after the first ^. For fail^No data it is No data, which
            // gets a plain dialog that leaves the screen open.
            String strMsg1 = response.substring(response.indexOf("^") + 1,
                    response.length());
            if (strMsg1.equals("No data")) {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                alertbox.setMessage("No data").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();

                            }
                        });
                alertbox.create();
                alertbox.show();
            } else {
                Utility.errMessage(this, strMsg1);
            }
        } else if(response.startsWith("PE")) {
            // Shows field 1 of the reply; OK opens Configure with index type 704 and clears the
            // activities above it in the task.
            String[] strPass = Utility.split(response, "^");
            AlertDialog.Builder bulider = new AlertDialog.Builder(this);
            bulider.setMessage(strPass[1])
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intConfCpw = new Intent(PartyList.this,
                                    Configure.class);
                            intConfCpw.putExtra("indexType",
                                    704);
                            intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intConfCpw);
                        }
                    });
            bulider.create();
            bulider.show();
        }else if (response.startsWith("false")) {
            // Field 1 is shown, and OK shuts the app down through Utility.destroy_app.
            String[] strMsg = Utility.split(response, "^");
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utility.destroy_app(PartyList.this, 1);
                        }
                    });
            alertbox.create();
            alertbox.show();
        } else if (response.equals("")) {
            Utility.showTempAlert(this, "No records");
        } else if (response.equals("BU") || response.equals("TE")) {
            Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");
        } else if (response.equals("RC")) {
            Utility.showTempAlert(this, "Role Changed:Plz contact Adminstrator");
        } else {
            // Drops the first and last characters, so [A^B] becomes A^B. A payload that is empty
            // or just # after trimming shows No data.
            response = response.substring(1, response.length() - 1);
            response = response.trim();
            if (!response.equals("")) {
                if (!response.equals("#")) {

                    setStringIndex(response, Index);
                } else {
                    Utility.showTempAlert(this, "No data");
                }
            } else {
                Utility.showTempAlert(this, "No data");
            }
        }
    }

    /**
     * Codes 129, 130 and 143 each store the payload in PCP.str_temp1 and also pass it as the
     * response extra when opening PCP with the code; other codes drop it.
     */
    public void setStringIndex(String response, int index) {

        switch (index) {
            case 129:
                PCP.str_temp1 = response;
                Intent editdr = new Intent(this, PCP.class);
                editdr.putExtra("index", index);
                editdr.putExtra("response", response);
                startActivity(editdr);
                break;
            case 130:
                PCP.str_temp1 = response;
                Intent cmmview = new Intent(this, PCP.class);
                cmmview.putExtra("index", index);
                cmmview.putExtra("response", response);
                startActivity(cmmview);
                break;
            case 143: // crm
                PCP.str_temp1 = response;
                Intent pcpIntend = new Intent(this, PCP.class);
                pcpIntend.putExtra("index", index);
                pcpIntend.putExtra("response", response);
                startActivity(pcpIntend);
                break;
            default:

                break;
        }
    }

    protected void onResume() {
        super.onResume();
        // With an empty server URL the app shuts down each time this screen resumes.
        if (EntryActivity.st_str_URL.equals("")) {
            Utility.displayToast("Exiting application...", this);
            Utility.destroy_app(this, 1);
        }
    }
}
