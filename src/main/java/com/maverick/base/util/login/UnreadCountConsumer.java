/*
 * Stateless RxJava Consumer singleton that copies each event's unread count into
 * LoginUtil.loginType.
 */
package com.maverick.base.util.login;

import com.maverick.base.event.ChatTabChangedEvent;

public final class UnreadCountConsumer implements io.reactivex.functions.Consumer {
    public static final UnreadCountConsumer INSTANCE = new UnreadCountConsumer();

    private UnreadCountConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Any object other than a ChatTabChangedEvent throws ClassCastException here.
        ChatTabChangedEvent chatTabChangedEvent = (ChatTabChangedEvent) obj;
        int i = chatTabChangedEvent.getUnreadCount();
        LoginUtil.loginType = i;
    }
}
