/*
 * Opens the care schedule screen from the dashboard and taps the actions on both tabs, checking
 * the intent each tap starts. The two page views come from the fragment manager in tab order;
 * clearing pending starts first means each nextStarted returns the intent from the tap just made.
 */
package com.brariZo.mycareschedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;

import org.junit.Test;

import java.util.List;

/** The two care tabs open the scheduling page, the dialer with 911 and the map. */
public class MyCareScheduleJobTest extends JobTestBase {
    /**
     * Both tabs must open this same address from their schedule buttons.
     */
    private static final String SCHEDULE = "https://mychart.clinic.example/mychart/SignupAndSchedule/EmbeddedSchedule"
            + "?id=P190239&vt=3535&dept=100008034&view=grouped&public=1";

    @Test
    public void scheduleNowCallAndLocationOpenTheirApps() {
        Activity dashboard = start(Dashboard.class);
        click(dashboard, R.id.my_care_schedule);
        MyCareSchedule screen = follow();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(string(R.string.minor_emergencies), tabs.getTabAt(0).getText().toString());
        assertEquals(string(R.string.care_24_7), tabs.getTabAt(1).getText().toString());
        // Fragments come back in tab order: minor emergencies first, 24/7 care second.
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        View minor = pages.get(0).getView();
        View care = pages.get(1).getView();
        shadowOf(app).clearNextStartedActivities();

        minor.findViewById(R.id.schedule_now_container).performClick();
        assertEquals(SCHEDULE, nextStarted().getDataString());
        minor.findViewById(R.id.fab_call).performClick();
        Intent dial = nextStarted();
        // ACTION_DIAL fills in the number in the dialer without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:911", dial.getDataString());

        care.findViewById(R.id.schedule_now_container).performClick();
        assertEquals(SCHEDULE, nextStarted().getDataString());
        care.findViewById(R.id.fab_location).performClick();
        // The map query is the care_location string as it stands.
        assertEquals("geo:0,0?q=" + string(R.string.care_location), nextStarted().getDataString());
    }
}
