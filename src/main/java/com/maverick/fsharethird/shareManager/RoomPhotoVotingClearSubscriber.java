/*
 * On logout, empties both link caches held by the RoomPhotoVotingShareManager singleton.
 */
package com.maverick.fsharethird.shareManager;

import app.event.LogoutEvent;

import java.util.Objects;

public final class RoomPhotoVotingClearSubscriber implements io.reactivex.functions.Consumer {
    public static final RoomPhotoVotingClearSubscriber INSTANCE = new RoomPhotoVotingClearSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        Objects.requireNonNull(RoomPhotoVotingShareManager.INSTANCE);
        // Each channel's cache is cleared separately. If the first clear throws, the second cache
        // is left untouched.
        RoomPhotoVotingShareManager.INSTANCE.getLinkCacheChannel5().clear();
        RoomPhotoVotingShareManager.INSTANCE.getLinkCacheChannel9().clear();
    }

    private RoomPhotoVotingClearSubscriber() {}
}
