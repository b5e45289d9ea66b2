/*
 * Resets HomeShareManager's share state on logout. Five cache slots get new, empty ShareCacheData
 * objects, and the keyed share cache map is emptied in place.
 */
package com.maverick.fsharethird.shareManager;

import com.maverick.base.entity.share.ShareCacheData;

import app.event.LogoutEvent;

import java.util.Objects;

public final class HomeShareResetSubscriber implements io.reactivex.functions.Consumer {
    public static final HomeShareResetSubscriber INSTANCE = new HomeShareResetSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        // Throws NullPointerException before any cache changes if the singleton is null, so a
        // reset is never left partly done for that reason.
        Objects.requireNonNull(HomeShareManager.INSTANCE);
        // Every cached link belongs to the user who logged out, so all caches start empty again.
        HomeShareManager.INSTANCE.setHomeCache(new ShareCacheData());
        // The map is cleared rather than replaced, because only its getter is used here; code that
        // holds this same map sees it empty.
        HomeShareManager.INSTANCE.getShareCacheMap().clear();
        HomeShareManager.INSTANCE.setHomeVideoCache(new ShareCacheData());
        HomeShareManager.INSTANCE.setInstagramCache(new ShareCacheData());
        HomeShareManager.INSTANCE.setInviteCache(new ShareCacheData());
        HomeShareManager.INSTANCE.setSnapchatCache(new ShareCacheData());
    }

    private HomeShareResetSubscriber() {}
}
