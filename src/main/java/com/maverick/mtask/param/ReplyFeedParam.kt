/*
 * Attaches a snapshot of a replied-to feed to an outgoing text chat message. replyFeedInfo copies
 * the feed's id, media, time and sender into the inherited state and sets sub type 10.
 * generateChatPbInternal must run after it to place that data in a FeedPB on the parent's builder.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.feed.Feed
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType

class ReplyFeedParam : MediaChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_TEXT.value
    override fun getTaskType(): Int = 1032

    /**
     *  填充feed 字段值.  LobbyProto.chatPB
     */
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()

        val feedPB = LobbyProto.FeedPB.newBuilder()
        val mediaPB = LobbyProto.MediaPB.newBuilder()
        val userPB = LobbyProto.UserPB.newBuilder()
        val premiumPB = LobbyProto.PremiumPB.newBuilder()
        // The feed fields are copied without emptiness checks, so a reply feed that was never set
        // still produces a FeedPB.
        mediaPB.image = replyFeedCover
        mediaPB.video = replyFeedVideo
        feedPB.feedId = replyFeedId
        feedPB.media = mediaPB.build()
        feedPB.createTime = replyFeedCreateTime
        userPB.uid = replyFeedSenderUserId
        userPB.nickname = replyFeedSenderUserNick
        userPB.profilePhoto = replyFeedSenderUserHead
        userPB.movingProfilePhoto = replyFeedSenderMovingUserHead
        // An empty PremiumPB is attached only when the sender's moving avatar is non-empty.
        if (!TextUtils.isEmpty(replyFeedSenderMovingUserHead)) {
            userPB.premium = premiumPB.build()
        }
        feedPB.sender = userPB.build()
        builder?.feed = feedPB.build()

        return builder
    }

     fun replyFeedInfo(feed: Feed) {
        replyFeedId = feed.feedId
        replyFeedCover = feed.coverUrl
        replyFeedVideo = feed.videoUrl
        replyFeedCreateTime = feed.createTime

        replyFeedSenderUserId = feed.userId
        replyFeedSenderUserNick = feed.userName
        replyFeedSenderUserHead = feed.userAvatar
        replyFeedSenderMovingUserHead = feed.userMovingAvatar

        messageSubType = 10
    }
}
