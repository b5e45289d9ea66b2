/*
 * Keeps the popup party switch, the frequency views and the fragment's currentSettings in step.
 */
package com.maverick.group.fragment

import android.view.View
import android.widget.CompoundButton
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class PopUpPartyCheckListener(val fragment: GroupPopUpPartySettingFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Changes made from code while the button is not pressed are skipped, so setting the
        // checked state programmatically does not write back into currentSettings.
        if (buttonView.isPressed) {
            fragment.view?.findViewById<View>(R.id.groupFrequencyViews)!!
                .setVisible(isChecked)
            fragment.currentSettings.enablePopupParty = isChecked
        }
    }
}
