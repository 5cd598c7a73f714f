/*
 * Lets the user place a house on a map and returns the chosen point to the caller. The marker
 * starts at the passed house, or else at a fixed fallback coordinate that the first device
 * location fix then replaces. onCreate asks for location permission when it is missing, and both
 * onMapReady and a granted request start location updates. Saving reads the marker's current
 * position, so a drag is included, and returns it as latitude and longitude extras.
 */
package com.Dallarex.DriverAppInternational;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orhanobut.logger.Logger;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

public class SelectHouseOnMap extends BaseActivity implements OnMapReadyCallback, Gota.OnRequestPermissionsBack {

    /**
     * When the caller sets this to true, LATITUDE_KEY and LONGITUDE_KEY are read as the starting
     * point. The same two keys carry the result back.
     */
    public static final String HOUSE_PASSED = "house_passed";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    private SupportMapFragment mapView;
    private GoogleMap googleMap;
    private Marker marker;
    private double latitude, longitude;
    /**
     * True once the marker holds a point that device fixes must not overwrite: a passed house or
     * the first fix.
     */
    private boolean location_set = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house_on_map);
        ButterKnife.bind(this);
        boolean house_passed = getIntent().getBooleanExtra(HOUSE_PASSED, false);
        if (house_passed) {
            // These defaults apply only if the caller flags a house but omits a coordinate. They
            // match the fallback used in onMapReady.
            latitude = getIntent().getDoubleExtra(LATITUDE_KEY, 21.422487);
            longitude = getIntent().getDoubleExtra(LONGITUDE_KEY, 39.826206);
            location_set = true;
        }
        Logger.e("latitude = %s longitude=%s  house bassed=%s", String.valueOf(latitude), String.valueOf(longitude), String.valueOf(house_passed));

        mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        // The map arrives later in onMapReady. Until then googleMap stays null, which saveLocation
        // and the location listener both check.
        mapView.getMapAsync(this);

        // Requests fine location only when neither fine nor coarse is granted. The answer comes
        // back in onRequestBack with request id 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new Gota.Builder(this)
                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .requestId(1)
                    .setListener(this)
                    .check();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The drag callbacks do no work. The dragged position is read from the marker itself when
        // saving.
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }
        });

        // The location layer and updates start here only when both fine and coarse permission are
        // already held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            enableLocation();
        }

        LatLng latLng;
        if (location_set) {
            latLng = new LatLng(latitude, longitude);
        } else {
            latLng = new LatLng(21.422487, 39.826206);
        }
        // Runs on every map ready, so a marker exists even if no location fix ever arrives.
        setMarkerWithLocation(latLng);
    }


    @Override
    public void onRequestBack(int requestId, @NonNull GotaResponse gotaResponse) {
        // Any grant starts location updates. A full denial only shows a hint, and the marker stays
        // where it is.
        if (gotaResponse.isAllDenied()) {
            Toast.makeText(this, R.string.enable_gps_subtitle, Toast.LENGTH_LONG).show();
        } else {
            enableLocation();
        }
    }

    @OnClick(R.id.save_house_location)
    protected void saveLocation() {
        // Without a map or marker there is no point to return, so the result stays canceled. The
        // screen closes either way.
        if (googleMap != null && marker != null) {
            Intent intent = new Intent();
            Logger.d("send lat = %s and lang = %s", String.valueOf(marker.getPosition().latitude), String.valueOf(marker.getPosition().longitude));
            intent.putExtra(LATITUDE_KEY, marker.getPosition().latitude);
            intent.putExtra(LONGITUDE_KEY, marker.getPosition().longitude);
            setResult(RESULT_OK, intent);
        } else {
            Toast.makeText(this, R.string.enable_gps_subtitle, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void enableLocation() {
        LocationGooglePlayServicesWithFallbackProvider provider = new LocationGooglePlayServicesWithFallbackProvider(SelectHouseOnMap.this);
        SmartLocation smartLocation = new SmartLocation.Builder(SelectHouseOnMap.this).logging(true).build();
        // Updates keep coming until onDestroy stops them.
        smartLocation.location(provider)
                .config(LocationParams.NAVIGATION)
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        // Only the first fix once the map is ready moves the marker. Later fixes
                        // are ignored so they don't undo a drag or a passed house.
                        if (!location_set && googleMap != null) {
                            setMarkerWithLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                            location_set = true;
                        }
                    }
                });
    }

    /**
     * Removes any previous marker so only one exists, then centres the camera on the point at zoom
     * 18. googleMap must be set; onMapReady sets it before calling, and the location listener
     * checks it.
     */
    private void setMarkerWithLocation(LatLng latLng) {
        if (marker != null) {
            marker.remove();
        }

        MarkerOptions options = new MarkerOptions()
                .draggable(true)
                .position(latLng);
        marker = googleMap.addMarker(options);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location updates enableLocation started.
        SmartLocation.with(this).location().stop();
    }
}
