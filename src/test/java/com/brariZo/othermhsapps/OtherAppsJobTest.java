/*
 * Drives the Other Apps screen as a logged-in user. openOtherApps goes from the launcher through
 * login to the screen, and the tests then read the paged grid of app cells, the page dots, the
 * long-press details dialog and the intents that taps start. The cells, dots, hold and longPress
 * helpers reach into the ViewPager's fragments and RecyclerView holders. They turn what is shown
 * into short strings such as "Pay Slips*|Scheduling", where "*" marks a visible star, so each
 * check is one string comparison. Favourites are counted in Preferences and also kept by the test
 * server, whose refusal is brought about by a direct OkHttp call.
 */
package com.brariZo.othermhsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Browse the other apps, open one, add and remove favourites. */
public class OtherAppsJobTest extends JobTestBase {

    @Test
    public void gridInPagesWithDotsAndStarsOnFavourites() {
        OtherMhsAppsActivity apps = openOtherApps();
        ViewPager pager = apps.findViewById(R.id.view_pager);
        // Two pages; the first six cells of page one and the first two of page two are compared
        // below.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Pay Slips*|Scheduling|Secure Chat|Learning|Benefits Portal|Patient Portal*", cells(apps, 0, 6));
        assertEquals("Parking|Careers", cells(apps, 1, 2));
        // The two stars on the grid match the two favourites counted in Preferences.
        assertEquals(2, new Preferences(app).getFavoritesAppCount());
        // One dot per page, and the dot of the current page uses the selected drawable.
        assertEquals("selected|other", dots(apps));
        // Turning to page two moves the selected drawable to the second dot.
        pager.setCurrentItem(1);
        assertEquals("other|selected", dots(apps));
    }

