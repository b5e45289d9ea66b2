/*
 * Returns the held ComponentActivity's default ViewModelProvider.Factory on each call. The factory
 * is read from the activity at call time rather than stored.
 */
package com.maverick.fsharethird.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MemoryShareActivitySpecialInlinedViewModelsDefaultClosure(
    private val viewModels: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = this.viewModels.defaultViewModelProviderFactory
}
