/*
 * Turns the media list returned by a picker into outgoing chat messages and analytics events for
 * the controller's current chat. For each item it chooses video or image by duration, builds the
 * matching chat param (video, GIF or still image), stamps it with the chat id from the view
 * model's chatIdInfo, and hands it to the view model's repo through sendMsgTask. After each send
 * it reports an event whose name and properties depend on whether the chat type is private, group
 * or profile. All state is read from the controller's view model, and the class keeps none of its
 * own between calls.
 */
package com.maverick.chat.controller

import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.MediaType
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.thirdparty.amplitude.GroupAmp
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.mtask.param.ImageChatParam
import com.maverick.mtask.param.ImageGifChatParam
import com.maverick.mtask.param.MediaChatParam
import com.maverick.mtask.param.VideoChatParam
import com.luck.picture.lib.entity.LocalMedia
import app.mime.MimeTypeChecker

// 媒体消息处理器 - 负责处理图片/视频消息的发送
internal class ChatRoomBottomControllerInitViewClosure5x1x1(
    private val controller: ChatRoomBottomController
) : Function1<List<LocalMedia>?, Unit> {

    /**
     * Every selected item is sent as its own message, in list order. No list (the picker was
     * cancelled) or an empty one sends nothing
     * and logs no events. Each item is also reported to analytics separately, so picking three
     * photos produces three send events.
     */
    override fun invoke(localMediaList: List<LocalMedia>?) {
        localMediaList ?: return
        // Read once per call, but chatIdInfo is read again from the view model at each use below,
        // so each item goes to whatever chat the view model names at that moment.
        val viewModel = controller.viewModel
        for (media in localMediaList) {
            val duration = media.duration
            // Any positive duration makes the item a video, and zero or a negative value falls to
            // the image branch, so a video without a readable duration would be sent as an image.
            if (duration > 0L) {
                // 视频
                val realPath = media.realPath
                val width = media.width
                val height = media.height
                // Integer division drops the remainder, so a duration of 5900 becomes 5 and
                // anything under 1000 becomes 0 before the Int conversion.
                val mediaDuration = media.duration / 1000
                val info = SendVideoParamInfo(
                    SendToSource.DEFAULT,
                    realPath,
                    width,
                    height,
                    mediaDuration.toInt(),
                    videoType = MediaType.VIDEO.value
                )
                // Logs the values exactly as sent, with the duration already reduced by the
                // division above.
                LogUtil.log(
                    viewModel.TAG,
                    "sendMediaMessage()---   视频  width * height = $width * $height  mediaDuration = $mediaDuration path = $realPath "
                )
                val param = VideoChatParam()
                val chatIdInfo = viewModel.chatIdInfo
                // The same dayNumber is compared with ChatType values below to pick which
                // analytics branch runs.
                param.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
                param.setMediaInfo(info)
                // The message is handed to the repo before any reporting, so the send does not
                // wait on the user, group and profile lookups below.
                viewModel.repo.sendMsgTask(param)
                val chatType = viewModel.chatIdInfo.dayNumber
                if (chatType == ChatType.PRIVATE_CHAT.value) {
                    // Only private chats refresh this interaction record, and they do so for both
                    // videos and photos.
                    InviteManager.refreshChatInteraction(viewModel.chatIdInfo.roomId)
                    // Maps the receiver's relationship code to a label: 1, 2 and 3 get their own
                    // labels, and every other value, such as 0, is reported as ToStranger.
                    val relationship = when (AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false).relationship) {
                        1 -> "ToMyFollower"
                        2 -> "ToWhoIFollow"
                        3 -> "ToFriend"
                        else -> "ToStranger"
                    }
                    val receiverId = viewModel.chatIdInfo.roomId
                    AmplitudeTracker.logEvent(
                        "Chat_SendVideo",
                        AmplitudeTracker.buildProperties(
                            Pair("relationship", relationship),
                            Pair("receiverID", receiverId)
                        )
                    )
                    ContactsLogger.log(
                        "chatSendVideoReport()---   relationship = ", relationship,
                        " -- receiverID = ", receiverId, ChatAmp.TAG
                    )
                } else if (chatType == ChatType.GROUP_CHAT.value) {
                    // In group chats roomId is the group id, used both as the event property and
                    // to look up the member count.
                    val groupId = viewModel.chatIdInfo.roomId
                    val groupStatus = GroupAmp.getRoomPrivacyLabel(viewModel.isPrivateGroup())
                    val numOfPeople = GroupAmp.getGroupMemberCount(groupId)
                    AmplitudeTracker.logEvent(
                        "GroupChat_SendVideo",
                        AmplitudeTracker.buildProperties(
                            Pair("group_id", groupId),
                            Pair("group_status", groupStatus),
                            Pair("numofpeople", numOfPeople)
                        )
                    )
                    ContactsLogger.log(
                        "groupChatSendVideoReport()---  groupId: ", groupId,
                        "  && group_status = ", groupStatus, GroupAmp.TAG
                    )
                } else if (chatType == ChatType.PROFILE_CHAT.value) {
                    // When the profile being messaged belongs to the signed-in user the target is
                    // ToMyself, and any other profile id gives ToFriend.
                    val target = if (LoginUtil.isCurrentUser(viewModel.chatIdInfo.roomId)) "ToMyself" else "ToFriend"
                    ProfileAmp.reportProfileLeaveMessage("Profile", target, viewModel.chatIdInfo.roomId, "Video")
                }
            } else {
                // 图片
                val realPath = media.realPath
                val width = media.width
                val height = media.height
                // GIF detection uses only the MIME type, so a GIF whose mimeType is missing or
                // different goes through the plain image path.
                val isGif = MimeTypeChecker.isGifMimeType(media.mimeType)
                LogUtil.log(
                    viewModel.TAG,
                    "sendMediaMessage()---   图片  isGif = $isGif && width * height = $width * $height path = $realPath "
                )
                // Declared as the shared MediaChatParam so the single sendMsgTask call below takes
                // either kind, while setMediaInfo is called on the concrete type inside each
                // branch with just the path, width and height.
                val param: MediaChatParam
                if (isGif) {
                    val gifParam = ImageGifChatParam()
                    param = gifParam
                    val chatIdInfo = viewModel.chatIdInfo
                    param.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
                    // Images carry only path and size, with no duration or send source attached as
                    // the video info does.
                    gifParam.setMediaInfo(realPath, width, height)
                } else {
                    val imageParam = ImageChatParam()
                    param = imageParam
                    val chatIdInfo = viewModel.chatIdInfo
                    param.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
                    imageParam.setMediaInfo(realPath, width, height)
                }
                viewModel.repo.sendMsgTask(param)
                // Photo reporting repeats the video branch with Photo in place of Video in the
                // event names and in the profile message type.
                val chatType = viewModel.chatIdInfo.dayNumber
                if (chatType == ChatType.PRIVATE_CHAT.value) {
                    InviteManager.refreshChatInteraction(viewModel.chatIdInfo.roomId)
                    val relationship = when (AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false).relationship) {
                        1 -> "ToMyFollower"
                        2 -> "ToWhoIFollow"
                        3 -> "ToFriend"
                        else -> "ToStranger"
                    }
                    val receiverId = viewModel.chatIdInfo.roomId
                    AmplitudeTracker.logEvent(
                        "Chat_SendPhoto",
                        AmplitudeTracker.buildProperties(
                            Pair("relationship", relationship),
                            Pair("receiverID", receiverId)
                        )
                    )
                    ContactsLogger.log(
                        "chatSendPhotoReport()---   relationship = ", relationship,
                        " -- receiverID = ", receiverId, ChatAmp.TAG
                    )
                } else if (chatType == ChatType.GROUP_CHAT.value) {
                    val groupId = viewModel.chatIdInfo.roomId
                    val groupStatus = GroupAmp.getRoomPrivacyLabel(viewModel.isPrivateGroup())
                    val numOfPeople = GroupAmp.getGroupMemberCount(groupId)
                    AmplitudeTracker.logEvent(
                        "GroupChat_SendPhoto",
                        AmplitudeTracker.buildProperties(
                            Pair("group_id", groupId),
                            Pair("group_status", groupStatus),
                            Pair("numofpeople", numOfPeople)
                        )
                    )
                    ContactsLogger.log(
                        "groupChatSendPhotoReport()---  groupId: ", groupId,
                        "  && group_status = ", groupStatus, GroupAmp.TAG
                    )
                } else if (chatType == ChatType.PROFILE_CHAT.value) {
                    val target = if (LoginUtil.isCurrentUser(viewModel.chatIdInfo.roomId)) "ToMyself" else "ToFriend"
                    ProfileAmp.reportProfileLeaveMessage("Profile", target, viewModel.chatIdInfo.roomId, "Photo")
                }
            }
        }
    }
}
