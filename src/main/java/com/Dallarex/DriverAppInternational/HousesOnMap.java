/*
 * Shows a trip's houses as labelled markers on a hybrid Google map. onCreate reads the trip id
 * from the "TripID" extra and takes the last known location. It then requests the map and, when a
 * user is signed in, follows the trip so the title shows its name. onMapReady centres on that
 * location when there is one, then adds a green marker for each house as it arrives and moves the
 * camera to the first one. onDestroy detaches both Firebase listeners.
 */
package com.Dallarex.DriverAppInternational;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.Dallarex.DriverAppInternational.newModels.FirebaseQueries;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.android.ui.IconGenerator;
import com.orhanobut.logger.Logger;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

public class HousesOnMap extends BaseActivity implements OnMapReadyCallback {

    private Trip mTrip;
    private String tripId;
    private SupportMapFragment mapView;
    private Location lastLocation;
    /**
     * Set by the first house added, so only that house moves the camera.
     */
    private boolean cameraOnFirstHouse = false;
    private ValueEventListener tripListener;
    private ChildEventListener housesListener;
    /**
     * Kept so onDestroy can find the trip reference again.
     */
    private String uid;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.houses_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // close_map finishes the screen and home acts as back; every item, handled or not, returns
        // true.
        switch (item.getItemId()) {
            case R.id.close_map:
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houses_on_map);
        ButterKnife.bind(this);
        tripId = getIntent().getStringExtra("TripID");

        LocationGooglePlayServicesWithFallbackProvider provider =
                new LocationGooglePlayServicesWithFallbackProvider(this);

        SmartLocation smartLocation =
                new SmartLocation.Builder(this).logging(true).build();
        // A cached location that may be null; onMapReady checks for null before using it.
        lastLocation = smartLocation.location(provider).config(LocationParams.NAVIGATION).getLastLocation();


        mapView = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);
        // The map loads asynchronously; onMapReady runs when it is ready and starts the houses
        // listener.
        mapView.getMapAsync(this);


        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // The listener stays attached until onDestroy, so the title follows later renames. With
            // no signed-in user the title is never set.
            uid = user.getUid();
            tripListener = FirebaseQueries.getTrip(uid, tripId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Trip trip = dataSnapshot.getValue(Trip.class);
                    if (trip != null) {

                        mTrip = trip;
                        setTitle(mTrip.getName());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (databaseError != null) {
                        Logger.e(databaseError.toException(), databaseError.getMessage());
                    }
                }
            });
        }

    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Zoom 10 is used both for the user's position and for the first house.
        float zoomLevel = 10;

        // This first camera move is replaced by the move to the first house once that house
        // arrives.
        if (lastLocation != null) {
            LatLng myLatLang = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
                    .fromLatLngZoom(myLatLang, zoomLevel)));
        }

        // One generator makes every marker's label icon.
        final IconGenerator iconGenerator = new IconGenerator(this);
        iconGenerator.setStyle(IconGenerator.STYLE_GREEN);


        // Markers are only ever added. Changes, removals and moves leave the map as it is until
        // the screen is opened again. The listener is removed in onDestroy.
        housesListener = FirebaseQueries.getTripHouses(tripId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {

                House h = dataSnapshot.getValue(House.class);
                if (h != null) {
                    if(!cameraOnFirstHouse) {
                        cameraOnFirstHouse = true;
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
                                .fromLatLngZoom(new LatLng(h.getLatitude(), h.getLongitude()), zoomLevel)));
                    }
                    // Label is the priority, a colon, two spaces and the name, e.g. priority 2 and
                    // "Oak" give "2:  Oak".
                    String houseNumber = h.getPriority() + ":  " + h.getName();

                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(houseNumber));
                    googleMap.addMarker(new MarkerOptions()
                            .icon(icon)
                            .position(new LatLng(h.getLatitude(), h.getLongitude())));
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (databaseError != null) {
                    Logger.e(databaseError.toException(), databaseError.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tripListener is null when no user was signed in, and housesListener is null if the map
        // never became ready.
        if (tripListener != null) {
            // Looks up the trip reference again from uid and tripId to detach the listener.
            FirebaseQueries.getTrip(uid, tripId).removeEventListener(tripListener);
        }
        if (housesListener != null) {
            FirebaseQueries.getTripHouses(tripId).removeEventListener(housesListener);
        }
    }
}
