/*
 * Holds stateless helpers for the chat feature, plus one shared map of pending chats keyed by
 * client message id. Chat ids are string forms: buildChatId and buildChatIdByType add a room,
 * group or profile prefix or order the two user ids of a private chat, and parseChatId reverses
 * that. Group join and accept messages go through mergeJoinGroupMessages and
 * handleFirstJoinGroupMsg2, which mutate the first chat of each run to collect member nicknames
 * behind a separator literal; joinNamesWithAnd and the text builders later turn that into a
 * readable list. The other helpers gate media preview, save and forward on send and moderation
 * state, write tidied chat lists to the Room database, and build preview strings from string
 * resources.
 */
package app.chat.format

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.maverick.base.AppConfig
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.chat.ChatListTidy
import com.maverick.base.entity.chat.GroupChatLastMsg
import com.maverick.base.entity.chat.NewPeekLocalMediaInfo
import com.maverick.base.entity.chat.PrivateChatLastMsg
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Media
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import room.status.RoomStatusText
import toast.ToastUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * A Kotlin object, so every helper is called on one instance, and pendingChats is the only state
 * it holds.
 */
object ChatUtil {
    @JvmField
    var pendingChats = ConcurrentHashMap<String, Chat>()

    /**
     * Reverses buildChatId: the prefix picks the ChatType ordinal, and the rest of the id becomes
     * the room id. An id with no known prefix is taken as private. Example: with current uid "a",
     * "a_b" becomes "_b" once the uid is removed, then "b" once underscores are removed. Kotlin's
     * replace removes every occurrence, not only a leading one.
     */
    fun parseChatId(chatId: String): ChatRoomRef {
        return when {
            chatId.startsWith("room_") -> {
                var _roomId = chatId.replace("room_", "")
                var chatType = ChatType.ROOM_CHAT.ordinal
                ChatRoomRef(chatId, chatType, _roomId)
            }
            chatId.startsWith("group_") -> {
                var _roomId = chatId.replace("group_", "")
                var chatType = ChatType.GROUP_CHAT.ordinal
                ChatRoomRef(chatId, chatType, _roomId)
            }
            chatId.startsWith("profile_") -> {
                var _roomId = chatId.replace("profile_", "")
                var chatType = ChatType.PROFILE_CHAT.ordinal
                ChatRoomRef(chatId, chatType, _roomId)
            }
            else -> {
                // Requires a logged-in current user, whose uid is stripped to leave the other half
                // of the pair.
                var currentUserId = UserManager.currentUser().uid
                var _roomId = chatId.replace(currentUserId, "")
                // remove "_"
                _roomId = _roomId.replace("_", "")
                // A chat with oneself, for example "a_a", strips to empty, so the room id falls
                // back to the current uid.
                if (_roomId.isBlank()) {
                    _roomId = currentUserId
                }
                var chatType = ChatType.PRIVATE_CHAT.ordinal
                ChatRoomRef(chatId, chatType, _roomId)
            }
        }
    }

    /**
     * Returns the groups_added string only for a group-user-joined message whose members include
     * the logged-in user. Otherwise it returns "", which buildGroupLastMsg reads as no tip.
     */
    fun getGroupAddedTip(inputChat: Chat): String {
        return if ((inputChat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value &&
                hasLoginUserMember(inputChat.members))) {
            AppContext.context.getString(R.string.groups_added)
        } else {
            ""
        }
    }

    /**
     * Builds a one-line preview of a single chat. Null or empty text is normalized to "" first, so
     * the !! below cannot throw. System subtype 1 and group-join messages try a built member-list
     * sentence and fall back to the raw text when that sentence is empty. Unknown types show the
     * raw text.
     */
    fun getChatPreviewText(inputChat: Chat): String {
        val text = if (TextUtils.isEmpty(inputChat.text)) "" else inputChat.text

        return when (inputChat.messageType) {

            MessageType.MESSAGE_TYPE_TEXT.value -> {
                text!!
            }
            MessageType.MESSAGE_TYPE_GIF.value -> {
                AppContext.context.getString(R.string.chat_preview_gif)
            }
            MessageType.MESSAGE_TYPE_VOICE.value -> {
                AppContext.context.getString(R.string.chat_preview_voice)
            }

            MessageType.MESSAGE_TYPE_SYSTEM.value -> {
                val subtype = inputChat.messageSubType

                // Subtype 1 is the same system subtype that handleFirstJoinGroupMsg2 and
                // mergeJoinGroupMessages aggregate.
                var acceptText = if (subtype == 1) getJoinAcceptText(inputChat) else ""

                acceptText.ifEmpty { text ?: "" }
            }

            MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value -> {
                val newMember = getGroupNewMemberText(inputChat)
                newMember.ifEmpty { text ?: "" }
            }

            else -> text ?: ""
        }
    }

