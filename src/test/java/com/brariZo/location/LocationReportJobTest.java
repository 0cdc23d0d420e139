/*
 * Checks that the dashboard reports the device's position over HTTP once location permission is
 * granted, and what it shows when it cannot. Each test starts with only the GPS provider on, set
 * in gpsOnly. fix advances the main looper clock, feeds a GPS location through the shadow manager
 * and lets the app run. positionsSent counts successful position posts in the HTTP log.
 * lastSentMinutesAgo backdates the stored send time, so a test can reopen the 15-minute window
 * without waiting.
 */
package com.brariZo.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The Dashboard's GPSTracker posts the device's position, at most once in 15 minutes. */
public class LocationReportJobTest extends JobTestBase {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Shadow of the app's LocationManager, replaced before each test; fix pushes locations through
     * it.
     */
    private ShadowLocationManager locations;

    @Before
    public void gpsOnly() {
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is off, so every location the app sees comes from the simulated GPS
        // fixes.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device moves and a minute passes (the tracker takes at most one fix a minute). */
    private void fix(double latitude, double longitude) {
        // Two minutes rather than one, so each fix clears the one-a-minute gap with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both timestamps are read after the idle, so the fix is current against the advanced
        // clocks.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(fix);
        settle();
    }

    private int positionsSent() {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of matches
        // even when the log ends with one: "a<M>b<M>" splits into three pieces, giving 2.
        return httpLog().split("<-- 200 OK " + server + "/production/services/notifications/api/position", -1).length - 1;
    }

    private void lastSentMinutesAgo(int minutes) {
        // The pattern has day first and 24-hour time; minutes times 60000L is computed as a long.
        new Preferences(app).setTimeStamp(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutes * 60000L)));
    }

    @Test
    public void grantedPermissionReportsThePositionAndAgainOnlyAfter15Minutes() {
        Dashboard dashboard = start(Dashboard.class);
        assertArrayEquals(new String[]{FINE}, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(FINE);
        // Request code 1010 and a granted result are passed in by hand, because the shadow only
        // records the request and never answers it.
        dashboard.onRequestPermissionsResult(1010, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(string(R.string.permission_granted), toast());

        fix(28.5383, -81.3792);
        assertEquals(1, positionsSent());
        // A second fix inside the window posts nothing, so the count stays at 1.
        fix(28.5400, -81.3800);
        assertEquals(1, positionsSent());
        // Sixteen minutes back is past the window, so the next fix posts again.
        lastSentMinutesAgo(16);
        fix(28.5500, -81.3900);
        assertEquals(2, positionsSent());
    }

    @Test
    public void providersOffAskForSettingsAnOfflineFixIsToastedAndARefusedPostToo() {
        shadowOf(app).grantPermissions(FINE);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(Dashboard.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to enable location services ?", shadowOf(dialog).getMessage().toString());
        // The positive button leads to the system location settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline; the saved info is put back later.
        shadowOf(network).setActiveNetworkInfo(null);
        start(Dashboard.class);
        fix(28.5383, -81.3792);
        assertEquals(string(R.string.no_internet_connection), toast());
        assertFalse(httpLog().contains("notifications/api/position"));

        shadowOf(network).setActiveNetworkInfo(online);
        // Exactly 15 minutes back is enough for a post to be tried here, which the failure toast
        // shows.
        lastSentMinutesAgo(15);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        fix(28.5500, -81.3900); // no device id: the server refuses the position
        assertEquals(string(R.string.notification_api_failure), toast());
    }
}
