/*
 * Sends the invitation-approval switch state for the fragment's group to the view model and
 * observes the result with a fragment closure.
 */
package com.maverick.group.fragment

import android.widget.CompoundButton
import com.maverick.base.kotlin_ext.observe

class GroupAdminSettingCheckedListener(val fragment: GroupAdminSettingFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        with(fragment) {
            // isPressed is true only while the user touches the button, so a state set from code
            // sends no request.
            if (button.isPressed) {
                observe(
                    viewModel.setInvitationApproval(getGroupId(), isChecked),
                    GroupAdminSettingFragmentSetListenerClosure3x1(this)
                )
            }
        }
    }
}
