/*
 * Wraps a paged list of OtherAppDataItem entries decoded by Gson. The outer object pairs a Meta
 * block with a response object, and the response holds the entries under the JSON key data
 * together with page figures. Callers reach the entries with getResponse() and then
 * getDataItemList(), and must allow for null at either step when keys are missing. Both levels
 * expose public fields plus setters, so code can assemble one without parsing.
 */
package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtherAppsResponse implements Serializable
{
    @SerializedName("meta")
    public Meta meta;
    
    @SerializedName("response")
    public Response response;
    
    public void setMeta(Meta meta)
    {
        this.meta = meta;
    }
    
    public Meta getMeta()
    {
        return meta;
    }
    
    public void setResponse(Response response)
    {
        this.response = response;
    }
    
    public Response getResponse()
    {
        return response;
    }
    
    /**
     * Being non-static, each Response carries a reference to its OtherAppsResponse; Java
     * serialization therefore writes the outer object as well, which is allowed because it
     * implements Serializable.
     */
    public class Response implements Serializable
    {
        @SerializedName("data")
        public List<OtherAppDataItem> dataItemList;
        
        /**
         * Held as strings exactly as received, so paging logic must convert them first; for
         * example, pageCount "5" becomes 5 before any comparison with pageNumber.
         */
        @SerializedName("pageCount")
        public String pageCount;
        
        @SerializedName("pageNumber")
        public String pageNumber;
        
        @SerializedName("pageSize")
        public String pageSize;
        
        /**
         * @param pageSize the pageSize to set
         */
        public void setPageSize(String pageSize)
        {
            this.pageSize = pageSize;
        }
        
        /**
         * @return the pageSize
         */
        public String getPageSize()
        {
            return pageSize;
        }
        
        /**
         * @param pageNumber the pageNumber to set
         */
        public void setPageNumber(String pageNumber)
        {
            this.pageNumber = pageNumber;
        }
        
        /**
         * @return the pageNumber
         */
        public String getPageNumber()
        {
            return pageNumber;
        }
        
        /**
         * @param pageCount
         *            the pageCount to set
         */
        public void setPageCount(String pageCount)
        {
            this.pageCount = pageCount;
        }
        
        /**
         * @return the pageCount
         */
        public String getPageCount()
        {
            return pageCount;
        }
        
        /**
         * @param dataItemList the dataItemList to set
         */
        public void setDataItemList(List<OtherAppDataItem> dataItemList)
        {
            this.dataItemList = dataItemList;
        }
        
        /**
         * @return the dataItemList
         */
        public List<OtherAppDataItem> getDataItemList()
        {
            return dataItemList;
        }
        
    }
}
