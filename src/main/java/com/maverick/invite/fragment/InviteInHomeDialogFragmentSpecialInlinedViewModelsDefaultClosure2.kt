/*
 * Gets a ViewModelStore by asking the producer for its owner on each call. A producer that returns
 * something other than a ViewModelStoreOwner throws ClassCastException.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InviteInHomeDialogFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }

}
