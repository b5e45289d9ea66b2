/*
 * Shared Runnable that, each time it runs, pushes a new EmptyEventF onto the RxBus event stream
 * for subscribers to that event type.
 */
package com.maverick.room_ui.delegate;

import app.lobby.event.EmptyEventF;

import com.maverick.base.thirdparty.RxBus;

public final class PostRoomDisplayEvent implements java.lang.Runnable {
    public static final PostRoomDisplayEvent instance = new PostRoomDisplayEvent();

    private PostRoomDisplayEvent() {
    }

    @Override
    public final void run() {
        RxBus.getInstance().bus.onNext(new EmptyEventF());
    }
}
