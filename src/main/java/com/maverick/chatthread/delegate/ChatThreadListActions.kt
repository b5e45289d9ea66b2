/*
 * Declares the callbacks the chat-thread list raises when a row or a button in a row is tapped.
 * Each receives the row item, and some also receive its adapter position. ChatThreadListDelegate
 * implements all of them.
 */
package com.maverick.chatthread.delegate

import app.friends.ContactFriendItem
import app.friends.IgnoreItem
import app.friends.LobbyFriendItem
import com.maverick.base.manager.chat.ChatThread

interface ChatThreadListActions {
    // 点击忽略推荐好友
    fun onIgnore(item: IgnoreItem)

    // 点击推荐好友
    fun onConnectFriend(item: IgnoreItem)

    // 点击跳过推荐好友
    fun onSkipConnect(item: IgnoreItem)

    // 点击置顶聊天
    fun onPinChat(isPinned: Boolean, chatItem: IgnoreItem, position: Int)

    // 点击+新建party group
    fun onAddNewPartyGroup(item: IgnoreItem, position: Int)

    // 点击消息列表ITEM
    fun onEnterChat(isGroup: Boolean, chatThread: ChatThread, position: Int)

    // 点击验证手机号
    fun onVerifyPhone(item: IgnoreItem)

    //同步
    fun onRefresh()

    //邀请
    fun onInviteContact(item: ContactFriendItem)

    // 更多好友的某些人
    fun onLoadMayKnowFriends()

    // 你可能认识的好友
    fun onFollowMayKnowLobbyUser(item: LobbyFriendItem)

    // 删除聊天
    fun onDeleteChat(isPinned: Boolean, chatItem: IgnoreItem, position: Int)

    /**
     * Contact-row counterpart of onIgnore; it takes the contact item type instead of IgnoreItem.
     */
    fun onIgnoreContact(item: ContactFriendItem)

    //设置学校
    fun onOpenSchoolSettings(item: IgnoreItem)

    /**
     * Starts a Snapchat share from a row; the item itself is not read by the delegate.
     */
    fun onShareSnapChat(item: IgnoreItem)
}
