/*
 * Returns the activity's ViewModelStore each time it is invoked, reading it then rather than when
 * constructed.
 */
package com.maverick.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivitySpecialInlinedViewModelsDefaultClosure4(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
