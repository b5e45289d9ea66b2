/*
 * Gets a ViewModelStore by calling the owner producer and casting the result to
 * ViewModelStoreOwner. A null or other result fails at the cast.
 */
package com.maverick.group.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NewGroupChatFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any?) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
