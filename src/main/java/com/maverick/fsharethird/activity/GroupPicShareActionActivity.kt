/*
 * A routed activity that reads a RoomPhotoInfo from the intent and passes its share data to the
 * Instagram Story path or the Snapchat path, then finishes right away. It turns off the enter and
 * exit animations and gives the root layout a click listener. It also listens for join-room,
 * launch-room and notification-to-chat-room bus events until destroy, and each listener gets this
 * activity. The photo info starts as a default instance and is replaced only when the extra holds
 * that type.
 */
package com.maverick.fsharethird.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.getRoomPhotoShareInfo
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.coroutines.launch

@Route(path = "/sharethird/grouppicshareaction")
class GroupPicShareActionActivity : BaseActivity() {
    private var roomPhotoInfo: RoomPhotoInfo = RoomPhotoInfo()

    companion object {
        // This zero is used for both animation resources, which turns the transition off.
        const val defaultFlag = 0
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so that closing also shows no animation.
        overridePendingTransition(defaultFlag, defaultFlag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure while styling the status bar is ignored, so creation goes on.
        runCatching {
            setStatusBarStyle(
                ContextCompat.getColor(
                    this,
                    R.color.colorBlack
                )
            )
        }
        setContentView(R.layout.activity_group_pic_share_action)
        overridePendingTransition(defaultFlag, defaultFlag)
        intent.extras?.apply {
            // If the extra is missing or has another type, the default info stays in place.
            val info = this.get("ROOM_PHOTO_INFO")
            if (info is RoomPhotoInfo) {
                roomPhotoInfo = info
            }
        }

        // A click on the root layout goes to the listener, which receives the view, 500L, two
        // false flags and this activity.
        findViewById<FrameLayout>(R.id.root).apply {
            setOnClickListener(
                GroupPicShareClickListener(
                    false,
                    this,
                    500L,
                    false,
                    this@GroupPicShareActionActivity
                )
            )
        }
        // These subscriptions are made before the early finish checks, and the DESTROY binding
        // ends them whichever path runs.
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(GroupPicShareJoinRoomListener(this))

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(GroupPicShareLaunchRoomListener(this))

        RxBus.getInstance()
            .toObservable(ClickNotificationToChatRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(GroupPicShareChatRoomListener(this))

        //分享图片至
        if (roomPhotoInfo.mergeVideoFilePath.isEmpty()) {
            // With no merged video path there is nothing to share, so the activity closes and
            // returns before any share call.
            finish()
            return
        }
        // A share tool type of 2 goes to Instagram Story, and any other value goes to Snapchat.
        if (roomPhotoInfo.shareToolType == 2) {
            this.lifecycleScope.launch {
                // The waiting overlay is shown before the share is handed off.
                findViewById<FrameLayout>(R.id.viewShareWaiting)?.apply {
                    setVisible(true)
                }
            }
            RoomPhotoShareManager.roomPhotoShareWithInstagramStory(
                this,
                roomPhotoInfo.getRoomPhotoShareInfo(roomPhotoInfo.venue)
            )
            // The activity finishes right after the share call and does not wait for any result.
            finish()
        } else {
            this.lifecycleScope.launch {
                findViewById<FrameLayout>(R.id.viewShareWaiting)?.apply {
                    setVisible(true)
                }
            }
            RoomPhotoShareManager.roomPhotoShareWithSnapChat(
                this,
                roomPhotoInfo.getRoomPhotoShareInfo(roomPhotoInfo.venue)
            )
            // The Snapchat path also finishes at once, the same way as the Instagram path.
            finish()
        }
    }


}
