/*
 * Fills a RecyclerView with NewsData rows and runs the like/unlike round trip for them. A tap in a
 * NewsViewHolder calls likeNews(), which marks the row busy; doBookmark() then sends the request
 * through BookmarkInteractor. On success the reply updates the row's count and flag and both DB
 * records. On failure it clears the busy mark and passes the status code to ApiErrorHandling. The
 * adapter and its holders share the allNewsDatas list and address rows by index; share taps come
 * in through sendMail().
 */
package com.brariZo.news;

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
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.SendMailListener;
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

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LikeNewsArticleListener, SendMailListener {
    protected static final String TAG = NewsListAdapter.class.getSimpleName();
    /**
     * Stored by reference, so the caller's list and this adapter see the same entries; a null list
     * gives zero rows.
     */
    private List<NewsData> allNewsDatas;
    private Context context;
    /**
     * When true, the last entry of allNewsDatas is drawn as a progress row instead of a news card;
     * no extra row is added for it.
     */
    private boolean isLoadingAdded = false;
    private OnItemInteractionListener onItemInteractionListener;
    private static final int ITEM = 0, LOADING = 1;

    public NewsListAdapter(Context context, OnItemInteractionListener onItemInteractionListener, List<NewsData> allNewsDatas) {
        this.allNewsDatas = allNewsDatas;
        this.context = context;
        this.onItemInteractionListener = onItemInteractionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 10 entries with the flag set give LOADING at position 9 and ITEM at
        // positions 0 to 8.
        return (position == allNewsDatas.size()-1 && isLoadingAdded) ? LOADING:ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than ITEM or LOADING, and getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View itemView = layoutInflater.inflate(R.layout.news_list_item, parent, false);
                // The adapter is passed twice, as the like listener and as the mail listener, so
                // taps in the holder come back to likeNews() and sendMail().
                viewHolder = new NewsViewHolder(context,onItemInteractionListener, itemView, this, this);
                break;
            case LOADING:
                View viewLoading = layoutInflater.inflate(R.layout.load_more_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                // getItemCount() is passed in so the holder can tell whether it is drawing the
                // last row.
                newsViewHolder.renderView(getItemCount(),allNewsDatas.get(position),position);
                break;
            case LOADING:
//                Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (allNewsDatas !=null) ? allNewsDatas.size(): 0;
    }
    /**
     * Only sets the flag; nothing is notified here, so the row changes on its next bind.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    /**
     * position is the index at tap time and is reused when the reply arrives, so the update lands
     * on whatever entry sits at that index then.
     */
    private void doBookmark(final int position, String articleId, final String bookmarkFlag){
        likeArticleService(articleId, bookmarkFlag, new BookmarkListener() {
            @Override
            public void BookmarkFailureListener(ApiError error) {
                onBookmarkFailed(error,position);
            }

            @Override
            public void BookmarkSuccessListener(ResponseBody response) {
                try {
                    onBookmarkSuccess(position,bookmarkFlag);
                }catch (Exception e){
                    allNewsDatas.get(position).setShowLikeApiCallIndicator(false);
                    notifyDataSetChanged();
                    MHSMELog.error(TAG, e.getMessage(), e);
                }
            }
        });
    }

    private void likeArticleService(String articleId, String bookmarkFlag,final BookmarkListener bookmarkListener) {
        RequestHeader rheader = new RequestHeader();
        rheader.setHostUrl("ws.hospital-news.example");
        rheader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        rheader.setAppversion(GeneralConstants.APP_VERSION);
        // A new interactor is created for each request, so every tap sends its own call.
        BookmarkInteractor interactor = new BookmarkInteractor();
        interactor.bookmark(context, rheader, articleId,  bookmarkFlag,  bookmarkListener);
    }

    private void onBookmarkFailed(ApiError error,int position){
        allNewsDatas.get(position).setShowLikeApiCallIndicator(false);
        notifyDataSetChanged();
        // Only the error's status code is passed to the handler.
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(context, error.getStatusCode());
        apiErrorHandling.initHandler();
    }

    /**
     * Applies the confirmed toggle locally. Flag "0" means unlike, so a count of "5" becomes 4;
     * any other flag means like, so "5" becomes 6. The row is refreshed first. Then the feed
     * article record is updated, along with the article's detail record if one is cached, so both
     * show the same state.
     */
    private void onBookmarkSuccess(int position,String bookmarkFlag){
        boolean isBookmarked=false;
        int bookmarks = Integer.valueOf(allNewsDatas.get(position).getTotalBookmarks());
        if ("0".equals(bookmarkFlag)){
            isBookmarked=false;
            bookmarks = bookmarks - 1;
            MHSMEApplication.getInstance().logEvent("unliked_News");
        }else {
            isBookmarked=true;
            bookmarks += 1;
            MHSMEApplication.getInstance().logEvent("liked_News");
        }
        allNewsDatas.get(position).setBookmarked(isBookmarked);
        allNewsDatas.get(position).setTotalBookmarks(String.valueOf(bookmarks));
        allNewsDatas.get(position).setShowLikeApiCallIndicator(false);
        notifyDataSetChanged();

        DBAdapter mDBAdapter = DBAdapter.getInstance();
        mDBAdapter.updateANewsArticle(context, allNewsDatas.get(position));
        NewsDetailResponse newsDetailResponse = mDBAdapter.getNewsDetails(context, allNewsDatas.get(position).getArticleID());
        if (newsDetailResponse != null) {
            newsDetailResponse.setBookmarked(isBookmarked);
            newsDetailResponse.setTotalBookmarks(String.valueOf(bookmarks));
            mDBAdapter.updateANewsDetailArticle(context, newsDetailResponse);
        }
    }
    @Override
    public void sendMail(String articleTitle, String articleString) {
        MHSMEApplication.getInstance().logEvent("shared_news");
        MHSMEUtils.sendEmailHavingNoMailId(context, articleTitle, articleString, "email_string_body");
    }

    @Override
    public void likeNews(int position, boolean isBookmarked, String articleId) {
        // Sets the busy flag and rebinds first, so the spinner shows while the request is in
        // flight.
        allNewsDatas.get(position).setShowLikeApiCallIndicator(true);
        notifyDataSetChanged();
        // Asks for the opposite of the current state: a bookmarked row sends "0" to unlike,
        // otherwise "1" to like.
        String bookmarkFlag = isBookmarked ? "0" : "1";
        doBookmark(position, articleId, bookmarkFlag);
    }
}
