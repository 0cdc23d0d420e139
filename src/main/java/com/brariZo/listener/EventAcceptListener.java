/*
 * Event accept callbacks: success receives a ResponseResult, failure receives an ApiError instead.
 */
package com.brariZo.listener;

import com.dorretro.model.ResponseResult;
import com.dorretro.retrofit.ApiError;

public interface EventAcceptListener {

    void eventsAcceptSuccessListener(ResponseResult responseResult);
    void eventsAcceptFailureListener(ApiError error);

}
