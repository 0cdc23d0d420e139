/*
 * Backs a RecyclerView of events, with an optional progress footer row after the last event while
 * more items load. Each event row is drawn by EventsViewHolder, which gets this adapter as its
 * click listener, so accept or decline taps, add-to-calendar taps and email taps come back here.
 * An accept or decline sends a request through EventsInteractor. The reply updates the list, the
 * local database and the toast shown, then redraws. The list passed in is changed in place:
 * declined events are removed from it, and the caller switches the footer on and off.
 */
package com.brariZo.events.myevents;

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
import com.brariZo.events.EventsInteractor;
import com.brariZo.events.EventsViewHolder;
import com.brariZo.listener.EventAcceptListener;
import com.brariZo.listener.EventItemClickListeners;
import com.brariZo.listener.EventsUpdateListener;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyEventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        EventItemClickListeners {

    /**
     * Category name passed to DBAdapter.deleteAnEvent when a declined event is dropped.
     */
    private static final String MY_EVENTS = "my";
    protected static final String TAG = MyEventsListAdapter.class.getSimpleName();
    private List<EventsData> eventsDataList;
    /**
     * When true, getItemCount adds one row and getItemViewType reports the position just past the
     * last event as the LOADING footer.
     */
    private boolean isLoadingAdded = false;

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder: ITEM is
     * an event row and LOADING is the progress footer.
     */
    private final static int ITEM = 0;
    private final static int LOADING = 1;
    private Context context;
    private OnItemInteractionListener onItemInteractionListener;
    private EventsUpdateListener eventsUpdateListener;

    public MyEventsListAdapter(Context context, EventsUpdateListener eventsUpdateListener,
                               OnItemInteractionListener onItemInteractionListener, List<EventsData>
                                       eventsDataList) {
        this.eventsDataList = eventsDataList;
        this.context = context;
        this.onItemInteractionListener = onItemInteractionListener;
        this.eventsUpdateListener = eventsUpdateListener;
    }

    /**
     * The row's busy flag is set and the list redrawn before the request is sent. Every outcome
     * clears the flag again except a null success result and a thrown exception. The replies find
     * the row again in the list, since a decline answered meanwhile may have moved it.
     */
    private void acceptEvent(final int position, String eventId, final String accept) {
        // The object itself is kept so the callbacks can look it up by identity. If it has left
        // the list by then, indexOf gives -1 and the get in setSuccessResponse throws
        // IndexOutOfBoundsException, which is caught below.
        final EventsData eventsData = eventsDataList.get(position);
        eventsDataList.get(position).setAcceptApiCallIndicator(true);
        notifyDataSetChanged();
        EventAcceptListener listener = new EventAcceptListener() {
            @Override
            public void eventsAcceptSuccessListener(ResponseResult responseResult) {
                if (responseResult != null) {
                    try {
                        setSuccessResponse(responseResult, accept, eventsDataList.indexOf(eventsData));
                    } catch (IndexOutOfBoundsException ioe) {
                        MHSMELog.error(TAG, ioe.getMessage(), ioe);
                        eventsUpdateListener.refreshList();
                    } catch (Exception e) {
                        eventsUpdateListener.hideFooterLoadingView();
                        notifyDataSetChanged();
                        MHSMELog.error(TAG, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void eventsAcceptFailureListener(ApiError error) {
                onFailure(error, eventsData);
            }
        };


        // Each request carries the host, API version and app version in its header, and the reply
        // comes back through the listener above.
        RequestHeader headerObj = new RequestHeader();
        headerObj.setHostUrl("api.example");
        headerObj.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        headerObj.setAppversion(GeneralConstants.APP_VERSION);
        new EventsInteractor().eventAccept(context, headerObj, eventId, accept, listener);
    }

    /**
     * Runs the error handling for the status code, then clears the flag on the stored object
     * rather than by position, so it reaches the right row even if rows have shifted.
     */
    private void onFailure(ApiError error, EventsData eventsData) {
        new ApiErrorHandling(context, error.getStatusCode()).initHandler();
        eventsData.setAcceptApiCallIndicator(false);
        notifyDataSetChanged();
    }

    /**
     * Any result string other than exactly "Failure" counts as success. An accept value of "0" is
     * a decline: the event is unliked and its like count drops by one. The stored event and any
     * stored detail record are updated, deleteAnEvent is called with the "my" category, and the
     * row is removed from the list. Any other value is an accept: the event is liked and its count
     * rises by one, with nothing written to the database. For example, a decline on an event with
     * 5 likes writes 4 to the row and the string "4" to the detail record.
     */
    private void setSuccessResponse(ResponseResult responseResult, String accept, int position) {
        if (!responseResult.getResult().equals("Failure")) {

            if ("0".equals(accept)) {
                MHSMEApplication.getInstance().logEvent("unattend_Event");
                eventsDataList.get(position).setLiked(false);
                int totalLikes = eventsDataList.get(position)
                        .getTotalLikes() - 1;
                eventsDataList.get(position).setTotalLikes(totalLikes);

                String rejected = context.getResources().getString(R.string.event_rejected);
                MHSToast mheToast = new MHSToast(context, rejected, Toast.LENGTH_LONG);
                mheToast.showMessageAtBottom();
                DBAdapter dbAdapter = DBAdapter.getInstance();
                // These database steps read the row at position, so they must all run before the
                // remove below shifts later rows down.
                dbAdapter.updateAnEvent(context, eventsDataList.get(position));

                EventDetailResponse eventDetailResponse = dbAdapter.getEventDetails(context, eventsDataList.get(position).getEventId());
                if (eventDetailResponse != null) {
                    eventDetailResponse.setLiked(false);
                    eventDetailResponse.setTotalLikes(String.valueOf(totalLikes));
                    dbAdapter.updateEventDetails(context, eventDetailResponse);
                }

                dbAdapter.deleteAnEvent(context, String.valueOf(eventsDataList.get(position)
                        .getEventId()), MY_EVENTS, "");

                eventsDataList.remove(position);

            } else {
                MHSMEApplication.getInstance().logEvent("attend_Event");
                eventsDataList.get(position).setLiked(true);
                int totalLikes = eventsDataList.get(position)
                        .getTotalLikes() + 1;
                eventsDataList.get(position).setTotalLikes(totalLikes);
                String accepted = context.getResources().getString(R.string.event_accepted);
                MHSToast mheToast = new MHSToast(context, accepted, Toast.LENGTH_LONG);
                mheToast.showMessageAtBottom();
            }

            // Only a decline removes a row, so this shows the empty layout once the last event has
            // been declined.
            if (eventsDataList.isEmpty()) {
                eventsUpdateListener.showEmptyLayout();
            }

        } else {
            String unableToAccept = context.getResources().getString(R.string.unable_to_accept_event);
            MHSToast mheToast = new MHSToast(context, unableToAccept, Toast.LENGTH_LONG);
            mheToast.showMessageAtBottom();
        }
        // After a decline the row is gone, and the row that moved into its position keeps its own
        // flag.
        if (!"0".equals(accept) || responseResult.getResult().equals("Failure")) {
            eventsDataList.get(position).setAcceptApiCallIndicator(false);
        }
        // A full redraw is used because a removal changes the position of every later row.
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag and makes no notify call, so the footer row appears at the next redraw.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, even with the footer flag set. For example, 10 events plus
        // the footer give 11 rows.
        if (null != eventsDataList) {
            return eventsDataList.size() + (isLoadingAdded ? 1 : 0);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // While the flag is set, the count includes an extra footer row after the last event.
        return (position == eventsDataList.size() && isLoadingAdded) ? LOADING
                : ITEM;
    }

    @Override
    public void onAcceptClick(int clickedPos, String eventId, String accept) {
        acceptEvent(clickedPos, eventId, accept);
    }

    @Override
    public void onAddToCalenderClick(int clickedPos, EventsData eventsData) {
        // Builds a calendar insert intent with the title, the location and the body with its HTML
        // removed. Begin and end times are added only when the start date-time is present and
        // every parse succeeds; otherwise the intent is still sent without them.
        MHSMEApplication.getInstance().logEvent("addedToCalendar_Event");

        SimpleDateFormat dateFormatToCal = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, eventsData.getEventTitle());
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION,
                eventsData.getLocName());
        intent.putExtra(CalendarContract.Events.DESCRIPTION,
                Html.fromHtml(eventsData.getBody()).toString());
        try {
            if (eventsData.getStartDateTime() != null) {

                // Only the date token before the first whitespace is kept, because the time comes
                // from the separate HHmm fields.
                String[] startDateTime = eventsData.getStartDateTime().split("\\s+");
                String startDate = startDateTime[0];
                String[] endDateTime = eventsData.getEndDateTime().split("\\s+");
                String endDate = endDateTime[0];

                //HHmm format, e.g. 1030
                SimpleDateFormat sfStartTime = new SimpleDateFormat("HHmm", Locale.getDefault());
                Date startTime = sfStartTime.parse(eventsData.getStartTime());
                Date endTime = sfStartTime.parse(eventsData.getEndTime());

                // Parsing HHmm and formatting h:mm a both use the default time zone, so the
                // wall-clock time is kept: 1430 becomes 2:30 PM.
                Calendar startcal = Calendar.getInstance();
                TimeZone fromTZ = startcal.getTimeZone();
                startcal.setTimeZone(TimeZone.getDefault());
                startcal.setTime(startTime);
                String startTimeStr = timeFormat.format(startcal.getTime());

                Calendar endcal = Calendar.getInstance();
                fromTZ = startcal.getTimeZone();
                endcal.setTimeZone(TimeZone.getDefault());
                endcal.setTime(endTime);
                String endTimeStr = timeFormat.format(endcal.getTime());

                // Joining the date token and the 12-hour time gives text in the MM/dd/yyyy h:mm a
                // pattern, which is parsed into the begin and end instants.
                Date tempStartDate = dateFormatToCal.parse(startDate + " " + startTimeStr);
                Date tempEndDate = dateFormatToCal.parse(endDate + " " + endTimeStr);
                startcal.setTime(tempStartDate);
                endcal.setTime(tempEndDate);

                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startcal.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endcal.getTimeInMillis());
            }
        } catch (ParseException e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }

        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventsViewHolder mItemViewHolder;
        switch (getItemViewType(position)) {
            case ITEM:
                mItemViewHolder = (EventsViewHolder) holder;
                // The count passed in includes the footer row while it is shown.
                mItemViewHolder.renderView(getItemCount(), eventsDataList.get(position), position);
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.events_list_item, parent, false);
                // Each holder gets this adapter as its EventItemClickListeners, which routes row
                // taps back to the click methods here.
                viewHolder = new EventsViewHolder(context, v1, this, onItemInteractionListener);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.load_more_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onEmailIconClick(String subject, String body) {
        MHSMEApplication.getInstance().logEvent("shared_Event");
        MHSMEUtils.sendEmailHavingNoMailId(context, subject, body, "email_html_body");
    }


    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }
}
