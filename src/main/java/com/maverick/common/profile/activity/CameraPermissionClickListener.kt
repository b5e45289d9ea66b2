/*
 * Handles a click on the camera entry of SelectPhotoActivity. A click is logged and throttled
 * against the view's last accepted click. An accepted click sets pickMode to 10 and checks camera,
 * read-storage and write-storage permissions. takePhoto3 runs only when all three are held;
 * otherwise a single permission request is sent.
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

class CameraPermissionClickListener(val vibrateOnPress:Boolean,val clickedView:View,val clickIntervalMillis:Long,val vibrateOnAccept:Boolean,val activity: SelectPhotoActivity) :View.OnClickListener{
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        // vibrateOnPress fires even for clicks the throttle then drops, so with vibrateOnAccept
        // also set an accepted click vibrates twice.
        if (vibrateOnPress) {
            vibrate()
        }

        val clickTime = SystemClock.uptimeMillis()
        // Passes only when the interval is strictly above clickIntervalMillis: with 500, a click
        // 300 ms after the last accepted one is dropped and one 600 ms later passes; Checkable
        // views skip this test.
        val isClickFrequent = ClickTimeTracker.getIntervalSinceLastClick(clickedView, clickTime) > clickIntervalMillis
        val isCheckableOrInList = clickedView is Checkable
        if (isClickFrequent || isCheckableOrInList) {
            // Only accepted clicks move the reference time, so dropped clicks never extend the
            // window.
            clickedView.recordClickTime(clickTime)
            if (vibrateOnAccept) {
                vibrate()
            }
            // clickedView must be a TextView, or this cast throws ClassCastException before
            // pickMode changes.
            clickedView as TextView
            activity.pickMode = 10
            activity.lastSecondClickTime = System.currentTimeMillis()
            // Request the first missing permission; the camera opens only when all are granted.
            val allGranted = if (activity.hasCameraPermission() && activity.hasReadStoragePermission() && activity.hasWriteStoragePermission()) {
                val permissions = ArrayList<String>()
                permissions.add("android.permission.CAMERA")
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                true
            } else {
                if (!activity.hasCameraPermission()) {
                    // The request codes 123, 124 and 125 are handed back to the activity's
                    // onRequestPermissionsResult, telling it which single permission was asked
                    // for.
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 123)
                } else if (!activity.hasReadStoragePermission()) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 124)
                } else if (!activity.hasWriteStoragePermission()) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 125)
                }
                false
            }
            if (allGranted) {
                activity.takePhoto3()
            }
        }
    }
}
