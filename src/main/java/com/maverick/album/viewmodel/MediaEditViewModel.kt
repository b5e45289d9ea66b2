package com.maverick.album.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.maverick.common.album.repository.MediaRepository
import pictures.DeleteMyPictureEvent

/**
 * State of the photo edit grid. A delete tap posts its event to deleteMyPicture; the fragment
 * observes it through pictures and asks for confirmation before the list is changed.
 */
class MediaEditViewModel(val repository: MediaRepository) : ViewModel() {

    val deleteMyPicture = MutableLiveData<DeleteMyPictureEvent>()

    val pictures: LiveData<DeleteMyPictureEvent>
        get() = deleteMyPicture
}
