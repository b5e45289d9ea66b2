package pictures

import com.maverick.base.util.UserManager
import media.edit.MediaToEdit

/**
 * The user [uid] (by default the signed-in one) added a profile picture ([addMedia]); [pictures]
 * is the whole picture list with it. Posted on the RxBus once the new picture is uploaded.
 */
data class AddPictureEvent(
    val addMedia: MediaToEdit,
    val pictures: List<MediaToEdit>,
    val uid: String = UserManager.currentUser().uid
) {
    val medias: List<MediaToEdit>
        get() = pictures
}
