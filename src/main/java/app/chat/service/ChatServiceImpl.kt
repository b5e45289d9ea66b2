/*
 * Serves as the chat module's provider at the router path "/chat/service". Its init method
 * prepares audio output, and its launch methods open chat screens by passing a bundle to a
 * navigator. init keeps a headset mode but otherwise switches playback to the speaker, posts the
 * change only while the player is active, and registers a receiver for headset plug broadcasts.
 * Most screens open on HomeNavigator's main graph. Direct messages use the overlay, the official
 * web page goes through the router, and the chat tool is a fragment shown on the caller's parent
 * fragment manager.
 */
package app.chat.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.powerManager
import com.maverick.base.modules.chat.CatchUpSettingBean
import com.maverick.base.modules.chat.IChatProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ChatToolListener
import com.maverick.chat.mutablechattool.MutableChatToolFragment
import com.maverick.chatd.manager.AudioPlayModeChanged
import com.maverick.chatd.manager.AudioPlayerManager
import com.maverick.chatd.manager.PlayerModeManager
import com.maverick.chatd.manager.PlayerModeManagerInitClosure
import com.maverick.lobby.R
import community.banner.HomeNavigator

@Route(path = "/chat/service")
class ChatServiceImpl : IChatProvider {
    /**
     * Each call registers a new receiver instance. The speaker preference is written as true even
     * when a headset mode is kept.
     */
    override fun init(context: Context) {
        AudioPlayerManager.getInstance()
        powerManager().newWakeLock(
            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
            "lobby:voice_chat_wake_lock_tag"
        )

        //init设置默认为扬声器
        AppPrefs.putBoolean("key_audio_play_is_speaker_on", true)
        if (PlayerModeManager.playMode != PlayerModeManager.PlayMode.Headset) {
            PlayerModeManager.playMode = PlayerModeManager.PlayMode.Speaker
            // The mode-change event is posted, visible and with no start delay, only while the
            // player is active; applyPlayMode runs either way.
            if (PlayerModeManager.active) {
                RxBus.getInstance().post(
                    AudioPlayModeChanged(
                        visible = true,
                        playMode = PlayerModeManager.playMode,
                        startDelay = 0L
                    )
                )
            }
            PlayerModeManager.applyPlayMode()
        }

        // 注册耳机插拔监听
        context.registerReceiver(PlayerModeManagerInitClosure(), IntentFilter().apply {
            // Only the headset plug action is in the filter, so the receiver hears no other
            // broadcasts.
            addAction(Intent.ACTION_HEADSET_PLUG)
        })

    }

    override fun launchChatRoom(intent: ChatEntity) {
        HomeNavigator.navigateMain(
            R.id.action_global_chatRoomFragment,
            bundleOf("chat_room_data" to intent)
        )
    }

    override fun launchCucSetting(bean: CatchUpSettingBean) {
        HomeNavigator.navigateMain(
            R.id.action_global_chat_cuc_setting,
            args = bundleOf("EXTRA_CUC_SETTING_BEAN" to bean)
        )
    }

    /**
     * The direct message dialog opens on the overlay navigator, using the same "chat_room_data"
     * key as launchChatRoom.
     */
    override fun launchDm(entity: ChatEntity) {
        HomeNavigator.navigateOverlay(
            R.id.action_placeholderFragment_to_dmDialogFragment,
            bundleOf("chat_room_data" to entity)
        )
    }

    /**
     * The context is unused; only the client message id is passed on.
     */
    override fun launchGroupAccept(context: Context, msgIdClient: String) {
        HomeNavigator.navigateMain(
            R.id.action_global_groupInvitingAccept,
            bundleOf("EXTRA_MSG_ID_CLIENT" to msgIdClient)
        )
    }

    override fun launchGroupInvitingApplyToJoin(
        context: Context,
        msgIdClient: String,
        groupId: String
    ) {
        HomeNavigator.navigateMain(
            R.id.action_global_groupInvitingApplyToJoinFragment,
            bundleOf("EXTRA_MSG_ID_CLIENT" to msgIdClient, "EXTRA_GROUP_ID" to groupId)
        )
    }

    /**
     * Unlike the other screens, this one goes through the router, which needs the caller's context
     * and applies slide-in animations.
     */
    override fun launchOfficialWeb(context: Context, url: String) {
        ARouterLazyInitDelegate.getRouter().build("/chat/act/weburl")
            .withString("EXTRA_WEB_URL", url)
            .withTransition(R.anim.activity_right_to_screen_anim, R.anim.activity_screen_to_left_anim)
            .navigation(context)

    }

    override fun showMutableChatTool(
        fragment: BaseFragment,
        source: Int,
        callback: ChatToolListener
    ) {
        val chatTool = MutableChatToolFragment.newInstance(fragment, source).apply {
            this.callback = callback
        }
        chatTool.show(fragment.parentFragmentManager, MutableChatToolFragment.TAG)
    }
}
