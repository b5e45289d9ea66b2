/*
 * Function that calls the owner producer on each invoke and returns that owner's ViewModelStore,
 * so the lookup is deferred.
 */
package com.maverick.room_ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RoomSummaryFragmentSpecialInlinedViewModelsDefaultClosure4(val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
