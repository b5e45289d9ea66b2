/*
 * Renders a chat row for a popup party and sets up its action buttons. onCreateView inflates the
 * layout and caches every child view. onBindView then fills the avatars, with two heads in a
 * private chat or the group picture otherwise, and calls showPartyStateUI. That method reads the
 * party state from GroupModule and passes control through the show*State methods, which end in one
 * of three renderers: happening, ended or missed. The popupPartyGroupId, popupPartyRoomId and
 * isGuest fields are written at the start of each bind and read by those renderers, so they must
 * be set before showPartyStateUI runs.
 */
package com.maverick.chat.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.group.PopupPartyState
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.common.chat.data.ChatData
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import app.chat.isSpecialUserType
import listener.ChatItemClickListener

/**
 * All view fields are lateinit and assigned only in onCreateView, so onCreateView must run before
 * onBindView or any renderer touches them.
 */
class PartyStateMessageHolder(
    override val fragment: BaseFragment,
    group: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, group, spec, chatItemClickListener) {

    val TAG = "PartyStateMessageHolder"

    private lateinit var imageGroupHead: ImageView
    private lateinit var viewMissCallIcon: View
    private lateinit var textTitle: TextView
    private lateinit var textSubTitle: TextView
    private lateinit var viewTalkBtn: View
    private lateinit var viewMoveHereBtn: View
    private lateinit var viewInRoomBtn: View
    private lateinit var viewTakePeekBtn: View

    private lateinit var view1on1HeadRoot: View
    private lateinit var imageMyHead: MovingHeadView
    private lateinit var imageOtherHead: MovingHeadView
    private lateinit var tvHeadLetter: TextView

    /**
     * These three fields are overwritten on every bind, so a recycled holder never keeps an
     * earlier message's party ids or guest flag.
     */
    var popupPartyGroupId: String = ""
    var popupPartyRoomId: String = ""
    var isGuest = false

    override fun isSystemMessage(): Boolean {
        return true
    }

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isLastMessage: Boolean
    ) {
        popupPartyGroupId = message.popupPartyGroupId
        popupPartyRoomId = message.popupPartyRoomId
        // The user whose id equals the chat's roomId supplies the second avatar and the letter
        // initials below.
        val me = AppUserManager.getUserById(message.roomId, false)
        // isGuest is true if either the looked-up user has a special type or the room intent is
        // marked guest. It also hides the take-peek button in the missed-party UI.
        isGuest = me.isSpecialUserType() || spec.viewModel.roomIntent.isGuest

        if (message.isPrivateChat()) {
            setVisible(imageGroupHead, false)
            setVisible(view1on1HeadRoot, true)

            // If there is no current user, an empty photo string and a false moving-photo flag are
            // passed, so the default avatar drawable is used.
            imageMyHead.setImage(
                UserManager.currentUser?.smallUserProfilePhoto ?: "",
                R.drawable.default_user_avatar, R.drawable.default_user_avatar,
                UserManager.currentUser?.canShowMovingProfilePhoto ?: false
            )

            if (isGuest) {
                // Guests get a letter avatar instead of a profile photo
                setVisible(imageOtherHead, false)
                setVisible(tvHeadLetter, true)
                // The nickname is first reduced to initials and then formatted for the round
                // letter view.
                val initials = StringUtils.extractInitials(me.nickname)
                tvHeadLetter.text = StringUtils.toHeadLetter(initials)
            } else {
                setVisible(imageOtherHead, true)
                setVisible(tvHeadLetter, false)
                imageOtherHead.setImage(
                    me.smallUserProfilePhoto,
                    R.drawable.default_user_avatar, R.drawable.default_user_avatar,
                    me.canShowMovingProfilePhoto
                )
            }
        } else {
            setVisible(imageGroupHead, true)
            setVisible(view1on1HeadRoot, false)
            // The group is looked up by the party's group id here. showMissedPartyUI instead uses
            // the chat's roomId for its group name.
            val group = GroupModule.service.getGroupById(popupPartyGroupId)
            GlideUtils.with(imageGroupHead)
                .load(group.profilePic)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar)
                .into(imageGroupHead)
        }

        // This runs after isGuest and the popup ids are assigned, because the renderers read those
        // fields.
        showPartyStateUI(message)

        // Listeners are replaced on every bind so that a recycled row does not act on a previous
        // message. Unlike the other two buttons, this one receives neither the message nor the
        // holder.
        viewMoveHereBtn.setOnClickListener(
            PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false,
                viewMoveHereBtn,
                500L,
                false
            )
        )



        viewTalkBtn.setOnClickListener(
            PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false, viewTalkBtn, 500L, false, message, this
            )
        )

        viewTakePeekBtn.setOnClickListener(
            PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
                false, viewTakePeekBtn, 500L, false, message, this
            )
        )

    }

    /**
     * The view is inflated with attachToRoot false and returned to the caller, which attaches it.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.item_party_state_msg, parent, false)
        imageGroupHead = contentView.findViewById(R.id.imageGroupHead)
        viewMissCallIcon = contentView.findViewById(R.id.viewMissCallIcon)
        textTitle = contentView.findViewById(R.id.textTitle)
        textSubTitle = contentView.findViewById(R.id.textSubTitle)
        viewTalkBtn = contentView.findViewById(R.id.viewTalkBtn)
        viewMoveHereBtn = contentView.findViewById(R.id.viewMoveHereBtn)
        viewInRoomBtn = contentView.findViewById(R.id.viewInRoomBtn)
        viewTakePeekBtn = contentView.findViewById(R.id.viewTakePeekBtn)

        view1on1HeadRoot = contentView.findViewById(R.id.view1on1HeadRoot)
        imageMyHead = contentView.findViewById(R.id.imageMyHead)
        imageOtherHead = contentView.findViewById(R.id.imageOtherHead)
        tvHeadLetter = contentView.findViewById(R.id.tvHeadLetter)
        return contentView
    }

    /**
     * The stored state is an Int compared against enum ordinals. A value matching no branch leaves
     * the title and button visibility exactly as the previous bind left them.
     */
    private fun showPartyStateUI(message: Chat) {
        val state = GroupModule.service.getPartyStateFromChat(message)
        if (state == PopupPartyState.START.ordinal) {
            showPartyStartState(message)
        } else if (state == PopupPartyState.UNLOCKED.ordinal) {
            showPartyUnlockedState(message)
        } else if (state == PopupPartyState.LOCKED.ordinal) {
            showPartyLockedState(message)
        } else if (state == PopupPartyState.END.ordinal) {
            showPartyEndState(message)
        } else if (state == PopupPartyState.EXPIRED.ordinal) {
            showPartyExpiredState(message)
        }
    }

    private fun showPartyStartState(message: Chat) {
        LogUtil.info(TAG, "showPartyStartState()---  messageIdServer = ${message.messageIdServer}")
        showPartyHappeningUI(message)

        // Every happening-state render also asks the service to fetch the message's current
        // status.
        GroupModule.service.tryFetchPartyStateMessageStatus(message)
    }

    /**
     * An unlocked party is checked for end before expiry. Only when neither applies is it shown as
     * happening, which includes the status fetch.
     */
    private fun showPartyUnlockedState(message: Chat) {
        if (message.isPartyEnd()) {
            showPartyEndState(message)
            return
        }

        if (message.isPartyExpired()) {
            showPartyExpiredState(message)
            return
        }

        showPartyStartState(message)

    }

    /**
     * A locked party always renders as missed.
     */
    private fun showPartyLockedState(message: Chat) {
        showMissedPartyUI(message)
    }

    /**
     * Ended parties show the ended UI only if the user joined; otherwise they show as missed.
     */
    private fun showPartyEndState(message: Chat) {
        if (message.isPartyJoin()) {
            showPartyEndUI(message)
            return
        }
        showMissedPartyUI(message)
    }

    private fun showPartyExpiredState(message: Chat) {
        if (message.isPartyJoin()) {
            // This goes through showPartyEndState, which checks isPartyJoin again and so always
            // lands on showPartyEndUI.
            showPartyEndState(message)
            return
        }

        showMissedPartyUI(message)
    }

    private fun showPartyEndUI(message: Chat) {
        // With 0 or 1 occupied seats, the party-ended title is used. With 2 or more, for example
        // 3, the room-end title is used.
        if (message.roomSeatingOccupied <= 1) {
            textTitle.setText(R.string.popup_party_message_ended)
        } else {
            textTitle.setText(R.string.room_end_title)
        }

        textTitle.setTextColor(
            AppContext.getContext().resources.getColor(
                R.color.colorWhite
            )
        )
        // The ended UI hides every action button, the missed icon and the subtitle, leaving only
        // the white title.
        setVisible(viewTalkBtn, false)
        setVisible(viewMoveHereBtn, false)
        setVisible(viewInRoomBtn, false)
        setVisible(viewMissCallIcon, false)
        setVisible(textSubTitle, false)
        setVisible(viewTakePeekBtn, false)


    }

    private fun showMissedPartyUI(message: Chat) {
        textTitle.setTextColor(
            AppContext.getContext().resources.getColor(
                R.color.color_FFFF4040
            )
        )
        // Only a time limit of exactly 60 selects the one-minute wording. Any other value, for
        // example 120, gets the generic missed title.
        if (message.partyTimeLimit == 60) {
            textTitle.setText(R.string.popup_party_message_missed_1min)
        } else {
            textTitle.setText(R.string.popup_party_message_missed)
        }

        // In a group chat the subtitle names the group found by roomId. In any other chat it names
        // the nickname of the user found by roomId.
        if (message.isGroupChat()) {
            val groupName = GroupModule.service.getGroupById(message.roomId).name
            textSubTitle.text = AppContext.getContext()
                .getString(R.string.popup_party_message_missed_subtitle, groupName);
        } else {
            val me = AppUserManager.getUserById(message.roomId, false)
            textSubTitle.text = AppContext.getContext()
                .getString(R.string.catchup_call_1on1_message_missed_subtitle, me.nickname);
        }
        setVisible(viewTalkBtn, false)
        setVisible(viewMoveHereBtn, false)
        setVisible(viewInRoomBtn, false)
        setVisible(viewMissCallIcon, true)
        setVisible(textSubTitle, true)
        // Take-peek appears only when the party has not expired and the viewer is not a guest. For
        // example, a locked party for a non-guest that is not expired shows it.
        setVisible(viewTakePeekBtn, if (message.isPartyExpired() || isGuest) false else true)
    }

    /**
     * Exactly one of the in-room, move-here or talk buttons ends up visible, chosen by where the
     * user currently is relative to this party.
     */
    private fun showPartyHappeningUI(message: Chat) {
        textTitle.setText(R.string.popup_party_message_happening)
        textTitle.setTextColor(
            AppContext.getContext().resources.getColor(
                R.color.color_34FF60
            )
        )
        // Already in this party's group room
        if (!TextUtils.isEmpty(RoomModule.service.roomGroupId) &&
            !TextUtils.isEmpty(RoomModule.service.getCurrentRoomId()) &&
            RoomModule.service.roomGroupId == popupPartyGroupId
            && RoomModule.service.getCurrentRoomId() == message.popupPartyRoomId
        ) {
            // Both the group id and the current room id must be non-empty and match the party. Two
            // empty ids therefore never count as a match.
            setVisible(viewTalkBtn, false)
            setVisible(viewMoveHereBtn, false)
            setVisible(viewInRoomBtn, true)
            setVisible(viewMissCallIcon, false)
            setVisible(textSubTitle, false)
            setVisible(viewTakePeekBtn, false)
        // Already in this party's catch-up room
        } else if (!TextUtils.isEmpty(RoomModule.service.roomCatchUpId) &&
            !TextUtils.isEmpty(RoomModule.service.getCurrentRoomId()) &&
            RoomModule.service.roomCatchUpId == popupPartyGroupId
            && RoomModule.service.getCurrentRoomId() == message.popupPartyRoomId
        ) {
            // This branch matches the catch-up id against the party's group id, using the same
            // non-empty checks as the group-room branch.
            setVisible(viewTalkBtn, false)
            setVisible(viewMoveHereBtn, false)
            setVisible(viewInRoomBtn, true)
            setVisible(viewMissCallIcon, false)
            setVisible(textSubTitle, false)
            setVisible(viewTakePeekBtn, false)
        // In the party's room on another client: offer to move it here
        } else if (RoomModule.service.isInRemoteClientRoom() && RoomModule.service.getRemoteClientRoom()?.roomId.isNullOrEmpty().not() && RoomModule.service.getRemoteClientRoom()?.roomId == popupPartyRoomId) {
            setVisible(viewTalkBtn, false)
            setVisible(viewMoveHereBtn, true)
            setVisible(viewInRoomBtn, false)
            setVisible(viewMissCallIcon, false)
            setVisible(textSubTitle, false)
            setVisible(viewTakePeekBtn, false)
        } else {
            // If the user is in neither this party's local room nor its remote room, the talk
            // button is offered.
            setVisible(viewTalkBtn, true)
            setVisible(viewMoveHereBtn, false)
            setVisible(viewInRoomBtn, false)
            setVisible(viewMissCallIcon, false)
            setVisible(textSubTitle, false)
            setVisible(viewTakePeekBtn, false)
        }
    }

    /**
     * After the base margins are applied, the content container is inset 36dp on each side. The
     * cast throws ClassCastException if its parent does not give it FrameLayout params.
     */
    override fun setMsgContentContainerMargin() {
        super.setMsgContentContainerMargin()
        viewMsgContentContainer?.let {
            (it.layoutParams as FrameLayout.LayoutParams).apply {
                leftMargin = dpToPx(36)
                rightMargin = dpToPx(36)
                // The params are assigned back so that the view applies the new margins.
                it.layoutParams = this
            }
        }
    }
}
