/*
 * Calls ownerProducer afresh on each invocation and returns that owner's ViewModelStore, caching
 * neither.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class UserProfileFragmentSpecialInlinedViewModelsDefaultClosure2(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
  override fun invoke() = ownerProducer().viewModelStore
}
