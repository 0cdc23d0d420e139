/*
 * Shows a paged list of most popular events, filtered by the category and facility arguments, and
 * keeps it in step with a local database copy. On view creation it first fills the list from the
 * database, then asks EventsInteractor for page one. The replies come back through
 * eventsSuccessListener or eventsFailureListener into populateEventsData and setMostPopularList.
 * Swipe refresh and the scroll listener reuse the same request, and the fields currentPage,
 * TOTAL_PAGES, isLoading, isLastPage, doRefresh and isShownFromCache decide whether a reply
 * replaces the list or is appended to it. Accept changes from the detail screen are written back
 * to the rows and the database, and after each load the details of the first rows are cached one
 * at a time.
 */
package com.brariZo.events.mostpopular;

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

/**
 * Acts as its own callback for the adapter's row clicks, the list and detail requests, the
 * adapter's last-visible-row reports and the detail-caching chain.
 */
public class MostPopularEventsFragment extends Fragment
        implements OnItemInteractionListener, EventsListener, LastVisibleItemListener, EventDetailListener, CacheEventDetailListener {
    /**
     * Pages are numbered from one; swipe refresh resets currentPage to this value.
     */
    private static final int PAGE_START = 1;
    private RecyclerView recyclerView;
    private RelativeLayout emptyEventsLayout;
    private ImageView noEventsImage;
    private TextView noEventsMessage;
    private EventsListAdapter mostPopularEventsListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout progressIndicator;
    private LinearLayoutManager linearLayoutManager;
    private String savedFacilitySettingsFilters;
    private ArrayList<FilterDataItem> categoryItem;
    private static String EVENTS_PARAM_PAGE_NUMBER = "pageNumber";
    private static String EVENTS_PARAM_PAGE_SIZE = "pageSize";
    private static String EVENTS_PARAM_START_DATE = "startDate";
    /**
     * Serves both as the list type sent to the server and as the key for the events stored in the
     * database.
     */
    private static String MOST_POPULAR_EVENT = "mostpopular";
    /**
     * Set to the page number of each successful reply, raised by one when the scroll listener asks
     * for more, and lowered again when that later page fails.
     */
    private int currentPage = PAGE_START;
    /**
     * Holds the total page count from the latest reply; the scroll listener stops asking for pages
     * once currentPage would pass it.
     */
    private int TOTAL_PAGES = 1;
    /**
     * One less than the position last reported by the adapter; used to restore the scroll position
     * when the adapter is rebuilt.
     */
    private int lastVisibleItemPosition = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private List<EventsData> eventsDataList = new ArrayList<>();
    /**
     * Index into eventsDataList of the next row whose details should be cached; the chain stops at
     * PAGE_SIZE rows.
     */
    private int nextEventDetailToCache = 0;
    /**
     * Ids whose details are already in the database, read before a caching run so those rows are
     * skipped.
     */
    private List<String> cachedEventDetailList = new ArrayList<>();
    private CacheEventDetails cacheEventDetails;
    private boolean doRefresh = false;
    /**
     * Set after database rows are shown, so the next network page replaces them instead of being
     * appended after them.
     */
    private boolean isShownFromCache = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used in onItemClick. A missing extra reads as -1, and a missing
        // accept_api_status counts as success.
        if (requestCode == 1002
                && data != null) {
            String eventId = data.getStringExtra("eventId");
            int position = data.getIntExtra("position", -1);
            int totalAccept = data.getIntExtra("totalAcceptCount", -1);
            boolean acceptApiStatus = data.getBooleanExtra("accept_api_status", true);
            // The list may have been refreshed while the detail screen was open. The row is
            // marked and updated only if it still holds the same event id.
            boolean isSameEvent = position >= 0 && position < eventsDataList.size() && eventsDataList.get(position).getEventId().equals(eventId);
            // trigger apparent accept api call indicator (small circle rotating icon on the screen)
            if (isSameEvent) eventsDataList.get(position).setAcceptApiCallIndicator(true);
            // Redraws the rows so the spinner on the changed row shows.
            mostPopularEventsListAdapter.notifyDataSetChanged();

            // if accept api is failed from event detail screen,
            // need to get event detail again from web service or cache
            if (!acceptApiStatus) {
                // The detail reply then updates the row and clears its spinner, or on failure
                // clears every spinner.
                getEventsDetailData(eventId);
            } else {
                // The default of -1 leaves the liked state unchanged in setAcceptStatus.
                int accept = data.getIntExtra("accept", -1);
                if (!isSameEvent)
                    return;

                EventsData eventsData = eventsDataList.get(position);
                setAcceptStatus(accept, eventsData);
                setTotalAccept(totalAccept, eventsData);
                // reset rotating icon
                eventsDataList.get(position).setAcceptApiCallIndicator(false);

                mostPopularEventsListAdapter.notifyDataSetChanged();
                // Saves the row so the cached list shows the new accept state when the screen is
                // opened offline.
                DBAdapter.getInstance().updateAnEvent(getActivity(), eventsDataList.get(position));
            }
        }
    }

    // -1 means the accept status did not change, 0 means not accepted, anything else means accepted
    private void setAcceptStatus(int accept, EventsData eventsData) {
        if (accept != -1) {
            eventsData.setLiked(accept != 0);
        }
    }

    /**
     * A value of -1 means the detail screen reported no count, so the stored total is kept.
     */
    private void setTotalAccept(int totalAccept, EventsData eventsData) {
        if (totalAccept != -1) {
            eventsData.setTotalLikes(totalAccept);
        }
    }

    private void getEventsDetailData(String eventId) {
        // Offline, the saved detail for this event is applied to its row at once, which also shows
        // the accepted or rejected toast. The network request below is still sent in both cases.
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            // if network is not available, close "accept api call indicator" (rotating icon on the screen)
            EventDetailResponse eventDetailsResponse = DBAdapter.getInstance().getEventDetails(getActivity(), eventId);

            findAndResetAcceptIndicator(eventDetailsResponse, false);
        }

        EventsInteractor eventsInteractor = new EventsInteractor();
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        eventsInteractor.eventDetail(getActivity(), requestHeader, eventId, this);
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

        // Arguments must be set: "facility" holds the facility string and "category" the selected
        // filter items.
        Bundle extras = getArguments();
        savedFacilitySettingsFilters = extras.getString("facility");
        categoryItem = (ArrayList<FilterDataItem>) extras.getSerializable("category");
        // Database rows are shown first so the screen is not blank while the network request runs.
        showCachedData();

        if (MHSMEUtils.isNetworkAvailable(getActivity())) {
            getMostPopularEventsData(categoryItem);
        } else {
            // Offline, only the rows read from the database stay on screen.
            new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1, R.color.pull_color_2, R.color.pull_color_3, R.color.pull_color_4);
        initSwipeRefreshListeners();
        initListScrollListener();
        return view;
    }

    private void showCachedData() {
        DBAdapter dbAdapter = DBAdapter.getInstance();
        List<String> categoryArray = new ArrayList<>();
        // Items titled as the All category are dropped. For example, the items All and one with id
        // 7 give the list ["7"], and All alone gives an empty list.
        if (null != categoryItem && !categoryItem.isEmpty()) {
            for (FilterDataItem item : categoryItem) {
                if (!item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                    categoryArray.add(item.getItemId());
                }
            }
        }
        EventsResponse eventsResponse = dbAdapter.getEventsResponse(getActivity(), MOST_POPULAR_EVENT, categoryArray);
        // Passing true keeps an empty cache from setting the "something went wrong" message.
        populateEventsData(eventsResponse, true);
        isShownFromCache = true;
    }

    private void initSwipeRefreshListeners() {
        // Goes back to page one. doRefresh makes the reply replace the list, and the caching chain
        // restarts from the first row.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isLastPage = false;
            currentPage = PAGE_START;
            doRefresh = true;
            nextEventDetailToCache = 0;
            getMostPopularEventsData(categoryItem);
        });
    }

    private void getMostPopularEventsData(ArrayList<FilterDataItem> categoryItem) {
        // Posted so the spinner also starts when this runs from onCreateView, before the layout
        // has been laid out.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));

        List<String> categoryArray = new ArrayList<>();
        if (null != categoryItem && !categoryItem.isEmpty()) {
            for (FilterDataItem item : categoryItem) {
                if (!item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                    categoryArray.add(item.getItemId());
                }
            }
        }

        // Offline, the database rows are shown again. The request is still sent, and its failure
        // is handled by eventsFailureListener.
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            DBAdapter dbAdapter = DBAdapter.getInstance();
            EventsResponse eventsResponse = dbAdapter.getEventsResponse(getActivity(), MOST_POPULAR_EVENT, categoryArray);
            populateEventsData(eventsResponse, true);
            isShownFromCache = true;
        }

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        Map<String, String> queryParams = new HashMap<>();
        // The start date is today, formatted as month/day/year.
        queryParams.put(EVENTS_PARAM_START_DATE, DateUtil.getCurrentDate("MM/dd/yyyy"));
        queryParams.put(EVENTS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
        queryParams.put(EVENTS_PARAM_PAGE_SIZE, EventsConstant.PAGE_SIZE);
        List<String> facilitiesSettingArray = new ArrayList<>();

        // The facility setting is a semicolon-separated list, and "0" entries are dropped. For
        // example, "0;12;15" gives ["12", "15"].
        if (null != savedFacilitySettingsFilters && !"".equals(savedFacilitySettingsFilters)) {
            String[] facilitiesArray = savedFacilitySettingsFilters.split(";");
            for (String facility : facilitiesArray) {
                if (!"0".equalsIgnoreCase(facility)) {
                    facilitiesSettingArray.add(facility);
                }
            }
        }

        EventsInteractor eventsInteractor = new EventsInteractor();
        eventsInteractor.events(getContext(), requestHeader, MOST_POPULAR_EVENT, queryParams, facilitiesSettingArray, categoryArray, this);
    }

    private void initListScrollListener() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The pagination listener reads the paging fields through these overrides and calls
        // loadMoreItems near the end of the list.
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
                if (MHSMEUtils.isNetworkAvailable(getActivity()))
                    onRefresh();
            }
        });
    }

    /**
     * Loads the next page. For example, with currentPage 2 and TOTAL_PAGES 3 it adds the footer
     * and requests page 3. With currentPage 3 it moves to 4, which is past 3, so it only sets
     * isLastPage.
     */
    private void onRefresh() {
        isLoading = true;
        currentPage += 1;

        if (currentPage <= TOTAL_PAGES) {
            mostPopularEventsListAdapter.addLoadingFooter();
            getMostPopularEventsData(categoryItem);
        } else {
            isLastPage = true;
        }
    }

    @Override
    public void eventsSuccessListener(EventsResponse eventsResponse) {
        // The spinner is stopped even when the fragment is detached. Only the list update needs
        // the fragment attached.
        swipeRefreshLayout.setRefreshing(false);
        if (isAdded()) {
            populateEventsData(eventsResponse, false);
        }
    }

    @Override
    public void eventsFailureListener(ApiError apiError) {
        // As in eventsSuccessListener, a reply after the fragment is detached is dropped.
        if (!isAdded()) return;
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        isLoading = false;
        // A further page that failed is asked for again on the next scroll, without its footer.
        if (currentPage > PAGE_START) {
            currentPage--;
            mostPopularEventsListAdapter.removeLoadingFooter();
            mostPopularEventsListAdapter.notifyDataSetChanged();
        }
        if (null != apiError) {
            ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), apiError.getStatusCode());
            apiErrorHandling.initHandler();
        }
        // Hides the progress overlay, and the "something went wrong" screen is shown only when no
        // rows are left to display.
        progressIndicator.setVisibility(View.GONE);

        if (eventsDataList.isEmpty()) {
            setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void populateEventsData(EventsResponse eventsResponse, boolean isFromCache) {
        // Three cases. Events present: fill the list. An empty event list while online: show "no
        // events". Anything else: show the empty layout, setting the "something went wrong"
        // message only for network replies, so a cache miss keeps the layout's current text.
        if (eventsResponse != null && eventsResponse.getEvents() != null && !eventsResponse.getEvents().isEmpty()) {
            setMostPopularList(eventsResponse);
        } else if (eventsResponse != null && MHSMEUtils.isNetworkAvailable(getActivity()) &&
                eventsResponse.getEvents() != null && eventsResponse.getEvents().size() == 0) {
            setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            if (!isFromCache) {
                setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            }
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setMostPopularList(EventsResponse eventsResponse) {
        // The loading footer is removed before new rows are added so it does not stay between
        // pages.
        if (mostPopularEventsListAdapter != null) {
            mostPopularEventsListAdapter.removeLoadingFooter();
        }

        // clear old events data when refresh is done
        if (doRefresh || isShownFromCache) {
            eventsDataList.clear();
            nextEventDetailToCache = 0;
            doRefresh = false;
            isShownFromCache = false;
        }

        // Cleared so the scroll listener may request the next page.
        isLoading = false;

        if (eventsResponse.getEvents() != null) {
            eventsDataList.addAll(eventsResponse.getEvents());
        }

        // A change in the total page count turns paging back on after isLastPage was set.
        if (eventsResponse.getTotalPages() != TOTAL_PAGES) {
            isLastPage = false;
        }
        TOTAL_PAGES = eventsResponse.getTotalPages();
        currentPage = eventsResponse.getPageNumber();

        if (!eventsDataList.isEmpty()) {
            emptyEventsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is rebuilt over the same list on each load, so the scroll position is
            // restored by hand. For example, a reported position of 10 is stored as 9, and the
            // list scrolls to 8.
            mostPopularEventsListAdapter = new EventsListAdapter(getActivity(), this, eventsDataList,
                    EventsConstant.EVENTS_TYPE.MOST_POPULAR);
            recyclerView.setAdapter(mostPopularEventsListAdapter);
            // A stored value of 0 means there is no earlier position to restore.
            if (lastVisibleItemPosition - 1 != -1) {
                recyclerView.scrollToPosition(lastVisibleItemPosition - 1);
            }

            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                // The saved ids are read first so doCacheEventDetails can skip events that are
                // already stored.
                cachedEventDetailList = DBAdapter.getInstance().getSavedEventDetailsList(getActivity());
                doCacheEventDetails();
            }

        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setEmptyLayout(int imageResource, String message) {
        noEventsImage.setImageResource(imageResource);
        noEventsMessage.setText(message);
    }

    @Override
    public void onItemClick(int position, View view, String eventId, boolean isAccepted) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("eventId", eventId);
        // The position and event id sent here come back from the detail screen and are checked in
        // onActivityResult.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void lastVisibleItem(int position) {
        // Stores one less than the reported position; setMostPopularList subtracts one more when
        // it scrolls.
        lastVisibleItemPosition = position - 1;
    }

    //event detail listeners
    @Override
    public void eventDetailSuccessListener(EventDetailResponse eventDetailsResponse) {
        if (isAdded()) findAndResetAcceptIndicator(eventDetailsResponse, false);
    }

    @Override
    public void eventDetailFailureListener(ApiError apiError) {
        // As in eventsSuccessListener, a reply after the fragment is detached is dropped.
        if (!isAdded()) return;
        new MHSToast(getContext(), getString(R.string.unable_to_accept_event), Toast.LENGTH_SHORT).showMessageAtBottom();
        resetAllAcceptIndicator();

        if (null != apiError) {
            ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), apiError.getStatusCode());
            apiErrorHandling.initHandler();
        }
    }

    private void findAndResetAcceptIndicator(EventDetailResponse eventDetailsResponse, boolean acceptApiCallIndicator) {
        // Matches the row by comparing its id with the response id converted to a string, and
        // updates only the first match. getTotalLikes is parsed with Integer.parseInt, so it must
        // hold a decimal integer.
        for (EventsData r : eventsDataList) {
            if (!(r.getEventId().equals(String.valueOf(eventDetailsResponse.getEventId())))) {
                continue;
            } else {
                r.setLiked(eventDetailsResponse.getLiked());
                r.setTotalLikes(Integer.parseInt(eventDetailsResponse.getTotalLikes()));

                if (eventDetailsResponse.getLiked()) {
                    new MHSToast(getContext(), getString(R.string.event_accepted), Toast.LENGTH_SHORT).showMessageAtBottom();
                } else {
                    new MHSToast(getContext(), getString(R.string.event_rejected), Toast.LENGTH_SHORT).showMessageAtBottom();
                }
                r.setAcceptApiCallIndicator(acceptApiCallIndicator);
                mostPopularEventsListAdapter.notifyDataSetChanged();
                DBAdapter.getInstance().updateAnEvent(getActivity(), r);
                break;
            }
        }
    }

    /**
     * The failure reply carries no event id, so every row whose spinner is on is cleared.
     */
    private void resetAllAcceptIndicator() {
        for (EventsData r : eventsDataList) {
            if (r.getAcceptApiCallIndicator()) {
                r.setAcceptApiCallIndicator(false);
            }
        }
        mostPopularEventsListAdapter.notifyDataSetChanged();
    }

    //cached event detail listeners
    @Override
    public void cachedEventDetails() {
        // Called after CacheEventDetails finishes one event. Moving to the next index and starting
        // again chains the requests so only one runs at a time.
        nextEventDetailToCache++;
        doCacheEventDetails();
    }

    private void doCacheEventDetails() {
        // Stops after PAGE_SIZE rows, when offline, or at the end of the list. Saved ids are
        // skipped by moving forward right away. For example, with rows a, b, c and a already
        // saved, it requests b, then c after the callback, then stops at index 3.
        if (nextEventDetailToCache < Integer.valueOf(EventsConstant.PAGE_SIZE)
                && MHSMEUtils.isNetworkAvailable(getActivity())
                && eventsDataList.size() > nextEventDetailToCache) {
            String eventId = eventsDataList.get(nextEventDetailToCache).getEventId();
            if (!cachedEventDetailList.contains(eventId)) {
                cacheEventDetails = new CacheEventDetails(getActivity(), this);
                cacheEventDetails.getData(eventId);
            } else {
                nextEventDetailToCache++;
                doCacheEventDetails();
            }
        }
    }
}
