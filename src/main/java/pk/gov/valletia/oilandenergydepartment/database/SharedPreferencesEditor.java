/*
 * Stores sync flags and timestamps in the "SyncDetails" preferences file and user details in a
 * separate "UserDetails" file. Every setter writes with commit(), which blocks until the write
 * finishes, and returns its result, or false if an exception was caught. Flags are stored as
 * strings, not booleans. setLastUpdate records the current time, and isUpdateNeeded compares the
 * present moment against that stamp.
 */
package pk.gov.valletia.oilandenergydepartment.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharedPreferencesEditor {

    /**
     * Every sync key below lives in this one preferences file; the user keys use their own file
     * further down.
     */
    private final String PREF_FILE_SYNC = "SyncDetails";
    private final String PREF_IS_SYNCING = "IsSyncing";
    private final String PREF_DATA_OUTDATED = "IsDataOutdated";
    private final String PREF_UPDATE_CHECKED = "UpdateChecked";
    private final String PREF_PLAYSTORE_VERSION = "PlayStoreVersion";
    /**
     * The same pattern is used both to write and to parse stamps, so changing it makes stamps that
     * are already stored unreadable; Locale.ENGLISH keeps the digits ASCII whatever the device
     * language.
     */
    private final String FM_SYNC_DATE_TIME = "dd-MM-yyyy HH:mm:ss";
    private Context context = null;
    private Locale locale = null;

    public SharedPreferencesEditor(Context context) {
        this.context = context;
        locale = Locale.ENGLISH;
    }

    /**
     * Stores the given text as is; this class has no reader for it.
     */
    public boolean setIsDataOutdated(String IsDataOutdated) {
        boolean isEditCompleted = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_DATA_OUTDATED, IsDataOutdated);
            isEditCompleted = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEditCompleted;
    }

    /**
     * Paired with getIsSyncing, which treats any stored value except exactly "false" as syncing,
     * so "False" or "0" both read back as true.
     */
    public boolean setIsSyncing(String IsSyncing) {
        boolean isEditCompleted = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_IS_SYNCING, IsSyncing);
            isEditCompleted = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEditCompleted;
    }

    /**
     * A missing key defaults to "false", so a fresh install reports not syncing.
     */
    public boolean getIsSyncing() {
        boolean isSyncing = false;
        try {
            String sync = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).getString(PREF_IS_SYNCING, "false");
            if (!sync.equals("false")) {
                isSyncing = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A read failure is reported as syncing rather than idle.
            isSyncing = true;
        }
        return isSyncing;
    }

    /**
     * Starts true, so a missing stamp or any parse error asks for an update.
     */
    public boolean isUpdateNeeded() {
        boolean isUpdateNeeded = true;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, locale);
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            // Formatting and then parsing drops the milliseconds, so both dates have the same
            // one-second precision.
            Date currentDate = sdf.parse(currentDateTime);
            String lastSyncDateTime = sharedPreferences.getString(PREF_UPDATE_CHECKED, "");
            // An empty string means setLastUpdate has never run in the sync file.
            if (lastSyncDateTime.length() > 0) {
                Date lastSyncDate = sdf.parse(lastSyncDateTime);
                long diffMills = currentDate.getTime() - lastSyncDate.getTime();
                // 12 hours is 43,200,000 ms.
                long mills = 12 * 60 * 60 * 1 * 1000; // 12 hours
                long diff = diffMills / mills;
                // Integer division means diff is at most 1 while less than 24 hours have passed;
                // for example, 20 hours gives 72,000,000 / 43,200,000 = 1, so no update is needed,
                // while 30 hours gives 2, so one is. A negative difference also yields no update.
                if (diff <= 1) {
                    isUpdateNeeded = false;
                }
            }
        } catch (Exception ex) {
            // A stored stamp that does not parse leaves the result true.
            ex.printStackTrace();
        }
        return isUpdateNeeded;
    }

    /**
     * Writes the stamp that isUpdateNeeded reads; after this call, that check returns false for
     * about the next 24 hours.
     */
    public boolean setLastUpdate() {
        boolean isEditCompleted = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, locale);
            editor.putString(PREF_UPDATE_CHECKED, sdf.format(Calendar.getInstance().getTime()));
            isEditCompleted = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEditCompleted;
    }

    /**
     * Stored in the sync file; nothing in this class reads it back.
     */
    public boolean setPlayStoreVersion(String PlayStoreVersion) {
        boolean isEditCompleted = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_PLAYSTORE_VERSION, PlayStoreVersion);
            isEditCompleted = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEditCompleted;
    }

    /**
     * These keys live in their own file, separate from the sync details.
     */
    private final String PREF_FILE_USER = "UserDetails";
    private final String PREF_MEA_NAME = "MEAName";
    private final String PREF_MEA_DISTRICT = "MEADistrict";

    public boolean updateUserInformation(String MeaName, String MeaDistrict) {
        boolean isEditCompleted = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, locale);
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_USER, Context.MODE_PRIVATE).edit();
            // This stamp goes into the user file, so isUpdateNeeded, which reads the sync file,
            // does not see it.
            editor.putString(PREF_UPDATE_CHECKED, sdf.format(Calendar.getInstance().getTime()));
            editor.putString(PREF_MEA_NAME, MeaName);
            editor.putString(PREF_MEA_DISTRICT, MeaDistrict);
            isEditCompleted = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEditCompleted;
    }
}
