/*
 * Notification token callbacks: success carries no data, failure carries an ApiError.
 */
package com.brariZo.listener;

import com.dorretro.retrofit.ApiError;

public interface NotificationListener {

    void onNotificationTokenSuccess();

    void onNotificationTokenFailure(ApiError error);

}
