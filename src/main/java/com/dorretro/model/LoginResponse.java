/*
 * Holds a login reply decoded by Gson: a success flag, a token string and a link, each read
 * through a getter.
 */
package com.dorretro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse 
{
	/**
	 * A primitive, so a reply missing result reads as false.
	 */
	@Expose
	@SerializedName("result")
	public boolean result;
	
	@Expose
	@SerializedName("token")
	public String token;
	
	@Expose
	@SerializedName("link")
	public String link;

	/**
	 * @return the result
	 */
	public boolean getResult()
	{
		return result;
	}
	
	/**
	 * @return the token
	 */
	public String getToken()
	{
		return token;
	}
	
	/**
	 * @return the link
	 */
	public String getLink()
	{
		return link;
	}
	
}
