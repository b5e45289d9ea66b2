/*
 * When the event to refresh room info for the shut-down top view arrives, asks the room manager's
 * basic actions delegate to refresh room info within the shared coroutine scope; nothing in the
 * event is read.
 */
package com.maverick.room.manager;

import com.maverick.base.event.RefreshRoomInfoShutDownTopView;
import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RoomTopViewRefreshConsumer implements Consumer<RefreshRoomInfoShutDownTopView> {

    public final RoomManagerImpl roomManager;

    public RoomTopViewRefreshConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RefreshRoomInfoShutDownTopView refreshRoomInfoShutDownTopView) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        // Throws NullPointerException before the refresh if the consumer was built with a null
        // manager.
        Objects.requireNonNull(roomManagerImpl);
        roomManagerImpl.getBasicActionsDelegate().refreshRoomInfo(CoroutineScopeExtKt.getScope());
    }
}
