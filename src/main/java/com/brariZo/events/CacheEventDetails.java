/*
 * Requests one event's details through EventsInteractor and passes itself as the callback. Callers
 * create it with a Context and an optional CacheEventDetailListener, then call getData with an
 * event id. The result comes back through the two listener methods: a success only notifies the
 * CacheEventDetailListener and passes none of the response on, while a failure is only logged.
 */
package com.brariZo.events;

import android.content.Context;

import com.brariZo.listener.CacheEventDetailListener;
import com.brariZo.listener.EventDetailListener;
import com.brariZo.util.MHSMELog;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

public class CacheEventDetails implements EventDetailListener {

    private Context context;
    private CacheEventDetailListener cacheEventDetailListener;

    public CacheEventDetails(Context context, CacheEventDetailListener cacheEventDetailListener){
        this.context = context;
        this.cacheEventDetailListener = cacheEventDetailListener;
    }

    @Override
    public void eventDetailFailureListener(ApiError exception) {
        MHSMELog.d("## Caching eventDetail: " + exception.getMessage());
    }

    @Override
    public void eventDetailSuccessListener(EventDetailResponse eventDetailResponse) {
        // A null listener makes a success silent. The response object itself is never handed on.
        if (cacheEventDetailListener != null) {
            cacheEventDetailListener.cachedEventDetails();
        }
    }

    public void getData(String eventId) {
        EventsInteractor eventsInteractor = new EventsInteractor();
        RequestHeader header = new RequestHeader();
        header.setHostUrl("api.events-service.example");
        header.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        header.setAppversion(GeneralConstants.APP_VERSION);

        // The request is made with this object as the EventDetailListener, so the reply comes back
        // to the two methods above.
        eventsInteractor.eventDetail(context, header, eventId, this);
    }
}
