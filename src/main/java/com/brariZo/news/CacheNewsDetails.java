/*
 * Acts as its own NewsDetailListener: getData builds a request header and asks NewsInteractor for
 * the item's details, and the result comes back to the two callback methods here. The response
 * content is not passed on. Success only signals that the details were fetched, while failure is
 * logged and the listener hears nothing.
 */
package com.brariZo.news;

import android.content.Context;

import com.brariZo.listener.CacheNewsDetailListener;
import com.brariZo.listener.NewsDetailListener;
import com.brariZo.util.MHSMELog;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

/**
 * Requests the details of a news item and notifies the listener once they were received.
 */
public class CacheNewsDetails implements NewsDetailListener {
    private Context context;
    private CacheNewsDetailListener cacheNewsDetailListener;

    public CacheNewsDetails(Context context,CacheNewsDetailListener cacheNewsDetailListener)
    {
        this.context = context;
        this.cacheNewsDetailListener = cacheNewsDetailListener;
    }

    @Override
    public void newsDetailFailureListener(ApiError apiError) {
        // No callback reaches cacheNewsDetailListener on failure, so callers cannot rely on being
        // notified in every case.
        MHSMELog.d("## Caching newsDetail: " + apiError.getMessage());
    }

    @Override
    public void newsDetailSuccessListener(NewsDetailResponse newsDetailResponse) {
        if(cacheNewsDetailListener != null) {
            cacheNewsDetailListener.cachedNewsDetails();
        }
    }

    public void getData(String id) {
        NewsInteractor newsInteractor = new NewsInteractor();
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("services.clinic.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        newsInteractor.newsDetail(context, requestHeader, id, this);
    }
}
