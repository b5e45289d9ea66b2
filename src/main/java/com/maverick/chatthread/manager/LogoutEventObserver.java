/*
 * RxJava consumer for logout events. It detaches ChatThreadHttpActionManager's future-action
 * observer from the repository's LiveData, then drops the repository. Each step is null-checked,
 * so a logout with no repository or no LiveData skips the detach.
 */
package com.maverick.chatthread.manager;

import androidx.lifecycle.LiveData;

import com.maverick.base.database.entity.FutureAction;
import com.maverick.base.database.repository.FutureActionRepository;
import com.maverick.base.util.LogUtil;

import java.util.List;

public final class LogoutEventObserver implements io.reactivex.functions.Consumer {
    public static final LogoutEventObserver INSTANCE = new LogoutEventObserver();

    @Override
    public final void accept(Object o) {
        LogUtil.info("ChatThreadHttpActionManager", "LogoutEvent()---    reset()");
        FutureActionRepository repository = ChatThreadHttpActionManager.INSTANCE.getFutureActionRepository();
        if (repository != null) {
            LiveData<List<FutureAction>> futureActions = repository.getFutureActions();
            if (futureActions != null) {
                futureActions.removeObserver(ChatThreadHttpActionManager.futureActionObserver);
            }
        }
        // Cleared even when no repository was set or nothing was detached.
        ChatThreadHttpActionManager.repository = null;
    }

    private LogoutEventObserver() {
    }
}
