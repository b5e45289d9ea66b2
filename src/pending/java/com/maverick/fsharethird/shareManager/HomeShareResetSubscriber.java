package com.maverick.fsharethird.shareManager;

import com.maverick.base.entity.share.ShareCacheData;

import app.event.LogoutEvent;

import java.util.Objects;

/**
 * On logout, replaces each share cache with a fresh empty ShareCacheData and clears the cache
 * entries.
 */
public final class HomeShareResetSubscriber implements io.reactivex.functions.Consumer {
    public static final HomeShareResetSubscriber INSTANCE = new HomeShareResetSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        Objects.requireNonNull(HomeShareManager.instance);
        // The value 7 passed with three nulls is the defaults mask, so all three fields take their
        // default values.
        HomeShareManager.shareCache = new ShareCacheData(null, null, null, 7, null);
        HomeShareManager.cacheEntries.clear();
        HomeShareManager.videoShareCache = new ShareCacheData(null, null, null, 7, null);
        HomeShareManager.photoShareCache = new ShareCacheData(null, null, null, 7, null);
        HomeShareManager.groupShareCache = new ShareCacheData(null, null, null, 7, null);
        HomeShareManager.snapShareCache = new ShareCacheData(null, null, null, 7, null);
    }

    private HomeShareResetSubscriber() {}
}
