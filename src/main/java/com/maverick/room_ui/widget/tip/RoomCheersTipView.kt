/*
 * Fades a cheers bubble in with the given text, keeps it up for five seconds after the fade-in
 * ends, then fades it out; isCheersShowing blocks a new show until the fade-out has finished.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.getStringCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import kotlinx.android.synthetic.main.layout_room_cheers_tip.view.*

class RoomCheersTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider {
    override val dependedView: View = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_cheers_tip, this, true)
    }

    private var isCheersShowing = false
    fun showCheersTip(
        showText: String = resources.getStringCompat(R.string.room_bubble_cheers)
    ) {

        // A call while the bubble is up or still fading out is dropped, even if it has different
        // text.
        if (isCheersShowing) {
            return
        }
        isCheersShowing = true
        viewCheersTip.run {
            viewCheersTip.setVisible(true)
            findViewById<TextView>(R.id.textCheersTip).text = showText
            animate()
                .alpha(1f)
                .setDuration(200)
                .withEndAction {
                    // Posted on viewCheersTip, so the five seconds count from the end of the 200
                    // ms fade-in.
                    postDelayed(runnableDismissCheersTip, 5000)
                }.start()
        }

    }

    fun dismissCheersTip() {
        viewCheersTip.run {
            animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    viewCheersTip.setVisible(false)
                    // Cleared only here, after the fade-out completes, which lets showCheersTip
                    // run again.
                    isCheersShowing = false
                }.start()
        }

    }

    // Built once per view, so every show posts the same instance.
    private val runnableDismissCheersTip = Runnable {
        dismissCheersTip()
    }
}
