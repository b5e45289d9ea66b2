/*
 * Drives the cover photo height on a ProfileCoordinatorLayout through its shared coverPhotoConfig.
 * lastColumn tracks the height reached while dragging, and columnWidth holds the height the layout
 * treats as settled. initCoverPhoto seeds both from calculateColumnWidth(). Drags then grow
 * lastColumn through moveCoverPhotoUp, and layoutActionUpToMinHeight animates back, guarded by the
 * layout's animating flag. setCoverPhotoHeight only resizes views, so callers must update the
 * config themselves.
 */
package com.maverick.profile.extentions

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.profile.widget.ProfileCoordinatorLayout
import com.maverick.profile.widget.ProfileCoverPhotoView
import com.maverick.profile.widget.ProfileCoverView

/**
 * Does nothing until the spacer view exists with layout params. When it does, it stores the height
 * and re-evaluates whether the cover list may scroll.
 */
fun ProfileCoordinatorLayout.setCoverPhotoConfigHeight(configHeight: Int) {
    if (this.findViewById<View>(R.id.viewProfileCoverPhotoSpace)?.layoutParams != null) {
        coverPhotoConfig.columnWidth = configHeight
        this.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)
            .setRecyclerViewScrollEnable(coverPhotoConfig.isColumnWidthCurrent())
    }
}

/**
 * Resets both tracked heights to the computed default before resizing. Scrolling of the cover list
 * stays off and the cover overlay is hidden. The edit button shows only for the owner with the
 * cover in its current-width state.
 */
fun ProfileCoordinatorLayout.initCoverPhoto(userId: String) {
    val currentHeight: Int = coverPhotoConfig.calculateColumnWidth()
    coverPhotoConfig.lastColumn = currentHeight
    coverPhotoConfig.columnWidth = currentHeight
    LogUtil.info(
        TAG,
        "layoutInitCoverPhoto() currentHeight = $currentHeight && coverPhotoIsExpand = ${coverPhotoConfig.isColumnWidthCurrent()}"
    )
    setCoverPhotoHeight(currentHeight)
    this@initCoverPhoto.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)
        .setRecyclerViewScrollEnable(false)
    this@initCoverPhoto.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)?.setVisibleOrGone(
        coverPhotoConfig.isColumnWidthCurrent() && UserManager.isCurrentUser(userId)
    )
    this@initCoverPhoto.findViewById<ProfileCoverView>(R.id.viewProfileCover)
        ?.setViewVisible(false)
}

/**
 * Only applies while canScroll is true.
 */
fun ProfileCoordinatorLayout.moveCoverPhotoUp(moveDistance: Int) {
    LogUtil.info(
        TAG,
        "layoutMoveUp verticalOffSetActionDown $verticalOffSetActionDown  moveDistance = $moveDistance  currentHeight = ${coverPhotoConfig.lastColumn} canScroll = $canScroll"
    )
    if (this@moveCoverPhotoUp.canScroll) {
        // only a fifth of the drag distance is applied to the height
        val currentHeight = this.coverPhotoConfig.lastColumn + moveDistance / 5
        // A step that would pass the screen width is dropped entirely, leaving the height as it
        // was. No lower bound is checked here.
        if (currentHeight <= coverPhotoConfig.getScreenWidth()) {
            this.coverPhotoConfig.lastColumn = currentHeight
            setCoverPhotoHeight(currentHeight)
        }
    }
}

/**
 * The spacer and the photo view get the same height, so the content below the cover moves with it.
 * Reassigning layoutParams makes Android re-layout each view, and a missing view is skipped.
 */
fun ProfileCoordinatorLayout.setCoverPhotoHeight(height: Int) {
    this@setCoverPhotoHeight.findViewById<View>(R.id.viewProfileCoverPhotoSpace)?.also {
        it.layoutParams = this@setCoverPhotoHeight.findViewById<View>(R.id.viewProfileCoverPhotoSpace)
            ?.layoutParams?.apply {
                this.height = height
            }
    }
    this@setCoverPhotoHeight.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.also {
        it.layoutParams =
            this@setCoverPhotoHeight.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.layoutParams?.apply {
                this.height = height
            }
    }
}

/**
 * Animates the cover from its current height back down to the collapsed height; skipped while
 * another cover animation runs.
 */
fun ProfileCoordinatorLayout.layoutActionUpToMinHeight() {
    // Logs the tracked columnWidth, not a height read from the views.
    LogUtil.info(TAG, "layoutActionUpToMinHeight: currentHeight = ${coverPhotoConfig.columnWidth} animating = $animating")
    if (!animating) {
        // Animates absolute heights over 180 ms, from the tracked columnWidth down to the computed
        // default.
        val anim = ValueAnimator.ofInt(coverPhotoConfig.columnWidth, coverPhotoConfig.calculateColumnWidth()).setDuration(180)
        anim.interpolator = DecelerateInterpolator()
        anim.addUpdateListener(CoverCollapseUpdateListener(this))
        anim.addListener(CoverCollapseAnimatorListener(this))
        anim.start()
        // The animator is kept on the layout, and the flag is set after start(). A second call is
        // ignored until the flag is cleared.
        animator = anim
        animating = true
    }
}
