/*
 * RxJava consumer for MQTT connections: each one logs and publishes a RefreshChatThreadInfoEvent
 * of type 3 on the RxBus. RefreshChatThreadInfoObserver launches work only for types 1 and 2, so
 * it would take no action on this event.
 */
package com.maverick.chatthread.manager;

import com.maverick.base.event.RefreshChatThreadInfoEvent;
import com.maverick.base.thirdparty.RxBus;
import com.maverick.base.util.LogUtil;

public final class MqttConnectedObserver implements io.reactivex.functions.Consumer {
    public static final MqttConnectedObserver INSTANCE = new MqttConnectedObserver();

    @Override
    public final void accept(Object o) {
        LogUtil.info(ChatThreadManager.LOG_TAG, "MqttClientConnected()---    event");
        RxBus.getInstance().bus.onNext(new RefreshChatThreadInfoEvent(3));
    }

    private MqttConnectedObserver() {
    }
}
