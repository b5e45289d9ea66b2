/*
 * RxJava consumer for refreshed group info: it logs the event, then has ChatThreadManager rebuild
 * its chat thread data; the event's contents are unused.
 */
package com.maverick.chatthread.manager;

import com.maverick.base.util.LogUtil;

public final class GroupInfoRefreshedObserver implements io.reactivex.functions.Consumer {
    public static final GroupInfoRefreshedObserver INSTANCE = new GroupInfoRefreshedObserver();

    @Override
    public final void accept(Object o) {
        LogUtil.info(ChatThreadManager.LOG_TAG, "RefreshGroupInfoEvent ");
        ChatThreadManager.INSTANCE.updateChatThreadData();
    }

    private GroupInfoRefreshedObserver() {
    }
}
