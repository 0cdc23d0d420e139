/*
 * Checks the Dashboard banner: hidden while logged out, shown after logging in through a gated
 * tile, and opening its link as a view Intent when tapped. A second test starts another server
 * from a copy of the seed with an empty banner list and checks that the banner stays hidden after
 * login.
 */
package com.brariZo.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.feedback.Feedback;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The Dashboard banner. */
public class BannerJobTest extends JobTestBase {

    @Test
    public void bannerIsHiddenLoggedOutAndShownAfterLoginWhereATapOpensItsLink() {
        Activity dashboard = start(Dashboard.class);
        assertEquals(View.GONE, dashboard.findViewById(R.id.banner_image).getVisibility());

        click(dashboard, R.id.feedback_layout);
        // Feedback is a gated tile, so the tap opens Login and logIn ends on Feedback.
        assertTrue(logIn(follow(), "jsmith", "Welcome1") instanceof Feedback);

        Activity next = start(Dashboard.class);
        assertEquals(View.VISIBLE, next.findViewById(R.id.banner_image).getVisibility());
        shadowOf(app).clearNextStartedActivities(); // the location permission request
        click(next, R.id.banner_image);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://intranet.hospital.example/benefits", opened.getDataString());
    }

    @Test
    public void anEmptyBannerListLeavesTheBannerHidden() throws Exception {
        // Reads the server seed and replaces the banner array with an empty one; the regex matches
        // from "banner": [ up to the first closing bracket.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Path noBanner = Files.createTempFile("seed", ".json");
        Files.write(noBanner, seed.replaceFirst("\"banner\": \\[[^\\]]*\\]", "\"banner\": []").getBytes(StandardCharsets.UTF_8));
        // stub.seed is set only around this StubServer.start and cleared right after, so only this
        // server uses the edited seed.
        System.setProperty("stub.seed", noBanner.toString());
        // mhs.server now points at the new server, so the login below and the Dashboard load go
        // there.
        System.setProperty("mhs.server", StubServer.start(0));
        System.clearProperty("stub.seed");
        login("jsmith", "Welcome1");

        Activity dashboard = start(Dashboard.class);
        assertEquals(View.GONE, dashboard.findViewById(R.id.banner_image).getVisibility());
    }
}
