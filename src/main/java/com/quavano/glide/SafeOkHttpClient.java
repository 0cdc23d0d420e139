/*
 * Builds a new OkHttp client on each call, with TLS sockets from a TLSv1.2 SSLContext wrapped in
 * NoSSLv3SocketFactory and read, connect and write timeouts of 60 seconds each. Any setup
 * exception is rethrown unchecked.
 */
package com.quavano.glide;

import com.dorretro.retrofit.NoSSLv3SocketFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class SafeOkHttpClient {

    private SafeOkHttpClient() {

    }

    /**
     * get ok http client
     *
     * @return ok http client
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            SSLContext sslContext = SSLContext.getInstance(Constants.TLS_V1_2);
            // Passing null for all three arguments makes JSSE use its default key managers,
            // default trust managers and default SecureRandom.
            sslContext.init(null, null, null);

            SSLSocketFactory delegate = sslContext.getSocketFactory();

            SSLSocketFactory tlsSocketFactory = new NoSSLv3SocketFactory(delegate);

            builder.sslSocketFactory(tlsSocketFactory);

            //设置超时
            builder.readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS);
            builder.connectTimeout(Constants.TIME_OUT,TimeUnit.SECONDS);
            builder.writeTimeout(Constants.TIME_OUT,TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            // Wraps checked failures such as NoSuchAlgorithmException or KeyManagementException,
            // so callers need no throws clause.
            throw new RuntimeException(e);
        }

    }
}
