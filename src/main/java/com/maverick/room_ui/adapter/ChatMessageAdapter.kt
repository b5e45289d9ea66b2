/*
 * Turns room chat items into RecyclerView rows. Each row's item is mapped to an integer view type,
 * onCreateViewHolder builds the matching holder for that number, and onBindViewHolder finds the
 * holder's class and fills its views, often with clickable or colored spans. The list always
 * starts with header items built once from the constructor arguments, and updateChats appends the
 * real chat items after them. The companion holds the table from message type to view type and the
 * badge-tag builder used when naming users.
 */
package com.maverick.room_ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.toPlayListEntity
import com.maverick.base.modules.soundcloud.trackPBToPlayListEntity
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.GameType
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.proto.RoomLock
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.WebLineClickSpan
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.room_ui.viewholder.AddPlayQueueMediaMessageViewHolder
import com.maverick.room_ui.viewholder.AvatarClickListener
import com.maverick.room_ui.viewholder.DebouncedClickListener
import com.maverick.room_ui.viewholder.GameRoomChatGifMsgViewHolder
import com.maverick.room_ui.viewholder.GameRoomChatImageMsgViewHolder
import com.maverick.room_ui.viewholder.GameRoomChatTextMsgViewHolder
import com.maverick.room_ui.viewholder.GameRoomChatVideoMsgViewHolder
import com.maverick.room_ui.viewholder.HeaderMessageViewHolder
import com.maverick.room_ui.viewholder.GameIntroMessageViewHolder
import com.maverick.room_ui.viewholder.KnockMessageViewHolder
import com.maverick.room_ui.viewholder.LockStateMessageViewHolder
import com.maverick.room_ui.viewholder.RoomStartMediaMessageViewHolder
import com.maverick.room_ui.viewholder.ShareRoomMessageViewHolder
import com.maverick.room_ui.viewholder.SuggestMediaMessageViewHolder
import com.maverick.room_ui.viewholder.SuggestMessageViewHolder
import com.maverick.room_ui.viewholder.SuggestMusicClickSpan
import com.maverick.room_ui.viewholder.SuggestVideoSpan
import com.maverick.room_ui.viewholder.TextMsgLongClickListener
import com.maverick.room_ui.viewholder.TextUpdateViewHolder
import com.maverick.room_ui.viewholder.UpdateRoomMessageViewHolder
import com.maverick.room_ui.viewholder.UserClickableSpan
import com.maverick.room_ui.viewholder.UserJoinMessageViewHolder
import app.chat.getActiveLobbyBadges
import app.chat.getSmallProfilePhotoUrl
import com.maverick.base.entity.LobbyBadgeBean
import kotlin.jvm.internal.Ref
import app.chat.isLobbyChampion
import app.chat.isVerifiedTag
import app.roomitem.ChatItem
import app.roomitem.ChatMessageItem
import app.roomitem.GameItem
import app.roomitem.ItemBase
import app.roomitem.MessageItem
import app.roomitem.UserProtoItem
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the rows and supplies them to RecyclerView; fragment and viewModel are only passed on to
 * the view holders it creates.
 */
