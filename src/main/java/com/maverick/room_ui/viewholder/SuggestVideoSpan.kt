/*
 * Makes a stretch of chat text tappable: a tap opens a suggestion dialog for a shared video, or
 * shows a failure toast. The span keeps the row's holder for its context and the media item whose
 * video JSON is parsed into a YouTubeVideo. It also keeps a reference cell whose user is read only
 * when the span is tapped, so a user stored after the span was built is still passed.
 */
package com.maverick.room_ui.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.database.entity.User
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils
import com.maverick.common.room.suggest.SuggestVideoDialogFragment
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref
import toast.ToastUtils

class SuggestVideoSpan(
    private val viewHolder: SuggestMessageViewHolder,
    private val mediaItem: LobbyProto.MediaItemPB,
    private val userRef: Ref.ObjectRef<User?>
) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        // The suggest dialog only opens in room game type 3; any other type shows a toast
        if (RoomModule.getService().roomGameType == 3) {
            // Without an AppCompatActivity context there is no support fragment manager to show
            // the dialog with, so the tap does nothing.
            if (viewHolder.itemView.context is AppCompatActivity) {
                SuggestVideoDialogFragment.newInstance(
                    JsonUtils.fromJson(
                        mediaItem.video.dataJson,
                        YouTubeVideo::class.java
                    ), userRef.element
                )
                    .show(
                        (viewHolder.itemView.context as AppCompatActivity).supportFragmentManager,
                        "SuggestVideoDialogFragment"
                    )
            }
        } else {
            viewHolder.itemView.context.apply {
                ToastUtils.showToast(
                    this,
                    getString(R.string.room_youtube_suggest_fail_toast)
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the paint's link colour; underlining is then set on top of that.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
