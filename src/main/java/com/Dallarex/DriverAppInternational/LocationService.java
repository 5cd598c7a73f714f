/*
 * Runs trip tracking in the background. The first start command unwraps a `TripHouses` and
 * subscribes to the trip record at trips/<uid>/<trip key>. It then creates `DallarexCore`, posts
 * the foreground notification and starts location updates. Each fix is written into the cached
 * `Trip` and passed to `core.run`. The core reports back through the `DallarexInterface` callbacks
 * here, which play sounds, broadcast distance and SMS results, log analytics and data records, and
 * finally shut the service down. A receiver registered in `onCreate` handles stop, skip, pause and
 * resume requests, acting on the same `core`, `trip` and `tripReference` fields.
 */
package com.Dallarex.DriverAppInternational;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.Dallarex.DriverAppInternational.newModels.Guardian;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.Dallarex.DriverAppInternational.newModels.TripHouses;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.logger.Logger;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.util.HashMap;

import org.parceler.Parcels;

/**
 * Foreground service that writes the device location into the trip record and drives DallarexCore. It
 * talks to the Navigation screen only through broadcasts limited to this package.
 */
public class LocationService extends Service implements DallarexInterface {
    /**
     * Action strings are built from the class's simple name, so senders must use these constants
     * rather than literal text.
     */
    public static final String ACTION_STOP_SERVICE = LocationService.class.getSimpleName() + ".stopService";
    public static final String ACTION_SKIP_LOCATION = LocationService.class.getSimpleName() + ".skipService";

    /**
     * One ID is shared by `startForeground` and by the `cancel` in `OnFinish`, so both refer to
     * the same notification.
     */
    public static final int NOTIFICATION_ID = 1000;
    /**
     * True from `onCreate` until the first start command that carries a trip finishes setup; later
     * start commands then do nothing.
     */
    private boolean FIRST_RUN = false;

    private SmartLocation.LocationControl locationControl;
    private SmartLocation smartLocation;
    private DallarexCore core;

