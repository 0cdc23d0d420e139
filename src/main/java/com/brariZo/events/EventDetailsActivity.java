/*
 * Shows one event's details and lets the user attend or unattend it, add it to the device
 * calendar, share it by email and open its location in a maps app. onCreate reads the event id,
 * list position and notification flag, then calls getEventDetailData. That hides the content,
 * shows a DB-cached copy when offline, and then requests fresh details. eventDetailSuccessListener
 * stores the response in the eventDetailResponse field and fills the views, and every action
 * handler reads that field. The attend button goes through onClick, likeEvent, doBookmark and then
 * onEventAccept, which updates the count and the DB copy. On back, finishActivity hands the
 * position, attend state, count and request status to the caller.
 */
package com.brariZo.events;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.EventAcceptListener;
import com.brariZo.listener.EventDetailListener;
import com.brariZo.listener.LikeEventArticleListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.retrofit.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventDetailsActivity extends BaseActivity implements EventDetailListener, View.OnClickListener, LikeEventArticleListener {

    protected static final String TAG = EventDetailsActivity.class.getSimpleName();
    private WebView eventDetailBody;
    private TextView eventDetailName, dateEventDetail, timeEventDetail, attendeeEventDetail, locationEventDetail;
    private ImageView backgroundImage;
    private FrameLayout progressIndicator;
    private FloatingActionButton acceptImage;
    private EventDetailResponse eventDetailResponse;
    private String eventId;
    private RelativeLayout eventDetailContainer, noEventImage;
    /**
     * newAcceptStatus and totalBookMarkCount stay -1 until populateEventDetailView or
     * onEventAccept sets them. If details never load, finishActivity sends back -1 for both.
     */
    private int itemPosition, newAcceptStatus = -1, totalBookMarkCount = -1;
    /**
     * acceptApiCallCompleted is false while an attend request is in flight and is returned to the
     * caller. isActivityVisible turns false in onBackPressed so late callbacks skip their toasts.
     */
    private boolean isFromNotification, acceptApiCallCompleted = true, isActivityVisible = true;
    /**
     * simpleDateFormat parses only the leading month/day/year of the response's date-time strings,
     * because SimpleDateFormat.parse stops at the end of its pattern. dateFormat renders the
     * result for display.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMM dd, yyyy", Locale.US);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * The same Calendar instance is reused and overwritten by every onAddToCalenderClick call.
     */
    private Calendar startCalendar = Calendar.getInstance();

    /**
     * Bookmark an event / Remove bookmark for an event
     */
    private void doBookmark(String eventId, final String bookmark) {
        // Marked as in flight before the request, so a back press before the reply reports false
        // to the caller.
        setAcceptApiCallStatus(false);

        EventAcceptListener eventAcceptListener = new EventAcceptListener() {
            @Override
            public void eventsAcceptFailureListener(ApiError exception) {
                onEventAcceptFailed(exception);
            }

            @Override
            public void eventsAcceptSuccessListener(ResponseResult eventAcceptResponse) {
                // The bookmark value sent is captured here: "0" removes, anything else adds. A
                // "Failure" result changes nothing, as on the list cards.
                if ("Failure".equals(eventAcceptResponse.getResult())) {
                    setAcceptApiCallStatus(true);
                    if (isActivityVisible)
                        new MHSToast(EventDetailsActivity.this, getString(R.string.unable_to_accept_event), Toast.LENGTH_SHORT).showMessageAtBottom();
                } else {
                    onEventAccept(bookmark);
                }
            }
        };
        EventsInteractor eventsInteractor = new EventsInteractor();
        RequestHeader header = new RequestHeader();
        header.setHostUrl("api.events-service.example");
        header.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        header.setAppversion(GeneralConstants.APP_VERSION);
        // This uses the eventId parameter, which onClick takes from the loaded response, not the
        // field read from the launching Intent.
        eventsInteractor.eventAccept(this, header, eventId, bookmark, eventAcceptListener);
    }

    /**
     * Set event detail result
     */
    private void finishActivity() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("position", itemPosition);
        resultIntent.putExtra("accept", newAcceptStatus);
        resultIntent.putExtra("eventId", eventId);
        resultIntent.putExtra("totalAcceptCount", totalBookMarkCount);
        resultIntent.putExtra("accept_api_status", acceptApiCallCompleted);
        // Result code 1002 with these extras lets the caller update the list row at position.
        // position is -1 when the Intent carried none.
        setResult(1002, resultIntent);
        finish();
    }

    private void getEventDetailData(String eventId) {
        // The content, attend button and the calendar and share buttons stay hidden until some
        // data is available.
        progressIndicator.setVisibility(View.VISIBLE);
        eventDetailContainer.setVisibility(View.GONE);
        acceptImage.setVisibility(View.GONE);
        getActionBarRightMenu2().setVisibility(View.GONE);
        getActionBarRightMenu3().setVisibility(View.GONE);
        //get cached eventDetails if not active Internet connection
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            // Kept in the field, so attend, calendar, share and location work on the cached copy.
            eventDetailResponse = DBAdapter.getInstance().getEventDetails(this, eventId);
            if (eventDetailResponse != null) {
                eventDetailContainer.setVisibility(View.VISIBLE);
                acceptImage.setVisibility(View.VISIBLE);
                getActionBarRightMenu2().setVisibility(View.VISIBLE);
                getActionBarRightMenu3().setVisibility(View.VISIBLE);
                populateEventDetailView(eventDetailResponse);
            }
        }

        // The network request is made even after a cached copy was shown. A success then replaces
        // the cached copy in the field and the views.
        EventsInteractor eventsInteractor = new EventsInteractor();
        RequestHeader header = new RequestHeader();
        header.setHostUrl("api.events-service.example");
        header.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        header.setAppversion(GeneralConstants.APP_VERSION);

        eventsInteractor.eventDetail(this, header, eventId, this);
    }

    private void initViews() {
        progressIndicator = findViewById(R.id.progressIndicator);
        noEventImage = findViewById(R.id.no_event_image);
        backgroundImage = findViewById(R.id.background_image);
        eventDetailName = findViewById(R.id.event_detail_name);
        acceptImage = findViewById(R.id.accept_img_event_detail);
        eventDetailContainer = findViewById(R.id.event_detail_container);
        dateEventDetail = findViewById(R.id.date_event_detail);
        timeEventDetail = findViewById(R.id.time_event_detail);
        attendeeEventDetail = findViewById(R.id.attendee_event_detail);
        locationEventDetail = findViewById(R.id.location_event_detail);
        eventDetailBody = findViewById(R.id.event_detail_body);
        // Only these two views report clicks to onClick. The action bar buttons get their own
        // lambdas.
        acceptImage.setOnClickListener(this);
        locationEventDetail.setOnClickListener(this);
    }

    private void initializeActionBarClickListeners() {
        // Each action bar menu is wired only when present. Menu 1 goes back, menu 2 adds the event
        // to the calendar and menu 3 shares it by email with the title and HTML body.
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(view -> onBackPressed());
        }

        if (getActionBarRightMenu2() != null) {
            getActionBarRightMenu2().setOnClickListener(view -> {
                if (eventDetailResponse != null) {
                    onAddToCalenderClick(eventDetailResponse);
                }
            });
        }
        if (getActionBarRightMenu3() != null) {
            getActionBarRightMenu3().setOnClickListener(view -> {
                if (eventDetailResponse != null) {
                    MHSMEApplication.getInstance().logEvent("shared_Event");

                    MHSMEUtils.sendEmailHavingNoMailId(EventDetailsActivity.this, eventDetailResponse.getTitle(), eventDetailResponse.getBody(),
                            "email_html_body");
                }
            });
        }
    }

    private void loadImageUsingGlide(EventDetailResponse eventDetailResponse) {
        // The header image is disk-cached from source and shown without animation. A load failure
        // swaps in the no_event_image layout, and a success reverses that swap.
        Glide.with(this)
                .load(eventDetailResponse.getHeaderImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(
                        new GlideDrawableImageViewTarget(backgroundImage) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                backgroundImage.setVisibility(View.GONE);
                                noEventImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                backgroundImage.setVisibility(View.VISIBLE);
                                noEventImage.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Event bookmark onSuccess Listener
     */
    private void onEventAccept(String bookmark) {
        try {
            // The count restarts from the response's totalLikes string, and updateBookmarkView
            // adjusts it by one. For example, totalLikes "4" with bookmark "1" becomes 5,
            // newAcceptStatus becomes 1, the label reads "5 Attendees", and the response stores
            // liked true and "5". If anything throws before setAcceptApiCallStatus(true), the
            // exception is only logged and the call stays marked in flight.
            totalBookMarkCount = Integer.valueOf(eventDetailResponse.getTotalLikes());
            boolean isBookmarked = updateBookmarkView(bookmark);
            newAcceptStatus = isBookmarked ? 1 : 0;
            setAcceptCount(String.valueOf(totalBookMarkCount));
            eventDetailResponse.setLiked(isBookmarked);
            eventDetailResponse.setTotalLikes(String.valueOf(totalBookMarkCount));
            setAcceptApiCallStatus(true);
            // Saves the changed details so the offline path in getEventDetailData shows them.
            DBAdapter.getInstance().updateEventDetails(this, eventDetailResponse);
        } catch (Exception exception) {
            MHSMELog.error(TAG, exception.getMessage(), exception);
        }
    }

    private void onEventAcceptFailed(ApiError exception) {
        // The request is marked complete first, so the result sent on back reflects no pending
        // call even though the attend state is unchanged.
        setAcceptApiCallStatus(true);
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(this, exception.getStatusCode());
        apiErrorHandling.initHandler();
        MHSMELog.d("## bookmark error getMessage: " + exception.getMessage());
        MHSMELog.d("## bookmark error getStatusCode: " + exception.getStatusCode());
        if (isActivityVisible) {
            new MHSToast(this, getString(R.string.unable_to_accept_event), Toast.LENGTH_SHORT).showMessageAtBottom();
        }
    }

    private void openGoogleMap() {
        // The location address is URL-encoded into the query, and the Intent names the maps app's
        // activity explicitly.
        String geoUri = "http://maps.google.com/maps?q=" + Uri.encode(eventDetailResponse.getLocAddress());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * Populate view from the eventDetailResponse
     */
    private void populateEventDetailView(EventDetailResponse eventDetailResponse) {
        loadImageUsingGlide(eventDetailResponse);
        // Initial attend state and count come from the response, so finishActivity reports them
        // even if the user never toggles. totalLikes must be a decimal integer string here,
        // because Integer.valueOf is not guarded.
        newAcceptStatus = eventDetailResponse.getLiked() ? 1 : 0;
        totalBookMarkCount = Integer.valueOf(eventDetailResponse.getTotalLikes());
        eventDetailName.setText(eventDetailResponse.getTitle());
        if (eventDetailResponse.getLiked()) {
            acceptImage.setImageResource(R.drawable.tick_white);
            acceptImage.setBackgroundTintList(getResources().getColorStateList(R.color.floating_green));
        } else {
            acceptImage.setImageResource(R.drawable.tick);
            acceptImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // Both dates stay empty if either date-time is null or a parse fails. The equality check
        // then shows an empty date line.
        String startDate = "", endDate = "";
        try {
            if (eventDetailResponse.getStartDateTime() != null && eventDetailResponse.getEndDateTime() != null) {
                Date date = simpleDateFormat.parse(eventDetailResponse.getStartDateTime());
                startDate = dateFormat.format(date);
                date = simpleDateFormat.parse(eventDetailResponse.getEndDateTime());
                endDate = dateFormat.format(date);
            }
        } catch (ParseException exception) {
            MHSMELog.error(TAG, exception.getMessage(), exception);
        }
        // When the start and end render to the same day, only one date is shown. Otherwise the
        // text reads "start to end".
        if (endDate.equals(startDate)) {
            dateEventDetail.setText(startDate);
        } else {
            dateEventDetail.setText(startDate + " to " + endDate);
        }
        if (eventDetailResponse.getAllDayEvent()) {
            timeEventDetail.setText("All Day");
        } else {
            // For events that are not all-day, setTimeInEventDetail writes the time range.
            setTimeInEventDetail(eventDetailResponse);
        }
        // The singular is used only for exactly "1". For example, "0" and "2" both get
        // "Attendees".
        if ("1".equals(eventDetailResponse.getTotalLikes())) {
            attendeeEventDetail.setText(eventDetailResponse.getTotalLikes() + " Attendee");
        } else {
            attendeeEventDetail.setText(eventDetailResponse.getTotalLikes() + " Attendees");
        }
        locationEventDetail.setText(eventDetailResponse.getLocName() + ", " + eventDetailResponse.getLocAddress());
        // The body is HTML and is rendered in the WebView instead of a TextView.
        eventDetailBody.loadData(eventDetailResponse.getBody(), "text/html", "UTF-8");
    }

    private void setAcceptApiCallStatus(boolean isApiCallCompleted) {
        this.acceptApiCallCompleted = isApiCallCompleted;
    }

    private void setAcceptCount(String bookMarkCount) {
        // This applies the same singular rule as populateEventDetailView, but to the updated
        // count.
        attendeeEventDetail.setText(bookMarkCount + ("1".equals(bookMarkCount) ? " Attendee" : " Attendees"));
    }

    /**
     * Sets time to view of eventDetail
     */
    private void setTimeInEventDetail(EventDetailResponse eventDetailResponse) {
        // Times are four-digit 24-hour "HHmm" strings, so "1430" shows as "2:30 PM". A parse
        // failure only logs and leaves the previous text. An empty start time shows a fixed
        // midnight-to-midnight range.
        if (!"".equals(eventDetailResponse.getStartTime())) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
            SimpleDateFormat initialTimeFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(initialTimeFormat.parse(eventDetailResponse.getStartTime()));
                String startTime = timeFormat.format(calendar.getTime());
                calendar.setTime(initialTimeFormat.parse(eventDetailResponse.getEndTime()));
                String endTime = timeFormat.format(calendar.getTime());
                timeEventDetail.setText(startTime + " - " + endTime);
            } catch (ParseException exception) {
                MHSMELog.error(TAG, exception.getMessage(), exception);
            }
        } else {
            timeEventDetail.setText("12:00 AM - 12:00 AM");
        }
    }

    private boolean updateBookmarkView(String bookmark) {
        boolean isBookmarked = false;
        // Bookmark "0" means unattend: the count drops by one and the button turns white. Any
        // other value adds one, turns the button green and returns true whether or not a toast is
        // shown.
        if ("0".equals(bookmark)) {
            MHSMEApplication.getInstance().logEvent("unattend_Event");
            totalBookMarkCount = totalBookMarkCount - 1;
            acceptImage.setImageResource(R.drawable.tick);
            acceptImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            if (isActivityVisible)
                new MHSToast(this, getString(R.string.event_rejected), Toast.LENGTH_SHORT).showMessageAtBottom();
        } else {
            MHSMEApplication.getInstance().logEvent("attend_Event");
            totalBookMarkCount = totalBookMarkCount + 1;
            acceptImage.setImageResource(R.drawable.tick_white);
            acceptImage.setBackgroundTintList(getResources().getColorStateList(R.color.floating_green));
            if (isActivityVisible) {
                new MHSToast(this, getString(R.string.event_accepted), Toast.LENGTH_SHORT).showMessageAtBottom();
                isBookmarked = true;
            } else
                isBookmarked = true;
        }
        return isBookmarked;
    }

    @Override
    public void eventDetailFailureListener(ApiError exception) {
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(this, exception.getStatusCode());
        apiErrorHandling.initHandler();
        // The content is shown even on failure, so a cached copy from the offline path stays
        // visible. The action handlers still check the field for null.
        progressIndicator.setVisibility(View.GONE);
        eventDetailContainer.setVisibility(View.VISIBLE);
        acceptImage.setVisibility(View.VISIBLE);
        getActionBarRightMenu2().setVisibility(View.VISIBLE);
        getActionBarRightMenu3().setVisibility(View.VISIBLE);
    }

    @Override
    public void eventDetailSuccessListener(EventDetailResponse eventDetailResponse) {
        // The field is stored first because the calendar, share, location and attend handlers read
        // it.
        this.eventDetailResponse = eventDetailResponse;
        progressIndicator.setVisibility(View.GONE);
        eventDetailContainer.setVisibility(View.VISIBLE);
        acceptImage.setVisibility(View.VISIBLE);
        getActionBarRightMenu2().setVisibility(View.VISIBLE);
        getActionBarRightMenu3().setVisibility(View.VISIBLE);
        populateEventDetailView(eventDetailResponse);
    }

    @Override
    public void likeEvent(int eventPosition, boolean status, String eventId) {
        // status is the current attended state. true sends "0" to remove the attendance, and false
        // sends "1" to add it.
        String bookmark = status ? "0" : "1";
        doBookmark(eventId, bookmark);
    }

    public void onAddToCalenderClick(EventDetailResponse eventDetailResponse) {
        MHSMEApplication.getInstance().logEvent("addedToCalendar_Event");

        // The begin and end times are built by taking the date part before the first whitespace of
        // each date-time. The "HHmm" time is converted to "h:mm a", appended, and the combined
        // text is reparsed to milliseconds. For example, start time "0930" becomes "9:30 AM" after
        // the date. If any parse fails, the insert Intent still launches with the title, location
        // name and plain-text description but no times.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);

        Intent calanderIntent = new Intent(Intent.ACTION_INSERT);
        calanderIntent.setType("vnd.android.cursor.item/event");
        calanderIntent.putExtra(CalendarContract.Events.TITLE, eventDetailResponse.getTitle());
        calanderIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventDetailResponse.getLocName());
        calanderIntent.putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(eventDetailResponse.getBody()).toString());

        try {
            String startdate = eventDetailResponse.getStartDateTime().split("\\s+")[0];
            String endDate = eventDetailResponse.getEndDateTime().split("\\s+")[0];

            SimpleDateFormat initialTimeFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
            Date startTime = initialTimeFormat.parse(eventDetailResponse.getStartTime());
            Date endTime = initialTimeFormat.parse(eventDetailResponse.getEndTime());
            // startTimeCalendar is the same object as the startCalendar field, not a copy.
            Calendar startTimeCalendar = startCalendar;
            startCalendar.getTimeZone();
            startTimeCalendar.setTimeZone(TimeZone.getDefault());
            startCalendar.setTime(startTime);
            String startFormattedTime = timeFormat.format(startCalendar.getTime());

            Calendar endTimeCalendar = Calendar.getInstance();
            startCalendar.getTimeZone();
            endTimeCalendar.setTimeZone(TimeZone.getDefault());
            endTimeCalendar.setTime(endTime);
            String endFormattedTime = timeFormat.format(endTimeCalendar.getTime());

            String finalStartDateTime = startdate + " " + startFormattedTime;
            String finalEndDateTime = endDate + " " + endFormattedTime;

            Date startDate = simpleDateFormat.parse(finalStartDateTime);
            Date endDateTime = simpleDateFormat.parse(finalEndDateTime);
            startCalendar.setTime(startDate);
            endTimeCalendar.setTime(endDateTime);
            calanderIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCalendar.getTimeInMillis());
            calanderIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeCalendar.getTimeInMillis());
        } catch (ParseException pe) {
            MHSMELog.error(TAG, pe.getMessage(), pe);
        }

        startActivity(calanderIntent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finish and super.onBackPressed run, or the caller would
        // get no extras.
        finishActivity();
        isActivityVisible = false;
        if (isFromNotification) {
            // When the screen was opened from a notification, the Events screen is opened through
            // goToScreen.
            goToScreen(MHSMEApplication.SCREEN.Events, true);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_img_event_detail:
                if (eventDetailResponse != null) {
                    // The current liked state and the response's own event id drive the toggle.
                    // The position argument is passed as 0.
                    likeEvent(0, eventDetailResponse.getLiked(), eventDetailResponse.getEventId().toString());
                }
                break;
            case R.id.location_event_detail:
                if (eventDetailResponse != null) {
                    openGoogleMap();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details);
        customizeActionBar(getResources().getString(R.string.events), R.drawable.chevron_back, 0, R.drawable.add_to_calender_copy, R.drawable.share_copy_2);
        initializeActionBarClickListeners();
        Intent intent = getIntent();
        // The extras read here default to null, -1 and false when absent, and those defaults flow
        // into the request and the returned result.
        eventId = intent.getStringExtra("eventId");
        itemPosition = intent.getIntExtra("position", -1);
        isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        initViews();
        getEventDetailData(eventId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and consumed, so the result extras are
        // always set on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
