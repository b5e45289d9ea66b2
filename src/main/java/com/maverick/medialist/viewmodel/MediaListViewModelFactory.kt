/*
 * Builds a MediaListViewModel from the given repository plus the application context that
 * AppContext supplies, cast to Application.
 */
package com.maverick.medialist.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.maverick.base.util.AppContext
import com.maverick.common.room.repository.MediaListRepository

class MediaListViewModelFactory(
    private val repository: MediaListRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; every call yields a MediaListViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) = MediaListViewModel(
        AppContext.getContext() as Application,
        repository
    ) as T
}
