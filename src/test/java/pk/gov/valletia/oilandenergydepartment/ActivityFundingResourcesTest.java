package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityFundingResourcesTest extends AppTestBase {

    private static ArrayList<Button> fundingButtons() throws Exception {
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
        assertEquals(Arrays.asList("Multan"), MainContainer.mDatabase.SelectDistrict());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        ArrayList<Button> buttons = fundingButtons();
        disconnectNetwork();
        buttons.get(0).performClick();
        assertEquals("Internet not Available.", dialogMessage());
        assertEquals(0, MainContainer.mDatabase.SelectDistrict().size());
    }

    @Test
    public void withServerDownRetryIsOffered() throws Exception {
        ArrayList<Button> buttons = fundingButtons();
        withServerDown(false, () -> {
            buttons.get(0).performClick();
            assertEquals("Internet Not Available. Please Check Your Internet Settings", dialogMessage());
            return null;
        });
    }
}
