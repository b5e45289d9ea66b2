/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, reading it
 * then rather than when constructed.
 */
package com.maverick.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivitySpecialInlinedViewModelsDefaultClosure3(val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
