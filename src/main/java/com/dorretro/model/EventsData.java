package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event list item. It is Serializable, and every field is a String or a primitive, so Java
 * serialization can write it whole.
 */
public class EventsData implements Serializable
{
    @SerializedName("allDayEvent")
    private boolean allDayEvent;
    
    @SerializedName("author")
    private String author;
    
    @SerializedName("body")
    private String body;
    
    @SerializedName("category")
    private String category;
    
    @SerializedName("effectiveDate")
    private String effectiveDate;
    
    /**
     * enabled and eventId are strings here, unlike the Boolean and Integer used in
     * EventDetailResponse.
     */
    @SerializedName("enabled")
    private String enabled;
    
    @SerializedName("endDateTime")
    private String endDateTime;
    
    @SerializedName("endTime")
    private String endTime;
    
    @SerializedName("eventDate")
    private String eventDate;
    
    @SerializedName("eventId")
    private String eventId;
    
    @SerializedName("headerImage")
    private String headerImage;
    
    @SerializedName("likeLink")
    private String likeLink;
    
    /**
     * This field is a primitive, so a missing "liked" key reads as false rather than null.
     */
    @SerializedName("liked")
    private boolean liked;
    
    /**
     * This field is read and written through getArticleLink and setArticleLink, while the JSON key
     * stays "link".
     */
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
    
    /**
     * This field is read and written through getEventTitle and setEventTitle, while the JSON key
     * stays "title".
     */
    @SerializedName("title")
    private String title;
    
    /**
     * Held as an int. Gson accepts a JSON number or a numeric string; any other value makes the
     * whole parse fail, and a missing key leaves 0.
     */
    @SerializedName("totalLikes")
    private int totalLikes;
    
    /**
     * This field has no annotation but is not transient, so Gson still reads and writes it under
     * the key "acceptApiCallIndicator". When that key is absent it keeps the false set here,
     * because the class has a no-argument constructor that Gson runs.
     */
    private boolean acceptApiCallIndicator = false;

    /**
     * @param allDayEvent
     *            The allDayEvent
     */
    public void setAllDayEvent(boolean allDayEvent)
    {
        this.allDayEvent = allDayEvent;
    }

    /**
     * @return The allDayEvent
     */
    public Boolean getAllDayEvent()
    {
        return allDayEvent;
    }

    /**
     * @param endDateTime
     *            The endDateTime
     */
    public void setEndDateTime(String endDateTime)
    {
        this.endDateTime = endDateTime;
    }

    /**
     * @return The endDateTime
     */
    public String getEndDateTime()
    {
        return endDateTime;
    }

    /**
     * @param startDateTime
     *            The startDateTime
     */
    public void setStartDateTime(String startDateTime)
    {
        this.startDateTime = startDateTime;
    }

    /**
     * @return The startDateTime
     */
    public String getStartDateTime()
    {
        return startDateTime;
    }

    /**
     * @param eventId
     *            The eventId
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    /**
     * @return The eventId
     */
    public String getEventId()
    {
        return eventId;
    }

    /**
     * Set event title
     * 
     * @param title
     */
    public void setEventTitle(String title)
    {
        this.title = title;
    }

    /**
     * Get event title
     */
    public String getEventTitle()
    {
        return title;
    }

    /**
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
     * @param author
     *            The author
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * @return The author
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * @param effectiveDate
     *            The effectiveDate
     */
    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return The effectiveDate
     */
    public String getEffectiveDate()
    {
        return effectiveDate;
    }

 
    /**
     * @param headerImage
     *            The headerImage
     */
    public void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }

    /**
     * @return The headerImage
     */
    public String getHeaderImage()
    {
        return headerImage;
    }

    /**
     * @param thumbnailImage
     *            The image
     */
    public void setThumbnailImage(String thumbnailImage)
    {
        this.thumbnailImage = thumbnailImage;
    }

    /**
     * @return The image
     */
    public String getThumbnailImage()
    {
        return thumbnailImage;
    }

    /**
     * @param like
     *            The liked
     */
    public void setLiked(boolean like)
    {
        liked = like;
    }

    /**
     * @return The liked
     */
    public boolean getLiked()
    {
        return liked;
    }

    public void setTotalLikes(int totalLikes)
    {
        this.totalLikes = totalLikes;
    }

    public int getTotalLikes()
    {
        return totalLikes;
    }

    /**
     * @param link the articleLink to set
     */
    public void setArticleLink(String link)
    {
        this.link = link;
    }

    /**
     * @return the articleLink
     */
    public String getArticleLink()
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

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEnabled() {
        return enabled;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category)
    {
        this.category = category;
    }

    /**
     * @return the category
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * @param eventDate the eventDate to set
     */
    public void setEventDate(String eventDate)
    {
        this.eventDate = eventDate;
    }

    /**
     * @return the eventDate
     */
    public String getEventDate()
    {
        return eventDate;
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
    
    /**
     * A plain flag with no effect inside this class; it stays false until set.
     */
    public void setAcceptApiCallIndicator(boolean showAcceptApiCallIndicator)
    {
        this.acceptApiCallIndicator = showAcceptApiCallIndicator;
    }
    
    /**
     * @return the acceptApiCallIndicator
     */
    public boolean getAcceptApiCallIndicator()
    {
        return acceptApiCallIndicator;
    }
}
