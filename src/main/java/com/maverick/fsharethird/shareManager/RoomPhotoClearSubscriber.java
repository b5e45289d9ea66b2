/*
 * On logout, empties the photo info cache held by the RoomPhotoShareManager singleton.
 */
package com.maverick.fsharethird.shareManager;

import app.event.LogoutEvent;

import java.util.Objects;

public final class RoomPhotoClearSubscriber implements io.reactivex.functions.Consumer {
    public static final RoomPhotoClearSubscriber INSTANCE = new RoomPhotoClearSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        // If the singleton is null, this throws before clear runs; the cache map is emptied in
        // place, not replaced.
        Objects.requireNonNull(RoomPhotoShareManager.INSTANCE);
        RoomPhotoShareManager.INSTANCE.getPhotoInfoCache().clear();
    }

    private RoomPhotoClearSubscriber() {}
}
