/*
 * Shows the round-the-clock care page, whose layout has a schedule button and a location button.
 * onCreateView inflates the layout, and initViews makes the fragment the click listener of both
 * views. onClick then picks the action by view id: scheduling opens a fixed web address, and the
 * location button opens a map search for the care location string. Each action logs an analytics
 * event first and then hands an ACTION_VIEW intent to whichever app handles it.
 */
package com.brariZo.mycareschedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;

public class Care24by7Fragment extends Fragment implements View.OnClickListener {
    private void doSchedule(String url) {
        MHSMEApplication.getInstance().logEvent("scheduleNow_Care24by7");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void initViews(View view) {
        FloatingActionButton fabLocation = view.findViewById(R.id.fab_location);
        RelativeLayout scheduleNow = view.findViewById(R.id.schedule_now_container);
        fabLocation.setOnClickListener(this);
        scheduleNow.setOnClickListener(this);
    }

    private void showAddressMap(String address) {
        MHSMEApplication.getInstance().logEvent("open_Map");
        // The 0,0 coordinates with a q parameter ask the map app to search for the address text
        // instead of centring on a point.
        String uri = "geo:0,0?q=" + address;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_now_container:
                doSchedule("https://mychart.clinic.example/mychart/SignupAndSchedule/EmbeddedSchedule?id=P190239&vt=3535&dept=100008034&view=grouped&public=1");
                break;
            case R.id.fab_location:
                showAddressMap(getResources().getString(R.string.care_location));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.care_24_7_fragment, container, false);
        initViews(v);
        return v;
    }
}
