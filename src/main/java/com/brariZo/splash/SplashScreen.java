/*
 * Shows the splash layout, then after a fixed delay forwards to the Dashboard and closes itself.
 * onCreate schedules that forward first, then starts a check-in call and the launcher background
 * tasks, so both run while the delay counts down. The forward never waits for the check-in result,
 * whose callbacks only show a toast or write a log line. Extras on the launching intent decide
 * which route to the Dashboard is taken.
 */
package com.brariZo.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.common.CheckInInteractor;
import com.brariZo.common.LauncherBackgroundServices;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.listener.CheckInListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.CheckinResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

public class SplashScreen extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash, passed to postDelayed.
     */
    private static final int SPLASH_TIME_OUT = 1800;

    /**
     * Holds the pending forward to Dashboard, so onDestroy can drop it.
     */
    private final Handler handler = new Handler();

    /**
     * Builds the request header and hands it, with a listener, to CheckInInteractor; the result
     * comes back through one of the two callbacks below.
     */
    private void doCheckIn() {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_2);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        requestHeader.setMhsReqSource("REQUEST_SOURCE_KEY_PLACEHOLDER");

        final CheckInInteractor interactor = new CheckInInteractor();
        CheckInListener callback = new CheckInListener() {

            @Override
            public void checkInFailureListener(ApiError apiError) {
                new MHSToast(SplashScreen.this, apiError.getMessage(), Toast.LENGTH_SHORT).showMessageAtBottom();
            }

            @Override
            public void checkInSuccessListener(CheckinResponse response) {

                // The server's meta message is shown only when it is present and non-empty;
                // otherwise success is only logged.
                if(response.getMeta().getMessage() != null && !response.getMeta().getMessage().isEmpty())
                    new MHSToast(SplashScreen.this, response.getMeta().getMessage(), Toast.LENGTH_SHORT).showMessageAtBottom();

                MHSMELog.d("## CheckIn success!");
            }
        };

        interactor.checkIn(this, requestHeader, callback);
    }

    private void initBackgroundTasks() {

        LauncherBackgroundServices backgroundTask = new LauncherBackgroundServices(this);
        backgroundTask.initTask();
    }

    private void startSplashScreen() {
        // The Handler binds to the looper of the thread creating the activity, which is the main
        // thread, so navigation runs on the UI thread.
        handler.postDelayed(() -> {

            // With extras, their id and type are copied onto the Dashboard intent and the id is
            // also stored on the application instance; without extras the shared goToScreen path
            // opens the Dashboard.
            if(getIntent().getExtras() != null) {

                Intent intent = new Intent(this, Dashboard.class);
                intent.putExtra("id", getIntent().getExtras().getString("id"));
                intent.putExtra("type", getIntent().getExtras().getString("type"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                MHSMEApplication.getInstance().setNotificationId(getIntent().getExtras().getString("id"));

                startActivity(intent);
            } else
                goToScreen(MHSMEApplication.SCREEN.Dashboard, false);

            // Finishing takes the splash off the back stack, so Back from the Dashboard does not
            // return here.
            finish();

        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        startSplashScreen();
        doCheckIn();
        initBackgroundTasks();
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation destroys the splash before the delay ends: the forward is dropped,
        // so the Dashboard opens only from a splash still showing, once.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
