/*
 * Tests the Dashboard's favourites popup end to end in Robolectric, with the dashboard helper
 * opening the Dashboard and optionally logging in, and slots joining the popup's four name views
 * into one pipe-separated string that each test compares against. The first test checks a
 * logged-in user's two favourites and that tapping a filled slot starts an activity. The second
 * adds two favourites from the other-apps grid, removes two through direct server calls, and then
 * goes offline. The third starts logged out, so the first tap leads to Login and a user with no
 * favourites gets a toast instead of a popup.
 */
package com.brariZo.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.login.Login;
import com.brariZo.othermhsapps.OtherAppsPagerAdapter;
import com.brariZo.othermhsapps.OtherMhsAppsActivity;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Quick-launch favourite apps from the Dashboard's favourites popup. */
public class FavoritesJobTest extends JobTestBase {

    @Test
    public void popupShowsTheFavouritesAndASlotOpensItsApp() {
        Activity dashboard = dashboard("jsmith", "Welcome1");
        click(dashboard, R.id.favourites);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The two empty slots give empty texts, so the string ends in two bars: "Pay Slips|Patient
        // Portal" plus "|" and "|".
        assertEquals("Pay Slips|Patient Portal||", slots(popup));
        // Slot 2 holds Patient Portal, and tapping it must start an activity whose data is that
        // app's store link.
        popup.findViewById(R.id.layout_app_2).performClick();
        assertEquals("market://details?id=com.example.patientportal", nextStarted().getDataString());
    }

    @Test
    public void fourSlotsInListOrderAFavouriteRemovedElsewhereLeavesAnEmptySlotAndOfflineTheCacheStays() throws Exception {
        Activity dashboard = dashboard("jsmith", "Welcome1");
        click(dashboard, R.id.other_mhs_app_layout);
        OtherMhsAppsActivity apps = follow();
        ViewPager pager = apps.findViewById(R.id.view_pager);
        RecyclerView grid = ((OtherAppsPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.grid_view);
        // Grid positions 2 and 3 on the first page are each long-clicked, and the fav icon in the
        // dialog that opens is tapped; settle runs before the next long click reads the latest
        // dialog.
        for (int position : new int[] {2, 3}) {
            grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.fav_icon).performClick();
            settle();
        }
        // The apps screen is finished before the Dashboard's favourites button is clicked again.
        apps.finish();
        click(dashboard, R.id.favourites);
        // The two new favourites sit between Pay Slips and Patient Portal rather than after them,
        // which is the list order the test name refers to.
        assertEquals("Pay Slips|Secure Chat|Learning|Patient Portal", slots(ShadowDialog.getLatestDialog()));

        // Another device of the same user removes two; the popup shows the cache, then the server's list.
        for (String id : new String[] {"34", "36"}) {
            // Each call goes straight to the server with the stored login token as a Bearer
            // header, bypassing the app, and closes the response body once it is done.
            new OkHttpClient().newCall(new Request.Builder()
                    .url(server + "/production/services/universal/api/op/14?favorite=0&applicationId=" + id)
                    .header("Authorization", "Bearer " + new Preferences(app).getLoginToken()).build()).execute().body().close();
        }
        click(dashboard, R.id.favourites);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Pay Slips|Secure Chat||", slots(popup));
        // Slots 3 and 4 are now blank, and the null check shows that tapping them starts no
        // activity.
        popup.findViewById(R.id.layout_app_3).performClick();
        popup.findViewById(R.id.layout_app_4).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Clearing the active network info makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(dashboard, R.id.favourites);
        assertEquals(string(R.string.no_internet_connection), toast());
        // Offline, the popup still opens with the last list it showed, alongside the no-connection
        // toast.
        assertEquals("Pay Slips|Secure Chat||", slots(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void loggedOutAsksForLoginFirstAndNoFavouritesClosesThePopup() {
        Activity dashboard = dashboard(null, null);
        click(dashboard, R.id.favourites);
        // While logged out, the favourites tap opens Login instead of the popup.
        Activity login = follow();
        assertSame(Login.class, login.getClass());
        send(login, "mlopez", "p@ss w0rd");
        // After login, only a hint toast appears and no dialog has been created yet.
        assertTrue(ShadowToast.showedToast(string(R.string.tap_favorites)));
        assertNull(ShadowDialog.getLatestDialog());

        click(dashboard, R.id.favourites);
        // For a user with no favourites, the dialog exists but is not showing, and a toast asks
        // them to add one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.please_add_an_app_to_favorites), toast());
    }

    /** Launcher and Dashboard, logged in as the user given (none: logged out). */
    private Activity dashboard(String user, String password) {
        // The dashboard is the activity started once the splash has passed, so the helper waits
        // until a started activity is queued before following it.
        launch();
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity dashboard = follow();
        if (user != null) {
            login(user, password);
        }
        return dashboard;
    }

    /**
     * Reads the four name views in slot order and joins them with "|", with none before the first;
     * two names and two blanks give "A|B||".
     */
    private static String slots(Dialog popup) {
        int[] names = {R.id.fav_app_name_1, R.id.fav_app_name_2, R.id.fav_app_name_3, R.id.fav_app_name_4};
        StringBuilder slots = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            slots.append(i > 0 ? "|" : "").append(((TextView) popup.findViewById(names[i])).getText());
        }
        return slots.toString();
    }
}
