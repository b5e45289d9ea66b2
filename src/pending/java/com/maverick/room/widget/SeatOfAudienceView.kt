/*
 * An audience seat tile that shows a seat's avatar, nickname, role icon, speak-apply marker,
 * unexpired badges and streak. It passes taps and long presses to the room action manager.
 * bindTo() fills every view and rewires both listeners for the given seat, and calls
 * updateViewBadge() for the role, badge and streak parts. roomViewActionManager must be assigned
 * before bindTo(), because the role checks read the room manager through it.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
import com.maverick.base.util.Logger
import com.maverick.album.adapter.ClickTimeTracker
import image.ImageLoader
import mapper.BadgeMapper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager

open class SeatOfAudienceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Reading it before it is assigned, directly or through roomManager, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roomViewActionManager: RoomViewActionManager
    /**
     * It is looked up on each access, so it follows whichever manager is currently assigned.
     */
    val roomManager: RoomManagerImpl get() = roomViewActionManager.roomManager

    init {
        LayoutInflater.from(context).inflate(
            R.layout.seat_of_audience_view,
            this,
            true
        )
    }

    private fun updateViewBadge(seat: Seat) {
        // Owner is checked before manager, so a seat that is both gets the owner icon. A seat that
        // is neither has the icon hidden.
        if (seat.isGroupOwner(roomManager.currentUserId())) {
            ViewUtils.setVisible(findViewById(R.id.imageAudienceRole), true)
            findViewById<ImageView>(R.id.imageAudienceRole).setImageResource(2131231625)
        } else if (seat.isGroupManager(roomManager.currentUserId())) {
            ViewUtils.setVisible(findViewById(R.id.imageAudienceRole), true)
            findViewById<ImageView>(R.id.imageAudienceRole).setImageResource(2131231624)
        } else {
            ViewUtils.setVisible(findViewById(R.id.imageAudienceRole), false)
        }
        ViewUtils.setVisible(
            findViewById(R.id.imageAudienceAppliedToSpeak),
            seat.isSpeakApplied
        )

        val list = arrayListOf<BadgeView.BadgeIcon>()
        // The current time is taken in seconds. With now at 1000, a badge expiring at 1200 is
        // kept, one at 900 is dropped and one with 0 is kept. A null badge list leaves the list
        // empty.
        seat.getUser().badgesList?.forEachIndexed { _, badge ->
            val target = System.currentTimeMillis() / 1000
            // Keep badges that have not expired yet or never expire
            if (badge.expired - target > 0 || badge.expired == 0L) {
                list.add(BadgeMapper.map(badge))
            }
        }
        findViewById<BadgeView>(R.id.viewAudioBadgeView).let {
            // Receives the filtered list, which may be empty, in compact form.
            it.addBadgeView(list, compact = true)
        }
        findViewById<StreakView>(R.id.viewStreakInRoom).setFire(seat.getFire())
            .setFireExtinguishAt(seat.getFireExtinguishAt()).setScale(0.6f)
    }

    fun bindTo(seat: Seat) {
        ImageLoader.bind(findViewById<ImageView>(R.id.imageAudience))
            .url(seat.getProfilePhoto())
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .applyDefaults()
            .into(findViewById(R.id.imageAudience))
        findViewById<TextView>(R.id.textAudienceName).text = seat.getNickname()
        updateViewBadge(seat)
        // Each bind replaces the listeners, so taps act on the seat from the latest bind.
        setOnClickListener { view ->
            Logger.log(view.toString())

            val lastClickTime = System.currentTimeMillis()
            val clickDelta =
                ClickTimeTracker.getClickDelta(
                    this,
                    lastClickTime
                )

            // Ignore repeated clicks within 500 ms; checkable views always pass
            if (clickDelta <= 500 && this !is Checkable) {
                return@setOnClickListener
            }

            // Only taps that pass the check get here. A subclass that implements Checkable skips
            // the check.
            ViewUtils.setLastClickTime(this, lastClickTime)

            roomViewActionManager.onSeatClicked(seat)
        }
        setOnLongClickListener {
            roomViewActionManager.postSeatEvent(seat)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
