/*
 * Handles each incoming push message. It wraps the message's data map in a FirebaseEvent and asks
 * ServiceAPI to refresh the user's app events unless the message is a marketing one. It then
 * either posts a system notification or, when notifications are not to be shown, raises a
 * marketing-message event.
 */
package com.ralvirex.premiumapp3.feed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_MARKETING_MESSAGE_RECEIVED;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMsgService extends FirebaseMessagingService {
    public FirebaseMsgService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Debug.info("Firebase Message Received");

        FirebaseEvent event = new FirebaseEvent(remoteMessage.getData());
        if (!event.isMarketingMessage()) {
            // let the service refresh the user's app events
            ServiceAPI.sendGetAppEventsForUserRequest();
        }

        if (Utility.shouldShowNotication()) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
            Notification notification = event.getNotification(this);
            if (notification != null) {
                // DEFAULT_ALL replaces any defaults the event set, turning on the default sound,
                // vibration and lights.
                notification.defaults = Notification.DEFAULT_ALL;
                // A fixed id means each new notification replaces the one still shown instead of
                // adding another.
                int notificationId = 1;
                notificationManager.notify(notificationId, notification);
            }
        } else if (event.isMarketingMessage()) {
            // The event object is not kept; whatever it does happens when it is constructed.
            new EVENT_MARKETING_MESSAGE_RECEIVED(event.getMarketingMessage());
        }
    }
}
