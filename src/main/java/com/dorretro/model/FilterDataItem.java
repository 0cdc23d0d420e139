package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news category, event category or facility of FilterResponse. Serializable, as lists of it
 * travel in Bundles. selected is screen state only, never sent by the server.
 */
public class FilterDataItem implements Serializable
{
    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("metadata")
    private String metadata;

    private boolean selected;

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getMetadata()
    {
        return metadata;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    public boolean getSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
