/*
 * Handles the confirm tap on the group-head crop screen. It applies the shared click throttle,
 * checks the network, clips the image into a fresh temp file and hands the result to a coroutine
 * on the activity's lifecycleScope. A groupId of "0" sends the clipped path to the create-group
 * closure. Any other id needs a non-empty file and goes to the upload-signature closure. Failures
 * before the launch end the activity through showErrorAndFinish.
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
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.launch
import java.io.File

class GroupHeadUploadClickListener(
    val traceBefore: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val traceAfter: Boolean,
    val groupHeadActivity: GroupHeadChangeAct
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if(traceBefore)trace()

        val nowTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.elapsedSinceLastClick(view, nowTime)

        // A Checkable view passes whatever the timing. A rejected click returns before
        // setClickTime, so it stores no new time.
        if (lastTime > minIntervalMillis || view is Checkable) {
            view.setClickTime(nowTime)
        } else {
            return
        }
        if(traceAfter)trace()

        val tv = view as TextView
        try {
            // When offline, the user gets a toast and the screen stays open, and nothing is
            // clipped.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNetworkError(groupHeadActivity)
                return
            }

            //拿到裁剪后的头像的保存地址
            val tempPath = AppFileStorage.getTempFilePath()
            FileCacheManager.updateFileCache(tempPath, System.currentTimeMillis())

            val clipImageView = groupHeadActivity.findViewById<ClipImageView>(R.id.srcPic)
            val path = clipImageView.clip(tempPath)
            // A null path means nothing was clipped, so the click ends silently with the cancel
            // button still clickable.
            if (path != null) {
                //截图完成之后马上禁用按钮点击
                groupHeadActivity.findViewById<TextView>(R.id.viewCutCancel).isClickable = false

                val file = File(path)
                if(groupHeadActivity.groupId == "0"){
                    groupHeadActivity.lifecycleScope.launch(block = GroupHeadChangeActNotificationCreateGroupClosure(path, groupHeadActivity))
                }else{
                    // File.length() is 0 for a missing or empty file, so both cases close the
                    // screen instead of uploading.
                    if (file.length() > 0) {
                        groupHeadActivity.lifecycleScope.launch(block = GroupHeadChangeActGetUpPicSignClosure(groupHeadActivity, file))
                    } else {
                        LogUtil.info(groupHeadActivity.getTag2(), "upFile()---  file.length = 0");
                        groupHeadActivity.showErrorAndFinish("file length 0")
                    }
                }
            }
        }catch (unknowException: Throwable){
            groupHeadActivity.showErrorAndFinish("unknown Exception")
        }
    }
}
