/*
 * Tests the funding resources screen reached by choosing Punjab on first launch. Tapping a
 * resource stores its name in MyPrefs, downloads that resource's schemes and opens the filters.
 * With no network nothing is downloaded. With the server down a retry is offered, and taking it
 * restarts the splash, which reaches the map with the database initialized and no new dialog.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityFundingResourcesTest extends AppTestBase {

    private static ArrayList<Button> fundingButtons() throws Exception {
        // Button 0 on the province screen is Punjab.
        views(firstLaunch(), Button.class).get(0).performClick();
        return views(open(ActivityFundingResources.class), Button.class);
    }

    @Test
    public void tapDownloadsTheSchemesAndOpensTheFilters() throws Exception {
        ArrayList<Button> buttons = fundingButtons();
        assertEquals("Annual Development Programme", buttons.get(0).getText().toString());
        assertEquals("Federal Grant", buttons.get(1).getText().toString());
        buttons.get(1).performClick();
        open(ActivityFilters.class);
        assertEquals("Federal Grant", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("FundingResourceName", null));
        // Only Multan, whereas the first resource also gives Lahore; the districts come from the
        // resource that was tapped.
        assertEquals(Arrays.asList("Multan"), MainContainer.mDatabase.SelectDistrict());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        ArrayList<Button> buttons = fundingButtons();
        // The network goes after the screen is built, so the lists are already downloaded and only
        // the tap finds it missing.
        disconnectNetwork();
        buttons.get(0).performClick();
        assertEquals("Internet not Available.", dialogMessage());
        // The check comes before any download, so the database holds no district.
        assertEquals(0, MainContainer.mDatabase.SelectDistrict().size());
    }

    @Test
    public void withServerDownRetryIsOffered() throws Exception {
        ArrayList<Button> buttons = fundingButtons();
        // false means no server listens at all, so the connection itself fails.
        withServerDown(false, () -> {
            buttons.get(0).performClick();
            assertEquals("Internet Not Available. Please Check Your Internet Settings", dialogMessage());
            return null;
        });
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the retry, which starts the splash.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        open(ScreenSplash.class);
        open(ActivityMap.class);
        // Once the splash's thread has ended, its handler's message has been sent.
        waitUntil(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("ScreenSplash.run(")));
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object shows that the restart raised no new dialog.
        assertSame(offered, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(MainContainer.mDatabase.isApplicationInitialized());
    }
}
