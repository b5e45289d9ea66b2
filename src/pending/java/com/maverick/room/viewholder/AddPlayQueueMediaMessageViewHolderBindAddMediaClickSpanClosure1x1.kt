/*
 * A clickable text span in a play-queue media message. Tapping it opens a suggestion dialog for
 * the referenced YouTube video or SoundCloud track, and drawing it underlines the text. The type,
 * video, user and track are read from AtomicReferences at click time, so the values held then are
 * used, not those present when the span was built. A tap is refused with a toast unless the room's
 * game type is 3.
 */
package com.maverick.room.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment
import com.maverick.lobby.R
import holders.PlayQueueMediaMessageHolder
import java.util.concurrent.atomic.AtomicReference
import suggestions.SuggestVideoDialogFactory
import toast.ToastHelper

class AddPlayQueueMediaMessageViewHolderBindAddMediaClickSpanClosure1x1(
    val holder: PlayQueueMediaMessageHolder,
    val type: AtomicReference<Int?>,
    val video: AtomicReference<YouTubeVideo?>,
    val user: AtomicReference<User?>,
    val track: AtomicReference<TrackEntity?>
) : ClickableSpan() {
    override fun onClick(widget: View) {
        (RoomModule.getService().roomGameType == 3).apply {
            if (!this) {
                (holder as RecyclerView.ViewHolder).itemView.context.apply {
                    ToastHelper.show(this, getString(R.string.room_youtube_suggest_fail_toast))
                }
                return
            }
        }

        // Showing a dialog needs the activity's supportFragmentManager, so when the context is any
        // other kind, the tap does nothing.
        if ((holder as RecyclerView.ViewHolder).itemView.context is AppCompatActivity) {
            ((holder as RecyclerView.ViewHolder).itemView.context as AppCompatActivity).apply {
                // Type 1 opens the video dialog and type 2 opens the SoundCloud dialog; any other
                // value, including null, does nothing.
                when (type.get()) {
                    1 -> {
                        SuggestVideoDialogFactory.create(video.get(), user.get()).show(this.supportFragmentManager, "SuggestVideoDialogFragment")
                    }
                    2 -> {
                        SuggestSoundCloudDialogFragment.newInstance(
                            track.get(),
                            null,
                            user.get()
                        ).apply {
                            setOnSuggested {}
                        }.show(supportFragmentManager, "SuggestVideoDialogFragment")
                    }
                }
            }
        }

    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first, and underlining is then set explicitly on
        // top of it.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
