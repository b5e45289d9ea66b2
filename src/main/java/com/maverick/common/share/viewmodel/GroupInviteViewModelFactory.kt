/*
 * Builds a GroupInviteViewModel from the context held by AppContextHolder, whatever model class is
 * asked for.
 */
package com.maverick.common.share.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContextHolder

class GroupInviteViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The held context must be an Application, or this cast throws.
        return GroupInviteViewModel(AppContextHolder.context as Application) as T
    }
}
