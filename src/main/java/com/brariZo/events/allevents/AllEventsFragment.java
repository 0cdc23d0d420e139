/*
 * Shows a paged, filtered list of upcoming events in a swipe-to-refresh list. It fills the list
 * first from the local database, then from the events service. getAllEventsData builds a request
 * from the current page, today's date, the facility filters and the chosen categories, and the
 * interactor answers through eventsSuccessListener or eventsFailureListener. populateEventsData
 * and setAllEventsList then rebuild the adapter and start caching event details one at a time. The
 * paging fields are read live by the scroll listener, while doRefresh and isShownFromCache decide
 * whether the next response replaces or extends the list.
 */
package com.brariZo.events.allevents;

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
import com.brariZo.events.CacheEventDetails;
import com.brariZo.events.EventDetailsActivity;
import com.brariZo.events.EventsConstant;
import com.brariZo.events.EventsInteractor;
import com.brariZo.events.EventsListAdapter;
import com.brariZo.listener.CacheEventDetailListener;
import com.brariZo.listener.EventDetailListener;
import com.brariZo.listener.EventsListener;
import com.brariZo.listener.LastVisibleItemListener;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.PaginationScrollListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.DateUtil;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsData;
import com.dorretro.model.EventsResponse;
import com.dorretro.model.FilterDataItem;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brariZo.util.MHSMEUtils.isNetworkAvailable;

public class AllEventsFragment extends Fragment implements OnItemInteractionListener, EventsListener, LastVisibleItemListener, EventDetailListener, CacheEventDetailListener {
	/**
	 * First page number sent to the service; swipe refresh resets to it, and the failure rollback
	 * never goes below it.
	 */
	private static final int PAGE_START = 1;
	private static String EVENTS_PARAM_PAGE_NUMBER = "pageNumber";
	private static String EVENTS_PARAM_PAGE_SIZE = "pageSize";
	private static String EVENTS_PARAM_START_DATE = "startDate";
	private RecyclerView recyclerView;
	private RelativeLayout emptyEventsLayout;
	private ImageView noEventsImage;
	private TextView noEventsMessage;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FrameLayout progressIndicator;
	private LinearLayoutManager linearLayoutManager;
	private EventsListAdapter allEventsListAdapter;
	private int currentPage = PAGE_START;
	/**
	 * Starts at 1, so onRefresh allows no page beyond the first until a response reports the real
	 * total.
	 */
	private int TOTAL_PAGES = 1;
	/**
	 * Set by lastVisibleItem and used by setAllEventsList to scroll back after the adapter is
	 * rebuilt.
	 */
	private int lastVisibleItemPosition = 0;
	private boolean isLoading = false;
	private boolean isLastPage = false;
	private String savedFacilitySettingsFilters;
	private ArrayList<FilterDataItem> categoryItem;
	private List<EventsData> eventsDataList = new ArrayList<>();
	private CacheEventDetails cacheEventDetails;
	/**
	 * Ids whose details are already stored; reloaded from the database before each caching run so
	 * those events are skipped.
	 */
	private List<String> cachedEventDetailList;
	/**
	 * Index into eventsDataList of the next row whose detail should be cached.
	 */
	private int nextEventDetailToCache = 0;
	/**
	 * Set by swipe refresh so the next successful response replaces the list instead of being
	 * appended.
	 */
	private boolean doRefresh = false;
	/**
	 * Set after database rows are shown, so the first network response replaces them rather than
	 * adding to them.
	 */
	private boolean isShownFromCache = false;

	public AllEventsFragment() {
		cachedEventDetailList = new ArrayList<>();
	}

