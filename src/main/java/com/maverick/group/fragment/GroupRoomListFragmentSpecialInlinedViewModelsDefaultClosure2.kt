/*
 * Resolves a ViewModelStore lazily by calling the owner producer and reading that owner's store.
 */
package com.maverick.group.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class GroupRoomListFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    /**
     * Calls the producer on every invocation, so no owner is cached here.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