    /**
     * Folds a run of chats into the first chat of the run. A run is consecutive group-user-joined
     * messages, or consecutive system subtype 1 messages, whose senders have the same nickname.
     * Input chats are mutated in place, and the kept ones are returned in their original order.
     * Example: joined(S adds X), joined(S adds Y), text gives two outputs. The first output now
     * holds the second message's server id and a whoJoinGroup with X and Y.
     */
    fun mergeJoinGroupMessages(chats: List<Chat>): List<Chat>{

        val outputChats: MutableList<Chat> = ArrayList()

        LogUtil.info("ChatUtil","takeJoinGroupMsgTogether()---   input chat size = ${chats.size}")
        chats.forEachIndexed {index, chat ->

            if (index == 0) {
                // Seeds messageIdServerJoinGroupFirst and whoJoinGroup on each chat that starts a
                // run, so later chats can append to it.
                handleFirstJoinGroupMsg2(chat)
                outputChats.add(chat)
            } else {
                val previousIndex = index - 1

                if (previousIndex >= 0) {
                    // Compares against the previous input chat, not the last output chat. The
                    // previous chat was either kept or merged into the last output, so the run
                    // check still follows type and sender.
                    val previousChat = chats[previousIndex]
                    // A missing user or an empty nickname maps to "". Two chats that both lack
                    // sender nicknames therefore count as the same sender and are merged.
                    val previousChatFromNickname = if (previousChat.fromUser == null || TextUtils.isEmpty(previousChat.fromUser!!.nickname)) "" else previousChat.fromUser!!.nickname
                    val chatFromNickname = if (chat.fromUser == null || TextUtils.isEmpty(chat.fromUser!!.nickname)) "" else chat.fromUser!!.nickname

                    // 连续两条入群消息，fromUser是同一个人，说明是同一个发送人连续在邀请别人进群
                    if (previousChat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value &&
                        chat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value &&
                        previousChatFromNickname == chatFromNickname) {

                        // The merged chat takes the newest server id, while
                        // messageIdServerJoinGroupFirst keeps the id of the run's first message.
                        outputChats[outputChats.size-1].messageIdServer = chat.messageIdServer

                        if (!(chat.members).isNullOrEmpty()) {
                            chat.members?.forEach { membership ->
                                if (membership.hasUser() && !TextUtils.isEmpty(membership.user.nickname)) {
                                    LogUtil.info("ChatUtil","takeJoinGroupMsgTogether()---   come in ${membership.user.nickname} join ")
                                    // Appends each member nickname with the separator literal in
                                    // front, which is the format joinNamesWithAnd splits on.
                                    outputChats[outputChats.size-1].whoJoinGroup = "${outputChats[outputChats.size-1].whoJoinGroup}L_ob#@,BY${membership.user.nickname}"
                                }
                            }
                        }
                    } else if (previousChat.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value &&
                        chat.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value &&
                        previousChat.messageSubType == 1 && chat.messageSubType == 1 &&
                        previousChatFromNickname == chatFromNickname) {

                        // 连续accepted system type的 消息，fromUser是同一个人，说明是 这个人陆陆续续在接受邀请， 进行聚合。
                        outputChats[outputChats.size-1].messageIdServer = chat.messageIdServer
                        if (!(chat.members).isNullOrEmpty()) {
                            chat.members?.forEach { membership ->
                                if (membership.hasUser() && !TextUtils.isEmpty(membership.user.nickname)) {
                                    LogUtil.info("ChatUtil","takeJoinGroupMsgTogether()---   come in ${membership.user.nickname} accept ")
                                    outputChats[outputChats.size-1].whoJoinGroup = "${outputChats[outputChats.size-1].whoJoinGroup}L_ob#@,BY${membership.user.nickname}"
                                }
                            }
                        }
                    } else {

                        // A different type or sender ends the run, so this chat is kept and starts
                        // a run of its own.
                        handleFirstJoinGroupMsg2(chat)
                        outputChats.add(chat)
                    }
                }
            }
        }

        LogUtil.info("ChatUtil","takeJoinGroupMsgTogether()---   output chat size = ${outputChats.size}")

        return outputChats
    }

    /**
     * Turns a separator-joined nickname string into an English list. The builders put the
     * separator before every name, so the split yields a leading empty element. Example: ["", A,
     * B, C] gives "A", then "A, B", then "A, B and C". An empty result takes the next name without
     * a comma or "and". A string with no separator comes back unchanged.
     */
    fun joinNamesWithAnd(whoJoinGroup: String):String {
        val names = whoJoinGroup.split("L_ob#@,BY").toTypedArray()
        var result = ""
        for (i in names.indices) {
            if (i == 0) {
                result = names[i]
            }
            // Middle names are comma-joined. The last name is joined with "and" unless nothing
            // comes before it, as with ["", A], which gives "A".
            if (i > 0 && i < names.size-1) {
                result = if (TextUtils.isEmpty(result)) {
                    result + names[i]
                } else {
                    result + ", " + names[i]
                }
            }
            if (i == names.size-1 && i != 0) {
                result = if (TextUtils.isEmpty(result)) {
                    result + names[i]
                } else {
                    "$result and ${names[i]}"
                }
            }
        }

        return result
    }

