package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news article item. Gson sets fields directly by key, so the parsing in setCategory is never
 * applied to the JSON "categoryId".
 */
public class NewsData implements Serializable
{
    /**
     * This field is read and written through getArticleID and setArticleID, while the JSON key
     * stays "articleId".
     */
    @SerializedName("articleId")
    private String articleId;
    
    @SerializedName("author")
    private String author;
    
    @SerializedName("body")
    private String body;
    
    @SerializedName("bookmarkLink")
    private String bookmarkLink;
    
    /**
     * This field is a primitive behind Boolean accessors. A missing key gives false, and
     * getBookmarked never returns null.
     */
    @SerializedName("bookmarked")
    private boolean bookmarked;
    
    /**
     * Held as an int. An absent key leaves 0, and a non-numeric JSON value fails the whole parse.
     */
    @SerializedName("categoryId")
    private int categoryId;
    
    @SerializedName("effectiveDate")
    private String effectiveDate;
    
    @SerializedName("endDate")
    private String endDate;
    
    @SerializedName("facilities")
    private String facilities;
    
    @SerializedName("headerImage")
    private String headerImage;
    
    @SerializedName("likeLink")
    private String likeLink;
    
    @SerializedName("liked")
    private boolean liked;
    
    @SerializedName("link")
    private String link;
    
    @SerializedName("thumbnailImage")
    private String thumbnailImage;
    
    /**
     * title and link are read and written through the ArticleTitle and ArticleLink accessors,
     * while their JSON keys stay "title" and "link".
     */
    @SerializedName("title")
    private String title;
    
    @SerializedName("totalBookmarks")
    private String totalBookmarks;
    
    /**
     * totalLikes and totalBookmarks are text here, unlike the int count in EventsData.
     */
    @SerializedName("totalLikes")
    private String totalLikes;
    
    /**
     * This field is not transient, so Gson also reads and writes it under its field name; it is
     * false unless set.
     */
    private boolean showLikeApiCallIndicator = false;
    
    /**
     * @param bookmarkLink
     *            the bookmarkLink to set
     */
    public void setBookmarkLink(String bookmarkLink)
    {
        this.bookmarkLink = bookmarkLink;
    }
    
    /**
     * @return the bookmarkLink
     */
    public String getBookmarkLink()
    {
        return bookmarkLink;
    }
    
    /**
     * Set article id
     * 
     * @param articleId
     */
    public void setArticleID(String articleId)
    {
        this.articleId = articleId;
    }
    
    /**
     * Get Article Id
     */
    public String getArticleID()
    {
        return articleId;
    }
    
    /**
     * Set article title
     * 
     * @param title
     */
    public void setArticleTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * Get Article title
     */
    public String getArticleTitle()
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
     * @param endDate
     *            The endDate
     */
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }
    
    /**
     * @return The endDate
     */
    public String getEndDate()
    {
        return endDate;
    }
    
    /**
     * @param category
     *            The category id, as a number string
     */
    public void setCategory(String category)
    {
        // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text. For
        // example, "12" stores 12, while "12a" throws and keeps the old value.
        categoryId = Integer.parseInt(category);
    }
    
    /**
     * @return The category id
     */
    public int getCategory()
    {
        return categoryId;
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
    
    /**
     * @param totalLikes the TotalLikes to set
     */
    public void setTotalLikes(String totalLikes)
    {
        this.totalLikes = totalLikes;
    }
    
    /**
     * @return the TotalLikes
     */
    public String getTotalLikes()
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
    
    public void setFacilities(String facilities)
    {
        this.facilities = facilities;
    }
    
    public String getFacilities()
    {
        return facilities;
    }
    
    /**
     * @param bookmarked
     *            the bookmarked to set
     */
    public void setBookmarked(Boolean bookmarked)
    {
        // The value is unboxed into the primitive field, so passing null throws
        // NullPointerException.
        this.bookmarked = bookmarked;
    }
    
    /**
     * @return the bookmarked
     */
    public Boolean getBookmarked()
    {
        return bookmarked;
    }
    
    /**
     * @param totalBookmarks
     *            the totalBookmarks to set
     */
    public void setTotalBookmarks(String totalBookmarks)
    {
        this.totalBookmarks = totalBookmarks;
    }
    
    /**
     * @return the totalBookmarks
     */
    public String getTotalBookmarks()
    {
        return totalBookmarks;
    }
    
    public void setShowLikeApiCallIndicator(boolean showLikeApiCallIndicator)
    {
        this.showLikeApiCallIndicator = showLikeApiCallIndicator;
    }
    
    /**
     * @return showLikeApiCallIndicator
     */
    public boolean getShowLikeApiCallIndicator()
    {
        return showLikeApiCallIndicator;
    }
}
