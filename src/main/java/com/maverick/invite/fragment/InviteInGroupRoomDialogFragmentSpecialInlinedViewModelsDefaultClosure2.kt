/*
 * Each call asks ownerProducer for an owner and returns that owner's viewModelStore, so the owner
 * is looked up at call time, not at construction.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InviteInGroupRoomDialogFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
