/*
 * Exercises DbAdapter on the store that AppTestBase's firstLaunch prepares, reached through the
 * MainContainer.mDatabase static after that call. The first test fills scheme items and expects
 * each Select level to be narrowed by every level chosen above it, with repeats and blank names
 * left out, and expects selectAddSchemeItem to match on all four names. The other tests expect
 * generated ids to come back on later reads, and resetApplication to clear the initialized flag
 * while keeping saved entries.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import pk.gov.valletia.oilandenergydepartment.database.DbAdapter;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;
import pk.gov.valletia.oilandenergydepartment.model.ClassScheme;

public class DbAdapterTest extends AppTestBase {

    /**
     * Every item gets province 3 and funding resource 11, so rows differ only in the four names
     * and the scheme id.
     */
    private static ClassData item(String district, String town, String sector, String scheme, String id) {
        ClassData item = new ClassData();
        item.province_id = "3";
        item.fundingresource_id = "11";
        item.district_name = district;
        item.town_name = town;
        item.sector_name = sector;
        item.scheme_name = scheme;
        item.scheme_id = id;
        return item;
    }

    @Test
    public void cascadeNarrowsByEveryLevelAboveAndAddFindsTheScheme() throws Exception {
        firstLaunch();
        DbAdapter db = MainContainer.mDatabase;
        db.insertSchemeItem(item("Lahore", "Gulberg", "Gas", "Main Boulevard", "1"));
        // This row is inserted twice on purpose, yet the lists below must name each of its values
        // once.
        db.insertSchemeItem(item("Lahore", "Gulberg", "Gas", "Main Boulevard", "1"));
        db.insertSchemeItem(item("Lahore", "Gulberg", "Solar", "O'Brien Park", "2"));
        db.insertSchemeItem(item("Multan", "Gulberg", "Gas", "Bosan Road", "3"));
        // The town is a single space, and SelectTown("Multan") below expects only Gulberg, so a
        // blank town must not be listed.
        db.insertSchemeItem(item("Multan", " ", "Gas", "Unplaced", "4"));

        assertEquals(Arrays.asList("Lahore", "Multan"), db.SelectDistrict());
        assertEquals(Arrays.asList("Gulberg"), db.SelectTown("Multan"));
        assertEquals(Arrays.asList("Gas", "Solar"), db.SelectSector("Lahore", "Gulberg"));
        // Bosan Road has the same town and sector but is in Multan, so it stays out only if the
        // district filter also applies.
        assertEquals(Arrays.asList("Main Boulevard"), db.SelectScheme("Lahore", "Gulberg", "Gas"));
        // The lookup has an empty scheme_id, so the expected "2" can only come from the stored row
        // that matches the names, apostrophe included.
        assertEquals("2", db.selectAddSchemeItem(item("Lahore", "Gulberg", "Solar", "O'Brien Park", "")).scheme_id);
        // Bosan Road exists only under Multan, so pairing it with Lahore's names must give null.
        assertNull(db.selectAddSchemeItem(item("Lahore", "Gulberg", "Solar", "Bosan Road", "")));
    }

    @Test
    public void insertedRowsComeBackWithTheirIds() throws Exception {
        firstLaunch();
        DbAdapter db = MainContainer.mDatabase;
        ClassScheme scheme = new ClassScheme();
        scheme.province_id = "9";
        // The id returned by insertSchemeData is expected back as row_id of the funding resource
        // listed for province 9.
        long id = db.insertSchemeData(scheme);
        assertEquals(String.valueOf(id), db.selectFundingResources("9").get(0).row_id);

        ClassData item = item("Lahore", "Gulberg", "Gas", "Main Boulevard", "1");
        item.latitude = "31.5";
        String rowId = db.insertSchemeItem(item).row_id;
        ArrayList<ClassData> all = db.SelectAllSchemeItems(item);
        assertEquals(rowId, all.get(0).row_id);
        assertEquals("31.5", all.get(0).latitude);
    }

    @Test
    public void resetApplicationKeepsSavedEntries() throws Exception {
        firstLaunch();
        DbAdapter db = MainContainer.mDatabase;
        db.insertSavedData("{}");
        db.resetApplication();
        assertEquals(false, db.isApplicationInitialized());
        assertEquals(1, db.selectAllSavedData().size());
    }
}
