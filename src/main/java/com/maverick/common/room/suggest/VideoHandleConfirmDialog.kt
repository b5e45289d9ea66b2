package com.maverick.common.room.suggest

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.common.youtube.delegate.SearchYoutubeVideoDelegate
import com.maverick.lobby.R

/**
 * Asks whether to suggest [youTubeVideo] to the room (layout dialog_video_handle_confirm: title
 * textTitle, buttons viewConfirm and viewCancel). Confirming sends the suggestion, then calls
 * [onConfirm]; cancelling calls [onCancel]. Both close the dialog.
 */
class VideoHandleConfirmDialog(context: Context) : Dialog(context) {

    var youTubeVideo: YouTubeVideo? = null
    var onConfirm: (YouTubeVideo) -> Unit = {}
    var onCancel: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_video_handle_confirm)
        findViewById<View>(R.id.viewConfirm).setOnClickListener {
            youTubeVideo?.let { video ->
                SearchYoutubeVideoDelegate().suggestPlayYouTubeVideoAction(video)
                onConfirm(video)
            }
            dismiss()
        }
        findViewById<View>(R.id.viewCancel).setOnClickListener {
            onCancel()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
