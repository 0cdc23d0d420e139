package com.brariZo.login;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.common.CheckInInteractor;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.CheckInListener;
import com.brariZo.listener.LoginListener;
import com.brariZo.listener.NotificationListener;
import com.brariZo.notification.NotificationInteractor;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.CheckinResponse;
import com.dorretro.model.LoginResponse;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.UserCredentials;
import com.dorretro.retrofit.ApiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Login screen. On a successful login it clears local data if a different user logs in, stores the
 * token, runs a check-in, registers for push and opens the tracked screen.
 */
public class Login extends BaseActivity implements View.OnClickListener, NotificationListener {

  private EditText userNameField, passwordField;
  private Button loginBtn;
  private ImageView closeBtn;
  protected static final String TAG = Login.class.getSimpleName();
  private String userName;
  private String STRING_ENCODE_TYPE = "UTF-8";
  private FrameLayout progressIndicator; //loading widget
  private String androidId;

  @Override public void onClick(View view) {

    if (view.getId() == R.id.login) {

      getLoginCredentials();
    } else if (view.getId() == R.id.close_btn) {
      finish();
    }
  }

  /**
   * on create.
   *
   * @param savedInstanceState savedInstanceState
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    userNameField = findViewById(R.id.user_name);

    passwordField = findViewById(R.id.password);
    loginBtn = findViewById(R.id.login);
    closeBtn = findViewById(R.id.close_btn);
    progressIndicator = findViewById(R.id.progressIndicator);

    setOnClickListeners();
  }

  /**
   * Set the onclick listeners
   */
  private void setOnClickListeners() {
    loginBtn.setOnClickListener(this);
    closeBtn.setOnClickListener(this);
    passwordField.setOnEditorActionListener((v, actionId, event) -> {
      // The keyboard's Done or Go action submits the same way as the login button, and not while
      // the button is disabled for a pending login. Returning false leaves the keyboard's default
      // handling in place.
      if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO)
          && loginBtn.isEnabled()) {
        getLoginCredentials();
      }
      return false;
    });
  }

  /**
   * Gets the user name and password enter by the user in the respective fields and validates the
   * same. The progressIndicator will be displayed if both the fields are filled
   */
  private void getLoginCredentials() {

    String userID = "";
    String password = "";
    boolean isValidCredentials = false;

    // Values are trimmed, so a field with only whitespace counts as empty and triggers the
    // invalid-credential toast.
    if (userNameField != null && !"".equals(userNameField.getText().toString().trim())) {

      userID = userNameField.getText().toString().trim();
    }
    if (passwordField != null && !"".equals(passwordField.getText().toString().trim())) {
      password = passwordField.getText().toString().trim();
    }
    if (!"".equals(userID) && !"".equals(password)) {

      isValidCredentials = true;
    } else {
      new MHSToast(this, getResources().getString(R.string.invalid_credential),
          Toast.LENGTH_SHORT).showMessageAtBottom();
    }

    if (isValidCredentials) {
      // Kept in a field because callLoginSuccess and clearCache compare the stored previous user
      // against it.
      userName = userID;
      userLogin(userName, password);
    }
  }

  /**
   * Call this method when the login is successful
   */
  private void callLoginSuccess(LoginResponse loginResponse) {
    MHSMEApplication.getInstance().logEvent("user_logged_in");

    // Order matters here. clearCache must read the previous user name before setUserName
    // overwrites it. It may also wipe shared preferences, so the new token is written after it,
    // not before.
    Preferences preference = new Preferences(Login.this);
    //Clear the Cache for different user login
    clearCache(preference.getUserName());
    preference.setIsLoggedIn(true);
    preference.setLoginToken(loginResponse.getToken());
    preference.setLoginLink(loginResponse.getLink());
    preference.setUserName(userName);
    progressIndicator.setVisibility(View.GONE);
    loginBtn.setEnabled(true);

    // Defaults to "1" only when no value is stored, so an existing choice is kept for the same
    // user.
    if (preference.getKeepLoggedInState() == null) {
      preference.setKeepLoggedInState("1");
    }
    doCheckIn();

    /*Register the device token after the login is successful*/
    registerDevice();

    // finish() after navigating removes the login screen from the back stack.
    goToScreen(MHSMEApplication.getInstance().getTrackScreen(), false);
    finish();
  }

  /**
   * This method will be called inorder to clear the existing cache data
   */
  private void clearCache(String previousLoggedInUser) {
    // There is no previous user on first login, and the same user logging in again keeps cached
    // data. Only a different user triggers the wipe.
    if (!(previousLoggedInUser == null || previousLoggedInUser.equals(userName))) {
      new Preferences(
          Login.this).clearSharedPreferences(); //Shared Preference will be cleared only if different user is trying to login

      DBAdapter.getInstance().clearDb(Login.this);
      MHSMEApplication.getInstance().clearGlobalVariables();
    }
  }

  /**
   * Performs a check-in with the request source header.
   */
  private void doCheckIn() {

    RequestHeader mRequestHeader = new RequestHeader();
    mRequestHeader.setHostUrl("service.example");
    mRequestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_2);
    mRequestHeader.setAppversion(GeneralConstants.APP_VERSION);
    // Check-in uses API version 2 and adds a request-source header. Login and push registration
    // use version 1.
    mRequestHeader.setMhsReqSource("YOUR_REQUEST_SOURCE_KEY");

    CheckInListener checkInListener = new CheckInListener() {
      @Override public void checkInSuccessListener(CheckinResponse responseCallBack) {

        if (responseCallBack.getMeta().getMessage() != null && !responseCallBack.getMeta()
            .getMessage()
            .isEmpty()) {
          new MHSToast(Login.this, responseCallBack.getMeta().getMessage(),
              Toast.LENGTH_SHORT).showMessageAtBottom();
        }
        MHSMELog.d("## CheckIn success after Login!");
      }

      @Override public void checkInFailureListener(ApiError error) {
        new ApiErrorHandling(Login.this, error.getStatusCode()).initHandler();
        new MHSToast(Login.this, error.getMessage(),
            Toast.LENGTH_SHORT).showMessageAtBottom();
      }
    };
    new CheckInInteractor().checkIn(Login.this, mRequestHeader, checkInListener);
  }

  /**
   * This method is used to initiate user login
   *
   * @param userID - user id
   * @param password - user password
   */
  private void userLogin(String userID, String password) {

    UserCredentials mUserCredentials = new UserCredentials();

    // UTF-8 is always supported by the platform, so this catch is not expected to run.
    try {
      // Both values are URL-encoded, e.g. "a b&c" becomes "a+b%26c".
      mUserCredentials.setUsername(URLEncoder.encode(userID, STRING_ENCODE_TYPE));
      mUserCredentials.setPassword(URLEncoder.encode(password, STRING_ENCODE_TYPE));
    } catch (UnsupportedEncodingException e) {
      MHSMELog.error(TAG, e.getMessage(), e);
    }

    // showing progress indicator as part of login.
    progressIndicator.setVisibility(View.VISIBLE);
    // Disabled until a callback arrives, so repeated taps cannot send duplicate requests. The
    // success and failure paths both re-enable it.
    loginBtn.setEnabled(false);

    LoginListener mLoginListener = new LoginListener() {
      @Override public void loginSuccessListener(LoginResponse loginResponse) {

        Preferences mPreference = new Preferences(Login.this);
        mPreference.setLoginUser(userID);
        callLoginSuccess(loginResponse);
      }

      @Override public void loginFailureListener(ApiError error) {
        // The error may be null. The progress indicator is still hidden and the button re-enabled.
        if (null != error) {
          new ApiErrorHandling(Login.this, error.getStatusCode()).initHandler();
        }
        progressIndicator.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
      }
    };

    RequestHeader mRequestHeader = new RequestHeader();
    mRequestHeader.setHostUrl("service.example");
    mRequestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
    mRequestHeader.setAppversion(GeneralConstants.APP_VERSION);
    new LoginInteractor().login(Login.this, mRequestHeader, mUserCredentials, mLoginListener);
  }

  /**
   * This method will register device to receive push notification messages sent by the server.
   */
  private void registerDevice() {

    // The Settings.Secure.ANDROID_ID value serves as the device id for push registration.
    androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

    NotificationModel notificationModel = new NotificationModel();
    notificationModel.setDeviceId(androidId);
    notificationModel.setToken(FirebaseInstanceId.getInstance().getToken());
    notificationModel.setOptIn("true");
    // Account's toggle shows this stored state, so it must say what the server was just sent.
    new Preferences(Login.this).setNotificationState(true);
    notificationModel.setOs("android");

    RequestHeader mRequestHeader = new RequestHeader();
    mRequestHeader.setHostUrl("service.example");
    mRequestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
    mRequestHeader.setAppversion(GeneralConstants.APP_VERSION);

    // This activity receives the result. Success does nothing, and failure only shows a toast.
    new NotificationInteractor().postNotificationTokenWithAuth(Login.this, mRequestHeader,
        notificationModel, this);
  }

  @Override public void onNotificationTokenSuccess() {

  }

  @Override public void onNotificationTokenFailure(ApiError error) {
    new MHSToast(Login.this, getResources().getString(R.string.notification_api_failure),
        Toast.LENGTH_SHORT).showMessageAtBottom();
  }
}