	// Caches the details of the listed events one after another, skipping those already saved.
	private void doCacheEventDetails() {
		// The chain stops when it goes offline, runs past the list, or reaches the page size. With
		// a page size of 10, only rows 0 to 9 are cached, even after more pages are appended.
		// Integer.valueOf throws if the constant is not numeric.
		if (nextEventDetailToCache < Integer.valueOf(EventsConstant.PAGE_SIZE) && MHSMEUtils.isNetworkAvailable(getActivity()) && eventsDataList.size() > nextEventDetailToCache) {
			String eventId = eventsDataList.get(nextEventDetailToCache).getEventId();
			if (!cachedEventDetailList.contains(eventId)) {
				// Only one download runs at a time: its completion calls cachedEventDetails, which
				// advances the index and calls this method again.
				cacheEventDetails = new CacheEventDetails(getActivity(), this);
				cacheEventDetails.getData(eventId);
			} else {
				// Saved ids are skipped by recursing at once; the depth is bounded by the page
				// size.
				nextEventDetailToCache = nextEventDetailToCache + 1;
				doCacheEventDetails();
			}
		}
	}

	/**
	 * Copies the liked flag and like count from a detail response onto the first row with the same
	 * id, shows an accepted or rejected toast, and saves the row. If no row matches, nothing
	 * changes.
	 */
	private void findAndResetAcceptIndicator(EventDetailResponse eventDetailResponse, boolean value) {
		for (EventsData eventsData : eventsDataList) {
			// The response id is turned into a string because row ids are compared as strings.
			if (eventsData.getEventId().equals(String.valueOf(eventDetailResponse.getEventId()))) {
				eventsData.setLiked(eventDetailResponse.getLiked());
				// Integer.parseInt throws if the response count is not a number.
				eventsData.setTotalLikes(Integer.parseInt(eventDetailResponse.getTotalLikes()));
				if(eventDetailResponse.getLiked()) {
					new MHSToast(getContext(), getString(R.string.event_accepted), Toast.LENGTH_SHORT).showMessageAtBottom();
				} else {
					new MHSToast(getContext(), getString(R.string.event_rejected), Toast.LENGTH_SHORT).showMessageAtBottom();
				}
				eventsData.setAcceptApiCallIndicator(value);
				allEventsListAdapter.notifyDataSetChanged();
				DBAdapter.getInstance().updateAnEvent(getActivity(), eventsData);
				return;
			}
		}
	}

