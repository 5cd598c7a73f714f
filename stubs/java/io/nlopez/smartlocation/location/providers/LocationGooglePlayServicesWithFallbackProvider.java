// Stands in for SmartLocation's LocationGooglePlayServicesWithFallbackProvider. There is no Play Services
// here, so it only names the choice: SmartLocation always uses the platform LocationManager.
package io.nlopez.smartlocation.location.providers;

import android.content.Context;

public class LocationGooglePlayServicesWithFallbackProvider {
    /**
     * The context is ignored.
     */
    public LocationGooglePlayServicesWithFallbackProvider(Context context) {
    }
}
