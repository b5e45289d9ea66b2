/*
 * Returns the ViewModelStore of whatever the producer returns; the cast throws ClassCastException
 * if that object is not a ViewModelStoreOwner.
 */
package com.maverick.feed.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FeedFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore =
        (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
