/*
 * Keeps the profile header in step with the collapsing app bar. Each offset change is written into
 * the fragment's coverPhotoConfig, which then decides whether the cover photo list may scroll,
 * which header buttons show and how opaque the cover photo is. Button visibility is settled in two
 * passes: first by picture count and cover state, then a blocked-user pass that can only hide
 * buttons. Every view lookup goes through fragment.view, so nothing changes while the fragment has
 * no view.
 */
package com.maverick.profile.extentions

import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.profile.fragment.BaseUserProfileFragment
import com.maverick.profile.fragment.HomeUserProfileFragment
import com.maverick.profile.widget.ProfileCoverPhotoView
import kotlin.math.abs

/**
 * Registered on an AppBarLayout. It reads and writes state on the fragment it is given, and it
 * only reads the optional cover photo view.
 */
class AppBarOffsetChangeListener(
    val fragment: BaseUserProfileFragment,
    val coverPhotoView: ProfileCoverPhotoView?
) : AppBarLayout.OnOffsetChangedListener {
    /**
     * verticalOffset is zero or negative as the bar collapses. Its absolute value is what drives
     * the alpha calculation at the end.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        LogUtil.info("BaseProfileFragmentExt", "AppBarLayout.OnOffsetChangedListener verticalOffset = $verticalOffset")
        val coverPhotoConfig: GridLayoutState = fragment.coverPhotoConfig
        // Stored before isColumnWidthCurrent() is read below, so every later check in this call
        // sees the new offset.
        coverPhotoConfig.firstColumn = verticalOffset
        coverPhotoView?.setRecyclerViewScrollEnable(coverPhotoConfig.isColumnWidthCurrent())
        // A user with no pictures always gets the normal header buttons, whatever the cover state.
        if (fragment.user.pictures.isEmpty()) {
            LogUtil.info("BaseProfileFragmentExt", "*** bug3 $verticalOffset")
            fragment.view?.findViewById<ImageView>(R.id.imageProfileClose)
                ?.setVisibleOrGone(fragment !is HomeUserProfileFragment)
            fragment.view?.findViewById<ImageView>(R.id.imageMuteNotification)?.setVisibleOrGone(
                UserManager.isNotCurrentUser(fragment.getUserId()) && fragment.isFollowing() && !fragment.user.mute
            )
            fragment.view?.findViewById<ImageView>(R.id.imageUnmuteNotification)?.setVisibleOrGone(
                UserManager.isNotCurrentUser(fragment.getUserId()) && fragment.isFollowing() && fragment.user.mute
            )
            fragment.view?.findViewById<ImageView>(R.id.imageProfileMore)
                ?.setVisibleOrGone(UserManager.isNotCurrentUser(fragment.getUserId()))
            fragment.view?.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)?.setVisibleOrGone(false)
        } else {
            // With pictures and the cover in its current-width state, the header buttons are
            // cleared so they do not cover the photo. Only the owner sees the edit-photo button.
            if (coverPhotoConfig.isColumnWidthCurrent()) {
                LogUtil.info("BaseProfileFragmentExt", "*** bug1 $verticalOffset")
                fragment.view?.findViewById<ImageView>(R.id.imageProfileClose)?.setVisibleOrGone(false)
                fragment.view?.findViewById<ImageView>(R.id.imageMuteNotification)?.setVisibleOrGone(false)
                fragment.view?.findViewById<ImageView>(R.id.imageUnmuteNotification)?.setVisibleOrGone(false)
                fragment.view?.findViewById<ImageView>(R.id.imageProfileMore)?.setVisibleOrGone(false)
                fragment.view?.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)
                    ?.setVisibleOrGone(UserManager.isCurrentUser(fragment.getUserId()))
            } else {
                LogUtil.info("BaseProfileFragmentExt", "*** bug2 $verticalOffset")
                fragment.view?.findViewById<ImageView>(R.id.imageProfileClose)
                    ?.setVisibleOrGone(fragment !is HomeUserProfileFragment)
                fragment.view?.findViewById<ImageView>(R.id.imageMuteNotification)?.setVisibleOrGone(
                    UserManager.isNotCurrentUser(fragment.getUserId()) && fragment.isFollowing() && !fragment.user.mute
                )
                fragment.view?.findViewById<ImageView>(R.id.imageUnmuteNotification)?.setVisibleOrGone(
                    UserManager.isNotCurrentUser(fragment.getUserId()) && fragment.isFollowing() && fragment.user.mute
                )
                fragment.view?.findViewById<ImageView>(R.id.imageProfileMore)
                    ?.setVisibleOrGone(UserManager.isNotCurrentUser(fragment.getUserId()))
                fragment.view?.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)?.setVisibleOrGone(false)
            }
        }
        // Runs after both branches on purpose. A user who blocked the viewer never gets mute,
        // unmute or edit, even if a branch above just showed them.
        if (fragment.user.blockedMe) {
            fragment.view?.findViewById<ImageView>(R.id.imageMuteNotification)?.setVisibleOrGone(false)
            fragment.view?.findViewById<ImageView>(R.id.imageUnmuteNotification)?.setVisibleOrGone(false)
            fragment.view?.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)?.setVisibleOrGone(false)
        }
        // Fades the cover only while the offset is within one screen width. For example, with
        // screen width 1080, calculateColumnWidth() 1080 and offset -540, alpha is (1080 - 540) /
        // 1080 = 0.5.
        if (abs(coverPhotoConfig.firstColumn) <= coverPhotoConfig.getScreenWidth()) {
            fragment.view?.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.alpha =
                (coverPhotoConfig.getScreenWidth() - abs(coverPhotoConfig.firstColumn)).toFloat() / coverPhotoConfig.calculateColumnWidth()
            LogUtil.info(
                fragment.tagName,
                "smoothChangCoverPhotoAlpha: alpha = ${fragment.view?.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.alpha}"
            )
        } else {
            // Offsets beyond a screen width reset the cover to fully opaque.
            fragment.view?.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.alpha = 1f
        }
    }
}
