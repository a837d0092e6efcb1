/*
 * Keeps app-wide state in static fields that every screen reads and writes, with no instances.
 * initMainContainer binds the given activity, records the display size, builds a new DbAdapter and
 * LocationTracker and reads the device id. setContextOnResume only rebinds the activity, so
 * isInternetAvailable and SyncApplication act through whichever screen was bound last. One of the
 * two must run before those methods, which dereference mContext, mActivity and mDatabase. Neither
 * touches the province, funding resource and filter fields, so a choice made on one screen stays
 * until a screen overwrites it.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Locale;

import pk.gov.valletia.oilandenergydepartment.ScreenSplash;
import pk.gov.valletia.oilandenergydepartment.database.DbAdapter;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;

/**
 * State shared by every screen, the database and the http workers. The user's choices stay
 * across screens; initMainContainer only binds the screen and builds the helpers.
 */
public class MainContainer {

    /**
     * mActivity and mContext always hold the same activity, and each setContextOnResume call
     * replaces it.
     */
    public static Activity mActivity = null;
    public static Context mContext = null;
    public static DbAdapter mDatabase = null;
    public static LocationTracker mlocation = null;
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    /**
     * Starts as AC_SHOW_DIALOG; AppTestBase sets it to 0 before each test, so a value left by one
     * test does not leak into the next.
     */
    public static int mActionCode = Constants.AC_SHOW_DIALOG;
    public static String mActionMessage = "";
    public static String mImeiNumber = "";
    public static Locale mLocale = Locale.ENGLISH;
    public static ProgressDialog progressDialog = null;

    /**
     * The scheme chosen on the filters screen; ActivityFiltersTest finds scheme 1002 here once Add
     * opens the scheme screen.
     */
    public static ClassData addingSchemeItem = null;
    public static String provinceid, provinceName;
    public static String fundingResourceid, fundingResourceName;
    public static String DistrictName, TownName, SectorName;
    /**
     * One list of names per filter level; choosing a district fills arrayTehsils, and clearing the
     * district empties it again.
     */
    public static ArrayList<String> arrayDistricts, arrayTehsils, arraySectors, arraySchemes;

    public static void initMainContainer(Activity activity) {
        // Binding comes first so that the context is set even if a later step throws.
        setContextOnResume(activity);

        DisplayMetrics metrics = new DisplayMetrics();
        // Measured once here, so the two sizes hold the display as it was at this call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        // Each call builds a new adapter and tracker that replace the earlier ones.
        mDatabase = new DbAdapter(activity);
        mlocation = new LocationTracker(activity);

        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        mImeiNumber = telephonyManager.getDeviceId();
    }

    public static void setContextOnResume(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Gives false both when there is no active network and when it is not connected; with the
     * active network set to null the funding screen shows "Internet not Available."
     */
    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Clears the downloaded data, keeping saved entries, and starts the splash afresh so that it
     * downloads everything again.
     */
    public static void SyncApplication() {
        // The reset comes before the restart so the new splash finds the database uninitialized;
        // ActivityMapTest sees isApplicationInitialized go false at once.
        mDatabase.resetApplication();
        Intent intent = new Intent(mActivity, ScreenSplash.class);
        // NEW_TASK with CLEAR_TASK drops every screen of the task, leaving the splash as the only
        // one; finish() then ends the bound screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
