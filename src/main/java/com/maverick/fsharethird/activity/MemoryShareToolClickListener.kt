/*
 * Dispatches taps on MemoryShareActivity's share tool items by shareType. Types 0, 1, 2, 3, 5 and
 * 7 each turn the current feed into share info. They pass it to
 * videoShareViewModel.onlineRoomPhotoSharePrepare with their own pair of activity-bound callbacks.
 * Type 6 opens the send-to screen with the feed video and stores a per-user timestamp. Items that
 * are not RoomPhotoShareTool, and any other shareType value, are ignored.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.entity.share.RoomPhotoShareToolDataItem
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.modules.SendToModule
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ShareToolListener
import com.maverick.base.util.UserManager

class MemoryShareToolClickListener(val activity: MemoryShareActivity) : ShareToolListener {

    override fun onShareToolClick(item: RoomPhotoShareToolDataItem) {
        // Other RoomPhotoShareToolDataItem types skip the when entirely and nothing happens.
        if (item is RoomPhotoShareTool) {
            when (item.shareType) {
                0 -> {
                    // The feed is read at tap time, so the share follows whichever feed is current
                    // when the item is tapped. The watermark flag comes from that same info
                    // object.
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x1(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x2(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                1 -> {
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x3(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x4(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                2 -> {
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    // Branch order and closure numbering differ: type 2 uses 1x7/1x8 and type 3
                    // uses 1x5/1x6, so match the shareType value, not the suffix, when editing a
                    // branch.
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x7(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x8(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                3 -> {
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x5(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x6(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                5 -> {
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x11(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x12(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                7 -> {
                    val info = activity.getCurrentFeed().feedPbToShareInfo()
                    activity.videoShareViewModel.onlineRoomPhotoSharePrepare(
                        info,
                        MemoryShareActivityClickShareToolItemListenerClosure1x9(activity),
                        MemoryShareActivityClickShareToolItemListenerClosure1x10(activity),
                        has1MinWaterMark = info.has1MinWaterMark
                    )
                }
                6 -> {
                    // Type 6 bypasses onlineRoomPhotoSharePrepare and goes straight through the
                    // SendToModule service.
                    val service = SendToModule.getService()
                    val feedPb = activity.getCurrentFeed()
                    // Width and height are fixed at 1080 by 1920 whatever the video's real size. A
                    // null md5 is sent as an empty string.
                    service.launchSendToActivity(
                        activity, SendToDataEntity(
                            SendToSource.FORWARD_FEED_VIDEO_TO_CHAT,
                            path = feedPb.media.video,
                            width = 1080,
                            height = 1920,
                            md5Info = feedPb.media.md5 ?: "",
                            shareGroupPicVenue = "memories"
                        )
                    )
                    // Remember, per user, when the feed video was last forwarded.
                    val currentTimeMillis = System.currentTimeMillis()
                    // The key is the prefix with the uid appended directly, for example uid 42
                    // gives ROOM_PHOTO_PEEK_SHARE_TIME42. The value is wall-clock time taken after
                    // the send-to screen is launched.
                    AppPrefs.putLong(
                        "ROOM_PHOTO_PEEK_SHARE_TIME" + UserManager.getMe().uid,
                        currentTimeMillis
                    )
                }
            }
        }
    }

}
