/*
 * Binds the liked-news list to a RecyclerView and carries out like and unlike taps on its rows. A
 * tap in likeNews marks the row busy, then doBookmark sends the request through
 * likeArticleService. On success onBookmarkSuccess adjusts the count, writes the article to the
 * local database caches and drops it from the list. On failure onBoomarkFailed clears the busy
 * mark and hands the status code to ApiErrorHandling. The list object is stored, not copied, so
 * removals here change the caller's list too, and NoLikedNewsListener is told when the list
 * empties or needs reloading.
 */
package com.brariZo.news.likednews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.BookmarkListener;
import com.brariZo.listener.LikeNewsArticleListener;
import com.brariZo.listener.NoLikedNewsListener;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.SendMailListener;
import com.brariZo.news.BookmarkInteractor;
import com.brariZo.news.LoadMoreViewHolder;
import com.brariZo.news.NewsViewHolder;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NewsData;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Adapter class to display liked news list
 */
public class LikedNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LikeNewsArticleListener,SendMailListener {
    /**
     * When true, the last row gets the LOADING footer layout instead of a news row; getItemCount
     * adds no extra row for it.
     */
    private boolean isLoadingAdded = false;
    private Context context;
    private List<NewsData> allNewsDatas;
    private OnItemInteractionListener onItemInteractionListener;
    protected static final String TAG = LikedNewsAdapter.class.getSimpleName();
    private NoLikedNewsListener noLikedNewsListener;
    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public LikedNewsAdapter(Context context, OnItemInteractionListener onItemInteractionListener, List<NewsData> allNewsDatas, NoLikedNewsListener noLikedNewsListener) {
        this.allNewsDatas = allNewsDatas;
        this.context = context;
        this.onItemInteractionListener = onItemInteractionListener;
        this.noLikedNewsListener= noLikedNewsListener;

    }


    /**
     * Do bookmark/unbookmark action on like news article
     */
    private void doBookmark(final int position, String articleId, final String bookmark) {

        // The article is captured when the request is made. Both callbacks apply to its row where
        // it sits when the response arrives, as other replies may have removed rows before it.
        final NewsData newsData = allNewsDatas.get(position);
        likeArticleService(articleId, bookmark, new BookmarkListener() {
            @Override
            public void BookmarkFailureListener(ApiError e) {
                // Failure works on the captured object rather than an index, so the right row
                // loses its spinner even if rows have moved meanwhile.
                onBoomarkFailed(e, newsData);
            }

            @Override
            public void BookmarkSuccessListener(ResponseBody responseBody) {
                // An index error means the article left the list while the request was in flight,
                // so the whole list is reloaded. Any other failure, such as a non-numeric bookmark
                // count, only clears the spinners and redraws the list.
                try {
                    // If the article is already gone, indexOf returns -1, and the get inside
                    // onBookmarkSuccess throws IndexOutOfBoundsException, which leads to the
                    // reload below.
                    onBookmarkSuccess(allNewsDatas.indexOf(newsData), bookmark);

                }catch (IndexOutOfBoundsException e){
                    MHSMELog.error(TAG,e.getMessage(),e);
                    noLikedNewsListener.refreshList();
                }catch (Exception e){
                    noLikedNewsListener.hideFooterLoadingView();
                    notifyDataSetChanged();
                    MHSMELog.error(TAG,e.getMessage(),e);
                }

            }
        });
    }

