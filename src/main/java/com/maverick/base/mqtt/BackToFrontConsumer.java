/*
 * For every incoming event, posts a message with what 1 and a fixed label to the MQTT client's
 * shared handler.
 */
package com.maverick.base.mqtt;

import android.os.Handler;
import android.os.Message;

import io.reactivex.functions.Consumer;

public final class BackToFrontConsumer implements Consumer {
    public static final BackToFrontConsumer INSTANCE = new BackToFrontConsumer();

    @Override
    public final void accept(Object o) {
        // Any failure, such as a null handler, is swallowed here, so the event stream never
        // receives an error.
        try {
            Handler handler = AppMqttClient.handler;
            handler.sendMessage(Message.obtain(handler, 1, "BackToFrontEvent"));
        } catch (Throwable e) {
            // Sending is best effort; errors are ignored
        }
    }

    private BackToFrontConsumer() {}
}
