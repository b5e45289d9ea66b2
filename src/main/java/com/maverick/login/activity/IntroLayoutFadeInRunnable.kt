/*
 * When run, fades in the intro's second layout: it starts fully transparent, is made visible, and
 * then animates its alpha to 1.
 */
package com.maverick.login.activity

import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.visible
import com.maverick.lobby.R

class IntroLayoutFadeInRunnable(
        val activity: LoginSocialMediaIntroActivity
) : Runnable {
    override fun run() {
        activity.findViewById<LinearLayout>(R.id.viewLoginIntro2).apply {
            // Alpha is zeroed before the view is shown so that it never flashes at full opacity.
            alpha = 0f
            visible(true)
            animate()
                    .alpha(1f)
                    .start()
        }
    }
}
