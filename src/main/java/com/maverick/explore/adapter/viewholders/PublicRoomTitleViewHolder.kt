/*
 * Builds the title row of the public room section, with a refresh button and a create-room button.
 * The init block makes both buttons visible, shows a spacer only when the dispatcher is an
 * ExplorePublicRoomDelegate, and gives both buttons the same click throttle. That throttle logs
 * the tap, compares the current uptime with the view's last recorded click, and acts only when
 * more than 500 ms have passed. Refresh spins its icon and calls onBack on the dispatcher. Create
 * calls showLogin only when MainModule.service.isToCommunityCulture returns false, and bindTo
 * resets the title text on every bind.
 */
package com.maverick.explore.adapter.viewholders

import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.kotlin_ext.setSpaceVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MainModule
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.ExploreTitleItem
import com.maverick.explore.delegate.ExplorePublicRoomDelegate
import com.maverick.lobby.R
import app.explore.listener.ExploreActionDispatcher
import kotlinx.android.extensions.LayoutContainer

class PublicRoomTitleViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionDispatcher,
    val context: Context = parent.context,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_explore_public_room_title, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

    init {
        containerView.findViewById<View>(R.id.hallSuggestRefreshIv).setVisible(true)
        containerView.findViewById<View>(R.id.imageCreatePublicRoom).setVisible(true)

        containerView.findViewById<ConstraintLayout>(R.id.viewPublicRoomTitleRoot).run {
            setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom)
        }


        // The spacer's visibility depends only on the runtime type of the dispatcher passed in.
        containerView.findViewById<View>(R.id.viewSpace).setSpaceVisible(
            clickListener is ExplorePublicRoomDelegate
        )

        // Both buttons ignore repeated clicks within 500 ms
        val refreshView = containerView.findViewById<View>(R.id.hallSuggestRefreshIv)
        refreshView.setOnClickListener(
            View.OnClickListener {
                ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // The comparison is strict. If the last click was at 10000 ms, a tap at 10400 (400
                // elapsed) or at 10500 (exactly 500) is dropped, and a tap at 10600 is handled. A
                // Checkable view skips the check entirely.
                if (ClickTimeTracker.elapsedSinceLastClick(refreshView, uptimeMillis) > 500L || refreshView is Checkable) {
                    // The time is stored before the action runs, so the next tap is measured from
                    // this accepted one.
                    refreshView.markClickTime(uptimeMillis)
                    // One full turn over 600 ms, which is longer than the 500 ms window, so a
                    // later accepted tap can start a new spin while one is still running.
                    ObjectAnimator.ofFloat(
                        containerView.findViewById<View>(R.id.hallSuggestRefreshIv), "rotation", 0.0f, 360.0f
                    ).setDuration(600L).start()
                    // In this row, a refresh is delivered to the dispatcher as onBack.
                    clickListener.onBack()
                }
            }
        )
        val createRoomView = containerView.findViewById<View>(R.id.imageCreatePublicRoom)
        createRoomView
            .setOnClickListener {
                ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(createRoomView, uptimeMillis) > 500L || createRoomView is Checkable) {
                    createRoomView.markClickTime(uptimeMillis)
                    // The check receives CommunityCultureFrom(3) and a newly created
                    // ExploreTitleItem. When it returns true, this holder does nothing more for
                    // the tap.
                    if (MainModule.service.isToCommunityCulture(
                            context,
                            CommunityCultureFrom(3),
                            ExploreTitleItem()
                        )
                    ) {
                    }
                    else if (clickListener != null) {
                        // Runs only when isToCommunityCulture returned false.
                        clickListener.showLogin(context)
                    }
                }
            }
    }

    /**
     * Calls super first, then writes the title from a string resource, so a recycled holder always
     * shows the same label after binding.
     */
    override fun bindTo(position: Int) {
        super.bindTo(position)
        SkyLabUtil.apply {
            containerView.findViewById<TextView>(R.id.hallSuggestTipTv).setText(context.getString(R.string.explore_public_room))
        }
    }
}
