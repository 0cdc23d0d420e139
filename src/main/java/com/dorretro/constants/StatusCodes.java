/*
 * Holds integer status codes: the HTTP 401 value plus three app codes above the HTTP range.
 */
package com.dorretro.constants;

public class StatusCodes {

    public static final int UN_AUTHORIZED = 401;
    public static final int NO_INTERNET_CONNECTION=1025;
    public static final int SSL_HANDSHAKE_TIMEOUT=1026;
    public static final int NOT_LOGGED_IN=1027;
    
    private StatusCodes() {

    }
}
