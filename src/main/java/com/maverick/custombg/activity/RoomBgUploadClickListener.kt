/*
 * Handles the confirm tap on the room-background crop screen. After the shared click throttle, it
 * reports the change, checks the network, clips the image as a rectangle into a fresh temp file
 * and starts the upload-signature closure on the activity's lifecycleScope. Unlike the group-head
 * listener, it has no groupId branch, and failures call finishWithMessage.
 */
package com.maverick.custombg.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.custombg.views.RoomBgClipImageView
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.launch
import java.io.File

class RoomBgUploadClickListener(
    val traceBefore: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val traceAfter: Boolean,
    val roomBgActivity: RoomBgChangeAct
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()

        val nowTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.elapsedSinceLastClick(view, nowTime)

        if (lastTime > minIntervalMillis || view is Checkable) {
            view.setClickTime(nowTime)
        } else {
            return
        }
        if (traceAfter) trace()

        val tv = view as TextView
        try {
            // This runs before the network check, so the report is made even when the upload is
            // abandoned offline.
            roomBgActivity.reportHostChangeBackground()
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNetworkError(roomBgActivity)
                return
            }


            //拿到裁剪后的图片的保存地址
            val tempPath = AppFileStorage.getTempFilePath()
            FileCacheManager.updateFileCache(tempPath, System.currentTimeMillis())

            (roomBgActivity.findViewById<RoomBgClipImageView>(R.id.srcPic)).rectangleClip(tempPath)?.also {
                //截图完成之后马上禁用按钮点击
                roomBgActivity.findViewById<TextView>(R.id.viewCutCancel).isClickable = false
                val file = File(it)
                // An empty or missing file closes the screen with a message instead of starting an
                // upload.
                if (file.length() > 0) {
                    roomBgActivity.lifecycleScope.launch(block = RoomBgChangeActGetUpPicSignClosure(roomBgActivity, file))
                } else {
                    LogUtil.info(roomBgActivity.getTag2(), "upFile()---  file.length = 0")
                    roomBgActivity.finishWithMessage("file length 0")
                }
            }
        } catch (unknowException: Exception) {
            roomBgActivity.finishWithMessage("unknown Exception")
        }
    }
}
