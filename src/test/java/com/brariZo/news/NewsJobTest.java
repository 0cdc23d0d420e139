/*
 * Drives the news screens as a user would, against the server whose address the app reads from the
 * "mhs.server" system property; setting it to CLOSED for a while makes the calls made meanwhile
 * fail, and every test puts the real address back before checking. The helpers at the end stand in
 * for eyes and fingers: list finds the visible list in the top fragment of a container, row binds
 * a fresh holder off screen to read any position, card scrolls a row into view to tap it, and
 * pull, back and frames drive refresh, activity results and drawer animation. Tests log in before
 * starting a screen, since the news calls need the token.
 */
package com.brariZo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.hr.HRActivity;
import com.brariZo.meet.Meet;
import com.brariZo.newsdetail.NewsDetailActivity;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** News and the HR and Meet news tabs, as jsmith runs them against the stand-in server. */
public class NewsJobTest extends JobTestBase {
    /**
     * Titles used in the order checks; the numbers are not positions in any list.
     */
    private static final String A1 = "Annual performance reviews begin", A2 = "New parental leave policy",
            A3 = "Recognition awards: nominations open", A17 = "The staff newsletter goes digital",
            A28 = "Open enrollment dates";

    @Test
    public void browseAllNews() {
        login("jsmith", "Welcome1");
        launch();
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        // follow() gives the dashboard the splash opened; its news tile leads to NewsActivity.
        click(follow(), R.id.news);
        Activity news = follow();
        RecyclerView list = list(news);
        List<String> page1 = shown(list, R.id.news_title);
        assertEquals(15, page1.size());
        assertEquals(Arrays.asList(A28, A17, A1), page1.subList(0, 3));
        // The first article must carry yesterday's date in the US "MMM dd, yyyy" pattern.
        assertEquals(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US).format(LocalDate.now().minusDays(1)),
                text(row(list, 0), R.id.date));
        assertEquals(Arrays.asList("0", "1"), shown(list, R.id.like_count).subList(0, 2));
        // The heart icon follows the like state: the plain like drawable at 0, liked at row 1's
        // count of 1.
        assertEquals(R.drawable.like, icon(row(list, 0), R.id.like_img));
        assertEquals(R.drawable.liked, icon(row(list, 1), R.id.like_img));

        scrollToEnd(list);
        // Each scroll to the end loads the next page: 15 + 15 = 30, then a short last page of 2
        // makes 32.
        assertEquals(30, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(32, list.getAdapter().getItemCount());
        // Refresh replaces the paged list with page 1 again, in the same order.
        pull(news);
        assertEquals(page1, shown(list, R.id.news_title));

        offline();
        // Offline, the screen toasts and falls back to the cached first page.
        Activity cached = start(NewsActivity.class);
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals(page1, shown(list(cached), R.id.news_title));
    }

    @Test
    public void mostPopularNews() {
        Activity news = openNews();
        // Tab 1 orders by like count, highest first; A3 leads with 3 likes.
        select(news, 1);
        RecyclerView list = list(news);
        List<String> counts = shown(list, R.id.like_count);
        assertEquals(15, counts.size());
        assertEquals(A3, text(row(list, 0), R.id.news_title));
        assertEquals("3", counts.get(0));
        for (int i = 1; i < counts.size(); i++) {
            assertTrue(Integer.parseInt(counts.get(i - 1)) >= Integer.parseInt(counts.get(i)));
        }
        // Leaving the tab and coming back must replace its fragment, not stack a second one in the
        // container.
        select(news, 0);
        select(news, 1);
        assertEquals(1, ((ViewGroup) news.findViewById(R.id.news_container)).getChildCount());
    }

    @Test
    public void likedNews() {
        Activity news = openNews();
        select(news, 2);
        // The filter button is hidden on the liked tab.
        assertEquals(View.GONE, news.findViewById(R.id.action_right_hamburger_menu_1).getVisibility());
        RecyclerView list = list(news);
        assertEquals(Arrays.asList(A17, A1, A3), shown(list, R.id.news_title));
        // Unliking on the liked tab removes the row at once: A17 drops out.
        card(list, 0).findViewById(R.id.like_container).performClick();
        settle();
        assertEquals(Arrays.asList(A1, A3), shown(list, R.id.news_title));

        offline();
        Activity cached = start(NewsActivity.class);
        select(cached, 2);
        assertEquals(string(R.string.no_internet_connection), toast());
        // The offline liked tab shows the list as it stood after the unlike.
        assertEquals(Arrays.asList(A1, A3), shown(list(cached), R.id.news_title));
    }

