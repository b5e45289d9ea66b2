/*
 * Consumer that, for each AddPictureEvent, logs under the fragment's tag and passes the event's
 * pictures to the fragment's updateProfilePictures to redraw them.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.LogUtil
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer
import pictures.AddPictureEvent

class AddPictureObserver(@JvmField val fragment : BaseUserProfileFragment) : Consumer<AddPictureEvent> {
    override fun accept(event: AddPictureEvent) {
        LogUtil.info(fragment.tagName, "AddMyPictureEvent---   ProfilePicturesUtil.updateUi() ")
        fragment.updateProfilePictures(event.pictures)
    }
}
