/*
 * Builds RoomApplyToSpeakViewModel instances for ViewModelProvider from the application context
 * and the RoomRepository given to the factory.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContext
import com.maverick.common.room.repository.RoomRepository

class RoomApplyToSpeakViewModelFactory constructor(
    private val repo: RoomRepository
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and AppContext must hold an Application or the cast throws.
        return RoomApplyToSpeakViewModel(AppContext.getContext() as Application, repo) as T
    }
}