	/**
	 * Callers set currentPage first: onRefresh increments it, and swipe refresh resets it to
	 * PAGE_START.
	 */
	private void getAllEventsData(ArrayList<FilterDataItem> categoryItem) {
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
		List<String> selectedCategories = new ArrayList<>();
		if (null != categoryItem && !categoryItem.isEmpty()) {
			for (FilterDataItem item : categoryItem) {
				// The "all" category is left out, so choosing only it sends an empty category
				// list.
				if (!item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
					selectedCategories.add(item.getItemId());
				}
			}
		}
		// Offline, the stored list is shown at once, but the request below is still sent.
		if (!isNetworkAvailable(getActivity())) {
			populateEventsData(DBAdapter.getInstance().getEventsResponse(getActivity(), getResources().getString(R.string.all_events), selectedCategories), true);
			isShownFromCache = true;
		}
		EventsInteractor eventsInteractor = new EventsInteractor();
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("api.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		Map<String, String> params = new HashMap<>();
		String currentDate = DateUtil.getCurrentDate("MM/dd/yyyy");
		params.put(EVENTS_PARAM_START_DATE, currentDate);
		params.put(EVENTS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
		params.put(EVENTS_PARAM_PAGE_SIZE, EventsConstant.PAGE_SIZE);
		List<String> savedFacilitySettingsFiltersList = new ArrayList<>();
		// The facility setting is a ';'-separated id string with "0" entries dropped, so "0;12;7"
		// sends [12, 7].
		if (null != savedFacilitySettingsFilters && !"".equals(savedFacilitySettingsFilters)) {
			String[] strSettingsFilters = savedFacilitySettingsFilters.split(";");
			for (String facilityId : strSettingsFilters) {
				if (!"0".equalsIgnoreCase(facilityId)) {
					savedFacilitySettingsFiltersList.add(facilityId);
				}
			}
		}
		eventsInteractor.events(getContext(), requestHeader, "", params, savedFacilitySettingsFiltersList, selectedCategories, this);
	}

	/**
	 * Offline, the stored detail is applied right away, and the request is still sent. Passing
	 * false clears the row's pending indicator.
	 */
	private void getEventsDetailData(String eventId) {
		if (!isNetworkAvailable(getActivity())) {
			EventDetailResponse eventDetailResponse = DBAdapter.getInstance().getEventDetails(getActivity(), eventId);
			findAndResetAcceptIndicator(eventDetailResponse, false);
		}
		EventsInteractor eventsInteractor = new EventsInteractor();
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("api.healthsystem.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		eventsInteractor.eventDetail(getActivity(), requestHeader, eventId, this);
	}

	private void initListScrollListener() {
		linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The overrides read this fragment's fields on each call, so paging changes made elsewhere
		// take effect without re-registering.
		recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager, this) {
			@Override
			public int getTotalPageCount() {
				return AllEventsFragment.this.TOTAL_PAGES;
			}

			@Override
			public boolean isLastPage() {
				return AllEventsFragment.this.isLastPage;
			}

			@Override
			public boolean isLoading() {
				return AllEventsFragment.this.isLoading;
			}

			@Override
			protected void loadMoreItems() {
				// More items are loaded only when online, so scrolling offline never advances
				// currentPage.
				if (isNetworkAvailable(getActivity()))
					AllEventsFragment.this.onRefresh();
			}
		});
	}

	private void initSwipeRefreshListeners() {
		// Resets paging to page 1 and sets doRefresh, so the response replaces the list and
		// caching restarts from the first row.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			isLastPage = false;
			currentPage = PAGE_START;
			doRefresh = true;
			nextEventDetailToCache = 0;
			getAllEventsData(categoryItem);
		});
	}

	/**
	 * Advances the page before checking it. With TOTAL_PAGES 3, page 2 becomes 3 and is requested
	 * with a loading footer. Page 3 becomes 4 and only marks the last page.
	 */
	private void onRefresh() {
		isLoading = true;
		currentPage++;
		if (currentPage <= TOTAL_PAGES) {
			allEventsListAdapter.addLoadingFooter();
			getAllEventsData(categoryItem);
		} else {
			isLastPage = true;
		}
	}

	/**
	 * There are three outcomes. A non-empty list is shown. An empty list from the service while
	 * online shows "no events". A null body, a null list, or an empty result while offline shows
	 * the error layout, but loadCachedData keeps whatever image and message are already there.
	 */
	private void populateEventsData(EventsResponse body, boolean loadCachedData) {
		if (null != body && body.getEvents() != null && !body.getEvents().isEmpty()) {
			setAllEventsList(body);
		} else if (body != null && isNetworkAvailable(getActivity()) && body.getEvents() != null && !(body.getEvents().size() > 0) ){
			setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
			emptyEventsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			if (!loadCachedData) {
				setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
			}
			emptyEventsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * A failed detail call does not say which event it was for, so every row's pending indicator
	 * is cleared.
	 */
	private void resetAllAcceptIndicator() {
		for (EventsData eventsData : eventsDataList) {
			if (eventsData.getAcceptApiCallIndicator()) {
				eventsData.setAcceptApiCallIndicator(false);
			}
		}
		allEventsListAdapter.notifyDataSetChanged();
	}

	private void setAcceptState(int accept, EventsData eventsData) {
		// -1 means the result had no accept extra, so the liked flag is left alone; 0 means not
		// liked, and any other value means liked.
		if (accept != -1) {
			eventsData.setLiked(accept != 0);
		}
	}

	private void setAllEventsList(EventsResponse body) {
		// The footer is removed before the list changes, so it never stays among real rows.
		if (allEventsListAdapter != null) {allEventsListAdapter.removeLoadingFooter();}
		if (doRefresh || isShownFromCache) {
			eventsDataList.clear();
			nextEventDetailToCache = 0;
			doRefresh = false;
			isShownFromCache = false;
		}
		isLoading = false;
		eventsDataList.addAll(body.getEvents());
		// A changed page count clears isLastPage, so scrolling can fetch again after the server's
		// total grows.
		if (body.getTotalPages() != TOTAL_PAGES) {
			isLastPage = false;
		}
		TOTAL_PAGES = body.getTotalPages();
		// The page number is taken from the response, keeping the next onRefresh in step with what
		// the server returned.
		currentPage = body.getPageNumber();
		if (!eventsDataList.isEmpty()) {
			emptyEventsLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// A new adapter is built on each response instead of notifying the old one, so the
			// scroll position is restored by hand below.
			allEventsListAdapter = new EventsListAdapter(getActivity(), this, eventsDataList, EventsConstant.EVENTS_TYPE.ALL_EVENTS);
			recyclerView.setAdapter(allEventsListAdapter);
			// lastVisibleItem(12) stores 11, and this scrolls to row 10. The initial 0 gives -1
			// and skips scrolling.
			int position = lastVisibleItemPosition - 1;
			if (position != -1) {
				recyclerView.scrollToPosition(position);
			}
			if (MHSMEUtils.isNetworkAvailable(getActivity())) {
				// Reloads the saved ids so rows cached by earlier runs are skipped.
				cachedEventDetailList = DBAdapter.getInstance().getSavedEventDetailsList(getActivity());
				doCacheEventDetails();
			}
		} else {
			setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
			emptyEventsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void setEmptyLayout(int noEventsImageId, String message) {
		noEventsImage.setImageResource(noEventsImageId);
		noEventsMessage.setText(message);
	}

	private void setTotalLikes(int acceptTotal, EventsData eventsData) {
		// -1 means the result carried no count, so the current count stays.
		if (acceptTotal != -1) {
			eventsData.setTotalLikes(acceptTotal);
		}
	}

	/**
	 * Uses the same category filtering as getAllEventsData, so the stored rows match what the
	 * service will be asked for.
	 */
	private void showCachedData() {
		DBAdapter dbAdapter = DBAdapter.getInstance();
		List<String> selectedCategories = new ArrayList<>();
		if (null != categoryItem && !categoryItem.isEmpty()) {
			for (FilterDataItem item : categoryItem) {
				if (!item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
					selectedCategories.add(item.getItemId());
				}
			}
		}
		populateEventsData(dbAdapter.getEventsResponse(getActivity(), getResources().getString(R.string.all_events), selectedCategories), true);
		isShownFromCache = true;
	}

	@Override
	public void cachedEventDetails() {
		// Called by CacheEventDetails after one detail is stored; moves on to the next row.
		nextEventDetailToCache = nextEventDetailToCache + 1;
		doCacheEventDetails();
	}

	@Override
	public void eventDetailFailureListener(ApiError apiError) {
		// As in eventsSuccessListener, a reply after the fragment is detached is dropped.
		if (!isAdded()) return;
		new MHSToast(getContext(), getString(R.string.unable_to_accept_event), Toast.LENGTH_SHORT).showMessageAtBottom();
		resetAllAcceptIndicator();
		// The toast and indicator reset happen even without an error object; status handling needs
		// one.
		if (apiError != null) {
			new ApiErrorHandling(getActivity(), apiError.getStatusCode()).initHandler();
		}
	}

	@Override
	public void eventDetailSuccessListener(EventDetailResponse body) {
		if (isAdded()) findAndResetAcceptIndicator(body, false);
	}

	@Override
	public void eventsFailureListener(ApiError error) {
		// error is read before the isAdded check, so it must not be null here.
		MHSMELog.d("## eventsFailureListener: " + error.getMessage());
		// As in eventsSuccessListener, a reply after the fragment is detached is dropped.
		if (!isAdded()) return;
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
		isLoading = false;
		// A further page that failed is asked for again on the next scroll, without its footer.
		if (currentPage > PAGE_START) {
			// With the page number rolled back, the next scroll asks for the same page again.
			currentPage--;
			allEventsListAdapter.removeLoadingFooter();
			allEventsListAdapter.notifyDataSetChanged();
		}
		new ApiErrorHandling(getActivity(), error.getStatusCode()).initHandler();
		progressIndicator.setVisibility(View.GONE);
		// Rows already shown stay visible; the error layout appears only when nothing was loaded.
		if (eventsDataList.isEmpty()) {
			setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
			emptyEventsLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void eventsSuccessListener(EventsResponse response) {
		if (isAdded()) {
			swipeRefreshLayout.setRefreshing(false);
			populateEventsData(response, false);
		}
	}

	@Override
	public void lastVisibleItem(int itemCount) {
		// The item count is stored as a zero-based position.
		lastVisibleItemPosition = itemCount - 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 matches the request code used by onItemClick.
		if (requestCode == 1002 && data != null) {
			String eventId = data.getStringExtra("eventId");
			int position = data.getIntExtra("position", -1);
			int totalAcceptCount = data.getIntExtra("totalAcceptCount", -1);
			// Defaults to true when absent. False makes this screen fetch the event detail itself.
			// True means the extras already carry the accept value and count.
			boolean acceptApiCallIndicator = data.getBooleanExtra("accept_api_status", true);
			// The row at this position must still hold the same event: the list may have changed
			// while the detail screen was open.
			boolean isSameEvent = position >= 0 && position < eventsDataList.size() && eventsDataList.get(position).getEventId().equals(eventId);
			// The indicator is set only on a matching row, but the adapter is redrawn in both
			// cases.
			if (isSameEvent) eventsDataList.get(position).setAcceptApiCallIndicator(true);
			allEventsListAdapter.notifyDataSetChanged();
			if (!acceptApiCallIndicator) {
				getEventsDetailData(eventId);
			} else {
				int accept = data.getIntExtra("accept", -1);
				// If the list changed while the detail screen was open, the result is dropped.
				if (!isSameEvent) {
					return;
				}
				EventsData eventsData = eventsDataList.get(position);
				setAcceptState(accept, eventsData);
				setTotalLikes(totalAcceptCount, eventsData);
				// Cleared once the returned values are applied, and the row is then saved to the
				// database.
				eventsDataList.get(position).setAcceptApiCallIndicator(false);
				allEventsListAdapter.notifyDataSetChanged();
				DBAdapter.getInstance().updateAnEvent(getActivity(), eventsDataList.get(position));
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_events, container, false);
		recyclerView = view.findViewById(R.id.all_events_list);
		emptyEventsLayout = view.findViewById(R.id.empty_events);
		noEventsImage = view.findViewById(R.id.no_events_image);
		noEventsMessage = view.findViewById(R.id.no_events_message);
		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		progressIndicator = view.findViewById(R.id.progressIndicator);
		Bundle bundle = getArguments();
		// getArguments must hold "facility" and "category"; a missing bundle throws here.
		savedFacilitySettingsFilters = bundle.getString("facility");
		categoryItem = (ArrayList<FilterDataItem>) bundle.getSerializable("category");
		// Stored rows are shown first, which sets isShownFromCache so the first network response
		// replaces them.
		showCachedData();
		if (isNetworkAvailable(getActivity())) {
			getAllEventsData(categoryItem);
		} else {
			new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
		}
		swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1, R.color.pull_color_2, R.color.pull_color_3, R.color.pull_color_4);
		initSwipeRefreshListeners();
		initListScrollListener();
		return view;
	}

	@Override
	public void onItemClick(int position, View view, String eventId, boolean isLiked) {
		Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("eventId", eventId);
		startActivityForResult(intent, 1002);
	}
}
