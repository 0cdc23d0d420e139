/*
 * Holds the views of one event card and turns taps on it into calls back to the adapter or the
 * screen. renderView fills the card from an EventsData and remembers that item and its position.
 * onClick then works from the remembered item, so renderView must run before any tap is handled.
 * The select, calendar and mail icons go to EventItemClickListeners, while a tap anywhere else on
 * the card goes to OnItemInteractionListener with the current adapter position.
 */
package com.brariZo.events;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.listener.EventItemClickListeners;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.util.DateUtil;
import com.dorretro.model.EventsData;

public class EventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView month;
    private TextView date;
    private TextView title;
    private TextView time;
    private TextView attendeesCount;
    private TextView attendeesText;
    private ImageView selectIcon;
    private ImageView addToCalender;
    private ImageView sendMail;
    private View view;
    private EventItemClickListeners eventItemClickListeners;
    private EventsData eventsData;
    /**
     * Position as of the last bind; it goes to onAcceptClick, while taps on the card body use
     * getAdapterPosition instead.
     */
    private int position;
    private FrameLayout cardBottomLayoutLoading;
    private RelativeLayout cardFooterView;
    private Context context;
    private OnItemInteractionListener onItemInteractionListener;
    private View bottomMarginView;

    public EventsViewHolder(Context context, View itemView, EventItemClickListeners
            eventItemClickListeners, OnItemInteractionListener onItemInteractionListener) {
        super(itemView);
        this.view = itemView;
        this.eventItemClickListeners = eventItemClickListeners;
        this.onItemInteractionListener = onItemInteractionListener;
        this.context = context;
        initView();
    }

    /**
     * While an accept request is in flight, shows the progress overlay and tints the footer;
     * clearing it hides the overlay and restores a transparent footer.
     */
    private void enableFooterLoadingLayout(boolean enable) {

        if (enable) {
            cardBottomLayoutLoading.setVisibility(View.VISIBLE);
            cardFooterView.setBackgroundColor(context.getResources().getColor(R.color
                    .card_footer_loading));
        } else {
            cardBottomLayoutLoading.setVisibility(View.GONE);
            cardFooterView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        date = view.findViewById(R.id.date_text);
        month = view.findViewById(R.id.month_text);
        title = view.findViewById(R.id.title);
        time = view.findViewById(R.id.time);
        attendeesCount = view.findViewById(R.id.attendees_count);
        attendeesText = view.findViewById(R.id.attendees_text);
        bottomMarginView = view.findViewById(R.id.bottom_margin_view);
        selectIcon = view.findViewById(R.id.select_icon);
        addToCalender = view.findViewById(R.id.calendar_icon);
        sendMail = view.findViewById(R.id.mail_icon);
        cardBottomLayoutLoading = view.findViewById(R.id.progressIndicator);
        cardFooterView = view.findViewById(R.id.card_footer_view);

        selectIcon.setOnClickListener(this);
        addToCalender.setOnClickListener(this);
        sendMail.setOnClickListener(this);
        // The root view listens as well, so a tap outside the three icons reaches the default
        // branch of onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_icon:
                String accept = "0";
                //Already accepted events get rejected, others get accepted
                if (eventsData.getLiked()) {
                    accept = "0";
                } else {
                    accept = "1";
                }
                // An accept of "1" asks to join and "0" asks to leave; the adapter uses the same
                // meaning when it updates likes.
                eventItemClickListeners.onAcceptClick(position, eventsData.getEventId(), accept);
                break;
            case R.id.calendar_icon:
                eventItemClickListeners.onAddToCalenderClick(position, eventsData);
                break;
            case R.id.mail_icon:
                eventItemClickListeners.onEmailIconClick(eventsData.getEventTitle(),
                        eventsData.getBody());
                break;
            default:
                // getAdapterPosition reflects moves since the last bind, unlike the stored
                // position.
                onItemInteractionListener.onItemClick(getAdapterPosition(), view, eventsData
                        .getEventId(), eventsData.getLiked());
                break;
        }
    }

    public void renderView(final int listSize, EventsData eventsData, final int startPosition) {
        this.eventsData = eventsData;
        this.position = startPosition;
        // Applied on every bind because holders are recycled; a holder reused from a busy row must
        // drop its overlay.
        enableFooterLoadingLayout(eventsData.getAcceptApiCallIndicator());
        // In the "d MMM yyyy h:mm a" form, index 1 of the split is the month. For example, "15 Mar
        // 2020 2:30 PM" splits into [15, Mar, 2020, 2:30, PM].
        // With no date, the empty entries skip the month and the time below.
        String date = eventsData.getEventDate() == null ? null : DateUtil.dateFormatting(eventsData.getEventDate(),
                "MM/dd/yyyy hh:mm:ss a", "d MMM yyyy h:mm a");
        String[] dateTimeSplit = date == null ? new String[5] : date.split("\\s+");
        // Splitting the raw "MM/dd/yyyy hh:mm:ss a" value on whitespace gives the date, the clock
        // time with seconds and the AM/PM marker, in that order.
        String[] eventTypeDateTimeSplit = eventsData.getEventDate() == null ? null : eventsData.getEventDate().split("\\s+");
        if (eventsData.getEventDate() != null) {
            // The second slash-separated part of the raw value is the day of month.
            this.date.setText(eventsData.getEventDate().split("/")[1]);
        }
        if (dateTimeSplit[1] != null) {
            month.setText(dateTimeSplit[1].toUpperCase());
        }
        if (eventsData.getAllDayEvent()) {
            time.setText("All Day");
        } else {
            if (dateTimeSplit[3] != null && dateTimeSplit[4] != null) {
                // The time comes from the raw string, not the formatted one: dropping the last
                // three characters removes ":ss", so "02:30:45" with "PM" shows as "02:30 PM".
                time.setText(eventTypeDateTimeSplit[1].substring(0, eventTypeDateTimeSplit[1].length() - 3) + " " + eventTypeDateTimeSplit[2]);
            }
        }
        title.setText(eventsData.getEventTitle());

        // A negative count shows as 0, and only a count of exactly 1 uses the singular label.
        if (eventsData.getTotalLikes() >= 0) {

            if (eventsData.getTotalLikes() == 1) {
                attendeesCount.setText(String.valueOf(eventsData.getTotalLikes()));
                attendeesText.setText("Attendee");
            } else {
                attendeesCount.setText(String.valueOf(eventsData.getTotalLikes()));
                attendeesText.setText("Attendees");
            }
        } else {
            attendeesCount.setText("0");
            attendeesText.setText("Attendees");
        }


        if (eventsData.getLiked()) {
            selectIcon.setImageResource(R.drawable.accepted_copy);
        } else {
            selectIcon.setImageResource(R.drawable.rejected_copy);
        }
        // Reset first, because a recycled holder may still show the margin from an earlier last
        // row.
        bottomMarginView.setVisibility(View.GONE);
        //This is to add more margin at the tail of the list
        if (startPosition == listSize - 1) {
            bottomMarginView.setVisibility(View.VISIBLE);
        }
    }
}
