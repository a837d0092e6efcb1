/*
 * Tests the map screen after first launch. With a GPS fix set first, it shows the map and the pin
 * at that place, five decimals and zoom 15. Its menu opens the province choice and the filters.
 * Sync wipes the downloaded data and restarts the splash in a cleared task, which downloads again
 * and reopens the province choice.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityMapTest extends AppTestBase {

    @Test
    public void mapShowsThePinAtTheCurrentLocation() throws Exception {
        firstLaunch();
        // The fix is given before the map is built, so it is there when the screen reads the
        // location.
        setLocation(LocationManager.GPS_PROVIDER, 31.52, 74.35, System.currentTimeMillis(), 10);
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class).setup().get();
        ArrayList<String> lines = new ArrayList<String>();
        for (TextView line : views(map, TextView.class)) {
            lines.add(line.getText().toString());
        }
        // The list of every line is the failure message, so a mismatch shows what the screen did
        // display.
        assertTrue(lines.toString(), lines.contains("Map at 31.52000, 74.35000 (zoom 15)"));
        assertTrue(lines.toString(), lines.contains("You are here! 31.52000, 74.35000"));
    }

    @Test
    public void menuOpensProvinceChoiceFiltersAndSync() throws Exception {
        firstLaunch();
        ActivityController<ActivityMap> controller = Robolectric.buildActivity(ActivityMap.class).setup();
        ActivityMap map = controller.get();
        shadowOf(map).clickMenuItem(R.id.settings);
        open(ActivityProvince.class);
        // Pausing and resuming brings the map back in front, as on returning from the screen it
        // opened.
        controller.pause().resume();
        shadowOf(map).clickMenuItem(R.id.scheme);
        open(ActivityFilters.class);
        controller.pause().resume();

        shadowOf(map).clickMenuItem(R.id.sync);
        // False at once, since SyncApplication resets the database before starting the splash.
        assertFalse(MainContainer.mDatabase.isApplicationInitialized());
        assertTrue(map.isFinishing());
        Intent splash = nextStarted();
        assertEquals(ScreenSplash.class.getName(), splash.getComponent().getClassName());
        // The flags must be exactly these two, which clear the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        Robolectric.buildActivity(ScreenSplash.class, splash).setup();
        // After the reset the splash behaves as on first launch and opens the province choice
        // again.
        open(ActivityProvince.class);
        assertTrue(MainContainer.mDatabase.isApplicationInitialized());
    }
}
