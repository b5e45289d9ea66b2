/*
 * Event object carrying one chat id, fixed at construction because mChatId is final.
 */
package com.maverick.base.event;

public class UserShowReplyUpdateEvent {

    public final String mChatId;
    public UserShowReplyUpdateEvent(String chatId) {
        mChatId = chatId;
    }
}
