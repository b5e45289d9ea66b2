/*
 * On each push token event, stores the event on the push notification manager, then uploads its
 * source, token and backend unless a call was received recently.
 */
package com.maverick.base.manager.pnotification;

import com.maverick.base.event.GetPushTokenEvent;
import com.maverick.base.modules.CallModule;

import io.reactivex.functions.Consumer;

public final class PushTokenEventConsumer implements Consumer {
    public static final PushTokenEventConsumer INSTANCE = new PushTokenEventConsumer();

    @Override
    public final void accept(Object o) {
        GetPushTokenEvent event = (GetPushTokenEvent) o;
        // Saved before the check, so the latest event stays available even when the upload is
        // skipped.
        PushNotificationManager.pushTokenEvent = event;
        if (!CallModule.INSTANCE.getService().hasRecentCallReceived()) {
            PushNotificationManager.INSTANCE.uploadPushToken(event.getFrom(), event.getToken(), event.getBackend());
        }
    }

    private PushTokenEventConsumer() {}
}
