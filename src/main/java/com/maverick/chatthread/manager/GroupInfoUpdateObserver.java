/*
 * RxJava consumer for group info updates: it logs the event, then has ChatThreadManager rebuild
 * its chat thread data, ignoring the event's contents.
 */
package com.maverick.chatthread.manager;

import com.maverick.base.util.LogUtil;

public final class GroupInfoUpdateObserver implements io.reactivex.functions.Consumer {
    public static final GroupInfoUpdateObserver INSTANCE = new GroupInfoUpdateObserver();

    @Override
    public final void accept(Object o) {
        LogUtil.info(ChatThreadManager.LOG_TAG, "GroupInfoUpdateEvent ");
        ChatThreadManager.INSTANCE.updateChatThreadData();
    }

    private GroupInfoUpdateObserver() {
    }
}
