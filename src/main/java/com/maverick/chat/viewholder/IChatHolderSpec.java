/*
 * Declares the queries an implementation answers about one chat: position, room reference, view
 * models, timestamp formatting, getFellowLastReadMsgId and background presence.
 */
package com.maverick.chat.viewholder;

import android.content.Context;

import app.chat.format.ChatRoomRef;

import com.maverick.chatd.viewmodel.ChatRoomViewModel;
import com.maverick.chatd.viewmodel.MessagesViewModel;

public interface IChatHolderSpec {

    int getLastChatPosition();

    ChatRoomRef getChatIdInfo();

    ChatRoomViewModel getViewModel();

    MessagesViewModel getMessagesViewModel();

    String getFormatDate(Context context, long timeStamp);

    String getFellowLastReadMsgId();

    boolean hasChatBg();
}