    @Test
    public void filterNewsByCategory() {
        Activity news = openNews();
        ListView drawer = news.findViewById(R.id.navigation_drawer_list);
        // Before any filter, only "All" is ticked and the plain filter icon shows.
        assertEquals(Arrays.asList("All"), ticked(drawer));
        assertEquals(R.drawable.filter, icon(news, R.id.action_right_hamburger_menu_1));
        click(news, R.id.action_right_hamburger_menu_1);
        // The drawer slides open by animation; frames runs it to its end before rows are ticked.
        frames(news);
        tick(drawer, "Benefits");
        tick(drawer, "HR");
        // Ticking a category drops "All", so the two categories are all that remain ticked.
        assertEquals(Arrays.asList("Benefits", "HR"), ticked(drawer));
        click(news, R.id.save_filter);
        frames(news);
        List<String> titles = shown(list(news), R.id.news_title);
        assertEquals(15, titles.size());
        // The saved filter keeps page size 15, with only articles from those categories.
        assertEquals(Arrays.asList(A28, A1, A2, A3), titles.subList(0, 4));
        assertEquals(R.drawable.filter_applied, icon(news, R.id.action_right_hamburger_menu_1));
    }

    /** "All" is exclusive, an empty choice falls back to it, closing unsaved reverts, an empty result says so. */
    @Test
    public void drawerRules() {
        Activity news = openNews();
        ListView drawer = news.findViewById(R.id.navigation_drawer_list);
        click(news, R.id.action_right_hamburger_menu_1);
        frames(news);
        // Ticking "All" after "IT" clears "IT".
        tick(drawer, "IT");
        tick(drawer, "All");
        assertEquals(Arrays.asList("All"), ticked(drawer));
        // Ticking "Education" on and off again leaves nothing ticked, which falls back to "All".
        tick(drawer, "Education");
        tick(drawer, "Education");
        assertEquals(Arrays.asList("All"), ticked(drawer));
        tick(drawer, "Community");
        // Closing without saving throws away the "Community" tick; the list keeps its 15 rows.
        click(news, R.id.close_filter);
        frames(news);
        assertEquals(Arrays.asList("All"), ticked(drawer));
        assertEquals(15, list(news).getAdapter().getItemCount());

        click(news, R.id.action_right_hamburger_menu_1);
        frames(news);
        tick(drawer, "Community");
        click(news, R.id.save_filter);
        frames(news);
        View tab = top(news, R.id.news_container);
        // A saved filter that matches nothing shows the empty view with the no-news message, and
        // the icon still says a filter is applied.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_news).getVisibility());
        assertEquals(string(R.string.no_news), text(tab, R.id.no_news_message));
        assertEquals(R.drawable.filter_applied, icon(news, R.id.action_right_hamburger_menu_1));

        click(news, R.id.action_right_hamburger_menu_1);
        frames(news);
        tick(drawer, "All");
        click(news, R.id.save_filter);
        frames(news);
        // Saving "All" again brings back the full first page and the plain icon.
        assertEquals(15, list(news).getAdapter().getItemCount());
        assertEquals(R.drawable.filter, icon(news, R.id.action_right_hamburger_menu_1));

        click(news, R.id.action_right_hamburger_menu_1);
        frames(news);
        tick(drawer, "All"); // the only tick comes off and falls back to All; closed unsaved
        click(news, R.id.close_filter);
        frames(news);
        // Changing tab after the unsaved close still shows the plain icon.
        select(news, 1);
        assertEquals(R.drawable.filter, icon(news, R.id.action_right_hamburger_menu_1));
    }

