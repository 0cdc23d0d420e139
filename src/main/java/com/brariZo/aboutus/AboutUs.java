/*
 * Builds the About screen once in onCreate: it styles the action bar so its left item closes the
 * screen, shows the build's version name, and hands clicks on the more view to an
 * AboutUsClickListener given this activity. onMoreClick logs an analytics event and opens the
 * configured URL.
 */
package com.brariZo.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brariZo.BuildConfig;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.dorretro.constants.GAConstants;

/**
 * About screen: the app's name and version, and a link to the app's web page.
 */
public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_about_us);
        customizeActionBar(getResources().getString(R.string.about_us), R.drawable.home);
        getActionBarLeftMenu1().setOnClickListener((v) -> finish());
        ((TextView) findViewById(R.id.version)).setText("Version " + BuildConfig.VERSION_NAME);
        findViewById(R.id.more).setOnClickListener(new AboutUsClickListener(this));
    }

    void onMoreClick(View view) {
        MHSMEApplication.getInstance().logEvent(GAConstants.ABOUTUS_MORE);
        // ACTION_VIEW lets the system choose the app for the URL; if none can handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.about_us_url))));
    }
}
