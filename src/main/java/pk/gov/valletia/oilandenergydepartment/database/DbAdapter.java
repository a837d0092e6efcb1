/*
 * Stores and reads the app's records in an SQLite database managed by DbHelper, using three
 * tables: SchemeData (province, funding source, district, town and sector ids and names),
 * SchemeItem (those columns plus scheme id, scheme name, coordinates and pictures) and
 * TableSavedData (a pk_id key and a stored string). Each public method calls open() to get the
 * writable database, runs a query whose where clause is built from the helper's column names and
 * values escaped by quote, copies cursor rows into ClassScheme, ClassData or ClassSavedData
 * objects, and then closes the helper. The district, town, sector and scheme selectors form a
 * chain: each narrows the next list by the choices made before it. Failures are caught inside each
 * method and returned as null, false, -1 or 0 instead of being thrown.
 */
package pk.gov.valletia.oilandenergydepartment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;
import pk.gov.valletia.oilandenergydepartment.model.ClassSavedData;
import pk.gov.valletia.oilandenergydepartment.model.ClassScheme;

public class DbAdapter {
	private Context mContext = null;
	/**
	 * Set by open() and used by the query that follows it; close() closes the helper that owns
	 * this database, so each method calls open() again before touching it.
	 */
	private SQLiteDatabase mDb = null;
	private DbHelper mDbHelper = null;

	/**
	 * Columns read from SchemeData, with _id copied into each object's row_id. These are built in
	 * the constructor because the column names are fields of the DbHelper instance.
	 */
	private final String[] PROJECTION_SCHEME_DATA;

	/**
	 * The SchemeData columns plus the scheme id, name, coordinate and picture columns, used by the
	 * private selectSchemeItems(String).
	 */
	private final String[] PROJECTION_SCHEME_ITEMS;

	/**
	 * Columns of TableSavedData: the key read as an int by selectAllSavedData and the stored text.
	 */
	public final String[] PROJECTION_SAVEDDATA;


	/**
	 * Creates only the helper and the column lists; the database is first touched by whichever
	 * method calls open() first.
	 */
	public DbAdapter(Context ctxt) {
		mContext = ctxt;
		mDbHelper = new DbHelper(mContext);

		PROJECTION_SCHEME_DATA = new String[] {
				"_id", mDbHelper.province_id, mDbHelper.province_name,
				mDbHelper.fundingresource_id, mDbHelper.fundingresource_name,
				mDbHelper.district_id, mDbHelper.district_name, mDbHelper.town_id,
				mDbHelper.town_name, mDbHelper.sector_id, mDbHelper.sector_name };

		PROJECTION_SCHEME_ITEMS = new String[] {
				"_id", mDbHelper.province_id, mDbHelper.province_name,
				mDbHelper.fundingresource_id, mDbHelper.fundingresource_name,
				mDbHelper.district_id, mDbHelper.district_name, mDbHelper.town_id,
				mDbHelper.town_name, mDbHelper.sector_id, mDbHelper.sector_name,
				"scheme_id", "scheme_name", "latitude",
				"longitude", "pictures" };

		PROJECTION_SAVEDDATA = new String[] {
				"pk_id", "saveddata_" };
	}

	/**
	 * Checks if the application has been initialized with data
	 * 
	 * @return Boolean value to indicate whether application is initialized or
	 *         not. True if initialized, and vice versa.
	 */
	public boolean isApplicationInitialized() {
		boolean initialized = false;
		// isTableEmpty already returns true on its own errors, so a failure there also ends here
		// as false.
		try {
			initialized = (!(isTableEmpty("SchemeData",
					PROJECTION_SCHEME_DATA)));
		} catch (Exception e) {
			initialized = false;
			e.printStackTrace();
		}
		return initialized;
	}

