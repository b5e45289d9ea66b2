/*
 * Wraps the fragment's onContactsPermissionGrantResult. When contacts access is granted, it
 * removes the last contacts-connect entry from the in-app user list, redraws the list and starts a
 * follow-up coroutine. A denial changes nothing.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.common.room.data.InviteContactsConnectItem
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure6(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onContactsPermissionGrantResult", "onContactsPermissionGrantResult(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        val fragment: BaseInviteInRoomFragment = receiver as BaseInviteInRoomFragment
        if (granted) {
            // lastOrNull() yields null if no InviteContactsConnectItem is present, for example on
            // a repeated grant, and then nothing is removed.
            val item =
                fragment.inviteInAppUserAdapter.items.lastOrNull { it is InviteContactsConnectItem }
            if (item != null) fragment.inviteInAppUserAdapter.items.remove(item)
            // The list is redrawn even when nothing was removed, and the whole list is refreshed
            // because no position is tracked.
            fragment.inviteInAppUserAdapter.notifyDataSetChanged()
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before it finishes.
            fragment.lifecycleScope.launch(
                block = BaseInviteInRoomFragmentOnContactsPermissionGrantResultClosure(fragment)
            )
        }
    }

}
