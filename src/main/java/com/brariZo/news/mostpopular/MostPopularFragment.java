/*
 * Shows a paged list of most popular news articles, first from the local DB cache and then from
 * the network through NewsInteractor, with pull-to-refresh and scroll-driven paging. Network
 * results come back through newsSuccessListener and newsFailureListener, which fill the shared
 * newsDataList and rebuild the adapter over it. Once a list is shown and the network is available,
 * article details are cached one at a time, chained through the cachedNewsDetails callback. On
 * return from the detail screen, onActivityResult updates the row's like state and the DB, or
 * fetches the article detail again when the like call failed. The paging flags currentPage,
 * TOTAL_PAGES, isLoading and isLastPage, and the doRefresh and isShownFromCache flags, are shared
 * by all of these paths.
 */
package com.brariZo.news.mostpopular;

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
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.PaginationScrollListener;
import com.brariZo.news.CacheNewsDetails;
import com.brariZo.news.NewsConstant;
import com.brariZo.news.NewsInteractor;
import com.brariZo.news.NewsListAdapter;
import com.brariZo.newsdetail.NewsDetailActivity;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.FilterDataItem;
import com.dorretro.model.NewsData;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most Popular fragment
 */

public class MostPopularFragment extends Fragment implements OnItemInteractionListener, NewsListener, LastVisibleItemListener, NewsDetailListener, CacheNewsDetailListener {
    /**
     * Query parameter names for the list request, and the list type passed to NewsInteractor.news.
     */
    private static String NEWS_PARAM_PAGE_NUMBER = "pageNumber";
    private static String NEWS_PARAM_PAGE_SIZE = "pageSize";
    private static String MOST_POPULAR_NEWS = "mostpopular";
    private RecyclerView recyclerView;
    private RelativeLayout emptyNewsLayout;
    private NewsListAdapter mostPopularAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The page most recently requested; setMostPopularNewsList overwrites it, and TOTAL_PAGES,
     * with the values from each successful response.
     */
    private int currentPage = PAGE_START;
    private int TOTAL_PAGES = 1;
    private static final int PAGE_START = 1;
    /**
     * Holds one less than the position reported to lastVisibleItem; setMostPopularNewsList
     * subtracts one again before scrolling, so a reported position of 10 stores 9 and scrolls to
     * 8.
     */
    private int lastVisibleItemPosition = 0;
    private ImageView noNewsImage;
    private TextView noNewsMessage;
    /**
     * Guards paging: doLoadData sets it, and setMostPopularNewsList or newsFailureListener clears
     * it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private ArrayList<FilterDataItem> categoryItem;
    private FrameLayout progressIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Semicolon-separated facility ids from the fragment arguments; entries equal to "0" are
     * dropped when the request is built.
     */
    private String savedFacilitySettingsFilters;
    private List<NewsData> newsDataList = new ArrayList<>();
    /**
     * Index into newsDataList of the next article whose detail should be cached; it moves forward
     * by one for each article cached or already saved.
     */
    private int nextNewsDetailToCache = 0;
    private List<String> cachedNewsDetailList = new ArrayList<>();
    /**
     * When either doRefresh or isShownFromCache is set, the next successful result replaces the
     * list instead of being appended to it.
     */
    private boolean doRefresh = false;
    private CacheNewsDetails cacheNewsDetails;
    private boolean isShownFromCache = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == NewsConstant.RESULT_INTENT_LIKE) {
            if (intent != null) {
                String articleId = intent.getStringExtra("articleId");
                int currRowIndex = intent.getIntExtra("position", -1);
                int totalLikeCount = intent.getIntExtra("totalBookMarkCount", -1);
                boolean likeApiStatus = intent.getBooleanExtra("like_api_status", true);
                // The row is used only if the returned position still holds the same article.
                // This keeps a list that was replaced in the meantime from changing the wrong item.
                boolean isSameRow = currRowIndex >= 0 && currRowIndex < newsDataList.size()
                        && articleId != null && articleId.equals(newsDataList.get(currRowIndex).getArticleID());
                if (isSameRow) {
                    // Shows the row's progress indicator while the like state is being resolved.
                    newsDataList.get(currRowIndex).setShowLikeApiCallIndicator(true);
                    mostPopularAdapter.notifyDataSetChanged();
                }
                // A failed like call on the detail screen triggers a fresh detail fetch, and
                // findAndResetLikeIndicator then copies its bookmark state and hides the
                // indicator.
                if (!likeApiStatus) {
                    getNewsDetailData(articleId);
                } else {
                    // A value of -1 means the extra was absent, and setLikeStatus and setTotalLike
                    // both ignore -1.
                    int likeValue = intent.getIntExtra("like", -1);
                    if (isSameRow) {
                        NewsData newsItem = newsDataList.get(currRowIndex);
                        setLikeStatus(likeValue, newsItem);
                        setTotalLike(totalLikeCount, newsItem);
                        newsDataList.get(currRowIndex).setShowLikeApiCallIndicator(false);
                        mostPopularAdapter.notifyDataSetChanged();
                        DBAdapter.getInstance().updateANewsArticle(getActivity(), newsDataList.get(currRowIndex));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, View view, String itemId, boolean flag) {
        Intent newsDetailIntent = new Intent(getActivity(), NewsDetailActivity.class);
        newsDetailIntent.putExtra("position", position);
        newsDetailIntent.putExtra("articleId", itemId);
        startActivityForResult(newsDetailIntent, NewsConstant.RESULT_INTENT_LIKE);
    }

    /**
     * Cache the news detail data for the first 15 items.
     */
    private void doCacheNewsDetails() {
        if (nextNewsDetailToCache < Integer.valueOf(NewsConstant.PAGE_SIZE)) {
            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                if (newsDataList.size() > nextNewsDetailToCache) {
                    String articleID = newsDataList.get(nextNewsDetailToCache).getArticleID();
                    if (!cachedNewsDetailList.contains(articleID)) {
                        cacheNewsDetails = new CacheNewsDetails(getActivity(), this);
                        cacheNewsDetails.getData(articleID);
                    } else {
                        nextNewsDetailToCache += 1;
                        doCacheNewsDetails();
                    }
                }
            }
        }
    }

    /**
     * The counter moves forward before the check. Example: with TOTAL_PAGES 3 and currentPage 3,
     * it becomes 4 and isLastPage is set without making a request.
     */
    private void doLoadData() {
        isLoading = true;
        currentPage += 1;
        if (currentPage <=TOTAL_PAGES) {
            // The footer stays until setMostPopularNewsList or newsFailureListener removes it.
            mostPopularAdapter.addLoadingFooter();
            getMostPopularNewsData(categoryItem);
        } else {
            isLastPage = true;
        }
    }

    /**
     * Matches rows by comparing each row's article ID string with the response id converted by
     * String.valueOf. Only the first match is updated and saved to the DB.
     */
    private void findAndResetLikeIndicator(NewsDetailResponse newsDetailResponse, boolean showLikeApiCallIndicator) {
        for (NewsData newsData : newsDataList) {
            if (newsData.getArticleID().equals(String.valueOf(newsDetailResponse.getArticleId()))) {
                newsData.setBookmarked(newsDetailResponse.getBookmarked());
                newsData.setTotalBookmarks(newsDetailResponse.getTotalBookmarks());
                newsData.setShowLikeApiCallIndicator(showLikeApiCallIndicator);
                mostPopularAdapter.notifyDataSetChanged();
                DBAdapter.getInstance().updateANewsArticle(getActivity(), newsData);

                break;
            }
        }
    }

    /**
     * Requests page currentPage. When offline, the DB result is shown first and isShownFromCache
     * is set so that a later successful result replaces those rows. The network call is made
     * whether or not the device is online.
     */
    private void getMostPopularNewsData(ArrayList<FilterDataItem> categoryItem) {

        // Queued on the view so that the spinner change runs on the UI thread.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));

        // Category ids used for the network call and the DB lookup; the "All" category is left out.
        List<String> categoryList = new ArrayList<>();
        if (categoryItem != null) {
            if (!categoryItem.isEmpty()) {
                for (FilterDataItem category : categoryItem) {
                    // Titles are compared with the category_all string, ignoring case.
                    if (!category.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                        categoryList.add(category.getItemId());
                    }
                }
            }
        }
        // Without network, show the cached data from the DB first.
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            NewsResponse response = DBAdapter.getInstance().getNewsResponse(getActivity(), getResources().getString(R.string.most_popular), categoryList);
            populateNewsData(response, true);
            isShownFromCache = true;
        }

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("newsws.healthnews.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put(NEWS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
        queryMap.put(NEWS_PARAM_PAGE_SIZE, NewsConstant.PAGE_SIZE);
        List<String> facilityList = new ArrayList<>();
        // Example: "3;0;7" gives the facility list [3, 7].
        if (savedFacilitySettingsFilters != null && !"".equals(savedFacilitySettingsFilters)) {
            String[] localList = savedFacilitySettingsFilters.split(";");
            for (String facility : localList) {
                    if ("0".equalsIgnoreCase(facility)) {
                        continue;
                    }
                    facilityList.add(facility);
            }
        }
        NewsInteractor newsInteractor = new NewsInteractor();
        // This fragment is the listener, so the result arrives in newsSuccessListener or
        // newsFailureListener.
        newsInteractor.news(getContext(), requestHeader, MOST_POPULAR_NEWS, queryMap, facilityList, categoryList, this);
    }

    /**
     * When offline, the stored DB detail is applied at once, but the network request is still
     * made. Success applies the detail through newsDetailSuccessListener, and failure clears every
     * like indicator.
     */
    private void getNewsDetailData(String articleId) {

        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            NewsDetailResponse itemData = DBAdapter.getInstance().getNewsDetails(getActivity(), articleId);
            findAndResetLikeIndicator(itemData, false);
        }

        NewsInteractor newsInteractor = new NewsInteractor();
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("newsws.healthnews.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        newsInteractor.newsDetail(getActivity(), requestHeader, articleId, this);
    }

    /**
     * PaginationScrollListener reads isLoading, isLastPage and TOTAL_PAGES through these overrides
     * and calls loadMoreItems; a new page is loaded only while online.
     */
    private void initListScrollListener() {

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager, this) {
            @Override
            protected void loadMoreItems() {
                if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                    doLoadData();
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
     * Resets paging to page 1 and restarts detail caching from the top. doRefresh makes
     * setMostPopularNewsList clear the old rows before adding the new page.
     */
    private void initSwipeRefreshListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
                /* reset all required field and do the services call*/
                isLastPage = false;
                currentPage = 1;
                doRefresh = true;
                nextNewsDetailToCache = 0;
                getMostPopularNewsData(categoryItem);
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_popular, container, false);
        recyclerView = view.findViewById(R.id.most_popular_list);
        emptyNewsLayout = view.findViewById(R.id.empty_news);
        noNewsImage = view.findViewById(R.id.no_news_image);
        noNewsMessage = view.findViewById(R.id.no_news_message);
        progressIndicator = view.findViewById(R.id.progressIndicator);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        savedFacilitySettingsFilters = getArguments().getString("facility");
        categoryItem = (ArrayList<FilterDataItem>) getArguments().getSerializable("category");

        showCachedData();

        if (MHSMEUtils.isNetworkAvailable(getActivity())) {
            getMostPopularNewsData(categoryItem);
        } else {
            new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1, R.color.pull_color_2, R.color.pull_color_3, R.color.pull_color_4);
        initSwipeRefreshListeners();
        initListScrollListener();
        return view;

    }


    @Override
    public void lastVisibleItem(int position) {
        lastVisibleItemPosition = position - 1;
    }

    @Override
    public void newsDetailFailureListener(ApiError error) {
        resetAllLikeIndicator();
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), error.getStatusCode());
        apiErrorHandling.initHandler();
    }



    @Override
    public void newsFailureListener(ApiError error) {
        // The spinner is turned off on every failure, whether it was a first load, a refresh or a
        // next page.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        // A failed next page steps the counter back and drops its footer, so the next scroll asks
        // for the same page again.
        if (isLoading) {
            // A failed next page moves the counter back and removes its footer, so that the next
            // scroll requests the same page again.
            currentPage -= 1;
            mostPopularAdapter.removeLoadingFooter();
            mostPopularAdapter.notifyDataSetChanged();
        }
        isLoading = false;
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), error.getStatusCode());
        apiErrorHandling.initHandler();
        progressIndicator.setVisibility(View.GONE);
        // getResources is called only while the fragment is attached; the error layout appears
        // only when no rows are present.
        if (isAdded()) {
            if (newsDataList.isEmpty()) {
                setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
                emptyNewsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void newsSuccessListener(NewsResponse newsResponse) {
        swipeRefreshLayout.setRefreshing(false);
        if (isAdded()) {
            populateNewsData(newsResponse, false);
        }
    }

    @Override
    public void newsDetailSuccessListener(NewsDetailResponse newsDetailResponse) {
        findAndResetLikeIndicator(newsDetailResponse, false);
    }

    /**
     * There are three cases. Non-empty articles build the list. An empty article list while online
     * shows "no news". Otherwise, for a null response, null articles, or offline with no articles,
     * the empty layout is shown. The "something went wrong" message is set only for network data,
     * so cached data keeps whatever image and message the layout already has.
     */
    private void populateNewsData(NewsResponse newsResponse, boolean isCachedData) {

        if (newsResponse != null && newsResponse.getArticles() != null && !newsResponse.getArticles().isEmpty()) {
            setMostPopularNewsList(newsResponse);
        } else if (newsResponse != null && MHSMEUtils.isNetworkAvailable(getActivity()) && null != newsResponse.getArticles() && newsResponse.getArticles().size() == 0) {
                setEmptyLayout(R.drawable.no_news_illustration, getResources().getString(R.string.no_news));
                emptyNewsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
        } else {
            if (!isCachedData) {
                setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            }
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the indicator on every row, then redraws the list once.
     */
    private void resetAllLikeIndicator() {
        for (NewsData newsData : newsDataList) {
            if (newsData.getShowLikeApiCallIndicator()) {
                newsData.setShowLikeApiCallIndicator(false);
            }
        }
        mostPopularAdapter.notifyDataSetChanged();
    }

    private void setEmptyLayout(int drawableImage, String statusMessage) {
        noNewsImage.setImageResource(drawableImage);
        noNewsMessage.setText(statusMessage);
    }

    /**
     * A value of 0 marks the item as not bookmarked; any other value except -1 marks it as
     * bookmarked.
     */
    private void setLikeStatus(int likeValue, NewsData newsData) {
        if (likeValue != -1) {
            newsData.setBookmarked(likeValue != 0);
        }
    }

    /**
     * Appends the page to newsDataList, or replaces the rows after a refresh or a cached display.
     * Paging state is then taken from the response. A new adapter is built over the same list on
     * each call, so the footer is removed from the previous adapter first.
     */
    private void setMostPopularNewsList(NewsResponse newsResponse) {

        if (mostPopularAdapter != null) {
            mostPopularAdapter.removeLoadingFooter();
        }
        if (doRefresh || isShownFromCache) { // set the flag to true (for the refresh we set flag to true while swipe refresh)
            newsDataList.clear();
            nextNewsDetailToCache = 0;
            doRefresh = false;
            isShownFromCache = false;
        }
        isLoading = false;
        newsDataList.addAll(newsResponse.getArticles());

            // Example: a previous total of 3 and a new total of 4 clear isLastPage, so paging
            // resumes.
            if (newsResponse.getTotalPages() != TOTAL_PAGES) isLastPage = false;
            TOTAL_PAGES = newsResponse.getTotalPages();
            currentPage = newsResponse.getPageNumber();

        if (!newsDataList.isEmpty()) {
            emptyNewsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter starts at the top, which is why the saved position is restored next.
            mostPopularAdapter = new NewsListAdapter(getActivity(), this,newsDataList);
            recyclerView.setAdapter(mostPopularAdapter);
            if (lastVisibleItemPosition - 1 != -1) {
                recyclerView.scrollToPosition(lastVisibleItemPosition - 1);
            }
            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                // The list of saved detail IDs is reloaded before caching, so that
                // doCacheNewsDetails skips articles already stored.
                cachedNewsDetailList = DBAdapter.getInstance().getSavedNewsDetailsList(getActivity());
                doCacheNewsDetails();
            }
        } else {
            setEmptyLayout(R.drawable.no_news_illustration, getResources().getString(R.string.no_news));
            emptyNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The count is stored as a string, and -1 means it was not supplied.
     */
    private void setTotalLike(int totalLikeCount, NewsData newsItem) {
        if (totalLikeCount != -1) {
            newsItem.setTotalBookmarks(String.valueOf(totalLikeCount));
        }
    }

    /**
     * Uses the same category filtering as getMostPopularNewsData. isShownFromCache is set after
     * populating so that the first network result replaces the cached rows.
     */
    private void showCachedData() {
        DBAdapter dbAdapter = DBAdapter.getInstance();
        List<String> categoryList = new ArrayList<>();
        if (categoryItem != null) {
            if (!categoryItem.isEmpty()) {
                for (FilterDataItem category : categoryItem) {
                    if (!category.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                        categoryList.add(category.getItemId());
                    }
                }
            }
        }
        NewsResponse response = dbAdapter.getNewsResponse(getActivity(), getResources().getString(R.string.most_popular), categoryList);
        populateNewsData(response, true);
        isShownFromCache = true;
    }

    @Override
    public void cachedNewsDetails() {
          nextNewsDetailToCache = nextNewsDetailToCache + 1;
          doCacheNewsDetails();
    }
}
