/*
 * Supplies ViewModelProvider with RoomViewModel instances built from the application context and
 * the held RoomRepository.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.util.AppContext
import com.maverick.common.room.repository.RoomRepository

class RoomViewModelFactory constructor(
    private val repo: RoomRepository
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a RoomViewModel whatever modelClass asks for, so callers must request that type.
        return RoomViewModel(AppContext.getContext() as Application, repo) as T
    }
}
