/*
 * Runs trip T1 as the app does. setUp seeds the trip and two houses; startTrip clicks start in
 * ManageTrips, builds Navigation from the intent it sends for result, then builds LocationService
 * from the start request Navigation leaves. fix sends simulated locations measured in metres south
 * of House A. Their effects are read back as Activity rows by type, the trip position in the
 * database, marker bitmaps, started sounds, notifications, and texts sent either through
 * SmsManager or through a gateway process whose output lines collect in gatewayOut. until sleeps
 * in real time between looper passes because the gateway answers on other threads. The last test
 * drives DallarexCore directly.
 */
package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Dallarex.DriverAppInternational.models.Activity;
import com.Dallarex.DriverAppInternational.models.Round;
import com.Dallarex.DriverAppInternational.newModels.Guardian;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.Dallarex.DriverAppInternational.newModels.TripHouses;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs a trip as the app joins it: trips list -> Navigation -> LocationService -> DallarexCore -> SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunTripTest {
    /**
     * M is 1/111195, about 9.0e-6 degrees per metre, so 900 m south of House A is LAT - 0.0081.
     */
    private static final double LAT = 24.7, LON = 46.7, M = 1 / 111195.0; // degrees of latitude per metre
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = app.getSystemService(LocationManager.class);
    /**
     * Both lists are filled from other threads: gatewayOut by the reader thread, players by the
     * MediaPlayer create listener. A copy-on-write list lets the test read them while they grow.
     */
    private final List<String> gatewayOut = new CopyOnWriteArrayList<>();
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private Process gateway;
    private ManageTrips trips;
    private Intent navIntent;
    private Navigation nav;
    private ActivityController<Navigation> navigation;
    private LocationService service;

    @Before
    public void setUp() {
        // The whole database is removed, so earlier tests leave no trips, houses or positions
        // behind.
        FirebaseDatabase.getInstance().getReference().removeValue();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every data source gets default media info, so players can prepare and start without real
        // audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Each created player's shadow is kept so sounds() can report the ones that started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        FirebaseDatabase.getInstance().getReference("trips/local-user/T1").setValue(new Trip("T1", "Morning"));
        // keys sort against priority, so only the priority order puts House A first
        addHouse("x", 1, "House A", LAT, "966500000001", "Sara");
        // House B, keyed "a" with priority 2, lies 0.05° north of House A, about 0.05 × 111195 ≈
        // 5560 m away.
        addHouse("a", 2, "House B", LAT + 0.05, "966500000002", "Omar");
        idle();
    }

    @After
    public void tearDown() {
        if (gateway != null) gateway.destroy();
    }

    private static void addHouse(String key, int priority, String name, double lat, String number, String guardian) {
        FirebaseDatabase.getInstance().getReference("trip_houses/T1/" + key).setValue(new House(name, priority, lat, LON,
                Collections.singletonMap("guard_1", new Guardian(guardian, number, "guard_1", "")), key));
    }

    /** Idles the main looper (moving the clock by stepMillis each time) until done, for at most ~20 s. */
    private static void until(BooleanSupplier done, long stepMillis) throws InterruptedException {
        // 400 passes with 50 ms sleeps allow about 20 s of real time. With stepMillis 0 a pass
        // runs only tasks already due; with 1000 each pass also moves the clock one second so
        // delayed retries fall due.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(50);
        }
        // If the condition never holds within the limit, this assert fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static long rows(String type) {
        // Counts Activity rows whose type column matches, for example "950m", "120m" or
        // "SmsFailure".
        return Activity.count(Activity.class, "type = ?", new String[]{type});
    }

    /** Points the gateway setting at a free loopback port and, if running, starts the stand-in there. */
    private void gateway(boolean running) throws Exception {
        int port;
        // The socket is closed right after the port is read, so the port is free. When running is
        // false nothing listens there, and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.sms_gateway_url_key), "http://127.0.0.1:" + port).commit();
        if (!running) return;
        // The gateway runs in a separate JVM launched from the source file, with the port as its
        // argument. stderr is merged into stdout so all of its output ends up in gatewayOut.
        gateway = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/nexmo/NexmoGateway.java", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(gateway.getInputStream(), StandardCharsets.UTF_8));
        new Thread(() -> out.lines().forEach(gatewayOut::add)).start();
        // Waiting for the first output line means the process is up, and gatewayOut already holds
        // that one line. Later asserts skip it with subList(1, …) or count it in size 1.
        until(() -> !gatewayOut.isEmpty(), 0);
    }

    private void phoneSms() {
        // Switches the texting method to the phone's own SmsManager. Earlier sends are then
        // cleared so getLastSentTextMessageParams reflects this test only.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.default_sms_method_key), "current_mobile_number").commit();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Clicks start on the trip's row, then joins Navigation and LocationService as the system would. */
    private void startTrip() {
        trips = Robolectric.buildActivity(ManageTrips.class).setup().get();
        idle();
        ((ListView) trips.findViewById(R.id.trips_list)).getChildAt(0).findViewById(R.id.start_trip).performClick();
        idle();
        // The intent is kept so the same request can be answered later through receiveResult.
        navIntent = shadowOf(trips).getNextStartedActivityForResult().intent;
        openNavigation(navIntent);
    }

    private void openNavigation(Intent intent) {
        navigation = Robolectric.buildActivity(Navigation.class, intent).setup();
        nav = navigation.get();
        idle();
        // Navigation asked for LocationService to start. The test builds the service from that
        // request and runs create and one start command, as the system would.
        service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        idle();
    }

    private void gps(boolean on) {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The broadcast lets receivers registered for provider changes react to the new GPS state.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
    }

    /** Location fixes, all delivered before the main looper runs what they set off. */
    private void fix(double... metresSouthOfA) {
        // Every location is sent before the single idle, so fix(900, 890) delivers two updates
        // before any work they posted runs.
        for (double m : metresSouthOfA) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(LAT - m * M);
            l.setLongitude(LON);
            // Each location carries the current time.
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        idle();
    }

    private String text(int id) {
        return ((TextView) nav.findViewById(id)).getText().toString();
    }

    /** The bubble style of a house's marker icon: "green", "red" or "other". */
    private String colour(String houseKey) throws Exception {
        // Reflection reads Navigation's private markers map, keyed by house key, and the Bitmap
        // inside a marker's BitmapDescriptor.
        Field markers = Navigation.class.getDeclaredField("markers"), bitmap = BitmapDescriptor.class.getDeclaredField("bitmap");
        markers.setAccessible(true);
        bitmap.setAccessible(true);
        Bitmap b = (Bitmap) bitmap.get(((Map<String, Marker>) markers.get(nav)).get(houseKey).getIcon());
        // A pixel counts as green when green exceeds red by more than 0x20, and as red when red
        // exceeds green by more than 0x80. A style wins when it covers more than a third of the
        // pixels: a 90×90 icon needs more than 2700.
        int green = 0, red = 0, third = b.getWidth() * b.getHeight() / 3;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Color.green(p) > Color.red(p) + 0x20) green++;
                if (Color.red(p) > Color.green(p) + 0x80) red++;
            }
        return green > third ? "green" : red > third ? "red" : "other";
    }

    /** The run's position as written to trips/local-user/T1. */
    private List<Object> position() {
        Map<?, ?> trip = (Map<?, ?>) TestDb.read("trips/local-user/T1");
        // Coordinates are read through Number because the database may return a whole value such
        // as 0 as Long instead of Double.
        return Arrays.asList(((Number) trip.get("latitude")).doubleValue(), ((Number) trip.get("longitude")).doubleValue());
    }

    private List<Integer> sounds() {
        List<Integer> out = new ArrayList<>();
        // Only players in STARTED state count, listed in the order they were created.
        for (ShadowMediaPlayer p : players) if (p.getState() == ShadowMediaPlayer.State.STARTED) out.add(p.getSourceResId());
        return out;
    }

    private static String row(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void runsTheTripFromStartToLastRound() throws Exception {
        // This SmsFailure row belongs to an earlier round of T1. It must not show in LastRound,
        // which lists only the last round.
        new Activity("SmsFailure", "x", "Omar", Round.findById(Round.class, new Round("T1").save()), 1L).save(); // an earlier run
        gateway(true);
        startTrip();
        // Before any location, House A's marker is neither green nor red.
        assertEquals("other", colour("x"));
        fix(2000);
        assertEquals("House A", text(R.id.house_name));
        // At 2000 m the distance is shown with two decimals, and notification 1000 carries the
        // same house and rounded distance.
        assertEquals("2000.00 m", text(R.id.distance_in_meter));
        assertEquals("House A: 2000 m away", shadowOf(nav.getSystemService(NotificationManager.class)).getNotification(1000)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Thread.sleep(300);
        idle();
        // After 300 ms, 2000 m has produced no 950m row and the gateway holds only its startup
        // line, so no text was sent at that distance.
        assertEquals(Arrays.asList(0L, 1), Arrays.asList(rows("950m"), gatewayOut.size()));
        fix(900, 890); // the second before the reply: no second text
        // The 950m row is written once the gateway's reply has arrived.
        until(() -> rows("950m") == 1, 0);
        Thread.sleep(300);
        // Exactly one text went out, to Sara's number at House A, even though two locations
        // arrived within range.
        assertEquals(Arrays.asList("SMS to 966500000001: Sara / سيارة النقل قريبة من House A"), gatewayOut.subList(1, gatewayOut.size()));
        // A successful text turns House A's marker green.
        assertEquals("green", colour("x"));
        fix(100);
        // At 100 m from House A a 120m arrival row is saved.
        assertEquals(1, rows("120m"));
        fix(100);
        // A second location at 100 m moves the run on to House B.
        assertEquals("House B", text(R.id.house_name));
        // The trip position in the database is the last location, 100 m south of House A.
        assertEquals(Arrays.asList(LAT - 100 * M, LON), position());
        nav.findViewById(R.id.next).performClick();
        idle();
        // Pressing next at the last house plays beep, next_house_sound and tada, in that order of
        // creation.
        assertEquals(Arrays.asList(R.raw.beep, R.raw.next_house_sound, R.raw.tada), sounds());
        // Ending the run writes 0, 0 as the trip position.
        assertEquals(Arrays.asList(0.0, 0.0), position());
        assertTrue(nav.isFinishing());
        // The run ends with result code 400 and the trip wrapped as a Parcel in the TRIP_ID extra.
        assertEquals(400, shadowOf(nav).getResultCode());
        Intent result = shadowOf(nav).getResultIntent();
        assertEquals("T1", ((TripHouses) Parcels.unwrap(result.getParcelableExtra(Navigation.TRIP_ID))).getKey());

        // ManageTrips answers code 400 by starting LastRound.
        shadowOf(trips).receiveResult(navIntent, 400, result);
        LastRound last = Robolectric.buildActivity(LastRound.class, shadowOf(trips).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = last.findViewById(R.id.round_activities_list);
        // The two rows are the 120m arrival, which has no guardian, and the 950m text to Sara. The
        // earlier round's failure is not among them.
        assertEquals(2, list.getChildCount()); // the last round only, newest first
        Activity arrival = Activity.find(Activity.class, "type = ?", "120m").get(0);
        assertEquals(Arrays.asList("120m", "", DateFormat.getTimeFormat(last).format(new Date(arrival.getCreationDate())), "950m", "Sara"),
                Arrays.asList(row(list, 0, R.id.activity_type), row(list, 0, R.id.activity_guardian), row(list, 0, R.id.activity_time),
                        row(list, 1, R.id.activity_type), row(list, 1, R.id.activity_guardian)));
    }

    @Test
    public void stopEndsTheRunWithoutResult() {
        startTrip();
        nav.findViewById(R.id.stop).performClick();
        idle();
        assertTrue(nav.isFinishing());
        // Stop cancels the run, so no result reaches ManageTrips.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(nav).getResultCode());
        fix(100);
        // Locations after stop create no Activity rows.
        assertEquals(0, Activity.count(Activity.class));
        navigation.destroy();
        // Destroying Navigation leaves no location listeners registered.
        assertEquals(Collections.emptyList(), shadowOf(lm).getLocationUpdateListeners());
    }

    /** A reply that comes after the run moved on belongs to the house texted; an error status is a failure. */
    @Test
    public void smsRepliesAreRecordedForTheHouseTextedAndErrorStatusesFail() throws Exception {
        // House B is written again under key "a" with spaces in its guardian's number, replacing
        // the one from setUp.
        addHouse("a", 2, "House B", LAT + 0.05, "966 500 000002", "Omar");
        gateway(true);
        startTrip();
        fix(100, 0); // texts House A and arrives there; then House B, 5.5 km away, is current before the reply
        until(() -> rows("950m") == 1, 0);
        // The reply arrives after the run has moved to House B, yet its 950m row names House A's
        // key, x.
        assertEquals("x", Activity.find(Activity.class, "type = ?", "950m").get(0).getHouse());
        // Moving 5000 m north brings House B, about 5560 m north of A, within about 560 m. Its
        // text comes back with an error status.
        fix(-5000);
        until(() -> rows("SmsFailure") == 1, 0);
        // The error status is saved as SmsFailure, not as a second 950m row, and turns House B's
        // marker red.
        assertEquals(1, rows("950m"));
        assertEquals("red", colour("a"));
    }

    /** The trip's notification can open Navigation without a trip; the service then has none to track. */
    @Test
    public void navigationWithoutATripIgnoresGpsComingBack() {
        // Navigation is built from a bare intent with no trip extra.
        openNavigation(new Intent(app, Navigation.class));
        gps(false);
        gps(true);
        fix(100);
        // Even after GPS comes back and a location arrives, no Activity rows are written.
        assertEquals(0, Activity.count(Activity.class));
    }

    @Test
    public void unreachableGatewaySavesSmsFailureAfterRetriesAndTurnsTheMarkerRed() throws Exception {
        // Nothing listens on the configured port, so every send attempt fails to connect.
        gateway(false);
        startTrip();
        fix(900);
        Thread.sleep(500);
        idle();
        // Half a second of real time is not enough for the failure to be saved, because the
        // retries are still pending.
        assertEquals(0, rows("SmsFailure"));
        // One-second clock steps let the retries fall due until a single SmsFailure row exists,
        // and no 950m row is written.
        until(() -> rows("SmsFailure") == 1, 1000);
        assertEquals(0, rows("950m"));
        assertEquals("red", colour("x"));
    }

    @Test
    public void phoneMethodSendsThroughSmsManagerOnlyWithThePermission() {
        phoneSms();
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        startTrip();
        fix(900);
        // Without SEND_SMS the phone method only shows sms_grant_msg and sends nothing.
        assertEquals(app.getString(R.string.sms_grant_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Once the permission is granted, the next location within range sends the text.
        fix(890);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The 9… number gets a leading "+".
        assertEquals("+966500000001", sent.getDestinationAddress());
        // The text is the guardian's name, a newline, then the message with the house name.
        assertEquals("Sara\nسيارة النقل قريبة من House A", sent.getText());
        assertEquals(1, rows("950m"));
    }

    @Test
    public void gpsOffTurnsTheIndicatorRedDisablesNextAndNotifiesAfter30s() {
        startTrip();
        ShadowNotificationManager notifications = shadowOf(nav.getSystemService(NotificationManager.class));
        gps(false);
        // A second broadcast with GPS still off must not start a second timer.
        gps(false); // a repeated broadcast
        gps(true);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // GPS came back within 30 s, so no enable-GPS notification appears and the service stays
        // in the foreground.
        assertNull(notifications.getNotification(2000));
        assertFalse(shadowOf(service).isForegroundStopped());
        gps(false);
        ImageView gps = nav.findViewById(R.id.gps);
        assertEquals(R.drawable.ic_gps_off, shadowOf(gps.getDrawable()).getCreatedFromResId());
        // With GPS off, the indicator shows ic_gps_off tinted with the danger colour (SRC_ATOP),
        // the status reads no_gps and next is disabled.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.danger), PorterDuff.Mode.SRC_ATOP), gps.getColorFilter());
        assertEquals(app.getString(R.string.no_gps), text(R.id.gps_status));
        assertFalse(nav.findViewById(R.id.next).isEnabled());
        // At 29 s there is still no notification; the full 30 s must pass.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(notifications.getNotification(2000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At 30 s notification 2000 appears with the enable_gps title, and the service has left
        // the foreground.
        assertEquals(app.getString(R.string.enable_gps),
                notifications.getNotification(2000).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shadowOf(service).isForegroundStopped());
        gps(true); // tracking resumes in the foreground
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    /** Numbers: 9.. gets "+", 0.. gets "+" and the SIM country's code, others go as they are; one text per house per round. */
    @Test
    public void coreFormsNumbersAndTextsEachHouseOncePerRound() {
        phoneSms();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // SIM country "sa" decides which code a 0… number receives.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("sa");
        ArrayList<House> houses = new ArrayList<>();
        String[] numbers = {"966500000001", "0501234567", "5551234"};
        // All three houses sit at House A's point with priorities 0, 1 and 2, and each has one
        // guardian with numbers[i].
        for (int i = 0; i < 3; i++)
            houses.add(new House("H" + i, i, LAT, LON, Collections.singletonMap("g", new Guardian("G", numbers[i], "g", "")), "k" + i));
        // DallarexCore is built directly from a TripHouses list, with no Navigation or service in
        // between.
        DallarexCore core = new DallarexCore(new TripHouses("T9", houses), app);
        core.startTrip();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // 900 m from H0 is within range, so a text goes to +966500000001.
        core.run(LAT - 900 * M, LON);
        assertEquals("+966500000001", sms.getLastSentTextMessageParams().getDestinationAddress());
        sms.clearLastSentTextMessageParams();
        core.run(LAT - 800 * M, LON);
        core.run(LAT, LON);
        // Further calls at 800 m and 0 m send nothing more, so H0 is texted once in the round.
        assertNull(sms.getLastSentTextMessageParams());
        core.run(LAT, LON);
        // 0501234567 loses its 0 and gains +966 from the SIM country: +966501234567.
        assertEquals("+966501234567", sms.getLastSentTextMessageParams().getDestinationAddress());
        core.run(LAT, LON);
        // 5551234 starts with neither 9 nor 0, so it is sent unchanged.
        assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
    }
}
