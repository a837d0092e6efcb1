/*
 * Launches ScreenSplash under Robolectric in states that AppTestBase sets up. On a first launch,
 * the geotag server may answer, be unreachable, send a broken answer, or there may be no network
 * at all. On a later launch, firstLaunch has already run and saved entries are queued. The tests
 * check the dialog text, the database left behind, which screen opens next and what the server
 * received. As the two first-launch tests show, withServerDown's flag chooses between an
 * unreachable server (false) and a broken answer (true).
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassSavedData;

public class ScreenSplashTest extends AppTestBase {

    @Test
    public void firstLaunchDownloadsProvincesAndFundingResources() throws Exception {
        firstLaunch();
        // These counts and names come from the server's data, downloaded by firstLaunch.
        assertEquals(2, MainContainer.mDatabase.selectFundingResources("3").size());
        assertEquals("Federal Grant", MainContainer.mDatabase.selectFundingResources("7").get(1).fundingresource_name);
    }

    @Test
    public void firstLaunchWithServerUnreachableOffersRetry() throws Exception {
        withServerDown(false, () -> {
            Robolectric.buildActivity(ScreenSplash.class).setup();
            assertEquals("Internet Not Available. Please Check Your Internet Settings", dialogMessage());
            return null;
        });
    }

    @Test
    public void firstLaunchWithBrokenAnswerReportsServerError() throws Exception {
        withServerDown(true, () -> {
            Robolectric.buildActivity(ScreenSplash.class).setup();
            assertEquals("Server Error. Please Try Again Later", dialogMessage());
            return null;
        });
        // A failed download is expected to leave the application uninitialized.
        assertEquals(false, MainContainer.mDatabase.isApplicationInitialized());
    }

    @Test
    public void firstLaunchWithoutNetworkShowsTheDialog() throws Exception {
        disconnectNetwork();
        Robolectric.buildActivity(ScreenSplash.class).setup();
        assertEquals("Internet Not Available. Please Check Your Internet Settings", dialogMessage());
        // No next screen may be started while the dialog is showing.
        assertNull(nextStarted());
    }

    /**
     * One saved geotag as JSON, with %s as its obligation id. The tests below expect the server to
     * take 1001 and refuse 9999.
     */
    private static final String SAVED = "{\"scheme\":[{\"obligation_id\":\"%s\",\"location\":\"31.5,74.3\","
            + "\"location_description\":\"Electricity,Model Town,Lahore,Annual Development Programme,punjab\"}]}";

    /** What a first launch leaves: the downloaded data, two saved entries and maybe the choices. */
    private static void afterFirstLaunch(boolean choicesMade) throws Exception {
        firstLaunch();
        MainContainer.mDatabase.insertSavedData(String.format(SAVED, "1001"));
        MainContainer.mDatabase.insertSavedData(String.format(SAVED, "9999"));
        if (choicesMade) {
            // These keys record a province and funding resource as already chosen. Without them, a
            // later launch is expected to open ActivityProvince rather than the map.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                    .putString("ProvinceName", "punjab").putString("FundingResourceName", "Federal Grant").commit();
        }
    }

    @Test
    public void laterLaunchSendsSavedEntriesAndOpensTheMap() throws Exception {
        afterFirstLaunch(true);
        Robolectric.buildActivity(ScreenSplash.class).setup();
        open(ActivityMap.class);
        assertEquals("31.5,74.3", server.geotags.get(0).location);
        // Only the 1001 entry was accepted, and the refused 9999 entry is the one still saved.
        assertEquals(1, server.geotags.size());
        ArrayList<ClassSavedData> left = MainContainer.mDatabase.selectAllSavedData();
        assertEquals(1, left.size());
        assertTrue(left.get(0).item_data.contains("9999"));
    }

    @Test
    public void laterLaunchWithoutChoicesOpensProvinceChoiceAndKeepsEntriesWhileServerIsDown() throws Exception {
        afterFirstLaunch(false);
        withServerDown(false, () -> {
            Robolectric.buildActivity(ScreenSplash.class).setup();
            open(ActivityProvince.class);
            return null;
        });
        // Both entries stay queued because the server could not be reached.
        assertEquals(2, MainContainer.mDatabase.selectAllSavedData().size());
    }
}