    /**
     * chatType is a ChatType ordinal. Any ordinal other than room, group or profile is treated as
     * private and needs a logged-in user, whose uid is paired with roomId.
     */
    fun buildChatId(chatType: Int, roomId: String): String {
        return when(chatType) {
            ChatType.ROOM_CHAT.ordinal -> "room_$roomId"
            ChatType.GROUP_CHAT.ordinal -> "group_$roomId"
            ChatType.PROFILE_CHAT.ordinal -> "profile_$roomId"
            else -> {
                val currentUserId = UserManager.currentUser().uid
                buildPrivateChatId(currentUserId, roomId)
            }
        }
    }

    /**
     * Uses the same mapping as buildChatId, keyed by the enum value instead of the ordinal. The
     * two must stay in step so ids built either way parse back through parseChatId.
     */
    fun buildChatIdByType(type: ChatType, roomId: String): String {
        return when(type) {
            ChatType.ROOM_CHAT -> "room_$roomId"
            ChatType.GROUP_CHAT -> "group_$roomId"
            ChatType.PROFILE_CHAT -> "profile_$roomId"
            else -> {
                val currentUserId = UserManager.currentUser().uid
                buildPrivateChatId(currentUserId, roomId)
            }
        }
    }

    /**
     * Orders the two uids by String.compareTo so both participants derive the same id. For
     * example, ("u2","u1") and ("u1","u2") both give "u1_u2".
     */
    fun buildPrivateChatId(currentUserId: String, otherUserId: String): String {
        return if (isLessThan(currentUserId, otherUserId)) {
            "${currentUserId}_$otherUserId"
        } else {
            "${otherUserId}_$currentUserId"
        }
    }