	public boolean resetApplication() {
		boolean success = true;
		try {
			// Both tables are emptied under one open() and close(). If the first delete throws,
			// the loop stops, so SchemeItem keeps its rows and the method returns false.
			deleteTableData("SchemeData",
					"SchemeItem");
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Scheme Items
	 */

	public boolean resetScheme() {
		boolean success = true;
		try {
			// Empties only SchemeItem, leaving the SchemeData rows that isApplicationInitialized
			// checks.
			deleteTableData("SchemeItem");
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Inserts only when no row matches on the seven columns compared by
	 * selectSchemeItems(ClassData). Example: calling this twice with the same object inserts on
	 * the first call, and the second call finds that row in its first lookup and returns it
	 * without inserting.
	 */
	public ClassData insertSchemeItem(ClassData object) {
		ClassData object_now = null;
		try {
			// A null here means no matching row, or that the lookup failed.
			object_now = selectSchemeItems(object);
			if (object_now == null) {
				insertObject("SchemeItem",
						createContentValuesSchemeItem(object));
				// Reads the row back so the caller gets the stored copy with its _id in row_id. If
				// the insert failed, this lookup finds nothing and the result stays null.
				object_now = selectSchemeItems(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object_now;
	}

	/**
	 * Every String field is trimmed before it is stored, so a null field throws
	 * NullPointerException, which insertSchemeItem catches and reports as a null result. The
	 * picture value is stored as given, without trimming.
	 */
	private ContentValues createContentValuesSchemeItem(ClassData object) {
		ContentValues cv = new ContentValues();
		cv.put(mDbHelper.province_id, object.province_id.trim());
		cv.put(mDbHelper.province_name, object.province_name.trim());
		cv.put(mDbHelper.fundingresource_id, object.fundingresource_id.trim());
		cv.put(mDbHelper.fundingresource_name,
				object.fundingresource_name.trim());

		cv.put(mDbHelper.district_id, object.district_id.trim());
		cv.put(mDbHelper.district_name, object.district_name.trim());
		cv.put(mDbHelper.town_id, object.town_id.trim());
		cv.put(mDbHelper.town_name, object.town_name.trim());
		cv.put(mDbHelper.sector_id, object.sector_id.trim());
		cv.put(mDbHelper.sector_name, object.sector_name.trim());
		cv.put("scheme_id", object.scheme_id.trim());
		cv.put("scheme_name", object.scheme_name.trim());
		cv.put("latitude", object.latitude.trim());
		cv.put("longitude", object.longitude.trim());
		cv.put("pictures", object.picture);
		return cv;
	}

	/**
	 * Returns the first matching row, or null. When nothing matches, get(0) throws
	 * IndexOutOfBoundsException and the catch turns it into null, so null stands for both no match
	 * and a database error.
	 */
	public ClassData selectSchemeItems(ClassData object) {
		ClassData data = null;
		// Province and funding source are compared by id, while district, town and sector are
		// compared by name. Every value passes through quote, so it is always compared as a quoted
		// string literal.
		try {
			// Prepare the where clause
			String constraintStr = String.format(MainContainer.mLocale, "%s = %s and %s = %s and %s = %s and %s = %s and %s = %s and %s = %s and %s = %s",
					mDbHelper.province_id, quote(object.province_id),
					mDbHelper.fundingresource_id, quote(object.fundingresource_id),
					mDbHelper.district_name, quote(object.district_name),
					mDbHelper.town_name, quote(object.town_name), mDbHelper.sector_name,
					quote(object.sector_name), "scheme_id", quote(object.scheme_id),
					"scheme_name", quote(object.scheme_name));
			ArrayList<ClassData> arrayList = selectSchemeItems(constraintStr);
			data = arrayList.get(0);
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * A looser lookup than selectSchemeItems(ClassData). It ignores every id and matches only the
	 * district, town, sector and scheme names, so rows that differ only in province or funding
	 * source all match, and the first row the query returns is used. Null has the same two
	 * meanings as in that method.
	 */
	public ClassData selectAddSchemeItem(ClassData object) {
		ClassData data = null;
		try {
			// Prepare the where clause
			String constraintStr = String.format(MainContainer.mLocale, "%s = %s and %s = %s and %s = %s and %s = %s", 
					mDbHelper.district_name, quote(object.district_name),
					mDbHelper.town_name, quote(object.town_name), mDbHelper.sector_name,
					quote(object.sector_name), "scheme_name", quote(object.scheme_name));
			ArrayList<ClassData> arrayList = selectSchemeItems(constraintStr);			
			data = arrayList.get(0);
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Shared by both ClassData lookups. It returns an empty list when no row matches, and null if
	 * the cursor is null or any step throws. Callers depend on get(0) failing in both of these
	 * cases.
	 */
	private ArrayList<ClassData> selectSchemeItems(String constraintStr) {
		Cursor cursor = null;
		ArrayList<ClassData> objectList = null;
		ClassData object = null;
		try {			
			open();
			objectList = new ArrayList<ClassData>();
			
			cursor = mDb.query("SchemeItem", PROJECTION_SCHEME_ITEMS, constraintStr,
					null, null, null, null, null);
		
			if (cursor == null) {
				close();
				return null;
			}

			// moveToFirst returns false on an empty result, so the do-while body never runs when
			// there are zero rows.
			if (cursor.moveToFirst()) {
				do {
					object = new ClassData();

					// Columns are looked up by name. A name missing from the projection makes
					// getColumnIndexOrThrow throw IllegalArgumentException, and the whole call
					// then returns null.
					object.row_id = cursor.getString(cursor
							.getColumnIndexOrThrow("_id"));
					object.province_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_id));
					object.fundingresource_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.fundingresource_id));
					object.province_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_name));
					object.fundingresource_name = cursor
							.getString(cursor
									.getColumnIndexOrThrow(mDbHelper.fundingresource_name));
					object.district_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.district_name));
					object.town_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.town_name));
					object.sector_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.sector_name));
					object.scheme_id = cursor.getString(cursor
							.getColumnIndexOrThrow("scheme_id"));
					object.scheme_name = cursor.getString(cursor
							.getColumnIndexOrThrow("scheme_name"));
					object.latitude = cursor.getString(cursor
							.getColumnIndexOrThrow("latitude"));
					object.longitude = cursor.getString(cursor
							.getColumnIndexOrThrow("longitude"));
					objectList.add(object);

				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (Exception e) {
			objectList = null;
			e.printStackTrace();
		}

		return objectList;
	}
	
	/**
	 * The where clause uses the same seven key fields as selectSchemeItems(ClassData). Distinct
	 * applies over the projected columns, which hold _id, so every matching row is returned.
	 */
	public ArrayList<ClassData> SelectAllSchemeItems(ClassData data) {
		ArrayList<ClassData> arrayList = null;
		Cursor cursor = null;
		try {
			open();
			// Prepare the where clause
			String whereClause = String.format(MainContainer.mLocale, "%s = %s and %s = %s and %s = %s and %s = %s and %s = %s and %s = %s and %s = %s",
					mDbHelper.province_id, quote(data.province_id),
					mDbHelper.fundingresource_id, quote(data.fundingresource_id),
					mDbHelper.district_name, quote(data.district_name),
					mDbHelper.town_name, quote(data.town_name), mDbHelper.sector_name,
					quote(data.sector_name), "scheme_id", quote(data.scheme_id),
					"scheme_name", quote(data.scheme_name));

			arrayList = new ArrayList<ClassData>();

			cursor = mDb.query(true, "SchemeItem",
					new String[] { 
							"_id",
							mDbHelper.province_id,
							mDbHelper.fundingresource_id,
							mDbHelper.province_name, 
							mDbHelper.fundingresource_name,
							mDbHelper.district_name,
							mDbHelper.town_name, 
							mDbHelper.sector_name, 
							"scheme_id", 
							"scheme_name",
							"latitude",
							"longitude"
							}, whereClause, null,
					null, null, null, null);

			// A null cursor gives a null result, while a query that matches nothing gives an empty
			// list.
			if (cursor != null) {
				while (cursor.moveToNext()) {					
					// Reassigning the parameter gives each row a new ClassData object, so the
					// caller's object is left unchanged and each list entry is a separate
					// instance.
					data = new ClassData();

					data.row_id = cursor.getString(
							cursor.getColumnIndexOrThrow("_id"));
					data.province_id = cursor.getString(
							cursor.getColumnIndexOrThrow(mDbHelper.province_id));
					data.fundingresource_id = cursor.getString(
							cursor.getColumnIndexOrThrow(mDbHelper.fundingresource_id));
							
					data.district_name = cursor.getString(
							cursor.getColumnIndexOrThrow(mDbHelper.district_name));

					data.town_name = cursor.getString(
							cursor.getColumnIndexOrThrow(mDbHelper.town_name));

					data.sector_name = cursor.getString(
							cursor.getColumnIndexOrThrow(mDbHelper.sector_name));
					data.scheme_id = cursor.getString(
							cursor.getColumnIndexOrThrow("scheme_id"));
					data.scheme_name = cursor.getString(
							cursor.getColumnIndexOrThrow("scheme_name"));
					data.latitude = cursor.getString(
							cursor.getColumnIndexOrThrow("latitude"));
					data.longitude = cursor.getString(
							cursor.getColumnIndexOrThrow("longitude"));					
					arrayList.add(data);
				}
				cursor.close();
				close();
			} else {
				close();
				return null;
			}
		} catch (Exception e) {
			arrayList = null;
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}
	
	/**
	 * Schemes
	 */

	public long insertSchemeData(ClassScheme object) {
		long id = -1;
		try {
			open();
			id = insertObject("SchemeData",
					createContentValuesSchemeData(object));
		} catch (Exception e) {
			id = -1;
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Uses the same trimming rule as createContentValuesSchemeItem, but covers only the ten
	 * SchemeData columns.
	 */
	private ContentValues createContentValuesSchemeData(ClassScheme object) {
		ContentValues cv = new ContentValues();
		cv.put(mDbHelper.province_id, object.province_id.trim());
		cv.put(mDbHelper.province_name, object.province_name.trim());
		cv.put(mDbHelper.fundingresource_id, object.fundingresource_id.trim());
		cv.put(mDbHelper.fundingresource_name,
				object.fundingresource_name.trim());
		cv.put(mDbHelper.district_id, object.district_id.trim());
		cv.put(mDbHelper.district_name, object.district_name.trim());
		cv.put(mDbHelper.town_id, object.town_id.trim());
		cv.put(mDbHelper.town_name, object.town_name.trim());
		cv.put(mDbHelper.sector_id, object.sector_id.trim());
		cv.put(mDbHelper.sector_name, object.sector_name.trim());
		return cv;
	}

	/**
	 * Matches the province and the funding source by both id and name. Returns the first matching
	 * row, or null for either no match or an error, the same as selectSchemeItems(ClassData).
	 */
	public ClassScheme selectSchemeData(ClassScheme object) {
		ClassScheme data = null;
		try {
			// Prepare the where clause
			String constraintStr = String.format(MainContainer.mLocale, "%s = %s and %s = %s and %s = %s and %s = %s",
					 mDbHelper.province_id,
					quote(object.province_id), mDbHelper.fundingresource_id,
					quote(object.fundingresource_id), mDbHelper.province_name,
					quote(object.province_name), mDbHelper.fundingresource_name,
					quote(object.fundingresource_name));
			ArrayList<ClassScheme> arrayList = selectSchemeData(constraintStr);
			data = arrayList.get(0);
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Fills every SchemeData column into a ClassScheme. Returns an empty list when no row matches,
	 * and null on a null cursor or an exception.
	 */
	private ArrayList<ClassScheme> selectSchemeData(String constraintStr) {
		Cursor cursor = null;
		ArrayList<ClassScheme> objectList = null;
		ClassScheme object = null;
		try {
			open();
			objectList = new ArrayList<ClassScheme>();
			cursor = mDb.query("SchemeData", PROJECTION_SCHEME_DATA, constraintStr,
					null, null, null, null, null);
			if (cursor == null) {
				close();
				return null;
			}
			if (cursor.moveToFirst()) {
				do {
					object = new ClassScheme();
					object.row_id = cursor.getString(cursor
							.getColumnIndexOrThrow("_id"));
					object.province_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_id));
					object.province_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_name));
					object.fundingresource_id = cursor
							.getString(cursor
									.getColumnIndexOrThrow(mDbHelper.fundingresource_id));
					object.fundingresource_name = cursor
							.getString(cursor
									.getColumnIndexOrThrow(mDbHelper.fundingresource_name));
					object.district_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.district_id));
					object.district_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.district_name));
					object.town_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.town_id));
					object.town_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.town_name));
					object.sector_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.sector_id));
					object.sector_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.sector_name));
					objectList.add(object);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			objectList = null;
			e.printStackTrace();
		}

		return objectList;
	}

	public boolean deleteActivity(String activityID) {
		return true;
	}

	/**
	 * getWritableDatabase returns the helper's database and reopens it after close() has closed
	 * it, which is why each query method calls this before it uses mDb.
	 */
	private DbAdapter open() throws SQLException {
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Errors raised while closing are printed and then ignored, so they do not replace the result
	 * of the operation that came before.
	 */
	private void close() {
		try {
			mDbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts an ContentValues object in the database table
	 * 
	 * @param tableName
	 * @param cvData
	 * @return the row ID of the inserted row, or -1 on error
	 */
	private long insertObject(String tableName, ContentValues cvData) {
		long rowID = -1;
		try {
			open();
			// With a null nullColumnHack, an empty ContentValues makes the insert fail and return
			// -1 instead of adding a row of NULLs.
			rowID = mDb.insert(tableName, null, cvData);
		} catch (Exception e) {
			rowID = -1;
			e.printStackTrace();
		}
		return rowID;
	}

	/**
	 * Deletes the object in the database which matches a given where clause
	 * 
	 * @param tableName
	 * @param whereClause
	 * @return the number of deleted rows, or 0 on error
	 */
	private int deleteObject(String tableName, String whereClause) {
		int returnValue = 0;
		try {
			open();
			returnValue = mDb.delete(tableName, whereClause, null);
			close();
		} catch (Exception e) {
			returnValue = 0;
			e.printStackTrace();
		}
		return returnValue;
	}
	
	/**
	 * SELECT QUERIES
	 * 
	 */

	public ArrayList<String> SelectDistrict() {
		ArrayList<String> arrayList = null;
		try {
			arrayList = selectAllWhere(true, new String[] { mDbHelper.district_name },
					"SchemeItem", null, null);
		} catch (Exception e) {
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}
	
	public ArrayList<String> SelectTown(String District) {
		ArrayList<String> arrayList = null;
		try {
			// Formatted without a locale, unlike the ClassData lookups. Since only %s is used, the
			// text comes out the same.
			String whereClause = String.format("%s=%s", mDbHelper.district_name, quote(District));
			arrayList = selectAllWhere(true, new String[] { mDbHelper.town_name },
					"SchemeItem", whereClause, null);
		} catch (Exception e) {
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}

	public ArrayList<String> SelectSector(String District, String Town) {
		ArrayList<String> arrayList = null;
		try {
			String whereClause = String.format("%s=%s and %s=%s", mDbHelper.district_name, quote(District), mDbHelper.town_name, quote(Town));
			arrayList = selectAllWhere(true, new String[] { mDbHelper.sector_name },
					"SchemeItem", whereClause, null);
		} catch (Exception e) {
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}	
	
	public ArrayList<String> SelectScheme(String District, String Town, String Sector) {
		ArrayList<String> arrayList = null;
		try {
			// Each value is quoted separately and the clauses are joined with and, so a row must
			// match all three names to contribute its scheme name.
			String whereClause = String.format("%s=%s and %s=%s and %s=%s", mDbHelper.district_name, quote(District), mDbHelper.town_name, quote(Town),  mDbHelper.sector_name, quote(Sector));
			arrayList = selectAllWhere(true, new String[] { "scheme_name" },
					"SchemeItem", whereClause, null);
		} catch (Exception e) {
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}

	/**
	 * Reads the SchemeData rows for one province id and fills only the province and funding source
	 * fields of each ClassScheme; the district, town and sector columns are queried but left
	 * unset. No distinct is applied, so a funding source is returned once for each row that holds
	 * it.
	 */
	public ArrayList<ClassScheme> selectFundingResources(String province_id) {
		Cursor cursor = null;
		ArrayList<ClassScheme> objectList = null;
		ClassScheme object = null;
		try {
			// Prepare the where clause
			String constraintStr = String.format(MainContainer.mLocale, "%s = %s",
			 mDbHelper.province_id, quote(province_id));
			open();
			objectList = new ArrayList<ClassScheme>();
			cursor = mDb.query("SchemeData", PROJECTION_SCHEME_DATA, constraintStr,
					null, null, null, null, null);
			if (cursor == null) {
				close();
				return null;
			}

			if (cursor.moveToFirst()) {
				do {
					object = new ClassScheme();
					object.row_id = cursor.getString(cursor
							.getColumnIndexOrThrow("_id"));
					object.province_id = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_id));
					object.fundingresource_id = cursor
							.getString(cursor
									.getColumnIndexOrThrow(mDbHelper.fundingresource_id));
					
					object.province_name = cursor.getString(cursor
							.getColumnIndexOrThrow(mDbHelper.province_name));
					object.fundingresource_name = cursor
							.getString(cursor
									.getColumnIndexOrThrow(mDbHelper.fundingresource_name));
					objectList.add(object);

				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (Exception e) {
			objectList = null;
			e.printStackTrace();
		}

		return objectList;
	}
	
	/*
	 * Help Methods
	 */

	/**
	 * Turns a value into a quoted SQL string literal
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * True means no rows, and errors also report true. moveToFirst succeeds only when the query
	 * returns at least one row.
	 */
	private boolean isTableEmpty(String tableName, String[] projection) {
		Cursor cursor = null;
		boolean returnValue = true;
		try {
			open();
			cursor = mDb.query(tableName, projection, null, null, null, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() == true)
					returnValue = false;
				cursor.close();
			}
			close();
		} catch (Exception e) {
			returnValue = true;
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Deletes the contents of the given tables
	 * 
	 * @param tableName
	 */
	private void deleteTableData(String... tableName) {
		open();
		for (String name : tableName)
			mDb.execSQL("delete from " + name);
		close();
	}
		

	private ArrayList<String> selectSingleColumnValues(boolean distinct,
			String[] columnName, String tableName, String whereClause,
			String groupBy) {
		ArrayList<String> arrayList = null;
		Cursor cursor = null;
		try {
			open();
			arrayList = new ArrayList<String>();
			cursor = mDb.query(distinct, tableName, columnName, whereClause,
					null, null, null, groupBy, null);
			if (cursor == null) {
				close();
				return null;
			}
			if (cursor.moveToFirst()) {
				do {
					String value = cursor.getString(0).trim();
					if (value.length() > 0)
						arrayList.add(value);
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (Exception e) {
			arrayList = null;
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Returns the first projected column of each row, trimmed, with empty strings dropped. A NULL
	 * cell makes getString return null, and the trim call then throws, which turns the whole
	 * result into null.
	 */
	private ArrayList<String> selectAllWhere(boolean distinct,
			String[] columnName, String tableName, String whereClause,
			String groupBy) {
		ArrayList<String> arrayList = null;
		Cursor cursor = null;
		try {
			open();
			arrayList = new ArrayList<String>();
			cursor = mDb.query(distinct, tableName, columnName, whereClause,
					null, null, null, groupBy, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// distinct is applied by the query to the raw stored values before this
					// trimming, so ' A' and 'A' would both appear in the list as 'A'.
					String value = cursor.getString(0).trim();
					if (value.length() > 0)
						arrayList.add(value);
				}
				cursor.close();
				close();
			} else {
				close();
				return null;
			}
		} catch (Exception e) {
			arrayList = null;
			Log.e("Database", e.getMessage());
		}
		return arrayList;
	}
	
	/**
	 * Stores one string as a new TableSavedData row. Returns its row id, or -1 when the insert
	 * fails or throws.
	 */
	public long insertSavedData(String input) {
		long id = -1;
		try {
			open();
			id = mDb.insert("TableSavedData", null,
					createContentValuesSavedData(input));
			close();
		} catch (Exception e) {
			id = -1;
			Log.e("Database", e.getMessage());
		}
		return id;
	}
	
	private ContentValues createContentValuesSavedData(String input) {
		ContentValues cv = new ContentValues();
		cv.put("saveddata_", input);
		return cv;
	}
	public ArrayList<ClassSavedData> selectAllSavedData() {
		// Passing a null where clause selects every row.
		return selectAllSavedData(null);
	}

	/**
	 * where_condition is used as the SQL where clause exactly as given, with no bound arguments.
	 * Returns an empty list when no row matches, and null on a null cursor or an exception.
	 */
	public ArrayList<ClassSavedData> selectAllSavedData(String where_condition) {
		Cursor cursor = null;
		ArrayList<ClassSavedData> objectList = null;
		ClassSavedData object = null;
		try {
			open();
			objectList = new ArrayList<ClassSavedData>();
			cursor = mDb.query("TableSavedData", PROJECTION_SAVEDDATA, where_condition,
					null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					object = new ClassSavedData();

					object.pk_id = cursor.getInt(cursor
							.getColumnIndexOrThrow("pk_id"));
					object.item_data = cursor.getString(cursor
							.getColumnIndexOrThrow("saveddata_"));
					objectList.add(object);
				}
				cursor.close();
				close();
			} else {
				close();
				return null;
			}

		} catch (Exception e) {
			objectList = null;
			Log.e("Database", e.getMessage());
		}

		return objectList;
	}
	
	/**
	 * Deletes by pk_id only; for example, pk_id 12 produces the clause pk_id = 12. Returns the
	 * number of rows removed, which is 0 if no row had that key, or -1 on error.
	 */
	public int deleteSavedData(ClassSavedData object) {
		int status = -1;
		try {

			open();
			String whereClause = String.format(Locale.ENGLISH,
					"%s = %s", "pk_id",
					object.pk_id);
			status = mDb.delete("TableSavedData",
					whereClause, null);
			close();
		} catch (Exception e) {
			status = -1;
			e.printStackTrace();
		}
		return status;
	}

}
