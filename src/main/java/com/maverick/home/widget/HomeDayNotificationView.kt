/*
 * Shows the logged-in user's app-open streak count and can play a pulse: scale up to 1.5x over 200
 * ms, wait 200 ms, then scale back to 1.0x over 200 ms. The scale-back is a posted Runnable held
 * in a field, which removeAllViews cancels.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import streak.OpenAppStreakManager

class HomeDayNotificationView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    /**
     * Kept as a field so the same instance can be passed to removeCallbacks later.
     */
    private val animateRunnable = Runnable {
        animateScale()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_day_notification, this, true)
    }

    private fun animateScale() {
        animate().scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(200)
            .start()
    }

    private fun animateScale2() {
        animate().scaleX(1.5f)
            .scaleY(1.5f)
            .setDuration(200)
            .withEndAction {
                // Posting the scale-back after the grow ends adds the 200 ms pause, so a full
                // pulse takes about 600 ms.
                postDelayed(animateRunnable, 200)
            }
            .start()
    }

    override fun removeAllViews() {
        super.removeAllViews()

        // Cancels a scale-back that is still pending, so it does not run after the children are
        // cleared.
        removeCallbacks(animateRunnable)
    }

    fun updateOpenAppStreak(animation: Boolean = false) {
        // Stores the user's count in the shared streak manager before showing it, so the text
        // matches what other readers of homeOpenFire see.
        OpenAppStreakManager.homeOpenFire = UserManager.getLoginUser().openAppFire
        findViewById<TextView>(R.id.textStreak).text = OpenAppStreakManager.homeOpenFire.toString()
        if (animation) {
            animateScale2()
        }
    }

    fun test() {
        animateScale2()
    }
}