    /**
     * Only moderation status 3 blocks forwarding. A chat without mediaInfo has a null status and
     * can be forwarded.
     */
    fun canForward2(chat: Chat): Boolean {
        val moderationStatus = chat.mediaInfo?.moderationStatus

        return when (moderationStatus) {
            3 -> {
                LogUtil.info("ChatUtil", "canForward()---  审核不过 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
                false
            }
            else -> true
        }
    }

    /**
     * Runs its checks in a fixed order, and the first one that fails returns false: empty url,
     * still sending, someone else's media at moderation status 1, status 3 for anyone, then
     * messageSubType 3. Debug builds also toast the reason.
     */
    fun canPreviewMedia(chat: Chat, component: View?, imageUrl: String): Boolean {
        if (TextUtils.isEmpty(imageUrl)) {
            if (AppConfig.isDebug) ToastUtils.show(AppContext.context, "url isEmpty 不可点击预览")
            LogUtil.info("ChatUtil", "canPreViewMedia()---  messageIdClient = ${chat.messageIdClient}")
            return false
        }

        // The component is treated as the sending indicator. An unsent chat blocks preview only
        // while that view is visible, and a null view never blocks.
        val isLoading = component != null && component.isVisible
        if (!chat.hasSent && isLoading) {
            if (AppConfig.isDebug) ToastUtils.show(AppContext.context, "发送中状态不可点击预览")
            LogUtil.info("ChatUtil", "canPreViewMedia()---  messageIdClient = ${chat.messageIdClient}")
            return false
        }

        // A null sender id is passed on as "". Status 1 blocks preview only when the sender is not
        // the current user.
        val isCurrentUser = LoginUtil.isCurrentUser(chat.fromUserId ?: "")
        val moderationStatus = chat.mediaInfo?.moderationStatus

        if (!isCurrentUser && moderationStatus == 1) {
            if (AppConfig.isDebug) ToastUtils.show(AppContext.context, "不是自己的发送的， 鉴黄ing，不能预览")
            LogUtil.info("ChatUtil", "canPreViewMedia()---  鉴黄ing chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
            return false
        }

        when (moderationStatus) {
            3 -> {
                if (AppConfig.isDebug) ToastUtils.show(AppContext.context, "审核不过，不能预览")
                LogUtil.info("ChatUtil", "canPreViewMedia()---  审核不过 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
                return false
            }
            else -> {}
        }

        if (chat.messageSubType == 3) {
            if (AppConfig.isDebug) ToastUtils.show(AppContext.context,  "GIF 图片，不能预览")
            LogUtil.info("ChatUtil", "canPreViewMedia()---  GIF 图片 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
            return false
        }

        if (AppConfig.isDebug) {
            LogUtil.info("ChatUtil", "canPreViewMedia()---   正常预览 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer} imageUrl = $imageUrl")

        }
        return true
    }

    /**
     * Mirrors canPreviewMedia with two more checks. A video must already be in the cache that
     * CommonModule reports, checked before the send state. A visible loadingView blocks saving
     * whether or not the chat was sent. Images skip the cache check.
     */
    fun canSaveMedia2(chat: Chat, fromViewHolder: View?, loadingView: View?, mediaUrl: String, isVideo: Boolean): Boolean {

        if (TextUtils.isEmpty(mediaUrl)) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"url isEmpty 不可点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  messageIdClient = ${chat.messageIdClient}")
            return false
        }

        // isVideo short-circuits, so the cache service is asked only about videos.
        val isCache = isVideo && CommonModule.getService().isVideoCache(mediaUrl)

        if (isVideo && !isCache) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"url 没缓存好 不可点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  mediaUrl = $mediaUrl")
            return false
        }

        // fromViewHolder acts as the upload indicator and blocks only when the chat is also not
        // yet sent.
        val isUploadSend = fromViewHolder != null && fromViewHolder.isVisible
        if (!chat.hasSent && isUploadSend) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"发送中状态不可点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  messageIdClient = ${chat.messageIdClient}")
            return false
        }

        val isLoading = loadingView != null && loadingView.isVisible
        if (isLoading) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"Loading中状态不可点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  messageIdClient = ${chat.messageIdClient}")
            return false
        }


        val isCurrentUser = LoginUtil.isCurrentUser(chat.fromUserId ?: "")
        val moderationStatus = chat.mediaInfo?.moderationStatus

        if (!isCurrentUser && moderationStatus == 1) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"不是自己的发送的， 鉴黄ing，不能点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  鉴黄ing chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
            return false
        }

        when (moderationStatus) {
            3 -> {
                if (AppConfig.isDebug)  ToastUtils.show(AppContext.context,"审核不过，不能点击保存")
                LogUtil.info("ChatUtil", "canSaveMedia()---  审核不过 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
                return false
            }
            else -> ""
        }

        if (chat.messageSubType == 3) {
            if (AppConfig.isDebug)  ToastUtils.show(AppContext.context, "GIF 图片，不能点击保存")
            LogUtil.info("ChatUtil", "canSaveMedia()---  GIF 图片 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer}")
            return false
        }

        if (AppConfig.isDebug) {
            LogUtil.info("ChatUtil", "canSaveMedia()---   可以正常点击保存 chatId = ${chat.chatId}  messageIdServer = ${chat.messageIdServer} mediaUrl = $mediaUrl")
        }

        return true
    }

    /**
     * Splits a fetched list into three buckets and writes the result for chatId. The buckets are
     * markers of my own deleted messages, markers of my deleted chat threads, and ordinary chats.
     * Markers are kept only when they have text, and the texts of my deleted-message markers also
     * go into an ordered, de-duplicated set. With an empty chatId or no API token, nothing is
     * sorted or written, and all four collections come back empty.
     */
    fun tidyChatList(chatId: String, inputChatList: List<Chat>) : ChatListTidy {
        val chatList: MutableList<Chat> = ArrayList()
        val myDeleteMessageList: MutableList<Chat> = ArrayList()
        val myDeleteChatThreadMessageList: MutableList<Chat> = ArrayList()
        val myDeleteMessageTextList: MutableSet<String> = LinkedHashSet()

        if (!TextUtils.isEmpty(chatId) && LoginUtil.hasApiToken()) {
            // a failure is ignored; whatever was sorted so far is still returned
            runCatching {
                for (sub in inputChatList) {
                    if (sub.isMyDeleteMessage()) {
                        if (!TextUtils.isEmpty(sub.text)) {
                            myDeleteMessageList.add(sub)
                            myDeleteMessageTextList.add(sub.text!!)
                        }
                    }
                    else if (sub.isMyDeleteChatThreadMessage()) {
                        if (!TextUtils.isEmpty(sub.text)) {
                            myDeleteChatThreadMessageList.add(sub)
                        }
                    }
                    else {
                        chatList.add(sub)
                    }
                }


                // Thread-deletion markers move the chat's last-message pointer to the highest
                // server id among them.
                if (!myDeleteChatThreadMessageList.isNullOrEmpty()) {
                    val maxDeleteMessageServer = ChatThreadModule.service.getChatThreadAction().getMaxDeleteChatThreadServerMessageId(myDeleteChatThreadMessageList)
                    AppRoomDatabase.getInstance(AppContext.context).chatDao().updateLastMessage(chatId, maxDeleteMessageServer)
                }



                // When ordinary chats exist, their highest server id is written after the deletion
                // one, so it is the last value updateLastMessage gets in this call. The chats are
                // then inserted or updated.
                if (!chatList.isNullOrEmpty()) {
                    val maxServerMessageId = ChatThreadModule.service.getChatThreadAction().getMaxServerMessageId(chatList)
                    val chatDao = AppRoomDatabase.getInstance(AppContext.context).chatDao()
                    chatDao.updateLastMessage(chatId, maxServerMessageId)
                    chatDao.insertOrUpdateAll(chatList)
                }
                // The deletion texts go to removeChats as a set, so a text repeated in several
                // markers is passed only once.
                if (!myDeleteMessageTextList.isNullOrEmpty()) {
                    val chatDao = AppRoomDatabase.getInstance(AppContext.context).chatDao()
                    chatDao.removeChats(myDeleteMessageTextList)
                }
            }
        }

        return ChatListTidy(chatList, myDeleteMessageList, myDeleteChatThreadMessageList, myDeleteMessageTextList)
    }

    /**
     * A chat with no client id is looked up under "", so it counts as pending only if an entry was
     * stored under that key.
     */
    fun isPendingChat(chat: Chat): Boolean {
        val messageIdClient = chat.messageIdClient ?: ""

        return pendingChats[messageIdClient] != null
    }

    /**
     * Returns the retry wait in ms. It is the time left until five minutes after deadline, or a
     * fixed 120,000 ms (60 × 2000) when deadline is not positive or that point has passed.
     * Example: a deadline one minute ago gives 300,000 − 60,000 = 240,000 ms.
     */
    fun getRetryDelay(deadline: Long): Long {
        val delay = 60 * 2000L
        val currentTimeMills = System.currentTimeMillis()
        // 5 * 60 * 1000 is computed as an Int (300,000) and widened to Long when added to
        // deadline.
        val showTime = deadline + 5* 60 * 1000
        if (deadline > 0  && showTime > deadline) {
            val subTime = showTime - currentTimeMills
            if (subTime > 0) {
                return subTime
            }
        }

        return delay
    }

    /**
     * Fills the groups_sys_msg_accpet format with the sender nickname and the joined member names.
     * Null members, or members that have no nicknames, return the raw text instead. Example:
     * sender S with members A and B builds "<sep>A<sep>B", which is rendered as "A and B" before
     * formatting.
     */
    fun getJoinAcceptText(inputChat: Chat): String {
        val text = if (TextUtils.isEmpty(inputChat.text)) "" else inputChat.text
        val fromUserNickname = inputChat.fromUser?.nickname ?: ""
        var nicknames = ""
        if (inputChat.members != null) {
            for (member in inputChat.members!!) {
                if (member.hasUser() && !TextUtils.isEmpty(member.user.nickname)) {
                    nicknames += "L_ob#@,BY" + member.user.nickname
                }
            }

        } else {
            return text ?: ""
        }

        if (!TextUtils.isEmpty(nicknames)) {
            nicknames = joinNamesWithAnd(nicknames)

            return  formatString(AppContext.context, R.string.groups_sys_msg_accpet, fromUserNickname, nicknames)
        } else {
            return text ?: ""
        }
    }


    /**
     * Builds the group row of the chat list. chatThread must not be null, or the !! throws, and
     * its targetId is looked up as a group. The description prefers the group's lastChatTypeStr
     * and falls back to the thread description.
     */
    fun buildGroupLastMsg(chatThread: ChatThread?): GroupChatLastMsg {
        val groupInfo = GroupModule.service.getGroupById(chatThread!!.targetId)
        val desc = if (TextUtils.isEmpty(groupInfo.lastChatTypeStr))  chatThread.description else groupInfo.lastChatTypeStr
        val nickname = chatThread.lastChat?.fromUser?.nickname ?: ""

        val appSubText = RoomStatusText
        val isMySending = chatThread.lastChat?.mySending ?: false
        val isMyFailed = chatThread.lastChat?.myFailedToSend ?: false

        // The sending state wins over failed, and both win over the message preview.
        // isSendingStatusText and isFailedStatusText recognize these exact strings.
        val text = when {
            isMySending -> {
                AppContext.context.getString(R.string.chat_status_sending)
            }
            isMyFailed -> {
                AppContext.context.getString(R.string.chat_status_failed)
            }
            else -> {
                chatThread.lastChat?.let { getChatPreviewText(it) } ?: ""
            }
        }

        val hasUnread = chatThread.hasUnread

        val inputChat = chatThread.lastChat

        var isGroupAdded = false
        if (inputChat != null) {
            val groupAddedText = getGroupAddedTip(inputChat)
            // && binds tighter than ||. The flag is set by a non-empty groups_added tip, or by raw
            // message type 23 or 21 whatever the members are.
            isGroupAdded = !TextUtils.isEmpty(groupAddedText) && isGroupAddedText(groupAddedText) ||
                    inputChat.messageType == 23 ||
                    inputChat.messageType == 21
        }

        return GroupChatLastMsg(nickname, text, desc, hasUnread, isGroupAdded)
    }

    /**
     * Has the same shape as getJoinAcceptText but fills the groups_sys_new_member format; only the
     * string resource differs.
     */
    fun getGroupNewMemberText(inputChat: Chat): String {
        val text = if (TextUtils.isEmpty(inputChat.text)) "" else inputChat.text
        val fromUserNickname = inputChat.fromUser?.nickname ?: ""
        var nicknames = ""
        if (inputChat.members != null) {
            for (member in inputChat.members!!) {
                if (member.hasUser() && !TextUtils.isEmpty(member.user.nickname)) {
                    nicknames += "L_ob#@,BY" + member.user.nickname
                }
            }

        } else {
            return text ?: ""
        }

        if (!TextUtils.isEmpty(nicknames)) {
            nicknames = joinNamesWithAnd(nicknames)

            return  formatString(AppContext.context, R.string.groups_sys_new_member, fromUserNickname, nicknames)
        } else {
            return text ?: ""
        }
    }

    /** The message's own local media of [mediaType] (image or video), as buildUploadMedia gives it. */
    fun getMediaByType(chat: Chat, mediaType: Int): Media = buildUploadMedia(chat, mediaType)

    /**
     * Copies the chat's local image or video path into a new Media only when the path is non-empty
     * and the file exists. Width, height and duration are copied only when widthLocal is positive.
     * Any other mediaType or a missing file leaves the Media empty.
     */
    fun buildUploadMedia(chat: Chat, mediaType: Int): Media {
        val media = Media()
        val result = runCatching {
            if (mediaType == MediaType.IMAGE.value) {
                if (!TextUtils.isEmpty(chat.imageLocal) && File(chat.imageLocal).exists()) {
                    media.image = chat.imageLocal
                    if (chat.widthLocal > 0) {
                        media.width = chat.widthLocal
                        media.height = chat.heightLocal
                        media.mediaDuration = chat.mediaDuration
                    }

                }
            } else if (mediaType == MediaType.VIDEO.value) {
                if (!TextUtils.isEmpty(chat.videoLocal) && File(chat.videoLocal).exists()) {

                    media.video = chat.videoLocal
                    if (chat.widthLocal > 0) {
                        media.width = chat.widthLocal
                        media.height = chat.heightLocal
                        media.mediaDuration = chat.mediaDuration
                    }
                }

            }
        }.isSuccess

        // If anything threw, a fresh Media is returned instead of the partly filled one.
        return if (result) media else Media()
    }

    /**
     * All four local paths (rear and front video and cover) must be non-empty and point to
     * existing files. Otherwise, or on an exception, the result is an empty NewPeekLocalMediaInfo,
     * never a partial one.
     */
    fun buildLocalMediaInfo(chat: Chat): NewPeekLocalMediaInfo {
        val localMediaInfo = NewPeekLocalMediaInfo()
        var result = runCatching {
            if (!TextUtils.isEmpty(chat.rearVideoLocal) && !TextUtils.isEmpty(chat.rearCoverLocal) &&
                !TextUtils.isEmpty(chat.frontVideoLocal) && !TextUtils.isEmpty(chat.frontCoverLocal)) {
                val rearVideoLocal = File(chat.rearVideoLocal)
                val rearCoverLocal = File(chat.rearCoverLocal)
                val frontVideoLocal = File(chat.frontVideoLocal)
                val frontCoverLocal = File(chat.frontCoverLocal)
                if (rearVideoLocal.exists() && rearCoverLocal.exists() && frontVideoLocal.exists() && frontCoverLocal.exists()) {
                    localMediaInfo.rearVideoLocal = chat.rearVideoLocal
                    localMediaInfo.rearCoverLocal = chat.rearCoverLocal
                    localMediaInfo.frontVideoLocal = chat.frontVideoLocal
                    localMediaInfo.frontCoverLocal = chat.frontCoverLocal
                }
            }
        }.isSuccess

        return if (result) localMediaInfo else NewPeekLocalMediaInfo()
    }

    /**
     * Builds the private row of the chat list, and chatThread must not be null. The sending and
     * failed states take priority. Otherwise the last chat's type picks a resource string, and
     * anything unmatched shows the thread's lastText. A thread without a lastChat reads as
     * MESSAGE_TYPE_NONE and so shows lastText.
     */
    fun buildPrivateLastMsg(chatThread: ChatThread?): PrivateChatLastMsg {

        val isMySending = chatThread!!.lastChat?.mySending ?: false
        val isMyFailed = chatThread.lastChat?.myFailedToSend ?: false

        val text = when {
            isMySending -> {
                AppContext.context.getString(R.string.chat_status_sending)
            }
            isMyFailed -> {
                AppContext.context.getString(R.string.chat_status_failed)
            }
            else -> {
                val messageType = chatThread.lastChat?.messageType ?: MessageType.MESSAGE_TYPE_NONE.value

                when {
                    messageType == MessageType.MESSAGE_TYPE_VOICE.value -> {
                        AppContext.context.getString(R.string.chat_preview_voice)
                    }
                    messageType == MessageType.MESSAGE_TYPE_GIF.value -> {
                        AppContext.context.getString(R.string.chat_preview_gif)
                    }

                    messageType == MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.value -> {
                        AppContext.context.getString(R.string.chatlist_group_invitation)
                    }
                    messageType == MessageType.MESSAGE_TYPE_INVITATION_APPROVAL.value -> {
                        AppContext.context.getString(R.string.chatlist_group_invitation)
                    }

                    messageType == MessageType.MESSAGE_TYPE_SYSTEM.value -> {
                        // System subtype 2 maps to chat_receive_poke. Other subtypes show
                        // lastText.
                        val messageSubType = chatThread.lastChat?.messageSubType ?: MessageType.MESSAGE_TYPE_NONE.value
                        when (messageSubType) {
                            2 -> {
                                AppContext.context.getString(R.string.chat_receive_poke)
                            }
                            else -> {
                                chatThread.lastText
                            }
                        }
                    }
                    messageType == MessageType.MESSAGE_TYPE_TEXT.value -> {
                        // Text subtype 6 maps to chat_receive_call. Other text messages show
                        // lastText.
                        val messageSubType = chatThread.lastChat?.messageSubType ?: 0
                        when (messageSubType) {
                            6 -> {
                                AppContext.context.getString(R.string.chat_receive_call)
                            }
                            else -> {
                                chatThread.lastText
                            }
                        }
                    }
                    else -> chatThread.lastText
                }
            }
        }

        val hasUnread = chatThread.hasUnread

        val nicknameText = chatThread.description

        return PrivateChatLastMsg(text, hasUnread, nicknameText)
    }

    /**
     * Reads the per-user last sticker input from prefs, with "" as the default. The room key has
     * "_room_" before the uid, while the other key puts the uid right after the prefix, so the two
     * values are stored under different keys.
     */
    fun getGifStickerLastInputRoom(): String? {
        return AppPrefs.getString("GIF_STICKER_LAST_INPUT_room_" + UserManager.currentUser().uid, "")
    }
    fun getGifStickerLastInput(): String? {
        return AppPrefs.getString("GIF_STICKER_LAST_INPUT" + UserManager.currentUser().uid, "")
    }

    /**
     * Starts a merge run. For a join message, or a system subtype 1 message, it records the run's
     * first server id and appends each member nickname to whoJoinGroup behind the separator. Other
     * chats pass through untouched. The same instance is returned, mutated.
     */
    fun handleFirstJoinGroupMsg2(inputChat: Chat): Chat {

        if (inputChat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value) {
            inputChat.messageIdServerJoinGroupFirst = inputChat.messageIdServer

            if (!(inputChat.members).isNullOrEmpty()) {
                inputChat.members?.forEach { membership ->
                    if (membership.hasUser() && !TextUtils.isEmpty(membership.user.nickname)) {
                        inputChat.whoJoinGroup = "${inputChat.whoJoinGroup}L_ob#@,BY${membership.user.nickname}"
                        LogUtil.info("ChatUtil", "handleFirstJoinGroupMsg()---   come in ${membership.user.nickname} join ")
                    }
                }
            }
        }
        else if (inputChat.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value) {
            if (inputChat.messageSubType == 1) {
                inputChat.messageIdServerJoinGroupFirst = inputChat.messageIdServer
                if (!(inputChat.members).isNullOrEmpty()) {
                    inputChat.members?.forEach { membership ->
                        if (membership.hasUser() && !TextUtils.isEmpty(membership.user.nickname)) {
                            inputChat.whoJoinGroup = "${inputChat.whoJoinGroup}L_ob#@,BY${membership.user.nickname}"
                            LogUtil.info("ChatUtil", "handleFirstJoinGroupMsg()---   come in ${membership.user.nickname} accepted ")
                        }
                    }
                }
            }
        }


        return inputChat
    }

    /**
     * Uses plain lexicographic String order, not numeric order, so "10" counts as less than "9".
     */
    fun isLessThan(a: String, b: String): Boolean {
        return a.compareTo(b) < 0
    }

    /**
     * Checks for an exact match with the localized groups_added string, which is the value
     * getGroupAddedTip returns.
     */
    fun isGroupAddedText(text: String): Boolean {
        return text == AppContext.context.getString(R.string.groups_added)
    }

    /**
     * Recognizes the status text that buildGroupLastMsg and buildPrivateLastMsg show in place of a
     * preview. Empty text is never a status.
     */
    fun isFailedStatusText(text: String): Boolean {
        return when {
            TextUtils.isEmpty(text) -> {
                false
            }
            text == AppContext.context.getString(R.string.chat_status_failed) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Matches the localized chat_status_sending string that the last-message builders show while
     * your own message is being sent.
     */
    fun isSendingStatusText(text: String): Boolean {
        return when {
            TextUtils.isEmpty(text) -> {
                false
            }
            text == AppContext.context.getString(R.string.chat_status_sending) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Compares the two ids as strings. The pairs ("", "0") and ("0", "") both return false.
     * Otherwise, for example, ("5", "7") is true and ("7", "5") is false.
     */
    fun isReadBefore(msgIdServerRead: String, msgIdServerLastNotRead: String): Boolean {
        return if (msgIdServerRead == "" && msgIdServerLastNotRead == "0") {
            false
        } else if (msgIdServerRead == "0" && msgIdServerLastNotRead == "") {
            false
        } else msgIdServerRead.compareTo(msgIdServerLastNotRead) < 0
    }

    /**
     * Accepts any non-empty string that starts with "http", so https urls match as well.
     */
    fun isHttpUrl(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.startsWith("http")
    }

    /**
     * Returns preview text for a chat sent by someone else, or null when nothing should be shown.
     * Only private and group chats qualify. A group returns null when muted, or for system, join,
     * kick, invite and approval messages. A private chat needs relationship 3 with the sender and
     * must be unread. Text, GIF and voice messages get content, with the sender nickname in front
     * in groups. Other types return "".
     */
    fun buildChatPreview(context: Context, chat: Chat):String ?{
        if (ChatType.PRIVATE_CHAT.ordinal == chat.chatType || ChatType.GROUP_CHAT.ordinal == chat.chatType) {
            if (chat.fromUserId != UserManager.currentUser().uid) {

                var content: String? = ""
                if (ChatType.GROUP_CHAT.ordinal == chat.chatType) {
                    // The group id comes from the chat id through parseChatId.
                    val groupId = ChatUtil.parseChatId(chat.chatId).roomId
                    val isGroupMuted = GroupModule.service.isGroupMute(groupId)
                    val messageType = chat.messageType
                    if (isGroupMuted || messageType == MessageType.MESSAGE_TYPE_SYSTEM.value || messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value || messageType == MessageType.MESSAGE_TYPE_GROUP_USER_KICKED.value || messageType == MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.value || messageType == MessageType.MESSAGE_TYPE_INVITATION_APPROVAL.value) {
                        return null
                    }
                }

                if (ChatType.PRIVATE_CHAT.ordinal == chat.chatType) {
                    val fromUserId = chat.fromUserId ?: ""
                    val relationship =
                        AppUserManager.getUserById(fromUserId, false).relationship
                    if (relationship != 3) {
                        return null
                    }
                }

                if (ChatType.PRIVATE_CHAT.ordinal == chat.chatType &&
                    chat.isRead) {
                    return  null
                }

                if (ChatType.PROFILE_CHAT.ordinal == chat.chatType) {
                    return null
                }

                val msgType = chat.messageType
                if (msgType == MessageType.MESSAGE_TYPE_TEXT.value) {
                    content = if (ChatType.GROUP_CHAT.ordinal == chat.chatType) {
                        "${chat.fromUser?.nickname}: ${chat.text}"
                    } else {
                        chat.text
                    }
                } else if (msgType == MessageType.MESSAGE_TYPE_GIF.value) {
                    content = if (ChatType.GROUP_CHAT.ordinal == chat.chatType) {
                        "${chat.fromUser?.nickname}: ${context.getString(R.string.chat_preview_gif)}"
                    } else {
                        context.getString(R.string.chat_preview_gif)
                    }
                } else if (msgType == MessageType.MESSAGE_TYPE_VOICE.value) {
                    content = if (ChatType.GROUP_CHAT.ordinal == chat.chatType) {
                        "${chat.fromUser?.nickname}: ${context.getString(R.string.chat_preview_voice)}"
                    } else {
                        context.getString(R.string.chat_preview_voice)
                    }
                }

                return content
            }
        }
        return null
    }

    /**
     * Returns true as soon as any member with a user is the logged-in user. A null or empty list
     * gives false.
     */
    fun hasLoginUserMember(members: List<LobbyProto.Membership>?): Boolean {
        if (members != null) {
            for (member in members) {
                if (member.hasUser()) {
                    val uid = member.user.uid
                    if (LoginUtil.isCurrentUser(uid)) {
                        return true
                    }
                }
            }
        }

        return false
    }

}
