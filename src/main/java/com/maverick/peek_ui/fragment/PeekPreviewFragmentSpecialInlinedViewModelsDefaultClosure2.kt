/*
 * Zero-argument function that calls the owner producer on each invocation and returns that owner's
 * ViewModelStore, so the store is resolved only when asked for.
 */
package com.maverick.peek_ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PeekPreviewFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
