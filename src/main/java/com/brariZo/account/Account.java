/*
 * Shows the signed-in user's profile and account toggles, first from the JSON cached in
 * Preferences and then refreshed through AccountInteractor.user, whose result is rendered and
 * written back to the same cache. onCreate must set the layout before initViews looks up views,
 * and initViews ends in showData, which always starts the refresh. The notification toggle stores
 * its state and posts an opt-in flag with the device ID and push token through
 * NotificationInteractor; the keep-logged-in toggle only stores "1" or "0". Rows open the news,
 * event and facility settings screens, and the action bar closes the screen or logs out.
 */
package com.brariZo.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.brariZo.R;
import com.brariZo.account.eventsettings.EventSettings;
import com.brariZo.account.facilitysettings.FacilitySettings;
import com.brariZo.account.newssettings.NewsSettings;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.listener.NotificationListener;
import com.brariZo.listener.UserListener;
import com.brariZo.notification.NotificationInteractor;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.CircleTransform;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.UserResponse;
import com.dorretro.retrofit.ApiError;

public class Account extends BaseActivity implements View.OnClickListener, UserListener, NotificationListener {
    public static final String EVENTS_SETTINGS = "EventSettings";
    public static final String FACILITY_SETTINGS = "FacilitySettings";
    public static final String NEWS_SETTINGS = "NewsSettings";
    protected static final String TAG = Account.class.getSimpleName();
    private String androidId;
    private RelativeLayout eventSettings;
    private RelativeLayout facilitySettings;
    private RelativeLayout newsSettings;
    /**
     * Spinner shown while the profile or a notification request is pending; each listener callback
     * hides it again.
     */
    private FrameLayout progressIndicator;
    /**
     * Content container; hidden only while there is no cached profile and the first profile
     * request is still pending.
     */
    private LinearLayout relative;
    private ToggleButton toggBtnKeepLoggedIn;
    private ToggleButton toggBtnNotification;
    private TextView userDepartment;
    private TextView userName;
    private ImageView userPhoto;
    private TextView version;

