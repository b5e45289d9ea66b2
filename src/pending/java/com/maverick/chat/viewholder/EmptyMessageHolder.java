/*
 * Placeholder holder that newMessageHolder uses for INVALID and unregistered view types. It
 * creates no view and hides its item on every bind.
 */
package com.maverick.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.maverick.base.database.entity.Chat;

import java.util.List;

import chatlist.ChatListItem;

/**
 * 空布局
 */

public class EmptyMessageHolder extends MessageHolder {

    public EmptyMessageHolder(View itemView, IChatHolderSpec chatHolderSpec) {
        super(itemView, chatHolderSpec);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindView(List<ChatListItem> items, Chat message, int position, boolean replace) {
        // GONE rather than INVISIBLE, so the row takes no space in the list. Nothing in this
        // holder makes it visible again.
        itemView.setVisibility(View.GONE);
    }
}
