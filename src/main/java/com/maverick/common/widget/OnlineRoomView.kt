/*
 * Shows one room as a card with its title or group name, a member count behind a room icon, lock
 * and "in room" markers, and a grid of member seats. updateContent is the entry point: it calls
 * initView, which builds the background and the member RecyclerView the first time only, then
 * fills every view from the given RoomState and refills the adapter. Taps on viewOnlineRoomCover
 * go through onCellClick to the onJoinRoomCellClick callback. The last RoomState and lock flag
 * passed in are kept in fields.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.UserManager
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.lobby.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.view_online_room.view.*
import roommembers.RoomMemberAdapter
import app.room.mode.RoomModeUtils
import app.roomitem.RoomState
import app.roomitem.SeatInfo

class OnlineRoomView @JvmOverloads constructor(context: Context, attrs:
AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last RoomState passed to updateContent; replaced on every update.
     */
    private var data: RoomState? = null
    /**
     * Null until the first initView call, so its nullness marks whether the view has been set up.
     */
    private var roomMemberAdapter: RoomMemberAdapter? = null
    private var roomLock = false
    /**
     * Receives this whole view, not the tapped child; by default a tap does nothing.
     */
    var onJoinRoomCellClick: (View) -> Unit = {}
    /**
     * Group icon placed before the name when the room has a group name; null if the resource
     * cannot be loaded.
     */
    val drawable : Drawable?

    init {
        // Must come before initClick, because the synthetic view references only resolve once the
        // layout is inflated into this view.
        LayoutInflater.from(context).inflate(R.layout.view_online_room, this, true)
        initClick()

        drawable = ContextCompat.getDrawable(context, R.drawable.ic_home_playing_group)
            ?.apply {
                // setCompoundDrawables draws with the drawable's own bounds, so without this the
                // icon would have zero size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
    }

    private fun initClick() {
        viewOnlineRoomCover.onClick {
            onCellClick()
        }
    }

    /**
     * Lets other code in the module trigger the same path as a tap on the cover.
     */
    internal fun onCellClick() {
        onJoinRoomCellClick(this)
    }

    private fun updateOnlineRoomDesc(data: RoomState) {

        val drawable =  ContextCompat.getDrawable(context, R.drawable.ic_room_gray)!!.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        // The first space is replaced by the icon span, and the second is a gap before the number.
        // The count is sortOrder when it exceeds the seat count, otherwise the seat count:
        // sortOrder 12 with 5 seats shows "12", and sortOrder 3 with 5 seats shows "5".
        textOnlineNum.text = SpannableStringBuilder("  ")
            .append((data.sortOrder.takeIf { it>data.seatsByUid.size } ?: data.seatsByUid.size).toString())
            .apply {
                setSpan(VerticalImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

    }

    /**
     * Runs its body once per view, because the adapter is created inside the guard; later calls do
     * nothing.
     */
    fun initView() {
        if (roomMemberAdapter == null) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_home_on_line_no_stroke)

            viewOnlineRoomCover.applyRippleBackground(0f)

            roomMemberAdapter = RoomMemberAdapter()

            recyclerViewRoomMembers.run {
                setHasFixedSize(true)
                // Four columns: 8 members fill two rows and 16 fill four.
                layoutManager = GridLayoutManager(context, 4)
                adapter = roomMemberAdapter
                isNestedScrollingEnabled = false
                // Transparent 8dp dividers only add vertical spacing between grid rows.
                addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                        .colorResId(android.R.color.transparent)
                        .size(8.dpToPx())
                        .build())
            }
        }
    }

    /**
     * Defaults are evaluated in order, so list uses maxMembers. maxMembers is 8 when fewer than 8
     * of the first 10 seats are muted, otherwise 16; for example, 3 muted gives 8. The list puts
     * muted seats first, because true sorts above false in descending order.
     */
    fun updateContent(
        data: RoomState,
        maxMembers: Int = if (data.seatsByUid.entries.take(10)
                .count { it.value.muted } < 8) 8 else 16,
        roomLock : Boolean = HomeModule.getService().isRoomLocked(data.room, data.user),
        list: List<SeatInfo> = data.seatsByUid.values.sortedByDescending { it.muted }.take(maxMembers),
        showPublicFlag: Boolean = false
    ) {
        initView()
        this.data = data
        this.roomLock = roomLock
        // The public marker needs both the caller's flag and an unlocked room (roomLock == 0).
        val showPublic = showPublicFlag && data.room.roomLock == 0
        listOf(imagePublicRoomIcon, textViewPublicRoomFlag, viewPublicRoomFlagSpace).forEach { it.setVisible(showPublic) }
        // With no group name, the room title is shown without an icon or padding.
        if (data.groupName.isEmpty()) {
            roomHostNameTv.text = data.room.title
            roomHostNameTv.setCompoundDrawables(null, null, null, null)
            roomHostNameTv.setCompoundDrawablePadding(SizeUtils.dp2px(0f))
        } else {
            roomHostNameTv.text = data.groupName
            roomHostNameTv.setCompoundDrawables(drawable, null, null, null)
            roomHostNameTv.setCompoundDrawablePadding(SizeUtils.dp2px(2f))
        }
        // An ellipsized name gets no end padding
        roomHostNameTv.post {
            val needPadding = roomHostNameTv.run {
                // A null layout counts as not ellipsized, so the name gets the 4dp end padding.
                layout?.run {
                    lineCount > 0 && getEllipsisCount(lineCount - 1) > 0
                } == true
            }
            roomHostNameTv.setPadding(0, 0, needPadding.takeIf { it }?.let { 0 }
                    ?: 4.dpToPx(), 0)
        }
        updateOnlineRoomDesc(data)
        roomLockIv.setVisible(roomLock)
        // Shown only for the room the user is currently in, and hidden when that room is locked.
        textInRoom.setVisible(data.roomId ==
                HomeModule.getService().myCurrentRoomId() && !roomLock)
        roomMemberAdapter?.run {
            // Cleared first so that seats from a previous RoomState do not stay in the grid.
            clear()
            if (showPublic) {
                // Only members passing the relationship check, plus the current user
                addItems(ArrayList<SeatInfo>().apply {
                    for (seatInfo in list) {
                        val user = AppUserManager.getCachedUser(seatInfo.userUid)
                        // A user missing from the cache is checked with relationship 0.
                        if (RoomModeUtils.isAudienceOrSpeaker(user?.relationship ?: 0) || UserManager.isMe(seatInfo.userUid)) {
                            this.add(seatInfo)
                        }
                    }
                })
            } else {
                addItems(list)
            }
        }
    }

    fun onViewAttachedToWindow() {

    }

    fun onViewDetachedFromWindow() {

    }
}
