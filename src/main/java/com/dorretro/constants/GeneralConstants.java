/*
 * Holds shared request values: header names and the bearer prefix, version strings, result and
 * error message texts, a timeout and TLS protocol names.
 */
package com.dorretro.constants;

/**
 * The Class GeneralConstants.
 */
public class GeneralConstants {

    public static final String APP_ID = "appId";
    public static final String APP_VERSION = "4.0.2";
    public static final String MHS_REQUEST_API_VERSION_1 = "1";
    public static final String MHS_REQUEST_API_VERSION_2 = "2";
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Ends with a space so that a token can be appended directly to form the header value.
     */
    public static final String BEARER = "Bearer ";
    public static final String API_RESULT_OK = "ok";
    public static final long TIME_OUT = 60;
    public static final String MHS_REQUEST_SOURCE = "YOUR_REQUEST_SOURCE_KEY";
    /**
     * These message texts share names with the integer codes in StatusCodes.
     */
    public static final String NO_INTERNET_CONNECTION = "No Internet Connection";
    public static final String API_RESULT_FAILURE = "Failure";
    public static final String SSL_HANDSHAKE_TIMEOUT = "SSL handshake timed out";
    public static final String NOT_LOGGED_IN="Not Logged In";
    public static final String APP_ID_23 = "23";
    public static final String HOST_URL = "services.clinic.example";
    public static final String SSL_V3 = "SSLv3";
    public static final String TLS_V1 = "TLSv1";
    public static final String TLS_V1_2 = "TLSv1.2";

    /**
     * Instantiates a new general constants.
     */
    private GeneralConstants() {

    }
}
