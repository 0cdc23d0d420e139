/*
 * Shared values for the HTTP client: a timeout of 60, used as seconds, and TLS/SSL protocol names.
 */
package com.quavano.glide;

public class Constants {

    public static final long TIME_OUT = 60L;
    public static final String TLS_V1 = "TLSv1";
    public static final String TLS_V1_2 = "TLSv1.2";
    public static final String SSL_V3 = "SSLv3";

    private Constants() {

    }
}
