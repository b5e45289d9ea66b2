/*
 * On logout, clears all five GroupShareManager caches in place: invite links, invite URLs,
 * WhatsApp, pending and general links.
 */
package com.maverick.fsharethird.shareManager;

import app.event.LogoutEvent;

import java.util.Objects;

public final class ShareCacheClearSubscriber implements io.reactivex.functions.Consumer {
    public static final ShareCacheClearSubscriber INSTANCE = new ShareCacheClearSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        // The null check runs before any clear, so a missing singleton leaves every cache as it
        // was. After that, the clears run in order, and a failure stops the remaining ones.
        Objects.requireNonNull(GroupShareManager.INSTANCE);
        GroupShareManager.INSTANCE.getInviteLinkCache().clear();
        GroupShareManager.INSTANCE.getInviteUrlCache().clear();
        GroupShareManager.INSTANCE.getWhatsappCache().clear();
        GroupShareManager.INSTANCE.getPendingCache().clear();
        GroupShareManager.INSTANCE.getLinkCache().clear();
    }

    private ShareCacheClearSubscriber() {}
}
