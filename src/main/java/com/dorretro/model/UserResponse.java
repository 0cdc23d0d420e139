/*
 * Has getters only, so all four fields come from Gson parsing, whether of the server's answer or
 * of the cached JSON. A key missing from either source leaves its field null. Callers must
 * null-check before they join names or load the thumbnail.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's profile; also cached as Gson JSON.
 */
public class UserResponse
{
    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("department")
    private String department;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getDepartment()
    {
        return department;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }
}
