// Stands in for SmartLocation (io.nlopez.smartlocation): location updates from the platform LocationManager's
// GPS and network providers. Each context has at most one running request, so with(context).location().stop()
// ends what that context started.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.util.HashMap;
import java.util.Map;

public class SmartLocation {
    private static final String TAG = "SmartLocation";
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final Map<Context, LocationControl> RUNNING = new HashMap<>();

    private final Context context;
    private final boolean logging;

    private SmartLocation(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public static SmartLocation with(Context context) { return new Builder(context).build(); }
    public LocationControl location() { return new LocationControl(); }

    /** The provider only names the source; updates always come from LocationManager. */
    public LocationControl location(LocationGooglePlayServicesWithFallbackProvider provider) { return new LocationControl(); }

    public static class Builder {
        private final Context context;
        private boolean logging;

        public Builder(Context context) { this.context = context; }
        public Builder logging(boolean logging) { this.logging = logging; return this; }
        public SmartLocation build() { return new SmartLocation(context, logging); }
    }

    public class LocationControl {
        private LocationParams params = LocationParams.NAVIGATION;
        private LocationManager manager;
        private LocationListener listener;

        public LocationControl config(LocationParams params) { this.params = params; return this; }

        /** Stops this context's earlier request, then asks the GPS and network providers (those present) for updates on the main looper. */
        public void start(final OnLocationUpdatedListener updates) {
            stop();
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return;
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (logging) Log.d(TAG, "location " + location);
                    updates.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Every present provider of the two is asked at once, so GPS and network fixes can
            // reach the listener in turn; the library's LocationManager provider asks by criteria,
            // letting LocationManager pick one provider.
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider)) continue;
                try {
                    manager.requestLocationUpdates(provider, params.getInterval(), params.getDistance(), listener, Looper.getMainLooper());
                    if (logging) Log.d(TAG, "started " + provider);
                } catch (SecurityException e) {
                    Log.w(TAG, "no permission for " + provider, e);
                }
            }
            synchronized (RUNNING) {
                RUNNING.put(context, this);
            }
        }

        /** Stops the request this context started, whichever control started it. */
        public void stop() {
            LocationControl running;
            synchronized (RUNNING) {
                running = RUNNING.remove(context);
            }
            if (running != null) running.removeUpdates();
            removeUpdates();
        }

        private void removeUpdates() {
            if (manager != null && listener != null) {
                manager.removeUpdates(listener);
                if (logging) Log.d(TAG, "stopped");
            }
            listener = null;
        }

        /** The newest last-known fix of the GPS and network providers, or null. */
        public Location getLastLocation() {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm == null) return null;
            for (String provider : PROVIDERS) {
                if (!lm.getAllProviders().contains(provider)) continue;
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException e) {
                    Log.w(TAG, "no permission for " + provider, e);
                }
            }
            return best;
        }
    }
}
