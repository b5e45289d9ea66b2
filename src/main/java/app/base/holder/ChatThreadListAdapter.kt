/*
 * Shows a chat-thread screen's mixed list in a RecyclerView: one-to-one and group threads, tips, a
 * notification prompt, friend-finding entries, suggested friends and a bottom spacer.
 * getItemViewType maps each entry's class in items to an integer code, and onCreateViewHolder
 * turns that code into a holder. onBindViewHolder then dispatches on the holder's class and casts
 * the entry at the same position back to the matching item type, so both mappings must stay in
 * step. Most binding is delegated to the holders. The one-to-one thread row is filled in here,
 * including read state, send time and the partner's online and room status.
 */
package app.base.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.getSmallProfilePhotoUrl
import app.chat.isSpecialUserType
import app.chat.format.ChatUtil
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.getStringFormat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.FontUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.OnlineStateView
import com.maverick.base.widget.SlideLayout
import com.maverick.base.widget.adapter.CommonFloatBottomSpaceViewHolder
import com.maverick.base.widget.adapter.HomeCommonFloatBottomSpaceViewHolder
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import app.friends.ContactFriendItem
import app.friends.ChatThreadGroupIMItem
import app.friends.ChatThreadUserIMItem
import app.friends.ConnectFacebookItem
import app.friends.BindPhoneNumberItem
import app.friends.ContactsItem
import app.friends.FindSchoolFriendItem
import app.friends.FindSnapFriendItem
import app.friends.IgnoreItem
import app.friends.LobbyFriendItem
import chatitem.ChatThreadNotificationSItem
import chatitem.ChatThreadPeekTipItem
import app.friends.TitleItem
import chatitem.ChatThreadAddPartyGroupItem
import chatitem.ChatThreadEmptyTipsItem
import app.friends.InviteFriendItem
import app.chatthread.findfriend.AddAllViewHolder
import app.chatthread.findfriend.AddPartyGroupClickListener
import app.chatthread.findfriend.AddPartyGroupViewHolder
import app.chatthread.findfriend.EmptyViewHolder
import app.chatthread.findfriend.FindFriendMethodViewHolder
import app.chatthread.findfriend.GroupChatThreadHolder
import app.chatthread.findfriend.MayKnowFriendViewHolder
import app.chatthread.findfriend.NotificationSetupClickListener
import app.chatthread.findfriend.NotificationSetupViewHolder
import app.chatthread.findfriend.PeekTipClickListener
import app.chatthread.findfriend.PeekTipViewHolder
import app.chatthread.findfriend.TitleViewHolder
import app.chatthread.findfriend.UserClickListener
import app.chatthread.findfriend.UserDeleteClickListener
import app.chatthread.findfriend.UserLongClickListener
import app.chatthread.findfriend.UserViewHolder

/**
 * The context inflates the fallback row and is passed to three holders, while listener goes to
 * most holders as their callback target. The adapter never calls any notify method itself, so code
 * that edits items must notify the adapter afterwards.
 */
