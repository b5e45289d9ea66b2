package com.maverick.profile.widget

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * Debounced Instagram name. Opens the shown user's Instagram profile in the Instagram app, or the
 * web profile when the app cannot open it. Does nothing while no user or no name is bound.
 */
class InstagramClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    val instagramId = profileInfoView.user?.instagramName ?: ""
                    if (instagramId.isNotBlank()) {
                        val context = profileInfoView.context
                        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/$instagramId"))
                            .setPackage("com.instagram.android")
                        if (appIntent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(appIntent)
                        } else {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/$instagramId")))
                        }
                    }
                }
            }
}
