/*
 * On a debounced tap, sets the pick type on SelectGroupHeadActivity and checks the camera, read
 * storage and write storage permissions. If any is missing, it asks for only the first missing
 * one, in that order, with its own request code. If all are granted, it calls finishImmediately on
 * the activity. The needsPermission flag carries the outcome of the checks to the final step.
 */
package com.maverick.custombg.activity

import android.Manifest
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class GroupCameraPermissionClickListener(val enableLog: Boolean,
                                         val view: View,
                                         val debounceInterval: Long,
                                         val enableTrace: Boolean,
                                         val activity: SelectGroupHeadActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            ContextExtCalls.logClick(0L, 0, 0, 7)
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, currentTime)
        // Debounce: go on once the interval has passed; checkable views always go on
        if ((lastTime > debounceInterval) || view is Checkable) {
            ViewExtCalls.recordClick(view, currentTime)
            if (enableTrace) {
                ContextExtCalls.logClick(0L, 0, 0, 7)
            }
            view as TextView
                // This flag stays false only when all three permissions are already granted.
                var needsPermission = false

                activity.run {
                    // The pick type is set before the permission checks, so the activity holds
                    // this value whether or not a request goes out.
                    pickType = 10
                    // Request the first missing permission only
                    if (!hasCameraPermission() || !hasStoragePermission() || !hasWriteStoragePermission()) {
                        needsPermission = true
                        if (!hasCameraPermission()) {
                            // Request codes 123, 124 and 125 tell the three requests apart when
                            // Android returns the result to the activity.
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.CAMERA),
                                123
                            )
                        } else if (!hasStoragePermission()) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                124
                            )
                        } else if (!hasWriteStoragePermission()) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                125
                            )
                        }
                    }

                    // Reached in every case, but finishImmediately runs only when no request was
                    // made on this tap.
                    if (!needsPermission){
                        activity.finishImmediately()
                    }

            }
        }
    }

}
