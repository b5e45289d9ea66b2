/*
 * Handles the crop-confirm click on HeadChangeAct. After the same debounce the other listeners
 * use, it checks the network and asks the ClipImageView to write the crop to a new temp path. A
 * non-empty result file goes to HeadChangeActGetUpHeadSignClosure in the activity's
 * lifecycleScope. An empty file or any thrown error ends the screen through finishWithMessage,
 * while a null clip result changes nothing.
 */
package com.maverick.common.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

class ClipConfirmClickListener(
        val logClicks: Boolean,
        val clickedView: View,
        val minClickIntervalMillis: Long,
        val logAfterClick: Boolean,
        val headChangeAct: HeadChangeAct
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            vibrate()
        }
        val clock = SystemClock.uptimeMillis()
        if (ClickTimeTracker.timeSinceLastClick(clickedView, clock) > minClickIntervalMillis || clickedView is Checkable) {
            clickedView.setLastClickTime(clock)
            if (logAfterClick) {
                vibrate()
            }
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showNoNetworkToast(headChangeAct)
                    // Returning here keeps the activity open, but the click time is already
                    // stored, so another tap within minClickIntervalMillis is ignored.
                    return
                }
                val absolutePath2 = AppFileStorage.createTempPath()
                // The temp path is registered with FileCacheManager before clip() writes to it.
                FileCacheManager.updateFileCache(absolutePath2, System.currentTimeMillis())
                val clipImageView = headChangeAct.findViewById<ClipImageView>(R.id.srcPic)
                val result = clipImageView.clip(absolutePath2)
                // A null result from clip() skips everything below, so cutSave stays clickable and
                // no upload starts.
                result?.let { absolutePath ->
                    // 裁剪结束
                    headChangeAct.findViewById<TextView>(R.id.cutSave).isClickable = false
                    val file = File(absolutePath)
                    // File.length() is 0 both for an empty file and for a missing one, so both
                    // take the finishWithMessage branch.
                    if (file.length() > 0) {// 去获取token
                        // Because this coroutine runs in lifecycleScope, it is cancelled if
                        // HeadChangeAct is destroyed.
                        headChangeAct.lifecycleScope.launch(block = HeadChangeActGetUpHeadSignClosure(headChangeAct, file))
                        ProfileAmp.reportSetupProfilePic("static")
                    } else {
                        LogUtil.info(headChangeAct.getTag2(), "upFile()---  file.length = 0")
                        headChangeAct.finishWithMessage("file length 0")
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable from the steps above, including the crop and the view lookups,
                // closes the screen with this message.
                headChangeAct.finishWithMessage("unknown Exception")
            }
        }
    }
}
