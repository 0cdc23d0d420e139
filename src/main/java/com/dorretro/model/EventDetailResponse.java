package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of a single event, filled by Gson from the keys named in each annotation. Some field
 * types differ from EventsData: eventId is an Integer, enabled is a Boolean and totalLikes is a
 * String here.
 */
public class EventDetailResponse
{
    /**
     * This field is a primitive, so a missing or null "allDayEvent" key leaves it false. The
     * Boolean getter boxes it and never returns null.
     */
    @SerializedName("allDayEvent")
    private boolean allDayEvent;
    
    @SerializedName("author")
    private String author;
    
    @SerializedName("body")
    private String body;
    
    @SerializedName("category")
    private String category;
    
    /**
     * Boxed types stay null when the key is absent. Unboxing enabled, eventId or liked into a
     * primitive can then throw NullPointerException.
     */
    @SerializedName("enabled")
    private Boolean enabled;
    
    /**
     * Dates and times are kept as the server's strings; nothing in this class parses or checks
     * them.
     */
    @SerializedName("endDateTime")
    private String endDateTime;
    
    @SerializedName("endTime")
    private String endTime;
    
    @SerializedName("eventDate")
    private String eventDate;
    
    /**
     * eventId is an Integer here but a String in EventsData, so convert one side when matching an
     * event between the two.
     */
    @SerializedName("eventId")
    private Integer eventId;
    
    @SerializedName("headerImage")
    private String headerImage;
    
    /**
     * likeLink and link are stored exactly as given; nothing here checks their form.
     */
    @SerializedName("likeLink")
    private String likeLink;
    
    @SerializedName("liked")
    private Boolean liked;
    
    @SerializedName("link")
    private String link;
    
    @SerializedName("locAddress")
    private String locAddress;
    
    @SerializedName("locName")
    private String locName;
    
    @SerializedName("startDateTime")
    private String startDateTime;
    
    @SerializedName("startTime")
    private String startTime;
    
    @SerializedName("thumbnailImage")
    private String thumbnailImage;
    
    @SerializedName("title")
    private String title;
    
    /**
     * The count is held as text, so parse it before doing arithmetic. Expect null when the key is
     * missing.
     */
    @SerializedName("totalLikes")
    private String totalLikes;
    
    /**
     * 
     * @param allDayEvent
     *            The allDayEvent
     */
    public void setAllDayEvent(boolean allDayEvent)
    {
        this.allDayEvent = allDayEvent;
    }
    
    /**
     * 
     * @return The allDayEvent
     */
    public Boolean getAllDayEvent()
    {
        return allDayEvent;
    }
    
    /**
     * 
     * @param endDateTime
     *            The endDateTime
     */
    public void setEndDateTime(String endDateTime)
    {
        this.endDateTime = endDateTime;
    }
    
    /**
     * 
     * @return The endDateTime
     */
    public String getEndDateTime()
    {
        return endDateTime;
    }
    
    /**
     * 
     * @param startDateTime
     *            The startDateTime
     */
    public void setStartDateTime(String startDateTime)
    {
        this.startDateTime = startDateTime;
    }
    
    /**
     * 
     * @return The startDateTime
     */
    public String getStartDateTime()
    {
        return startDateTime;
    }
    
    /**
     * 
     * @param eventId
     *            The eventId
     */
    public void setEventId(Integer eventId)
    {
        this.eventId = eventId;
    }
    
    /**
     * 
     * @return The eventId
     */
    public Integer getEventId()
    {
        return eventId;
    }
    
    /**
     * 
     * @param title
     *            The title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * 
     * @return The title
     */
    public String getTitle()
    {
        return title;
    }
    
    /**
     * 
     * @param body
     *            The body
     */
    public void setBody(String body)
    {
        this.body = body;
    }
    
    /**
     * 
     * @return The body
     */
    public String getBody()
    {
        return body;
    }
    
    /**
     * 
     * @param author
     *            The author
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }
    
    /**
     * 
     * @return The author
     */
    public String getAuthor()
    {
        return author;
    }
    
    /**
     * 
     * @return The eventDate
     */
    public String getEventDate()
    {
        return eventDate;
    }
    
    /**
     * 
     * @param eventDate
     *            The eventDate
     */
    public void setEventDate(String eventDate)
    {
        this.eventDate = eventDate;
    }
    
    /**
     * 
     * @param enabled
     *            The enabled
     */
    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }
    
    /**
     * 
     * @return The enabled
     */
    public Boolean getEnabled()
    {
        return enabled;
    }
    
    public String getCategory()
    {
        return category;
    }
    
    public void setCategory(String category)
    {
        this.category = category;
    }
    
    /**
     * 
     * @param headerImage
     *            The headerImage
     */
    public void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }
    
    /**
     * 
     * @return The headerImage
     */
    public String getHeaderImage()
    {
        return headerImage;
    }
    
    /**
     * 
     * @param thumbnailImage
     *            The thumbnailImage
     */
    public void setThumbnailImage(String thumbnailImage)
    {
        this.thumbnailImage = thumbnailImage;
    }
    
    /**
     * 
     * @return The thumbnailImage
     */
    public String getThumbnailImage()
    {
        return thumbnailImage;
    }
    
    /**
     * 
     * @param liked
     *            The liked
     */
    public void setLiked(Boolean liked)
    {
        this.liked = liked;
    }
    
    /**
     * @return The liked
     */
    public Boolean getLiked()
    {
        return liked;
    }
    
    /**
     * @param link the link to set
     */
    public void setLink(String link)
    {
        this.link = link;
    }
    
    /**
     * @return the link
     */
    public String getLink()
    {
        return link;
    }
    
    /**
     * @param likeLink the likeLink to set
     */
    public void setLikeLink(String likeLink)
    {
        this.likeLink = likeLink;
    }
    
    /**
     * @return the likeLink
     */
    public String getLikeLink()
    {
        return likeLink;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    /**
     * @return the startTime
     */
    public String getStartTime()
    {
        return startTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime()
    {
        return endTime;
    }

    /**
     * @param locName the locName to set
     */
    public void setLocName(String locName)
    {
        this.locName = locName;
    }

    /**
     * @return the locName
     */
    public String getLocName()
    {
        return locName;
    }

    /**
     * @param locAddress the locAddress to set
     */
    public void setLocAddress(String locAddress)
    {
        this.locAddress = locAddress;
    }

    /**
     * @return the locAddress
     */
    public String getLocAddress()
    {
        return locAddress;
    }
    
 
    
    public void setTotalLikes(String totalLikes)
    {
        this.totalLikes = totalLikes;
    }
    
    /**
     * @return the totalLikes
     */
    public String getTotalLikes()
    {
        return totalLikes;
    }
}
