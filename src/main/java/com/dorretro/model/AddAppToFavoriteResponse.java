package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the add or remove favourite call; meta.result "Failure" means it failed.
 */
public class AddAppToFavoriteResponse
{
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Meta getMeta()
    {
        return meta;
    }
}
