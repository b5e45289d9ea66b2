package com.maverick.fsharethird.delegate

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.isVideo
import com.maverick.base.kotlin_ext.setVisible

/**
 * Shows the still side of a room photo on the share screen: a photo is loaded into the image
 * view, while a video leaves the image view hidden for the player.
 */
class RoomPhotoDelegate {
    fun showPhoto(roomPhotoInfo: RoomPhotoInfo, viewPhotoRoot: View, mediaUrl: String, ivPhoto: ImageView) {
        viewPhotoRoot.setVisible(true)
        if (roomPhotoInfo.isVideo()) {
            ivPhoto.setVisible(false)
            return
        }
        ivPhoto.setVisible(true)
        Glide.with(ivPhoto).load(mediaUrl).into(ivPhoto)
    }
}
