/*
 * Calls ownerProducer on each invocation and returns that owner's ViewModelStore; a result that is
 * not a ViewModelStoreOwner throws ClassCastException.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure4(private val ownerProducer: () -> Any) : () -> ViewModelStore{
    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
