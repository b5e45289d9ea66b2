/*
 * Forwards each private-typing event to the ChatRoomListController given at construction; an
 * object of any other type fails the cast.
 */
package com.maverick.chat.controller;

import app.event.PrivateTypingEvent;

public final class PrivateTypingConsumer implements io.reactivex.functions.Consumer {
    public final ChatRoomListController controller;

    public PrivateTypingConsumer(ChatRoomListController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        controller.onTypingEvent((PrivateTypingEvent) obj);
    }
}
