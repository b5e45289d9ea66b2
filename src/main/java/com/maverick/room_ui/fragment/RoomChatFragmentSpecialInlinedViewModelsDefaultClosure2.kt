package com.maverick.room_ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/**
 * Supplies the ViewModelStore of the owner returned by [ownerProducer].
 */
class RoomChatFragmentSpecialInlinedViewModelsDefaultClosure2(val ownerProducer: () -> Any) :
    Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * Resolves the owner on every call, so the store can follow a changed owner; a producer result
     * that is not a ViewModelStoreOwner throws ClassCastException.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
