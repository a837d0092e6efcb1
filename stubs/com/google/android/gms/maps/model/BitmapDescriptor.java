// Stand-in for Google Maps' BitmapDescriptor (not served by any registry here): the drawable's id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
