// Stands in for the Google Maps API's UiSettings: only records the settings.
package com.google.android.gms.maps;

/**
 * Flags are only stored; the Maps SDK setters change the map's on-screen controls.
 */
public class UiSettings {
    private boolean myLocationButton = true, compass = true, mapToolbar = true, scrollGestures = true, zoomGestures = true;

    UiSettings() {
    }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
}
