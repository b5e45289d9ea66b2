/*
 * Looks up imageAnswer in the popup activity each time it runs and passes that view to
 * animateView.
 */
package com.maverick.login.activity

import android.widget.ImageView
import com.maverick.base.kotlin_ext.animateView
import com.maverick.lobby.R

class PopupPartyAnswerAnimRunnable(private val activity: PopupPartyClickToJoinActivity) : Runnable {
    override fun run() {
        val imageAnswer = activity.findViewById<ImageView>(R.id.imageAnswer)
        animateView(imageAnswer)
    }
}
