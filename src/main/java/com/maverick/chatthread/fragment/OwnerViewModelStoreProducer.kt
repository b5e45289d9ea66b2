package com.maverick.chatthread.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(
        private val ownerProducer: Function0<*>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The producer must return a ViewModelStoreOwner, or the cast throws ClassCastException.
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
