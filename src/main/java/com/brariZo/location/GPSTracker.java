/*
 * Tracks the device position and uploads it to the server. getLocation checks which providers are
 * enabled and shows a settings dialog if neither is. Otherwise it asks for permissions, registers
 * this object for updates and seeds location from the last known fix. The platform then delivers
 * new fixes to onLocationChanged, which posts them through LocationInteractor, spaced at least 15
 * minutes apart by a timestamp kept in Preferences. Upload results come back through the
 * NotificationListener methods, and stopUsingGPS unregisters the listener only after getLocation
 * has set locationManager.
 */
package com.brariZo.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.listener.NotificationListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.LocationModel;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GPSTracker extends Service implements LocationListener, NotificationListener {
    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for whether a location provider is available
    boolean canGetLocation = false;
    /**
     * Used for system services, permission checks, preferences, dialogs and toasts;
     * permissionCheck casts it to Activity, so getLocation needs an Activity context.
     */
    private final Context mContext;
    /**
     * Cached copy of the last seeded fix; stays 0.0 until setLatLong or getLatitude finds a
     * non-null location.
     */
    double latitude;
    /**
     * Set only by getLocation from a last known fix; onLocationChanged's parameter shadows this
     * name, so later updates do not change it.
     */
    Location location;
    double longitude;
    protected static final String TAG = GPSTracker.class.getSimpleName();

    /**
     * Passed to requestLocationUpdates, so a new fix is delivered only after at least this much
     * movement and at least MIN_TIME_BW_UPDATES (60000 ms) since the previous one.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    protected LocationManager locationManager;
    public static final String LOG_TAG = "Accept SDK";

    public GPSTracker() {
        this.mContext = null;
    }

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    /**
     * Parses both stamps with the same pattern that onLocationChanged writes, then divides the
     * millisecond gap by 60000 with truncation: 10:00:00 to 10:16:30 on the same day is 990000 ms,
     * giving 16. An unparseable stamp is logged and yields 0, which keeps the caller's 15-minute
     * test false; an end before the start gives a negative count.
     */
    private long doMinutesCalculation(String startTimeStamp, String endTimeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date dateStartTime = simpleDateFormat.parse(startTimeStamp);
            Date dateEndTime = simpleDateFormat.parse(endTimeStamp);
            long difference = dateEndTime.getTime() - dateStartTime.getTime();
            long minutes = difference / 60000;  // dividing  1000*60 will convert milli seconds to minutes
            return minutes;
        } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Check for location permission accepted or not
     * if permission not accepted request for permission
     */
    private void permissionCheck() {
        // A request is made only when neither fine nor coarse access is granted; if either one is
        // held, nothing happens.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Rationale pending for both permissions: no request is made

            } else {
                // requestPermissions does not block: the user's answer goes to the Activity's
                // onRequestPermissionsResult with this request code, after getLocation has already
                // continued.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1010);
            }
        }
    }

    /**
     * Builds the payload from the device's ANDROID_ID and the fix's coordinates as strings. It
     * passes this object as listener, so the outcome lands in onNotificationTokenSuccess or
     * onNotificationTokenFailure.
     */
    private void sendUpdatedLocationCoOridinates(Location loc) {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LocationModel locationModel = new LocationModel();
        locationModel.setDeviceid(android_id);
        locationModel.setLat(String.valueOf(loc.getLatitude()));
        locationModel.setLon(String.valueOf(loc.getLongitude()));

        LocationInteractor locationInteractor = new LocationInteractor();
        RequestHeader header = new RequestHeader();
        header.setHostUrl("api.hospital.example");
        header.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        header.setAppversion(GeneralConstants.APP_VERSION);
        locationInteractor.postLocationCoOrdinates(mContext, header, locationModel, this);
    }

    /**
     * Set latitude and longitude
     */
    private void setLatLong() {
        // A null location leaves the previously cached coordinates untouched.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Seeds location from a last known fix and registers for live updates. The network provider is
     * tried first; GPS is used only when that left location null. Returns null when no last known
     * fix exists, and a fix delivered later arrives only in onLocationChanged.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, only the dialog is shown: no updates are registered and
            // canGetLocation keeps its previous value.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                this.showSettingsAlert();
            } else {
                permissionCheck();
                // Becomes true as soon as one provider is enabled, before any fix is known.
                this.canGetLocation = true;

                // First get location from Network Provider
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    /**
                     * Copy the coordinates of the last known location
                     */
                    setLatLong();
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // If the network provider already supplied a last known fix, GPS updates are
                    // never registered.
                    if (location == null) {
                        if (ActivityCompat.checkSelfPermission(mContext,
                                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                        PackageManager.PERMISSION_GRANTED) {
                            // updates are requested regardless of the result
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        /**
                         * Copy the coordinates of the last known location
                         */
                        setLatLong();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException when permission has not been granted yet,
            // is logged, and whatever location holds so far is returned.
            MHSMELog.error(TAG, e.getMessage(), e);
        }

        return location;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first upload happens when no stamp is stored; after that an upload happens only when
        // at least 15 whole minutes have passed since the stored stamp.
        try {
            // timeStamp
            String timeStampToSave = null;
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String currentTimeStamp = sdf.format(cal.getTime());
            Preferences mPreferences = new Preferences(mContext);
            if (mPreferences.getTimeStamp() != null) {
                timeStampToSave = mPreferences.getTimeStamp();
            }
            // The stamp is saved before the network check here, so an offline first fix still
            // starts the 15-minute wait before the next upload.
            if (timeStampToSave == null || timeStampToSave.isEmpty()) {
                mPreferences.setTimeStamp(currentTimeStamp);
                if (!MHSMEUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    return;
                }
                sendUpdatedLocationCoOridinates(location);
            } else {
                // Example: stored 10:00:00 and a fix at 10:14:59 gives 14, so nothing is sent; a
                // fix at 10:15:00 gives 15, which triggers an upload.
                long minutes = doMinutesCalculation(timeStampToSave, currentTimeStamp);
                if (minutes >= 15) {
                    if (!MHSMEUtils.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                        // Returning before the stamp is updated means the next delivered fix tries
                        // again.
                        return;
                    }
                    sendUpdatedLocationCoOridinates(location);
                    // The stamp is refreshed once the post has been handed to LocationInteractor,
                    // whatever the server later answers.
                    mPreferences.setTimeStamp(currentTimeStamp);
                }
            }
        } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onNotificationTokenFailure(ApiError apiError) {
        // Upload failures only show a short toast; the stamp in Preferences has already been
        // refreshed.
        new MHSToast(mContext,
                mContext.getResources().getString(R.string.notification_api_failure), Toast.LENGTH_SHORT).showMessageAtBottom();
    }

    @Override
    public void onNotificationTokenSuccess() {

    }

    @Override
    public void onProviderDisabled(String provider) {
        MHSMELog.d("GPSTRACKER", "onProviderDisabled ");
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        MHSMELog.d("GPSTRACKER", "onStatusChanged ");
    }

    /**
     * Show location settings if location is not enabled
     */
    public void showSettingsAlert() {
        // The positive button opens the system location settings; either button just dismisses the
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        String title = "Do you want to enable location services ?";
        // Setting Dialog Message
        alertDialog.setMessage(title);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);
            dialog.cancel();
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Function to stop using GPS.
     */
    public void stopUsingGPS() {
        // locationManager is set only by getLocation, so before that call this does nothing.
        if (locationManager != null) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Removes this listener from every provider it was registered with in getLocation.
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

}
