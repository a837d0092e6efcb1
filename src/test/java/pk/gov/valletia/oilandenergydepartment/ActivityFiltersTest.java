/*
 * Drives the filters screen reached through Punjab and its first funding resource. Its four
 * SpinnerWithSearch levels (district, town, sector, scheme) each fill the list of the next. Add
 * refuses until all four are chosen, naming the first level still missing, and then opens
 * ActivityScheme with MainContainer.addingSchemeItem set. The other tests cover search narrowing,
 * Clear emptying the levels below, the map marker acting as Add, and Cancel closing the screen.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.helper.SpinnerWithSearch;

public class ActivityFiltersTest extends AppTestBase {

    @Test
    public void eachLevelNarrowsTheNextAndAddOpensTheScheme() throws Exception {
        ActivityFilters filters = openFilters();
        // Levels come in layout order, district first; button 0 is Add and button 1 is Cancel.
        ArrayList<SpinnerWithSearch> levels = views(filters, SpinnerWithSearch.class);
        Button add = views(filters, Button.class).get(0);
        assertEquals(Arrays.asList("Lahore", "Multan"), MainContainer.arrayDistricts);
        add.performClick();
        // With nothing chosen, the message names the first level, the district.
        assertEquals("Please Select District", dialogMessage());

        // The search "lah" narrows the list to Lahore before the tap, so pick looks up its
        // position in the filtered list.
        pick(levels.get(0), "lah", "Lahore");
        assertEquals(Arrays.asList("Model Town", "Shalimar"), MainContainer.arrayTehsils);
        add.performClick();
        assertEquals("Please Select Town", dialogMessage());
        pick(levels.get(1), "", "Model Town");
        assertEquals(Arrays.asList("Electricity", "Gas"), MainContainer.arraySectors);
        add.performClick();
        assertEquals("Please Select Sector", dialogMessage());
        pick(levels.get(2), "", "Gas");
        assertEquals(Arrays.asList("Gas Line Extension"), MainContainer.arraySchemes);
        add.performClick();
        assertEquals("Please Select Scheme", dialogMessage());
        // With the fourth level chosen, Add passes its checks and starts the next screen.
        pick(levels.get(3), "", "Gas Line Extension");
        add.performClick();
        open(ActivityScheme.class);
        // Gas Line Extension under Lahore, Model Town and Gas is scheme 1002, funded by the
        // resource openFilters picked.
        assertEquals("1002", MainContainer.addingSchemeItem.scheme_id);
        assertEquals("Annual Development Programme", MainContainer.addingSchemeItem.fundingresource_name);
    }

    @Test
    public void searchNarrowsTheListAndClearEmptiesTheLevelsBelow() throws Exception {
        ActivityFilters filters = openFilters();
        ArrayList<SpinnerWithSearch> levels = views(filters, SpinnerWithSearch.class);
        pick(levels.get(0), "", "Lahore");
        pick(levels.get(1), "", "Shalimar");

        // Child 1 is the value line; tapping it opens the list directly so the search can be
        // checked without picking.
        levels.get(0).getChildAt(1).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        views(list.getWindow().getDecorView(), TextView.class).stream()
                .filter(view -> view.getClass().getSimpleName().contains("EditText")).findFirst().get()
                .setText("MUL");
        // "MUL" matches only Multan once both sides are lowercased, so one row is left.
        assertEquals(1, views(list.getWindow().getDecorView(), ListView.class).get(0).getAdapter().getCount());
        // Clear on the district empties its own choice and, through onItemSelected, the town's
        // choice and the town list.
        clickDialog(AlertDialog.BUTTON_NEUTRAL);

        assertEquals("", levels.get(0).getSelectedValue());
        assertEquals("", levels.get(1).getSelectedValue());
        assertEquals(0, MainContainer.arrayTehsils.size());
        views(filters, Button.class).get(0).performClick();
        assertEquals("Please Select District", dialogMessage());
    }

    @Test
    public void markerDoesWhatAddDoesAndCancelCloses() throws Exception {
        ActivityFilters filters = openFilters();
        // The marker is the last text line under the map view.
        ArrayList<TextView> lines = views(filters.findViewById(R.id.map), TextView.class);
        lines.get(lines.size() - 1).performClick();
        assertEquals("Please Select District", dialogMessage());
        views(filters, Button.class).get(1).performClick();
        // Button 1 is Cancel, which finishes the screen.
        assertTrue(filters.isFinishing());
    }
}
