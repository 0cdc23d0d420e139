/*
 * Holds a check-in reply decoded by Gson: a Meta block under key meta and the reply body kept as a
 * raw string under response.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckinResponse implements Serializable
{
	/**
	 * Has a getter but no setter, so only Gson or direct field access fills it.
	 */
	@Expose
	@SerializedName("meta")
	private Meta meta;

	@Expose
	@SerializedName("response")
	private String response;


    public Meta getMeta() {
        return meta;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * 
     * @return
     *     The response
     */
    public String getResponse() {
        return response;
    }

 

}
