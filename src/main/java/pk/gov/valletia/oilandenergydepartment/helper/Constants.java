/*
 * App-wide values: status and role codes kept as strings, a storage folder name, server URL
 * templates, and integer codes for UI actions and picture request results.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

public class Constants {

    public static final int MAX_PIXEL = 700;
    public static final String TYPE_PROGRESS = "0";
    public static final String TYPE_COMPLETED = "1";
    public static final String TYPE_PENDING = "2";
    public static final String ROLE_PSO = "0";
    public static final String ROLE_DSO = "1";
    public static final String pathName = "/SocialWelfareScheme/";
    /**
     * The only mutable field here; being static and starting as null, any value assigned to it is
     * visible throughout the app until the process ends.
     */
    public static String pathEvent = null;
    public static final String API_TYPE_GET_TASKS = "1";
    public static final String API_TYPE_FOLLOW_UP = "2";
    public static final String API_TYPE_DES_DEP = "3";
    public static final String API_TYPE_UNIQUE_ROLE = "4";

    private static final String BASE_URL = "https://api.example/mis/geotag/smartAPI.php?";
    /**
     * Templates for String.format, where each %s is filled in order; for example, URL_GET_SCHEMES
     * takes the province id and then the funding source id. Values are placed straight into the
     * query string, so they need URL encoding first.
     */
    public static final String URL_GET_DATA = BASE_URL + "imei=%s";
    public static final String URL_GET_SCHEMES = BASE_URL + "province_id=%s&fundingsource_id=%s";
    /**
     * Carries the whole JSON in the query string; URL_POST_SEND_SCHEME is the same endpoint
     * without the parameter.
     */
    public static final String URL_SEND_SCHEME = "https://api.example/mis/geotag/saveData.php?json=%s";
    public static final String URL_POST_SEND_SCHEME = "https://api.example/mis/geotag/saveData.php";

    /**
     * Consecutive codes from 0 to 8, all distinct, so one switch can tell them apart.
     */
    public static final int AC_SHOW_DIALOG = 0;
    public static final int AC_NO_INTERNET_CONNECTED = 1;
    public static final int AC_NO_INTERNET_WORKING = 2;
    public static final int AC_SUBMIT_SUCCESS = 3;
    public static final int AC_SUBMIT_ERROR = 4;
    public static final int AC_SUBMIT_EXCEPTION = 5;
    public static final int AC_REFRESH_SUCCESS = 6;
    public static final int AC_REFRESH_ERROR = 7;
    public static final int AC_REFRESH_EXCEPTION = 8;

    /**
     * Distinct request codes let a result callback tell a new-image result from a gallery pick.
     */
    public final static int RC_MULTIPLE_PICTURES_NEW_IMAGE = 1;
    public final static int RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY = 2;
}
