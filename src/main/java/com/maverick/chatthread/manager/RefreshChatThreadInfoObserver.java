/*
 * RxJava consumer for RefreshChatThreadInfoEvent: every event is logged, but only refresh types 1
 * and 2 start work.
 */
package com.maverick.chatthread.manager;

import com.maverick.base.event.RefreshChatThreadInfoEvent;
import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;
import com.maverick.base.util.LogUtil;

public final class RefreshChatThreadInfoObserver implements io.reactivex.functions.Consumer {
    public static final RefreshChatThreadInfoObserver INSTANCE = new RefreshChatThreadInfoObserver();

    @Override
    public final void accept(Object o) {
        RefreshChatThreadInfoEvent event = (RefreshChatThreadInfoEvent) o;
        LogUtil.info("ChatThreadHttpActionManager", "RefreshChatThreadInfoEvent()---    updateFuture()");
        int refreshType = event.getRefreshType();
        // For example, type 3 is logged and nothing more; types 1 and 2 launch
        // ChatThreadHttpActionManagerClosure2x1 on the app scope, where it is scheduled at once.
        if (refreshType == 1 || refreshType == 2) {
            kotlinx.coroutines.BuildersKt.launch(CoroutineScopeExtKt.getAppScope(),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new ChatThreadHttpActionManagerClosure2x1());
        }
    }

    private RefreshChatThreadInfoObserver() {
    }
}
