/*
 * Turns each incoming push message that has a data payload into an in-app broadcast carrying its
 * type and id, plus a system notification that opens the Dashboard with the same extras.
 * onMessageReceived keeps the message in a field, copies its data map into a Bundle and hands that
 * to sendNotification, which reads the type and id and calls broadcastAndNotify. The message and
 * id travel through fields, not parameters, so broadcastAndNotify depends on onMessageReceived and
 * sendNotification having set them first. A message with an empty data map produces neither a
 * broadcast nor a notification.
 */
package com.brariZo.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.util.MHSMELog;

import java.util.Map;

public class NotificationListenerService extends FirebaseMessagingService {

    protected static final String TAG = NotificationListenerService.class.getSimpleName();
    /**
     * Action string of the broadcast; a receiver must register for this same value to get the type
     * and id extras.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    /**
     * Written by sendNotification and read by broadcastAndNotify; holds the id of the message
     * being handled.
     */
    String notifId;
    RemoteMessage remoteMessage;

    private void sendNotification(Bundle data) {
        MHSMELog.d(TAG, "sendNotification: " + data);

        // A null Bundle stops here, so nothing is broadcast or shown.
        if (data == null)
            return;

        // A missing key yields null, and that null is then put as the extra on both intents.
        String notifType = data.getString("type");
        notifId = data.getString("id");

        broadcastAndNotify(notifType);

    }

    private void broadcastAndNotify(String notifType) {

        // Also kept on the application object, so other parts of the app can read the id of the
        // last message handled.
        MHSMEApplication.getInstance().setNotificationId(notifId);

        Intent intent = new Intent(INTENT_FILTER);
        MHSMELog.d(TAG, "broadcast notifType: " + notifType);
        MHSMELog.d(TAG, "broadcast notifId: " + notifId);
        intent.putExtra("type", notifType);
        intent.putExtra("id", notifId);
        sendBroadcast(intent);

        Intent startAppIntent = new Intent(this, Dashboard.class);
        MHSMELog.d(TAG, " notifType: " + notifType);
        MHSMELog.d(TAG, " notifId: " + notifId);
        startAppIntent.putExtra("type", notifType);
        startAppIntent.putExtra("id", notifId);
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the current time as request code gives each notification its own PendingIntent
        // rather than reusing one with older extras; FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), startAppIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                // A data-only message has no notification part, so no title or text.
                .setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null)
                .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);

        // Math.random() is below 1, so the id ranges from 0 to 99; two messages that draw the same
        // id share one slot and the later notification replaces the earlier.
        int random = (int) (Math.random() * 100);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(random, notificationBuilder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        // broadcastAndNotify reads the title and body from this field, so it has to be set before
        // the data payload is handled.
        remoteMessage = message;
        super.onMessageReceived(message);
        MHSMELog.d(TAG, "remoteMessage: " + message);
        Bundle b = new Bundle();
        if (!message.getData().isEmpty()) {
            MHSMELog.d(TAG, "Message data payload: " + message.getData());

            // Every key and value becomes a string extra, but sendNotification reads only "type"
            // and "id".
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                b.putString(entry.getKey(), entry.getValue());
            }
            sendNotification(b);
        }
    }


}
