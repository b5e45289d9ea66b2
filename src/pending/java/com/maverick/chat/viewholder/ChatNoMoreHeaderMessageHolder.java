/*
 * Header holder that shows one tip line. The constructor looks up the tips TextView once, and
 * bindNoMoreDataView colors it with the notify-message color and sets the item's text.
 */
package com.maverick.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maverick.base.database.entity.Chat;
import com.maverick.lobby.R;

import java.util.List;

import chatlist.ChatListItem;

public class ChatNoMoreHeaderMessageHolder extends MessageHolder {
    public TextView tipsTv;

    public ChatNoMoreHeaderMessageHolder(View headerView, IChatHolderSpec listener) {
        super(headerView, listener);

        // Requires the header layout to contain tv_tips. Otherwise tipsTv is null and
        // bindNoMoreDataView throws.
        tipsTv = headerView.findViewById(R.id.tv_tips);
    }

    public void bindNoMoreDataView(ChatListItem item, int position) {
        tipsTv.setTextColor(getNotifyMessageTextColor(tipsTv.getResources()));
        // item.content must be a String or null. Any other type throws ClassCastException here.
        tipsTv.setText((String) item.content);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return null;
    }

    /**
     * The generic bind path does nothing, so the text only appears when bindNoMoreDataView is
     * called.
     */
    @Override
    public void onBindView(List<ChatListItem> items, Chat message, int position, boolean replace) {
    }
}
