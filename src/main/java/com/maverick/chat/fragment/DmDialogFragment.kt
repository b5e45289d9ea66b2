/*
 * Swipe-back fragment that shows a direct-message header for one chat room. It reads a ChatEntity
 * from its arguments and creates a ChatRoomViewModel from it. It then shows the nickname and
 * avatar of the user found by the view model's room id, falling back to the entity's own fields
 * when those are empty. When the view is created it subscribes to three RxBus events and attaches
 * click listeners to the parent, close, invite and peek views. Going back pops HomeNavigator's
 * overlay controller.
 */
package com.maverick.chat.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.CustomTextStyle
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.FontUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.UserManager
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import community.banner.HomeNavigator

class DmDialogFragment : BaseSwipeBackFragment() {
    override fun getLayoutId(): Int {
        return R.layout.activity_dm_dialog
    }

    /**
     * Lazily reads the ChatEntity stored under "chat_room_data"; if the arguments or that entry
     * are missing, a new ChatEntity built from the current uid is used, so the later !! uses never
     * see null.
     */
    val _roomIntent: ChatEntity? by lazy {
        arguments?.getParcelable<ChatEntity>("chat_room_data")
            ?: ChatEntity(UserManager.getInstance().uid)
    }
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChatRoomViewModel

    override fun navigateUp() {
        HomeNavigator.overlayNavController.apply {
            popBackStack()
        }
    }

    override val isGestureEnabled: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each subscription is passed to bindToLifecycle with this fragment; the HeartBeatEvent
        // consumer is a shared INSTANCE, while the other two consumers hold this fragment.
        bindToLifecycle(
            RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .subscribe(DmJoinRoomConsumer(this)), this
        )

        bindToLifecycle(
            RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                .subscribe(DmKeyboardEventConsumer.INSTANCE), this
        )

        bindToLifecycle(
            RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
                .subscribe(DmSnapFinishConsumer(this)), this
        )

        // Parsed first because create needs both this chat reference and the entity.
        val chatRoomRef = ChatUtil.parseChatId(_roomIntent!!.chatId)

        ChatAmp.friendsJustLeftPopupReport2(_roomIntent?.pushName, _roomIntent?.receivePushTime)

        viewModel = ChatRoomViewModel.create(this, chatRoomRef, _roomIntent!!)
        // roomId must be non-null here, or !! throws before any view is filled in.
        val userInfo = AppUserManager.getUserById(viewModel.chatIdInfo.roomId!!, false)
        // Example: an empty or null user nickname with entity nickname "Sam" shows "Sam"; if both
        // are missing, an empty string is used.
        val nickName = if (TextUtils.isEmpty(userInfo.nickname)) {
            _roomIntent?.nickName ?: ""
        } else {
            userInfo.nickname
        }

        val pic = if (TextUtils.isEmpty(userInfo.profilePhoto)) {
            _roomIntent?.profilePhoto ?: ""
        } else {
            userInfo.profilePhoto
        }
        val builder = SpannableStringBuilder()
        val ssRoomName = SpannableString(nickName)
        val typeface: Typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black)
        // The span runs from 0 to the nickname's length, so only the nickname gets the rounded
        // font and the appended title keeps the TextView's style; an empty nickname gives a
        // zero-length span.
        ssRoomName.setSpan(
            CustomTextStyleSpan(
                CustomTextStyle(typeface = typeface)
            ),
            0,
            nickName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.append(ssRoomName)
        // The title resource is formatted with a single space as its argument.
        builder.append(formatString(R.string.common_direct_message_title, " "))

        requireView().findViewById<TextView>(R.id.textDmNickName).text = builder

        // The default avatar drawable is shown both while loading and on load error.
        GlideUtils.with(this)
            .load(pic)
            .placeholder(R.drawable.default_user_avatar)
            .error(R.drawable.default_user_avatar)
            .into(requireView().findViewById<ImageView>(R.id.imageDmAvatar))


        // Each listener receives its own view, 500 and two flags; only the invite listener has
        // true as its first flag, and the invite and peek listeners also receive userInfo.
        requireView().findViewById<View>(R.id.imageDmParent)
            .setOnClickListener(DmLinearLayoutClickListener(false, requireView().findViewById(R.id.imageDmParent), 500, false, this))

        requireView().findViewById<View>(R.id.imageDmClose)
            .setOnClickListener(DmImageViewClickListener(false, requireView().findViewById(R.id.imageDmClose), 500, false, this))

        requireView().findViewById<View>(R.id.viewDmInviteUser).apply {
            setOnClickListener(
                DmPokeClickListener(
                    true,
                    requireView().findViewById(
                        R.id.viewDmInviteUser
                    ),
                    500,
                    false,
                    userInfo, this@DmDialogFragment
                )
            )
        }


        requireView().findViewById<View>(R.id.viewDmPeekEntry).setOnClickListener(
            DmSendToClickListener(
                false, requireView().findViewById(
                    R.id.viewDmPeekEntry
                ), 500, false, userInfo, this
            )
        )
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
