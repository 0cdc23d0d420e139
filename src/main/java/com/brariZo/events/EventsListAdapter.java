/*
 * Keeps a caller-supplied list of events in a RecyclerView and carries out the row actions that
 * EventsViewHolder reports back through EventItemClickListeners. An accept sets a per-row busy
 * flag and redraws at once, then calls EventsInteractor. On success, the list entry, its database
 * row and any stored detail record are updated together, and the most-popular list is re-sorted by
 * likes. The list object is shared with the caller and changed in place, and each change is
 * followed by notifyDataSetChanged rather than a per-row notification. Calendar clicks build an
 * insert intent from the event's dates and times, and mail clicks hand the title and body to a
 * utility.
 */
package com.brariZo.events;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.EventAcceptListener;
import com.brariZo.listener.EventItemClickListeners;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.news.LoadMoreViewHolder;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsData;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.retrofit.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds event rows and handles their accept, calendar and e-mail clicks. When the loading flag is
 * set, an extra last row is drawn as the load-more footer.
 */
public class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        EventItemClickListeners {
    protected static final String TAG = EventsListAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<EventsData> eventsDataList;
    private Context context;
    /**
     * Read by getItemCount and getItemViewType; only addLoadingFooter and removeLoadingFooter
     * change it.
     */
    private boolean isLoadingAdded = false;
    private OnItemInteractionListener onItemInteractionListener;
    /**
     * Only MOST_POPULAR changes behaviour here: it triggers a re-sort after a successful accept.
     */
    private EventsConstant.EVENTS_TYPE eventsType;

    public EventsListAdapter(Context context, OnItemInteractionListener onItemInteractionListener,
                             List<EventsData> eventsDataList, EventsConstant.EVENTS_TYPE eventsType) {
        this.eventsDataList = eventsDataList;
        this.context = context;
        this.onItemInteractionListener = onItemInteractionListener;
        this.eventsType = eventsType;
    }

    /**
     * The row is captured at click time. The callbacks find it again in the list, since a re-sort
     * after another accept may have moved it; a row no longer listed is left alone.
     */
    private void acceptEvent(final int position, String eventId, final String accept) {
        final EventsData eventsData = eventsDataList.get(position);

        /**
         * Disable the select icon and enable the progress bar
         */
        eventsDataList.get(position).setAcceptApiCallIndicator(true);
        notifyDataSetChanged();

        /**
         * API call from interactor layer
         */
        EventAcceptListener eventAcceptListener = new EventAcceptListener() {

            @Override
            public void eventsAcceptFailureListener(ApiError apiError) {
                MHSMELog.d("## " + "eventsAcceptFailureListener: " + apiError.getMessage());
                /**
                 * Handle the error and change the accept api call indicator
                 */
                new ApiErrorHandling(context, apiError.getStatusCode()).initHandler();
                // The flag is cleared on the captured object, so the right row stops showing
                // progress even if the list was re-sorted in the meantime.
                eventsData.setAcceptApiCallIndicator(false);
                notifyDataSetChanged();
            }

            @Override
            public void eventsAcceptSuccessListener(ResponseResult eventAcceptResponse) {
                /**
                 * Call the event accept response method for processing
                 */
                onEventAccept(eventAcceptResponse, eventsDataList.indexOf(eventsData), accept);
            }
        };

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.provider.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        // A new, stateless interactor is made per click, so concurrent accepts share nothing
        // through it.
        EventsInteractor eventsInteractor = new EventsInteractor();
        eventsInteractor.eventAccept(context, requestHeader, eventId, accept, eventAcceptListener);
    }

    private void onEventAccept(ResponseResult eventAcceptResponse, int position,
                               String accept) {

        if (eventAcceptResponse != null && position != -1) {
            // If setSuccessResponse throws partway, changes made before the throw remain, and only
            // the busy flag is cleared here.
            try {
                setSuccessResponse(eventAcceptResponse, position, accept);
            } catch (Exception e) {
                MHSMELog.error(TAG, e.getMessage(), e);
                /**
                 * Disable the progress bar and enable the select icon
                 */
                eventsDataList.get(position).setAcceptApiCallIndicator(false);
                notifyDataSetChanged();
            }
        }
    }

    private void setSuccessResponse(ResponseResult eventAcceptResponse, int position,
                                    String accept) {
        boolean liked;
        // The comparison is exact and case-sensitive; any result other than exactly "Failure"
        // counts as success.
        if (!eventAcceptResponse.getResult().equals("Failure")) {

            int totalLikes = eventsDataList.get(position).getTotalLikes();
            // An accept of "0" means leave the event and anything else means join it; for example,
            // 4 likes become 3 on "0" and 5 on "1".
            if ("0".equals(accept)) {
                MHSMEApplication.getInstance().logEvent("unattend_Event");
                /**
                 * To refresh the ui
                 */
                eventsDataList.get(position).setLiked(false);
                new MHSToast(context, context.getResources().getString(R.string
                        .event_rejected), Toast.LENGTH_LONG).showMessageAtBottom();
                liked = false;
                totalLikes--;
            } else {
                MHSMEApplication.getInstance().logEvent("attend_Event");
                /**
                 * To refresh the ui
                 */
                eventsDataList.get(position).setLiked(true);
                new MHSToast(context, context.getResources().getString(R.string
                        .event_accepted), Toast.LENGTH_LONG).showMessageAtBottom();
                liked = true;
                totalLikes++;
            }
            // The new count is written back before the database update, so updateAnEvent stores it
            // together with the liked flag.
            eventsDataList.get(position).setTotalLikes(totalLikes);

            /**
             * Update the like status of the current event in the database
             */
            DBAdapter dbAdapter = DBAdapter.getInstance();
            dbAdapter.updateAnEvent(context, eventsDataList.get(position));

            /**
             * Update the like status of the current event in the event details table if present
             */
            EventDetailResponse eventDetailsData = dbAdapter.getEventDetails(context,
                    eventsDataList.get(position).getEventId());
            if (eventDetailsData != null) {
                eventDetailsData.setLiked(liked);
                eventDetailsData.setTotalLikes(String.valueOf(totalLikes));
                dbAdapter.updateEventDetails(context, eventDetailsData);
            }

        } else {
            new MHSToast(context, context.getResources().getString(R.string
                    .unable_to_accept_event), Toast.LENGTH_LONG).showMessageAtBottom();
        }

        /**
         * Disable the progress bar and enable the select icon
         */
        eventsDataList.get(position).setAcceptApiCallIndicator(false);
        if (eventsType == EventsConstant.EVENTS_TYPE.MOST_POPULAR) {
            sortBasedOnPopularCount();
        }
        notifyDataSetChanged();
    }

