/*
 * Reacts to an event carrying new profile-picture files on the avatar screen. It stores the
 * event's paths on the activity, refreshes the moving picture view, and reloads the avatar image
 * from the webp path.
 */
package com.maverick.profile.activity

import com.bumptech.glide.Glide
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.profile.extentions.setMovingPfpView
import app.event.UpdatePfpEvent
import io.reactivex.functions.Consumer
import signature.ObjectSignature

class AvatarPfpFilesListener(val activity: AvatarPictureActivity) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val event = o as UpdatePfpEvent
        activity.run {
            profilePhoto = event.webpPath
            userId = event.firstFramePath
            setMovingPfpView()
            // The Glide signature includes the current time, so each load gets a fresh cache key
            // and Glide does not reuse an earlier image for the same path.
            LogUtil.info("AvatarPictureActivity", "onCreatePfpFilesSuccess: event.webpPath = ${event.webpPath} ")
            (Glide.with(this) as GlideRequests)
                .load(event.webpPath)
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.default_user_avatar).error(R.drawable.default_user_avatar))
                .signature(ObjectSignature(event.webpPath+System.currentTimeMillis()))
                .into(findViewById<MovingHeadView>(R.id.imageAvatar).imageView)
        }
    }
}