    /** The settings call fails, or the settings answer once the user has left: the news tabs still come. */
    @Test
    public void settingsFailedOrAnsweredInTheBackground() {
        login("jsmith", "Welcome1");
        // create() runs while the server is reachable; start() onward runs with CLOSED.
        ActivityController<NewsActivity> failed = Robolectric.buildActivity(NewsActivity.class).create();
        System.setProperty("mhs.server", CLOSED); // the categories are asked for; the settings call then fails
        failed.start().resume().visible();
        settle();
        // The address is put back before the checks, so the pull below reaches the server.
        System.setProperty("mhs.server", server);
        assertEquals(View.VISIBLE, failed.get().findViewById(R.id.news_tab_layout).getVisibility());
        assertEquals(View.GONE, failed.get().findViewById(R.id.progressIndicator).getVisibility());
        // After the failed settings call, a pull still loads the first page.
        pull(failed.get());
        assertEquals(15, list(failed.get()).getAdapter().getItemCount());

        ActivityController<NewsActivity> away = Robolectric.buildActivity(NewsActivity.class).create();
        away.start().resume().pause().saveInstanceState(new Bundle()).stop(); // Home before the settings answer
        // The answer arrives while the activity is stopped; restart and resume must still end with
        // the 15 rows.
        settle();
        away.restart().resume();
        settle();
        assertEquals(15, list(away.get()).getAdapter().getItemCount());
    }

    /** Saved ticks and facilities apply on open; offline with no categories cached, the tabs stay hidden. */
    @Test
    public void savedTicksAndOfflineWithoutCategories() {
        // mlopez has "IT" saved, so the screen opens filtered, showing the two IT articles.
        login("mlopez", "p@ss w0rd");
        Activity news = start(NewsActivity.class);
        assertEquals(Arrays.asList("IT"), ticked(news.findViewById(R.id.navigation_drawer_list)));
        assertEquals(R.drawable.filter_applied, icon(news, R.id.action_right_hamburger_menu_1));
        assertEquals(Arrays.asList("Reset your own password", "Watch out for phishing e-mails"),
                shown(list(news), R.id.news_title));

        // jsmith has opened no news in this test, so there is nothing cached for the offline
        // start.
        login("jsmith", "Welcome1");
        offline();
        Activity cold = start(NewsActivity.class);
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals(View.GONE, cold.findViewById(R.id.news_tab_layout).getVisibility());
    }

    @Test
    public void likeAndUnlikeFromCardAndDetail() {
        Activity news = openNews();
        RecyclerView list = list(news);
        // Liking the first card raises its count to 1 and swaps in the liked icon.
        card(list, 0).findViewById(R.id.like_container).performClick();
        settle();
        assertEquals("1", text(row(list, 0), R.id.like_count));
        assertEquals(R.drawable.liked, icon(row(list, 0), R.id.like_img));

        card(list, 1).performClick();
        // The request intent is kept for back, which hands the detail's result to the list.
        Intent request = shadowOf(news).peekNextStartedActivityForResult().intent;
        Activity detail = follow();
        // The detail writes "1 Like" in the singular and "0 Likes" in the plural.
        assertEquals("1 Like", text(detail, R.id.like_count_news_detail));
        click(detail, R.id.like_img_news_detail);
        assertEquals("0 Likes", text(detail, R.id.like_count_news_detail));
        assertEquals(R.drawable.news_details_like, icon(detail, R.id.like_img_news_detail));
        // The unlike made in the detail must reach row 1 through the activity result.
        back(news, request, detail);
        assertEquals("0", text(row(list, 1), R.id.like_count));
        assertEquals(R.drawable.like, icon(row(list, 1), R.id.like_img));

        pull(news);
        // After refresh, the server's counts agree: row 0 keeps the like made here, row 1 the
        // unlike.
        assertEquals(Arrays.asList("1", "0"), shown(list, R.id.like_count).subList(0, 2));
        assertEquals(R.drawable.liked, icon(row(list, 0), R.id.like_img));
    }

