/*
 * Sends a request to remove the members held in the group settings view model from the current
 * group, showing a progress indicator and passing the result to a closure that gets the same group
 * id and list.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlin.jvm.internal.Lambda

internal class GroupMemberEditFragmentSetListenerClosure2x1x1(private val fragment: GroupMemberEditFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        val userWrappers = fragment.groupSettingViewModel.userWrappers
        val id = fragment.getGroupId()
        // With an empty list, no request is made and the indicator stays as it was.
        if (fragment.groupSettingViewModel.userWrappers.isNotEmpty()) {
            fragment.view?.findViewById<View>(R.id.delGroupMemberPb)!!.setVisible(true)
            fragment.observe(
                fragment.groupViewModel.delGroupMember(id, userWrappers),
                GroupMemberEditFragmentDelGroupMemberClosure(fragment, id, userWrappers)
            )
        }
    }
}
