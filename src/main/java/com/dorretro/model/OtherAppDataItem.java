package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry in OtherAppsResponse's list. Every field is a String, including the ids and favorite,
 * so comparisons are textual and missing keys give null.
 */
public class OtherAppDataItem implements Serializable
{
    /**
     * There is a separate store link for each platform; either may be null when its key is absent.
     */
    @SerializedName("androidLink")
    private String androidLink;
    
    @SerializedName("appType")
    private String appType;
    
    /**
     * categoryId and subCategoryId are compared as text, so "01" and "1" do not match.
     */
    @SerializedName("categoryId")
    private String categoryId;
    
    @SerializedName("description")
    private String description;
    
    /**
     * This is raw text, not a boolean. Boolean.parseBoolean treats anything other than "true",
     * ignoring case, as false.
     */
    @SerializedName("favorite")
    private String favorite;
    
    @SerializedName("icon")
    private String icon;
    
    @SerializedName("iosLink")
    private String iosLink;
    
    /**
     * itemId is text as well, so compare it with equals, not ==.
     */
    @SerializedName("itemId")
    private String itemId;
    
    @SerializedName("subCategoryId")
    private String subCategoryId;
    
    @SerializedName("title")
    private String title;
    
    /**
     * @param itemId
     *            the itemId to set
     */
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
    
    /**
     * @return the itemId
     */
    public String getItemId()
    {
        return itemId;
    }
    
    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }
    
    /**
     * @param androidLink
     *            the androidLink to set
     */
    public void setAndroidLink(String androidLink)
    {
        this.androidLink = androidLink;
    }
    
    /**
     * @return the androidLink
     */
    public String getAndroidLink()
    {
        return androidLink;
    }
    
    /**
     * @param iosLink
     *            the iosLink to set
     */
    public void setIosLink(String iosLink)
    {
        this.iosLink = iosLink;
    }
    
    /**
     * @return the iosLink
     */
    public String getIosLink()
    {
        return iosLink;
    }
    
    /**
     * @param appType
     *            the appType to set
     */
    public void setAppType(String appType)
    {
        this.appType = appType;
    }
    
    /**
     * @return the appType
     */
    public String getAppType()
    {
        return appType;
    }
    
    /**
     * @param categoryId
     *            the categoryId to set
     */
    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }
    
    /**
     * @return the categoryId
     */
    public String getCategoryId()
    {
        return categoryId;
    }
    
    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * @param subCategoryId
     *            the subCategoryId to set
     */
    public void setSubCategoryId(String subCategoryId)
    {
        this.subCategoryId = subCategoryId;
    }
    
    /**
     * @return the subCategoryId
     */
    public String getSubCategoryId()
    {
        return subCategoryId;
    }
    
    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(String icon)
    {
        this.icon = icon;
    }
    
    /**
     * @return the icon
     */
    public String getIcon()
    {
        return icon;
    }
    
    /**
     * @param favorite
     *            the favorite to set
     */
    public void setFavorite(String favorite)
    {
        this.favorite = favorite;
    }
    
    /**
     * @return the favorite
     */
    public String getFavorite()
    {
        return favorite;
    }
}
