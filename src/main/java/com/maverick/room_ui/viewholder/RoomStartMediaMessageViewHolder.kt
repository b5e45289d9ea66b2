/*
 * Renders a chat line announcing that media started in the room: a label such as play or screen
 * share, followed by a title in a second color that is underlined and tappable. Tapping the title
 * opens a suggestion dialog for the video or track, but only when the room game type is 3;
 * otherwise a toast is shown. The text and spans are rebuilt on each bind, and the click handler
 * reads locals captured in that bind, so it always refers to the message it was built for.
 */
package com.maverick.room_ui.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.JsonUtils
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment
import com.maverick.common.room.suggest.SuggestVideoDialogFragment
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem
import toast.ToastUtils
import java.util.Locale
import org.json.JSONObject

/**
 * By default the holder inflates the start-media layout, and it passes the same fragment, view
 * model and view to the base holder.
 */
class RoomStartMediaMessageViewHolder(internal val fragment: BaseFragment, parent: ViewGroup,
                                      internal val viewModel: RoomChatViewModel?,
                                      internal val childView: View
                                      = LayoutInflateUtil.inflate(parent, R.layout.item_room_start_media_message, parent, false, "<init>")
) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView) {

    /**
     * If the message has no media item, the message view is cleared, so it shows no text from
     * before.
     */
    fun bind(data: ChatMessageItem, position: Int) {
        bindContent(data, position)
        // A null handle, username or nickname becomes an empty string. This user is handed to the
        // suggestion dialogs.
        val clickUser = User().apply {
            uid = data.user.uid
            handle = data.user.handle ?: ""
            username = data.user.username ?: ""
            nickname = data.user.nickname ?: ""
        }
        // The span's click handler captures these locals, so their values after the when below
        // decide what the dialog shows.
        var play: String = ""
        var name: String = ""
        var mediaType: Int = 0
        var youData: TrackEntity? = null
        var video: YouTubeVideo? = null
        data.chat.mediaItemPB?.let { mediaItem ->
            mediaType = mediaItem.mediaType
            // 1: YouTube video, 2: SoundCloud track, 3: screen share
            when (mediaItem.mediaType) {
                1 -> {
                    val videoPB = mediaItem.video
                    play = AppContext.getContext().getString(R.string.chat_notification_play)
                    // With empty JSON, video stays null and name stays empty, so only the plain
                    // play label appears.
                    if (!TextUtils.isEmpty(videoPB.dataJson)) {
                        video = JsonUtils.fromJson(videoPB.dataJson, YouTubeVideo::class.java)
                        // The !! throws if fromJson yields null.
                        name = video!!.title
                        // Example: a title Foo becomes "Foo" in quotes after the play label. An
                        // empty title instead appends the YouTube label to play and leaves name
                        // empty.
                        if (!TextUtils.isEmpty(name)) {
                            name = "\"${name}\""
                        } else {
                            play += AppContext.getContext().getString(R.string.common_youtube)
                        }
                    }
                }
                2 -> {
                    val music = mediaItem.track
                    play = AppContext.getContext().getString(R.string.chat_notification_play)
                    if (music != null && !TextUtils.isEmpty(music.dataJson)) {
                        // JSONObject throws JSONException on malformed JSON. The fields may be
                        // wrapped in an obj object; if obj is missing or not an object, the top
                        // level is used. Only a kind containing track, compared in lower case,
                        // produces a TrackEntity. Any other kind leaves youData null, so the title
                        // is empty and the SoundCloud label is appended.
                        val jsonObject = JSONObject(music.dataJson)
                        val newJsonObject = jsonObject.opt("obj") as? JSONObject
                        val data = newJsonObject ?: jsonObject
                        val dataKindStr: String = data.opt("kind") as? String ?: ""
                        if (dataKindStr.toLowerCase(Locale.getDefault()).contains("track")) {
                            youData = music.trackPBToTrackEntity()
                        }
                        name = youData?.title ?: ""
                        if (TextUtils.isEmpty(name)) {
                            play += AppContext.getContext().getString(R.string.common_soundcloud)
                        } else {
                            name = "\"${name}\""
                        }
                    }
                }
                // Screen share sets only a label and leaves name empty. The click handler's when
                // has no branch for type 3.
                3 -> {
                    play = AppContext.getContext().getString(R.string.chat_notification_share_screen)
                }
            }

            val spanText = SpannableStringBuilder()
            // startLength splits the text into the label range [0, startLength) and the title
            // range [startLength, end). Example: a 5-character label plus a 7-character quoted
            // title gives the ranges 0–5 and 5–12. An empty title makes the clickable range empty,
            // so nothing can be tapped.
            val startLength = play.length
            spanText.append(play).append(name)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Suggestions can only be opened in this room game type
                    if (RoomModule.getService().roomGameType == 3) {
                        // When the context is not an AppCompatActivity, the tap does nothing.
                        if (itemView.context is AppCompatActivity) {
                            val appCompatActivity = itemView.context as AppCompatActivity

                            when (mediaType) {
                                1 -> {
                                    SuggestVideoDialogFragment.newInstance(video, clickUser).show(appCompatActivity.supportFragmentManager, "SuggestVideoDialogFragment")
                                }
                                2 -> {
                                    // The playlist argument is null here, and
                                    // openPlayListDetailClick receives an empty block.
                                    var dialogFragment = SuggestSoundCloudDialogFragment.newInstance(youData, null, clickUser)
                                    dialogFragment.openPlayListDetailClick = {
                                    }
                                    dialogFragment.show(appCompatActivity.supportFragmentManager, "SuggestVideoDialogFragment")
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(itemView.context, itemView.context.getString(R.string.room_youtube_suggest_fail_toast))
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            spanText.setSpan(ForegroundColorSpan(Color.parseColor("#99ffffff")), 0, startLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The clickable span receives taps only because the view's movementMethod is set to
            // LinkMovementMethod below.
            spanText.setSpan(clickableSpan, startLength, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spanText.setSpan(ForegroundColorSpan(Color.parseColor("#32C5FF")), startLength,
                    spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            (containerView?.findViewById<View>(R.id.viewMessage) as TextView).text = spanText
            (containerView?.findViewById<View>(R.id.viewMessage) as TextView).movementMethod = LinkMovementMethod.getInstance()
        } ?: run {
            (containerView?.findViewById<View>(R.id.viewMessage) as TextView).text = ""
        }
    }
}
