/*
 * RxJava consumer for login events: each event is logged and makes ChatThreadHttpActionManager
 * register its future-action observer; the event itself is unused.
 */
package com.maverick.chatthread.manager;

import com.maverick.base.util.LogUtil;

public final class LoginEventObserver implements io.reactivex.functions.Consumer {
    public static final LoginEventObserver INSTANCE = new LoginEventObserver();

    @Override
    public final void accept(Object o) {
        LogUtil.info("ChatThreadHttpActionManager", "LoginEvent()---    observeForever()");
        ChatThreadHttpActionManager.INSTANCE.registerActionObserver();
    }

    private LoginEventObserver() {
    }
}
