/*
 * Builds one row of a profile chat list. It inflates a shared root layout and places the
 * subclass's childView in its content slot. It then fills in the sender's avatar, nickname and
 * send time, and wires the gestures: a long-press menu on sent messages, avatar tap to open the
 * profile, avatar long-press to mention, and a touch on the content that closes the fragment's
 * open panel. Subclasses supply the send-state UI through sendingStatusUI and can call
 * showResendDialog. The avatar's long-press and click listeners coordinate through isMentionSb.
 */
package com.maverick.chat.viewholder

import account.CurrentUserProvider
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.maverick.chat.fragment.ChatRoomFragment
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.MqttResentRequest
import com.maverick.base.kotlin_ext.clickDelay
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.chat.widget.ProfileChatLongClickView
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import common.MessageTimeFormatter
import com.maverick.base.util.UserManager
import dialog.DialogHelper
import com.maverick.base.util.ViewUtils
import image.ImageLoader
import kotlinx.android.synthetic.main.item_profile_chat_msg_base_root.view.*
import vibration.VibrationHelper
import com.maverick.base.util.LayoutInflaterUtils
import kotlin.math.abs

@SuppressLint("CheckResult")
open class BaseProfileChatViewHolder(
    open var viewModel: ChatRoomViewModel,
    open var userId: String,
    open var fragment: BaseFragment,
    parent: ViewGroup,
    open val childView: View,
    override val containerView: View =
        LayoutInflaterUtils.inflate(
            parent,
            R.layout.item_profile_chat_msg_base_root,
            parent,
            false,
            "<init>"
        ),
) : BaseViewHolder(containerView) {
    /**
     * Set by the avatar long-press and cleared by the click that follows it, so a long-press
     * mentions the user without also opening their profile.
     */
    private var isMentionSb = false
    fun bindData(msgList: MutableList<Chat>, chat: Chat, position: Int) {
        super.bindTo(position)
        // A View can have only one parent, so childView is detached before it is added again;
        // re-adding it to the same container on a rebind would otherwise throw.
        containerView.viewContentContainer.removeAllViews()
        containerView.viewContentContainer.addView(childView)
        var fromUserId = chat.fromUserId.orEmpty()
        var profilePhoto = ""
        var nickname = ""
        // Holders are recycled, so an unsent message must clear a long-click listener left over
        // from an earlier sent message.
        if (chat.hasSent) {
            setLongClick(containerView.viewMsgContentContainer, chat, msgList)
        } else {
            containerView.viewMsgContentContainer.setOnLongClickListener(null)
        }
        val fromUser = chat.fromUser
        val uid = fromUser?.uid.orEmpty()
        profilePhoto = fromUser?.profilePhoto.orEmpty()
        nickname = fromUser?.nickname.orEmpty()
        // For the signed-in user, the live values from UserManager replace the copy stored on the
        // chat.
        if (CurrentUserProvider.isCurrentUser(uid)) {
            profilePhoto = UserManager.getCurrentUser().profilePhoto
            nickname = UserManager.getCurrentUser().nickname
        }
        val userEntity = AppUserManager.getUser(uid)
        // A cached user wins only if it was fetched within the last 16 hours (16*60*60*1000 =
        // 57,600,000 ms); a fetch time of 0 is skipped, and abs tolerates a clock set backwards.
        userEntity?.takeIf {
            it.fetchUserInfoTime > 0 && abs(System.currentTimeMillis() - it.fetchUserInfoTime) < 16 * 60 * 60 * 1000
        }?.run {
            profilePhoto = this.profilePhoto
            nickname = this.nickname
        }
        // The resize and quality query is appended only when a URL exists, e.g. "a.jpg" becomes
        // "a.jpg?d=200x200&q=80".
        if (!TextUtils.isEmpty(profilePhoto)) {
            profilePhoto = "${profilePhoto}?d=200x200&q=80"
        }
        Logger.logI("setProfileData()---  profilePhoto = $profilePhoto")
        ImageLoader.withPlaceholder(
            R.drawable.ic_avater_white10_loading,
            Glide.with(containerView.ivHeadLeft.context).load(profilePhoto)
        ).into(containerView.ivHeadLeft)
        containerView.tvUserNameLeft.text = nickname
        containerView.viewMessageTimeSent.text =
            MessageTimeFormatter.formatNewShowTime(
                containerView.viewMessageTimeSent.context,
                chat.sendAt
            )
        // Hook for subclasses; the base version leaves the row unchanged.
        sendingStatusUI(chat)
        containerView.ivHeadLeft.singleClick {
            //头像查看
            if (!isMentionSb) {
                // Uses chat.fromUserId captured above, not the uid taken from fromUser.
                toUserInfo(it, fromUserId)
            }
            isMentionSb = false
        }
        // Returning false leaves the touch unconsumed, so child views still receive it after the
        // panel closes.
        containerView.viewContentParent.setOnTouchListener { v, event ->
            if (fragment is ChatRoomFragment) {
                (fragment as ChatRoomFragment).panelState?.let {
                    if (it.isOpen) {
                        (fragment as ChatRoomFragment).closePanel()
                    }
                }
            }
            return@setOnTouchListener false
        }
        containerView.ivHeadLeft.setOnLongClickListener {
            isMentionSb = true
            mentionSb(it, chat, position)
            // Returning false lets the click that follows run and reset the flag.
            return@setOnLongClickListener false
        }
    }

    open fun sendingStatusUI(chat: Chat) {

    }

    /**
     * Publishes the sender into userLiveData; observers of the view model carry out the mention.
     */
    fun mentionSb(view: View, message: Chat, position: Int) {
        viewModel.userLiveData.value = message.fromUser
    }

    /**
     * The hasSent check is repeated here so that callers other than bindData cannot attach the
     * menu to unsent messages. The popup is built with the application context, and the last
     * argument tells it whether the message is a GIF.
     */
    fun setLongClick(view: View, chat: Chat, chatList: List<Chat>) {
        if (chat.hasSent) {
            view.setOnLongClickListener {
                Logger.logI("itemViewType===>${chat.messageType}----value=${MessageType.MESSAGE_TYPE_GIF.value}")
                VibrationHelper.vibrate()
                val longClickView = ProfileChatLongClickView(
                    AppContextHolder.getAppContext(),
                    chat,
                    fragment,
                    chatList,
                    userId,
                    chat.messageType == MessageType.MESSAGE_TYPE_GIF.value
                )
                longClickView.showAboveView(it)

                // LiveData.setValue must run on the main thread, so calls from other threads use
                // postValue instead.
                longClickView.onStickerClick = { sticker ->
                    if (ViewUtils.isMainThread()) {
                        viewModel.stickerLiveData.value = sticker
                    } else {
                        viewModel.stickerLiveData.postValue(sticker)
                    }
                }

                return@setOnLongClickListener false
            }
        }
    }

    /**
     * On confirm, the callback runs first, then sendAt is reset to now and the view model is
     * updated. After that an MqttResentRequest keyed by the client message id (empty if null) is
     * emitted on RxBus. On cancel, the failed chat is deleted.
     */
    fun showResendDialog(chat: Chat, onResend: () -> Unit = {}) {
        DialogHelper.showResendDialog(fragment.context, {
            onResend.invoke()
            chat.sendAt = System.currentTimeMillis()
            viewModel.updateSendingChat(chat)
            val mqttResentRequest = MqttResentRequest(chat.messageIdClient.orEmpty(), chat)
            RxBus.getInstance().subject.onNext(mqttResentRequest)
        }, {
            viewModel.deleteFailChat2(chat)
        })
    }

    fun toUserInfo(view: View, userId: String?) {
        // A null or empty id returns here, so the !! below never sees null.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        view.clickDelay()
        val uid = userId!!
        val user = AppUserManager.getUserById(uid)
        val profileIntent = UserProfileIntent(user, false)
        ProfileModule.getService().toProfileAct(
            itemView.context,
            profileIntent
        )
    }
}
