/*
 * Each call runs the owner producer, casts its result to a view-model store owner and returns that
 * owner's store, so a non-owner result throws.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BaseInviteInRoomFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
