// Stand-in for Google Maps' GoogleMap (not served by any registry here): it keeps the camera and
// the markers that the screens set and lists them as text lines; tapping a marker's line calls the
// OnMarkerClickListener. No tiles, no drawing.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout panel;
    private final TextView cameraLine;
    private OnMarkerClickListener markerClickListener;
    private LatLng target;
    private float zoom;

    GoogleMap(Context context) {
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#e8f0e0"));
        panel.setPadding(10, 10, 10, 10);
        cameraLine = new TextView(context);
        cameraLine.setTextColor(Color.BLACK);
        panel.addView(cameraLine);
        showCamera();
    }

    View getPanel() {
        return panel;
    }

    /** No location layer is drawn; the screens add their own "You are here!" marker. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
        showCamera();
    }

    /**
     * Google Maps animates the camera over time, but this stub jumps straight to the update, as
     * moveCamera does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition(), options.getTitle());
        TextView line = new TextView(panel.getContext());
        line.setTextColor(Color.parseColor("#b71c1c"));
        line.setPadding(0, 10, 0, 10);
        line.setText(marker.getTitle() + " " + format(marker.getPosition()));
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // This stub ignores the listener's return value. In Google Maps, returning
                    // false also lets the default behaviour run, which centers the camera and
                    // opens the info window.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        panel.addView(line);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void showCamera() {
        cameraLine.setText(target == null ? "Map" : "Map at " + format(target) + " (zoom "
                + Math.round(zoom) + ")");
    }

    private static String format(LatLng position) {
        return String.format(Locale.ENGLISH, "%.5f, %.5f", position.latitude, position.longitude);
    }
}