    /**
     *  Calls bookmark service with params articleId, bookmark status and API version
     */
    private void likeArticleService(String articleId, String bookmark, BookmarkListener BookmarkListener) {
        // A fresh header and interactor are built for each request; the header carries the host,
        // API version and app version.
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("news-api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        BookmarkInteractor bookmarkInteractor = new BookmarkInteractor();
        bookmarkInteractor.bookmark(context, requestHeader, articleId, bookmark, BookmarkListener);
    }

    /**
     *  Updates the liked state and count, the caches, and removes the article from the list
     */
    private void onBookmarkSuccess(int position, String bookmark) {
        boolean isLiked;


        // The count is stored as a string, and Integer.valueOf throws NumberFormatException on
        // non-numeric text, which doBookmark's general catch handles. Example: count "5" with
        // bookmark "0" becomes 4 and the row is marked unliked; with "1" it becomes 6.
        int totalBookMark = Integer.valueOf(allNewsDatas.get(position).getTotalBookmarks());
        // "0" is what likeNews sends for an unlike; any other value counts as a like.
        if ("0".equals(bookmark)) {
            MHSMEApplication.getInstance().logEvent("unliked_News");
            isLiked = false;
            totalBookMark--;

        } else {
            MHSMEApplication.getInstance().logEvent("liked_News");
            isLiked = true;
            totalBookMark++;
        }
        allNewsDatas.get(position).setBookmarked(isLiked);
        allNewsDatas.get(position).setTotalBookmarks(String.valueOf(totalBookMark));
        allNewsDatas.get(position).setShowLikeApiCallIndicator(false);


        // update the db
        DBAdapter dbAdapter = DBAdapter.getInstance();
        // The stored article gets the new like state and count, and a cached detail entry, when
        // one exists, gets the same two values.
        dbAdapter.updateANewsArticle(context, allNewsDatas.get(position));
        //update detail page cache
        NewsDetailResponse newsDetailResponse = dbAdapter.getNewsDetails(context, allNewsDatas.get(position).getArticleID());
        if (newsDetailResponse != null) {
            newsDetailResponse.setBookmarked(isLiked);
            newsDetailResponse.setTotalBookmarks(String.valueOf(totalBookMark));
            dbAdapter.updateANewsDetailArticle(context, newsDetailResponse);
        }
        //delete the newsArticle from liked news cache
        dbAdapter.deleteANewsArticle(context, String.valueOf(allNewsDatas.get(position).getArticleID()), context.getResources().getString(R.string.liked_news),"");

        // Removal comes after all database writes because they read the row by position; removing
        // first would shift the index onto another article.
        allNewsDatas.remove(position);

        // With the last row gone, the owner swaps the list for its empty layout.
        if(allNewsDatas.isEmpty()){
            noLikedNewsListener.showEmptyLayout();
        }

        notifyDataSetChanged();

    }

    /**
     *  Remove the API call process indicator and show appropriate error.
     */
    private void onBoomarkFailed(ApiError e, NewsData newsData) {

        //remove the API call process indicator
        newsData.setShowLikeApiCallIndicator(false);
        // A full redraw is used because the row's position may have changed since the request
        // began.
        notifyDataSetChanged();
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(context, e.getStatusCode());
        apiErrorHandling.initHandler();
    }

    /**
     * Neither footer method notifies the RecyclerView; the caller has to redraw for the change to
     * show.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return allNewsDatas != null ? allNewsDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 rows and the footer flag set, position 4 returns LOADING and positions 0
        // to 3 return ITEM.
        return (position == allNewsDatas.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public void likeNews(int position, boolean isBookmarked, String articleId) {
        // The spinner is set before the request so the row shows progress. The bookmark value is
        // "0" when the row is currently liked, turning the tap into an unlike, and "1" otherwise.
        allNewsDatas.get(position).setShowLikeApiCallIndicator(true);
        notifyDataSetChanged();
        doBookmark(position, articleId, isBookmarked ? "0" : "1");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case ITEM:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                // The holder gets the total count and the position along with the article.
                newsViewHolder.renderView(getItemCount(), allNewsDatas.get(position), position);
                break;
            // The footer holder has nothing to bind.
            case LOADING:
                //No action Required
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case ITEM:
                View viewItem = inflater.inflate(R.layout.news_list_item, parent, false);
                // The adapter is passed twice because it implements both LikeNewsArticleListener
                // and SendMailListener.
                viewHolder = new NewsViewHolder(context, onItemInteractionListener, viewItem, this,this);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.load_more_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void sendMail(String articleTitle,String articleBody) {
        MHSMEApplication.getInstance().logEvent("shared_news");
        // Logs the share event, then hands title and body to the mail helper together with a fixed
        // key string.
        MHSMEUtils.sendEmailHavingNoMailId(context,articleTitle,articleBody, "email_string_body");
    }
}
