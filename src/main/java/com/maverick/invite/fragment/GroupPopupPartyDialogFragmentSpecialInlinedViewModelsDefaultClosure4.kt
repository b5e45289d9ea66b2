/*
 * The store comes from whatever owner the producer yields at call time, not from an owner fixed at
 * construction.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class GroupPopupPartyDialogFragmentSpecialInlinedViewModelsDefaultClosure4(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
