/*
 * First launch shows six province buttons; tapping the second stores id "4" in
 * MainContainer.provinceid and "sindh" under ProvinceName in MyPrefs, then opens the funding
 * resources.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityProvinceTest extends AppTestBase {

    @Test
    public void tapStoresTheProvinceAndOpensItsFundingResources() throws Exception {
        ActivityProvince provinces = firstLaunch();
        ArrayList<Button> buttons = views(provinces, Button.class);
        assertEquals(6, buttons.size());
        buttons.get(1).performClick();
        open(ActivityFundingResources.class);
        assertEquals("4", MainContainer.provinceid);
        assertEquals("sindh", provinces.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("ProvinceName", null));
    }
}
