// Stands in for SmartLocation's LocationParams: how often location updates are asked for.
package io.nlopez.smartlocation.location.config;

public final class LocationParams {
    /** Every fix the providers deliver: no minimum time or distance between updates. */
    public static final LocationParams NAVIGATION = new LocationParams(0, 0);

    /**
     * Only time and distance; the library's params also hold an accuracy level.
     */
    private final long interval;
    private final float distance;

    private LocationParams(long interval, float distance) {
        this.interval = interval;
        this.distance = distance;
    }

    /** Minimum time between updates, in milliseconds. */
    public long getInterval() {
        return interval;
    }

    /** Minimum distance between updates, in meters. */
    public float getDistance() {
        return distance;
    }
}
