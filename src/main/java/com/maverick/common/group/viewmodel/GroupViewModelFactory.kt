/*
 * Factory that ignores the requested class and always builds a GroupViewModel from the app-wide
 * context cast to Application.
 */
package com.maverick.common.group.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContext

class GroupViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupViewModel(AppContext.context as Application) as T
    }

}
