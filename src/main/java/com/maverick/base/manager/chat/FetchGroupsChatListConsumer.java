package com.maverick.base.manager.chat;

import com.maverick.base.event.FetchGroupsChatListEvent;
import com.maverick.base.proto.LobbyProto;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

public final class FetchGroupsChatListConsumer implements Consumer {
    public static final FetchGroupsChatListConsumer INSTANCE = new FetchGroupsChatListConsumer();

    /**
     * Wraps one group's messages in a map and hands them to the cache manager, which stores them
     * in its database scope.
     */
    @Override
    public final void accept(Object o) {
        FetchGroupsChatListEvent event = (FetchGroupsChatListEvent) o;
        // Insertion order is kept, although this map only ever holds one entry.
        Map<String, LobbyProto.MessageList> groupMessages = new LinkedHashMap<>();
        groupMessages.put(event.getGroupId(), event.getChatMessages());
        GroupCacheManager.INSTANCE.fetchLatestMessages(groupMessages);
    }

    private FetchGroupsChatListConsumer() {}
}
