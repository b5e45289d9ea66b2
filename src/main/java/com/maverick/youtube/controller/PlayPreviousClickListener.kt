/*
 * Handles a tap on the play-previous button. After logging the tap and applying the elapsed-time
 * guard, it does not change the player directly. Instead it posts a RequestPrevMediaItem for
 * YouTube media on the RxBus, so whichever subscriber listens on the bus picks the previous item.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.modules.medialist.RequestPrevMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class PlayPreviousClickListener(
    val logBeforeClick: Boolean,
    view: View,
    val clickIntervalMs: Long,
    val logAfterClick: Boolean,
    val controller: YouTubePlayerUiController,
) : View.OnClickListener {
    val view: View = view

    override fun onClick(it: View) {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logDefault()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(view, now)
        // Checkable views skip the interval check; other views need more than clickIntervalMs
        // since the last recorded click.
        if (elapsed > clickIntervalMs || view is Checkable) {
            view.recordClick(now)
            if (logAfterClick) logDefault()
            view as ImageView
            val imagePlayPrevious: View = controller.containerView!!.findViewById(R.id.imagePlayPrevious)
            // The event names MEDIA_TYPE_YOUTUBE so that subscribers can tell this request apart
            // from requests for other media types.
            RxBus.getInstance().bus.onNext(RequestPrevMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE))
        }
    }
}
