/*
 * Resolves a ViewModelStore on demand: each call invokes the owner producer afresh and returns
 * that owner's store.
 */
package com.maverick.home.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AddFriendsFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
