/*
 * On a debounced tap, sets pickSource to 10 on SelectRoomBgActivity and checks the camera, read
 * storage and write storage permissions. When all three are held, it calls takePhoto4 after the
 * apply block. Otherwise it requests only the first missing permission, in that order, with
 * request codes 123, 124 or 125, and no photo is taken on this tap.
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
import java.util.ArrayList

class RoomCameraPermissionClickListener(val enableLog: Boolean,
                                        val view: View,
                                        val debounceInterval: Long,
                                        val enableTrace: Boolean,
                                        val activity: SelectRoomBgActivity) :
    View.OnClickListener {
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
            // The cast throws ClassCastException if the bound view is not a TextView, before
            // pickSource is set.
            view as TextView
            // This is set inside activity.apply and read after it, because the action is taken
            // outside the apply block.
            var needsPermission = false
            activity.apply {
                // pickSource is written before any check, so the activity holds it whether a photo
                // is taken or a permission is requested.
                pickSource = 10
                // This branch is taken only when all three checks pass, and it leaves
                // needsPermission false.
                if (hasCameraPermission() && hasReadStoragePermission() && hasWriteStoragePermission()) {
                    val permissionList = ArrayList<String>()
                    permissionList.add(Manifest.permission.CAMERA)
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    needsPermission = true
                    // Request the first missing permission only
                    if (!hasCameraPermission()) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.CAMERA),
                            123
                        )
                    } else if (!hasReadStoragePermission()) {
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
            }
            if (!needsPermission) {
                // takePhoto4 is reached only when every permission was already granted at the time
                // of the tap.
                activity.takePhoto4()
            }
        }
    }

}
