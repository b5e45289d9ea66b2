/*
 * Glide target that receives a user's profile photo as a bitmap and passes the user's profilePhoto
 * value and that bitmap to AppUserManager.recentUserIds.add.
 */
package com.maverick.main.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.bumptech.glide.request.transition.Transition

/**
 * The constructor arguments 200 and 200 set the width and height that Glide sizes the loaded
 * bitmap to.
 */
class ProfilePhotoTarget(private val user: User) : CustomTarget<Bitmap>(200, 200) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        AppUserManager.recentUserIds.add(user.profilePhoto, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
