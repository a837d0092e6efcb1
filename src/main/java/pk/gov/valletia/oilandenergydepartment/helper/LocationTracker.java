/*
 * Wraps Android's LocationManager to give the device position as a "latitude,longitude" string
 * plus separate latitude and longitude values. captureLocation, also reached through onResume,
 * registers one listener on the GPS and network providers, and stopGPS removes it. The listener's
 * callbacks are empty, so the stored values change only when getAccurateLocation reads each
 * provider's last known fix and keeps one of them via getBetterLocation. setLocation and
 * resetLocation overwrite the string directly, and the manager is fetched lazily the first time it
 * is needed.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationTracker {

    private Context context = null;
    private LocationManager locationManager = null;
    /**
     * Holds "lat,lon" text, where empty means no fix; only getAccurateLocation updates it together
     * with the two numeric fields.
     */
    private String accurateLocation = null;
    private double latitude = 0;
    private double longitude = 0;
    private Location betterLocation = null;
    private Location gpsLocation = null;
    private Location networkLocation = null;


    public LocationTracker(Context context) {
        this.context = context;
        accurateLocation = "";
    }

    /**
     * False for null, for empty, or for exactly "0.0,0.0", which is what String.valueOf gives for
     * two zero doubles.
     */
    public boolean isLocationSet() {
        return accurateLocation != null
                && !accurateLocation.equals("")
                && !accurateLocation.equals("0.0,0.0");
    }

    public String getLocation() {
        return accurateLocation;
    }

    /**
     * Overwrites only the string; latitude and longitude keep their earlier values.
     */
    public void setLocation(String location) {
        this.accurateLocation = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the GPS provider's last known fix without changing the stored fields;
     * getLastKnownLocation returns null when that provider has no fix, so a fix must already exist
     * for the next line to run.
     */
    public String getGPSLocation() {
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        double Latitude = gpsLocation.getLatitude();
        double Longitude = gpsLocation.getLongitude();
        String GLocation = String.valueOf(Latitude) + "," + String.valueOf(Longitude);
        return GLocation;
    }

    /**
     * Works like getGPSLocation but for the network provider, with the same requirement that a fix
     * already exists.
     */
    public String getNetworkLocation() {
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        double Latitude = networkLocation.getLatitude();
        double Longitude = networkLocation.getLongitude();
        String NLocation = String.valueOf(Latitude) + "," + String.valueOf(Longitude);
        return NLocation;
    }

    public void resetLocation() {
        accurateLocation = "";
    }

    public void onResume() {
        // Always fetches the manager again before re-registering the listener.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        captureLocation();
    }

    /**
     * Does nothing if no manager has been fetched yet.
     */
    public void stopGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * The dialog cannot be dismissed by pressing back or touching outside it, and its only button
     * opens the system location settings; the context must be able to show a window and start an
     * activity.
     */
    public void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please enable location services before you proceed.")
                .setCancelable(false)
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showGpsOptions();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGpsOptions() {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(gpsOptionsIntent);
    }


    public void initiateLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Reads the last known fix of both providers, keeps the preferred one, and writes it into all
     * three stored fields.
     */
    public void getAccurateLocation() {
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // With both fixes present, the network fix is the candidate and the GPS fix the incumbent,
        // so the same-provider rule in getBetterLocation never applies here.
        if (networkLocation != null && gpsLocation != null) {
            betterLocation = getBetterLocation(networkLocation, gpsLocation);
            latitude = betterLocation.getLatitude();
            longitude = betterLocation.getLongitude();
            accurateLocation = String.valueOf(latitude) + "," + String.valueOf(longitude);
        } else {
            if (gpsLocation != null) {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
                accurateLocation = String.valueOf(latitude) + "," + String.valueOf(longitude);
            } else if (networkLocation != null) {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
                accurateLocation = String.valueOf(latitude) + "," + String.valueOf(longitude);
            } else {
                latitude = 0.0;
                longitude = 0.0;
                accurateLocation = "";
            }
        }
    }

    public void captureLocation() {
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Drops any earlier registration of the same listener first, so repeated calls leave one
        // registration per provider.
        locationManager.removeUpdates(locationListener);

        // Minimum interval of 10,000 ms and minimum distance of 10 m between updates; both calls
        // need location permission, otherwise Android throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
    }

    /**
     * Every callback is empty, so the fixes delivered here are not stored; the stored values come
     * only from getLastKnownLocation.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    /**
     * Returns whichever fix should be kept: time is checked first, then accuracy, then the
     * provider; a null current fix always yields the new one.
     */
    protected Location getBetterLocation(Location newLocation,
                                         Location currentBestLocation) {
        if (currentBestLocation != null) {
            final int TWO_MINUTES = 1000 * 60 * 2;
            // Positive when newLocation is more recent; both times are in milliseconds.
            long timeDelta = newLocation.getTime() - currentBestLocation.getTime();

            // Example: a fix taken 3 minutes (180,000 ms) after the current one wins here whatever
            // its accuracy, and one taken 3 minutes before it loses.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) {
                // If it's been more than two minutes, use the new location
                // because the user has likely moved.
                return newLocation;
            } else if (isSignificantlyOlder) {
                return currentBestLocation;
            }
            // Accuracy is a radius in metres, so larger is worse, and the cast truncates (25.9 −
            // 10.2 gives 15). Example within two minutes: network at 25 m against GPS at 8 m gives
            // 17, less accurate and from another provider, so the current fix is kept.
            int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            boolean isFromSameProvider = isSameProvider(
                    newLocation.getProvider(), currentBestLocation.getProvider());

            // Order of preference: any more accurate fix wins, then a newer fix that is no worse,
            // then a newer fix from the same provider that is no more than 200 m worse.
            if (isMoreAccurate) {
                return newLocation;
            } else if (isNewer && !isLessAccurate) {
                return newLocation;
            } else {
                if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    return newLocation;
                }
            }
            return currentBestLocation;
        } else {
            // A new location is always better than no location
            return newLocation;
        }
    }

    /**
     * Two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        return (provider1 == null) ? provider2 == null : provider1.equals(provider2);
    }
}
