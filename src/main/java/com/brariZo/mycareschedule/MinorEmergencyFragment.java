/*
 * Shows the minor emergencies page, which has a schedule button and a call button. After
 * inflation, initViews registers the fragment as the click listener on both, and onClick
 * dispatches by view id. Scheduling opens a fixed web address in a viewer app through ACTION_VIEW.
 * The call button logs an analytics event and passes 911 to PhoneUtil, which dials it using the
 * hosting activity.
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
import com.brariZo.util.PhoneUtil;

public class MinorEmergencyFragment extends Fragment implements View.OnClickListener {
    private void doSchedule(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void initViews(View view) {
        FloatingActionButton fabCall = view.findViewById(R.id.fab_call);
        RelativeLayout scheduleNow = view.findViewById(R.id.schedule_now_container);
        fabCall.setOnClickListener(this);
        scheduleNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_now_container:
                doSchedule("https://mychart.clinic.example/mychart/SignupAndSchedule/EmbeddedSchedule?id=P190239&vt=3535&dept=100008034&view=grouped&public=1");
                break;
            case R.id.fab_call:
                MHSMEApplication.getInstance().logEvent("called_911");
                // The hosting activity is passed as the context for dialing, and it is only
                // available while the fragment is attached.
                PhoneUtil.dialNumber("911", getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.minor_emergency_fragment, container, false);
        initViews(v);
        return v;
    }
}
