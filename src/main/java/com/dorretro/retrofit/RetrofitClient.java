/*
 * Builds Retrofit clients for ApiService. getContract assembles an OkHttpClient.Builder with
 * getContractBuilder, then getRetrofitBuilder appends the logging interceptor and a Gson converter
 * that serializes nulls, and getOkHttpClient adds TLS setup and timeouts before building. Each
 * getContract call creates a new OkHttpClient and Retrofit instance. Failures raised inside
 * interceptors are IOExceptions, and BaseCallback.onFailure compares their messages to pick a
 * status code.
 */
package com.dorretro.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.dorretro.constants.GeneralConstants;
import com.dorretro.constants.StatusCodes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds API clients. Interceptors run in the order they were added: connectivity check, then
 * appId, then authentication when requested, then the mhs.server redirect when set, then logging.
 */
public class RetrofitClient {

    /**
     * Adds the bearer header using the token fixed at construction. A null token fails the call
     * before anything is sent, and a reply with StatusCodes.UN_AUTHORIZED is turned into
     * NotAuthorizedException, so callers see both cases as the same NOT_LOGGED_IN failure.
     */
    private class AuthenticationInterceptor implements Interceptor {

        private String token;

        AuthenticationInterceptor(String token) {
            this.token = token;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request original = chain.request();

            if (token == null) {
                throw new NotAuthorizedException();
            }

            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader(GeneralConstants.AUTHORIZATION, GeneralConstants.BEARER + token);

            Request request = requestBuilder.build();
            Response response = chain.proceed(request);
            if (response.code() == StatusCodes.UN_AUTHORIZED) {
                // The body is closed before throwing because the response is discarded; an
                // unclosed body would keep its connection from being released.
                response.body().close();
                throw new NotAuthorizedException();
            }
            return response;
        }
    }

    /**
     * Fails the call before any network work when no active network is reported. It throws an
     * IOException whose message BaseCallback maps to the no-internet status.
     */
    private class NoInternetInterceptor implements Interceptor {

        private Context context;

        NoInternetInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected, so the request proceeds and
            // may then fail or time out on its own.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (!isConnected) {
                throw new IOException(GeneralConstants.NO_INTERNET_CONNECTION);
            }
            return chain.proceed(chain.request());
        }
    }

    public Retrofit getRetrofitBuilder(String baseUrl, OkHttpClient.Builder httpClient) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        // Request lines only, so credentials and tokens stay out of the log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Added last on the builder, so it logs each request after the earlier interceptors have
        // rewritten it.
        httpClient.addInterceptor(logging);
        OkHttpClient client = getOkHttpClient(httpClient);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder.build();
        return retrofit;
    }

    /// Get Api Client with Contract
    protected <T> T getContract(Class<T> serviceClass, Context context, boolean isAuthClient, String baseUrl, String token) {
        // Builds a fresh OkHttpClient and Retrofit on every call, so each returned service has its
        // own connection pool.
        Retrofit retrofit = getRetrofitBuilder(baseUrl, getContractBuilder(context, isAuthClient, token));
        return retrofit.create(serviceClass);
    }

    @NonNull
    protected OkHttpClient.Builder getContractBuilder(Context context, boolean isAuthClient, String token) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        NoInternetInterceptor noInternet = new NoInternetInterceptor(context);
        httpClient.addInterceptor(noInternet);
        // Adds the app id header to every request
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader(GeneralConstants.APP_ID, GeneralConstants.APP_ID_23);


                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Only the authenticated client gets the token interceptor; for the other client the token
        // argument is ignored.
        if (isAuthClient) {
            httpClient.addInterceptor(new AuthenticationInterceptor(token));
        }
        // The system property mhs.server (e.g. http://127.0.0.1:8080) sends every request to that
        // scheme, host and port, path, query and headers unchanged. Unset, URLs stay as written.
        final HttpUrl server = HttpUrl.parse(System.getProperty("mhs.server", ""));
        if (server != null) {
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // If mhs.server omits a port, HttpUrl supplies the scheme's default, 80 for
                    // http or 443 for https, so the request's original port is replaced as well.
                    HttpUrl url = original.url().newBuilder().scheme(server.scheme())
                            .host(server.host()).port(server.port()).build();
                    return chain.proceed(original.newBuilder().url(url).build());
                }
            });
        }
        return httpClient;
    }

    /**
     * The message is NOT_LOGGED_IN, which BaseCallback.onFailure matches to report the
     * not-logged-in status. Being an IOException lets OkHttp report it as an ordinary call
     * failure.
     */
    public class NotAuthorizedException extends IOException {
        public NotAuthorizedException() {
            super(GeneralConstants.NOT_LOGGED_IN);
        }
    }

    private OkHttpClient getOkHttpClient(OkHttpClient.Builder builder) {
        try {
            // TLS context with the default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            // Disable SSLv3 on the socket factory
            NoSSLv3SocketFactory socketFactory = new NoSSLv3SocketFactory(sslContext.getSocketFactory());

            builder.sslSocketFactory(socketFactory);

            // The same GeneralConstants.TIME_OUT, in seconds, bounds connecting, reading and
            // writing separately.
            OkHttpClient okHttpClient = builder.readTimeout(GeneralConstants.TIME_OUT, TimeUnit.SECONDS)
                    .connectTimeout(GeneralConstants.TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(GeneralConstants.TIME_OUT, TimeUnit.SECONDS).build();
            return okHttpClient;
        } catch (Exception e) {
            // Any setup failure, such as an unavailable TLS algorithm, is rethrown unchecked, so
            // getContract fails at once rather than returning a client.
            throw new RuntimeException(e);
        }
    }
}
