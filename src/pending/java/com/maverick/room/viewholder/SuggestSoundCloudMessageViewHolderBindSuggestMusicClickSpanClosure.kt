/*
 * Provides a clickable span for a suggested-music chat message that reads the current track,
 * playlist and user from shared AtomicReferences at click time, not when the span is created. When
 * the room service reports game type 3 and the holder's item view belongs to an AppCompatActivity,
 * the click opens SuggestSoundCloudDialogFragment. The dialog's playlist action opens the playlist
 * detail screen. In other game types the click shows a music-specific toast instead.
 */
package com.maverick.room.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.database.entity.User
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment
import com.maverick.lobby.R

import suggestion.SuggestMessageHolder

import toast.ToastHelper

import java.util.concurrent.atomic.AtomicReference

class SuggestSoundCloudMessageViewHolderBindSuggestMusicClickSpanClosure(private val holder: SuggestMessageHolder,
                            private val trackRef: AtomicReference<TrackEntity?>,
                            private val playlistRef: AtomicReference<PlaylistEntity?>,
                            private val userRef: AtomicReference<User?>) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (RoomModule.getService().roomGameType == 3) {
            // holder must also be a RecyclerView.ViewHolder; any other SuggestMessageHolder throws
            // ClassCastException on these casts.
            if ((holder as RecyclerView.ViewHolder).itemView.context is AppCompatActivity) {
                val activity = ((holder as RecyclerView.ViewHolder).itemView.context as AppCompatActivity)
                val suggestVideoDialogFragment =
                    SuggestSoundCloudDialogFragment.newInstance(trackRef.get(),
                        playlistRef.get(),
                        userRef.get())
                        .apply {
                            // The listener rereads playlistRef when tapped, so a null playlist
                            // makes the tap a no-op; it uses the dialog's own activity, which is
                            // null once the dialog is detached.
                            setOnPlaylistClickListener {
                                val playlist = playlistRef.get()
                                if (playlist != null) {
                                    this.activity?.let { SoundCloudModule.getService().launchPlayListDetail(it, playlist) }
                                }
                            }
                        }

                // The tag matches the one the start-media holder uses for its suggest dialogs.
                suggestVideoDialogFragment.show(
                    activity.supportFragmentManager,
                    "SuggestVideoDialogFragment"
                )
            }
        } else {
            val context = (holder as RecyclerView.ViewHolder).itemView.context
            // Uses the music fail string rather than the video one.
            ToastHelper.show(context, context.getString(R.string.room_music_suggest_fail_toast))
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Adds an underline on top of ClickableSpan's default link styling.
        ds.isUnderlineText = true
    }
}
