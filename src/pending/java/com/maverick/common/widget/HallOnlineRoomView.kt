/*
 * Shows one online room as a card: a head count, a title, lock and in-room markers, a four-column
 * grid of seats and at most one kind of media thumbnail, all filled from a FriendStatus in
 * updateContent. Taps on the card go through a 500 ms click filter, taps on the seat grid go
 * through a gesture detector, and seat items report clicks to onItemClick; all three end in
 * onCellClick. onCellClick reads the data kept by the last updateContent and either asks to knock,
 * through a dialog whose confirm runs onKnockApply, or calls onJoinRoomCellClick. The three
 * callback properties do nothing until a caller sets them.
 */
package com.maverick.common.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.CoverView
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import adapter.RoomMemberAdapter
import click.elapsedSinceLastClick
import game.GamePbCache
import image.ImageLoader
import com.maverick.base.kotlin_ext.inflateLayout
import listener.ItemClickListener
import options.defaultOptions
import room.FriendStatus
import room.RoomSeat
import text.hasText
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible

class HallOnlineRoomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ItemClickListener {

    /**
     * Set by updateContent; while it is still null, a tap goes straight to onJoinRoomCellClick.
     */
    private var data: FriendStatus? = null
    private var roomLock = false
    var onJoinRoomCellClick: (View) -> Unit = {}
    var onUserProfileClick: (View) -> Unit = {}
    /**
     * Called only when the knock dialog's positive button is pressed.
     */
    var onKnockApply: (() -> Unit) = {}

    private var roomMemberAdapter: RoomMemberAdapter