class ChatThreadListAdapter(val context: Context, val listener: ChatThreadListActions) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Backing list for every row, in display order. Each entry's class fixes its view type, so an
     * entry must be one of the classes listed below to get a real row.
     */
    val items = mutableListOf<IgnoreItem>()
    /**
     * The code returned here is the viewType that onCreateViewHolder receives. Codes 0 to 10 each
     * have a holder there, and any other entry class gets -1, which falls through to the
     * invalid-row layout.
     */
    override fun getItemViewType(position: Int): Int {

        // getOrNull keeps an out-of-range position from throwing here: it yields null, which
        // matches no branch and gives -1.
        val item = items.getOrNull(position)
        return when (item) {
            is ChatThreadUserIMItem -> 0
            is ChatThreadGroupIMItem -> 1
            is InviteFriendItem -> {
                // InviteFriendItem is drawn by HomeCommonFloatBottomSpaceViewHolder, not by a
                // friend-invite holder of its own.
                2
            }
            is ChatThreadPeekTipItem -> {
                3
            }
            is ChatThreadNotificationSItem -> {
                4
            }
            is ChatThreadAddPartyGroupItem -> {
                // Code 9 is placed out of numeric order here, and only its value has to match
                // onCreateViewHolder.
                9
            }
            is ConnectFacebookItem, is BindPhoneNumberItem, is ContactsItem, is FindSnapFriendItem, is FindSchoolFriendItem -> {
                // These five find-friend entry classes share one view type, so
                // FindFriendMethodViewHolder receives each of them and must tell them apart itself
                // in bindData.
                5
            }
            is LobbyFriendItem -> {
                6
            }
            is ContactFriendItem -> {
                7
            }
            is TitleItem -> {
                8
            }
            is ChatThreadEmptyTipsItem -> {
                // Code 10 is the highest code in use, so a new row type needs a new code here and
                // in onCreateViewHolder.
                10
            }
            else -> -1
        }
    }


    /**
     * Every entry gets a row, including those whose class maps to -1.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Binds by the holder's class, not the view type. Each branch casts the entry at position to
     * the type its holder was created for, and an entry of another type, or a null from an
     * out-of-range position, makes the cast throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is UserViewHolder) {

            // The chat thread, not the user item, drives the rest of this branch.
            val data = items.getOrNull(position) as ChatThreadUserIMItem
            val context = holder.itemView.context
            val chatThread = data.chatThread

            // The private chat id is parsed, and its roomId field is the other participant's user
            // id.
            val privateTarget = ChatUtil.parseChatId(chatThread.chatId)
            val targetId = privateTarget.roomId

            // The participant's user record is used for the avatar, the badge and the special-user
            // check below.
            val targetUser = AppUserManager.getUserById(targetId, false)

            // buildPrivateLastMsg yields the preview text, the red highlight text and the unread
            // flag that the rest of this branch reads.
            val pc =
                ChatUtil.buildPrivateLastMsg(chatThread)
            val lastMsg = pc.lastMsg

            val highLight = pc.redHighlightContent
            // Both listeners capture position at bind time, so a row that moves without being
            // rebound keeps passing its old index.
            val rootView = holder.containerView.findViewById<View>(R.id.viewChatThreadRoot)
            rootView.setOnClickListener(
                UserClickListener(false, rootView, 500L, false, holder, chatThread, position)
            )
            holder.containerView.findViewById<ConstraintLayout>(R.id.viewChatThreadRoot).setOnLongClickListener(
                UserLongClickListener(holder, data, position)
            )
            // Closes the swipe-to-delete panel, so a reused row does not appear with the delete
            // action open from the item it showed before.
            holder.containerView.findViewById<SlideLayout>(R.id.slideLayoutForChat).smoothCloseSlide()
            val deleteView = holder.containerView.findViewById<View>(R.id.textDelete)
            deleteView.setOnClickListener(
                UserDeleteClickListener(false, deleteView, 500L, false, holder, data, position)
            )

            // Pinned and unpinned threads differ only in the root background, and both cases are
            // set because the view may be reused.
            if (chatThread.pinned) {
                holder.containerView.findViewById<ConstraintLayout>(R.id.viewChatThreadRoot)
                    .setBackgroundResource(R.drawable.bg_chat_thread_pin)
            } else {
                holder.containerView.findViewById<ConstraintLayout>(R.id.viewChatThreadRoot)
                    .setBackgroundResource(R.drawable.bg_chat_thread_unpin)
            }

            // The secondary owner wins when present. Its name labels the row and feeds the letter
            // avatar, and its blocked flag gates the online status.
            val owner = chatThread.getSecondaryOwner() ?: chatThread.getOwner()

            val isUnread = pc.isUnread

            val isSending = ChatUtil.isSendingStatusText(pc.lastMsg)
            val isFailed = ChatUtil.isFailedStatusText(pc.lastMsg)
            // sendAt is in milliseconds and the relative-time helper takes seconds, so 90_500 ms
            // becomes 90 s. A thread with no last chat uses 0.
            val timeSec = (chatThread.lastChat?.sendAt ?: 0L) / 1000L
            val time = DateFormatManager.getRelativeTimeText(context, timeSec)

            // Special user types get a letter avatar built from the normalized owner name in place
            // of the profile photo. Each branch shows one view and hides the other.
            if (isSpecialUserType(targetUser)) {
                holder.containerView.findViewById<View>(R.id.viewThreadIcon).setVisible(false)
                holder.containerView.findViewById<View>(R.id.tvHeadLetter).setVisible(true)
                val contactName: String = StringUtils.normalizeName(owner.name)
                holder.containerView.findViewById<TextView>(R.id.tvHeadLetter).text = StringUtils.getHeadLetter(
                    contactName
                )
            } else {
                holder.containerView.findViewById<View>(R.id.viewThreadIcon).setVisible(true)
                holder.containerView.findViewById<View>(R.id.tvHeadLetter).setVisible(false)
                // The same placeholder drawable is passed for both image fallbacks. Whether a
                // moving photo plays is left to the user's canShowMovingProfilePhoto flag.
                val normalImg = targetUser.smallUserProfilePhoto
                holder.containerView.findViewById<MovingHeadView>(R.id.viewThreadIcon).setImage(
                    normalImg,
                    R.drawable.base_avatar_placeholder_white,
                    R.drawable.base_avatar_placeholder_white,
                    targetUser.canShowMovingProfilePhoto,
                )
            }
            holder.containerView.findViewById<TextView>(R.id.viewThreadName).text = owner.name

            // The time and its dot appear only when the helper treats the time as recent and the
            // last message is neither sending nor failed. A failed message whose time is recent
            // still hides them.
            if (DateFormatManager.isRecentTime(time, timeSec) && !isSending && !isFailed) {
                holder.containerView.findViewById<View>(R.id.viewLastChatSendTime).setVisible(true)
                holder.containerView.findViewById<View>(R.id.viewLastChatSendTimeDot).setVisible(true)
                holder.containerView.findViewById<TextView>(R.id.viewLastChatSendTime).text = time
            } else {
                holder.containerView.findViewById<View>(R.id.viewLastChatSendTimeDot).setVisible(false)
                holder.containerView.findViewById<View>(R.id.viewLastChatSendTime).setVisible(false)
            }

            holder.containerView.findViewById<View>(R.id.viewUnreadIcon).setVisible(isUnread)
            holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).text = lastMsg


            var isShowRedHl = false
            if (!TextUtils.isEmpty(highLight)) {
                holder.containerView.findViewById<View>(R.id.tvPrivateChatRedHighLight).setVisible(true)
                holder.containerView.findViewById<TextView>(R.id.tvPrivateChatRedHighLight).text = highLight
                isShowRedHl = isUnread
            }
            holder.containerView.findViewById<View>(R.id.tvPrivateChatRedHighLight).setVisible(isShowRedHl)
            // An unread thread gets the medium font, the unread text color and the unread dot.
            // Sending and failed states then override only the preview color, so a failed unread
            // message keeps the medium font but uses the failed color.
            if (isUnread) {
                val typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium)
                val textColor = ContextCompat.getColor(context, R.color.unread_chat_text_color)
                holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(textColor)
                holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).typeface = typeface
                holder.containerView.findViewById<TextView>(R.id.viewLastChatSendTime).typeface = typeface

                holder.containerView.findViewById<View>(R.id.viewLastChatSendTimeDot)
                    .setBackgroundResource(R.drawable.unread_chat_time_point)

                if (isSending) {
                    val readTextColor = ContextCompat.getColor(context, R.color.read_chat_text_color)
                    holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(readTextColor)
                } else if (isFailed) {
                    val readTextColor = ContextCompat.getColor(
                        context,
                        R.color.my_failed_to_send_chat_text_color
                    )
                    holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(readTextColor)
                }
            } else {
                // This is the read-state mirror of the block above: regular font, read color and
                // read dot, with the same sending and failed color overrides.
                val typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular)
                val textColor = ContextCompat.getColor(context, R.color.read_chat_text_color)
                holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(textColor)
                holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).typeface = typeface
                holder.containerView.findViewById<TextView>(R.id.viewLastChatSendTime).typeface = typeface
                holder.containerView.findViewById<View>(R.id.viewLastChatSendTimeDot)
                    .setBackgroundResource(R.drawable.read_chat_time_point)

                if (isSending) {
                    val readTextColor = ContextCompat.getColor(context, R.color.read_chat_text_color)
                    holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(readTextColor)
                } else if (isFailed) {
                    val readTextColor = ContextCompat.getColor(
                        context,
                        R.color.my_failed_to_send_chat_text_color
                    )
                    holder.containerView.findViewById<TextView>(R.id.viewLatestChatUnread).setTextColor(readTextColor)
                }
            }

            // The divider under the preview is hidden when there is no last message text.
            holder.containerView.findViewById<View>(R.id.viewSubLine).setVisible(!TextUtils.isEmpty(lastMsg))

            holder.containerView.findViewById<BadgeView>(R.id.viewChatThreadBadge).setData(targetUser)

            // Online status is handled only for private chats, so rows of other chat types leave
            // the status views as they already are.
            val isMyBlock = owner.isBlocked
            if (chatThread.chatType == ChatType.PRIVATE_CHAT.value) {
                // Live presence comes from the home service, keyed by the thread's target id. A
                // missing entry counts as not online.
                val data = HomeModule.getService().getOnlineUserData()[chatThread.targetId]
                if (!isMyBlock && data != null && !data.offlineState && !HomeModule.getService().blockedMe(
                        chatThread.targetId
                    )
                ) {
                    val appUser = AppUserManager.getUserById(chatThread.targetId, false)
                    // Even when the user is online, presence is hidden entirely unless the
                    // relationship passes isAudienceOrSpeaker.
                    val isAudienceOrSpeaker = RoomModeUtils.isAudienceOrSpeaker(appUser.relationship)
                    if (!isAudienceOrSpeaker) {
                        holder.containerView.findViewById<View>(R.id.viewUserStatus).setVisible(false)
                        holder.containerView.findViewById<View>(R.id.textUserStatus).setVisible(false)
                        holder.containerView.findViewById<View>(R.id.viewUserNotOnlineStatus).setVisible(false)
                    } else {

                        holder.containerView.findViewById<View>(R.id.viewUserStatus).setVisible(true)
                        holder.containerView.findViewById<View>(R.id.textUserStatus).setVisible(true)
                        holder.containerView.findViewById<View>(R.id.viewUserNotOnlineStatus).setVisible(false)
                        // The user counts as in a room when the presence has a non-blank roomId,
                        // or when they are in a room and their relationship is in speaker mode.
                        val isInGame =
                            (!data.roomId.isBlank() || (data.isInRoom && RoomModeUtils.isSpeakerMode(
                                AppUserManager.getUserById(chatThread.targetId, false).relationship
                            )))
                        // Green is set before the room checks so that a locked room, handled
                        // below, can replace it with white70.
                        holder.containerView.findViewById<TextView>(R.id.textUserStatus).setTextColor(
                            AppContext.getContext().resources.getColor(
                                R.color.color_34FF60
                            )
                        )
                        if (isInGame) {
                            holder.containerView.findViewById<View>(R.id.viewUserOnlineStatus).setVisible(false)
                            holder.containerView.findViewById<View>(R.id.viewUserRoomStatus).setVisible(true)

                            // Game mode needs a game whose gameId is 3. Only then is the status
                            // text chosen from the room's media item type.
                            val isGameMode = data.roomPB?.game != null && data.roomPB?.game?.gameId == 3
                            if (isGameMode) {
                                // Media type 3 selects screenshare. Type 1 selects the youtube
                                // text unless the video status is 3. Type 2 selects the soundcloud
                                // text unless the track status is 3. Every other case shows just
                                // chilling. For example, type 2 with track status 1 shows the
                                // soundcloud text.
                                when (data.roomPB!!.mediaItem.mediaType) {
                                    3 -> {
                                        TextResourceBinder.setTextFromResource(
                                            R.string.common_ongoing_activity_screenshare,
                                            holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                        )
                                    }
                                    1 -> {
                                        if (data.roomPB!!.mediaItem.video.status == 3) {
                                            TextResourceBinder.setTextFromResource(
                                                R.string.common_just_chilling,
                                                holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                            )
                                        }else {
                                            TextResourceBinder.setTextFromResource(
                                                R.string.common_ongoing_activity_youtube,
                                                holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                            )
                                        }
                                    }
                                    2 -> {
                                        if (data.roomPB!!.mediaItem.track.trackStatus == 3) {
                                            TextResourceBinder.setTextFromResource(
                                                R.string.common_just_chilling,
                                                holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                            )
                                        } else {
                                            TextResourceBinder.setTextFromResource(
                                                R.string.common_ongoing_activity_soundcloud,
                                                holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                            )
                                        }
                                    }
                                    else -> {
                                        TextResourceBinder.setTextFromResource(
                                            R.string.common_just_chilling,
                                            holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                        )
                                    }
                                }
                            }else{
                                // Outside game mode, media type 3 still selects screenshare.
                                // Otherwise the games text is formatted with the room's game name,
                                // which is null when there is no room or game.
                                if (data.roomPB?.mediaItem?.mediaType == 3) {
                                    TextResourceBinder.setTextFromResource(
                                        R.string.common_ongoing_activity_screenshare,
                                        holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                                    )
                                } else {
                                    holder.containerView.findViewById<TextView>(R.id.textUserStatus).text =
                                        AppContext.getContext().getStringFormat(
                                            R.string.common_ongoing_activity_games,
                                            data.roomPB?.game?.name
                                        )
                                }
                            }

                            // Null room or user protos are swapped for default instances, so
                            // isRoomLocked always receives non-null arguments.
                            val service = HomeModule.getService()
                            val roomPB =
                                if (data.roomPB != null) data.roomPB else LobbyProto.RoomPB.getDefaultInstance()
                            val userPB =
                                if (data.userPB != null) data.userPB else LobbyProto.UserPB.getDefaultInstance()
                            val isLocked = service.isRoomLocked(roomPB, userPB)
                            // A locked room replaces whichever activity text was chosen above with
                            // the locked-room text and dims the color to white70.
                            if (isLocked) {
                                holder.containerView.findViewById<TextView>(R.id.textUserStatus).text =
                                    AppContext.getContext().resources.getString(R.string.home_in_locked_room)
                                holder.containerView.findViewById<TextView>(R.id.textUserStatus).setTextColor(
                                    AppContext.getContext().resources.getColor(
                                        R.color.colorWhite70
                                    )
                                )
                            }
                        } else {
                            // The user is online but not in a room: the online dot and the online
                            // text are shown, and the room icon is hidden.
                            holder.containerView.findViewById<View>(R.id.viewUserOnlineStatus).setVisible(true)
                            holder.containerView.findViewById<View>(R.id.viewUserRoomStatus).setVisible(false)
                            TextResourceBinder.setTextFromResource(
                                R.string.common_online,
                                holder.containerView.findViewById<TextView>(R.id.textUserStatus)
                            )
                        }
                    }
                } else {
                    // Reached when the user is blocked, offline or has no presence data. The
                    // offline view gets the presence's offline timestamp, or 0 when there is no
                    // presence data.
                    holder.containerView.findViewById<View>(R.id.viewUserStatus).setVisible(false)
                    holder.containerView.findViewById<View>(R.id.textUserStatus).setVisible(false)
                    holder.containerView.findViewById<View>(R.id.viewUserNotOnlineStatus).setVisible(true)
                    holder.containerView.findViewById<OnlineStateView>(R.id.viewUserNotOnlineStatus)
                        .update(false, data?.offlineTimestamp ?: 0L)
                }
            }


        } else if (holder is GroupChatThreadHolder) {
            val data = items.getOrNull(position) as ChatThreadGroupIMItem
            // Group threads are bound entirely by their holder, which receives the item and its
            // position.
            holder.bindChatThread(data, position)
        } else if (holder is PeekTipViewHolder) {
            val data = items.getOrNull(position) as ChatThreadPeekTipItem
            // The tip row's only per-bind work is a click listener on the whole row.
            holder.itemView.setOnClickListener(
                PeekTipClickListener(false, holder.itemView, 500L, false, holder)
            )
        } else if (holder is NotificationSetupViewHolder) {
            val data = items.getOrNull(position) as ChatThreadNotificationSItem
            val turnOnView = holder.containerView.findViewById<View>(R.id.viewTurnOnNotification)
            turnOnView.setOnClickListener(
                NotificationSetupClickListener(false, turnOnView, 500L, false, holder)
            )

            // A missing current user counts as 0 missed parties.
            val partiesMissed =
                AccountManager.user?.partiesMissed ?: 0

            // Exactly 1 uses the singular title, and more than 1 formats the count into the plural
            // title, so 4 gives room_turn_on_push_title with 4. Zero or a negative value shows the
            // no-party title.
            if (partiesMissed > 0) {
                if (partiesMissed == 1) {
                    TextResourceBinder.setTextFromResource(
                        R.string.room_turn_on_push_one_party_title,
                        holder.containerView.findViewById<TextView>(R.id.textMissedParty)
                    )
                } else {
                    holder.containerView.findViewById<TextView>(R.id.textMissedParty).text =
                        AppContext.getContext().getStringFormat(
                            R.string.room_turn_on_push_title,
                            partiesMissed
                        )
                }
            } else {
                TextResourceBinder.setTextFromResource(
                    R.string.room_turn_on_push_no_party_title,
                    holder.containerView.findViewById<TextView>(R.id.textMissedParty)
                )
            }

            LogUtil.info("NotificationSetupChatThreadViewHolder", "bindTo()---   ")
        } else if (holder is FindFriendMethodViewHolder) {
            // The raw entry is passed without a cast, so this holder must accept all five classes
            // that share code 5.
            holder.bindData(items[position], position)
        } else if (holder is AddAllViewHolder) {
            holder.bindData(items[position] as ContactFriendItem, position)
        } else if (holder is TitleViewHolder) {
            val data = items[position] as TitleItem
            // Resets the add-all control to idle, with the progress bar hidden and the label
            // shown, so a reused title row does not keep a loading state.
            holder.containerView.findViewById<View>(R.id.progressBarAddAll).setVisible(false)
            holder.containerView.findViewById<View>(R.id.textChatThreadAddall).setVisible(true)
            holder.containerView.findViewById<TextView>(R.id.textChatThreadAddall).text =
                holder.containerView.context.getString(R.string.common_add_all)
        } else if (holder is MayKnowFriendViewHolder) {
            val data = items[position] as LobbyFriendItem
            // The holder keeps the item it is showing, and the views below are filled from that
            // item's userPB.
            holder.data = data

            val item = holder.containerView
            item.findViewById<MovingHeadView>(R.id.imageMayKnowFriendHeader).setImage(
                data.userPB.getSmallProfilePhotoUrl(),
                blackOverlayDrawable()
            )
            item.findViewById<TextView>(R.id.textMayKnowFriendName).text = data.userPB.nickname
            item.findViewById<TextView>(R.id.textMayKnowFriendDesc).text = data.userPB.recommendReason
            // The follow button's state comes from the uid, the relationship converted to an int
            // and the follow request expiry.
            item.findViewById<FollowView>(R.id.viewMayKnowFriendFollow).setFollowStatus(
                data.uid,
                data.userPB.relationship.toInt(),
                data.userPB.followRequestExpireAt,
            )

            // Without a streak, both fire and the extinguish time are 0. A null streak or field
            // also falls back to 0 through the elvis operator.
            item.findViewById<StreakView>(R.id.viewHallOnlineStreak)
                .setFire((if (data.userPB.hasStreak()) data.userPB.streak?.fire else 0L) ?: 0L)
                .setFireExtinguishAt((if (data.userPB.hasStreak()) data.userPB.streak?.fireExtinguishAt else 0L) ?: 0L)
            // The badge needs the app's user type, so the proto is converted with ProtoMapper
            // first.
            item.findViewById<BadgeView>(R.id.viewHallOnlineBadge).setData(ProtoMapper.toUser(data.userPB))

        } else if (holder is AddPartyGroupViewHolder) {
            val data = items.getOrNull(position) as ChatThreadAddPartyGroupItem
            val curVal = position
            val groupRootView = holder.containerView.findViewById<View>(R.id.viewChatThreadAddNewPartyGroupRoot)
            // This listener is given 1200L, where the other click listeners in this adapter are
            // given 500L. It also receives the item and the position at bind time.
            groupRootView.setOnClickListener(
                AddPartyGroupClickListener(
                    false,
                    groupRootView,
                    1200L,
                    false,
                    holder,
                    data,
                    curVal
                )
            )
        } else if (holder is EmptyViewHolder) {
            // The empty-tips row needs no per-bind data, but the cast still requires the entry to
            // be a ChatThreadEmptyTipsItem.
            val data = items.getOrNull(position) as ChatThreadEmptyTipsItem
            // do nothing
        } else if (holder is CommonFloatBottomSpaceViewHolder) {
            // The spacer holder receives the entry as Any, with no type check beyond non-null.
            val data = items.getOrNull(position) as Any
            holder.bindTo(data)
        }
    }


    /**
     * Must cover every code that getItemViewType returns. Holders for codes 4, 9 and 10 also get
     * the adapter's context, and the rest build from parent alone or with the listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> UserViewHolder(parent, listener)
            1 -> GroupChatThreadHolder(parent, listener)
            2 -> {
                // Code 2 comes from InviteFriendItem, and its holder is bound in the last branch
                // of onBindViewHolder.
                HomeCommonFloatBottomSpaceViewHolder(parent)
            }
            3 -> {
                PeekTipViewHolder(parent, listener)
            }
            4 -> {
                NotificationSetupViewHolder(context, parent)
            }
            5 -> {
                FindFriendMethodViewHolder(parent, listener)
            }
            6 -> {
                MayKnowFriendViewHolder(parent, listener)
            }
            7 -> {
                AddAllViewHolder(parent, listener)
            }
            8 -> {
                TitleViewHolder(parent, listener)
            }
            9 -> {
                AddPartyGroupViewHolder(
                    context,
                    parent,
                    listener,
                )
            }
            // Code -1 and any other unlisted code fall to the else branch, which inflates the
            // invalid-item layout into a ContainerViewHolder. onBindViewHolder has no branch for
            // that holder.
            10 -> EmptyViewHolder(context, parent, listener)
            else -> ContainerViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_chat_thread_invalid, parent, false)
            )
        }
    }

    companion object

}
