/*
 * Robolectric tests that launch the app the way the home-screen icon does and follow it from
 * SplashScreen to the Dashboard, using helpers inherited from JobTestBase. Each test checks what
 * the splash leaves behind: which activity opens and with which extras, the four preload statuses
 * kept on MHSMEApplication, and the filter lists and preferences cached for later screens. The
 * expired-session test swaps in a new server through the mhs.server system property before
 * launching, so the token stored at login means nothing to it.
 */
package com.brariZo.splash;

import static com.brariZo.application.MHSMEApplication.ServicesStatus.IS_FAILED;
import static com.brariZo.application.MHSMEApplication.ServicesStatus.IS_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.account.newssettings.NewsSettings;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.login.Login;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

public class LaunchJobTest extends JobTestBase {

    /**
     * Starts the intent and waits until the splash has queued its next activity. It then checks
     * that the splash finishes itself rather than staying on the stack, and returns the activity
     * reached through follow().
     */
    private Activity launchToDashboard(Intent launcher) {
        Activity splash = start(launcher);
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return follow();
    }

    /**
     * The intent the package manager gives for the launcher entry, so the test starts wherever the
     * manifest points instead of naming SplashScreen.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The icon opens the splash, then the Dashboard; logged out, check-in says so and nothing stops. */
    @Test
    public void launchPassesTheSplashToTheDashboard() {
        Activity dashboard = launchToDashboard(launcher());
        assertTrue(dashboard instanceof Dashboard);
        assertEquals("Not Logged In", toast());
        assertEquals("News", ((TextView) dashboard.findViewById(R.id.news)).getText().toString());
        // The list order is check-settings, news, events, facility; comparing whole lists puts all
        // four values in one failure message.
        MHSMEApplication a = MHSMEApplication.getInstance();
        // logged out: every preload fails, so the screens fetch again later
        assertEquals(Arrays.asList(IS_FAILED, IS_FAILED, IS_FAILED, IS_FAILED), Arrays.asList(a.getCheckSettingsStatus(),
                a.getNewsFilterServicesStatus(), a.getEventsFilterServicesStatus(), a.getFacilityFilterServicesStatus()));
    }

    /** The device turned during the splash opens the Dashboard once; Back during it opens none. */
    @Test
    public void splashTurnedOpensTheDashboardOnceAndLeftOpensNone() {
        // setup() runs create, start and resume. recreate() then replaces the instance as a
        // rotation does, so two splash instances exist in turn, and the count of 1 below allows
        // only one of them to start the Dashboard.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup();
        splash.recreate();
        // Runs every main-looper task due within three seconds of fake clock time; the expected
        // counts assume the splash hands over within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, started(Dashboard.class));

        splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup();
        pressBack(splash.get());
        assertTrue(splash.get().isFinishing());
        splash.destroy(); // as the system does with a finished activity
        // Any delayed task the finished splash left behind must not start the Dashboard, hence the
        // count of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, started(Dashboard.class));
    }

    /** A push tapped while the app was in the background: the Dashboard gets its id and type. */
    @Test
    public void notificationExtrasPassThroughTheSplashToTheDashboard() {
        login("jsmith", "Welcome1");
        // The id and type extras ride on the launcher intent itself, so the splash is the first
        // screen to receive them.
        start(launcher().putExtra("id", "7").putExtra("type", "Event"));
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The queued Dashboard intent is inspected as it is, without opening the Dashboard.
        Intent toDashboard = nextStarted();
        assertEquals(Dashboard.class.getName(), toDashboard.getComponent().getClassName());
        assertEquals("7", toDashboard.getStringExtra("id"));
        assertEquals("Event", toDashboard.getStringExtra("type"));
        // Checked with a bit mask because other flags may be set alongside CLEAR_TOP.
        assertTrue((toDashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The id is kept on the application object as well as being passed in the intent.
        assertEquals("7", MHSMEApplication.getInstance().getNotificationId());
    }

    /** Logged in, the launch caches settings and the three filter lists; settings screens open from them. */
    @Test
    public void launchPreloadsSettingsAndFilterListsForLaterScreens() {
        // A password with an @ and a space logs in only if the login form's URL encoding carries
        // them through intact.
        login("mlopez", "p@ss w0rd");
        Activity dashboard = launchToDashboard(launcher());
        MHSMEApplication a = MHSMEApplication.getInstance();
        assertEquals(Arrays.asList(IS_SUCCESS, IS_SUCCESS, IS_SUCCESS, IS_SUCCESS), Arrays.asList(a.getCheckSettingsStatus(),
                a.getNewsFilterServicesStatus(), a.getEventsFilterServicesStatus(), a.getFacilityFilterServicesStatus()));
        // The settings preload has written the user's saved news and facility filter ids into
        // Preferences as strings.
        Preferences preferences = new Preferences(app);
        assertEquals("8", preferences.getNewsSettingsFilter());
        assertEquals("1", preferences.getFacilitySettingsFilter());
        assertEquals(10, a.getNewsFilterDataFromCache().getFilterItemList().size());
        assertEquals(5, a.getEventsFilterDataFromCache().getFilterItemList().size());
        assertEquals("Main Campus", a.getFacilityFilterDataFromCache().getFilterItemList().get(1).getTitle());

        // Clearing the log limits the OkHttp check at the end to requests made while opening the
        // Account and NewsSettings screens.
        ShadowLog.clear();
        click(dashboard, R.id.account_layout);
        Activity account = follow();
        click(account, R.id.news_settings_layout);
        Activity settings = follow();
        assertTrue(settings instanceof NewsSettings);
        ListView list = settings.findViewById(R.id.news_settings_list);
        assertEquals(10, list.getAdapter().getCount());
        // Row 8 of the ten; getView with a null convertView builds the row fresh so its
        // filter_name can be read.
        assertEquals("IT", ((TextView) list.getAdapter().getView(8, null, list).findViewById(R.id.filter_name)).getText());
        // No request to op/11, the news category list on the stub server, may appear: NewsSettings
        // has to fill its list from the cache the launch preloaded.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("OkHttp")) {
            assertFalse(line.msg, line.msg.contains("universal/api/op/11"));
        }
    }

    /** A session the server no longer knows is cleared by the filter preload, without a screen of its own. */
    @Test
    public void preloadWithAnExpiredSessionLogsOut() throws Exception {
        login("jsmith", "Welcome1");
        // Port 0 gets a free port, and the new StubServer starts with no tokens, so the session
        // from login is unknown there.
        server = StubServer.start(0); // the server restarted: the stored token means nothing there now
        // Set before the launch so the app's calls go to the new server.
        System.setProperty("mhs.server", server);
        Activity dashboard = launchToDashboard(launcher());
        // The filter preload gets the 401, logs the user out and shows the same toast as a launch
        // without a login.
        assertEquals("Not Logged In", toast());
        assertFalse(new Preferences(app).getIsLoggedIn());
        assertEquals(IS_FAILED, MHSMEApplication.getInstance().getNewsFilterServicesStatus());
        click(dashboard, R.id.account_layout);
        // With the session cleared, the account tab leads to Login.
        assertTrue(follow() instanceof Login);
    }
}