    /** Back before the like call answers: the list asks the server. Failures clear the spinner and toast. */
    @Test
    public void likeRulesAndErrorPaths() throws InterruptedException {
        Activity news = openNews();
        RecyclerView list = list(news);
        card(list, 0).performClick();
        Intent request = shadowOf(news).peekNextStartedActivityForResult().intent;
        Activity detail = follow();
        detail.findViewById(R.id.like_img_news_detail).performClick();
        // The 300 ms pause lets the like call start its thread; then the loop polls until no
        // OkHttp call thread is left.
        Thread.sleep(300);
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
            Thread.sleep(20); // the server has it; the app has not heard back
        }
        detail.findViewById(R.id.back_img).performClick();
        // The result reaches the list while the like's answer is not yet processed.
        shadowOf(news).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The row shows its spinner while the list asks the server for the current state.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.progressIndicator).getVisibility());
        settle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progressIndicator).getVisibility());
        assertEquals("1", text(row(list, 0), R.id.like_count));

        // A bad token makes the like call fail with 401.
        new Preferences(app).setLoginToken("expired");
        card(list, 1).findViewById(R.id.like_container).performClick();
        settle();
        assertEquals(string(R.string.unauthorized_login_again), toast()); // the server's 401, as 1027
        assertFalse(new Preferences(app).getIsLoggedIn());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.progressIndicator).getVisibility());
        // Row 1 was liked; the failed unlike leaves its icon and count as they were.
        assertEquals(R.drawable.liked, icon(row(list, 1), R.id.like_img));
        assertEquals("1", text(row(list, 1), R.id.like_count));

        select(news, 1); // nothing cached for this tab and the call fails
        View tab = top(news, R.id.news_container);
        assertEquals(string(R.string.something_went_wrong), text(tab, R.id.no_news_message));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_news).getVisibility());
    }

    @Test
    public void unlikingEveryRowLeavesNoNews() {
        Activity news = openNews();
        select(news, 2);
        RecyclerView list = list(news);
        // as for rows past the 15 whose details are prefetched: no cached details
        app.getContentResolver().delete(com.brariZo.db.DBConstant.NEWS_DETAILS_URI, null, null);
        // Each unlike removes the top row, so position 0 is always the next liked article; three
        // taps empty the tab.
        for (int i = 0; i < 3; i++) {
            card(list, 0).findViewById(R.id.like_container).performClick();
            settle();
        }
        View tab = top(news, R.id.news_container);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_news).getVisibility());
        assertEquals(string(R.string.no_news), text(tab, R.id.no_news_message));
    }

    /** Unlikes tapped before the first answers remove their own rows; a failed one clears its own spinner. */
    @Test
    public void unlikesAnsweredInTurn() throws InterruptedException {
        Activity news = openNews();
        select(news, 2);
        RecyclerView list = list(news);
        // The hearts are collected before any tap, since each answered unlike shifts the rows
        // below it.
        List<View> hearts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            hearts.add(card(list, i).findViewById(R.id.like_container));
        }
        hearts.get(0).performClick();
        answered();
        hearts.get(1).performClick();
        answered();
        System.setProperty("mhs.server", CLOSED);
        // Only this third unlike runs with CLOSED, so it alone fails.
        hearts.get(2).performClick();
        answered();
        System.setProperty("mhs.server", server);
        settle();
        // The first two unlikes removed their own rows; the failed third keeps A3 and clears its
        // spinner.
        assertEquals(Arrays.asList(A3), shown(list, R.id.news_title));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progressIndicator).getVisibility());
    }

    /** A failed next page (the server out of reach) is asked for again on the next scroll, on each tab. */
    @Test
    public void failedNextPageIsAskedForAgain() {
        Activity news = openNews();
        RecyclerView list = list(news);
        // On the all-news tab, pages 1 and 2 make 30 after the retry.
        retryNextPage(list, 30);
        // Three articles start liked; cards still shown with the plain icon are liked until 16
        // are, one more than a page.
        for (int i = 0, liked = 3; liked < 16; i++) { // 16 liked articles make two pages
            View card = card(list, i);
            if (icon(card, R.id.like_img) == R.drawable.like) {
                card.findViewById(R.id.like_container).performClick();
                settle();
                liked++;
            }
        }
        select(news, 1);
        retryNextPage(list(news), 30);
        select(news, 2);
        // The liked tab holds 15 + 1 = 16 after its second page loads.
        retryNextPage(list(news), 16);
    }

    /** A detail opened while a pull refresh runs returns to the shorter list: nothing breaks. */
    @Test
    public void detailReturnsToARefreshedList() {
        Activity news = openNews();
        for (int tab = 0; tab < 2; tab++) {
            select(news, tab);
            RecyclerView list = list(news);
            // Loading page 2 puts position 20 in the list, a row that refresh will take away.
            scrollToEnd(list);
            View card = card(list, 20);
            // onRefresh is called with no settle, so the refresh is still running when the card is
            // tapped.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                    top(news, R.id.news_container).findViewById(R.id.swipe_refresh_layout), "mListener").onRefresh();
            card.performClick();
            Intent request = shadowOf(news).peekNextStartedActivityForResult().intent;
            back(news, request, follow());
            // The refresh leaves page 1, and the result from the detail must fit that shorter
            // list.
            assertEquals(15, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void readAnArticle() {
        Activity news = openNews();
        card(list(news), 1).performClick();
        Activity detail = follow();
        assertEquals(A17, text(detail, R.id.title_news_detail));
        assertEquals("1 Like", text(detail, R.id.like_count_news_detail));
        assertEquals(R.drawable.liked, icon(detail, R.id.like_img_news_detail));
        String body = "<p>Read the weekly newsletter in the app from now on. Printed copies end this month.</p>";
        // The body is passed to the WebView as raw HTML through loadDataWithBaseURL.
        assertEquals(body, shadowOf((WebView) detail.findViewById(R.id.news_detail_body)).getLastLoadDataWithBaseURL().data);

        offline();
        // Offline, both the list and the detail come from what the online run stored.
        Activity cachedList = start(NewsActivity.class);
        card(list(cachedList), 1).performClick();
        Activity cached = follow();
        assertEquals(A17, text(cached, R.id.title_news_detail));
        assertEquals(body, shadowOf((WebView) cached.findViewById(R.id.news_detail_body)).getLastLoadDataWithBaseURL().data);
        click(cached, R.id.like_img_news_detail); // inert until the online copy has loaded
        click(cached, R.id.send_mail_img);
        assertEquals("1 Like", text(cached, R.id.like_count_news_detail));
        // Neither the like nor the mail button starts anything from the offline copy, and the
        // count stays at "1 Like".
        assertNull(shadowOf(app).getNextStartedActivity());

        // Offline, an article id the screen cannot load leaves the title empty.
        Activity none = start(new Intent(app, NewsDetailActivity.class).putExtra("articleId", "30"));
        assertEquals("", text(none, R.id.title_news_detail));
    }

    @Test
    public void shareByEmail() {
        Activity news = openNews();
        RecyclerView list = list(news);
        card(list, 0).findViewById(R.id.send_mail_img).performClick();
        // From a card, the mail carries the title as subject and the summary as plain text.
        Intent mail = mail(nextStarted());
        assertEquals(A28, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Choose next year's medical, dental and vision plans.", mail.getStringExtra(Intent.EXTRA_TEXT));

        card(list, 1).performClick();
        Activity detail = follow();
        click(detail, R.id.send_mail_img);
        mail = mail(nextStarted());
        assertEquals(A17, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // From the detail, the mail text is the body with its HTML turned into plain text by
        // Html.fromHtml; a CharSequence extra is compared as a String.
        assertEquals(Html.fromHtml("<p>Read the weekly newsletter in the app from now on. Printed copies end this month.</p>")
                .toString(), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void hrBenefitsAndMeetNewsTabs() {
        login("jsmith", "Welcome1");
        Activity hr = start(new Intent(app, HRActivity.class));
        // The benefits screen lists only the three benefits articles.
        click(hr, R.id.employee_benefits_container);
        Activity benefits = follow();
        assertEquals(Arrays.asList(A28, "Dental plan changes", "A higher retirement match"),
                shown(list(benefits, R.id.employee_benefits_container), R.id.news_title));
        select(hr, 1);
        // The HR tab's first page is 15 articles, A1, A2 and A3 first.
        List<String> hrNews = shown(list(hr, R.id.hr_container), R.id.news_title);
        assertEquals(15, hrNews.size());
        assertEquals(Arrays.asList(A1, A2, A3), hrNews.subList(0, 3));

        Activity meet = start(new Intent(app, Meet.class));
        select(meet, 1);
        assertEquals(Arrays.asList("Meet our new chief nursing officer", "Meet the night pharmacy team",
                "Meet the volunteers of the year"), shown(list(meet, R.id.meet_container), R.id.news_title));
        // As in the news tab, coming back to tab 1 must leave a single fragment in the container.
        select(meet, 0);
        select(meet, 1);
        assertEquals(1, ((ViewGroup) meet.findViewById(R.id.meet_container)).getChildCount());
    }

    // ---- how the user's gestures and eyes reach the screen

    /** A loopback port nothing listens on: the server out of reach. */
    private static final String CLOSED = "http://127.0.0.1:1";

    /** Waits until the server has answered the calls in flight, while the app has not yet heard back. */
    private static void answered() throws InterruptedException {
        // The pause comes first so the call has its thread before polling starts; with no pause
        // the loop could return before the call has left.
        Thread.sleep(300);
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
            Thread.sleep(20);
        }
    }

    /** Page 2 fails once: the last row stays an article, and the next scroll loads page 2. */
    private void retryNextPage(RecyclerView list, int all) {
        // Only this scroll sees CLOSED, so only the page-2 call fails.
        System.setProperty("mhs.server", CLOSED);
        scrollToEnd(list);
        System.setProperty("mhs.server", server);
        // After the failure, every row is still an article: shown finds a title at each of the 15
        // positions.
        assertEquals(15, shown(list, R.id.news_title).size());
        // Back to the top and down again, so the list sees a new scroll to its end and asks for
        // page 2.
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    private Activity openNews() {
        login("jsmith", "Welcome1");
        return start(NewsActivity.class);
    }

    private void select(Activity activity, int tab) {
        // NewsActivity names its tab bar news_tab_layout; HRActivity and Meet use tab_layout.
        TabLayout tabs = activity.findViewById(activity instanceof NewsActivity ? R.id.news_tab_layout : R.id.tab_layout);
        tabs.getTabAt(tab).select();
        settle();
    }

    /** The fragment the selected tab shows in the container. */
    private static View top(Activity activity, int container) {
        // The last child is the fragment added most recently, which the tab checks expect to be
        // the only one.
        ViewGroup group = activity.findViewById(container);
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static RecyclerView list(Activity news) {
        return list(news, R.id.news_container);
    }

    /**
     * Tries the three list ids in turn and returns the first present, which must also be visible.
     */
    private static RecyclerView list(Activity activity, int container) {
        View tab = top(activity, container);
        for (int id : new int[] {R.id.all_news_list, R.id.most_popular_list, R.id.liked_list}) {
            if (tab.findViewById(id) != null) {
                assertEquals(View.VISIBLE, tab.findViewById(id).getVisibility());
                return tab.findViewById(id);
            }
        }
        throw new AssertionError("no news list on top");
    }

    /** One row as the list's adapter renders it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Covers every position the adapter counts, not only the rows on screen.
     */
    private static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The card on screen at this position, to tap. */
    private View card(RecyclerView list, int position) {
        // Scrolling first makes sure a holder is bound for this position before it is looked up.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void scrollToEnd(RecyclerView list) {
        // Reaching the last position is what makes the list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    private void pull(Activity activity) {
        SwipeRefreshLayout swipe = top(activity, R.id.news_container).findViewById(R.id.swipe_refresh_layout);
        // The private listener is read by reflection and called directly, as a finished pull
        // gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        settle();
    }

    private void back(Activity caller, Intent request, Activity detail) {
        click(detail, R.id.back_img);
        // The shadow activity does not pass results back by itself; receiveResult hands the
        // detail's result code and intent to the caller.
        shadowOf(caller).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
    }

    /** Draws frames so the drawer's slide runs to its end, as the screen does. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is at least 1×1, since the decor view may not have been laid out yet; 60
        // frames of 16 ms give about a second of animation.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(bitmap));
        }
    }

    private void tick(ListView drawer, String title) {
        // Matching starts at index 1, so row 0 is never ticked; a title not found fails the test.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            if (title.equals(text(drawer.getAdapter().getView(i, null, drawer), R.id.filter_name))) {
                // The item id passed is the position itself.
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no category " + title);
    }

    private Intent mail(Intent chooser) {
        // The chooser must carry the send_email_by title and wrap a SENDTO intent with a bare
        // "mailto:" address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(string(R.string.send_email_by), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        return mail;
    }

    private static int icon(View view, int id) {
        // Gives the resource id the drawable was loaded from, for comparison with R.drawable
        // values.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int icon(Activity activity, int id) {
        // Looks the view up from the window's decor view, so it also finds toolbar and drawer
        // views.
        return icon(activity.getWindow().getDecorView(), id);
    }
}
