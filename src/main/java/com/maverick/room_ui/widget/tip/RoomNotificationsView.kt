/*
 * Hosts a vertical, centered stack of room notification views and maps each RoomNotification kind
 * to one view class. addNotification builds a new view for the kind and inserts it at a position.
 * findNotification locates an existing view by class, or by uid tag for photo tips, and
 * removeNotification detaches whatever findNotification returns. Only the top padding can change
 * later, through updateViewPadding.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.maverick.base.kotlin_ext.dp
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomNotificationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RoomViewActionProvider {

    override val dependedView: View
        get() = this

    /**
     * Starts at Int.MIN_VALUE so the first updateViewPadding call always applies, even when it
     * passes the same 52 dp set in init.
     */
    private var currentPaddingTop = Int.MIN_VALUE

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
        setPadding(dp(16), dp(52), dp(16), dp(100))
    }

    private val defaultLayoutParams = ViewGroup.MarginLayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    ).apply {
        topMargin = dp(8)
    }

    /**
     * Runs on each call rather than once, so it reflects the current children. With [SpeakApply,
     * Knock], a new Cheers view goes to index 1, between them; with no speak-apply view, it goes
     * to index 0, the top.
     */
    private val myDefaultIndex: () -> Int = {
        if (findNotification(RoomNotification.SpeakApply()) != null) {
            1
        } else {
            0
        }
    }

    fun addNotification(
        type: RoomNotification,
        defaultIndex: () -> Int = myDefaultIndex
    ): View? {
        return addNotification(type, defaultIndex())
    }

    /**
     * No duplicate check is made, so adding the same kind twice yields two views and
     * findNotification returns the first. A RoomNotification subclass not listed here adds nothing
     * and returns null.
     */
    fun addNotification(
        type: RoomNotification,
        index: Int
    ): View? {
        var newView: View? = null
        when (type) {
            is RoomNotification.PartyTimer -> {
                val partyTimerView = RoomPartyTimerView(context)
                newView = partyTimerView
                addView(partyTimerView, index, defaultLayoutParams)
            }
            is RoomNotification.SpeakApply -> {
                val speakingApplyView = RoomSpeakApplyView(context)
                newView = speakingApplyView
                addView(speakingApplyView, index, defaultLayoutParams)
            }
            is RoomNotification.Knock -> {
                val knockTipView = RoomKnockTipView(context)
                newView = knockTipView
                addView(knockTipView, index, defaultLayoutParams)
            }
            is RoomNotification.Cheers -> {
                val cheersTipView = RoomCheersTipView(context)
                newView = cheersTipView
                addView(cheersTipView, index, defaultLayoutParams)
            }
            is RoomNotification.EndTimeExtended -> {
                val endTimeExtendedView = RoomEndTimeExtendedView(context)
                newView = endTimeExtendedView
                addView(endTimeExtendedView, index, defaultLayoutParams)
            }
            is RoomNotification.TakingPhotoLoading -> {
                val photoLoadingView = RoomPhotoLoadingView(context)
                newView = photoLoadingView
                addView(photoLoadingView, index, defaultLayoutParams)
            }
            is RoomNotification.TakingPhotoTip -> {
                val photoTakingTipView = RoomPhotoTakingTipView(context)
                newView = photoTakingTipView
                // Storing the uid as the view's tag lets several photo tips, one per uid, sit in
                // the stack and be found separately.
                photoTakingTipView.tag = type.uid
                addView(photoTakingTipView, index, defaultLayoutParams)
            }
        }
        return newView
    }

    /**
     * Returns the removed view, or null when no child matches, in which case nothing changes.
     */
    fun removeNotification(notification: RoomNotification): View? {
        val target = findNotification(notification)
        target?.let {
            removeView(target)
        }
        return target
    }

    /**
     * Matching is by view class, so the instance passed in serves only as a key. For each kind,
     * the first matching child in layout order is returned.
     */
    fun findNotification(notification: RoomNotification): View? {
        return when (notification) {
            is RoomNotification.SpeakApply -> children.find { it is RoomSpeakApplyView }
            is RoomNotification.Knock -> children.find { it is RoomKnockTipView }
            is RoomNotification.PartyTimer -> children.find { it is RoomPartyTimerView }
            is RoomNotification.EndTimeExtended -> children.find { it is RoomEndTimeExtendedView }
            is RoomNotification.TakingPhotoLoading -> children.find { it is RoomPhotoLoadingView }
            is RoomNotification.TakingPhotoTip -> children.filterIsInstance<RoomPhotoTakingTipView>()
                .find { notification.uid == it.tag }
            is RoomNotification.Cheers -> children.find { it is RoomCheersTipView }
            else -> null
        }
    }

    /**
     * Only the top padding varies; the sides stay 16 dp and the bottom 100 dp. setPadding is
     * skipped when the value is unchanged.
     */
    fun updateViewPadding(currentPaddingTop: Int) {
        if (this.currentPaddingTop != currentPaddingTop) {
            setPadding(
                dp(16),
                currentPaddingTop,
                dp(16),
                dp(100)
            )
            this.currentPaddingTop = currentPaddingTop
        }
    }
}
