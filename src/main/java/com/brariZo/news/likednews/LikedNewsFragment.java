/*
 * Shows the user's liked news as a paged list with pull-to-refresh, an offline copy from the local
 * database and background caching of article details. onCreateView shows the cached list, then
 * when online requests the current page. newsSuccessListener passes the result through
 * populateNewsData to setLikedNewsList, which extends or replaces newsDataList, builds a new
 * adapter over that same list and starts the detail-caching chain. Scrolling requests later pages
 * by advancing currentPage, and onActivityResult applies like changes made on the detail screen.
 * Because the adapter holds newsDataList itself, rows removed on either side are gone for both.
 */
package com.brariZo.news.likednews;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.CacheNewsDetailListener;
import com.brariZo.listener.LastVisibleItemListener;
import com.brariZo.listener.NewsDetailListener;
import com.brariZo.listener.NewsListener;
import com.brariZo.listener.NoLikedNewsListener;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.PaginationScrollListener;
import com.brariZo.news.CacheNewsDetails;
import com.brariZo.news.NewsConstant;
import com.brariZo.news.NewsInteractor;
import com.brariZo.newsdetail.NewsDetailActivity;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NewsData;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LikedNewsFragment extends Fragment implements OnItemInteractionListener, NewsListener,
        LastVisibleItemListener, NewsDetailListener, NoLikedNewsListener, CacheNewsDetailListener {

    // Index from which pagination should start (1 is 1st page number)
    private static final int PAGE_START = 1;
    private static String NEWS_PARAM_PAGE_NUMBER = "pageNumber";
    private static String NEWS_PARAM_PAGE_SIZE = "pageSize";
    private static String LIKED_NEWS = "my";
    /**
     * Value sent under the "my" query key with every page request.
     */
    private String likedNewsParam = "1";
    private int currentPage = PAGE_START;
    /**
     * Taken from each successful response; loadMoreItems stops once currentPage passes it.
     */
    private int TOTAL_PAGES = 1;
    protected static final String TAG = LikedNewsFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout progressIndicator;
    private RelativeLayout emptyNewsLayout;
    private RecyclerView recyclerView;
    private LikedNewsAdapter likedNewsAdapter;
    /**
     * Set through lastVisibleItem and used to restore the scroll position after the adapter is
     * rebuilt.
     */
    private int lastVisibleItemPosition = 0;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isLoading is true while a next-page request is out; newsFailureListener uses it to tell a
     * failed next page from a first load.
     */
    private boolean isLoading = false, isLastPage = false;
    private ImageView noNewsImage;
    private TextView noNewsMessage;
    private List<NewsData> newsDataList = new ArrayList<>();
    /**
     * Index into newsDataList of the next article whose details the caching chain will fetch.
     */
    private int nextNewsDetailToCache = 0;
    /**
     * IDs of articles whose details are already saved, reloaded from the database before each
     * caching run.
     */
    private List<String> cachedNewsDetailList = new ArrayList<>();
    /**
     * Set by refresh so the next page replaces the list instead of extending it.
     */
    private boolean doRefresh = false;
    /**
     * True while the rows came from the database copy, so the first network page replaces them
     * rather than being appended after them.
     */
    private boolean isShownFromCache = false;
    private CacheNewsDetails cacheNewsDetails;
    /**
     * Cache details of at most 15 news articles
     */
    private void doCacheNewsDetails() {
        // Caching runs one article at a time: the CacheNewsDetails callback cachedNewsDetails
        // advances the index and calls back here. The chain stops when the index reaches
        // PAGE_SIZE, when offline, or at the end of the list, so only the first PAGE_SIZE rows are
        // ever cached.
        if (nextNewsDetailToCache < Integer.valueOf(NewsConstant.PAGE_SIZE) && MHSMEUtils.isNetworkAvailable(getActivity()) && newsDataList.size() > nextNewsDetailToCache) {
            String articleID = newsDataList.get(nextNewsDetailToCache).getArticleID();

            if (!cachedNewsDetailList.contains(articleID)) {
                cacheNewsDetails = new CacheNewsDetails(getActivity(), this);
                cacheNewsDetails.getData(articleID);


            } else {
                // An already-saved article is skipped at once, without a request.
                nextNewsDetailToCache++;
                doCacheNewsDetails();

            }
        }
    }

    /**
     * Copies the server's like state and count onto the row with the same article ID; when the
     * article is no longer liked it is written to the database, deleted from the liked cache and
     * removed from the list.
     */
    private void findAndResetLikeLoadingIndicator(NewsDetailResponse newsDetailResponse, boolean showLikeApiCallIndicator) {
        Iterator<NewsData> iterator = newsDataList.iterator();
        int pos = 0;
        while (iterator.hasNext()) {
            NewsData newsData = iterator.next();
            if (!newsData.getArticleID().equals(String.valueOf(newsDetailResponse.getArticleId()))) {
                pos++;
                continue;
            }
            newsData.setBookmarked(newsDetailResponse.getBookmarked());
            newsData.setTotalBookmarks(newsDetailResponse.getTotalBookmarks());
            newsData.setShowLikeApiCallIndicator(showLikeApiCallIndicator);
            if (!newsDetailResponse.getBookmarked()) {
                DBAdapter dbAdapter = DBAdapter.getInstance();
                dbAdapter.updateANewsArticle(getActivity(), newsData);
                dbAdapter.deleteANewsArticle(getActivity(), String.valueOf(newsData.getArticleID()), getActivity().getResources().getString(R.string.liked_news), "");
                // Removal uses the counted position, and the loop breaks right after it, so the
                // iterator is never advanced over the changed list.
                newsDataList.remove(pos);

            }

            likedNewsAdapter.notifyDataSetChanged();
            break;
        }
        // Runs even when no row matched, keeping the list or the empty layout in step with
        // newsDataList.
        showEmptyLayout();

    }

    /**
     * Get the list of liked news data
     */
    private void getLikedNewsData() {
        // Posting queues the call on the view's message queue rather than running it now; it runs
        // for first loads, refreshes and later pages alike.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true)

        );
        // Show cached data when offline
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            DBAdapter dbAdapter = DBAdapter.getInstance();
            NewsResponse newsResponse = dbAdapter.getNewsResponse(getActivity(), getResources().getString(R.string.liked_news), new ArrayList<>());

            populateNewsData(newsResponse, true);
            isShownFromCache = true;
        }
        // The request below is made whether or not the network check above passed.
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("news-api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        Map<String, String> options = new HashMap<>();
        // Page number, page size and the "my" flag are the only query options; the facility and
        // category lists and the string argument stay empty.
        options.put(NEWS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
        options.put(NEWS_PARAM_PAGE_SIZE, NewsConstant.PAGE_SIZE);
        options.put(LIKED_NEWS, likedNewsParam);
        List<String> facilityList = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();

        NewsInteractor newsInteractor = new NewsInteractor();
        newsInteractor.news(getContext(), requestHeader, "", options, facilityList, categoryList, this);
    }

    /**
     * Make an API call to get the news detail data
     */
    private void getNewsDetailData(String articleId) {

        // Offline, the cached details are applied to the row right away; the network request below
        // is still made.
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {

            DBAdapter dbAdapter = DBAdapter.getInstance();
            NewsDetailResponse newsDetailResponse = dbAdapter.getNewsDetails(getActivity(), articleId);
            findAndResetLikeLoadingIndicator(newsDetailResponse, false);
        }
        NewsInteractor newsInteractor = new NewsInteractor();
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("news-api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        newsInteractor.newsDetail(getActivity(), requestHeader, articleId, this);
    }

    /**
     * Pagination logic initialization
     */
    private void initListScrollListener() {

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager, this) {

            @Override
            protected void loadMoreItems() {
                // Offline nothing happens and currentPage is left as is. Example: with TOTAL_PAGES
                // 3 and currentPage 3, the counter becomes 4, no request is made and isLastPage
                // turns true.
                if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                    isLoading = true;
                    currentPage++;
                    if (currentPage <= TOTAL_PAGES) {
                        // The footer flag goes on before the request; setLikedNewsList or
                        // newsFailureListener turns it off again.
                        likedNewsAdapter.addLoadingFooter();
                        getLikedNewsData();
                    } else {
                        isLastPage = true;
                    }
                }
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Pull refresh
     */
    private void initSwipeRefreshListeners() {
        // A pull runs refresh, which restarts from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Shows the news response, or the matching empty layout when there is nothing to show
     */
    private void populateNewsData(NewsResponse newsResponse, boolean isShownFromCache) {
        // Three cases: a non-empty page is shown; an empty page received while online shows the
        // no-news layout; anything else, such as a null response or an empty offline result, shows
        // the error picture unless the data came from the cache, where the layout keeps whatever
        // picture and message it already had.
        if (newsResponse != null && newsResponse.getArticles() != null && !newsResponse.getArticles().isEmpty()) {
            setLikedNewsList(newsResponse);

        } else if (newsResponse != null && MHSMEUtils.isNetworkAvailable(getActivity()) && newsResponse.getArticles() != null && newsResponse.getArticles().size() == 0) {
            setEmptyLayout(R.drawable.no_news_illustration, getResources().getString(R.string.no_news));
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            if (!isShownFromCache) {
                setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            }
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Refreshes page
     */
    private void refresh() {
        isLastPage = false;
        currentPage = 1;
        // doRefresh makes setLikedNewsList clear the old rows before adding page 1, and the reset
        // index lets the caching chain start again from the first row.
        doRefresh = true;
        nextNewsDetailToCache = 0;
        getLikedNewsData();
    }

    /**
     * Reset the like api call indicator on error cases
     */
    private void resetAllLikeLoadingIndicator() {
        // Clears every row's spinner, used where a failure leaves it unknown which row was
        // waiting.
        for (NewsData item : newsDataList) {
            if (item.getShowLikeApiCallIndicator()) {
                item.setShowLikeApiCallIndicator(false);
            }
        }

        likedNewsAdapter.notifyDataSetChanged();
    }

    private void setEmptyLayout(int drawableId, String message) {
        noNewsImage.setImageResource(drawableId);
        noNewsMessage.setText(message);


    }

    /**
     * Adds the fetched page to the liked news list and shows it, or the empty layout if there is none
     */
    private void setLikedNewsList(NewsResponse newsResponse) {

        // The adapter is null until the first non-empty page has been shown.
        if (likedNewsAdapter != null) {
            likedNewsAdapter.removeLoadingFooter();
        }
        // Example: after pull-to-refresh, page 1's rows replace the old ones; a scroll-loaded page
        // 2 is then appended after page 1.
        if (doRefresh || isShownFromCache) {
            newsDataList.clear();
            nextNewsDetailToCache = 0;
            doRefresh = false;
            isShownFromCache = false;
        }
        isLoading = false;
        newsDataList.addAll(newsResponse.getArticles());
        // A changed page total means more pages may now exist, so the last-page stop is lifted.
        if (newsResponse.getTotalPages() != TOTAL_PAGES) {
            isLastPage = false;
        }
        TOTAL_PAGES = newsResponse.getTotalPages();
        // The page number comes from the response, so the next load-more asks for the page after
        // the one actually served.
        currentPage = newsResponse.getPageNumber();
        if (!newsDataList.isEmpty()) {
            emptyNewsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built over the same newsDataList each time, so removals in the
            // adapter act on this fragment's list.
            likedNewsAdapter = new LikedNewsAdapter(getActivity(), this, newsDataList, this);

            recyclerView.setAdapter(likedNewsAdapter);
            // The stored value is already one below the reported position, so the list scrolls two
            // above it: a reported 10 is stored as 9 and scrolls to 8. A stored 0 skips the
            // scroll.
            if (lastVisibleItemPosition - 1 != -1) {
                recyclerView.scrollToPosition(lastVisibleItemPosition - 1);
            }
            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                DBAdapter dbAdapter = DBAdapter.getInstance();

                // The saved-ID list is reloaded before each caching run so articles saved since
                // the last run are skipped.
                cachedNewsDetailList = dbAdapter.getSavedNewsDetailsList(getActivity());
                doCacheNewsDetails();
            }
        } else {
            setEmptyLayout(R.drawable.no_news_illustration, getResources().getString(R.string.no_news));
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows cached data
     */
    private void showCachedData() {
        DBAdapter dbAdapter = DBAdapter.getInstance();
        NewsResponse newsResponse = dbAdapter.getNewsResponse(getActivity(), getResources().getString(R.string.liked_news), new ArrayList<>());
        populateNewsData(newsResponse, true);
        // The flag is set after populateNewsData because setLikedNewsList clears it; setting it
        // afterwards makes the next network page replace the cached rows.
        isShownFromCache = true;
    }

    /**
     * Updates the like news list
     */
    private void updateLikeNewsList(int position, int totalBookMarkCount, int like) {
        // like is -1 when the detail screen sent no like value, and the row is left alone; 0 means
        // unliked, which removes the row; other values change nothing here. A count of -1 keeps
        // the old count.
        if (like != -1) {

            if (like == 0) {
                //unbookmark call
                newsDataList.get(position).setBookmarked(false);

                if (totalBookMarkCount != -1) {
                    newsDataList.get(position).setTotalBookmarks(String.valueOf(totalBookMarkCount));
                }
                DBAdapter dbAdapter = DBAdapter.getInstance();
                dbAdapter.updateANewsArticle(getActivity(), newsDataList.get(position));
                dbAdapter.deleteANewsArticle(getActivity(), String.valueOf(newsDataList.get(position).getArticleID()), getActivity().getResources().getString(R.string.liked_news), "");

                newsDataList.remove(position);


            }

        }

    }

    @Override
    public void cachedNewsDetails() {
        // Called by CacheNewsDetails after one article is done; advancing and calling back
        // continues the caching chain.
        nextNewsDetailToCache++;

        doCacheNewsDetails();
    }

    // Hide all the loading indicator in case of error.
    @Override
    public void hideFooterLoadingView() {
        resetAllLikeLoadingIndicator();
    }

    @Override
    public void lastVisibleItem(int lastVisibleItemPosition) {
        // Stored one below the reported position; setLikedNewsList subtracts one more when
        // restoring.
        this.lastVisibleItemPosition = lastVisibleItemPosition - 1;
    }

    @Override
    public void newsDetailFailureListener(ApiError e) {
        resetAllLikeLoadingIndicator();
        // A null error skips the message, but the spinners are still cleared.
        if (e != null) {
            ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), e.getStatusCode());
            apiErrorHandling.initHandler();
        }

    }

    @Override
    public void newsDetailSuccessListener(NewsDetailResponse newsDetailResponse) {
        // Applies the server's like state; a detail that is no longer liked removes its row.
        findAndResetLikeLoadingIndicator(newsDetailResponse, false);

    }

    @Override
    public void newsFailureListener(ApiError apiError) {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false)

        );
        // A failed next page steps the counter back and drops its footer, so the next scroll asks
        // for the same page again.
        if (isLoading) {
            currentPage--;
            likedNewsAdapter.removeLoadingFooter();
            likedNewsAdapter.notifyDataSetChanged();
        }
        isLoading = false;
        progressIndicator.setVisibility(View.GONE);
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), apiError.getStatusCode());
        apiErrorHandling.initHandler();
        // isAdded guards getResources, which needs the fragment attached to its activity; the
        // error layout only replaces an empty list, so rows already shown stay.
        if (isAdded() && newsDataList.isEmpty()) {
            setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void newsSuccessListener(NewsResponse newsResponse) {
        swipeRefreshLayout.setRefreshing(false);
        // A response may arrive after the fragment has left its activity; populateNewsData needs
        // its resources, so it is skipped then.
        if (isAdded()) {
            populateNewsData(newsResponse, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Data comes back from NewsDetailActivity, started in onItemClick with this request
            // code.
            case NewsConstant.RESULT_INTENT_LIKE:
                if (data != null) {
                    String articleId = data.getStringExtra("articleId");
                    // -1 marks a missing position or count; get(-1) then throws and lands in the
                    // catch below.
                    int position = data.getIntExtra("position", -1);
                    int totalBookMarkCount = data.getIntExtra("totalBookMarkCount", -1);
                    boolean likeApiStatus = data.getBooleanExtra("like_api_status", true);
                    try {
                        // Position and ID must agree, since the list may have changed while the
                        // detail screen was open.
                        boolean isSameRow = articleId != null && articleId.equals(newsDataList.get(position).getArticleID());
                        if (isSameRow) {
                            newsDataList.get(position).setShowLikeApiCallIndicator(true);
                            likedNewsAdapter.notifyDataSetChanged();
                        }
                        // When like_api_status is false, the server's current state is fetched
                        // instead of trusting the extras, and the row's spinner stays on until
                        // that detail reply or its failure. getNewsDetailData matches by ID, so
                        // this works even when the row moved. A missing extra counts as true.
                        if (!likeApiStatus) {
                            getNewsDetailData(articleId);
                        } else {
                            int like = data.getIntExtra("like", -1);
                            if (isSameRow) {
                                newsDataList.get(position).setShowLikeApiCallIndicator(false);
                                updateLikeNewsList(position, totalBookMarkCount, like);
                                likedNewsAdapter.notifyDataSetChanged();
                            }

                            // Runs even when the row did not match, to keep the empty layout in
                            // step with the list.
                            showEmptyLayout();
                        }
                    } catch (Exception e) {
                        // e.g. index out of bounds exception
                        likedNewsAdapter.notifyDataSetChanged();
                        MHSMELog.error(TAG, e.getMessage(), e);
                    }

                }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View liked_news = inflater.inflate(R.layout.fragment_liked_news, container, false);
        recyclerView = liked_news.findViewById(R.id.liked_list);
        emptyNewsLayout = liked_news.findViewById(R.id.empty_news);
        noNewsImage = liked_news.findViewById(R.id.no_news_image);
        noNewsMessage = liked_news.findViewById(R.id.no_news_message);
        progressIndicator = liked_news.findViewById(R.id.progressIndicator);
        swipeRefreshLayout = liked_news.findViewById(R.id.swipe_refresh_layout);
        // Cached rows are shown first so the screen has content before the network answers;
        // offline they are all that is shown, with a toast.
        showCachedData();
        if (MHSMEUtils.isNetworkAvailable(getActivity())) {

            getLikedNewsData();
        } else {
            MHSToast toast = new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
            toast.showMessageAtBottom();


        }

        swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1,
                R.color.pull_color_2,
                R.color.pull_color_3,
                R.color.pull_color_4);
        initSwipeRefreshListeners();
        initListScrollListener();
        return liked_news;
    }


    @Override
    public void onItemClick(int position, View sharedElement, String newsArticleId, boolean isBookmarked) {

        Intent newsDetailintent = new Intent(getActivity(), NewsDetailActivity.class);
        // position and articleId travel to the detail screen and come back in the result, where
        // they are checked against each other.
        newsDetailintent.putExtra("position", position);
        newsDetailintent.putExtra("articleId", newsArticleId);
        startActivityForResult(newsDetailintent, NewsConstant.RESULT_INTENT_LIKE);
    }

    @Override
    public void refreshList() {
        // Called by the adapter when a like reply finds its article already gone from the list.
        refresh();
    }

    @Override
    public void showEmptyLayout() {
        // Also called after like changes, so it switches back to the list when rows remain.
        if (newsDataList.isEmpty()) {
            setEmptyLayout(R.drawable.no_news_illustration, getResources().getString(R.string.no_news));
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyNewsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

}
