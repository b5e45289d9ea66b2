package com.maverick.base.manager.chat;

import com.maverick.base.event.FetchGroupsChatListEvent;
import com.maverick.base.proto.LobbyProto;

import java.util.LinkedHashMap;
import java.util.Map;

import functions.Consumer2;

public final class FetchGroupsChatListConsumer implements Consumer2 {
    public static final FetchGroupsChatListConsumer INSTANCE = new FetchGroupsChatListConsumer();

    /**
     * Wraps one group's messages in a map and hands them to the cache manager's coroutine.
     */
    @Override
    public final void accept(Object o) {
        FetchGroupsChatListEvent event = (FetchGroupsChatListEvent) o;
        // Insertion order is kept, although this map only ever holds one entry.
        Map<String, LobbyProto.MessageList> groupMessages = new LinkedHashMap<>();
        groupMessages.put(event.getGroupId(), event.getChatMessages());
        GroupCacheManager manager = GroupCacheManager.instance;
        // The trailing 2 and null are passed through to launch unchanged.
        GroupCacheManager.launch(manager, new GroupCacheManager$fetchLatestMessages$1(groupMessages, null), null, 2);
    }

    private FetchGroupsChatListConsumer() {}
}
