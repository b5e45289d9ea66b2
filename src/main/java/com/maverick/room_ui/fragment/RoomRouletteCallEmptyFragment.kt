/*
 * Shows a roulette view filled with cached users, three buttons with click listeners, and a done
 * button that leaves the screen after a short touch. onCreateView inflates the layout, then
 * onViewCreated wires every view. The three button listeners get this fragment and can reach its
 * public shareInfo. The done button uses a touch listener with float and long holders that are
 * shared with its end action.
 */
package com.maverick.room_ui.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.applyRippleBackground
import com.maverick.common.widget.rouletteview.RouletteCallView
import com.maverick.lobby.R
import com.maverick.main.rule.RootClickListener
import kotlin.jvm.internal.Ref

class RoomRouletteCallEmptyFragment : BaseFragment() {

    companion object {
        const val SOURCE_NONE = 0
    }

    /**
     * Public and replaceable; the init block below sets its shareComeFrom to SOURCE_NONE (0), so
     * readers see source 0 until it is reassigned.
     */
    var shareInfo: ShareInfo = ShareInfo()

    init {
        shareInfo.shareComeFrom = SOURCE_NONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_roulette_call_empty_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The roulette hides its text, uses the plus drawable as its roll cover, and is filled
        // from AppUserManager's cached users before updateView(300L) runs.
        view.findViewById<RouletteCallView>(R.id.viewCallEmptyRoulette).apply {
            rcvShowText = false
            rollCover = R.drawable.ic_home_roulette_plus
            setData(AppUserManager.getCachedUsers())
            updateView(300L)
        }

        applyRippleBackground(view.findViewById(R.id.viewCallEmptySnap), 360f)
        applyRippleBackground(view.findViewById(R.id.viewCallEmptyIns), 360f)
        applyRippleBackground(view.findViewById(R.id.viewCallEmptyMore), 360f)

        view.findViewById<View>(R.id.viewRoot).let {
            it.setOnClickListener(RootClickListener(false, it, 500L, false))
        }
        view.findViewById<View>(R.id.viewCallEmptySnap).let {
            it.setOnClickListener(RouletteShareClickListener(false, it, 500L, false, this))
        }

        view.findViewById<View>(R.id.viewCallEmptyIns).let {
            it.setOnClickListener(RouletteInstagramShareClickListener(false, it, 500L, false, this))
        }

        view.findViewById<View>(R.id.viewCallEmptyMore).let {
            it.setOnClickListener(RouletteShareAltClickListener(false, it, 500L, false, this))
        }

        view.findViewById<View>(R.id.viewCallEmptyDone).run {
            val myView = this
            // The touch listener and the end action below use these same holder objects, so values
            // the listener stores are read there.
            val startY = Ref.FloatRef()
            val endY = Ref.FloatRef()
            val startTime = Ref.LongRef()
            val endTime = Ref.LongRef()
            setOnTouchListener(RoomSheetTouchListener(startTime, startY, myView, true, endY, endTime, myView) {
                // The end action runs after a 100 ms scale back to 1f, so the debounce check
                // happens once the animation finishes.
                ViewScaleAnimator.scaleAnimate(myView, 1f, 1f, 100L)
                    .withEndAction {
                        // Debounced: acts only if more than 500 ms passed since the last click
                        val currentTime = SystemClock.uptimeMillis()
                        if (ClickTimeTracker.elapsedSinceLastClick(myView, currentTime) > 500L) {
                            // Storing the time makes a second end action within 500 ms do nothing.
                            myView.setClickTime(currentTime)
                            // endY is made non-negative first, so an endY of -60 is compared as 60
                            // against startY.
                            val endDistance = Math.abs(endY.element)
                            val descendingClick =
                                FloatMath.absDifference(startY.element, endDistance) < myView.height
                            // navigateUp runs only when the absDifference of startY and the
                            // distance is below the view's height.
                            if (descendingClick) {
                                navigateUp()
                            }
                        }
                    }
                    .start()
            })
        }
    }
}
