package com.dorretro.model;

/**
 * A plain holder of request header values, with no Gson annotations and not Serializable. Every
 * field is null until its setter is called.
 */
public class RequestHeader 
{
	

	private String hostUrl;
	private String authToken;
	private String mhsReqSource;
	/**
	 * apiVersion and appversion are separate values; note the lower-case v in the appversion
	 * accessors.
	 */
	private String apiVersion;
	private String appversion;
	private String appId;
	
	/**
	 * @return the hostUrl
	 */
	public String getHostUrl()
	{
		return hostUrl;
	}
	
	/**
	 * @param hostUrl the hostUrl to set
	 */
	public void setHostUrl(String hostUrl)
	{
		this.hostUrl = hostUrl;
	}
	
	/**
	 * @return the authToken
	 */
	public String getAuthToken()
	{
		return authToken;
	}
	
	/**
	 * @param authToken the authToken to set
	 */
	public void setAuthToken(String authToken)
	{
		this.authToken = authToken;
	}
	
	/**
	 * @return the mhsReqSource
	 */
	public String getMhsReqSource()
	{
		return mhsReqSource;
	}
	
	/**
	 * @param mhsReqSource the mhsReqSource to set
	 */
	public void setMhsReqSource(String mhsReqSource)
	{
		this.mhsReqSource = mhsReqSource;
	}
	
	/**
	 * @return the apiVersion
	 */
	public String getApiVersion()
	{
		return apiVersion;
	}
	
	/**
	 * @param apiVersion the apiVersion to set
	 */
	public void setApiVersion(String apiVersion)
	{
		this.apiVersion = apiVersion;
	}

    /**
     * @param appversion the appversion to set
     */
    public void setAppversion(String appversion)
    {
        this.appversion = appversion;
    }

    /**
     * @return the appversion
     */
    public String getAppversion()
    {
        return appversion;
    }
    
    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * @return the appId
     */
    public String getAppId()
    {
        return appId;
    }
}
