package com.maverick.fsharethird.shareManager;

import app.event.LogoutEvent;

import java.util.Objects;

/**
 * On logout, clears every GroupShareManager cache so links from the previous account are not
 * reused.
 */
public final class ShareCacheClearSubscriber implements io.reactivex.functions.Consumer {
    public static final ShareCacheClearSubscriber INSTANCE = new ShareCacheClearSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        // Throws if GroupShareManager is not initialised, before any cache is touched.
        Objects.requireNonNull(GroupShareManager.instance);
        GroupShareManager.inviteLinkCache.clear();
        GroupShareManager.inviteUrlCache.clear();
        GroupShareManager.whatsappCache.clear();
        GroupShareManager.pendingCache.clear();
        GroupShareManager.linkCache.clear();
    }

    private ShareCacheClearSubscriber() {}
}
