/*
 * Applies the frequency printed on the tapped label, which must parse as an integer. The old
 * default is unmarked in the UI, the new value is marked, and then the new value is stored as both
 * currentSettings.partyFrequency and defaultPartyFrequency.
 */
package com.maverick.group.fragment

import android.view.View
import android.widget.TextView

class GroupPopUpPartyFrequencyClickListener(val frequencyView: TextView, val fragment: GroupPopUpPartySettingFragment) : View.OnClickListener {

    override fun onClick(it: View?) {
        val happenedFrequency = frequencyView.text.toString().toInt()
        var updateView = GroupPopUpPartySettingFragmentUpdateFrequencyUiForClickUpdateViewClosure(fragment)
        updateView(fragment.defaultPartyFrequency, false)
        updateView(happenedFrequency, true)
        fragment.currentSettings.partyFrequency = happenedFrequency
        // Updated only after both UI calls, because the first of them needs the old default.
        fragment.defaultPartyFrequency = happenedFrequency
    }
}
