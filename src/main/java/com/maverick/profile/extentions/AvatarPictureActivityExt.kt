/*
 * Picks a gallery video for a moving profile picture and sets up the confirm or unlock panel on
 * the avatar screen. Album picks reach the shared mediaSelectCallback, which opens the preview
 * page with the chosen path or shows a duration toast. setMovingPfpView hides the old panels,
 * inflates one of two stubs by premium state and wires that panel's buttons.
 */
package com.maverick.profile.extentions

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.PfpModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.profile.DialogUtil
import com.maverick.lobby.R
import com.maverick.profile.activity.AvatarPictureActivity
import com.maverick.profile.widget.ConfirmMovingPfpView
import com.maverick.profile.widget.UnlockMovingPfpView
import toast.ToastUtils

/**
 * A single top-level listener that holds no activity, so its toast uses the application context.
 */
val mediaSelectCallback = object : OnResultCallbackListener<LocalMedia?> {
    override fun onResult(result: ArrayList<LocalMedia?>?) {

        // An empty or null result gives a duration of 0 and an empty path, which falls into the
        // toast branch.
        val videoDuration = result?.getOrNull(0)?.duration ?: 0L
        val videoPath = result?.getOrNull(0)?.realPath ?: ""
        LogUtil.info("pfp", "PictureSelector onResult  ${videoDuration}")
        // The range is inclusive: 2001 opens the preview, while 2000 or 60000001 shows the toast.
        if (videoDuration in 2001..60000000) {
            PfpModule.getService().launchPfpAlbumPreviewPage(
                bundleOf(
                    "arg_pfp_video_key" to videoPath,
                )
            )
        } else {
            ToastUtils.show(
                AppContext.getContext(),
                AppContext.getContext()
                    .getString(R.string.moving_pfp_select_video_time_toast)
            )
        }
    }

    override fun onCancel() {
        LogUtil.info("pfp", "PictureSelector Cancel")
    }

}


/**
 * Results go to the shared callback, not back to this activity.
 */
fun AvatarPictureActivity.onChooseFromAlbum() {
    PictureSelector.create(this)
        .openGallery(2)
        .setSelectFilterListener(NonMp4MediaFilter)
        .setSelectionMode(1)
        .forResult(mediaSelectCallback)
}

fun AvatarPictureActivity.setMovingPfpView() {
    // All three panels are hidden first so only the one set up below is shown.
    viewAvatarButtons?.setVisible(false)
    confirmMovingPfpView?.setVisible(false)
    unlockMovingPfpView?.setVisible(false)
    if (isPremiumUser()) {
        // The cast is nullable, so a null result leaves the field null and the safe calls below do
        // nothing.
        confirmMovingPfpView = findViewById<ConstraintLayout>(R.id.viewAvatarContainer).inflateViewStub(
            findViewById<ViewStub>(R.id.viewStubConfirmMovingFfp),
            R.id.viewConfirmMovingFfp
        ) as ConfirmMovingPfpView?
        confirmMovingPfpView?.setVisible(true)
        confirmMovingPfpView?.onConfirmMovingPfp = {
            if (!profilePhoto.isNullOrBlank()) {
                // The tracked id is the photo when UserManager reports the current user as
                // premium, or userId otherwise, and null becomes an empty string.
                trackProfileEvent((if (UserManager.getCurrentUser().isPremiumUser) profilePhoto else userId) ?: "")
                setMovingHead(profilePhoto ?: "", userId ?: "")
            }
        }

        // Retake offers camera or album, and the album choice goes back through onChooseFromAlbum.
        confirmMovingPfpView?.onRetakeClick = {
            DialogUtil.showChangePfpDialog(this,
                takePhotoListener = {
                    PfpModule.getService().launchPfpCameraPage()
                },
                chooseAlbumListener = {
                    onChooseFromAlbum()
                })
        }
        confirmMovingPfpView?.onCancelClick = {
            finish()
        }
    } else {
        unlockMovingPfpView = findViewById<ConstraintLayout>(R.id.viewAvatarContainer).inflateViewStub(
            findViewById<ViewStub>(R.id.viewStubUnlockPremium),
            R.id.viewUnlockPremium
        ) as UnlockMovingPfpView?
        unlockMovingPfpView?.setVisible(true)
        // Opens the premium detail dialog with the MyProfile source.
        unlockMovingPfpView?.onPremiumClick = {
            GooglePayModule.getService().launchPremiumDetailHintDialog(
                supportFragmentManager,
                IGooglePayProvider.PayFromSource.MyProfile
            )
        }
        unlockMovingPfpView?.onGiveUpClick = {
            finish()
        }
    }
}
