/*
 * Base view holder for game room chat messages. It inflates a shared root layout holding the
 * avatar, nickname, badges and a content container, and puts a subclass-supplied view into that
 * container. Subclasses must override getFragment, getChatViewModel and getChildView, because the
 * base versions throw. bindMessage fills the header from the message's user, and an avatar tap
 * publishes that user's seat on the view model's chatLiveData. showResendDialog lets the user
 * retry or discard a failed chat, broadcasting status events and a resend request on the RxBus.
 */
package com.maverick.room.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import chatevents.ChatStatusEvent
import chats.ChatAvatarClickInfo
import app.roomitem.ChatMessageItem
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.event.MqttResentRequest
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import dialogs.ResendDialogHelper
import image.ImageLoader
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.ViewUtils

/**
 * By default the root is inflated from group without attaching it, and that root, not the itemView
 * argument, is what BaseViewHolder receives.
 */
open class BaseGameRoomChatViewHolder(
    fragment: BaseFragment,
    group: ViewGroup,
    model: GameRoomChatViewModel,
    itemView: View,
    val containerView: View = LayoutInflaterUtils.inflate(group, R.layout.item_game_room_chat_msg_base_root, group, false, "<init>")
) : BaseViewHolder(containerView) {

    /**
     * Keeps the itemView argument, which is separate from the inflated containerView root.
     */
    val anchorView: View? = itemView

    /**
     * Throws unless overridden, and showResendDialog depends on it for the dialog's context.
     */
    open fun getFragment(): BaseFragment {
        throw kotlin.NullPointerException()
    }

    open fun getChatViewModel(): GameRoomChatViewModel? {
        throw kotlin.NullPointerException()
    }

    /**
     * Called on every bindMessage to get the view placed in the content container.
     */
    open fun getChildView(): View {
        throw kotlin.NullPointerException()
    }

    fun bindMessage(holderData: ChatMessageItem, position: Int) {
        super.bindTo(position)
        // Clearing first leaves only one child, and it lets a subclass return the same view on
        // each bind without adding a view that already has a parent, which Android rejects.
        containerView.findViewById<FrameLayout>(R.id.viewContentContainer).removeAllViews()
        containerView.findViewById<FrameLayout>(R.id.viewContentContainer)
            .addView(getChildView())
        // A null or empty photo URL skips the size suffix and is passed to Glide unchanged, with
        // the loading placeholder set.
        var url = holderData.user.profilePhoto
        if (!TextUtils.isEmpty(url)) {
            // Request a resized thumbnail of the avatar
            url += "?d=200x200&q=80"
        }
        ImageLoader.placeholder(
            R.drawable.ic_avater_white10_loading,
            Glide.with(containerView.findViewById<CircleImageView>(R.id.ivHeadLeft).context).load(url)
        ).into(containerView.findViewById<ImageView>(R.id.ivHeadLeft))

        containerView.findViewById<TextView>(R.id.tvUserNameLeft).let {
            it.text = holderData.user.nickname
        }

        containerView.findViewById<View>(R.id.viewMessageTimeSent).let {
            // The sent-time view is hidden on every bind.
            ViewUtils.setVisible(it, false)
        }

        val list = mutableListOf<LobbyBadgeBean>()
        holderData.user.badgesList?.forEach {
            // expired is compared in seconds against the current milliseconds divided by 1000; for
            // example, expired 1000 at now 999 s gives 1 > 0 and the badge is kept. An expired of
            // 0 is always kept. A null badges list yields an empty list.
            if (it.expired - System.currentTimeMillis() / 1000 > 0 || it.expired == 0L) {
                list.add(
                    LobbyBadgeBean(
                        it.icon,
                        it.name,
                        it.desc,
                        it.color,
                        it.redirectUrl,
                        it.expired,
                    )
                )
            }
        }
        containerView.findViewById<BadgeView>(R.id.viewRoomChatBadge).apply {
            addBadgeView(list)
        }
        containerView.findViewById<CircleImageView>(R.id.ivHeadLeft).setOnClickListener {

            // Ignore repeated taps within 500 ms
            val nowTime = System.currentTimeMillis()
            // Checkable views skip the throttle, and the click time is recorded only when a tap is
            // accepted; for example, taps at 0, 300 and 600 ms give accept, ignore, accept.
            if (ClickTimeTracker.intervalSinceLastClick(it, nowTime) > 500L || it is Checkable) {
                ViewUtils.setLastClickTime(it, nowTime)
                notifySeatChanged(holderData.user)
            }
        }
    }


    fun notifySeatChanged(user: LobbyProto.UserPB) {
        // Users with no seat, or whose seat is not a Seat, are ignored, as is a null view model.
        val seat = RoomModule.getService().seatByUserId(user.uid)
        if (seat != null && seat is Seat) {
            getChatViewModel()?.chatLiveData?.apply {
                val chatAvatarClickInfo = ChatAvatarClickInfo(seat.user, seat, itemView)
                // setValue must run on the main thread and delivers at once, while postValue is
                // used off the main thread to hand the value over.
                if (ViewUtils.isMainThread()) {
                    setValue(chatAvatarClickInfo)
                } else {
                    postValue(chatAvatarClickInfo)
                }
            }
        }
    }

    /**
     * On retry, onResend runs first, sendAt is restamped, status events 2 then 0 are sent, and
     * then a resend request is sent. On discard, status 2 is sent and the failed chat is deleted
     * through the view model.
     */
    fun showResendDialog(chat: Chat, onResend: () -> Unit) {
        ResendDialogHelper.show(getFragment().context, onAllowSend = {
            onResend()
            chat.sendAt = System.currentTimeMillis()
            RxBus.getInstance()
                .send(ChatStatusEvent(chat, status = 2))
            RxBus.getInstance().send(ChatStatusEvent(chat, status = 0))
            RxBus.getInstance().send(MqttResentRequest(chat.messageIdClient ?: "", chat))
        }, onNotAllowSend = {
            RxBus.getInstance().send(ChatStatusEvent(chat, status = 2))
            getChatViewModel()?.deleteFailChat(chat)
        })
    }
}
