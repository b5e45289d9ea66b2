/*
 * Returns the held ComponentActivity's ViewModelStore on each call. The store is read from the
 * activity at call time rather than cached here.
 */
package com.maverick.fsharethird.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MemoryShareActivitySpecialInlinedViewModelsDefaultClosure4(
    private val viewModels: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore = this.viewModels.viewModelStore
}
