/*
 * Tests the scheme screen for scheme 1001, reached through the filters with a GPS fix set. A
 * camera picture is kept, shown in a preview and sent as a JPEG with the location and a
 * description. A server error answer is shown as is and closes the screen. Without a fix nothing
 * is sent or saved. An unreachable server leaves the entry with its picture in the database, and
 * the next launch sends it and removes it. Save closes the screen and keeps the chosen scheme.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import geotag.GeotagServer;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.helper.SpinnerWithSearch;
import pk.gov.valletia.oilandenergydepartment.model.ClassSavedData;

public class ActivitySchemeTest extends AppTestBase {

    /** Lahore, Model Town, Electricity, Street Lights Block C: scheme 1001. */
    private static ActivityScheme openScheme() throws Exception {
        // Each level is picked with an empty search, so the full list is shown and the position is
        // found in it.
        ActivityFilters filters = openFilters();
        ArrayList<SpinnerWithSearch> levels = views(filters, SpinnerWithSearch.class);
        pick(levels.get(0), "", "Lahore");
        pick(levels.get(1), "", "Model Town");
        pick(levels.get(2), "", "Electricity");
        pick(levels.get(3), "", "Street Lights Block C");
        views(filters, Button.class).get(0).performClick();
        // The fix is set after Add, before the scheme screen is built.
        setLocation(LocationManager.GPS_PROVIDER, 31.52, 74.35, System.currentTimeMillis(), 10);
        return open(ActivityScheme.class);
    }

    private static Button update(ActivityScheme scheme) {
        // Button 0 is the update button; button 1 is Save.
        return views(scheme, Button.class).get(0);
    }

    /** Lahore as the district's name is written in Urdu. */
    private static final String LAHORE_IN_URDU = "\u0644\u0627\u06c1\u0648\u0631";

    /** A 160x120 picture from the camera. */
    private static void takePicture(ActivityScheme scheme) {
        // The picture button must start ACTION_IMAGE_CAPTURE; its result is then fed back as a
        // camera would send it.
        scheme.findViewById(R.id.imagebutton_takepicture).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The bitmap goes in the "data" extra, the small picture a camera returns, here 160 by 120
        // and all red.
        shadowOf(scheme).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void pictureIsSavedShownAndSentWithTheGeotag() throws Exception {
        ActivityScheme scheme = openScheme();
        assertEquals("1001: Street Lights Block C",
                ((TextView) scheme.findViewById(R.id.textviewscheme)).getText().toString());

        takePicture(scheme);
        // Set after the picture and before the update; the description carries the name as given,
        // so non-Latin text must arrive intact.
        MainContainer.addingSchemeItem.district_name = LAHORE_IN_URDU;

        LinearLayout gallery = (LinearLayout) scheme.findViewById(R.id.linearlayout_gallery);
        assertEquals(1, gallery.getChildCount());
        gallery.getChildAt(0).performClick();
        ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.previewpicture);
        // The preview shows the 160-pixel picture 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        update(scheme).performClick();
        assertEquals("Scheme 1001 geotagged with 1 picture(s)", dialogMessage());
        GeotagServer.Geotag geotag = server.geotags.get(0);
        // Latitude and longitude joined by a comma, as they were set.
        assertEquals("31.52,74.35", geotag.location);
        // The description joins sector, town, district, funding resource and province in that
        // order.
        assertEquals("Electricity,Model Town," + LAHORE_IN_URDU + ",Annual Development Programme,punjab",
                geotag.locationDescription);
        // The first two bytes are the JPEG start marker, so the picture is sent as a JPEG.
        assertEquals((byte) 0xFF, geotag.pictures.get(0)[0]);
        assertEquals((byte) 0xD8, geotag.pictures.get(0)[1]);
        // The positive button closes the message and returns to the filters.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        open(ActivityFilters.class);
    }

    @Test
    public void errorAnswerShowsTheServersMessage() throws Exception {
        ActivityScheme scheme = openScheme();
        // The server knows no scheme 9999, so it answers with an error message.
        MainContainer.addingSchemeItem.scheme_id = "9999";
        update(scheme).performClick();
        assertEquals("No scheme with id 9999", dialogMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // After OK the screen finishes with no geotag stored on the server.
        assertTrue(scheme.isFinishing());
        assertEquals(0, server.geotags.size());
    }

    @Test
    public void withoutALocationFixNothingIsSent() throws Exception {
        ActivityScheme scheme = openScheme();
        // A null last location leaves the device with no fix.
        shadowOf((LocationManager) scheme.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        update(scheme).performClick();
        assertEquals("Location not captured. Please try again later.", dialogMessage());
        assertEquals(0, server.geotags.size());
        // Neither sent nor kept in the database.
        assertEquals(0, MainContainer.mDatabase.selectAllSavedData().size());
    }

    @Test
    public void unreachableServerSavesTheEntryWithItsPictureAndTheNextLaunchSendsIt() throws Exception {
        ActivityScheme scheme = openScheme();
        takePicture(scheme);
        MainContainer.addingSchemeItem.district_name = LAHORE_IN_URDU;
        // false means no server listens, so the send fails to connect.
        withServerDown(false, () -> {
            update(scheme).performClick();
            assertEquals("Internet Not Available. Data Saved in Phone", dialogMessage());
            return null;
        });
        ArrayList<ClassSavedData> saved = MainContainer.mDatabase.selectAllSavedData();
        assertEquals(1, saved.size());
        // The scheme id is saved under the key obligation_id.
        assertTrue(saved.get(0).item_data.contains("\"obligation_id\":\"1001\""));

        // The next launch's splash sends the saved entries before opening the map.
        Robolectric.buildActivity(ScreenSplash.class).setup();
        open(ActivityMap.class);
        GeotagServer.Geotag geotag = server.geotags.get(0);
        assertEquals("Electricity,Model Town," + LAHORE_IN_URDU + ",Annual Development Programme,punjab",
                geotag.locationDescription);
        // The picture came back out of storage still a JPEG.
        assertEquals((byte) 0xD8, geotag.pictures.get(0)[1]);
        // A sent entry is removed from the database.
        assertEquals(0, MainContainer.mDatabase.selectAllSavedData().size());
    }

    @Test
    public void saveClosesTheScreen() throws Exception {
        ActivityScheme scheme = openScheme();
        views(scheme, Button.class).get(1).performClick();
        assertTrue(scheme.isFinishing());
        // The chosen scheme is kept after Save.
        assertNotNull(MainContainer.addingSchemeItem);
    }
}
