/*
 * Makes a span of message text open the SoundCloud suggestion dialog for a track or playlist when
 * tapped, and draws it underlined. It acts only when the room game type is 3 and the holder's
 * context is an AppCompatActivity, and it shows nothing otherwise. The dialog's playlist-detail
 * callback launches the playlist screen through SoundCloudModule using the dialog's own activity.
 * The callback does nothing when no playlist was given or the dialog has no activity.
 */
package com.maverick.room_ui.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.database.entity.User
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment

class SuggestMusicClickSpan(val viewHolder: SuggestMediaMessageViewHolder, val track: TrackEntity?,
                            val playList: PlaylistEntity?, val clickUser: User?): ClickableSpan() {
    override fun onClick(widget: View) {
        if (RoomModule.getService().roomGameType == 3) {
            if (viewHolder.itemView.context is AppCompatActivity) {
                val appCompatActivity = viewHolder.itemView.context as AppCompatActivity
                val dialogFragment = SuggestSoundCloudDialogFragment.newInstance(track, playList, clickUser)
                dialogFragment.openPlayListDetailClick = {
                    playList?.let {
                        dialogFragment.activity?.let { activity ->
                            SoundCloudModule.getService().launchPlayListDetail(activity, playList)
                        }
                    }
                }
                dialogFragment.show(appCompatActivity.supportFragmentManager, "SuggestVideoDialogFragment")
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
