package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a "meta" object and a Feedback "response". Unlike the other meta wrappers here, this class
 * is not Serializable.
 */
public class FeedbackResponse {

    @SerializedName("meta")
    private Meta meta;
    @SerializedName("response")
    private Feedback response;

    /**
     * 
     * @return
     *     The meta
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     * 
     * @param meta
     *     The meta
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * 
     * @return
     *     The response
     */
    public Feedback getResponse() {
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setResponse(Feedback response) {
        this.response = response;
    }

}
