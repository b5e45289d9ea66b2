/*
 * RxJava consumer that ignores the emitted value and asks ChatThreadManager to rebuild its chat
 * thread data.
 */
package com.maverick.chatthread.manager;

public final class ChatThreadDataObserver implements io.reactivex.functions.Consumer {
    public static final ChatThreadDataObserver INSTANCE = new ChatThreadDataObserver();

    @Override
    public final void accept(Object o) {
        ChatThreadManager.INSTANCE.updateChatThreadData();
    }

    private ChatThreadDataObserver() {
    }
}
