/*
 * Toggles the bio on a ProfileInfoView between a three-line cap and full length when its toggle is
 * tapped, and swaps the toggle label to match. Taps are throttled per target view.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class BioExpandClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            // Record this tap before acting so the next check measures from it.
            target.setLastClickTime(currentTimeMillis)
            // Only a bio filling exactly three lines under a three-line cap expands. A shorter
            // bio, or an expanded one, takes the else branch and gets the three-line cap again.
            if (infoView.findViewById<TextView>(R.id.textBio).lineCount == 3 && infoView.findViewById<TextView>(
                    R.id.textBio
                ).maxLines == 3)
            {
                // 300 lifts the cap so the whole bio shows.
                infoView.findViewById<TextView>(R.id.textBio).maxLines = 300
                infoView.findViewById<TextView>(R.id.textBioExpand).text =
                    infoView.context.getString(R.string.common_see_more_collapse)

            } else {
                infoView.findViewById<TextView>(R.id.textBio).maxLines = 3
                infoView.findViewById<TextView>(R.id.textBioExpand).text =
                    infoView.context.getString(R.string.common_see_more)
            }
        }
    }
}