    /**
     * Builds the request header and asks AccountInteractor for the profile; this activity receives
     * the result through userSuccessListener or userFailureListener.
     */
    private void callUserApi() {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("service.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        new AccountInteractor().user(this, requestHeader, this);
    }

    /**
     * Logs the logout event, wipes stored user data through Preferences.clearUserInfo and closes
     * the screen; no server call is made here.
     */
    private void doLogout() {
        MHSMEApplication.getInstance().logEvent("user_logged_out");
        new Preferences(this).clearUserInfo();
        finish();
    }

    private void initViews() {
        this.relative = findViewById(R.id.relative);
        this.progressIndicator = findViewById(R.id.progressIndicator);
        this.userPhoto = findViewById(R.id.user_photo);
        this.userName = findViewById(R.id.user_name);
        this.userDepartment = findViewById(R.id.user_department);
        this.newsSettings = findViewById(R.id.news_settings_layout);
        this.eventSettings = findViewById(R.id.event_settings_layout);
        this.facilitySettings = findViewById(R.id.facility_settings_layout);
        this.toggBtnNotification = findViewById(R.id.toggBtn_notification);
        this.toggBtnKeepLoggedIn = findViewById(R.id.toggBtn_keep_logged_in);
        this.progressIndicator = findViewById(R.id.progressIndicator);
        this.version = findViewById(R.id.version);
        Preferences sharedPreferences = new Preferences(this);
        this.toggBtnNotification.setChecked(sharedPreferences.getNotificationState());
        // A null value leaves the toggle at its layout default; "1" checks it and any other string
        // unchecks it.
        String keepState = sharedPreferences.getKeepLoggedInState();
        if (keepState != null) {
			if ("1".equals(keepState)) {
				this.toggBtnKeepLoggedIn.setChecked(true);
			}else{
				this.toggBtnKeepLoggedIn.setChecked(false);
			}
        }
        newsSettings.setOnClickListener(this);
        eventSettings.setOnClickListener(this);
        facilitySettings.setOnClickListener(this);
        // The listeners are attached only after both toggles are restored, since setChecked calls
        // an attached listener and would otherwise store the state again and post the opt-in to
        // the server every time the screen opens.
        this.toggBtnNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Preferences preferences = new Preferences(Account.this);
                preferences.setNotificationState(isChecked);
                // The opt-in is sent as the strings "true" or "false", not as a boolean.
                if (isChecked) {
                    Account.this.sendRegistrationToServer("true");
                } else {
                    Account.this.sendRegistrationToServer("false");
                }
            }
        );
        this.toggBtnKeepLoggedIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Preferences preferences = new Preferences(Account.this);
                if (isChecked) {
                    preferences.setKeepLoggedInState("1");
                } else {
                    preferences.setKeepLoggedInState("0");
                }
            }
        );
        showData();
    }


    /**
     * Each menu view is wired only if BaseActivity returned it; the home icon closes this screen
     * and the logout icon runs doLogout.
     */
    private void initializeActionBarClickListeners() {
        if (getActionBarLeftMenu1() != null) {
			getActionBarLeftMenu1().setOnClickListener(view -> finish());
        }
        if (getActionBarRightMenu2() != null) {
			getActionBarRightMenu2().setOnClickListener(view -> doLogout());
        }
    }

    private void loadImageUsingGlide(UserResponse userResponse) {
        // The profile can arrive from the network after the activity is gone, and Glide refuses to
        // start a load for a destroyed activity, so the load is skipped then.
        if (!isDestroyed()) {
            // Shows profile_empty until the thumbnail arrives, crops it to a circle and caches it
            // on disk.
            Glide.with(this).load(userResponse.getThumbnail()).centerCrop().placeholder(R.drawable.profile_empty).transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(this.userPhoto);
        }
    }

    private void populateUserData(UserResponse userResponse) {
        // Stays empty if the package lookup fails, so the label then reads "Version " with nothing
        // after it.
        String versionName = "";
        loadImageUsingGlide(userResponse);
        this.userName.setText(userResponse.getFirstName() + " " + userResponse.getLastName());
        this.userDepartment.setText(userResponse.getDepartment());
        try {
            // The version shown comes from the installed package, not from the server response.
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
        this.version.setText("Version " + versionName);
    }

    private void sendRegistrationToServer(String notificationValue) {
        // Offline, only a long toast is shown; the toggle state saved just before this call is
        // kept.
        if (MHSMEUtils.isNetworkAvailable(this)) {
            try {
                this.progressIndicator.setVisibility(View.VISIBLE);
                // The device ID is kept in a field as well as sent in the payload.
                this.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                NotificationModel notificationModel = new NotificationModel();
                notificationModel.setDeviceId(this.androidId);
                // The payload pairs device ID, current push token, opt-in flag and the fixed OS
                // value "android" for the authenticated token endpoint.
                notificationModel.setToken(FirebaseInstanceId.getInstance().getToken());
                notificationModel.setOptIn(notificationValue);
                notificationModel.setOs("android");
                RequestHeader requestHeader = new RequestHeader();
                requestHeader.setHostUrl("service.example");
                requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
                requestHeader.setAppversion(GeneralConstants.APP_VERSION);
                new NotificationInteractor().postNotificationTokenWithAuth(this, requestHeader, notificationModel, this);
                return;
            } catch (Exception e) {
                MHSMELog.error(TAG, e.getMessage(), e);
                return;
            }
        }
        new MHSToast(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
    }

    private void showData() {
        // Cached JSON written by userSuccessListener; when present the profile is shown at once
        // and the spinner hidden, otherwise the content stays hidden until a response arrives.
        String userSettingsData = new Preferences(this).getAccountInfo();
        if (userSettingsData != null) {
            populateUserData(new Gson().fromJson(userSettingsData, UserResponse.class));
            this.progressIndicator.setVisibility(View.GONE);
            this.relative.setVisibility(View.VISIBLE);
        } else {
            this.progressIndicator.setVisibility(View.VISIBLE);
            this.relative.setVisibility(View.GONE);
        }
        // Runs in both branches, so cached data is always refreshed from the server.
        callUserApi();
    }

    /**
     * Routes taps on the three settings rows to their screens; taps from any other view ID do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_settings_layout:
                startActivity(new Intent(this, NewsSettings.class));
                return;
            case R.id.event_settings_layout:
                startActivity(new Intent(this, EventSettings.class));
                return;
            case R.id.facility_settings_layout:
                startActivity(new Intent(this, FacilitySettings.class));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        customizeActionBar(getResources().getString(R.string.account), R.drawable.home, 0, R.drawable.logout, 0);
        initializeActionBarClickListeners();
        initViews();
    }

    /**
     * Hides the spinner and shows a short toast; the toggle and its stored state are left as the
     * user set them.
     */
    public void onNotificationTokenFailure(ApiError error) {
        this.progressIndicator.setVisibility(View.GONE);
        new MHSToast(this, getResources().getString(R.string.notification_api_failure), Toast.LENGTH_SHORT).showMessageAtBottom();
    }

    public void onNotificationTokenSuccess() {
        this.progressIndicator.setVisibility(View.GONE);
    }

    /**
     * Reveals the content even on failure, so any cached profile stays visible; a null error gets
     * no status-code handling.
     */
    public void userFailureListener(ApiError error) {
        this.progressIndicator.setVisibility(View.GONE);
        this.relative.setVisibility(View.VISIBLE);
        if (error != null) {
            new ApiErrorHandling(this, error.getStatusCode()).initHandler();
        }
    }

    public void userSuccessListener(UserResponse userResponse) {
        this.progressIndicator.setVisibility(View.GONE);
        this.relative.setVisibility(View.VISIBLE);
        populateUserData(userResponse);
        // Stores the response as JSON so showData can render it straight away the next time the
        // screen opens.
        String userDataToJson = new Gson().toJson(userResponse);
        new Preferences(this).setAccountInfo(userDataToJson);
        MHSMELog.d("response", "" + userResponse);
    }
}
