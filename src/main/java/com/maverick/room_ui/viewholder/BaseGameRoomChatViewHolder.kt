/*
 * Base view holder for game-room chat rows: it inflates a shared root layout and lets subclasses
 * supply the message body through getChildView. bindContent swaps that body into the content
 * container and fills the avatar, nickname and badge. It also hides the sent time. The avatar
 * click goes through DebouncedClickListener to postUserSeat, which publishes the sender's seat to
 * the view model's messageLiveData. showResendDialog turns the user's choice on a failed chat into
 * RxBus events and, on delete, a view model call.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.getSmallProfilePhotoUrl
import app.event.AtMessageEvent
import app.mapper.ProtoMapper
import app.roomitem.ChatMessageItem
import app.roomitem.SeatUserHolder
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.MqttResentRequest
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.adapter.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer
import com.maverick.common.profile.DialogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

/**
 * containerView defaults to the shared root layout, so subclasses pass only their own childView.
 */
open class BaseGameRoomChatViewHolder(
    private val fragment: BaseFragment,
    parent: ViewGroup,
    private val viewModel: RoomChatViewModel?,
    private val childView: View,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_game_room_chat_msg_base_root,
        parent,
        false,
        "<init>"
    )
) :
    BaseViewHolder(containerView), LayoutContainer {
    var helper: ChatMenuPopup? = null
    /**
     * Holders are recycled and childView is the same instance on every bind. removeAllViews
     * detaches it first; re-adding a view that still has a parent would throw
     * IllegalStateException.
     */
    fun bindContent(item: ChatMessageItem, i: Int) {
        super.bindTo(i)
        containerView.findViewById<FrameLayout>(R.id.viewContentContainer).removeAllViews()
        containerView.findViewById<FrameLayout>(R.id.viewContentContainer).addView(getChildView())
        // The same loading drawable is used for both placeholder arguments. Whether the photo may
        // animate comes from the AppUserManager record for the sender's uid.
        containerView.findViewById<MovingHeadView>(R.id.ivHeadLeft).setImage(
            item.user.getSmallProfilePhotoUrl(),
            R.drawable.ic_avater_white10_loading,
            R.drawable.ic_avater_white10_loading,
            AppUserManager.getUserById(item.user.uid, false).canShowMovingProfilePhoto
        )
        containerView.findViewById<TextView>(R.id.tvUserNameLeft).text = item.user.nickname

        containerView.findViewById<View>(R.id.viewMessageTimeSent).setVisibleOrGone(false)

        containerView.findViewById<BadgeView>(R.id.viewRoomChatBadge)
            .setData(ProtoMapper.toUserWithFlag(item.user))
        // Avatar clicks use a 500 ms debounce, with both vibration flags off.
        containerView.findViewById<View>(R.id.ivHeadLeft)
            .setOnClickListener(
                DebouncedClickListener(
                    false,
                    containerView.findViewById<View>(R.id.ivHeadLeft),
                    500L,
                    false,
                    this,
                    item
                )
            )

    }


    /**
     * These are open so that a subclass's overrides are what bindContent and the dialogs use.
     */
    open fun getFragment() = fragment
    open fun getViewModel() = viewModel

    open fun getChildView() = childView

    fun postChatEvent(chat: Chat) {
        RxBus.getInstance().subject.onNext(
            AtMessageEvent(
                chat,
                2
            )
        )
    }

    /**
     * Confirming runs onResend, stamps a new sendAt, then posts AtMessageEvent with 2, then with
     * 0, and then a resend request keyed by messageIdClient, or "" when it is null. The other
     * choice posts event 2 and deletes the chat through the view model, if there is one.
     */
    fun showResendDialog(chat: Chat, onResend: () -> Unit) {
        DialogUtil.showHandleFailChatDialog(getFragment().context, {
            onResend()

            chat.sendAt = System.currentTimeMillis()
            RxBus.getInstance().subject.onNext(
                AtMessageEvent(
                    chat,
                    2
                )
            )
            RxBus.getInstance().subject.onNext(
                AtMessageEvent(
                    chat,
                    0
                )
            )
            RxBus.getInstance().subject.onNext(
                MqttResentRequest(
                    chat.messageIdClient
                        ?: "", chat
                )
            )
        }, {
            RxBus.getInstance().subject.onNext(
                AtMessageEvent(
                    chat,
                    2
                )
            )
            getViewModel()?.deleteFailChat(chat)
        })

    }

    /**
     * Does nothing when the room service returns no Seat for the uid, or when there is no view
     * model.
     */
    fun postUserSeat(user: LobbyProto.UserPB) {
        (RoomModule.getService().seatByUserId(user.uid) as? Seat)?.run {
            val seat = this
            getViewModel()?.run {
                val seatUserHolder = SeatUserHolder(
                    seat.user,
                    seat,
                    this@BaseGameRoomChatViewHolder.itemView
                )
                // setValue is only allowed on the main thread
                if (isOnMainThread()) {
                    messageLiveData.value = seatUserHolder
                } else {
                    messageLiveData.postValue(seatUserHolder)
                }
            }
        }
    }

    /**
     * Drops repeat clicks on one view that arrive within delay ms, then publishes the item
     * sender's seat through the holder.
     */
    class DebouncedClickListener(
        private val isNeedShake: Boolean,
        private val view: View,
        private val delay: Long,
        private val showSlightBounce: Boolean,
        val holder: BaseGameRoomChatViewHolder,
        val item: ChatMessageItem
    ) :
        View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.trace2Ga(it, "it.toString()", "APP_CLICK_TAG")
            if (isNeedShake) vibrate()
            val currentTimeMillis = SystemClock.uptimeMillis()
            // A click is handled when ClickTimeTracker reports more than delay ms for this view,
            // or always when the view is Checkable. Example with delay 500: a reported 400 is
            // ignored and 600 is handled.
            if (ClickTimeTracker.getElapsedTime(view, currentTimeMillis) > delay ||
                view is Checkable
            ) {
                // The time is stored only for handled clicks, so later clicks are measured from
                // the last accepted one.
                view.setViewTime(currentTimeMillis)
                if (showSlightBounce) vibrate()
                view as MovingHeadView
                holder.postUserSeat(item.user)

            }
        }
    }
}
