/*
 * Receives logout events, casts each one and checks that MemoryShareManager.INSTANCE is not null;
 * no cache is touched.
 */
package com.maverick.fsharethird.shareManager;

import app.event.LogoutEvent;

import java.util.Objects;

public final class ShareEmptySubscriber implements io.reactivex.functions.Consumer {
    public static final ShareEmptySubscriber INSTANCE = new ShareEmptySubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        Objects.requireNonNull(MemoryShareManager.INSTANCE);
    }

    private ShareEmptySubscriber() {}
}