    init {
        inflateLayout(R.layout.view_online_room2, this, true)
        background = ContextCompat.getDrawable(context, R.drawable.bg_and_ripple_hall_on_line_no_stroke)
        // The adapter gets this view as its ItemClickListener, which is how seat item clicks reach
        // onItemClick.
        roomMemberAdapter = RoomMemberAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerViewRoomMembers).apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 4)
            adapter = roomMemberAdapter
            setNestedScrollingEnabled(false)
        }
        initClick()
    }

    private fun initClick() {
        // clicks arriving within 500 ms of the previous one are ignored
        setOnClickListener {
            // This is the card itself, not the lambda's argument, so the last-click time is stored
            // on the card.
            val clickedView: View = this
            val currentTimeMillis = System.currentTimeMillis()
            if (clickedView.elapsedSinceLastClick(currentTimeMillis) > 500L || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)
                onCellClick()
            }
        }
        // Touches on the seat grid are fed to gestureDetector, which is declared below; the lambda
        // reads it only when a touch arrives, after construction has initialised it.
        findViewById<RecyclerView>(R.id.recyclerViewRoomMembers).setOnTouchListener { v, event ->
            Log.i("OnlineRoomView2", "setOnTouchListener() v =  $v")
            if (v is RecyclerView) {
                gestureDetector.onTouchEvent(event)
            } else {
                false
            }
        }
    }

    val gestureDetectorListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return super.onSingleTapConfirmed(e)
        }

        // Acts on the first tap-up without waiting for a double-tap timeout, and reports the event
        // as handled.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
                onCellClick()
            return true
        }
    }

    private val gestureDetector = GestureDetector(context, gestureDetectorListener)

    /**
     * Asks for confirmation before knocking on a locked room; the cancel handler runs nothing.
     */
    private fun onKnockKnockClick() {
        CommonHintDialog(context).showDialog(
            hint = context.getString(R.string.home_enter_locked_room_notification_text),
            negativeStr = context.getString(R.string.common_cancel),
            positiveStr = context.getString(R.string.room_knock),
            positiveColor = context.getColor(R.color.dialog_color_white),
            negativeColor = context.getColor(R.color.default_text_color_highlight)
        ).apply {
            setOnPositiveClick {
                onKnockApply()
            }
            setOnNegativeClick {

            }
        }
    }

    /**
     * The text starts with two spaces and the first one is replaced by the room icon span; the
     * number is the larger of i and the seat count in h, so an i of 3 with 5 seats shows the icon
     * followed by 5.
     */
    private fun updateOnlineRoomDesc(data: FriendStatus, roomLock: Boolean) {
        val headDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.ic_room_gray
        )?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        findViewById<TextView>(R.id.textOnlineNum).text =
            SpannableStringBuilder("  ").apply {
                append(
                    "${
                        data.i.coerceAtLeast(data.h.size)
                    }"
                ).apply {
                    setSpan(
                        VerticalImageSpan(headDrawable),
                        0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        // The first matching branch wins, so q() outranks s(), s() outranks p(), and b.game.name
        // is shown only when none of them match and a() is not 3.
        val title = when {
            data.q() -> {
                ""
            }
            data.s() -> {
                data.o()
            }
            data.p() -> {
                data.k()
            }
            data.a() == 3 -> {
                ""
            }
            else -> {
                data.b.game.name
            }
        }

        findViewById<TextView>(R.id.textOnlineRoomDesc).text = title
    }

    /**
     * Knocks only when b() has text and i() is true; in every other case, including no data yet,
     * the card joins.
     */
    fun onCellClick() {
        val roomData = data
        if (roomData == null) {
            onJoinRoomCellClick(this)
        } else {
            if (roomData.b().hasText() && roomData.i()) {
                onKnockKnockClick()
            } else {
                onJoinRoomCellClick(this)
            }
        }
    }

    override fun onItemClick() {
        onCellClick()
    }

    fun onViewAttachedToWindow() {

    }

    fun onViewDetachedFromWindow() {
    }

    /**
     * By default, roomLock follows data.i() and list takes the seats in h sorted by c in
     * descending order, capped at maxSeats; with 20 seats and the default 16, the 16 with the
     * highest c are shown.
     */
    fun updateContent(
        data: FriendStatus, maxSeats: Int = 16, roomLock: Boolean = data.i(),
        list: List<RoomSeat> = data.h.values
            .sortedByDescending { it.c }
            .take(maxSeats)
    ) {
        // Kept so that later taps in onCellClick act on this room.
        this.data = data
        this.roomLock = roomLock
        val groupName = data.c()
        findViewById<TextView>(R.id.followingGroupNameTv).setVisible(
            groupName.isNotEmpty()
        )
        findViewById<TextView>(R.id.followingGroupNameTv).text =
            context.getString(R.string.online_group_name, groupName)


        findViewById<TextView>(R.id.roomHostNameTv).text = data.b.title

        updateOnlineRoomDesc(data, roomLock)
        findViewById<ImageView>(R.id.roomLockIv).setVisible(roomLock)
        findViewById<TextView>(R.id.textInRoom).setVisible(
            data.d() && !roomLock
        )
        // The grid is rebuilt on every call, so seats from a room shown earlier do not remain.
        roomMemberAdapter.clear()
        roomMemberAdapter.addItems(list)
        // All media views start hidden and each branch below turns on only its own, so a reused
        // card shows nothing left over from before.
        findViewById<CoverView>(R.id.thumbImageRoot).setVisible(false)
        findViewById<ImageView>(R.id.youtubeThumbIv).setVisible(false)
        findViewById<ImageView>(R.id.imageMediaTypeIcon).setVisible(false)
        if (data.s()) {
            findViewById<ImageView>(R.id.imageMediaTypeIcon).run {
                setVisible(true)
                setImageResource(R.drawable.ic_roomcell_youtube)
            }
            findViewById<CoverView>(R.id.thumbImageRoot).run {
                setVisible(data.s() && !roomLock)
            }
            findViewById<ImageView>(R.id.youtubeThumbIv).run {
                setVisible(data.s() && !roomLock)
                if (!roomLock){
                    ImageLoader.with(context).load(data.n()).apply(defaultOptions()).into(this)
                }
            }
        }
        // Runs after the s() branch and sets the same two views again, so when a() is not 3 this
        // branch decides their visibility and loads the game banner into the same ImageView.
        if (data.a() != 3) {
            findViewById<CoverView>(R.id.thumbImageRoot).setVisible(
                !roomLock
            )
            findViewById<ImageView>(R.id.youtubeThumbIv).run {
                setVisible(!roomLock)
                if (!roomLock){
                    GamePbCache.games[data.a()]?.let {
                        ImageLoader.with(context).load(it.banner)
                            .apply(defaultOptions())
                            .into(this)
                    }
                }
            }
        }
        findViewById<MusicThumbView>(R.id.musicThumbView).setVisible(false)
        if (data.p() && !roomLock) {
            findViewById<ImageView>(R.id.imageMediaTypeIcon).run {
                setVisible(true)
                setImageResource(R.drawable.ic_roomcell_soundcloud)
            }
            findViewById<CoverView>(R.id.thumbImageRoot).run {
                setVisible(true)
            }
            findViewById<MusicThumbView>(R.id.musicThumbView).run {
                setVisible(
                    data.p() && !roomLock
                )
                updateContent(data.l())
            }
        }
        findViewById<ScreenShareThumbView>(R.id.screenShareThumbView).setVisible(false)
        // The animation runs only while the screen share view is shown, and is stopped in every
        // other case.
        if (data.q() && !roomLock) {
            findViewById<CoverView>(R.id.thumbImageRoot).setVisible(true)
            findViewById<ScreenShareThumbView>(R.id.screenShareThumbView).apply {
                setVisible(true)
                // The thumbnail comes from j() when a() is 3 and from b.game.banner otherwise.
                updateContent(if (data.a() == 3) data.j() else data.b.game.banner)
            }
            findViewById<ScreenShareThumbView>(R.id.screenShareThumbView).startAnimation()
        } else {
            findViewById<ScreenShareThumbView>(R.id.screenShareThumbView).stopAnimation()
        }
    }

}
