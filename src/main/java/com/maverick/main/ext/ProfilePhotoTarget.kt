package com.maverick.main.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.c_2
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import r1.d_2

/**
 * Loads the photo at 200 by 200 and caches the bitmap under the user's profile photo key.
 */
class ProfilePhotoTarget(private val user: User) : c_2<Bitmap>(200, 200) {

    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
        AppUserManager.bitmapCache.add(user.profilePhoto, resource)
    }

    /**
     * Nothing to release, since the bitmap is held by the cache and not by this target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
