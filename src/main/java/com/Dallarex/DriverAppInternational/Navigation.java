/*
 * Shows a trip's houses on a map while a LocationService tracks the driver. onCreate registers
 * receivers, starts the service with the wrapped TripHouses and starts location updates. The map
 * loads asynchronously, and onMapReady adds one marker per house. The service's broadcasts update
 * the distance label, the ongoing notification and the marker colours. GPS and connectivity
 * receivers switch the status icons, and when a provider drops they post an alert and broadcast
 * PAUSE_TRACKING. START_TRACKING goes out when the provider returns. Camera following stays on
 * until a map gesture, and the my-location button turns it back on.
 */
package com.Dallarex.DriverAppInternational;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.TripHouses;
import com.Dallarex.DriverAppInternational.utils.Counter;
import com.Dallarex.DriverAppInternational.utils.GpsLocationReceiver;
import com.Dallarex.DriverAppInternational.utils.WifiReceiver;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.orhanobut.logger.Logger;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

import org.parceler.Parcels;

public class Navigation extends BaseActivity implements Gota.OnRequestPermissionsBack, OnMapReadyCallback, LocationListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Action strings are the package name plus a suffix, for example
     * "com.Dallarex.DriverAppInternational.sms". The same strings must be used by the service that
     * sends or receives them.
     */
    public static final String CALCDISTANCE = Navigation.class.getPackage().getName() + ".calcDistance";
    public final static String SERVICE_IS_DONE = Navigation.class.getPackage().getName() + ".serviceDone";
    public final static String SMS = Navigation.class.getPackage().getName() + ".sms";
    public static final String START_TRACKING = Navigation.class.getPackage().getName() + ".startTracking";
    public static final String PAUSE_TRACKING = Navigation.class.getPackage().getName() + ".pauseTracking";
    public static final String HOUSE_OBJECT_KEY = "HouseObject";
    public static final String SMS_SUCESS_KEY = "isSMSSUCESSFUL";
    public static final String TRIP_ID = "TripID";
    /**
     * The GPS and network alerts use different IDs, so each can be posted and cancelled without
     * touching the other.
     */
    private static final int NETWORK_NOTIFICATION_ID = 2001;
    private static final int GPS_NOTIFICATION_ID = 2000;
    @BindView(R.id.house_name)
    protected TextView mHouseName;
    @BindView(R.id.distance_in_meter)
    protected TextView mDistance;
    @BindView(R.id.wifi)
    protected ImageView mWifiImage;
    @BindView(R.id.gps)
    protected ImageView mGpsImage;
    @BindView(R.id.gps_status)
    protected TextView gps_status;
    @BindView(R.id.wifi_status)
    protected TextView wifi_status;
    @BindView(R.id.next)
    protected AppCompatImageButton nextButton;
    private TripHouses tripHouses;
    private SupportMapFragment mapView;
    private GoogleMap googleMap;
    private LatLng currentLocation;
    /**
     * While true, every location fix recentres the camera at zoomlevel.
     */
    private boolean autoZoming = true;
    private float zoomlevel = 10;
    /**
     * Handles the three service actions registered in onCreate. CALCDISTANCE expects a "Distance"
     * bundle holding DISTANCE and HOUSENAME. SERVICE_IS_DONE returns the trip to the caller and
     * closes the screen. SMS recolours the marker whose key matches the house.
     */
    private BroadcastReceiver locationServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CALCDISTANCE)) {
                Logger.i("On Receive " + intent.getAction());
                Bundle b = intent.getBundleExtra("Distance");
                // Locale.US with two decimals keeps a dot separator, so 12.3456 is shown as
                // "12.35" whatever the device locale.
                mDistance.setText(String.format(getString(R.string.distance_in_meter), String.format(Locale.US, "%.2f", b.getDouble("DISTANCE"))));
                mHouseName.setText(b.getString("HOUSENAME"));
                updateNotification(b.getString("HOUSENAME"), b.getDouble("DISTANCE"));
            } else if (intent.getAction().equals(SERVICE_IS_DONE)) {
                Intent output = new Intent();
                output.putExtra(TRIP_ID, Parcels.wrap(tripHouses));
                // The result carries the wrapped trip under TRIP_ID. stop() then broadcasts the
                // stop action and finishes the activity.
                Navigation.this.setResult(ManageTrips.NAVIGATION_REQUEST, output);
                stop();
            } else if (intent.getAction().equals(SMS)) {
                House house = Parcels.unwrap(intent.getParcelableExtra(HOUSE_OBJECT_KEY));
                // A missing flag reads as false, so the marker turns red.
                boolean smsSent = intent.getBooleanExtra(SMS_SUCESS_KEY, false);
                // markers is empty until onMapReady has run, so an SMS broadcast that arrives
                // earlier finds no marker. Only the keys are logged then.
                Marker marker = markers.get(house.getKey());
                if (marker != null) {
                    if (smsSent)
                        changeMarkerColor(marker, house, IconGenerator.STYLE_GREEN);
                    else
                        changeMarkerColor(marker, house, IconGenerator.STYLE_RED);
                } else {
                    Logger.d(house.getKey());
                    Logger.d(Arrays.toString(markers.keySet().toArray()));
                }
            }
        }
    };
    /**
     * Builds the same "priority:  name" label that onMapReady uses (priority 3, name "A" gives "3:
     * A") in the given IconGenerator style. A null house leaves the marker unchanged.
     */
    protected void changeMarkerColor(Marker marker, House house, int color) {
        if (house != null) {
            IconGenerator iconGenerator = new IconGenerator(this);
            iconGenerator.setStyle(color);
            String title = house.getPriority() + ":  " + house.getName();
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(title));
            marker.setIcon(icon);
        }
    }
    private NotificationManager manageNotification;
    private PendingIntent pendingIntent;
    /**
     * Keyed by House key. A duplicate key overwrites the entry, so only the last marker added for
     * that key can be recoloured.
     */
    private HashMap<String, Marker> markers = new HashMap<>();
    /**
     * Posts under LocationService.NOTIFICATION_ID, so each distance update replaces the earlier
     * notification instead of adding a new one. Tapping it reopens this activity.
     */
    protected void updateNotification(String houseName, double distance) {
        // Request code 0 is shared with the GPS and network alerts. FLAG_UPDATE_CURRENT keeps
        // reusing that one PendingIntent, and FLAG_ONE_SHOT lets it fire once.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, Navigation.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        this.notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.dallarex_logo)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_details, houseName, distance))
                .setContentIntent(pendingIntent).build();
        manageNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manageNotification.notify(LocationService.NOTIFICATION_ID, notification);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);
        // All three receivers are registered before the service starts, so no early service
        // broadcast is missed. onDestroy must unregister each of them.
        registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        registerReceiver(mWifiStateReciver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALCDISTANCE);
        intentFilter.addAction(SERVICE_IS_DONE);
        intentFilter.addAction(SMS);
        registerReceiver(locationServiceBroadcastReceiver, intentFilter);
        // The trip arrives as a Parcels-wrapped extra and is passed to the service in the same
        // form under the same key.
        this.tripHouses = Parcels.unwrap(getIntent().getParcelableExtra(TRIP_ID));
        Intent i = new Intent(this, LocationService.class);
        i.putExtra(TRIP_ID, Parcels.wrap(tripHouses));
        startService(i);
        LocationGooglePlayServicesWithFallbackProvider provider = new LocationGooglePlayServicesWithFallbackProvider(this);
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();
        // Fixes from SmartLocation go to onLocationChanged, the same method that GPS updates from
        // LocationManager use.
        smartLocation.location(provider).config(LocationParams.NAVIGATION).start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                onLocationChanged(location);
            }
        });
        mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        // googleMap stays null until onMapReady runs, so any code that runs earlier must check it.
        mapView.getMapAsync(this);
        // The permission prompt appears only when both fine and coarse location are missing. The
        // answer comes back in onRequestBack.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new Gota.Builder(this)
                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .requestId(1) /* unique id for each request */
                    .setListener(this)
                    .check();
        }
        LocationManager locationManager =  (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS updates need the fine location permission; once it is granted, onRequestBack asks.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 2000, 10, this);
    }
    @OnClick(R.id.next)
    protected void nextHouse() {
        Logger.i("Next is clicked");
        sendBroadcast(new Intent(LocationService.ACTION_SKIP_LOCATION));
    }
    /**
     * Any exception from cancel is logged and swallowed, so a failed cancel never interrupts the
     * receiver that called it.
     */
    private void cancelNotification(int notificationId) {
        manageNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            manageNotification.cancel(notificationId);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    /**
     * Sent when GPS or the network has been lost, so the service can pause tracking.
     * START_TRACKING resumes it.
     */
    private void pauseLocationService() {
        sendBroadcast(new Intent(PAUSE_TRACKING));
    }
    private void stopLocationService() {
        sendBroadcast(new Intent(LocationService.ACTION_STOP_SERVICE));
    }
    @OnClick(R.id.cancel)
    protected void stop() {
        //stop service
        stopLocationService();
        finish();
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(mWifiStateReciver);
        unregisterReceiver(mGpsSwitchStateReceiver);
        unregisterReceiver(locationServiceBroadcastReceiver);
        // Undoes the location sources started in onCreate and tells the service to stop, so
        // tracking does not go on after the screen is gone.
        SmartLocation.with(this).location().stop();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        stopLocationService();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // A confirmation dialog guards leaving navigation. Only the exit button calls the default
        // back handling, which finishes the activity. Cancel just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.exit_navigation);
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Navigation.super.onBackPressed();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
    @Override
    public void onRequestBack(int requestId, @NonNull GotaResponse gotaResponse) {
        // If fine location is granted, GPS updates start at most every 2000 ms and after at least
        // 10 m of movement.
        if (gotaResponse.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //granted
            Log.d(getClass().getName(), "onRequestBack: GPS granted");
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, this);
        }
        // Navigation cannot go on without GPS, so a denial shows an error whose OK button closes
        // the screen.
        if (gotaResponse.isDenied(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //denied
            Log.d(getClass().getName(), "onRequestBack: GPS denied");
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.GPS_denied).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
            dialog.show();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Sets the map up once: traffic, compass and the my-location button on, toolbar off, and
        // camera-move events routed to onCameraMoveStarted.
        googleMap.setTrafficEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                autoZoming = true;
                // Consumed, so the button's own camera animation doesn't turn following off
                // again; the next location fix moves the camera.
                return true;
            }
        });
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping a marker opens an external maps view with directions to the house, using
                // its coordinates as the daddr parameter. Returning true stops the map's default
                // marker handling.
                String uri = "http://maps.google.com/maps?daddr=" + marker.getPosition().latitude + "," + marker
                        .getPosition().longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                return true;
            }
        });
        // Starts at zoom 8. The first location fix then moves the camera to the current position
        // at zoomlevel while following is on.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
        googleMap.animateCamera(zoom);
        // The blue location dot needs either permission. setMyLocationEnabled is called only when
        // one of them is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Every house starts in the default style. Each marker is tagged and stored under the
        // house key, so SMS broadcasts can find it later.
        IconGenerator iconGenerator = new IconGenerator(this);
        iconGenerator.setStyle(IconGenerator.STYLE_DEFAULT);
        if (tripHouses != null) {
            for (House h : tripHouses.getHouseArrayList()) {
                String title = h.getPriority()+ ":  "+h.getName();
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(title));
                Marker marker = googleMap.addMarker(new MarkerOptions().icon(icon).position(new LatLng(h.getLatitude(), h.getLongitude())));
                marker.setTag(h.getKey());
                markers.put(h.getKey(), marker);
            }
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        // The last fix is kept in currentLocation even while following is off.
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Fixes can arrive before onMapReady has set the map.
        if (autoZoming && googleMap != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, zoomlevel);
            googleMap.animateCamera(cameraUpdate);
            // The camera centres on the fix at zoomlevel, which is 10 until a map move records the
            // zoom the user chose.
            googleMap.moveCamera(cameraUpdate);
        }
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

    /**
     * Reacts to location-provider changes. GPS on restores the icon and the next button. GPS off
     * disables the next button and queues an alert that pauses the service.
     */
    private GpsLocationReceiver mGpsSwitchStateReceiver = new GpsLocationReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mGpsImage.setImageDrawable(ActivityCompat.getDrawable(Navigation.this, R.drawable.ic_gps_fixed));
                mGpsImage.setColorFilter(ContextCompat.getColor(Navigation.this, android.R.color.black));
                gps_status.setText(getString(R.string.gps));
                nextButton.setEnabled(true);
                // Stop the counter and cancel the notification
                if (gpsNotWorkingCounter!= null) {
                    gpsNotWorkingCounter.stop();
                    cancelNotification(GPS_NOTIFICATION_ID);
                    Logger.i("gpsNotWorkingCounter != null");
                    sendBroadcast(new Intent(START_TRACKING));
                }
            } else {
                mGpsImage.setImageDrawable(ActivityCompat.getDrawable(Navigation.this, R.drawable.ic_gps_off));
                mGpsImage.setColorFilter(ContextCompat.getColor(Navigation.this, R.color.danger));
                gps_status.setText(getString(R.string.no_gps));
                nextButton.setEnabled(false);
                // A repeated broadcast replaces the running counter, so that one is stopped first.
                if (gpsNotWorkingCounter != null) gpsNotWorkingCounter.stop();
                gpsNotWorkingCounter = new Counter();
                // When the Counter runs this task, it posts a GPS alert with its own sound under
                // GPS_NOTIFICATION_ID and pauses the service's tracking.
                gpsNotWorkingCounter.run(new Runnable() {
                    @Override
                    public void run() {
                        pendingIntent = PendingIntent.getActivity(Navigation.this, 0,
                            new Intent(Navigation.this, Navigation.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.enable_gps);
                        notification = new NotificationCompat.Builder(Navigation.this)
                            .setSmallIcon(R.drawable.dallarex_logo)
                            .setContentTitle(getString(R.string.enable_gps))
                            .setContentText(getString(R.string.enable_gps_subtitle))
                            .setSound(sound)
                            .setContentIntent(pendingIntent).build();
                        manageNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manageNotification.notify(GPS_NOTIFICATION_ID, notification);
                        pauseLocationService();
                    }
                });
            }
        }
    };

    private Counter gpsNotWorkingCounter, wifiNotWorkingCounter;
    private Notification notification;
    /**
     * Same pattern as the GPS receiver, for network connectivity, except that the next button
     * stays enabled.
     */
    private WifiReceiver mWifiStateReciver = new WifiReceiver() {

        // Reports any connected active network, not only Wi-Fi. A missing active network counts as
        // offline.
        public boolean isOnline(Context context) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isOnline(Navigation.this)) {
                mWifiImage.setImageDrawable(ActivityCompat.getDrawable(Navigation.this, R.drawable.ic_network_wifi));
                mWifiImage.setColorFilter(ContextCompat.getColor(Navigation.this, android.R.color.black));
                wifi_status.setText(getString(R.string.wifi));
                // Stop the counter and cancel the notification
                if (wifiNotWorkingCounter != null) {
                    wifiNotWorkingCounter.stop();
                    cancelNotification(NETWORK_NOTIFICATION_ID);
                    sendBroadcast(new Intent(START_TRACKING));
                }
            } else {
                mWifiImage.setImageDrawable(ActivityCompat.getDrawable(Navigation.this, R.drawable.ic_signal_wifi_off));
                mWifiImage.setColorFilter(ContextCompat.getColor(Navigation.this, R.color.danger));
                wifi_status.setText(getString(R.string.no_internet));
                // A repeated offline broadcast stops the running counter before a new one replaces
                // it.
                if (wifiNotWorkingCounter != null) wifiNotWorkingCounter.stop();
                wifiNotWorkingCounter = new Counter();
                // When the Counter runs this task, it posts a network alert under
                // NETWORK_NOTIFICATION_ID and pauses the service's tracking.
                wifiNotWorkingCounter.run(new Runnable() {
                    @Override
                    public void run() {
                        pendingIntent = PendingIntent.getActivity(Navigation.this, 0,
                            new Intent(Navigation.this, Navigation.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.enable_internet);
                        notification = new NotificationCompat.Builder(Navigation.this)
                            .setSmallIcon(R.drawable.dallarex_logo)
                            .setContentTitle(getString(R.string.enable_internet))
                            .setContentText(getString(R.string.enable_internet_subtitle))
                            .setSound(sound)
                            .setContentIntent(pendingIntent).build();
                        manageNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manageNotification.notify(NETWORK_NOTIFICATION_ID, notification);
                        pauseLocationService();
                    }
                });
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int selectedButton = item.getItemId();
        switch (selectedButton){
            // The toolbar's up arrow goes through the same exit confirmation as the back key.
            case android.R.id.home:
                Logger.i("android.R.id.home: presed");
                result = true;
                onBackPressed();
                break;
            default:
                 result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // A map gesture or a user-tapped control turns following off and stores the zoom at the
        // start of the move. Later fixes, once the my-location button turns following back on, use
        // that level. Camera moves started in code do not change either value.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            Logger.d("The user gestured on the map.");
            autoZoming = false;
            zoomlevel = googleMap.getCameraPosition().zoom;
        } else if (reason == GoogleMap.OnCameraMoveStartedListener
                .REASON_API_ANIMATION) {
            autoZoming = false;
            zoomlevel = googleMap.getCameraPosition().zoom;
            Logger.d("The user tapped something on the map.");
        }
    }
}
