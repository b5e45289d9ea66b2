/*
 * Opens the room screenshot fragment with the room id, user list and group photo info taken from
 * the launching intent. Missing extras fall back to an empty id, an empty UserList and a null
 * info, so the fragment always receives all three keys. Five RxBus subscriptions, each bound until
 * DESTROY, pass this activity to listeners. They cover room join, room launch, a filtered
 * heartbeat, a kick and a notification click.
 */
package com.maverick.room_ui.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomScreenshotFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import app.event.KickedEvent
import statusbar.StatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/room_ui/act/room_screenshot")
class RoomScreenshotActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_screenshot)
        StatusBarHelper().apply {
            setStatusBarColor(this@RoomScreenshotActivity, resources.getColor(R.color.colorBlack), 1)
            setDarkMode(this@RoomScreenshotActivity, false)
        }
        // 获取RoomID
        val roomId: String = intent.getStringExtra("arg_room_id") ?: ""
        var info: RoomPhotoInfo? = null
        // The default is an empty UserList rather than null, so the fragment bundle always carries
        // a list.
        var userList: LobbyProto.UserList = LobbyProto.UserList.newBuilder().build()
        // Each extra is checked with is. A value of the wrong type leaves the default in place
        // instead of throwing.
        if (intent.extras != null) {
            val extras = intent.extras
            val infoObj = extras!!["arg_room_group_pic_info"]
            info = if (infoObj is RoomPhotoInfo) infoObj else null
            val userListObj = intent.extras!!["arg_room_screenshot_userlist"]
            if (userListObj is LobbyProto.UserList) userList = userListObj
        }
        val fragment = RoomScreenshotFragment()
        fragment.arguments = bundleOf(
            "arg_room_id" to roomId, "arg_room_screenshot_userlist" to userList, "arg_room_group_pic_info" to info
        )
        val supportFragmentManager = supportFragmentManager
        supportFragmentManager.beginTransaction()
            .apply {
                add(android.R.id.content, fragment, RoomScreenshotFragment.TAG)
            }.commit()
        // 监听事件
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomFinishListener(this))
        // Laucnh Room Event
        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(LaunchRoomFinishListener(this))
        // Heartbeats pass through TwoThousandCountFilter first, and the listener is called on the
        // main thread.
        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .filter(TwoThousandCountFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoteClientScreenshotFinishListener(this))
        // The kick and notification-click subscriptions have no observeOn, so their listeners run
        // on the posting thread.
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(ScreenshotShareClearFinishListener(this))
        // ClickNotificationEventChatRoom
        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(NotificationClickFinishListener(this))
    }

    /**
     * Adds the slide-to-right exit animation after the base finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

}
