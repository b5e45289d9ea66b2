/*
 * On a debounced tap, sets pickType to 11 on SelectGroupHeadActivity. It opens the gallery if read
 * and write storage are both granted. Otherwise it requests read storage first, and asks for write
 * storage only when read is already granted, so one tap asks for at most one permission.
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

class GroupStoragePermissionClickListener(val enableLog: Boolean,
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

                activity.run {
                    // pickType is set before the checks, so it is stored whichever branch follows.
                    pickType = 11
                    if (!hasStoragePermission() || !hasWriteStoragePermission()) {
                        // When read is missing, write is not checked on this tap; a later tap
                        // finds it if it is still missing.
                        if (!hasStoragePermission()) {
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
                    }else{
                        // The gallery opens only when both storage permissions are already held.
                        openGallery()
                    }

            }
        }
    }

}
