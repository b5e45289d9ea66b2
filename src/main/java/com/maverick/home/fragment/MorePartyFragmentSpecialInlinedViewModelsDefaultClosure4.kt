/*
 * Invokes the wrapped producer and returns its ViewModelStore; a ClassCastException results if the
 * produced object is not a ViewModelStoreOwner.
 */
package com.maverick.home.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class MorePartyFragmentSpecialInlinedViewModelsDefaultClosure4(val ownerProducer: Function0<*>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
}