    @Test
    public void offlineTheCachedGridStays() {
        // A first visit online fills the cache; finishing that screen lets the next start come up
        // offline.
        openOtherApps().finish();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the screen shows the no-connection toast yet still builds both pages from the
        // cached list.
        OtherMhsAppsActivity apps = start(OtherMhsAppsActivity.class);
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals(2, ((ViewPager) apps.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Pay Slips*|Scheduling", cells(apps, 0, 2));
    }

    @Test
    public void tapOpensTheStorePageOfAMissingAppAndAWebAppInTheBrowser() {
        OtherMhsAppsActivity apps = openOtherApps();
        // A real hold opens the details dialog and must not also count as a tap, so no activity
        // may start.
        hold(cell(apps, 0, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Pay Slips is not installed, so a tap opens its store page through the market: scheme.
        cell(apps, 0, 0).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.payslips", store.getDataString());
        // Learning is a web app, so its https address is opened instead.
        cell(apps, 0, 3).performClick();
        assertEquals("https://learning.hospital.example", nextStarted().getDataString());
    }

    @Test
    public void anInstalledAppIsLaunchedAndWithoutAMarketTheWebStoreOpens() {
        OtherMhsAppsActivity apps = openOtherApps();
        // Installs a Scheduling package with a MAIN/LAUNCHER activity so the package manager can
        // resolve a launch intent for it.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo scheduling = new PackageInfo();
        scheduling.packageName = "com.example.scheduling";
        scheduling.applicationInfo = new ApplicationInfo();
        scheduling.applicationInfo.packageName = scheduling.packageName;
        packages.installPackage(scheduling);
        ComponentName main = new ComponentName(scheduling.packageName, "com.example.scheduling.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Drains every activity start queued so far; the loop has no body because polling alone
        // empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the taps below start counts
        }

        cell(apps, 0, 1).performClick();
        // An installed app is started through its own launcher component.
        assertEquals(main, nextStarted().getComponent());

        // Only a browser for https is registered, and no activity handles market: links.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, so the market: link cannot open and the web store address is used.
        shadowOf(app).checkActivities(true);
        cell(apps, 0, 2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.securechat", nextStarted().getDataString());
    }

    @Test
    public void addAndRemoveAFavouriteThroughTheDetailsPopup() {
        OtherMhsAppsActivity apps = openOtherApps();
        // Position 1 on the first page is Scheduling, which is not yet a favourite, so the popup
        // offers to add it.
        Dialog details = longPress(apps, 1);
        assertEquals("Scheduling", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("Shifts, swaps and time off", ((TextView) details.findViewById(R.id.sub_title)).getText().toString());
        assertEquals(string(R.string.add_to_favorite), ((TextView) details.findViewById(R.id.fav_text)).getText().toString());
        details.findViewById(R.id.fav_icon).performClick();
        settle();
        assertEquals(string(R.string.added_to_favorite), toast());
        assertEquals("Pay Slips*|Scheduling*", cells(apps, 0, 2));
        // The count goes from 2 to 3.
        assertEquals(3, new Preferences(app).getFavoritesAppCount());

        apps.finish();
        // A fresh start must show the same stars, so the change outlives the screen.
        apps = start(OtherMhsAppsActivity.class);
        assertEquals("Pay Slips*|Scheduling*", cells(apps, 0, 2));
        // Pay Slips is a favourite, so its popup offers removal.
        details = longPress(apps, 0);
        assertEquals(string(R.string.remove_from_favorite), ((TextView) details.findViewById(R.id.fav_text)).getText().toString());
        // Tapping the whole bottom row toggles the favourite too, not only the icon.
        details.findViewById(R.id.bottom_layout).performClick();
        settle();
        assertEquals(string(R.string.removed_from_favorite), toast());
        assertEquals("Pay Slips|Scheduling*", cells(apps, 0, 2));
        assertEquals(2, new Preferences(app).getFavoritesAppCount());
    }

    @Test
    public void aFifthFavouriteIsRefusedHereOrByTheServer() throws Exception {
        OtherMhsAppsActivity apps = openOtherApps();
        // Adding Scheduling and Secure Chat to the two starting favourites makes 2 + 2 = 4, the
        // limit.
        longPress(apps, 1).findViewById(R.id.fav_icon).performClick();
        settle();
        longPress(apps, 2).findViewById(R.id.fav_icon).performClick();
        settle();
        assertEquals(4, new Preferences(app).getFavoritesAppCount());
        // A fifth, Learning, is refused on the device with the limit toast, and its star stays
        // off.
        longPress(apps, 3).findViewById(R.id.fav_icon).performClick();
        settle();
        assertEquals(string(R.string.you_can_add_only_4_apps), toast());
        assertEquals("Pay Slips*|Scheduling*|Secure Chat*|Learning", cells(apps, 0, 4));

        // The same user frees one slot here while another device fills it: the server refuses.
        longPress(apps, 0).findViewById(R.id.fav_icon).performClick();
        // Removing Pay Slips leaves three locally.
        settle();
        // A favourite-add call for another application, made with this user's own token, fills the
        // freed slot on the server without the screen knowing.
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder()
                .url(server + "/production/services/universal/api/op/14?favorite=1&applicationId=40")
                .header("Authorization", "Bearer " + new Preferences(app).getLoginToken()).build()).execute().body().close();
        // Locally there is room, so the request goes out; the server refuses it, the generic error
        // toast shows and the grid keeps its previous stars.
        longPress(apps, 3).findViewById(R.id.fav_icon).performClick();
        settle();
        assertEquals(string(R.string.something_went_wrong), toast());
        assertEquals("Pay Slips|Scheduling*|Secure Chat*|Learning", cells(apps, 0, 4));
    }

    /** Launcher, Dashboard, log in, then the Other Apps tile. */
    private OtherMhsAppsActivity openOtherApps() {
        launch();
        // Waits until the splash has queued its next activity, which follow() then starts.
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity dashboard = follow();
        login("jsmith", "Welcome1");
        click(dashboard, R.id.other_mhs_app_layout);
        Activity apps = follow();
        assertTrue(apps instanceof OtherMhsAppsActivity);
        return (OtherMhsAppsActivity) apps;
    }

    /**
     * Goes through the pager adapter's fragment for the page to its RecyclerView;
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, so only cells
     * on screen can be read.
     */
    private static View cell(OtherMhsAppsActivity apps, int page, int position) {
        ViewPager pager = apps.findViewById(R.id.view_pager);
        View grid = ((OtherAppsPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.grid_view);
        return ((RecyclerView) grid).findViewHolderForAdapterPosition(position).itemView;
    }

    /** App names of the first cells of a page, "*" where the star shows. */
    private static String cells(OtherMhsAppsActivity apps, int page, int count) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View cell = cell(apps, page, i);
            // The separator goes only between names, and the star suffix comes from fav_icon being
            // VISIBLE.
            names.append(i > 0 ? "|" : "").append(((TextView) cell.findViewById(R.id.app_name)).getText())
                    .append(cell.findViewById(R.id.fav_icon).getVisibility() == View.VISIBLE ? "*" : "");
        }
        return names.toString();
    }

    /**
     * One entry per dot child: "selected" when its drawable was created from selected_item_dot,
     * otherwise "other"; on page one of two this gives "selected|other".
     */
    private static String dots(OtherMhsAppsActivity apps) {
        LinearLayout dots = apps.findViewById(R.id.view_pager_count_dots);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            states.append(i > 0 ? "|" : "").append(res == R.drawable.selected_item_dot ? "selected" : "other");
        }
        return states.toString();
    }

    /** A finger held on the cell past the long-press timeout, then lifted. */
    private void hold(View cell) {
        // The same down time is used for both events so that they form one gesture.
        long down = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moving the main looper's clock one second forward lets the pending long-press callback
        // run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /**
     * performLongClick calls the listener directly with no timing; only the first page is used,
     * and the newest dialog must be showing or the test fails here.
     */
    private Dialog longPress(OtherMhsAppsActivity apps, int position) {
        cell(apps, 0, position).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