    /**
     * It sort the list of items based on the popularity count
     */
    private void sortBasedOnPopularCount() {
        // The lambda names its parameters in reverse, so comparing a to b sorts by likes in
        // descending order: counts 3, 7, 5 become 7, 5, 3. Collections.sort is stable, so equal
        // counts keep their earlier order.
        Collections.sort(eventsDataList, (b, a) -> {
            return Integer.compare(a.getTotalLikes(), b.getTotalLikes());
        });
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer; otherwise the footer adds one row after
        // the data.
        return eventsDataList != null ? eventsDataList.size() + (isLoadingAdded ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is an extra row after the last list element. addLoadingFooter and
        // removeLoadingFooter do not notify; the change shows at the next layout.
        return (position == eventsDataList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public void onAcceptClick(int position, String eventId, String accept) {
        acceptEvent(position, eventId, accept);
    }

    @Override
    public void onAddToCalenderClick(int position, EventsData eventsData) {
        // Dates come from the date part of the start and end date-time strings, and times from
        // separate four-digit 24-hour strings.
        MHSMEApplication.getInstance().logEvent("addedToCalendar_Event");
        // Both formatters use Locale.US, so the AM/PM text written by format is read back by sdf.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        Intent calIntent = new Intent(Intent.ACTION_INSERT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.Events.TITLE, eventsData.getEventTitle());
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventsData.getLocName());
        // Html.fromHtml strips the markup so the calendar receives a plain-text description.
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(eventsData
                .getBody()).toString());
        try {
            /**
             * Only set the begin and end times when the event has a start date
             */
            if (eventsData.getStartDateTime() != null) {
                /*
                Using SimpleDateFormat and Set Time is used to converting the 24hour time to 12hour time format
                 */
                final String startDate = eventsData.getStartDateTime().split("\\s+")[0];
                final String endDate = eventsData.getEndDateTime().split("\\s+")[0];

                // Parsing with "HHmm" gives a Date that carries only that time of day; for
                // example, "1430" is then formatted by format as "2:30 PM".
                SimpleDateFormat sdf1 = new SimpleDateFormat("HHmm", Locale.getDefault());
                Date startTime = sdf1.parse(eventsData.getStartTime());
                Date endTime = sdf1.parse(eventsData.getEndTime());

                Calendar calendar1 = Calendar.getInstance();
                TimeZone tz = calendar1.getTimeZone();
                calendar1.setTimeZone(TimeZone.getDefault());
                calendar1.setTime(startTime);
                String startString = format.format(calendar1.getTime());

                Calendar calendar2 = Calendar.getInstance();
                tz = calendar1.getTimeZone();
                calendar2.setTimeZone(TimeZone.getDefault());
                calendar2.setTime(endTime);
                String endString = format.format(calendar2.getTime());

                // Date and 12-hour time are joined and parsed as one value in the default time
                // zone, for example the date part followed by " 2:30 PM".
                Date START_DATE = sdf.parse(startDate + " " + startString);
                Date END_DATE = sdf.parse(endDate + " " + endString);

                calendar1.setTime(START_DATE);
                calendar2.setTime(END_DATE);

                // Begin and end are epoch milliseconds, the form the CalendarContract begin and
                // end extras take.
                long startMilliSeconds = calendar1.getTimeInMillis();
                long endMilliSeconds = calendar2.getTimeInMillis();
                calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMilliSeconds);

                calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMilliSeconds);
            }
        } catch (ParseException e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
        // The insert intent opens a calendar app with a new event prefilled from the extras above.
        context.startActivity(calIntent);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                EventsViewHolder itemViewHolder = (EventsViewHolder) holder;
                // getItemCount includes the footer row, so while the footer is shown the holder's
                // last-row check never matches a data row.
                itemViewHolder.renderView(getItemCount(), eventsDataList.get(position), position);
                break;
            case LOADING:
                // The footer row has nothing to bind.
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the two codes from getItemViewType arrive here; any other value would leave the
        // holder null.
        switch (viewType) {
            case ITEM:
                View itemView = inflater.inflate(R.layout.events_list_item, parent, false);
                // The adapter itself is passed as the click target, so the holder's icon clicks
                // come back to onAcceptClick, onAddToCalenderClick and onEmailIconClick.
                viewHolder = new EventsViewHolder(context, itemView, this,
                        onItemInteractionListener);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.load_more_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(loadingView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onEmailIconClick(String title, String body) {
        MHSMEApplication.getInstance().logEvent("shared_Event");
        // No recipient is given; the helper receives the title, the body as stored and the fixed
        // "email_html_body" argument.
        MHSMEUtils.sendEmailHavingNoMailId(context, title, body, "email_html_body");
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }
}
