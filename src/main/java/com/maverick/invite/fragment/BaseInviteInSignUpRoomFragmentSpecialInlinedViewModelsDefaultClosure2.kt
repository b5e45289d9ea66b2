/*
 * Function object that calls the owner producer on each invocation and returns that owner's
 * ViewModelStore, so the owner is resolved lazily.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BaseInviteInSignUpRoomFragmentSpecialInlinedViewModelsDefaultClosure2(
    val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
