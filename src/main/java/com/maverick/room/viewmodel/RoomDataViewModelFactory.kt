/*
 * Builds RoomDataViewModel instances for ViewModelProvider, each with the same RoomRepository.
 */
package com.maverick.room.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContext
import com.maverick.common.room.repository.RoomRepository

class RoomDataViewModelFactory(
    private val repository: RoomRepository,
) :
    ViewModelProvider.Factory {
    /**
     * Returns a RoomDataViewModel whatever modelClass asks for, taking the Application from
     * AppContext.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RoomDataViewModel(
            AppContext.context as Application,
            repository
        ) as T
    }
}
