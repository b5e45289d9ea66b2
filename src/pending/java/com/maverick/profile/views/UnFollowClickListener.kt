/*
 * Passes a click on target to infoView.showUnFollowDialog() once it clears the 500 ms repeat-click
 * gate, or at once if target is Checkable.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class UnFollowClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            // The time is stored before the dialog opens, so a second tap within 500 ms cannot
            // open another dialog unless target is Checkable.
            target.setLastClickTime(currentTimeMillis)
            infoView.showUnFollowDialog()
        }
    }
}