    private DatabaseReference tripReference;
    private ValueEventListener tripListener;
    private Trip trip;
    private TripHouses tripHouses;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        // Set here so that setup runs once per service instance, not once per `startService` call.
        FIRST_RUN = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_STOP_SERVICE);
        intentFilter.addAction(Navigation.START_TRACKING);
        intentFilter.addAction(Navigation.PAUSE_TRACKING);
        intentFilter.addAction(ACTION_SKIP_LOCATION);

        // From API 33 the not-exported flag restricts delivery of these actions to this app; older
        // versions register without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(activityReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(activityReceiver, intentFilter);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (FIRST_RUN) {
            Logger.i("Service Started");

            // Expects a Parceler-wrapped TripHouses under the Navigation.TRIP_ID extra.
            tripHouses = Parcels.unwrap(intent.getParcelableExtra(Navigation.TRIP_ID));
            // With no trip extra, nothing is set up and `FIRST_RUN` stays true, so a later start
            // command can still initialise.
            if (tripHouses != null) {
                Logger.i("trip id = %s ", tripHouses.getKey());
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser authUser = auth.getCurrentUser();
                // Without a signed-in user `tripReference` stays null, so fixes still drive the
                // core but are never written to the trip record.
                if (authUser != null) {
                    tripReference = database.getReference("trips").child(authUser.getUid()).child(tripHouses.getKey());


                    // Keeps `trip` in step with the server copy. Until the first `onDataChange`
                    // arrives, `trip` is null and location writes are skipped.
                    tripListener = tripReference.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            trip = dataSnapshot.getValue(Trip.class);
                            if (trip == null) {
                                Logger.d("error converting snapshot to trip object %s", dataSnapshot.toString());
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            if (databaseError != null) {
                                Logger.e(databaseError.toException(), "error getting trip value ");

                            }
                        }
                    });
                }

                // The core must exist before `startForegroundTracking`, because the location
                // listener calls `core.run` on every fix.
                core = new DallarexCore(tripHouses, this);
                core.startTrip();
                core.setDallarexInterface(this);
                showNotification();
                startForegroundTracking();
                FIRST_RUN = false;
            }

        }
        // Not sticky: if the system kills the service, it is not recreated without a new start
        // command.
        return START_NOT_STICKY;
    }

    protected void showNotification() {

        // Create intent that will bring our app to the front, as if it was tapped in the app
        // launcher
        Intent showTaskIntent = new Intent(this, Navigation.class);


        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, showTaskIntent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.dallarex_logo)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.preparing_gps))
                .setContentIntent(contentIntent)
                .build();

        // Moves the service into the foreground and shows the "preparing GPS" notification under
        // `NOTIFICATION_ID`.
        startForeground(NOTIFICATION_ID,
                notification);


    }

    private BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("reciving brodcast at location service ");
            Logger.i(intent.getAction());


            // Stop tears down tracking and ends the service. Skip advances the core to the next
            // house. Resume needs an existing core. Pause only halts updates.
            if (intent.getAction().equals(ACTION_STOP_SERVICE)) {
                stopForegroundTracking();
                stopSelf();
                Logger.i("stopping the service");
            } else if (intent.getAction().equals(ACTION_SKIP_LOCATION)) {
                Logger.d("skiping the location");
                // The core is null before the first successful start, so a skip that arrives
                // earlier is ignored.
                if (core != null) {
                    core.nextHouse();
                    Logger.d("Location is skipped");
                }

            } else if (intent.getAction().equals(Navigation.START_TRACKING) && core != null) {
                // Pausing left the foreground, so resuming enters it again.
                showNotification();
                startForegroundTracking();
                Logger.i("intent.getAction().equals(Navigation.START_TRACKING)");
            } else if (intent.getAction().equals(Navigation.PAUSE_TRACKING)) {

                // Pause stops location updates and leaves the foreground. The core, the cached
                // trip and the database listener stay as they are, so resuming continues the same
                // trip.
                stopForegroundTracking();
            }


        }
    };

    private void startForegroundTracking() {
        Logger.i("startForegroundTracking");
        // Each start builds a new provider and `SmartLocation` and overwrites `locationControl`,
        // so resume after pause replaces the previous control.
        LocationGooglePlayServicesWithFallbackProvider provider = new LocationGooglePlayServicesWithFallbackProvider(this);
        smartLocation = new SmartLocation.Builder(this).logging(true).build();
        locationControl = smartLocation.location(provider).config(LocationParams.NAVIGATION);
        locationControl.start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // `setValue` writes the whole cached `Trip` back, replacing the record at this
                // path with the cached fields plus the new position and time.
                if (tripReference != null && trip != null) {
                    trip.setLatitude(location.getLatitude());
                    trip.setLongitude(location.getLongitude());
                    trip.setLastUpdate(System.currentTimeMillis());

                    tripReference.setValue(trip);

                }
                // The core receives every fix whether or not the database write happened.
                core.run(location.getLatitude(), location.getLongitude());


            }
        });

    }

    private void stopForegroundTracking() {
        // Stops updates through a fresh `SmartLocation.with(this)` handle rather than the stored
        // `locationControl`.
        SmartLocation.with(this).location().stop();
        startForeground(NOTIFICATION_ID, new Notification());
        // Passing true also removes the notification.
        stopForeground(true);
    }


    @Override
    public void onDestroy() {
        Logger.i("Service killed");
        stopForegroundTracking();
        unregisterReceiver(activityReceiver);
        // `tripListener` is assigned together with `tripReference`, so a non-null reference means
        // there is a listener to remove.
        if (tripReference != null) tripReference.removeEventListener(tripListener);
    }

    @Override
    public void OnNextHouse() {
        // A new player is created for each event and released when playback completes, so
        // overlapping events do not share one player.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.next_house_sound);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    @Override
    public void OnFinish() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.tada);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        // Stops updates before the final write, so no later fix can overwrite the 0.0 coordinates
        // written below.
        if (smartLocation != null && locationControl != null) {
            locationControl.stop();

        }
        if (tripReference != null && trip != null) {
            // Writes 0.0, 0.0 and the current time as the trip's final location record.
            trip.setLatitude(0.0);
            trip.setLongitude(0.0);
            trip.setLastUpdate(System.currentTimeMillis());
            tripReference.setValue(trip);


        }
        // `setPackage` limits delivery to receivers in this app, such as the Navigation screen.
        Intent intent = new Intent(Navigation.SERVICE_IS_DONE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        stopForeground(true);
        NotificationManager nMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification by its shared ID, in case it is still shown after leaving the
        // foreground.
        nMgr.cancel(NOTIFICATION_ID);
        stopSelf();


    }

    @Override
    public void OnDistanceCalculated(String houseName, double distance) {
        // Navigation receives the house name and distance inside a nested bundle under the
        // "Distance" extra, with the keys "HOUSENAME" and "DISTANCE".
        Intent i = new Intent(Navigation.CALCDISTANCE);
        Bundle bundle = new Bundle();
        bundle.putString("HOUSENAME", houseName);
        bundle.putDouble("DISTANCE", distance);
        i.putExtra("Distance", bundle);
        i.setPackage(getPackageName());
        sendBroadcast(i);

    }

    @Override
    public void OnSuccessfulSMSSend(House house) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        // The receiver tells success from failure by `SMS_SUCESS_KEY`; the house travels wrapped
        // with Parceler.
        Intent i = new Intent(Navigation.SMS);
        i.putExtra(Navigation.HOUSE_OBJECT_KEY, Parcels.wrap(house));
        i.putExtra(Navigation.SMS_SUCESS_KEY, true);
        i.setPackage(getPackageName());

        sendBroadcast(i);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Guardians are numbered from 1 in map iteration order. Two guardians give "sms_to1" and
        // "sms_to2". With none, the event is logged with an empty bundle.
        int counter = 0;
        for (Guardian guardian : house.getGuardiansList().values()) {
            counter++;
            bundle.putString("sms_to" + counter, guardian.getPhoneNumber());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sms");
        }
        mFirebaseAnalytics.logEvent("sms_success", bundle);
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        // `push()` creates a new child with a unique generated key, so each SMS result adds a
        // record instead of overwriting one.
        DatabaseReference reference = db.getReference("data_collections");

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            // Each record holds a server-side timestamp, the user's phone, the guardian objects
            // under to_1…to_n, and the result type.
            HashMap<String, Object> map = new HashMap<>();
            map.put("time", ServerValue.TIMESTAMP);
            map.put("phone", user.getPhoneNumber());
            int index = 0;
            for (Guardian guardian : house.getGuardiansList().values()) {
                index++;
                map.put("to_" + index, guardian);
            }
            map.put("type", "sms_success");

            reference.push().setValue(map);
        }

    }

    @Override
    public void OnFailureSMSSend(House house) {
        Intent i = new Intent(Navigation.SMS);
        i.putExtra(Navigation.HOUSE_OBJECT_KEY, Parcels.wrap(house));
        i.putExtra(Navigation.SMS_SUCESS_KEY, false);
        i.setPackage(getPackageName());

        sendBroadcast(i);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        int counter = 0;
        for (Guardian guardian : house.getGuardiansList().values()) {
            counter++;
            bundle.putString("sms_to" + counter, guardian.getPhoneNumber());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sms");
        }
        mFirebaseAnalytics.logEvent("sms_fail", bundle);
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference reference = db.getReference("data_collections");

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("time", ServerValue.TIMESTAMP);
            map.put("phone", user.getPhoneNumber());
            int index = 0;
            for (Guardian guardian : house.getGuardiansList().values()) {
                index++;
                map.put("to_" + index, guardian);
            }
            map.put("type", "sms_fail");

            reference.push().setValue(map);
        }
    }

}
