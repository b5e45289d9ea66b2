/*
 * Reloads the avatar image from the current user's stored profile photo when a profile update
 * event of type 1 arrives.
 */
package com.maverick.profile.activity

import com.bumptech.glide.Glide
import com.maverick.base.util.UserManager
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class AvatarPhotoUpdateListener(val activity: AvatarPictureActivity) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val event = o as UpdateProfileEvent
        // Other event types are ignored, and any object that is not an UpdateProfileEvent fails
        // the cast above.
        if (event.type == 1) {
            activity.run {
                Glide.with(this)
                    .load(UserManager.getCurrentUser().getProfilePhoto())
                    .into(findViewById<MovingHeadView>(R.id.imageAvatar).imageView)
            }
        }
    }
}
