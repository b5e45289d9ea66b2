/*
 * Repaints one of the fragment's two frequency buttons as selected or unselected. A first argument
 * of 1 picks the once-in-week view, and any other value picks the three-in-week view. Selected
 * means the selected background with dark text, and unselected means the unselected background
 * with white text.
 */
package com.maverick.group.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_group_pop_up_party_setting.*

internal class GroupPopUpPartySettingFragmentUpdateFrequencyUiForClickUpdateViewClosure(private val fragment: GroupPopUpPartySettingFragment) :
    ((Int, Boolean) -> Unit) {

    override fun invoke(decreasing: Int, on: Boolean) {
        var updateView: TextView
        // A tap on "1" calls (3, false) and then (1, true), so only the once-in-week button ends
        // up highlighted.
        if (decreasing != 1) {
            updateView = fragment.viewFrequencyThreeInWeek
        } else {
            updateView = fragment.viewFrequencyOnceInWeek
        }
        if (on) {
            updateView.background = fragment.selectedBackground
            updateView.setTextColor(
                ContextCompat.getColor(
                    fragment.context!!,
                    R.color.color_FF16161B
                )
            )
        } else {
            updateView.background = fragment.unSelectedBackground
            updateView.setTextColor(
                ContextCompat.getColor(
                    fragment.context!!,
                    R.color.colorWhite
                )
            )
        }

    }

}
