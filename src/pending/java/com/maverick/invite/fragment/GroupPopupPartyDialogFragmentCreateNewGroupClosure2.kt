/*
 * Suspend coroutine body that fetches the group provider from GroupModule and asks it to create a
 * pop-up party group tagged "dm_popup".
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.group.IGroupProvider
import kotlinx.coroutines.CoroutineScope

class GroupPopupPartyDialogFragmentCreateNewGroupClosure2(
        private val fragment: GroupPopupPartyDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val service: IGroupProvider = GroupModule.getService()
        // Both closure objects capture the fragment so the provider's outcomes can reach it.
        service.createPopUpPartyGroup(
            "dm_popup",
            GroupPopupPartyDialogFragmentCreateNewGroupClosure2x1(fragment),
            GroupPopupPartyDialogFragmentCreateNewGroupClosure2x2(fragment)
        )
    }
}
