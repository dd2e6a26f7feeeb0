package com.dormelia.repcadilaInt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * The local database. Every method opens the database, does its work and closes it again, so
 * callers may build an instance anywhere and close the handle they get from
 * getWritableDatabase() without disturbing other instances.
 *
 * Tables:
 * CONFIGDATA (CFGKEY, CFGVALUE): one '^'-joined record per key ("UPW", "CVR").
 * TBCNTRLNO (_id, RPTCODE, CNTRLNO): the next control number of each report.
 * TXNnnn and TXNSYNFLG (_id, TXNCOL0 ...): the transactions, sized by Utility.getNoOfCols.
 * Masters (TB<tag>, DG<group>, OP<brand>, CP<product>, FB<party>): COL0, COL1 ... in download
 * order, without _id. The menus are the masters TBDML, TBDPD, TBDPC and TBDUP
 * (code, label, parent code, order).
 */
public class ReadWriteData extends SQLiteOpenHelper implements CmsInter {

	static final String CONFIG_TABLE = "CONFIGDATA";
	static final String CNTRL_TABLE = "TBCNTRLNO";

	public ReadWriteData(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Only stores the context: instances are built before an Activity has its base context.
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFixedTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// every caller opens version 1
	}

	public void createTables() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			createFixedTables(db);
		} catch (Exception e) {
			System.out.println("ReadWriteData-createTables--> " + e.toString());
		} finally {
			close(null, db);
		}
	}

	/**
	 * 2 empties every TXN table (the "Delete All" of the sync report). 3 drops every table and
	 * creates the fixed ones again, so nothing is configured afterwards.
	 */
	public void deleteTable(int mode) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String[] tables = getTableNames(db);
			for (int i = 0; i < tables.length; i++) {
				String name = tables[i].toUpperCase(Locale.US);
				if (mode == 3 && !name.startsWith("SQLITE_") && !name.equals("ANDROID_METADATA"))
					db.execSQL("DROP TABLE IF EXISTS \"" + tables[i] + "\"");
				else if (mode == 2 && name.startsWith("TXN"))
					db.delete(tables[i], null, null);
			}
			if (mode == 3)
				createFixedTables(db);
		} catch (Exception e) {
			System.out.println("ReadWriteData-deleteTable--> " + e.toString());
		} finally {
			close(null, db);
		}
	}

	/** The stored record split on '^'; {""} when there is none. */
	public String[] getConfigData(String key) {
		String value = "";
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = getWritableDatabase();
			cur = db.rawQuery("SELECT CFGVALUE FROM " + CONFIG_TABLE + " WHERE CFGKEY = ?", new String[] { key });
			if (cur.moveToFirst() && cur.getString(0) != null)
				value = cur.getString(0);
		} catch (Exception e) {
			System.out.println("ReadWriteData-getConfigData--> " + e.toString());
		} finally {
			close(cur, db);
		}
		return Utility.split(value, CAP);
	}

	public String insertConfigData(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("CFGKEY", key);
		cv.put("CFGVALUE", value);
		return replace(CONFIG_TABLE, cv);
	}

	public String retriveControlNo(String rptCode) {
		String[][] rows = readRows("SELECT CNTRLNO FROM " + CNTRL_TABLE + " WHERE RPTCODE = ?", new String[] { rptCode }, 1);
		return (rows == null || rows[0][0] == null) ? "" : rows[0][0];
	}

	public String insertControlNo(String rptCode, String cntrlNo) {
		ContentValues cv = new ContentValues();
		cv.put("RPTCODE", rptCode);
		cv.put("CNTRLNO", cntrlNo);
		return replace(CNTRL_TABLE, cv);
	}

	/** Rows {code, label} under parentCode in the menu of the given type (DML, DPD, DPC, DUP). */
	public String[][] getMenuData(int parentCode, int menuType) {
		String tag = (menuType == DPD) ? "DPD" : (menuType == DPC) ? "DPC" : (menuType == DUP) ? "DUP" : "DML";
		return readRows("SELECT COL0, COL1 FROM TB" + tag + " WHERE COL2 = ? ORDER BY CAST(COL3 AS INTEGER), rowid",
				new String[] { "" + parentCode }, 2);
	}

	public String[][] getAllData(String tag, String extra) {
		return readRows("SELECT * FROM TB" + tag + (extra.equals("") ? "" : " WHERE " + extra), null, 0);
	}

	/** table is the full name; whereClause and orderClause bring their own keywords. */
	public String[][] getTableData(String table, int nCols, String whereClause, String orderClause) {
		return readRows("SELECT * FROM " + table + " " + whereClause + " " + orderClause, null, nCols);
	}

	/** Rows {town code, town name, territory code}. */
	public String[][] getTownData(String tag, String extra) {
		return getAllData(tag, extra);
	}

	/** Rows {patch code, patch name, town code, ...}. */
	public String[][] getPatchData(int parentCode) {
		return readRows("SELECT * FROM TBPATCHLIST", null, 0);
	}

	/** The stored records of TB<tag>, one per row, in download order. */
	public String[] getDMTData(String tag, String extra) {
		String[][] rows = readRows("SELECT COL0 FROM TB" + tag + " ORDER BY rowid", null, 1);
		if (rows == null)
			return null;
		String[] data = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			data[i] = rows[i][0];
		return data;
	}

	public String insertAllData(String tag, String response) {
		if (tag.equals("DFB"))
			return storeData(null, "FB", response, true, "success");
		if (tag.equals("DOP"))
			return storeData(null, "OP", response, true, "success");
		if (tag.equals("DCP"))
			return storeData(null, "CP", response, true, "success");
		// a call-list record keeps its '^' and ','
		return storeData("TB" + tag, null, response, !(tag.equals("DMT") || tag.equals("DSC")), "success");
	}

	public String insertMenuData(String response, String tag) {
		return storeData("TB" + tag, null, response, true, "success");
	}

	public String insertRegAreaTowTriData(String response, String tag) {
		return storeData("TB" + tag, null, response, true, "SUCCESS");
	}

	public String insertAttributeData(String response) {
		return storeData("TBDAT", null, response, true, "SUCCESS");
	}

	public String insertCityData(String response) {
		return storeData("TBDMP", null, response, true, "SUCCESS");
	}

	public String insertCMREditData(String response, String tag) {
		return storeData(null, "DG", response, true, "SUCCESS");
	}

	public String insertPatchData(String response) {
		return storeData("TBPATCHLIST", null, response, true, "SUCCESS");
	}

	/** Queues one UMD (geotag) request for upload. */
	public String insertTxnData(String req, String cntrlNo, String rptCode) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("TXNCOL0", rptCode);
			cv.put("TXNCOL1", cntrlNo);
			cv.put("TXNCOL2", req);
			return (db.insert(TXNMSDDATA, null, cv) == -1) ? "error" : "success";
		} catch (Exception e) {
			System.out.println("ReadWriteData-insertTxnData--> " + e.toString());
			return "error";
		} finally {
			close(null, db);
		}
	}

	/** Rows {_id, request} of the queued UMD requests; null when none. */
	public String[][] getTxnData() {
		return readRows("SELECT _id, TXNCOL2 FROM " + TXNMSDDATA + " ORDER BY _id", null, 2);
	}

	public void deleteTxnData(String id) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.delete(TXNMSDDATA, "_id = ?", new String[] { id });
		} catch (Exception e) {
			System.out.println("ReadWriteData-deleteTxnData--> " + e.toString());
		} finally {
			close(null, db);
		}
	}

	/**
	 * The config store, TBCNTRLNO, and every TXN table that Utility.getNoOfCols knows (TXN000 to
	 * TXN999 and TXNSYNFLG). Each TXN table has at least TXNCOL0 to TXNCOL7, since
	 * Utility.deletePartyRec matches TXNCOL7 in all of them.
	 */
	private static void createFixedTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE + " (CFGKEY TEXT PRIMARY KEY, CFGVALUE TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CNTRL_TABLE + " (_id INTEGER PRIMARY KEY, RPTCODE TEXT UNIQUE, CNTRLNO TEXT)");
		for (int i = 0; i <= 1000; i++) {
			String name = (i == 1000) ? "TXNSYNFLG" : "TXN" + ((i < 10) ? "00" : (i < 100) ? "0" : "") + i;
			int noOfCols = Utility.getNoOfCols(name);
			if (noOfCols == 0)
				continue;
			StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY");
			for (int c = 0; c < Math.max(noOfCols, 8); c++)
				sql.append(", TXNCOL").append(c).append(" TEXT");
			db.execSQL(sql.append(")").toString());
		}
	}

	/**
	 * Stores a download reply "%rec$rec$%" (README, Protocol notes), replacing what the tag held.
	 * With a table, every record is a row of it. With a prefix, the first field of a record names
	 * the table (prefix + field) and the other fields are the row; the old prefix tables go.
	 * When a download run has met ZZZ, all master tables are dropped first, once.
	 */
	private String storeData(String table, String prefix, String response, boolean split, String ok) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			boolean wipe = EntryActivity.bl_forceFullDelete;
			db.beginTransaction();
			try {
				String[] tables = getTableNames(db);
				for (int i = 0; i < tables.length; i++) {
					if (isMasterTable(tables[i]) && (wipe || (prefix != null && tables[i].startsWith(prefix))))
						db.execSQL("DROP TABLE IF EXISTS \"" + tables[i] + "\"");
				}
				Vector<String[]> rows = parse(response, split);
				if (prefix == null) {
					writeTable(db, table, rows);
				} else {
					LinkedHashMap<String, Vector<String[]>> groups = new LinkedHashMap<String, Vector<String[]>>();
					for (int i = 0; i < rows.size(); i++) {
						String[] rec = rows.elementAt(i);
						if (!groups.containsKey(rec[0]))
							groups.put(rec[0], new Vector<String[]>());
						groups.get(rec[0]).addElement(Arrays.copyOfRange(rec, 1, Math.max(rec.length, 2)));
					}
					for (String key : groups.keySet())
						writeTable(db, prefix + key, groups.get(key));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			if (wipe)
				EntryActivity.bl_forceFullDelete = false;
			return ok;
		} catch (Exception e) {
			System.out.println("ReadWriteData-storeData " + (table != null ? table : prefix) + "--> " + e.toString());
			return "error";
		} finally {
			close(null, db);
		}
	}

	/** The records of a reply; each is split on '^', or kept whole as one field. */
	private static Vector<String[]> parse(String response, boolean split) {
		String body = response;
		if (body.length() > 0 && body.charAt(0) == ASCI_PERCENT)
			body = body.substring(1);
		if (body.length() > 0 && body.charAt(body.length() - 1) == ASCI_PERCENT)
			body = body.substring(0, body.length() - 1);
		String[] recs = Utility.split(body, DOLLAR);
		Vector<String[]> rows = new Vector<String[]>();
		for (int i = 0; i < recs.length; i++) {
			if (recs[i].length() > 0)
				rows.addElement(split ? Utility.split(recs[i], CAP) : new String[] { recs[i] });
		}
		return rows;
	}

	/** Creates table anew with COL0 ... for its widest row and inserts the rows in order. */
	private static void writeTable(SQLiteDatabase db, String table, Vector<String[]> rows) {
		int noOfCols = 1;
		for (int i = 0; i < rows.size(); i++)
			noOfCols = Math.max(noOfCols, rows.elementAt(i).length);
		db.execSQL("DROP TABLE IF EXISTS " + table);
		StringBuffer sql = new StringBuffer("CREATE TABLE " + table + " (COL0 TEXT");
		for (int c = 1; c < noOfCols; c++)
			sql.append(", COL").append(c).append(" TEXT");
		db.execSQL(sql.append(")").toString());
		for (int i = 0; i < rows.size(); i++) {
			String[] row = rows.elementAt(i);
			ContentValues cv = new ContentValues();
			for (int c = 0; c < row.length; c++)
				cv.put("COL" + c, row[c]);
			db.insertOrThrow(table, null, cv);
		}
	}

	/** Every downloaded table: not the config store, TBCNTRLNO, a TXN table or SQLite's own. */
	private static boolean isMasterTable(String table) {
		String name = table.toUpperCase(Locale.US);
		return !(name.startsWith("SQLITE_") || name.equals("ANDROID_METADATA") || name.equals(CONFIG_TABLE)
				|| name.equals(CNTRL_TABLE) || name.startsWith("TXN"));
	}

	private static String[] getTableNames(SQLiteDatabase db) {
		Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		try {
			String[] names = new String[cur.getCount()];
			for (int i = 0; cur.moveToNext(); i++)
				names[i] = cur.getString(0);
			return names;
		} finally {
			cur.close();
		}
	}

	/** Upsert on the table's unique key; "success" or "error". */
	private String replace(String table, ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			return (db.replace(table, null, cv) == -1) ? "error" : "success";
		} catch (Exception e) {
			System.out.println("ReadWriteData-replace " + table + "--> " + e.toString());
			return "error";
		} finally {
			close(null, db);
		}
	}

	/**
	 * The rows of query, nCols wide (0: as many as the query gives; columns the table lacks stay
	 * null). null when there are no rows or the query fails, e.g. on a missing table.
	 */
	private String[][] readRows(String query, String[] args, int nCols) {
		String[][] data = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = getWritableDatabase();
			cur = db.rawQuery(query, args);
			int width = (nCols > 0) ? nCols : cur.getColumnCount();
			int noOfRead = Math.min(width, cur.getColumnCount());
			if (cur.getCount() > 0) {
				data = new String[cur.getCount()][width];
				for (int i = 0; cur.moveToNext(); i++) {
					for (int c = 0; c < noOfRead; c++)
						data[i][c] = cur.getString(c);
				}
			}
		} catch (Exception e) {
			System.out.println("ReadWriteData-readRows--> " + e.toString());
			data = null;
		} finally {
			close(cur, db);
		}
		return data;
	}

	private static void close(Cursor cur, SQLiteDatabase db) {
		if (cur != null)
			cur.close();
		if (db != null)
			db.close();
	}
}