class ChatMessageAdapter(
    val fragment: BaseFragment,
    val gameType: Int = GameType.AMONG_US.value,
    val gameNameInit: String,
    val roomLocked: Boolean = false,
    var viewModel: RoomChatViewModel?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; it is replaced in place by updateChats and read directly by
     * the image and video holders.
     */
    var chatItems = arrayListOf<ItemBase>()

    /**
     * Computed once when the adapter is built, so later changes to roomLocked or the game cannot
     * change it. Example: a locked AMONG_US room gives [lock MessageItem, GameItem], and a locked
     * JUST_CHILLING room gives only [GameItem].
     */
    val initialItemList: ArrayList<ItemBase> =
        arrayListOf<ItemBase>().apply {
            // JUST_CHILLING never gets the lock message; every other game type puts it before the
            // GameItem when the room is locked.
            if (gameType == GameType.AMONG_US.value) {
                if (roomLocked) {
                    add(
                        MessageItem(
                            AppContext.context.getString(R.string.room_enter_msg_lock)
                        )
                    )
                }
                add(GameItem(gameType, gameNameInit))
            } else if (gameType == GameType.JUST_CHILLING.value) {
                add(GameItem(gameType, gameNameInit))
            } else {
                if (roomLocked) {
                    add(
                        MessageItem(AppContext.context.getString(R.string.room_enter_msg_lock))
                    )
                }
                add(GameItem(gameType, gameNameInit))
            }
        }

    /**
     * Counts headers and chat items together, because updateChats stores both in chatItems.
     */
    override fun getItemCount() = chatItems.size

    /**
     * The numbers returned here must match the branches of onCreateViewHolder; -1 falls through to
     * the default text holder there.
     */
    override fun getItemViewType(position: Int): Int {
        var result = -1
        // getOrNull yields null for a position outside the list, so no branch matches and -1 is
        // returned. Branches are tried in this order and the first type match wins.
        when (val item = chatItems.getOrNull(position)) {
            is MessageItem -> {
                result = 0
            }
            is ChatMessageItem -> {
                // A message type missing from messageTypeViewTypes becomes -1 and so is shown with
                // the plain text holder.
                result = messageTypeViewTypes[item.chat.messageType] ?: -1

                // text messages carrying media or a link get their own view types
                if (result == MessageType.MESSAGE_TYPE_TEXT.value) {
                    // Subtypes 1 and 3 both go to the image holder (12), 2 to the video holder
                    // (13) and 4 to the text-update holder (15).
                    result = when (item.chat.messageSubType) {
                        1 -> 12
                        2 -> 13
                        3 -> 12
                        4 -> 15
                        else -> result
                    }
                }
            }
            is UserProtoItem -> {
                result = 3
            }
            is GameItem -> {
                result = 6
            }
            is ChatItem -> {
                result = 14
            }
        }
        return result
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the view type. Each
     * cast therefore relies on getItemViewType having given this position the item type that the
     * holder expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderMessageViewHolder) {
            val item = chatItems.getOrNull(position) as MessageItem

            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = item.message
        } else if (holder is GameIntroMessageViewHolder) {
            val item = chatItems.getOrNull(position) as GameItem
            when {
                item.gameId == GameType.AMONG_US.value -> {
                    // The click text is looked up inside the combined intro string, so the second
                    // intro string must contain it exactly, case included.
                    val strFull = "${AppContext.context.getString(R.string.room_among_us_intro1)}\n" +
                        AppContext.context.getString(R.string.room_among_us_intro2)
                    val strClick = AppContext.context.getString(R.string.room_among_us_intro2_click_text)
                    // indexOf gives the start of the first occurrence, and both spans below run
                    // from that start for strClick.length characters.
                    val inFirst = strFull.indexOf(strClick, ignoreCase = false)
                    var spannableString = SpannableString(strFull)
                    // headerSpan receives taps only because LinkMovementMethod is set on the
                    // TextView below; the white span colors the same range.
                    spannableString.setSpan(
                        holder.headerSpan,
                        inFirst,
                        inFirst + strClick.length,
                        SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        inFirst,
                        inFirst + strClick.length,
                        SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.movementMethod =
                        LinkMovementMethod.getInstance()
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = spannableString
                }
                // Greets the current user by nickname, or with an empty name when nobody is signed
                // in.
                item.gameId == GameType.JUST_CHILLING.value -> {
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text =
                        getFormattedString(
                            AppContext.context,
                            R.string.room_enter_msg_welcome_justchilling,
                            UserManager.currentUser?.nickname ?: ""
                        )
                }
                else -> {
                    // The text is cleared for other games so that a recycled view shows no earlier
                    // intro.
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = ""
                }
            }
        } else if (holder is GameRoomChatTextMsgViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)

            // Unsent messages are drawn at half opacity; the progress and failure views show
            // whether a resend is pending.
            if (!item.chat.hasSent) {
                holder.itemView.findViewById<TextView>(R.id.textContent)!!.alpha = 0.5f

                // When the message is due for an automatic resend, the progress view is shown and
                // both views are handed to sendStatusDelegate, which can switch them to the
                // failure state.
                if (item.chat.needAutoResend()) {
                    holder.itemView.findViewById<View>(R.id.progressLeftSending)!!.setVisible(true)
                    holder.itemView.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
                    holder.sendStatusDelegate.chatSendingChangeToFailureHandle(
                        holder.fragment,
                        item.chat,
                        holder.itemView.findViewById<View>(R.id.progressLeftSending),
                        holder.itemView.findViewById<View>(R.id.viewSendFailure)
                    )
                } else {
                    // With no automatic resend the failure marker stays visible, and its click
                    // listener set below can retry the message.
                    holder.itemView.findViewById<View>(R.id.progressLeftSending)!!.setVisible(false)
                    holder.itemView.findViewById<View>(R.id.viewSendFailure)!!.setVisible(true)
                }
            } else {
                // Sent messages get full opacity with both status views hidden, which resets a
                // recycled row.
                holder.itemView.findViewById<TextView>(R.id.textContent)!!.alpha = 1f

                holder.itemView.findViewById<View>(R.id.progressLeftSending)!!.setVisible(false)
                holder.itemView.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
            }

            val messageText = item.chat.text

            val ssb = SpannableStringBuilder()
            ssb.append(SpannableString(messageText))

            // Every web URL found in the message text is turned into a clickable WebLineClickSpan.
            var matcher = Patterns.WEB_URL.matcher(messageText)
            var nextStart = 0
            // find(nextStart) resets the matcher and searches from that index, so each match
            // starts after the previous one ends.
            while (matcher.find(nextStart)) {
                nextStart = matcher.end()
                val url = matcher.group()
                // Because the URL's length equals end minus start, nextStart - url.length is the
                // match start. Example: in "see a.com now" the match ends at 9, so the span covers
                // 4..9.
                ssb.setSpan(
                    WebLineClickSpan(holder.fragment.activity, url, item.chat),
                    nextStart - url.length, nextStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            holder.itemView.findViewById<TextView>(R.id.textContent)!!.text = ssb
            // Without LinkMovementMethod the URL spans would be drawn but would not respond to
            // taps.
            holder.itemView.findViewById<TextView>(R.id.textContent)!!.movementMethod =
                LinkMovementMethod.getInstance()
            val viewSendFailure = holder.itemView.findViewById<View>(R.id.viewSendFailure)!!
            // New listeners are created on every bind so that they refer to the item now shown
            // rather than one from a recycled row.
            viewSendFailure.setOnClickListener(
                DebouncedClickListener(false, viewSendFailure, 2000L, false, holder, item)
            )

            holder.itemView.findViewById<TextView>(R.id.textContent)!!.setOnLongClickListener(
                TextMsgLongClickListener(item, holder)
            )
        } else if (holder is LockStateMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            // A missing room is treated as public, and so is any lock value not listed, so both
            // show the unlocked text.
            val room = item.chat.room
            val stateType = room?.roomLock ?: RoomLock.ROOM_LOCK_PUBLIC.value

            when {
                stateType == RoomLock.ROOM_LOCK_PUBLIC.value -> {
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!
                        .setText(R.string.room_unlocked_msg)
                }
                stateType == RoomLock.ROOM_LOCK_LOCKED.value -> {
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!
                        .setText(R.string.room_locked_msg)
                }

                stateType == RoomLock.ROOM_LOCK_FRIENDS.value -> {
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!
                        .setText(R.string.room_friends_msg)
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.viewMessage)!!
                        .setText(R.string.room_unlocked_msg)
                }
            }

            // Unsent lock-change notices are dimmed to 0.7 opacity.
            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.alpha = if (!item.chat.hasSent) {
                0.7f
            } else {
                1f
            }
        } else if (holder is UserJoinMessageViewHolder) {
            val item = chatItems.getOrNull(position) as UserProtoItem

            // Only the length of this name string is used: it marks how many leading characters of
            // the joined message are styled.
            val userSuffix = getFormattedString(
                AppContext.context,
                R.string.room_chat_user_suffix,
                arrayOf(item.user.nickname),
                item.user.nickname + " "
            )

            val nickname = item.user.nickname
            // Badge tags from getBadgeSuffix are appended to the nickname before it is put into
            // the joined message.
            val user = nickname + getBadgeSuffix(item)
            val postfix = getFormattedString(
                AppContext.context,
                R.string.room_chat_auto_msg_u_joined,
                arrayOf(user),
                user + " joined"
            )
            // The styled range is measured from the separately formatted name, so the joined
            // message must begin with that name for the range to cover it.
            val len = userSuffix.length
            var tvStr: SpannableStringBuilder = SpannableStringBuilder(postfix)
            // The span makes the name tappable through UserClickableSpan, and the next line colors
            // the same range white.
            tvStr.setSpan(UserClickableSpan(item, holder), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvStr.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = tvStr
            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.movementMethod =
                LinkMovementMethod.getInstance()
        } else if (holder is ShareRoomMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)

            // Builds the sharing notice from the message text.
            val postfix = getFormattedString(
                AppContext.context,
                R.string.room_chat_auto_msg_sharing,
                "",
                item.chat.text
            )

            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = postfix
        } else if (holder is UpdateRoomMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)

            // Only the first current room member is shown; with no members nothing beyond
            // holder.bind is set.
            val seats = RoomModule.service.getCurrentRoomMembers().toList()
            if (!seats.isNullOrEmpty()) {
                val userLeft = seats.first()

                // Whether the avatar may animate comes from the cached user looked up by uid.
                holder.itemView.findViewById<MovingHeadView>(R.id.ivHeadLeft)!!.setImage(
                    userLeft.getSmallProfilePhotoUrl(),
                    R.drawable.ic_avater_white10_loading,
                    R.drawable.ic_avater_white10_loading,
                    AppUserManager.getUserById(userLeft.uid, false)
                        .canShowMovingProfilePhoto
                )
                holder.itemView.findViewById<TextView>(R.id.tvUserNameLeft)!!.text = userLeft.nickname

                // The sent-time view is hidden for this row.
                holder.itemView.findViewById<View>(R.id.viewMessageTimeSent)!!.setShown(false)

                val ivHeadLeft = holder.itemView.findViewById<View>(R.id.ivHeadLeft)!!
                // The avatar click listener takes the member shown, and 500L is passed as its
                // timing argument.
                ivHeadLeft.setOnClickListener(
                    AvatarClickListener(false, ivHeadLeft, 500L, false, holder, userLeft)
                )

                val game = item.chat.room
                // An absent room or game becomes an empty game name in the switch-game text.
                val gameName = game?.game?.name ?: ""
                val postfix = getFormattedString(
                    AppContext.context,
                    R.string.room_auto_msg_switch_game,
                    "",
                    gameName
                )
                holder.itemView.findViewById<TextView>(R.id.textMessage)!!.text = postfix
            }
        } else if (holder is SuggestMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)

            // Copies the sender's fields into a User, using empty strings where the sender or a
            // field is missing.
            var user = User()
            user.uid = item.chat.fromUser?.uid ?: ""
            user.handle = item.chat.fromUser?.handle ?: ""
            user.username = item.chat.fromUser?.username ?: ""
            user.nickname = item.chat.fromUser?.nickname ?: ""

            // A missing media item is replaced by the proto default instance, so the span never
            // receives null.
            val mediaItem = item.chat.mediaItemPB ?: LobbyProto.MediaItemPB.getDefaultInstance()

            val ssBuilder = SpannableStringBuilder()
            val suggest = AppContext.context.getString(R.string.chat_notification_video_suggest)
            val suggestLen = suggest.length

            // Layout is prefix, then the quoted message text. Example: with a 10-character prefix
            // and text abc the builder is 15 characters long, and the span below covers 10..15.
            ssBuilder.append(suggest).append("\"")
                .append(item.chat.text)
                .append("\"")

            // The clickable video span covers only the quoted part, starting right after the
            // prefix.
            ssBuilder.setSpan(
                SuggestVideoSpan(holder, mediaItem, Ref.ObjectRef<User?>().apply { element = user }),
                suggestLen,
                ssBuilder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The quoted, clickable part is drawn in blue.
            ssBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#32C5FF")),
                suggestLen,
                ssBuilder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The prefix is drawn as semi-transparent white so that it reads as secondary to the
            // quoted part.
            ssBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#99ffffff")),
                0,
                suggestLen,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.text = ssBuilder
            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.movementMethod =
                LinkMovementMethod.getInstance()
            // A transparent highlight keeps a background from flashing over the span when it is
            // tapped.
            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.highlightColor = Color.TRANSPARENT
        } else if (holder is SuggestMediaMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)

            // A missing media item gives the default track, so the JSON parsing below always has a
            // string to read.
            val mediaItem: LobbyProto.TrackPB = item.chat.mediaItemPB?.track ?: LobbyProto.TrackPB.getDefaultInstance()

            var user = User()
            user.uid = item.chat.fromUser?.uid ?: ""
            user.username = item.chat.fromUser?.username ?: ""
            user.nickname = item.chat.fromUser?.nickname ?: ""

            var media: TrackEntity? = null
            // The playlist starts from the track's own playlist field; the kind check below may
            // replace it or set a track instead.
            var playlist: PlaylistEntity? = mediaItem.playlist?.toPlayListEntity()

            // the kind is read from the nested "obj" object when present
            val json = try {
                // An empty or malformed dataJson raises JSONException and is replaced by an empty
                // object, which leaves kind empty.
                JSONObject(mediaItem.dataJson)
            } catch (e: JSONException) {
                JSONObject()
            }
            // Uses the nested "obj" object when it exists and is an object; otherwise the
            // top-level object is read.
            val o = json.opt("obj") as? JSONObject ?: json
            // A missing or non-string kind becomes empty, so neither branch below runs and only
            // the playlist field is used.
            val kind = o.opt("kind") as? String ?: ""

            when {
                // Matching is a lower-cased substring test, so "Track" matches. "track" is checked
                // first, so a kind containing both words is treated as a track.
                kind.lowercase(Locale.getDefault()).contains("track") -> {
                    media = mediaItem.trackPBToTrackEntity()
                }
                // A playlist kind replaces the playlist with one built from the track, and media
                // stays null.
                kind.lowercase(Locale.getDefault()).contains("playlist") -> {
                    playlist = mediaItem.trackPBToPlayListEntity()
                }
            }

            val builder = SpannableStringBuilder()
            val suggestEntertain = AppContext.context.getString(R.string.chat_notification_suggest)
            val suggestEntertainLen = suggestEntertain.length
            // Same prefix plus quoted text layout as the video suggestion, with the spans set on
            // the same ranges.
            builder.append(suggestEntertain).append("\"")
                .append(item.chat.text)
                .append("\"")

            // The click span receives whichever of media or playlist was set above, and the other
            // one may be null.
            builder.setSpan(
                SuggestMusicClickSpan(holder, media, playlist, user),
                suggestEntertainLen,
                builder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The quoted, clickable part is drawn in blue.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#32C5FF")),
                suggestEntertainLen,
                builder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The prefix is drawn as semi-transparent white.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#99ffffff")),
                0,
                suggestEntertainLen,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.text = builder
            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.movementMethod =
                LinkMovementMethod.getInstance()
            // Clears the tap highlight on the span.
            holder.itemView.findViewById<TextView>(R.id.textMessage)!!.highlightColor = Color.TRANSPARENT
        } else if (holder is AddPlayQueueMediaMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            // The holder fills the row itself; this holder's method is bindMessage, not bind.
            holder.bindMessage(item, position)
        } else if (holder is RoomStartMediaMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)
        } else if (holder is GameRoomChatGifMsgViewHolder) { // MESSAGE_TYPE_GIF
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position)
        } else if (holder is GameRoomChatImageMsgViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            // The image holder also receives the whole chatItems list along with its own item.
            holder.bind(item, position, chatItems)
        } else if (holder is GameRoomChatVideoMsgViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem

            holder.bind(item, position, chatItems)
        } else if (holder is KnockMessageViewHolder) {
            val item = chatItems.getOrNull(position) as ChatItem

            // Stores the item on the holder before the views are filled.
            holder.data = item

            // A sender without a photo loads an empty string instead of null.
            Glide.with(holder.containerView)
                .load(item.chat.fromUser?.profilePhoto ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.viewKnockUserAvatar)!!)
            holder.itemView.findViewById<TextView>(R.id.textKnockUserName)!!.text = item.senderName
            // Only a selected item shows a control: the host sees the confirm view and others see
            // the watch view, so at most one of the two is shown.
            holder.itemView.findViewById<View>(R.id.viewConfirm)!!
                .setShown(item.selected && RoomModule.service.isMyRoleHost())
            holder.itemView.findViewById<View>(R.id.viewRoomUserWatch)!!
                .setShown(item.selected && !RoomModule.service.isMyRoleHost())

            // The confirmed marker follows item.highlighted whether or not the item is selected.
            holder.itemView.findViewById<View>(R.id.viewConfirmed)!!.setShown(item.highlighted)
        } else if (holder is TextUpdateViewHolder) {
            val item = chatItems.getOrNull(position) as ChatMessageItem
            // A null text returns early, so the row keeps whatever text it showed before.
            val content = item.chat.text ?: return
            holder.itemView.findViewById<TextView>(R.id.viewMessage)!!.text = content
        }
    }

    /**
     * Each number here must match one produced by getItemViewType or the messageTypeViewTypes
     * table.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 0 is a header message and 6 the game intro, both from initialItemList; 3 is a
            // user-join row and 14 a knock request.
            0 -> {
                HeaderMessageViewHolder(parent)
            }
            1 -> {
                GameRoomChatTextMsgViewHolder(fragment, parent, viewModel, viewType)
            }
            2 -> {
                LockStateMessageViewHolder(parent)
            }
            3 -> {
                UserJoinMessageViewHolder(parent, viewModel)
            }

            4 -> { // MESSAGE_TYPE_ROOM_SHARE
                ShareRoomMessageViewHolder(fragment, parent, viewModel)
            }
            5 -> { // MESSAGE_TYPE_ROOM_UPDATE
                UpdateRoomMessageViewHolder(fragment, parent, viewModel)
            }
            6 -> {
                GameIntroMessageViewHolder(parent)
            }

            7 -> { // MESSAGE_TYPE_VIDEO_RECOMMEND
                SuggestMessageViewHolder(fragment, parent, viewModel)
            }
            8 -> { // MESSAGE_TYPE_TRACK_RECOMMEND
                SuggestMediaMessageViewHolder(fragment, parent, viewModel)
            }

            9 -> { // MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE
                AddPlayQueueMediaMessageViewHolder(fragment, parent, viewModel)
            }
            10 -> { // MESSAGE_TYPE_MEDIA_SYNC, MESSAGE_TYPE_VIDEO_SYNC, MESSAGE_TYPE_TRACK_SYNC
                RoomStartMediaMessageViewHolder(fragment, parent, viewModel)
            }

            11 -> { // MESSAGE_TYPE_GIF
                GameRoomChatGifMsgViewHolder(fragment, parent, viewModel)
            }

            12 -> {
                GameRoomChatImageMsgViewHolder(fragment, parent, viewModel)
            }
            13 -> {
                GameRoomChatVideoMsgViewHolder(fragment, parent, viewModel)
            }
            14 -> {
                KnockMessageViewHolder(parent, viewModel)
            }
            15 -> {
                TextUpdateViewHolder(parent, viewModel)
            }

            else -> GameRoomChatTextMsgViewHolder(fragment, parent, viewModel, viewType)
        }
    }

    /**
     * Rebuilds the list as headers followed by chats. Example: for a locked AMONG_US room with two
     * headers, chats[0] appears at position 2.
     */
    fun updateChats(chats: List<ItemBase>) {
        // Clearing first keeps the headers from being added twice on repeated calls.
        chatItems.clear()
        chatItems.addAll(initialItemList)
        chatItems.addAll(chats)
        // A full refresh rebinds every visible row, so all spans and listeners are rebuilt.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Maps message types to view types; the three sync types share 10 and so share one holder,
         * and unlisted types fall back to -1 in getItemViewType.
         */
        val messageTypeViewTypes = hashMapOf(
            MessageType.MESSAGE_TYPE_TEXT.value to 1,
            MessageType.MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE.value to 2,
            MessageType.MESSAGE_TYPE_ROOM_SHARE.value to 4,
            MessageType.MESSAGE_TYPE_ROOM_UPDATE.value to 5,
            MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND.value to 7,
            MessageType.MESSAGE_TYPE_TRACK_RECOMMEND.value to 8,
            MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE.value to 9,
            MessageType.MESSAGE_TYPE_MEDIA_SYNC.value to 10,
            MessageType.MESSAGE_TYPE_VIDEO_SYNC.value to 10,
            MessageType.MESSAGE_TYPE_TRACK_SYNC.value to 10,
            MessageType.MESSAGE_TYPE_GIF.value to 11
        )

        // Builds the badge tags shown after a user's name; the current user's own badges take precedence
        fun getBadgeSuffix(message: ItemBase): StringBuilder {
            // Other item types return an empty builder.
            val builder = StringBuilder()
            if (message is UserProtoItem) {
                // Badges start from the user carried in the join item.
                var badges: List<LobbyBadgeBean> = ProtoMapper.toLobbyBadgeList(message.user.badgesList)
                message.user.isAuthentication
                // For the signed-in user, the locally held active badges replace the ones carried
                // in the item.
                if (LoginUtil.isCurrentUser(message.user.uid ?: "")) {
                    badges = getActiveLobbyBadges(UserManager.getUser())
                    UserManager.getUser().isAuthentication
                }
                // Each badge adds at most one tag, in list order, and unknown badges add nothing.
                // Example: [champion, verified] gives "@champion@verified".
                if (badges.isNotEmpty()) {
                    for (bean in badges) {
                        // continue skips the verified check for a champion badge, so that badge
                        // adds only "@champion".
                        if (isLobbyChampion(bean.name)) {
                            builder.append("@champion")
                            continue
                        }
                        // A repeated verified badge appends "@verified" once for each copy.
                        if (isVerifiedTag(bean.name)) {
                            builder.append("@verified")
                        }
                    }
                }
            }
            // Chat messages use the same rules with the sender's badges, and the current user is
            // matched by fromUserId.
            if (message is ChatMessageItem) {
                var badges: List<LobbyBadgeBean> = ProtoMapper.toLobbyBadgeList(message.chat.fromUser?.badgesList)
                message.chat.fromUser?.isAuthentication
                // A null fromUserId is compared as an empty string.
                if (LoginUtil.isCurrentUser(message.chat.fromUserId ?: "")) {
                    badges = getActiveLobbyBadges(UserManager.getUser())
                    UserManager.getUser().isAuthentication
                }
                if (badges.isNotEmpty()) {
                    for (bean in badges) {
                        if (isLobbyChampion(bean.name)) {
                            builder.append("@champion")
                            continue
                        }
                        if (isVerifiedTag(bean.name)) {
                            builder.append("@verified")
                        }
                    }
                }
            }
            // Returns the builder rather than a String; callers append it to a name by string
            // concatenation.
            return builder
        }
    }
}
