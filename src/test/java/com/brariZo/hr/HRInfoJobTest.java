/*
 * Tests HRActivity, which shows a server HTML page in a WebView, stores that page in Preferences,
 * and loads the stored copy when offline. A token the server rejects logs the user out with a
 * toast. Selecting tabs must leave one child in the container, and rotating Employee Benefits must
 * not add a second list.
 */
package com.brariZo.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.hr.employeebenefit.EmployeeBenefits;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The HR page from the server, cached for offline, and the way to Employee Benefits. */
public class HRInfoJobTest extends JobTestBase {

    /**
     * Returns the HTML of the WebView's most recent loadData call as recorded by its Robolectric
     * shadow, so it reflects only the last page loaded.
     */
    private String page(Activity hr) {
        return shadowOf((WebView) hr.findViewById(R.id.hr_info_content)).getLastLoadData().data;
    }

    @Test
    public void hrPageIsShownAndCachedAndTheBenefitsBoxOpensEmployeeBenefits() {
        Activity dashboard = start(Dashboard.class);
        click(dashboard, R.id.hr);
        Activity hr = logIn(follow(), "apatel", "Rounds2024");
        assertTrue(hr instanceof HRActivity);
        assertTrue(page(hr).startsWith("<h2>Human Resources</h2>"));
        // The shown page must equal the copy cached in Preferences, which the offline test relies
        // on.
        assertEquals(page(hr), new Preferences(app).getHrInfo());

        // The benefits box must start EmployeeBenefits, checked by class name on the next started
        // intent.
        click(hr, R.id.employee_benefits_container);
        assertEquals(EmployeeBenefits.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheCachedPageAndAnExpiredSessionIsToldToLogInAgain() {
        Preferences preferences = new Preferences(app);
        preferences.setHrInfo("<p>Cached HR page</p>");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, the activity loads the cached HTML set above and shows the no-connection toast.
        assertEquals("<p>Cached HR page</p>", page(start(HRActivity.class)));
        assertEquals(string(R.string.no_internet_connection), toast());

        shadowOf(network).setActiveNetworkInfo(online);
        // Marks the user as logged in with a token the server does not accept; the activity must
        // then show the login-again toast and clear the logged-in flag.
        preferences.setIsLoggedIn(true);
        preferences.setLoginToken("a-token-the-server-no-longer-knows");
        start(HRActivity.class);
        assertEquals(string(R.string.unauthorized_login_again), toast());
        assertFalse(preferences.getIsLoggedIn());
    }

    @Test
    public void eachTabReplacesTheLastAndATurnedBenefitsScreenShowsOneList() {
        login("jsmith", "Welcome1");
        Activity hr = start(HRActivity.class);
        TabLayout tabs = hr.findViewById(R.id.tab_layout);
        // Tabs 1 and 2 are selected in turn, and the container then holds a single child, so each
        // tab replaces the previous content instead of adding to it.
        for (int tab : new int[] {1, 2}) {
            tabs.getTabAt(tab).select();
            settle();
        }
        assertEquals(1, ((ViewGroup) hr.findViewById(R.id.hr_container)).getChildCount());

        // setup takes EmployeeBenefits through its normal start-up, and configurationChange then
        // applies a copy of the current configuration set to landscape.
        ActivityController<EmployeeBenefits> benefits = Robolectric.buildActivity(EmployeeBenefits.class).setup();
        settle();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        benefits.configurationChange(turned);
        settle();
        // After the rotation, the container still has one child rather than a duplicate list.
        assertEquals(1, ((ViewGroup) benefits.get().findViewById(R.id.employee_benefits_container)).getChildCount());
    }
}
