package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

public class ResponseResult
{
    /**
     * This result is kept as text, unlike the boolean result in LoginResponse; it is null when the
     * key is absent.
     */
    @SerializedName("result")
    public String result;
    
    /**
     * @param result
     *            the result to set
     */
    public void setResult(String result)
    {
        this.result = result;
    }
    
    /**
     * @return the result
     */
    public String getResult()
    {
        return result;
    }
}
