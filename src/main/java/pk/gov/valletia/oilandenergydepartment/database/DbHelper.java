/*
 * Defines the schema of the app's local SQLite database and creates it through Android's
 * SQLiteOpenHelper. Column names are instance strings that are joined into the CREATE and DROP
 * statements when the helper is constructed, so queries elsewhere should use the same fields.
 * onCreate builds three tables, and onUpgrade drops those three and calls onCreate again, so any
 * version change discards every stored row.
 */
package pk.gov.valletia.oilandenergydepartment.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public final static String DB_NAME = "SocialWelfareSchemes.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened, and onUpgrade wipes and rebuilds the tables; for example, going from 2 to 3 loses
     * all saved rows.
     */
    public final static int DB_VERSION = 2;

    /**
     * Autoincrement key column shared by SchemeData and SchemeItem; TableSavedData uses pk_id
     * instead.
     */
    public final String row_id = "_id";

    public final String TABLE_ACTIVITY_DATA = "ActivityData";
    public final String app_version_no = "app_version_no";
    public final String gps_location = "gps_location";
    public final String imei_number = "imei_number";
    public final String sending_date_time = "sending_date_time";
    public final String json_data = "json_data";

    public final String TABLE_SCHEME_DATA = "SchemeData";
    /**
     * The columns from here to sector_name are used by both SchemeData and SchemeItem, so renaming
     * one changes both tables.
     */
    public String province_id = "province_id";
    public String province_name = "province_name";
    public String fundingresource_id = "fundingresource_id";
    public String fundingresource_name = "fundingresource_name";
    public String district_id = "district_id";
    public String district_name = "district_name";
    public String town_id = "town_id";
    public String town_name = "town_name";
    public String sector_id = "sector_id";
    public String sector_name = "sector_name";

    /**
     * Built during construction from the column fields declared above it, so those fields must
     * stay declared before this string; every data column is VARCHAR, so ids are stored as text.
     */
    private final String sqlCreateTable_SchemeData =
            "CREATE TABLE " + TABLE_SCHEME_DATA + " ("
                    + row_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + province_id + " VARCHAR, "
                    + province_name + " VARCHAR, "
                    + fundingresource_id + " VARCHAR, "
                    + fundingresource_name + " VARCHAR, "
                    + district_id + " VARCHAR, "
                    + district_name + " VARCHAR, "
                    + town_id + " VARCHAR, "
                    + town_name + " VARCHAR, "
                    + sector_id + " VARCHAR, "
                    + sector_name + " VARCHAR "
                    + ");";

    private final String sqlDropTable_SchemeData =
            "DROP TABLE IF EXISTS " + TABLE_SCHEME_DATA + ";";

    public final String TABLE_SCHEME_ITEM = "SchemeItem";
    public final String scheme_id = "scheme_id";
    public final String scheme_name = "scheme_name";
    public final String longitude = "longitude";
    public final String latitude = "latitude";
    /**
     * The only column with BLOB affinity, so it takes raw bytes rather than text.
     */
    public final String pictures = "pictures";

    /**
     * Repeats every SchemeData column and adds scheme id, name, latitude, longitude and pictures,
     * so each row carries its location and funding fields itself.
     */
    private final String sqlCreateTable_SchemeItem =
            "CREATE TABLE " + TABLE_SCHEME_ITEM + " ("
                    + row_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + province_id + " VARCHAR, "
                    + province_name + " VARCHAR, "
                    + fundingresource_id + " VARCHAR, "
                    + fundingresource_name + " VARCHAR, "
                    + district_id + " VARCHAR, "
                    + district_name + " VARCHAR, "
                    + town_id + " VARCHAR, "
                    + town_name + " VARCHAR, "
                    + sector_id + " VARCHAR, "
                    + sector_name + " VARCHAR, "
                    + scheme_id + " VARCHAR, "
                    + scheme_name + " VARCHAR, "
                    + latitude + " VARCHAR, "
                    + longitude + " VARCHAR, "
                    + pictures + " BLOB "
                    + ");";

    private final String sqlDropTable_SchemeItem =
            "DROP TABLE IF EXISTS " + TABLE_SCHEME_ITEM + ";";

    public final String TABLE_SAVEDDATA = "TableSavedData";
    public final String saveddata_ = "saveddata_";
    public final String pk_id = "pk_id";

    /**
     * A single text column keyed by its own autoincrement pk_id; each saved entry is one string in
     * saveddata_.
     */
    private final String sqlCreateSavedData =
            "CREATE TABLE " + TABLE_SAVEDDATA + " ("
                    + pk_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + saveddata_ + " VARCHAR "
                    + ");";

    private final String sqlDropSavedData =
            "DROP TABLE IF EXISTS " + TABLE_SAVEDDATA + ";";

    public DbHelper(Context context) {
        // A null CursorFactory selects the default cursors; the database is opened lazily, so
        // onCreate or onUpgrade run at the first getReadableDatabase or getWritableDatabase call,
        // not here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, inside the transaction
        // SQLiteOpenHelper opens around this call, so a failing statement leaves no partial
        // schema.
        db.execSQL(sqlCreateTable_SchemeData);
        db.execSQL(sqlCreateTable_SchemeItem);
        db.execSQL(sqlCreateSavedData);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when that table is missing; all rows in the three
        // tables are lost here.
        db.execSQL(sqlDropTable_SchemeData);
        db.execSQL(sqlDropTable_SchemeItem);
        db.execSQL(sqlDropSavedData);
        // Recreates the tables from the current definitions so that the schema matches DB_VERSION
        // afterwards.
        onCreate(db);
    }
}
