/*
 * Builds a GroupPicShareViewModel from the app context, ignoring which model class was requested.
 */
package com.maverick.common.share.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContextHolder

class GroupPicShareViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Casting the held context to Application throws if it is anything else.
        return GroupPicShareViewModel(AppContextHolder.context as Application) as T
    }
}
