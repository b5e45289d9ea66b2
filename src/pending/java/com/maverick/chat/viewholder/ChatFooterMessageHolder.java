/*
 * Footer holder for the chat list with no view or binding behavior of its own. It only passes the
 * item view and holder spec up to MessageHolder, and onBindView leaves the row untouched.
 */
package com.maverick.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.maverick.base.database.entity.Chat;

import java.util.List;

import chatlist.ChatListItem;

public class ChatFooterMessageHolder extends MessageHolder {

    public ChatFooterMessageHolder(View itemView, IChatHolderSpec chatHolderSpec) {
        super(itemView, chatHolderSpec);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindView(List<ChatListItem> items, Chat message, int position, boolean replace) {

    }
}
