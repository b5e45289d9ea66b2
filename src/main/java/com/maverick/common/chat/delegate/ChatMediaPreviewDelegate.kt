/*
 * Collects the previewable media messages from a chat list in list order and records where the
 * tapped message falls among them. It then launches the shared picture-and-video preview through
 * CommonModule with that list and position. The two build methods differ only in the item type
 * they accept: ChatData holding RealChatMessageItem, or ItemBase holding ChatMessageItem. Both
 * filter with isPreviewableMedia and match with isSameMessageId, and each preview method pairs
 * with one of them.
 */
package com.maverick.common.chat.delegate

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.chat.SimpleChat
import com.maverick.base.entity.chat.toSimpleChat
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.common.PreviewExtraData
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.common.picture.bean.PreviewMedia
import app.roomitem.ChatMessageItem
import app.roomitem.ItemBase
import preview.PreviewMediaInfo
import java.util.LinkedList

/**
 * 媒体预览委托
 *
 * 负责将聊天历史记录转换为预览数据,并处理媒体预览的启动逻辑。
 */
class ChatMediaPreviewDelegate {

    /**
     * 从 Chat 历史记录构建预览数据
     *
     * @param mediaChat 当前点击的媒体消息(用于确定启动位置)
     * @param chatHistories 完整的聊天历史记录
     * @return 预览数据信息
     */
    fun buildPreviewFromChats(
        mediaChat: Chat,
        chatHistories: List<ChatData>
    ): PreviewMediaInfo {
        // Only items that pass isPreviewableMedia enter the list, so the start index counts
        // previewable messages, not positions in the history.
        val previewChatList = LinkedList<SimpleChat>()
        // The index stays 0 when the tapped message is not found, has an empty server id, or is
        // not previewable itself, so the preview then opens on the first media item.
        var previewStartIndex = 0
        val messageId = mediaChat.messageIdServer

        chatHistories.forEach { item ->
            if (item is RealChatMessageItem) {
                val itemMessageId = item.chat.messageIdServer
                if (isPreviewableMedia(item.chat)) {
                    previewChatList.add(item.chat.toSimpleChat())
                    if (isSameMessageId(messageId, itemMessageId)) {
                        // Example: history [text, image A, video B tapped, image C with
                        // moderationStatus 1] gives the list [A, B] and index 1. If several items
                        // share the id, the last one wins.
                        previewStartIndex = previewChatList.size - 1
                    }
                }
            }
        }

        return PreviewMediaInfo(previewStartIndex, previewChatList)
    }

    /**
     * 从 ChatMessageItem 列表构建预览数据
     *
     * @param mediaChat 当前点击的媒体消息
     * @param items ChatMessageItem 列表
     * @return 预览数据信息
     */
    fun buildPreviewFromItems(
        mediaChat: Chat,
        items: List<ItemBase>
    ): PreviewMediaInfo {
        val previewChatList = LinkedList<SimpleChat>()
        // Same collection rule as buildPreviewFromChats, applied to ChatMessageItem entries and
        // skipping every other ItemBase.
        val messageId = mediaChat.messageIdServer
        var previewStartIndex = 0

        items.forEach { itemBase ->
            if (itemBase is ChatMessageItem) {
                val itemMessageId = itemBase.chat.messageIdServer
                if (isPreviewableMedia(itemBase.chat)) {
                    previewChatList.add(itemBase.chat.toSimpleChat())
                    if (isSameMessageId(messageId, itemMessageId)) {
                        previewStartIndex = previewChatList.size - 1
                    }
                }
            }
        }

        return PreviewMediaInfo(previewStartIndex, previewChatList)
    }

    /**
     * 判断两个消息ID是否相同
     */
    fun isSameMessageId(id1: String?, id2: String?): Boolean {
        // Two null or empty ids never match, so a message without a server id can never become the
        // start position.
        return !TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2) && id1 == id2
    }

    /**
     * 判断 Chat 是否是可预览的媒体
     *
     * 可预览的媒体必须满足:
     * - 已发送成功 (hasSent == true)
     * - 消息子类型为 1 或 2
     * - 媒体内容审核状态 (moderationStatus == 2)
     */
    fun isPreviewableMedia(chat: Chat): Boolean {
        if (!chat.hasSent ||
            (chat.messageSubType != 1
                    && chat.messageSubType != 2)) {
            return false
        }

        // A missing mediaInfo or moderationStatus yields false, the same as any status other than
        // 2.
        val mediaInfoOk = chat.mediaInfo?.moderationStatus?.let {
            it == 2
        } ?: false

        return mediaInfoOk
    }

    /**
     * 启动预览
     *
     * @param fragment 触发页面
     * @param mediaChat 当前点击的媒体
     * @param chatHistories 完整聊天历史
     * @param media 预览媒体配置
     */
    fun previewChatMedia(
        fragment: Fragment,
        mediaChat: Chat,
        chatHistories: List<ChatData>,
        media: PreviewMedia
    ) {
        val previewMediaInfo = buildPreviewFromChats(mediaChat, chatHistories)
        // The built list and start index go in as the first two arguments, followed by a fixed
        // true.
        val extra = PreviewExtraData(
            previewMediaInfo.list,
            previewMediaInfo.index,
            true
        )
        CommonModule.getService().launchPreviewVideoAndPicture(fragment, extra)
    }

    /**
     * 启动预览
     *
     * @param fragment 触发页面
     * @param mediaChat 当前点击的媒体
     * @param items ChatMessageItem 列表
     * @param media 预览媒体配置
     */
    fun previewMediaItems(
        fragment: Fragment,
        mediaChat: Chat,
        items: List<ItemBase>,
        media: PreviewMedia
    ) {
        val previewMediaInfo = buildPreviewFromItems(mediaChat, items)
        // This is the same hand-off as previewChatMedia, fed from the ChatMessageItem path.
        val extra = PreviewExtraData(
            previewMediaInfo.list,
            previewMediaInfo.index,
            true
        )
        CommonModule.getService().launchPreviewVideoAndPicture(fragment, extra)
    }
}
