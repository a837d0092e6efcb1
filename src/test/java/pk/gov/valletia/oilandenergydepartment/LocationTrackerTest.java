/*
 * Drives LocationTracker with fixes that AppTestBase's setLocation places for the GPS and network
 * providers. Each test then reads getLocation's "latitude,longitude" text to see which fix
 * getAccurateLocation took. In choice, the GPS fix is fixed at NOW with accuracy 20, and only the
 * network fix's time and accuracy vary.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pk.gov.valletia.oilandenergydepartment.helper.LocationTracker;

public class LocationTrackerTest extends AppTestBase {

    private static final String GPS = LocationManager.GPS_PROVIDER;
    private static final String NETWORK = LocationManager.NETWORK_PROVIDER;
    /**
     * This is read once when the class loads, so every fix in a run shares one reference time.
     */
    private static final long NOW = System.currentTimeMillis();

    /** The fix that getAccurateLocation takes when GPS and network both have one. */
    private static String choice(long networkTime, float networkAccuracy) {
        setLocation(GPS, 31.0, 74.0, NOW, 20);
        setLocation(NETWORK, 32.0, 75.0, networkTime, networkAccuracy);
        LocationTracker tracker = new LocationTracker(RuntimeEnvironment.getApplication());
        tracker.getAccurateLocation();
        return tracker.getLocation();
    }

    @Test
    public void gpsWinsTiesAndWorseOrMuchOlderNetworkFixes() {
        assertEquals("31.0,74.0", choice(NOW, 20));
        // The network fix is 30 s newer but has accuracy 70 against 20, which is not newer enough
        // to outweigh it, so GPS is kept.
        assertEquals("31.0,74.0", choice(NOW + 30000, 70));
        // The network fix is more accurate (5) but three minutes older, so its age rules it out.
        assertEquals("31.0,74.0", choice(NOW - 180000, 5));
    }

    @Test
    public void networkWinsWhenMoreAccurateOrMuchNewer() {
        assertEquals("32.0,75.0", choice(NOW, 5));
        // Being three minutes newer outweighs the network fix's accuracy of 500.
        assertEquals("32.0,75.0", choice(NOW + 180000, 500));
    }

    @Test
    public void withoutAnyFixTheLocationIsUnset() {
        LocationTracker tracker = new LocationTracker(RuntimeEnvironment.getApplication());
        tracker.getAccurateLocation();
        // With no fix at all, the tracker stays unset and latitude reads 0. A fix set later is
        // picked up on the next getAccurateLocation call.
        assertFalse(tracker.isLocationSet());
        assertEquals(0.0, tracker.getLatitude(), 0);
        setLocation(NETWORK, 32.0, 75.0, NOW, 50);
        tracker.getAccurateLocation();
        assertEquals("32.0,75.0", tracker.getLocation());
    }
}
