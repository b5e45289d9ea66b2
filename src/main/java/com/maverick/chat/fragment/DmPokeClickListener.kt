/*
 * Handles the poke button in the DM dialog. After the shared throttle check, it publishes a
 * PokeEvent for user on the RxBus subject, then animates the invite and avatar views in the
 * fragment's layout. Subscribers to the bus receive the event synchronously from this click.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.event.PokeEvent
import com.maverick.base.kotlin_ext.animateAlpha
import com.maverick.base.kotlin_ext.animateEnter
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class DmPokeClickListener(
    @JvmField val enabled: Boolean,
    @JvmField val view: View,
    @JvmField val intervalMillis: Long,
    @JvmField val trackEnabled: Boolean,
    @JvmField val user: User,
    @JvmField val fragment: DmDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) {
            // When both enabled and trackEnabled are true, one accepted click gives haptic
            // feedback twice.
            hapticFeedback()
        }
        val nowTime: Long = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on Checkable views
        val timeInterval: Long = ClickTimeTracker.timeSinceLastClick(view, nowTime)
        if (timeInterval > intervalMillis || view is Checkable) {
            recordClickTime(view, nowTime)
            if (trackEnabled) {
                hapticFeedback()
            }
            // Throws ClassCastException unless view is a FrameLayout.
            view as FrameLayout
            val rxBus = RxBus.getInstance()
            // The event carries the user's uid and a fixed source tag string.
            val event = PokeEvent(user.uid, "friendsjustleftpopup")
            rxBus.subject.onNext(event)
            // The !! throws NullPointerException if the fragment has no view or either id is
            // missing from its layout.
            fragment.view?.findViewById<View>(R.id.imageDmInviteUser)!!.animateAlpha()
            fragment.view?.findViewById<View>(R.id.imageDmAvatar)!!.animateEnter()
        }
    }
}
