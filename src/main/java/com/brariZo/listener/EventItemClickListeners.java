/*
 * Event item clicks: email icon with email and etid, accept with position, event id and status,
 * calendar with EventsData.
 */
package com.brariZo.listener;

import com.dorretro.model.EventsData;

public interface EventItemClickListeners {
    void onEmailIconClick(String email, String etid);
    void onAcceptClick(int position, String eventId, String status);
    void onAddToCalenderClick(int position, EventsData eventsData);
}
