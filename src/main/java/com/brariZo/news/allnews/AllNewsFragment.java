/*
 * Shows a paged list of news articles that is filled from the local database first and then from
 * the news service. The first live page replaces the rows read from the database. Scrolling near
 * the end asks for the next page behind a loading footer, and pull-to-refresh starts again from
 * page one. After each page is shown, article details are fetched and stored one at a time, and
 * each completion callback starts the next fetch. Like changes made on the detail screen come back
 * as an activity result and update both the row and the stored article. The page counters and the
 * loading, refresh and cache flags are shared by the scroll listener, the network callbacks and
 * the code that fills the list.
 */
package com.brariZo.news.allnews;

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
 *
 * Fragment class to handle all news list operations for tab "All News".
 */
public class AllNewsFragment extends Fragment implements OnItemInteractionListener,
											NewsListener,
											LastVisibleItemListener,
											NewsDetailListener,
											CacheNewsDetailListener{

	/**
	 * Query parameter keys for the page number and page size sent with every list request.
	 */
	private static String NEWS_PARAM_PAGE_NUMBER = "pageNumber";
	private static String NEWS_PARAM_PAGE_SIZE = "pageSize";
	private RecyclerView recyclerView;
	private RelativeLayout emptyNewsLayout;
	private ImageView noNewsImage;
	private TextView noNewsMessage;
	private LinearLayoutManager linearLayoutManager;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FrameLayout progressIndicator;
	private NewsListAdapter  allNewsListAdapter;
	/**
	 * Facility ids from the arguments, joined by ';'; a "0" entry is dropped when the request is
	 * built.
	 */
	private String savedFacilitySettingsFilters;
	/**
	 * Category filter from the arguments; items titled as the "all" category are left out of the
	 * ids sent and the ids queried.
	 */
	private ArrayList<FilterDataItem> categoryItem;

	private static final int PAGE_START = 1;
 	/**
 	 * Last page requested or received; it is raised before a next-page request and overwritten by
 	 * each response's page number.
 	 */
 	private int currentPage = PAGE_START;
	/**
	 * Replaced by each response, so before the first response a scroll moves currentPage to 2,
	 * which is more than 1, and only sets isLastPage.
	 */
	private int TOTAL_PAGES = 1;
	/**
	 * Row to scroll back to after the adapter is rebuilt; it holds one less than the value the
	 * scroll listener reports.
	 */
	private int lastVisibleItemPosition = 0;

	/**
	 * True from a next-page request until that page arrives or fails; the scroll listener reads it
	 * through isLoading().
	 */
	private boolean isLoading = false;
	private boolean isLastPage = false;

	private List<NewsData> newsDataList = new ArrayList<>();

	private CacheNewsDetails cacheNewsDetails;
	/**
	 * Ids of article details already in the database, reloaded before each caching walk so those
	 * rows are skipped.
	 */
	private List<String> cachedNewsDetailList = new ArrayList<>();
	/**
	 * Index into newsDataList of the next row whose detail should be cached; the walk stops at the
	 * page size.
	 */
	private int nextNewsDetailToCache = 0;
	/**
	 * Either of the next two flags makes the next received page clear the list instead of
	 * appending to it.
	 */
	private boolean doRefresh = false;
	private boolean isShownFromCache = false;

	/**
	 * Default constructor
	 */
	public AllNewsFragment() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == NewsConstant.RESULT_INTENT_LIKE && data != null) {
			String id = data.getStringExtra("articleId");
			int position = data.getIntExtra("position", -1);
			int totalBookMark = data.getIntExtra("totalBookMarkCount", -1);
			// The status defaults to true. When it is false, the article detail is requested again
			// to learn its real like state instead of using the extras.
			boolean likeApiKey = data.getBooleanExtra("like_api_status", true);

			// Only a position that still holds this article is used; the list may have been
			// reloaded while the detail was open.
			boolean isSameRow = position >= 0 && position < newsDataList.size()
					&& id != null && id.equals(newsDataList.get(position).getArticleID());
			//show loading for like api call
			if (isSameRow) {
				newsDataList.get(position).setShowLikeApiCallIndicator(true);
				allNewsListAdapter.notifyDataSetChanged();
			}

			// The indicator switched on above is switched off by findAndResetLikeIndicator or
			// resetAllLikeIndicator when the detail request answers.
			if (!likeApiKey) {
				getNewsDetailData(id);
			} else {
				// A missing extra gives -1, and both setters below leave the field unchanged for
				// -1.
				int like = data.getIntExtra("like", -1);

				// Update the adapter data with latest liked state.
				if(isSameRow){
					NewsData newsData = newsDataList.get(position);
					setLikedStatus(like, newsData);
					setTotalLike(totalBookMark, newsData);

					newsDataList.get(position).setShowLikeApiCallIndicator(false);
					allNewsListAdapter.notifyDataSetChanged();
					// Update news in data base with latest like state(liked/not liked)
					DBAdapter.getInstance().updateANewsArticle(getActivity(), newsDataList.get(position));
				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_all_news, container, false);
		recyclerView = fragmentView.findViewById(R.id.all_news_list);
		emptyNewsLayout = fragmentView.findViewById(R.id.empty_news);
		noNewsImage = fragmentView.findViewById(R.id.no_news_image);
		noNewsMessage = fragmentView.findViewById(R.id.no_news_message);
		swipeRefreshLayout = fragmentView.findViewById(R.id.swipe_refresh_layout);
		progressIndicator = fragmentView.findViewById(R.id.progressIndicator);

		// Arguments must be set before the view is created, because they are read here without a
		// null check.
		Bundle args = getArguments();
		savedFacilitySettingsFilters = args.getString("facility");
		categoryItem = (ArrayList<FilterDataItem>) args.getSerializable("category");
		// Database rows are shown before the network call and isShownFromCache is set, so the
		// first live page replaces them rather than adding to them.
		showCachedData();
		if(MHSMEUtils.isNetworkAvailable(getActivity())){
			getAllNewsData(categoryItem);
		} else{
			MHSToast toast = new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
			toast.showMessageAtBottom();
		}

		swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1,
				R.color.pull_color_2,
				R.color.pull_color_3,
				R.color.pull_color_4);

		initSwipeRefreshListeners();
		initListScrollListener();
		return fragmentView;
	}

	@Override
	public void onItemClick(int position, View view, String newsDetailId, boolean likeStatus) {
		Intent newsDetailIntent = new Intent(getActivity(), NewsDetailActivity.class);
		newsDetailIntent.putExtra("position",position);
		newsDetailIntent.putExtra("articleId",newsDetailId);

		// The detail screen's answer comes back to onActivityResult under this same request code.
		startActivityForResult(newsDetailIntent, NewsConstant.RESULT_INTENT_LIKE);
	}

	@Override
	public void newsSuccessListener(NewsResponse response) {
		// The refresh spinner is stopped even when the fragment is detached; the list is filled
		// only while attached, because filling it reads resources.
		swipeRefreshLayout.setRefreshing(false);
		if(isAdded()) {
			populateNewsData(response,false);
		}
	}

	@Override
	public void newsFailureListener(ApiError error) {
		// Hide swipe to refresh icon
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
		// A failed next page steps the counter back and drops its footer, so the next scroll asks
		// for the same page again.
		if (isLoading) {
			// Example: a scroll moves currentPage from 2 to 3; if page 3 fails it returns to 2, so
			// the next scroll asks for 3 again.
			currentPage -= 1;
			allNewsListAdapter.removeLoadingFooter();
			allNewsListAdapter.notifyDataSetChanged();
		}
		isLoading = false;

		if (error != null) {
			new ApiErrorHandling(getActivity(), error.getStatusCode()).initHandler();
		}

		progressIndicator.setVisibility(View.GONE);
		// The error view replaces the list only when no rows are shown, so a failed later page
		// keeps the rows already loaded.
		if(isAdded() && newsDataList.isEmpty()) {
			setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
			emptyNewsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void newsDetailSuccessListener(NewsDetailResponse response) {
		// A detail answer copies the bookmark state into the matching row and switches off its
		// like indicator.
		findAndResetLikeIndicator(response, false);
	}

	@Override
	public void newsDetailFailureListener(ApiError error) {
		// Need to hide the like api indicator
		resetAllLikeIndicator();

		if (error != null) {
			ApiErrorHandling handler = new ApiErrorHandling(getActivity(), error.getStatusCode());
			handler.initHandler();
		}
	}

	@Override
	public void lastVisibleItem(int lastVisible) {
		// Example: the listener reports 10 and 9 is stored; setAllNewsList subtracts one more and
		// scrolls to 8.
		lastVisibleItemPosition = lastVisible-1;
	}

	@Override
	public void cachedNewsDetails() {
		// One detail has been stored, so the walk moves to the next row; only one detail request
		// is open at a time.
		nextNewsDetailToCache++;
		doCacheNewsDetails();
	}

	/**
	 * Method for initializing recyclerview list
	 */
	private void initListScrollListener() {
		linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager, this) {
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

			@Override
			protected void loadMoreItems() {
				//check if network is available
				if (MHSMEUtils.isNetworkAvailable(getActivity())) {
					// The flag and the page are set before the bounds check. Example: with 3 total
					// pages, a scroll at page 3 moves to 4, which is more than 3, so isLastPage is
					// set and no request is sent. Without a network nothing changes.
					isLoading = true;
					currentPage += 1;
					if (currentPage <= TOTAL_PAGES) {
						allNewsListAdapter.addLoadingFooter();
						getAllNewsData(categoryItem);
					} else {
						isLastPage = true;
					}
				}
			}
		});
	}

	/**
	 * This method handle functionality of Swipe to refresh action
	 */
	private void
	initSwipeRefreshListeners() {
		swipeRefreshLayout.setOnRefreshListener(() -> {
			// A refresh returns to page one and sets doRefresh, so the answer replaces the list;
			// the caching walk also restarts from row 0.
			isLastPage = false;
			currentPage = PAGE_START;
			doRefresh = true;
			nextNewsDetailToCache = 0;
			getAllNewsData(categoryItem);
		});
	}

	/**
	 * Method to fetch all news list from Web service
	 * @param categoryFilter - list of selected category Filter
	 */
	private void getAllNewsData(ArrayList<FilterDataItem> categoryFilter) {
		// The category ids are built the same way as in showCachedData.
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
		NewsResponse newsList;
		List<String> categoryList = new ArrayList<>();
		if(categoryFilter != null && !categoryFilter.isEmpty()) {
			for (FilterDataItem category : categoryFilter) {
				if (!category.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
					categoryList.add(category.getItemId());
				}
			}
		}

		//Call offline to get data
		if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
			newsList = DBAdapter.getInstance().getNewsResponse(getActivity(), getResources()
					.getString(R.string.all_news), categoryList);
			populateNewsData(newsList, true);
			isShownFromCache = true;
		}

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("newsapi.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		Map<String, String> requestParamMap = new HashMap<>();
		// The page number comes from currentPage, so callers must set it before calling.
		requestParamMap.put(NEWS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
		requestParamMap.put(NEWS_PARAM_PAGE_SIZE, NewsConstant.PAGE_SIZE);
		List<String> facilityList = new ArrayList<>();
		// Example: "0;12;7" sends the facility ids 12 and 7.
		if (savedFacilitySettingsFilters != null && !"".equals(savedFacilitySettingsFilters)) {
			String[] facilities = savedFacilitySettingsFilters.split(";");
			for (String facilityId : facilities) {
				if (!"0".equalsIgnoreCase(facilityId)) {
					facilityList.add(facilityId);
				}
			}
		}
		NewsInteractor newsInteractor = new NewsInteractor();
		// The answer arrives through newsSuccessListener or newsFailureListener on this fragment.
		newsInteractor.news(getContext(), requestHeader, "", requestParamMap, facilityList, categoryList, this);

	}

	/**
	 * Method to populate data into News list from WS response
	 * @param newsResponse News list response
	 */
	private void populateNewsData(NewsResponse newsResponse, boolean fromCache){
		// There are three cases. A non-empty article list is shown. An empty list while online
		// shows the "no news" view. Anything else (a null response, a null list, or an empty list
		// while offline) shows the empty view, and only a live response switches it to the error
		// image and message.
		if(newsResponse != null && newsResponse.getArticles() !=null && !newsResponse.getArticles().isEmpty()) {
			setAllNewsList(newsResponse);
		}else if (newsResponse != null && MHSMEUtils.isNetworkAvailable(getActivity()) && newsResponse.getArticles()!=null && newsResponse.getArticles().size() == 0) {
			setEmptyLayout(R.drawable.no_news_illustration,getResources().getString(R.string.no_news));
			emptyNewsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			if (!fromCache) {
				setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
			}
			emptyNewsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Method to populate news data into corresponding recyclerview
	 * @param response NewsResponse object
	 */
	private void setAllNewsList(NewsResponse response) {
		// The footer is removed before new rows are added, so it does not end up between them.
		if (allNewsListAdapter != null) {
			allNewsListAdapter.removeLoadingFooter();
		}

		if(doRefresh || isShownFromCache) {
			newsDataList.clear();
			nextNewsDetailToCache = 0;
			doRefresh = false;
			isShownFromCache = false;
		}

		isLoading = false;
		newsDataList.addAll(response.getArticles());
		// A changed page count allows scrolling to load more pages again.
		if (response.getTotalPages() != TOTAL_PAGES) {
			isLastPage = false;
		}

		TOTAL_PAGES = response.getTotalPages();
		// currentPage follows the page number the server returned.
		currentPage = response.getPageNumber();

		if (!newsDataList.isEmpty()) {
			// Hide empty view
			emptyNewsLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// Pass all news data to adapter.
			allNewsListAdapter = new NewsListAdapter(getActivity(), AllNewsFragment.this, newsDataList);
			recyclerView.setAdapter(allNewsListAdapter);
			// Example: a stored position of 0 gives -1, so no scroll is made.
			if ((lastVisibleItemPosition - 1) != -1) {
				recyclerView.scrollToPosition(lastVisibleItemPosition - 1);
			}
			//fetch all news details
			if (MHSMEUtils.isNetworkAvailable(getActivity())) {
				// Saved detail ids are reloaded and the walk continues from nextNewsDetailToCache,
				// which is 0 after a refresh or a cache replacement.
				cachedNewsDetailList = DBAdapter.getInstance().getSavedNewsDetailsList(getActivity());
				doCacheNewsDetails();
			}
		} else {
			setEmptyLayout(R.drawable.no_news_illustration,getResources().getString(R.string.no_news));
			emptyNewsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Method to set image and message of the empty layout
	 */
	private void setEmptyLayout(int imageDrawableId, String message){
		noNewsImage.setImageResource(imageDrawableId);
		noNewsMessage.setText(message);
	}

	/**
	 * Method to get news details data from WS.
	 * @param newsDetailId News id for which data has to be fetched from WS.
	 */
	private void getNewsDetailData(String newsDetailId) {
		// call offline to get data
		if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
			// When offline, the stored detail updates the row at once, and the request below is
			// still sent.
			NewsDetailResponse newsDetailResponse = DBAdapter.getInstance().getNewsDetails(getActivity(), newsDetailId);
			findAndResetLikeIndicator(newsDetailResponse, false);
		}

		NewsInteractor newsInteractor = new NewsInteractor();
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("newsapi.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		newsInteractor.newsDetail(getActivity(), requestHeader, newsDetailId, this);
	}

	/**
	 * Set liked state in News data, unless no status (-1) was given.
	 * @param likeStatus like status, 0 meaning not liked
	 * @param newsData to set like status
	 */
	private void setLikedStatus(int likeStatus, NewsData newsData) {
		if(likeStatus != -1) {
			// Any value other than 0 counts as liked; for example, both 1 and 2 mark the article
			// as bookmarked.
			boolean like = likeStatus == 0 ? false : true;
			newsData.setBookmarked(like);
		}
	}

	/**
	 * Method to set total bookmark value in News data.
	 * @param totalBookMark Total bookmark count
	 * @param newsData News data object to set bookmark count
	 */
	private void setTotalLike(int totalBookMark, NewsData newsData) {
		if (totalBookMark != -1) {
			newsData.setTotalBookmarks(String.valueOf(totalBookMark));
		}
	}

	/**
	 * Find out news article among all news list and reset its like indicator
	 * @param newsDetailResponse Response object
	 * @param showLikeApiCallIndicator whether the like indicator stays shown
	 */
	private void findAndResetLikeIndicator(NewsDetailResponse newsDetailResponse, boolean showLikeApiCallIndicator) {
		for (NewsData data : newsDataList) {
			// Ids are compared as strings, and only the first matching row is updated and written
			// back to the database.
			if (data.getArticleID().equals(String.valueOf(newsDetailResponse.getArticleId()))) {
				data.setBookmarked(newsDetailResponse.getBookmarked());
				data.setTotalBookmarks(newsDetailResponse.getTotalBookmarks());
				data.setShowLikeApiCallIndicator(showLikeApiCallIndicator);
				allNewsListAdapter.notifyDataSetChanged();
				DBAdapter.getInstance().updateANewsArticle(getActivity(), data);
				break;
			}
		}
	}

	/**
	 * Reset all like indicators
	 */
	private void resetAllLikeIndicator() {
		for (NewsData data : newsDataList) {
			// A failed detail request does not say which article it was for, so every pending like
			// indicator is switched off.
			if (data.getShowLikeApiCallIndicator()) {
				data.setShowLikeApiCallIndicator(false);
			}
		}
		allNewsListAdapter.notifyDataSetChanged();
	}


	/**
	 * This method fetch news details from web services.
	 */
	private void doCacheNewsDetails() {
		/**We are caching up to 15 news articles only*/
		if(nextNewsDetailToCache < Integer.valueOf(NewsConstant.PAGE_SIZE)
				&& MHSMEUtils.isNetworkAvailable(getActivity())
				&& newsDataList.size() > nextNewsDetailToCache) {
			// Example: if rows 0 and 1 are already saved, the walk recurses past them and requests
			// row 2. The cachedNewsDetails callback then moves the walk to row 3.
			String newsArticleId = newsDataList.get(nextNewsDetailToCache).getArticleID();
			if(!cachedNewsDetailList.contains(newsArticleId)) {
				cacheNewsDetails = new CacheNewsDetails(getActivity(), this);
				cacheNewsDetails.getData(newsArticleId);
			} else {
				nextNewsDetailToCache++;
				doCacheNewsDetails();
			}
		}
	}

	/**
	 * Method to show the news saved in the local database.
	 */
	private void showCachedData() {
		// The category ids are built as in getAllNewsData. The flag is set after the list is
		// filled, so the next live page clears these rows.
		DBAdapter dbAdapter = DBAdapter.getInstance();
		List<String> categoryList = new ArrayList<>();
		if (categoryItem != null && !categoryItem.isEmpty()) {
			for (FilterDataItem category : categoryItem) {
				if (!category.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
					categoryList.add(category.getItemId());
				}
			}
		}
		populateNewsData(dbAdapter.getNewsResponse(getActivity(), getResources().getString(R.string.all_news), categoryList), true);
		isShownFromCache = true;
	}
}
