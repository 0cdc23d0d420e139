/*
 * Renders one news card and routes its taps. renderView() has to run before any click, because
 * onClick() and the like handler read the NewsData it stores. Each bind replaces that data, the
 * like handler, and the visibility of the image, spinner and bottom spacer. This matters because
 * RecyclerView reuses holders. Mail taps go to SendMailListener, like taps go to
 * LikeNewsArticleListener with the bound position, and taps elsewhere on the card go to
 * OnItemInteractionListener.
 */
package com.brariZo.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.brariZo.listener.LikeNewsArticleListener;
import com.brariZo.listener.OnItemInteractionListener;
import com.brariZo.listener.SendMailListener;
import com.brariZo.util.DateUtil;
import com.dorretro.model.NewsData;

public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView newsImage,likeImage,sendMail;
    private TextView newsTitle, newsSubTitle, likeCount,date,readMore;
    private RelativeLayout cardFooterView, likeContainer,noNewsImage;
    private View view, bottomMarginView;
    private Context context;
    private FrameLayout cardBottomLayoutLoading;
    private OnItemInteractionListener onItemInteractionListener;
    private NewsData newsData;
    private LikeNewsArticleListener likeNewsArticleListener;
    private SendMailListener sendMailListener;

    /**
     * View lookups and the fixed click listeners are wired once here; state for each item is set
     * in renderView().
     */
    public NewsViewHolder(Context context,OnItemInteractionListener onItemInteractionListener, View view,LikeNewsArticleListener likeNewsArticleListener,SendMailListener sendMailListener) {
        super(view);
        this.view = view;
        this.context = context;
        this.onItemInteractionListener = onItemInteractionListener;
        this.likeNewsArticleListener = likeNewsArticleListener;
        this.sendMailListener = sendMailListener;
        initView();
    }

    /**
     * Driven by NewsData's like-in-progress flag: true shows the overlay spinner and tints the
     * footer, false hides the spinner and clears the tint.
     */
    private void enableFooterLoadingLayout(boolean isEnable){
        if (isEnable){
            cardBottomLayoutLoading.setVisibility(View.VISIBLE);
            cardFooterView.setBackgroundColor(context.getResources().getColor(R.color.card_footer_loading));
        }else {
            cardBottomLayoutLoading.setVisibility(View.GONE);
            cardFooterView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initView(){
        newsImage = view.findViewById(R.id.news_image);
        noNewsImage =view.findViewById(R.id.no_news_image);
        newsTitle = view.findViewById(R.id.news_title);
        newsSubTitle = view.findViewById(R.id.news_sub_title);
        readMore=view.findViewById(R.id.txt_read_more);
        date=view.findViewById(R.id.date);
        sendMail=view.findViewById(R.id.send_mail_img);
        likeContainer = view.findViewById(R.id.like_container);
        likeCount = view.findViewById(R.id.like_count);
        likeImage = view.findViewById(R.id.like_img);
        bottomMarginView = view.findViewById(R.id.bottom_margin_view);
        cardFooterView = view.findViewById(R.id.card_footer_view);
        cardBottomLayoutLoading = view.findViewById(R.id.progressIndicator);
        // readMore, sendMail and the root view share onClick(); the like container is wired on
        // each bind instead.
        readMore.setOnClickListener(this);
        sendMail.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * Caches the source image on disk and skips the animation. Both callbacks set both views,
     * because a reused holder may still show the other state from its previous item.
     */
    private void loadThumbUsingGlide(String webUrl){
        Glide.with(context)
                .load(webUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(newsImage) {
                    @Override
                    public void onLoadFailed(Exception exc, Drawable drawable) {
                        super.onLoadFailed(exc, drawable);
                        newsImage.setVisibility(View.GONE);
                        noNewsImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        newsImage.setVisibility(View.VISIBLE);
                        noNewsImage.setVisibility(View.GONE);
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_mail_img:
                sendMailListener.sendMail(newsData.getArticleTitle(),newsData.getBody());
                break;
            case R.id.txt_read_more:
                // The tap is consumed with no action, so read-more does not open the item the way
                // a card tap does.
                break;
            default:
                // getAdapterPosition() is read at click time, whereas the like handler uses the
                // position captured at bind time.
                onItemInteractionListener.onItemClick(getAdapterPosition(), v,newsData.getArticleID(),newsData.getBookmarked());
        }
    }
    public void renderView(int size, NewsData newsData,int position) {
        this.newsData = newsData;
        newsTitle.setText(newsData.getArticleTitle());
        newsSubTitle.setText(newsData.getBody());
        // Overwritten below by the formatted effective date.
        date.setText(newsData.getArticleTitle());
        likeCount.setText(newsData.getTotalBookmarks());
        if (newsData.getBookmarked()){
            likeImage.setImageResource(R.drawable.liked);
        }else {
            likeImage.setImageResource(R.drawable.like);
        }
        enableFooterLoadingLayout(newsData.getShowLikeApiCallIndicator());
        loadThumbUsingGlide(newsData.getHeaderImage());
        // Converts a 12-hour month/day/year timestamp with seconds and AM/PM into a short month
        // name, day and four-digit year.
        String effectiveDate = DateUtil.dateFormatting(newsData.getEffectiveDate(), "MM/dd/yyyy hh:mm:ss a", "MMM dd, yyyy");
        date.setText(effectiveDate);
        // Rebound on every render so the lambda carries this row's position. getBookmarked() is
        // read when the tap happens, after any earlier toggle has updated the same NewsData.
        likeContainer.setOnClickListener(v ->  likeNewsArticleListener.likeNews(position,newsData.getBookmarked(),newsData.getArticleID()));
        // Only the last row shows the bottom spacer; size is the adapter's item count.
        if (position == size-1){
            bottomMarginView.setVisibility(View.VISIBLE);
        }else {
            bottomMarginView.setVisibility(View.GONE);
        }
    }
}
