/*
 * Handles a click on the album entry of SelectPhotoActivity, using the same throttle as the camera
 * listener. An accepted click sets pickMode to 11 and stamps lastSecondClickTime with wall-clock
 * time. It then checks the two storage permissions. pickFromAlbum runs only when both are held;
 * otherwise one request is sent for the first missing permission.
 */
package com.maverick.common.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate

class StoragePermissionClickListener(val vibrateOnPress:Boolean,val clickedView:View,val clickIntervalMillis:Long,val vibrateOnAccept:Boolean,val activity: SelectPhotoActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if (vibrateOnPress) {
            vibrate()
        }

        val clickTime = SystemClock.uptimeMillis()
        // Uptime is the measure here, so changes to the device clock cannot shorten or lengthen
        // the gap; a Checkable view is accepted regardless of the gap.
        val isClickFrequent =
            ClickTimeTracker.getIntervalSinceLastClick(clickedView, clickTime) > clickIntervalMillis
        val isCheckableOrInList = clickedView is Checkable
        if (isClickFrequent || isCheckableOrInList) {
            // Recorded before any permission check, so a click that only triggers a request still
            // starts a new interval.
            clickedView.recordClickTime(clickTime)
            if (vibrateOnAccept) {
                vibrate()
            }
            // A non-TextView view fails here with ClassCastException, and nothing below runs.
            clickedView as TextView
            activity.pickMode = 11
            activity.lastSecondClickTime = System.currentTimeMillis()
            // Request the first missing permission; the album opens only when all are granted.
            val allGranted = if (activity.hasReadStoragePermission() && activity.hasWriteStoragePermission()) {
                val permissions = ArrayList<String>()
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                true
            } else {
                if (!activity.hasReadStoragePermission()) {
                    // Read storage is asked for first; write storage is requested only on a later
                    // click once read has been granted.
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 124)
                } else if (!activity.hasWriteStoragePermission()) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 125)
                }
                false
            }
            if (allGranted) {
                activity.pickFromAlbum()
            }
        }
    }
}
