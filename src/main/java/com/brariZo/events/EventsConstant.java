/*
 * Holds the events page size and the three tab kinds.
 */
package com.brariZo.events;

public class EventsConstant {
    public static final String PAGE_SIZE = "15";


    public enum EVENTS_TYPE {
        ALL_EVENTS, MOST_POPULAR, MY_EVENTS
    }

}
