// Stands in for the Google Maps API's MarkerOptions: a builder for a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng latLng) { position = latLng; return this; }
    public MarkerOptions icon(BitmapDescriptor descriptor) { icon = descriptor; return this; }
    /**
     * Recorded only; Marker copies no draggable flag.
     */
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
}
