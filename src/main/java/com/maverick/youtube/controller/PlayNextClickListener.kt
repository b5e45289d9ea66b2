/*
 * Turns a tap on the play-next control into an RxBus request for the next YouTube media item,
 * after logging the tap, optional vibration and a per-view throttle check.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class PlayNextClickListener(
        val logEnabled: Boolean,
        val targetView: View,
        val throttleMillis: Long,
        val logThrottled: Boolean,
        val uiController: YouTubePlayerUiController
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            vibrate()
        }
        val clickUptimeMillis = SystemClock.uptimeMillis()
        // The gap since this view's last accepted click decides acceptance; for example, with
        // throttleMillis 1000, a second tap 400 ms after the first is ignored.
        val throttleBy = ClickTimeTracker.timeSinceLastClick(targetView, clickUptimeMillis)
        // Checkable views are never throttled
        if (throttleBy > throttleMillis || targetView is Checkable) {
            targetView.recordClickTime(clickUptimeMillis)
            if (logThrottled) {
                vibrate()
            }
            (targetView as ImageView)
            uiController.containerView?.findViewById<View>(R.id.imagePlayNext)
            // This listener only posts the request; changing the media is left to whatever
            // subscribes to RequestNextMediaItem.
            RxBus.getInstance().send(RequestNextMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE))
        }
    }
}
