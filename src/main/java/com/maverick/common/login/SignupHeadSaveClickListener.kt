/*
 * Handles the save tap on the signup head-change screen, using the same click logging and debounce
 * as the finish listener. It then checks the network and clips the selected picture into a
 * temporary file. It posts the clipped path on RxBus as a ProfilePicSelectedEvent, reports it and
 * closes the activity. The cutSave button is disabled once the event is posted and re-enabled if
 * an exception occurs.
 */
package com.maverick.common.login

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.trackAction
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppFileStorage
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.lobby.R
import toast.ToastUtils
import app.event.ProfilePicSelectedEvent

class SignupHeadSaveClickListener(val trackClick : Boolean, val view: View, val debounceMillis: Long, val trackSave: Boolean, val activity: SignupHeadChangeAct) : View.OnClickListener
{
    override fun onClick(it: View)
    {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClick)
            trackAction()

        val nowTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.get(view, nowTime) > debounceMillis || view is Checkable)
        {
            // The time is stored before the checks below, so even a tap that ends on the
            // network-error path starts a new debounce window.
            view.updateClickTime(nowTime)

            if (trackSave)
                trackAction()

            view as TextView
            try
            {
                if (!NetworkUtil.isNetworkAvailable())
                {
                    ToastUtils.showNetworkError(activity)
                    // Returning here leaves the screen open and cutSave untouched, so the user can
                    // tap again.
                    return
                }

                val picTempPath = AppFileStorage.getTempPicturePath()
                FileCacheManager.updateFileCache(picTempPath, System.currentTimeMillis())
                val imagePath = (activity.findViewById<View>(R.id.srcPic) as ClipImageView).clip(picTempPath)
                // A null path from clip means nothing was posted, and the screen then stays open
                // with no message.
                if (imagePath != null)
                {
                    // The button is made unclickable before posting, so this button does not send
                    // the event a second time.
                    activity.findViewById<TextView>(R.id.cutSave).isClickable = false
                    RxBus.instance.subject.onNext(ProfilePicSelectedEvent(imagePath))

                    //amplitude事件上传：修改头像
                    LoginAmp.loginEnterNicknameSetProfilepicReport()
                    activity.finish()
                }
            } catch (e: Exception) {
                if (activity.mDialog != null && !activity.isFinishing)
                    activity.mDialog.dismiss()
                activity.findViewById<TextView>(R.id.cutSave).isClickable = true
                ToastUtils.showToast(activity, "unknown Exception")
                activity.finish()
            }
        }
    }
}
