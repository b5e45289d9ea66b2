/*
 * On a debounced tap, sets pickSource to 11 on SelectRoomBgActivity. It opens the album when read
 * and write storage are both held. Otherwise it requests read storage first, and asks for write
 * storage only when read is already granted, so one tap asks for at most one permission and then
 * stops.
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

class RoomStoragePermissionClickListener(val enableLog: Boolean,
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
            view as TextView
            // The flag is set inside activity.apply and read after the block, where the choice to
            // open the album is made.
            var needsPermission = false
            activity.apply {
                // pickSource is set before the checks, so the activity holds it whichever branch
                // follows.
                pickSource = 11
                if (hasReadStoragePermission() && hasWriteStoragePermission()) {
                    val permissionList = ArrayList<String>()
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    needsPermission = true
                    // When read is missing, write is not checked on this tap; a later tap finds it
                    // if it is still missing.
                    if (!hasReadStoragePermission()) {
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
            // openAlbum runs only when both storage permissions were held at the time of the tap.
            if (!needsPermission) {
                activity.openAlbum()
            }
        }
    }

}
