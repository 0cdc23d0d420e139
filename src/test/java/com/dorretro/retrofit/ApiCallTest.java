/*
 * Tests ApiCall end to end against a JDK HttpServer on loopback. startServer records every request
 * into seen and answers with whatever status and body answer() last set, and the mhs.server
 * property points ApiCall at that server. Each test builds an ApiCall with a token, makes one call
 * with a Result as its callback, then checks both the recorded request (method, path, query,
 * headers, body) and the parsed response or ApiError. Result.await runs the main looper because
 * Retrofit delivers the callback there.
 */
package com.dorretro.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.NotificationModel;
import com.dorretro.model.NotificationResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.UserResponse;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiCall as the app calls it, against a loopback server reached through mhs.server. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    /** One request as the server saw it. */
    static class Seen {
        /**
         * The path and query are kept raw, not decoded, so the assertions see exactly the encoding
         * ApiCall sent.
         */
        String method, path, query, body;
        Headers headers;
    }

    /** Holds what reached the ApiCallBack; await() runs the main looper, where Retrofit posts it. */
    static class Result<T> extends ApiCallBack<T> {
        T value;
        ApiError error;
        /**
         * Set by either callback, so await stops on a success or a failure alike.
         */
        boolean done;

        @Override
        public void callback(T response) {
            value = response;
            done = true;
        }

        @Override
        public void failureCallBack(ApiError error) {
            this.error = error;
            done = true;
        }

        /**
         * Polls for up to ten seconds. Each pass runs the tasks queued on the paused main looper,
         * then sleeps 5 ms so the HTTP call can progress on its own thread.
         */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // On timeout the test fails with "no callback" instead of going on with a Result that
            // holds nothing.
            assertTrue("no callback", done);
            return this;
        }
    }

    /**
     * The handler runs on the server's threads, so the list is copy-on-write and status and answer
     * are volatile; values the test thread writes are then visible to the handler.
     */
    private final List<Seen> seen = new CopyOnWriteArrayList<>();
    private volatile int status;
    private volatile String answer;
    private HttpServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Seen s = new Seen();
            s.method = exchange.getRequestMethod();
            s.path = exchange.getRequestURI().getRawPath();
            s.query = exchange.getRequestURI().getRawQuery();
            s.headers = exchange.getRequestHeaders();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the body to its end before answering so the client's upload completes and the
            // body can be compared.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            s.body = body.toString("UTF-8");
            seen.add(s);
            // answer must be set before any request arrives, so every test calls answer() first.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A positive length sends that exact Content-Length; for an empty answer, 0 would
            // select chunked encoding instead.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before any ApiCall is built; stopServer clears it so later tests do not inherit a
        // dead port.
        System.setProperty("mhs.server", "http://127.0.0.1:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty("mhs.server");
        server.stop(0);
    }

    private void answer(int status, String answer) {
        this.status = status;
        this.answer = answer;
    }

    /**
     * hostUrl becomes the HTTP Host header, as the news test checks, while the connection itself
     * still goes to the loopback server.
     */
    private static RequestHeader header(String host) {
        RequestHeader header = new RequestHeader();
        header.setHostUrl(host);
        header.setApiVersion("1");
        header.setAppversion("4.0.2");
        return header;
    }

    @Test
    public void newsListGoesOutAsApiServiceSaysAndItsJsonReachesTheCallback() throws Exception {
        answer(200, "{\"articles\":[{\"articleId\":\"101\",\"title\":\"Flu shots\",\"bookmarked\":true,"
                + "\"totalBookmarks\":\"12\"}],\"pageNumber\":2,\"pageSize\":15,\"totalPages\":3,\"totalRecords\":40}");
        // A LinkedHashMap keeps pageNumber ahead of pageSize, and the exact query string check
        // depends on that order.
        Map<String, String> paging = new LinkedHashMap<>();
        paging.put("pageNumber", "2");
        paging.put("pageSize", "15");
        Result<NewsResponse> result = new Result<>();
        // The facility and category lists go out as repeated fac and cat keys after the paging
        // map: "pageNumber=2&pageSize=15&fac=12&fac=7&cat=4".
        new ApiCall(app, "tok").news(header("newsapi.example"), "", paging, Arrays.asList("12", "7"),
                Collections.singletonList("4"), result);

        NewsResponse news = result.await().value;
        assertEquals(1, seen.size());
        Seen request = seen.get(0);
        assertEquals("GET", request.method);
        assertEquals("/production/services/mobile/ME/news/api/Articles/", request.path);
        assertEquals("pageNumber=2&pageSize=15&fac=12&fac=7&cat=4", request.query);
        assertEquals("newsapi.example", request.headers.getFirst("Host"));
        assertEquals("1", request.headers.getFirst("api-version"));
        assertEquals("4.0.2", request.headers.getFirst("appversion"));
        // Nothing passes appId in; ApiCall adds it itself.
        assertEquals("23", request.headers.getFirst("appId"));
        assertEquals("Bearer tok", request.headers.getFirst("Authorization"));

        assertEquals(2, news.getPageNumber());
        assertEquals(3, news.getTotalPages());
        assertEquals(40, news.getTotalRecords());
        // The JSON keys articleId and title are read through getArticleID and getArticleTitle, so
        // the model's field names differ from its getters.
        assertEquals("101", news.getArticles().get(0).getArticleID());
        assertEquals("Flu shots", news.getArticles().get(0).getArticleTitle());
        assertTrue(news.getArticles().get(0).getBookmarked());
        assertEquals("12", news.getArticles().get(0).getTotalBookmarks());
    }

    @Test
    public void pushTokenIsPostedAsJsonWithoutAuthorization() throws Exception {
        answer(200, "{\"meta\":{\"result\":\"ok\"}}");
        NotificationModel model = new NotificationModel();
        model.setDeviceId("dev1");
        // A null token is still written as "token":null; the exact body check also fixes the field
        // order deviceId, token, optIn, os.
        model.setToken(null);
        model.setOptIn("true");
        model.setOs("android");
        Result<NotificationResponse> result = new Result<>();
        new ApiCall(app, "tok").postNotificationToken(header("api.example"), model, result);

        assertNotNull(result.await().value);
        Seen request = seen.get(0);
        assertEquals("POST", request.method);
        assertEquals("/production/services/notifications/api/register", request.path);
        assertEquals("{\"deviceId\":\"dev1\",\"token\":null,\"optIn\":\"true\",\"os\":\"android\"}", request.body);
        // The push registration goes out without an Authorization header even though this ApiCall
        // holds a token.
        assertNull(request.headers.getFirst("Authorization"));
    }

    @Test
    public void failuresReachTheCallbackAsApiErrors() throws Exception {
        // A non-2xx answer keeps its code, reason and body.
        answer(404, "no such article");
        ApiError error = callNewsDetail("tok").error;
        assertEquals(404, error.getStatusCode());
        assertEquals("Not Found", error.getMessage());
        assertEquals("no such article", error.getErrorStringBody());

        // A 401 on an auth endpoint means the login is gone.
        answer(401, "expired");
        error = callNewsDetail("tok").error;
        // The server did see this request (seen grows to 2), but the 401 reaches the callback as
        // code 1027, "Not Logged In".
        assertEquals(1027, error.getStatusCode());
        assertEquals("Not Logged In", error.getMessage());
        assertEquals(2, seen.size());

        // No token: the request never leaves the device.
        error = callNewsDetail(null).error;
        assertEquals(1027, error.getStatusCode());
        assertEquals("Not Logged In", error.getMessage());

        // No network: neither does it.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        error = callNewsDetail("tok").error;
        assertEquals(1025, error.getStatusCode());
        assertEquals("No Internet Connection", error.getMessage());
        // Still 2: neither the null-token call nor the offline call reached the server.
        assertEquals(2, seen.size());
    }

    /**
     * Builds a new ApiCall with the given token, asks for the detail of article 9 and waits for
     * its callback.
     */
    private Result<NewsDetailResponse> callNewsDetail(String token) throws InterruptedException {
        Result<NewsDetailResponse> result = new Result<>();
        new ApiCall(app, token).newsDetail(header("newsapi.example"), "9", result);
        return result.await();
    }
}
