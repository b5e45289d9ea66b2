/*
 * When run, looks up imageAnswer in the fullscreen call activity and fades it in. The lookup
 * happens at run time, not at construction.
 */
package com.maverick.call.activity

import android.widget.ImageView
import com.maverick.base.kotlin_ext.fadeIn
import com.maverick.lobby.R

/**
 * 说明：显示接听按钮
 */
class InAppCallShowAnswerRunnable(val activity: InAppCallFullscreenActivity) : Runnable {
    override fun run() {
        val imageAnswer = activity.findViewById<ImageView>(R.id.imageAnswer)
        imageAnswer.fadeIn()
    }
}
