/*
 * Returns the ViewModelStore of whatever ownerProducer gives back; if that value is not a
 * ViewModelStoreOwner, the cast throws ClassCastException.
 */
package com.maverick.home.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class UserActivityListFragmentSpecialInlinedViewModelsDefaultClosure2(val ownerProducer: () -> Any) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
