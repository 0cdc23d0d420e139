/*
 * Shows one news article fetched by id, lets the user like or unlike it and share it by mail, and
 * hands the like state back to the calling screen on exit. onCreate reads the intent extras and
 * binds the views. getNewsDetailData then shows cached details when offline and sends the detail
 * request. newsDetailSuccessListener stores the response and fills the views. A like tap runs
 * through onClick, likeNews and doBookmark, whose success callback adjusts the count, updates the
 * stored response and saves it through DBAdapter. newLikeStatus, totalBookMarkCount and
 * likeApiCallCompleted are shared by these callbacks and finishActivity, which packs them into the
 * result Intent.
 */
package com.brariZo.newsdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.BookmarkListener;
import com.brariZo.listener.LikeNewsArticleListener;
import com.brariZo.listener.NewsDetailListener;
import com.brariZo.news.BookmarkInteractor;
import com.brariZo.news.NewsConstant;
import com.brariZo.news.NewsInteractor;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.DateUtil;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import okhttp3.ResponseBody;

/**
 * This screen is used to show the detail news screen
 *
 */

public class NewsDetailActivity extends BaseActivity implements NewsDetailListener, View.OnClickListener,
        LikeNewsArticleListener {

    /**
     * Tag for the error log written when the bookmark success handling throws.
     */
    protected static final String TAG = NewsDetailActivity.class.getSimpleName();
    private ImageView backImage, sendMailImage, backgroundImage;
    private FloatingActionButton likeImage;
    private TextView likeCount, date, title;
    /**
     * itemPosition comes from the "position" extra, -1 when absent, and is returned unchanged so
     * the caller can find its list row. totalBookMarkCount stays -1 until a response has been
     * shown.
     */
    private int itemPosition, totalBookMarkCount = -1;
    //Like status of the news (1 = liked, 0 = not liked, -1 = unknown),
    // passed back to the previous screen.
    private int newLikeStatus = -1;
    /**
     * Taken from the "articleId" extra and used for the detail request and the result; the like
     * request uses the id from the response instead.
     */
    private String articleId;
    private WebView newsBody;
    private RelativeLayout newsDetailContainer, noNewsImage;
    private FrameLayout progressIndicator;
    /**
     * Set only by the success callback, so it stays null until then and like and mail taps do
     * nothing before it arrives.
     */
    private NewsDetailResponse newsDetailResponse;
    /**
     * likeApiCallCompleted is false while a bookmark request is pending and starts true, so
     * leaving before any like reports a completed call. isFromNotification decides whether back
     * also opens the news screen.
     */
    private boolean likeApiCallCompleted = true,isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The layout must be inflated before initViews, since findViewById looks the views up in
        // it.
        setContentView(R.layout.activity_news_detail);
        articleId = intent.getStringExtra("articleId");
        itemPosition = intent.getIntExtra("position", -1);
        isFromNotification=intent.getBooleanExtra("isFromNotification",false);
        initViews();
        // Needs the views from initViews, because its first steps change their visibility.
        getNewsDetailData(articleId);
    }

    /**
     * This method is used to send API call to get news detail information.
     * When offline, the cached details are shown first.
     */
    private void getNewsDetailData(String articleId) {
        // Content and the like and mail buttons are hidden while loading, so no action can be
        // taken before details exist.
        progressIndicator.setVisibility(View.VISIBLE);
        newsDetailContainer.setVisibility(View.GONE);
        likeImage.setVisibility(View.GONE);
        sendMailImage.setVisibility(View.GONE);
        // When offline, cached details are shown if the database has them, but the request below
        // is sent either way and its callbacks set the final state.
        if (!MHSMEUtils.isNetworkAvailable(NewsDetailActivity.this)) {
            NewsDetailResponse newsDetailResponse = DBAdapter.getInstance().
                    getNewsDetails(NewsDetailActivity.this, articleId);
            if (newsDetailResponse != null) {
                newsDetailContainer.setVisibility(View.VISIBLE);
                likeImage.setVisibility(View.VISIBLE);
                sendMailImage.setVisibility(View.VISIBLE);
                populateNewsDetailView(newsDetailResponse);
            }
        }
        NewsInteractor newsInteractor = new NewsInteractor();
        RequestHeader mRequestHeader = new RequestHeader();
        // The same header values are built again in doBookmark.
        mRequestHeader.setHostUrl("news-service.example");
        mRequestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        mRequestHeader.setAppversion(GeneralConstants.APP_VERSION);
        newsInteractor.newsDetail(this, mRequestHeader, articleId, this);
    }

    /**
     * This is used for views and variable initialisation,
     */
    private void initViews() {
        progressIndicator = findViewById(R.id.progressIndicator);
        backImage = findViewById(R.id.back_img);
        sendMailImage = findViewById(R.id.send_mail_img);
        noNewsImage = findViewById(R.id.no_news_image);
        backgroundImage = findViewById(R.id.background_image);
        likeCount = findViewById(R.id.like_count_news_detail);
        likeImage = findViewById(R.id.like_img_news_detail);
        date = findViewById(R.id.date_news_detail);
        title = findViewById(R.id.title_news_detail);
        newsBody = findViewById(R.id.news_detail_body);
        newsDetailContainer = findViewById(R.id.news_detail_container);
        backImage.setOnClickListener(this);
        sendMailImage.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        // Scroll bars and scroll-container behaviour are turned off and single-column layout fits
        // the article text to the view width.
        newsBody.setVerticalScrollBarEnabled(false);
        newsBody.setHorizontalScrollBarEnabled(false);
        newsBody.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        newsBody.setScrollContainer(false);
    }


    /**
     * This method is used  for sending email
     */
    private void sendMail() {
        if (newsDetailResponse != null) {
            MHSMEApplication.getInstance().logEvent("shared_news");
            // The title becomes the subject and the HTML body the content; no recipient is given.
            MHSMEUtils.sendEmailHavingNoMailId(NewsDetailActivity.this, newsDetailResponse.getTitle(),
                    newsDetailResponse.getBody(), "email_html_body");
        }
    }

    /**
     * This method is used to like or unlike the news article
     *
     * @param isLiked current like status; the opposite status is sent
     */
    @Override
    public void likeNews(int position, boolean isLiked, String articleId) {
        // Sends the opposite of the current state: liked true gives "0" (unlike), false gives "1"
        // (like).
        doBookmark(articleId, isLiked ? "0" : "1");
    }


    /**
     * This method is used to populate views with news detail data
     */
    private void populateNewsDetailView(NewsDetailResponse newsDetailResponse) {
        this.loadImageUsingGlide(newsDetailResponse);
        // The total must be a whole-number string or Integer.valueOf throws; "12" shows as "12
        // Likes" and sets totalBookMarkCount to 12.
        setLikeCount(newsDetailResponse.getTotalBookmarks());
        newLikeStatus = newsDetailResponse.getBookmarked() ? 1 : 0;
        this.totalBookMarkCount = Integer.valueOf(newsDetailResponse.getTotalBookmarks());
        title.setText(newsDetailResponse.getTitle());
        if (newsDetailResponse.getBookmarked()) {
            likeImage.setImageResource(R.drawable.liked);
        } else {
            likeImage.setImageResource(R.drawable.news_details_like);
        }
        // Converts the 12-hour input pattern with AM/PM marker to month name, day and year,
        // dropping the time.
        String effectiveDate = DateUtil.dateFormatting(newsDetailResponse.getEffectiveDate(),
                "MM/dd/yyyy hh:mm:ss a", "MMM dd, yyyy");
        date.setText(effectiveDate);
        // Passed as plain text, not URL-encoded data, so "%", "#" and non-ASCII text stay intact.
        newsBody.loadDataWithBaseURL(null, newsDetailResponse.getBody(), "text/html", "UTF-8", null);
    }

    /**
     * This method is used to set like count
     */
    private void setLikeCount(String likeCountStr) {
        // Exact string match: "1" gives "1 Like", while "0", "12" and even "01" give the plural.
        if ("1".equals(likeCountStr)) {
            likeCount.setText(likeCountStr + " Like");
        } else {
            likeCount.setText(likeCountStr + " Likes");
        }
    }


    /**
     * This method is used to load news image with the help of Glide
     */
    private void loadImageUsingGlide(NewsDetailResponse newsDetailResponse) {
        // SOURCE caches the downloaded original image on disk and dontAnimate skips the fade-in;
        // the custom target swaps between the image and the no-image layout.
        Glide.with(this)
                .load(newsDetailResponse.getHeaderImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(backgroundImage) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed load hides the image view and shows the no-image layout in its
                        // place.
                        backgroundImage.setVisibility(View.GONE);
                        noNewsImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                        super.onResourceReady(drawable, anim);
                        // Restores the image view in case an earlier failure had hidden it.
                        backgroundImage.setVisibility(View.VISIBLE);
                        noNewsImage.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * This method is used to handle success part of news detail API
     */
    @Override
    public void newsDetailSuccessListener(NewsDetailResponse newsDetailResponse) {
        // Stored before populating so the like and mail handlers have data to work on.
        this.newsDetailResponse = newsDetailResponse;
        progressIndicator.setVisibility(View.GONE);
        newsDetailContainer.setVisibility(View.VISIBLE);
        likeImage.setVisibility(View.VISIBLE);
        sendMailImage.setVisibility(View.VISIBLE);
        populateNewsDetailView(newsDetailResponse);
    }


    /**
     * This method is used to handle failure part of news detail API
     */
    @Override
    public void newsDetailFailureListener(ApiError mApiError) {
        // The error handler gets the status code; the content and buttons are still shown, holding
        // cached data if any was found offline.
        new ApiErrorHandling(NewsDetailActivity.this, mApiError.getStatusCode()).initHandler();
        progressIndicator.setVisibility(View.GONE);
        newsDetailContainer.setVisibility(View.VISIBLE);
        likeImage.setVisibility(View.VISIBLE);
        sendMailImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.send_mail_img:
                sendMail();
                break;
            case R.id.like_img_news_detail:
                // Taps before details arrive are ignored; position 0 is passed because likeNews
                // does not use it.
                if (newsDetailResponse != null) {
                    likeNews(0, newsDetailResponse.getBookmarked(),
                            newsDetailResponse.getArticleId().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * This method is used to hit bookmark API
     *
     * @param newLikeStatus "1" to like, "0" to unlike
     */
    private void doBookmark(final String articleId, final String newLikeStatus) {
        // Marked pending before the request, so leaving before a reply reports an unfinished call.
        setLikeApiCallStatus(false);
        BookmarkListener bookmarkListener = new BookmarkListener() {
            @Override
            public void BookmarkSuccessListener(ResponseBody mBookmarkResponse) {
                try {
                    // The count restarts from the stored response, not from the field, so each
                    // success moves it by one from the last known total; a stored "5" becomes 4 on
                    // unlike or 6 on like.
                    totalBookMarkCount = Integer.valueOf(newsDetailResponse.getTotalBookmarks());
                    boolean isLiked;
                    if ("0".equals(newLikeStatus)) {
                        MHSMEApplication.getInstance().logEvent("unliked_News");
                        isLiked = false;
                        totalBookMarkCount = totalBookMarkCount - 1;
                        likeImage.setImageResource(R.drawable.news_details_like);
                    } else {
                        MHSMEApplication.getInstance().logEvent("liked_News");
                        isLiked = true;
                        totalBookMarkCount = totalBookMarkCount + 1;
                        likeImage.setImageResource(R.drawable.liked);
                    }
                    //This is used to keep track of user's action
                    NewsDetailActivity.this.newLikeStatus = isLiked ? 1 : 0;
                    // The count, the stored response and newLikeStatus are updated together so the
                    // next tap inverts the new state and the result Intent matches the screen.
                    setLikeCount(String.valueOf(totalBookMarkCount));
                    newsDetailResponse.setBookmarked(isLiked);
                    newsDetailResponse.setTotalBookmarks(String.valueOf(totalBookMarkCount));
                    // Set only after all updates succeed; if anything above throws, the catch logs
                    // it and the flag stays false.
                    setLikeApiCallStatus(true);
                    // Saving the updated response lets the offline path show the new like state
                    // later.
                    DBAdapter.getInstance().updateANewsDetailArticle(NewsDetailActivity.this,
                            newsDetailResponse);
                } catch (Exception e) {
                    MHSMELog.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void BookmarkFailureListener(ApiError mApiError) {
                // On failure the icon and count stay as they were, but the call is marked finished
                // so the caller is not told it is pending.
                setLikeApiCallStatus(true);
                new ApiErrorHandling(NewsDetailActivity.this, mApiError.getStatusCode()).initHandler();
                MHSMELog.d("## bookmark error getMessage: " + mApiError.getMessage());
                MHSMELog.d("## bookmark error getStatusCode: " + mApiError.getStatusCode());
            }
        };
        RequestHeader mRequestHeader = new RequestHeader();
        mRequestHeader.setHostUrl("news-service.example");
        mRequestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        mRequestHeader.setAppversion(GeneralConstants.APP_VERSION);
        BookmarkInteractor bookmarkInteractor = new BookmarkInteractor();
        bookmarkInteractor.bookmark(NewsDetailActivity.this, mRequestHeader, articleId, newLikeStatus, bookmarkListener);
    }

    /**
     * This method is used to handle the onbackpressed
     */
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed runs; from a notification the news screen
        // is opened too, since there may be no list screen behind this one.
        finishActivity();
        if(isFromNotification){
            goToScreen(MHSMEApplication.SCREEN.News, true);
        }
        super.onBackPressed();
    }

    /**
     * This method is used to finish the activity and pass the like data to the previous screen
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("position", itemPosition);
        intent.putExtra("like", newLikeStatus);
        intent.putExtra("articleId", articleId);
        intent.putExtra("totalBookMarkCount", totalBookMarkCount);
        intent.putExtra("like_api_status", likeApiCallCompleted);
        // Uses NewsConstant.RESULT_INTENT_LIKE as the result code rather than RESULT_OK, so the
        // caller must check for that code to read the extras.
        setResult(NewsConstant.RESULT_INTENT_LIKE, intent);
        finish();
    }

    /**
     * This method is used to set like api status
     */
    private void setLikeApiCallStatus(boolean likeApiCallCompleted) {
        this.likeApiCallCompleted = likeApiCallCompleted;
    }

    /**
     * This method is used if someone click on physical device back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so the result is always set, and returning
        // true keeps the default back handling from running a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
