/*
 * Has getters only, so its values come only from Gson parsing or from Java deserialization when it
 * is passed between screens. Each field is read from the JSON key in its annotation, and any key
 * missing from the JSON leaves its field null. Callers must therefore null-check before they show,
 * dial or mail anything.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One employee of the people search. Serializable, as it is passed to the detail screen.
 */
public class EmployeeData implements Serializable
{
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("departmentName")
    private String departmentName;

    /**
     * Kept as text, so the digits stay exactly as sent, leading zeros included.
     */
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("facility")
    private String facility;

    @Expose
    @SerializedName("photoUrl")
    private String photoUrl;

    public String getName()
    {
        return name;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFacility()
    {
        return facility;
    }

    public String getPhotoUrl()
    {
        return photoUrl;
    }
}
