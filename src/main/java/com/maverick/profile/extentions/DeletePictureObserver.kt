/*
 * Consumer for DeleteMyPictureEvent that logs under the fragment's tag, then redraws the
 * fragment's pictures from the event's images list.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.LogUtil
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer
import media.edit.MediaToEdit
import pictures.DeleteMyPictureEvent

class DeletePictureObserver(@JvmField val fragment : BaseUserProfileFragment) : Consumer<DeleteMyPictureEvent> {
    override fun accept(event: DeleteMyPictureEvent?) {
        LogUtil.info(fragment.tagName, "DeleteMyPictureEvent---   ProfilePicturesUtil.updateUi() ")
        // Only the MediaToEdit elements of images are passed on and other types are dropped; a
        // null event throws here because of the non-null assertion.
        fragment.updateProfilePictures(event!!.images.filterIsInstance<MediaToEdit>())
    }
}
