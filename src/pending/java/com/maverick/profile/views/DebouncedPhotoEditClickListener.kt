/*
 * Opens the album photo-edit page when its view is tapped, but only when the cover photo view
 * belongs to the current user. Repeated taps are filtered: a click passes only if the value
 * clickElapsedInterval gives for the current time exceeds intervalMillis, or if the view is
 * Checkable.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import click.clickElapsedInterval
import com.maverick.base.modules.AlbumModule
import com.maverick.base.util.Logger
import extensions.resetClickTime

/**
 * 防抖点击
 */
class DebouncedPhotoEditClickListener(
    updateLastClickTime: Boolean,
    private val view: View,
    private val intervalMillis: Long,
    allowCheckableViews: Boolean,
    private val coverPhotoView: ProfileCoverPhotoView
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val thisClickTimeMillis = System.currentTimeMillis()
        val lastClickTimeMillis = view.clickElapsedInterval(thisClickTimeMillis)
        // With intervalMillis 500, a value of 300 drops the click and 600 lets it through. A
        // passing click stores its time on the view before the launch check.
        if (lastClickTimeMillis > intervalMillis || view is Checkable) {
            updateLastClickTime(thisClickTimeMillis)
            if (coverPhotoView.isMe()) {
                AlbumModule.getService().launchPhotoEditPage(coverPhotoView.context)
            }
        }
    }

    private fun updateLastClickTime(thisClickTimeMillis: Long) {
        view.resetClickTime(thisClickTimeMillis)
    }
}
