package pictures

import media.edit.MediaToEdit

/**
 * The signed-in user asked to delete one of their profile pictures ([deleteMedia]); [images] is
 * the picture list without it. Posted on the RxBus (and through the edit view model) before and
 * after the deletion is saved.
 */
data class DeleteMyPictureEvent(val deleteMedia: MediaToEdit, val images: List<Any>)
