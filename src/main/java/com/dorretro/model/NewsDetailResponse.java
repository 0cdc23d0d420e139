/*
 * Gson maps each annotated field to the JSON key beside it, and each getter or setter only reads
 * or writes one field, so nothing is computed or checked here. Every field is a reference type. A
 * key that is missing or sent as null stays null, never 0 or false.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article in full, under NewsData's JSON keys. Unlike NewsData, articleId is a number and
 * facilities a JSON array of strings.
 */
public class NewsDetailResponse
{
    /**
     * Integer, not int, so a missing id can be told apart as null; unboxing it into an int while
     * it is null throws NullPointerException.
     */
    @Expose
    @SerializedName("articleId")
    private Integer articleId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("author")
    private String author;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("headerImage")
    private String headerImage;

    @Expose
    @SerializedName("thumbnailImage")
    private String thumbnailImage;

    @Expose
    @SerializedName("likeLink")
    private String likeLink;

    @Expose
    @SerializedName("bookmarkLink")
    private String bookmarkLink;

    /**
     * Dates stay as the server's text; parsing them and handling time zones is up to the caller.
     */
    @Expose
    @SerializedName("effectiveDate")
    private String effectiveDate;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    /**
     * A count sent as text. To add one to "12" it must first go through Integer.parseInt, which
     * throws NumberFormatException on empty or non-numeric text.
     */
    @Expose
    @SerializedName("totalLikes")
    private String totalLikes;

    @Expose
    @SerializedName("totalBookmarks")
    private String totalBookmarks;

    @Expose
    @SerializedName("categoryId")
    private String categoryId;

    /**
     * Boolean, not boolean: using a null value in an if or with ! unboxes it and throws
     * NullPointerException, so compare with Boolean.TRUE.equals instead.
     */
    @Expose
    @SerializedName("bookmarked")
    private Boolean bookmarked;

    @Expose
    @SerializedName("liked")
    private Boolean liked;

    /**
     * Gson builds this from a JSON array; if the key holds a value that is not an array, the whole
     * parse fails with JsonSyntaxException.
     */
    @Expose
    @SerializedName("facilities")
    private List<String> facilities;

    public Integer getArticleId()
    {
        return articleId;
    }

    /**
     * Setters overwrite their field without checks, so null can be stored this way too.
     */
    public void setArticleId(Integer articleId)
    {
        this.articleId = articleId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getHeaderImage()
    {
        return headerImage;
    }

    public void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }

    public String getThumbnailImage()
    {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage)
    {
        this.thumbnailImage = thumbnailImage;
    }

    public String getLikeLink()
    {
        return likeLink;
    }

    public void setLikeLink(String likeLink)
    {
        this.likeLink = likeLink;
    }

    public String getBookmarkLink()
    {
        return bookmarkLink;
    }

    public void setBookmarkLink(String bookmarkLink)
    {
        this.bookmarkLink = bookmarkLink;
    }

    public String getEffectiveDate()
    {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public String getTotalLikes()
    {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes)
    {
        this.totalLikes = totalLikes;
    }

    public String getTotalBookmarks()
    {
        return totalBookmarks;
    }

    public void setTotalBookmarks(String totalBookmarks)
    {
        this.totalBookmarks = totalBookmarks;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public Boolean getBookmarked()
    {
        return bookmarked;
    }

    public void setBookmarked(Boolean bookmarked)
    {
        this.bookmarked = bookmarked;
    }

    public Boolean getLiked()
    {
        return liked;
    }

    public void setLiked(Boolean liked)
    {
        this.liked = liked;
    }

    public List<String> getFacilities()
    {
        return facilities;
    }

    public void setFacilities(List<String> facilities)
    {
        this.facilities = facilities;
    }
}
