/*
 * Opens About from the Dashboard tile and checks the version line, then taps more and checks that
 * the app asks the system to view the URL held in the about_us_url string.
 */
package com.brariZo.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;

import org.junit.Test;

/** The About screen with the version; more opens the app's web page. */
public class AboutJobTest extends JobTestBase {

    @Test
    public void aboutShowsTheVersionAndMoreOpensTheWebPage() {
        Activity dashboard = start(Dashboard.class);
        click(dashboard, R.id.about_us_layout);
        Activity about = follow();
        assertTrue(about instanceof AboutUs);
        assertEquals("Version 4.0.2", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Empties the queue of started Intents, so nextStarted returns the Intent the more tap
        // sends and not one left from opening About.
        shadowOf(app).clearNextStartedActivities();
        click(about, R.id.more);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(string(R.string.about_us_url), opened.getDataString());
    }
}
