package com.maverick.album.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.common.album.repository.MediaRepository

/**
 * Needed because MediaEditViewModel takes a repository, which the default factory cannot supply.
 */
class MediaEditViewModelFactory(
    private val repository: MediaRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MediaEditViewModel(repository) as T
    }
}
