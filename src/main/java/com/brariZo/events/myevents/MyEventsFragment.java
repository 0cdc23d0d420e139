/*
 * Shows the user's "my" events as a paged RecyclerView list. It fills the list from the local
 * database first, then from the events web service. EventsInteractor replies come back through
 * eventsSuccessListener and eventsFailureListener, which hand them to populateEventsData and
 * setMyEventsList; these append to the shared eventsDataList and rebuild the adapter. currentPage,
 * TOTAL_PAGES, isLoading and isLastPage are shared with the scroll listener that asks for further
 * pages. After a list is shown online, details of events in the first PAGE_SIZE positions are
 * cached one by one, each completion starting the next. Returns from the detail screen update an
 * event's accept state, and events no longer liked leave both the list and their stored MY_EVENTS
 * row.
 */
package com.brariZo.events.myevents;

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
import com.brariZo.listener.CacheEventDetailListener;
import com.brariZo.listener.EventDetailListener;
import com.brariZo.listener.EventsListener;
import com.brariZo.listener.EventsUpdateListener;
import com.brariZo.listener.LastVisibleItemListener;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.PaginationScrollListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsData;
import com.dorretro.model.EventsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEventsFragment extends Fragment implements OnItemInteractionListener, EventsListener,
        LastVisibleItemListener, EventsUpdateListener, EventDetailListener, CacheEventDetailListener {

    protected static final String TAG = MyEventsFragment.class.getSimpleName();
    /**
     * Pages are numbered from 1; refresh resets currentPage to this value.
     */
    private static final int PAGE_START = 1;
    private static String EVENTS_PARAM_PAGE_NUMBER = "pageNumber";
    private static String EVENTS_PARAM_PAGE_SIZE = "pageSize";
    private static String MY_EVENTS = "my";
    /**
     * The page last requested or received. setMyEventsList overwrites it with the page number from
     * the response.
     */
    private int currentPage = PAGE_START;
    /**
     * Starts at 1, so a scroll load before any response arrives pushes currentPage past it and
     * only marks the last page.
     */
    private int TOTAL_PAGES = 1;
    /**
     * Holds the reported position minus one, and setMyEventsList scrolls to this value minus one
     * more after it swaps in a new adapter.
     */
    private int lastVisibleItemPosition = 0;
    private RecyclerView recyclerView;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private LinearLayoutManager linearLayoutManager;
    private MyEventsListAdapter myEventsListAdapter;
    private List<EventsData> eventsDataList = new ArrayList<>();
    private RelativeLayout emptyEventsLayout;
    private ImageView noEventsImage;
    private TextView noEventsMessage;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index into eventsDataList of the next event whose details should be cached. The caching
     * chain stops at PAGE_SIZE.
     */
    private int nextEventDetailToCache = 0;
    private CacheEventDetails cacheEventDetails;
    /**
     * Event ids whose details are already stored. It is reloaded from the database before each
     * caching run.
     */
    private List<String> cachedEventDetailList = new ArrayList<>();
    /**
     * Set by refresh so that the next successful list replaces the rows instead of appending to
     * them.
     */
    private boolean doRefresh = false;
    /**
     * Set after database rows are shown, so that the first network result replaces them instead of
     * adding duplicates.
     */
    private boolean isShownFromCache = false;
    private FrameLayout progressIndicator;

    /**
     * Walks indices from nextEventDetailToCache towards PAGE_SIZE. Ids that are already cached are
     * skipped by recursing, and the first uncached one starts a CacheEventDetails request, then
     * returns. cachedEventDetails moves the index on and resumes. With PAGE_SIZE 10 and 25 rows,
     * only indices 0 to 9 are ever cached. The chain also stops quietly when offline or when the
     * index passes the list size.
     */
    private void doCacheEventDetails() {
        if (nextEventDetailToCache < Integer.valueOf(EventsConstant.PAGE_SIZE)) {
            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                if (eventsDataList.size() > nextEventDetailToCache) {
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
    }

    private void findAndResetAcceptIndicator(EventDetailResponse eventDetailResponse, boolean acceptApiCallIndicator) {
        // Matches on the response's numeric id as a string. Only the first match is handled.
        for (EventsData data : eventsDataList) {
            if (data.getEventId().equals(String.valueOf(eventDetailResponse.getEventId()))) {
                data.setLiked(eventDetailResponse.getLiked());
                // Integer.parseInt throws NumberFormatException if the total is not numeric.
                data.setTotalLikes(Integer.parseInt(eventDetailResponse.getTotalLikes()));
                // The row is removed inside the for-each, and the break below ends the loop before
                // the iterator is used again on the changed list.
                if (!eventDetailResponse.getLiked()) eventsDataList.remove(data);
                if (eventDetailResponse.getLiked()) {
                    new MHSToast(getContext(), getString(R.string.event_accepted), Toast.LENGTH_SHORT)
                            .showMessageAtBottom();
                } else {
                    new MHSToast(getContext(), getString(R.string.event_rejected), Toast.LENGTH_SHORT)
                            .showMessageAtBottom();
                }
                // The removed row object is still updated and written to the database below.
                data.setAcceptApiCallIndicator(acceptApiCallIndicator);
                myEventsListAdapter.notifyDataSetChanged();
                DBAdapter dbAdapter = DBAdapter.getInstance();
                dbAdapter.updateAnEvent(getActivity(), data);
                // An event no longer attended leaves this list; one still attended stays. The
                // stored event is updated first, then its row under MY_EVENTS is deleted.
                if (!eventDetailResponse.getLiked()) dbAdapter.deleteAnEvent(getActivity(), String.valueOf(data.getEventId()), MY_EVENTS, "");
                break;
            }
        }
        // Runs even when no row matched, so the empty view always reflects the current list.
        showEmptyLayout();
    }

    /**
     * Offline, the stored details are applied at once. The service is then asked in every case,
     * and its reply arrives in eventDetailSuccessListener or eventDetailFailureListener.
     */
    private void getEventsDetailData(String eventId) {
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            DBAdapter dbAdapter = DBAdapter.getInstance();
            EventDetailResponse eventDetailResponse = dbAdapter.getEventDetails(getActivity(), eventId);
            findAndResetAcceptIndicator(eventDetailResponse, false);
        }
        EventsInteractor eventsInteractor = new EventsInteractor();
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("webservice.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        eventsInteractor.eventDetail(getActivity(), requestHeader, eventId, this);
    }

    private void getMyEventsData() {
        // Posted to the view's message queue rather than set directly, so the spinner appears from
        // the UI thread's next pass.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        // Offline, stored rows are shown as cache data. The request below is still made, and any
        // failure goes through eventsFailureListener.
        if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
            DBAdapter dbAdapter = DBAdapter.getInstance();
            EventsResponse eventsResponse = dbAdapter.getEventsResponse(getActivity(), MY_EVENTS, new ArrayList<>());
            populateEventsData(eventsResponse, true);
        }
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("webservice.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        Map<String, String> queryParameters = new HashMap<>();
        // Asks for currentPage with PAGE_SIZE rows and empty facility and category filters. The
        // reply goes to eventsSuccessListener.
        queryParameters.put(EVENTS_PARAM_PAGE_NUMBER, String.valueOf(currentPage));
        queryParameters.put(EVENTS_PARAM_PAGE_SIZE, EventsConstant.PAGE_SIZE);
        ArrayList<String> facilities = new ArrayList<>();
        ArrayList<String> categories = new ArrayList<>();
        EventsInteractor eventsInteractor = new EventsInteractor();
        eventsInteractor.events(getContext(), requestHeader, MY_EVENTS, queryParameters, facilities, categories, this);
    }

    private void initListScrollListener() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The scroll listener reads the fragment's paging fields through these overrides, so
        // changes made by callbacks are seen on the next scroll.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager, this) {
            @Override
            protected void loadMoreItems() {
                // Further pages are only requested online; offline scrolling to the end does
                // nothing.
                if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                    MyEventsFragment.this.onRefresh();
                }
            }

            @Override
            public int getTotalPageCount() {
                return MyEventsFragment.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return MyEventsFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return MyEventsFragment.this.isLoading;
            }
        });
    }

    private void initSwipeRefreshListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Advances to the next page. With currentPage 2 and TOTAL_PAGES 3, page 3 is requested under a
     * loading footer. With currentPage 3, it becomes 4, which exceeds 3, so isLastPage is set and
     * no request is made.
     */
    private void onRefresh() {
        isLoading = true;
        currentPage += 1;
        if (currentPage <= TOTAL_PAGES) {
            myEventsListAdapter.addLoadingFooter();
            getMyEventsData();
        } else {
            isLastPage = true;
        }
    }

    /**
     * A non-empty list is shown. An explicitly empty list received online shows "no events".
     * Anything else shows the error view, but for cache data only the layout is shown, with its
     * icon and message left unchanged.
     */
    private void populateEventsData(EventsResponse eventsResponse, boolean fromCache) {
        if (eventsResponse != null && eventsResponse.getEvents() != null && !eventsResponse.getEvents().isEmpty()) {
            setMyEventsList(eventsResponse);
        } else if (eventsResponse != null && MHSMEUtils.isNetworkAvailable(getActivity())
                && eventsResponse.getEvents() != null && eventsResponse.getEvents().size() == 0) {
            setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            if (!fromCache) {
                setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            }
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts from page 1 and clears the caching index. doRefresh makes the next successful list
     * replace the current rows.
     */
    private void refresh() {
        isLastPage = false;
        currentPage = PAGE_START;
        doRefresh = true;
        nextEventDetailToCache = 0;
        getMyEventsData();
    }

    /**
     * Clears the per-row accept-in-progress flag on every row, then redraws the list.
     */
    private void resetAllAcceptIndicator() {
        for (EventsData data : eventsDataList) {
            if (data.getAcceptApiCallIndicator()) {
                data.setAcceptApiCallIndicator(false);
            }
        }
        myEventsListAdapter.notifyDataSetChanged();
    }

    private void setEmptyLayout(int icon, String message) {
        noEventsImage.setImageResource(icon);
        noEventsMessage.setText(message);
    }

    private void setMyEventsList(EventsResponse eventsResponse) {
        if (myEventsListAdapter != null) {
            // The footer is removed from the old adapter before a new one is built below.
            myEventsListAdapter.removeLoadingFooter();
        }
        if (doRefresh || isShownFromCache) {
            eventsDataList.clear();
            nextEventDetailToCache = 0;
            doRefresh = false;
            isShownFromCache = false;
        }
        isLoading = false;
        eventsDataList.addAll(eventsResponse.getEvents());
        // A changed page count means more pages may exist, so paging by scroll is allowed again.
        if (eventsResponse.getTotalPages() != TOTAL_PAGES) {
            isLastPage = false;
        }
        TOTAL_PAGES = eventsResponse.getTotalPages();
        currentPage = eventsResponse.getPageNumber();
        if (!eventsDataList.isEmpty()) {
            emptyEventsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter over the same list is set each time, which resets the scroll position.
            // The scroll below restores it: lastVisibleItem(12) stores 11, and the list scrolls to
            // 10. The initial value 0 gives -1, so there is no scroll.
            myEventsListAdapter = new MyEventsListAdapter(getActivity(), this, this,
                    eventsDataList);
            recyclerView.setAdapter(myEventsListAdapter);
            if (lastVisibleItemPosition - 1 != -1) {
                recyclerView.scrollToPosition(lastVisibleItemPosition - 1);
            }
            if (MHSMEUtils.isNetworkAvailable(getActivity())) {
                // The caching chain continues from nextEventDetailToCache, which is reset to 0
                // only when the list was cleared above.
                cachedEventDetailList = DBAdapter.getInstance().getSavedEventDetailsList(getActivity());
                doCacheEventDetails();
            }
        } else {
            setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * isShownFromCache is set after populating, so these rows are added to an empty list and the
     * next network result clears them.
     */
    private void showCachedData() {
        DBAdapter dbAdapter = DBAdapter.getInstance();
        EventsResponse eventsResponse = dbAdapter.getEventsResponse(getActivity(), MY_EVENTS, new ArrayList<>());
        populateEventsData(eventsResponse, true);
        isShownFromCache = true;
    }

    /**
     * acceptStatus -1 means no "accept" extra came back, and the row is untouched. For 0, the row
     * is marked not liked, its count is updated unless it is -1, the stored event is updated, its
     * MY_EVENTS row is deleted, and it leaves the list. Any other status keeps the row. The caller
     * passes the same object that sits at position.
     */
    private void updateAcceptEventList(int position, int totalAcceptCount, int acceptStatus, EventsData data) {
        if (acceptStatus != -1) {
            if (acceptStatus == 0) {
                data.setLiked(false);
                if (totalAcceptCount != -1) {
                    data.setTotalLikes(totalAcceptCount);
                }
                DBAdapter dbAdapter = DBAdapter.getInstance();
                dbAdapter.updateAnEvent(getActivity(), eventsDataList.get(position));
                dbAdapter.deleteAnEvent(getActivity(), String.valueOf(eventsDataList.get(position).getEventId()), MY_EVENTS, "");
                eventsDataList.remove(position);
            }
        }
    }

    private void updateUIOnActivityResult(Intent data, String eventId, int position, int totalAcceptCount, boolean acceptApiStatus) {
        // When accept_api_status is false, the current details are fetched again instead of
        // trusting the returned extras.
        if (!acceptApiStatus) {
            getEventsDetailData(eventId);
        } else {
            int acceptStatus = data.getIntExtra("accept", -1);
            // Applies the result only if the row at position still has the returned id, so a list
            // changed in the meantime is not edited at the wrong index.
            if (!eventsDataList.isEmpty() && eventId != null && eventId.equals(eventsDataList.get(position).getEventId())) {
                EventsData eventsData = eventsDataList.get(position);
                eventsDataList.get(position).setAcceptApiCallIndicator(false);
                updateAcceptEventList(position, totalAcceptCount, acceptStatus, eventsData);
                myEventsListAdapter.notifyDataSetChanged();
            }
            // Shows the empty view if the removal above left no rows.
            showEmptyLayout();
        }
    }

    /**
     * on cached event detail success
     */
    @Override
    public void cachedEventDetails() {
        // Called when one event's details are stored. It moves the index to the next row and
        // continues the chain.
        nextEventDetailToCache++;
        doCacheEventDetails();
    }

    /**
     * on event detail error
     *
     * @param apiError
     */
    @Override
    public void eventDetailFailureListener(ApiError apiError) {
        // As in eventsSuccessListener, a reply after the fragment is detached is dropped.
        if (!isAdded()) return;
        new MHSToast(getContext(), getString(R.string.unable_to_accept_event), Toast.LENGTH_SHORT)
                .showMessageAtBottom();
        // Clears every row's in-progress flag, because the failed reply may belong to any of them.
        resetAllAcceptIndicator();
        if (apiError != null) {
            new ApiErrorHandling(getActivity(), apiError.getStatusCode()).initHandler();
        }
    }

    /**
     * on event detail success
     *
     * @param eventDetailResponse
     */
    @Override
    public void eventDetailSuccessListener(EventDetailResponse eventDetailResponse) {
        // Replies that arrive after the fragment is detached are ignored; otherwise the row's
        // liked state and count are refreshed.
        if (isAdded()) findAndResetAcceptIndicator(eventDetailResponse, false);
    }

    /**
     * on events loading error
     *
     * @param apiError
     */
    @Override
    public void eventsFailureListener(ApiError apiError) {
        // As in eventsSuccessListener, a reply after the fragment is detached is dropped.
        if (!isAdded()) return;
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        isLoading = false;
        // A further page that failed is asked for again on the next scroll, without its footer.
        if (currentPage > PAGE_START) {
            currentPage--;
            // The footer was added by onRefresh before the request for this page.
            myEventsListAdapter.removeLoadingFooter();
            myEventsListAdapter.notifyDataSetChanged();
        }
        new ApiErrorHandling(getActivity(), apiError.getStatusCode()).initHandler();
        progressIndicator.setVisibility(View.GONE);
        // Rows already shown, including cache rows, stay visible; the error view appears only when
        // there are none.
        if (eventsDataList.isEmpty()) {
            setEmptyLayout(R.drawable.went_wrong, getResources().getString(R.string.something_went_wrong));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * on events loading success
     *
     * @param eventsResponse
     */
    @Override
    public void eventsSuccessListener(EventsResponse eventsResponse) {
        // The spinner stops before the attachment check, so it also stops for a reply that is then
        // ignored.
        swipeRefreshLayout.setRefreshing(false);
        if (isAdded()) {
            populateEventsData(eventsResponse, false);
        }
    }

    /**
     * hide footer loading view
     */
    @Override
    public void hideFooterLoadingView() {
        resetAllAcceptIndicator();
    }

    /**
     * listens to last visible item in Recycler view
     *
     * @param position
     */
    @Override
    public void lastVisibleItem(int position) {
        // Shifted by one here, and again by one in setMyEventsList, before scrolling.
        lastVisibleItemPosition = position - 1;
    }

    /***
     * listens to the result of {@link EventDetailsActivity}, started from
     * {@link #onItemClick}, to update the accept status of an Event
     *
     * @param requestCode requested code by an activity
     * @param resultCode  result received by an activity
     * @param data        intent data received by an activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code used in onItemClick.
        if (requestCode == 1002 && data != null) {

            String eventId = data.getStringExtra("eventId");
            // A missing position gives -1, so get(-1) throws and ends in the catch below. That
            // catch redraws the list and logs the error.
            int position = data.getIntExtra("position", -1);
            int totalAcceptCount = data.getIntExtra("totalAcceptCount", -1);
            // A missing status counts as a successful accept call, so the returned accept extra is
            // applied.
            boolean acceptApiStatus = data.getBooleanExtra("accept_api_status", true);
            try {
                // Marks the row as busy until updateUIOnActivityResult or a detail reply clears
                // the flag.
                eventsDataList.get(position).setAcceptApiCallIndicator(true);
                myEventsListAdapter.notifyDataSetChanged();
                updateUIOnActivityResult(data, eventId, position, totalAcceptCount, acceptApiStatus);
            } catch (Exception exception) {
                myEventsListAdapter.notifyDataSetChanged();
                MHSMELog.error(TAG, exception.getMessage(), exception);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_events, container, false);
        recyclerView = rootView.findViewById(R.id.all_events_list);
        emptyEventsLayout = rootView.findViewById(R.id.empty_events);
        noEventsImage = rootView.findViewById(R.id.no_events_image);
        noEventsMessage = rootView.findViewById(R.id.no_events_message);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        progressIndicator = rootView.findViewById(R.id.progressIndicator);
        // Stored rows are shown before the network request, so the list has content while the
        // first page loads.
        showCachedData();
        if (MHSMEUtils.isNetworkAvailable(getActivity())) {
            getMyEventsData();
        } else {
            // Offline, only the cache stays on screen; a swipe refresh can request the list again
            // later.
            new MHSToast(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
                    .showMessageAtBottom();
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.pull_color_1, R.color.pull_color_2,
                R.color.pull_color_3, R.color.pull_color_4);
        initSwipeRefreshListeners();
        // The layout manager is attached here, after showCachedData may already have set an
        // adapter.
        initListScrollListener();
        return rootView;
    }

    /**
     * on item click onClick of my events list
     *
     * @param position
     * @param view
     */
    @Override
    public void onItemClick(int position, View view, String eventId, boolean isLiked) {
        // onActivityResult reads eventId and position from the result under these same keys, and
        // uses position to find the row again.
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("eventId", eventId);
        startActivityForResult(intent, 1002);
    }

    /**
     * refresh list
     */
    @Override
    public void refreshList() {
        // Called from outside this fragment; it reloads from page 1 like a swipe refresh.
        refresh();
    }

    /**
     * show empty events layout when the list is empty
     */
    @Override
    public void showEmptyLayout() {
        // Switches between the "no events" view and the list, depending only on whether
        // eventsDataList is empty.
        if (eventsDataList.isEmpty()) {
            setEmptyLayout(R.drawable.no_events_icon, getResources().getString(R.string.no_events));
            emptyEventsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyEventsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
