/*
 * Observer for a LiveData of future actions: it casts each emitted value to a List and handles it
 * on the app-wide coroutine scope. The list goes to the
 * ChatThreadHttpActionManagerChatFutureActionObserverClosure1x1 coroutine, so the work runs off
 * this call.
 */
package com.maverick.chatthread.manager;

import androidx.lifecycle.Observer;

import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;

import java.util.List;

public final class ChatFutureActionObserver implements Observer {
    public static final ChatFutureActionObserver INSTANCE = new ChatFutureActionObserver();

    @Override
    public final void onChanged(Object o) {
        List list = (List) o;
        kotlinx.coroutines.BuildersKt.launch(CoroutineScopeExtKt.getAppScope(),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ChatThreadHttpActionManagerChatFutureActionObserverClosure1x1(list));
    }

    private ChatFutureActionObserver() {
    }
}
