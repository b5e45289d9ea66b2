/*
 * Hosts the room chat fragment full-screen and sends keyboard inset callbacks to one
 * ChildViewDelegate. Three RxBus subscriptions, each bound until DESTROY, close the screen in
 * different ways. A profile-view event goes to closeChatAndFinish; a filtered heartbeat goes to a
 * remote-finish listener; a room update calls finish(). finish() clears GameRoomChatSpamManager,
 * hides the fragment's keyboard and slides out to the right.
 */
package com.maverick.room_ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.viewmodel.ViewUserProfileEvent
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomChatFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import app.event.RoomUpdateEvent
import app.gameroom.chat.GameRoomChatSpamManager
import statusbar.StatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

/**
 * GR-群聊
 */
@Route(path = "/room_ui/act/game_room_chat")
class RoomChatActivity : BaseActivity(), ListActionHandler {

    /**
     * Both ListActionHandler overrides below forward to this one delegate, so all the inset logic
     * for this activity lives in one object.
     */
    private val chatAdapterDelegate = ChildViewDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_chat)
        StatusBarHelper().apply {
            setStatusBarColor(this@RoomChatActivity, resources.getColor(R.color.game_room_title_color), 1)
            setDarkMode(this@RoomChatActivity, false)
        }

        // init proxy
        val rootView = findViewById<FrameLayout>(R.id.rootAct)
        // Only the activity and root view are passed, so the list, footer, top bar and mask take
        // the defaults declared by ListActionHandler.
        onKeyboardInsetsChanged(this@RoomChatActivity, rootView)
        // 安排Chat视图

        val fragment = RoomChatFragment()
        val supportFragmentManager = supportFragmentManager
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing one under the same tag, and adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .apply {
                add(android.R.id.content, fragment, RoomChatFragment.getTag())
            }.commit()
        RxBus.getInstance()
            .toObservable(ViewUserProfileEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { closeChatAndFinish(it) }
        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .filter(ThousandCountFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomChatRemoteFinishListener(this))
        // There is no observeOn here, so RoomChatFinishConsumer runs on whichever thread posts the
        // RoomUpdateEvent.
        RxBus.getInstance()
            .toObservable(RoomUpdateEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(RoomChatFinishConsumer(this))
    }

    override fun finish() {
        GameRoomChatSpamManager.clearAll()
        val fragment = supportFragmentManager.findFragmentByTag(RoomChatFragment.getTag()) as RoomChatFragment?
        fragment?.hideKeyboard()
        super.finish()
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    /**
     * This calls the base finish directly, so GameRoomChatSpamManager is not cleared, and
     * overridePendingTransition(0, 0) removes the exit animation.
     */
    private fun closeChatAndFinish(event: ViewUserProfileEvent) {
        val fragment = supportFragmentManager.findFragmentByTag(RoomChatFragment.getTag()) as RoomChatFragment?
        fragment?.hideKeyboard()
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onKeyboardHeightChanged(list: RecyclerView?, footer: View?, topBar: View?, typeMask: Int) {
        chatAdapterDelegate.onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }

    override fun onKeyboardInsetsChanged(activity: BaseActivity, rootView: View, list: RecyclerView?, footer: View?, topBar: View?, typeMask: Int) {
        chatAdapterDelegate.onKeyboardInsetsChanged(activity, rootView, list, footer, topBar, typeMask)
    }

    /**
     * Clears spam state and hides the keyboard as finish() does, but skips its slide-out
     * transition override.
     */
    fun finishWithChatClosed() {
        GameRoomChatSpamManager.clearAll()
        val fragment = supportFragmentManager.findFragmentByTag(RoomChatFragment.getTag()) as RoomChatFragment?
        fragment?.hideKeyboard()
        super.finish()
    }
}
