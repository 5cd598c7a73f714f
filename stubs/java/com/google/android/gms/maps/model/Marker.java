// Stands in for the Google Maps API's Marker: position and icon of a marker on a GoogleMap; a tag set on it is kept.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object tag;

    /** Made by GoogleMap.addMarker; owner is that map's marker list, which remove() leaves. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng latLng) { position = latLng; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor descriptor) { icon = descriptor; }
    /**
     * Stored only; unlike the Maps SDK, there is no getTag to read it back.
     */
    public void setTag(Object tag) { this.tag = tag; }
    public void remove() { owner.remove(this); }
}
