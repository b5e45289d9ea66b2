package com.maverick.fsharethird.activity

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.coroutines.launch

// Shows or hides the share waiting overlay
internal class InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1x1(
    private val activity: InstagramStartVoteShareActivity
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // lifecycleScope runs on the main dispatcher, so the visibility change happens on the UI
        // thread even when the callback fires elsewhere.
        activity.lifecycleScope.launch {
            // The safe call skips the change if the layout has no such view.
            activity.findViewById<FrameLayout>(R.id.viewShareWaiting)?.apply {
                setVisible(value)
            }
        }
    }

}
