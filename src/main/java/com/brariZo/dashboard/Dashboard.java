/*
 * Home screen with a set of tappable text and layout views that open other screens, a banner image
 * fetched through DashboardInteractor, and a fine-location permission request. onCreate first
 * applies the keep-logged-in choice, then binds views and listeners and registers a broadcast
 * receiver. It then routes launches whose intent carries an id straight to a news or event detail
 * screen. The banner path runs from the request header to DashboardInteractor, then to
 * bannerSuccessListener or bannerFailureListener, which set browserUrl and the banner's
 * visibility; tapping the banner opens browserUrl. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.brariZo.dashboard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.favourites.FavoritesPopup;
import com.brariZo.listener.DashboardListener;
import com.brariZo.location.GPSTracker;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.BannerResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

public class Dashboard extends BaseActivity implements View.OnClickListener,DashboardListener
{

    private RelativeLayout otherMhsAppLayout,metricCalculatorLayout,locationLayout,feedbackLayout,accountLayout,aboutUsLayout;

    private TextView newsTxt,eventTxt,peopleTxt,myCareScheduletxt,hrTxt,meetTxt,favouritesTxt;

    private ImageView bannerImage;

    /**
     * Link taken from the first banner entry's path, set in bannerSuccessListener and opened with
     * ACTION_VIEW when the banner is tapped.
     */
    String browserUrl;

    /**
     * Request code passed to requestPermissions for fine location; onRequestPermissionsResult
     * matches on it to recognise the answer to the location prompt.
     */
    private static final int APP_LOCATION_PERMISSION=1010;

    private BroadcastReceiver myReceiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
           // Logs the type and id extras of broadcasts with the action INTENT_FILTER. The receiver
           // is live only between registerReceiver in onCreate and unregisterReceiver in
           // onDestroy.
           MHSMELog.d("NotificationListenerService","broadcast get notifType: "+intent.getExtras().getString("type"));
           MHSMELog.d("NotificationListenerService","broadcast get notifId: "+intent.getExtras().getString("id"));

            if (intent.getExtras().getString("type")!=null)
            {
                if (!intent.getExtras().getString("type").isEmpty())
                {

                }
            }
        }
    };
    /**
     * Extras from the launching intent; a non-null id switches onCreate to the detail-screen path.
     */
    String id,type;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Runs before any view work, so a stored keep-logged-in value of "0" clears the user info
        // before anything on this screen reads it.
        checkForKeepMeLoggedIn();

        // initViews must run before setOnClickListeners, which dereferences every view field it
        // assigns.
        initViews();
        setOnClickListeners();
        MHSMELog.d("NotificationListenerService","myReceiver"+myReceiver);
        registerReceiver(myReceiver,new IntentFilter("INTENT_FILTER"));
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        type=intent.getStringExtra("type");
        // With an id, the id is stored on the application object and the type picks the detail
        // screen, compared case-insensitively: "news" opens NewsDetails, "Event" or "EVENTS" opens
        // EventDetails, and any other type opens nothing. The location permission is requested
        // only on launches without an id.
        if (id!=null)
        {
            MHSMEApplication.getInstance().setNotificationId(id);
            MHSMELog.d("NotificationListenerService"," notifType get: "+type);
                MHSMELog.d("NotificationListenerService"," notifId get : "+id);
                    if ("News".equalsIgnoreCase(type))
                    {
                        goToScreen(MHSMEApplication.SCREEN.NewsDetails,true);
                    }
                    else if ("Events".equalsIgnoreCase(type) ||"Event".equalsIgnoreCase(type))
                    {
                        goToScreen(MHSMEApplication.SCREEN.EventDetails,true);
                    }

        }
        else {
        initAppPermissions(); }

        // The banner request is sent on every creation, including launches with an id; its outcome
        // returns through this activity's DashboardListener methods.
        RequestHeader requestHeader=new RequestHeader();
        requestHeader.setHostUrl("ws.clinic.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        DashboardInteractor dashboardInteractor=new DashboardInteractor();
        dashboardInteractor.dashboardBannerApi(this,requestHeader,this);
    }

    /**
     * This method is used to load Dashboard banner image using Glide.
     * @param url
     */
    private void loadThumbUsingGlide(String url)
    {
        // Glide refuses to start a load for a destroyed activity, so a banner response that
        // arrives after destruction is dropped here.
        if (!isDestroyed())
        {
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(bannerImage)
                    {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            bannerImage.setVisibility(View.GONE);

                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
                        {
                            super.onResourceReady(resource, animation);
                            bannerImage.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    /**
     * Both rationale branches make the same request, so the rationale state changes nothing. When
     * the permission is already granted the location is fetched at once; otherwise the outcome
     * arrives in onRequestPermissionsResult with the given request code.
     */
    private void askForPermission(String permission, Integer requestCode)
    {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
        else {
            new GPSTracker(this).getLocation();
        }
    }

    private void initAppPermissions()
    {
        askForPermission(Manifest.permission.ACCESS_FINE_LOCATION,APP_LOCATION_PERMISSION);
    }

    private void initViews()
    {
        newsTxt= findViewById(R.id.news);
        eventTxt= findViewById(R.id.events);
        peopleTxt= findViewById(R.id.people);
        myCareScheduletxt= findViewById(R.id.my_care_schedule);
        hrTxt= findViewById(R.id.hr);
        meetTxt= findViewById(R.id.meet);
        favouritesTxt= findViewById(R.id.favourites);

        otherMhsAppLayout= findViewById(R.id.other_mhs_app_layout);
        metricCalculatorLayout= findViewById(R.id.metric_calculator_layout);
        locationLayout= findViewById(R.id.location_layout);
        feedbackLayout= findViewById(R.id.feedback_layout);
        accountLayout= findViewById(R.id.account_layout);
        aboutUsLayout= findViewById(R.id.about_us_layout);

        bannerImage= findViewById(R.id.banner_image);
    }

    private void setOnClickListeners()
    {
        newsTxt.setOnClickListener(this);
        eventTxt.setOnClickListener(this);
        peopleTxt.setOnClickListener(this);
        myCareScheduletxt.setOnClickListener(this);
        hrTxt.setOnClickListener(this);
        meetTxt.setOnClickListener(this);
        favouritesTxt.setOnClickListener(this);

        otherMhsAppLayout.setOnClickListener(this);
        metricCalculatorLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    /**
     * Each case maps a view id to a screen. Favourites go through callFavouriteScreen, and the
     * banner logs a banner_Click event before opening browserUrl in whatever app handles
     * ACTION_VIEW for that URI.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.news :
                goToScreen(MHSMEApplication.SCREEN.News,true);
                break;
            case R.id.events:
                goToScreen(MHSMEApplication.SCREEN.Events,true);
                break;
            case R.id.people:
                goToScreen(MHSMEApplication.SCREEN.People,true);
                break;
            case R.id.my_care_schedule:
                goToScreen(MHSMEApplication.SCREEN.MyCareSchedule,false);
                break;
            case R.id.hr:
                goToScreen(MHSMEApplication.SCREEN.HR,true);
                break;
            case R.id.meet:
                goToScreen(MHSMEApplication.SCREEN.Meet,true);
                break;
            case R.id.favourites:
                callFavouriteScreen();
                break;
            case R.id.other_mhs_app_layout:
                goToScreen(MHSMEApplication.SCREEN.OtherMHSApps,true);
                break;
            case R.id.metric_calculator_layout:
                goToScreen(MHSMEApplication.SCREEN.MetricConversionCalculator,false);
                break;
            case R.id.location_layout:
                goToScreen(MHSMEApplication.SCREEN.Locations,false);
                break;
            case R.id.feedback_layout:
                goToScreen(MHSMEApplication.SCREEN.Feedback,true);
                break;
            case R.id.account_layout:
                goToScreen(MHSMEApplication.SCREEN.Accounts,true);
                break;
            case R.id.about_us_layout:
                goToScreen(MHSMEApplication.SCREEN.About,false);
                break;

            case R.id.banner_image:
                MHSMEApplication.getInstance().logEvent("banner_Click");
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(browserUrl));
                startActivity(intent);
                break;
        }
    }

    /**
     * When getIsLoggedIn is false it navigates to the Favourites screen; when true it shows
     * FavoritesPopup instead, guarded by isDestroyed so the popup is not built for a destroyed
     * activity.
     */
    private void callFavouriteScreen()
    {
        Preferences preferences=new Preferences(this);
        boolean isLoggedIn=preferences.getIsLoggedIn();
        if (!isLoggedIn)
        {
            goToScreen(MHSMEApplication.SCREEN.Favourites,true);
        }
        else {
            if (!isDestroyed())
            {
                FavoritesPopup favoritesPopup=new FavoritesPopup(this);
                favoritesPopup.initView();
            }
        }
    }

    /**
     * Only the exact string "0" clears the user info and logs user_logged_out. A null value or any
     * other string, such as "1", leaves the stored login untouched.
     */
    private void checkForKeepMeLoggedIn()
    {
        Preferences preferences=new Preferences(this);

        String isKeepLoggedIn =preferences.getKeepLoggedInState();
        if (isKeepLoggedIn !=null)
        {
            // "0" means the user did not choose to stay logged in
            if ("0".equals(isKeepLoggedIn))
            {
                MHSMEApplication.getInstance().logEvent("user_logged_out");
                preferences.clearUserInfo();
            }
        }

    }


    /**
     * An empty grantResults array means the request was cancelled, so length is checked before
     * index 0 is read. On grant, a toast confirms it and the location is fetched; a denial or an
     * unknown request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults) {
        switch (requestCode) {
            case APP_LOCATION_PERMISSION: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    new MHSToast(Dashboard.this, getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).showMessageAtBottom();
                    GPSTracker gps = new GPSTracker(Dashboard.this);
                    gps.getLocation();
                }
                return;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without this call the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(myReceiver);
    }

    @Override
    public void bannerSuccessListener(BannerResponse bannerResponse)
    {
        // An empty list leaves the banner hidden, as a failed call does.
        if (bannerResponse.response.getData().isEmpty()) {
            return;
        }
        // Only the first entry is used: with two banners, index 0 supplies both the image and the
        // link and the rest are ignored. The view is made visible before loading, and the Glide
        // target hides it again if the image fails.
        bannerImage.setVisibility(View.VISIBLE);
        loadThumbUsingGlide(bannerResponse.response.getData().get(0).getImg());
        browserUrl=bannerResponse.response.getData().get(0).getPath();

    }

    @Override
    public void bannerFailureListener(ApiError apiError)
    {
        // Hiding the banner means a failed request leaves neither an empty image area nor a
        // tappable banner.
        bannerImage.setVisibility(View.GONE);
    }
}
