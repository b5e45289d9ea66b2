/*
 * Forwards the picture list from each PictureChangeEvent to the fragment, which redraws its
 * profile pictures. A log line is written before each update.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.LogUtil
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer
import pictures.PictureChangeEvent

class MovePicturesEventObserver(val fragment: BaseUserProfileFragment) :
    Consumer<PictureChangeEvent> {
    override fun accept(t: PictureChangeEvent) {
        LogUtil.info(
            fragment.tagName,
            "MoveMyPicturesEvent---   ProfilePicturesUtil.updateUi() "
        )
        fragment.updateProfilePictures(t.pictures)
    }
}
