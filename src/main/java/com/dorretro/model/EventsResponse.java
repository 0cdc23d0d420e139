/*
 * Gson fills each field from the JSON key in its annotation, and the setters let code build or
 * change a page by hand. A key missing from the JSON leaves events null and the counts at 0, so
 * check events before you iterate it.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of events. The page values are numbers, as the app compares and caches them.
 */
public class EventsResponse
{
    @Expose
    @SerializedName("events")
    private List<EventsData> events;

    /**
     * Primitive int: when the key is missing or sent as JSON null, Gson leaves the field at 0,
     * never null.
     */
    @Expose
    @SerializedName("pageNumber")
    private int pageNumber;

    @Expose
    @SerializedName("pageSize")
    private int pageSize;

    @Expose
    @SerializedName("totalPages")
    private int totalPages;

    @Expose
    @SerializedName("totalRecords")
    private int totalRecords;

    public List<EventsData> getEvents()
    {
        return events;
    }

    public void setEvents(List<EventsData> events)
    {
        this.events = events;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(int totalPages)
    {
        this.totalPages = totalPages;
    }

    public int getTotalRecords()
    {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords)
    {
        this.totalRecords = totalRecords;
    }
}
