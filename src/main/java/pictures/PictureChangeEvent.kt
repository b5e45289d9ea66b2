package pictures

import media.edit.MediaToEdit

/** The signed-in user's profile pictures changed (reordered or edited); [pictures] is the new list. */
data class PictureChangeEvent(val pictures: List<MediaToEdit>)
