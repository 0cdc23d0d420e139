package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "meta" object of the wrapped responses: "result" is "ok" or "Failure", "message" may be
 * shown to the user.
 */
public class Meta implements Serializable
{
    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("message")
    private String message;

    public String getResult()
    {
        return result;
    }

    public String getMessage()
    {
        return message;
    }
}
