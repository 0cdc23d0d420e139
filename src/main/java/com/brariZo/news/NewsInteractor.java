/*
 * Wraps four remote news calls (like, feed page, article detail and filter options). Each one
 * builds an ApiCall from the stored login token and hands the outcome to a listener supplied by
 * the caller. Feed and detail responses are written to the local cache before the success listener
 * sees them: the first feed page is stored under a feed-type label, and each detail response is
 * stored whole. Like and filter results are forwarded as they arrive. No public method returns a
 * result; everything comes back through the listener.
 */
package com.brariZo.news;

import android.content.Context;

import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.LikeNewsListener;
import com.brariZo.listener.NewsDetailListener;
import com.brariZo.listener.NewsFilterListener;
import com.brariZo.listener.NewsListener;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiCall;
import com.dorretro.retrofit.ApiCallBack;
import com.dorretro.retrofit.ApiError;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Query;

public class NewsInteractor {
    protected static final String TAG = NewsInteractor.class.getSimpleName();
    private static String NEWS_PARAM_PAGE_NUMBER = "pageNumber";
    private static String LIKED_NEWS = "my";

    /**
     * Caches a feed page only when newsParams maps pageNumber to "1", ignoring case; a missing key
     * gives null and nothing is saved. The label depends on type and the params. Type "" with a
     * "my" key gives the liked label, and type "" without that key keeps the all-news label. Any
     * other type gives the most-popular label, including null, because "".equalsIgnoreCase(null)
     * is false.
     */
    private void saveNewsDataToDb(Context context,NewsResponse NewsResponse,String type,Map<String, String> newsParams) {
        if ("1".equalsIgnoreCase(newsParams.get(NEWS_PARAM_PAGE_NUMBER))) { // first page only
            String feedType = context.getResources().getString(R.string.all_news);
            if ("".equalsIgnoreCase(type)) {
                if (newsParams.containsKey(LIKED_NEWS)) {
                    feedType = context.getResources().getString(R.string.liked_news);
                }
            }else{
                feedType = context.getResources().getString(R.string.most_popular);
            }
            DBAdapter.getInstance().saveNewsResponse(context, NewsResponse, feedType);
        }
    }

    /**
     * Runs ahead of the success listener in newsDetail(), so an exception thrown here means that
     * listener is not called.
     */
    private void saveNewsDetailsToDb(Context context,NewsDetailResponse NewsDetailResponse) {

        DBAdapter.getInstance().saveNewsDetails(context, NewsDetailResponse);
    }

    /**
     * Sends the like request and passes the raw body, or the ApiError, to the listener unchanged.
     * A new Preferences and ApiCall are built on each call, so the token is read again for every
     * request.
     */
    public void likeNews(Context context, RequestHeader rheader, String bookmark, String bookmarkFlag,final LikeNewsListener likeNewsListener) {
        final Preferences preferences = new Preferences(context);
        ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
        apiCall.likeNews( rheader,  bookmark,  bookmarkFlag,  new ApiCallBack<ResponseBody>() {
            @Override
            public void callback(ResponseBody response) {
                likeNewsListener.LikeNewsSuccessListener(response);
            }

            @Override
            public void failureCallBack(ApiError error) {
                likeNewsListener.LikeNewsFailureListener(error);
            }
        });
    }
    /**
     * Requests one feed page, passing fac and cat to ApiCall next to newsParams. The same type and
     * newsParams also pick the cache label in saveNewsDataToDb, so the map has to carry pageNumber
     * for the page to be cached.
     */
    public void news(final Context context, RequestHeader rheader, final String type, final Map<String, String> newsParams,
                     @Query("fac") List<String> fac, @Query("cat") List<String> cat, final NewsListener newsListener) {
        final Preferences preferences = new Preferences(context);
        ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
        apiCall.news( rheader,  type,  newsParams,  fac, cat,  new ApiCallBack<NewsResponse>() {
            @Override
            public void callback(NewsResponse response)  {
                if (response != null) {
                    try {
                        // The DB write runs before the listener. If either throws, the error is
                        // logged and the failure callback runs, so the caller stops waiting.
                        saveNewsDataToDb(context,response, type,newsParams);
                        newsListener.newsSuccessListener(response);
                    }catch (Exception e){
                        MHSMELog.error(TAG, e.getMessage(), e);
                        // The caught exception is only logged; the listener receives a newly
                        // constructed ApiError instead.
                        newsListener.newsFailureListener(new ApiError());
                    }
                }
            }

            @Override
            public void failureCallBack(ApiError error) {
                newsListener.newsFailureListener(error);
            }
        });
    }

    /**
     * Fetches one article by articleId; on success the detail is cached first and then handed to
     * the listener.
     */
    public void newsDetail(final Context context, RequestHeader rheader, final String articleId, final  NewsDetailListener newsDetailListener) {
        final Preferences preferences = new Preferences(context);
        ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
        apiCall.newsDetail(rheader,  articleId,  new ApiCallBack<NewsDetailResponse>() {
            @Override
            public void callback(NewsDetailResponse response) {
                // As in news(), a null response reaches neither listener. Exceptions here are
                // logged only.
                if(response != null) {
                    try {
                        saveNewsDetailsToDb(context,response);
                        newsDetailListener.newsDetailSuccessListener(response);
                    }catch (Exception e){
                        MHSMELog.error(TAG, e.getMessage(), e);
                    }
                }

            }

            @Override
            public void failureCallBack(ApiError error) {
                newsDetailListener.newsDetailFailureListener(error);
            }
        });
    }

    public void newsFilter(final Context context, RequestHeader rheader, final NewsFilterListener newsFilterListener) {
        final Preferences preferences = new Preferences(context);
        ApiCall apiCall = new ApiCall(context, preferences.getLoginToken());
        // Unlike news() and newsDetail(), the response goes to the listener with no null check and
        // no caching.
        apiCall.newsFilter(rheader,  new ApiCallBack<FilterResponse>() {
            @Override
            public void callback(FilterResponse response) {
                newsFilterListener.newsFilterSuccessListener(response);
            }

            @Override
            public void failureCallBack(ApiError error) {
                newsFilterListener.newsFilterFailureListener(error);
            }
        });
    }
}
