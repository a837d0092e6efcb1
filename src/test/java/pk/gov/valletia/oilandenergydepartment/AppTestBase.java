package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import geotag.GeotagServer;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.helper.SpinnerWithSearch;

/**
 * Runs the app against the geotag server stand-in; every test starts from a fresh install. Real
 * graphics, so that the pictures are real JPEGs.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    static GeotagServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = GeotagServer.start();
        }
        server.geotags.clear();
        MainContainer.mActionCode = 0;
        MainContainer.addingSchemeItem = null;
    }

    /** Runs work with the server down, or answering "Not JSON" when broken is true. */
    static void withServerDown(boolean broken, Callable<Void> work) throws Exception {
        server.stop();
        HttpServer brokenServer = null;
        if (broken) {
            brokenServer = GeotagServer.listen();
            brokenServer.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, 8);
                exchange.getResponseBody().write("Not JSON".getBytes());
                exchange.close();
            });
            brokenServer.start();
        }
        try {
            work.call();
        } finally {
            if (brokenServer != null) {
                brokenServer.stop(0);
            }
            server = GeotagServer.start();
        }
    }

    /** Idles the main looper while background work goes on, until check holds. */
    static void waitUntil(Callable<Boolean> check) throws Exception {
        boolean done = check.call();
        for (int i = 0; i < 400 && !done; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            done = check.call();
        }
        assertTrue(done);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen, checks it and starts it as Android would. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The message of the dialog that follows any progress dialog. */
    static String dialogMessage() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a type under a screen, in layout order. */
    static <V extends View> ArrayList<V> views(View root, Class<V> type) {
        ArrayList<V> found = new ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static <V extends View> ArrayList<V> views(Activity activity, Class<V> type) {
        return views(activity.findViewById(android.R.id.content), type);
    }

    /** Picks an item as a user does: opens the list, searches, taps the item. */
    @SuppressWarnings("unchecked")
    static void pick(SpinnerWithSearch spinner, String search, String item) {
        spinner.getChildAt(1).performClick();
        View list = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        views(list, EditText.class).get(0).setText(search);
        ListView listView = views(list, ListView.class).get(0);
        listView.performItemClick(null, ((ArrayAdapter<String>) listView.getAdapter()).getPosition(item), 0);
    }

    /** Gives the device a GPS fix, as the location service would. */
    static void setLocation(String provider, double latitude, double longitude, long time, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setAccuracy(accuracy);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    static void disconnectNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Province Punjab, then its first funding resource: the filters screen with its schemes. */
    static ActivityFilters openFilters() throws Exception {
        views(firstLaunch(), Button.class).get(0).performClick();
        views(open(ActivityFundingResources.class), Button.class).get(0).performClick();
        return open(ActivityFilters.class);
    }

    /** First launch: the splash downloads the provinces and funding resources. */
    static ActivityProvince firstLaunch() throws Exception {
        Robolectric.buildActivity(ScreenSplash.class).setup();
        return open(ActivityProvince.class);
    }
}
