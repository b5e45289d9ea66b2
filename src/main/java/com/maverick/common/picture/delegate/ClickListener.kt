package com.maverick.common.picture.delegate

import android.view.View
import com.maverick.common.picture.PictureClientPreviewSendActivity

/**
 * A tap on the video in the send preview pauses or resumes it (the screen keeps the play icon in
 * step).
 */
object ClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? PictureClientPreviewSendActivity)?.togglePlayBack()
    }
}
