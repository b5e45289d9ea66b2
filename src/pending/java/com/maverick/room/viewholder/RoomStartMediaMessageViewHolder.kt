/*
 * Renders a chat line saying that media started playing or screen sharing began: a muted prefix
 * followed by a highlighted, underlined, clickable title. bind runs the base bindMessage, then
 * branches on the message's media type to build a TrackEntity or a YouTubeVideo from its JSON and
 * pick the prefix and title text. The click span captures those values and a User built from the
 * sender's chat id info. On click it opens the matching suggest dialog, but only when the room
 * service reports game type 3; otherwise it shows a toast. When the item has no media item, the
 * message TextView is not touched.
 */
package com.maverick.room.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.lobby.R

import utils.TypefaceLoader
import com.maverick.base.util.getContext

import app.roomitem.ChatMessageItem

import com.maverick.common.room.suggest.SuggestVideoDialogFragment

import org.json.JSONObject

import toast.ToastHelper

import java.util.Locale

/**
 * childView defaults to the start-media layout, inflated against the parent for layout params but
 * not attached, so the RecyclerView can attach it.
 */
class RoomStartMediaMessageViewHolder(
    override val fragment: BaseFragment,
    group: ViewGroup,
    private val viewModel: GameRoomChatViewModel,
    override val childView: View = LayoutInflater.from(group.context)
        .inflate(R.layout.item_room_start_media_message, group, false)
) : BaseGameRoomChatViewHolder(fragment, group, viewModel, childView) {

    /**
     * Returns the constructor's view model so base-class code that calls getChatViewModel works on
     * it.
     */
    override fun getChatViewModel(): GameRoomChatViewModel = viewModel

    /**
     * Rebuilds the spannable on every call, so a recycled holder gets fresh spans and fresh
     * captured media values when the item has media.
     */
    fun bind(item: ChatMessageItem, position: Int) {
        bindMessage(item, position)

        TypefaceLoader.load(R.font.sf_compact_rounded_heavy) ?: Typeface.DEFAULT

        // Passed to both suggest dialogs; a null handle, username or nickname becomes an empty
        // string.
        var user =
            User().apply {
                uid = item.chatIdInfo.uid

                handle = item.chatIdInfo.handle ?: ""
                username = item.chatIdInfo.username ?: ""
                nickname = item.chatIdInfo.nickname ?: ""
            }

        val media = item.content.mediaItemPB
        // These three are captured by the click span, so a click uses the values decided during
        // this bind.
        var mediaType = 0
        var trackEntity: TrackEntity? = null
        var youTubeVideo: YouTubeVideo? = null
        if (media != null) {
            mediaType = media.mediaType
            // prefix becomes the muted lead text and content the clickable part; for media types
            // other than 1 and 2, content stays empty.
            var prefix = ""
            var content: String? = ""
            when (media.mediaType) {
                2 -> {
                    prefix = getContext().getString(R.string.chat_notification_play_1)
                    val track = media.track
                    // A missing track or empty dataJson leaves content empty and the prefix as
                    // just the play string.
                    if (track != null && !TextUtils.isEmpty(track.dataJson)) {
                        val json = JSONObject(track.dataJson)
                        // The payload may wrap the entity under "obj"
                        val obj = json.opt("obj") as? JSONObject
                        // kind is read from "obj" when that key holds an object, else from the top
                        // level; a missing or non-string kind becomes "". For
                        // {"obj":{"kind":"track"}} this yields "track", and a TrackEntity is
                        // built.
                        val kind = ((obj ?: json).opt("kind") as? String) ?: ""

                        // The match ignores case and only needs a substring, so "Track" also
                        // matches.
                        if (kind.lowercase(Locale.getDefault()).contains("track")) {
                            trackEntity = trackPBToTrackEntity(track)
                        }
                        // With no entity, content is empty, and the SoundCloud name is appended to
                        // the prefix instead of a quoted title.
                        content = trackEntity?.title ?: ""

                        if (TextUtils.isEmpty(content)) {
                            prefix += getContext().getString(R.string.common_soundcloud)
                        } else {
                            content = "\"${content}\""
                        }
                    }
                }

                1 -> {
                    val video = media.video
                    prefix = getContext().getString(R.string.chat_notification_play_1)

                    // With empty dataJson, youTubeVideo stays null and is passed to the dialog as
                    // null on click.
                    if (!TextUtils.isEmpty(video.dataJson)) {
                        youTubeVideo = JsonUtils.fromJson(video.dataJson, YouTubeVideo::class.java)
                        content = youTubeVideo!!.title

                        if (!TextUtils.isEmpty(content)) {
                            content = "\"${content}\""
                        } else {
                            prefix += getContext().getString(R.string.common_youtube)
                        }
                    }
                }

                3 -> {
                    prefix = getContext().getString(R.string.chat_notification_share_screen)
                }
                else -> {}
            }

            // The prefix fills [0, prefixLength) and the content fills [prefixLength, length); an
            // 8-character prefix with a 6-character quoted title gives ranges 0..8 and 8..14.
            val spannableString = SpannableStringBuilder()
            val prefixLength = prefix.length
            spannableString.append(prefix).append(content)

            val span =
                object : ClickableSpan() {
                    // A click does nothing when the context is not an AppCompatActivity or when
                    // mediaType is not 1 or 2.
                    override fun onClick(widget: View) {
                        if (RoomModule.getService().roomGameType == 3) {
                            if (itemView.context is AppCompatActivity) {
                                val activity = (itemView.context as AppCompatActivity)
                                when (mediaType) {
                                    2 -> {
                                        // No playlist is passed and the playlist listener is
                                        // empty, so the dialog's playlist action does nothing from
                                        // this message.
                                        val suggestVideoDialogFragment =
                                            SuggestSoundCloudDialogFragment.newInstance(trackEntity, null, user)
                                                .apply {
                                                    setOnPlaylistClickListener { }
                                                }

                                        suggestVideoDialogFragment.show(
                                            activity.supportFragmentManager,
                                            "SuggestVideoDialogFragment"
                                        )
                                    }
                                    1 -> {
                                        SuggestVideoDialogFragment.newInstance(youTubeVideo, user)
                                            .show(
                                                activity.supportFragmentManager,
                                                "SuggestVideoDialogFragment"
                                            )
                                    }
                                }
                            }
                        } else {
                            val context = itemView.context
                            ToastHelper.show(
                                context,
                                context.getString(R.string.room_youtube_suggest_fail_toast)
                            )
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps ClickableSpan's default drawing and adds an underline.
                        ds.isUnderlineText = true
                    }
                }

            // For type 3 the content is empty, so only this prefix color span covers any text.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#99ffffff")),
                0,
                prefixLength,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                span,
                prefixLength,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Set after the clickable span, so this color is applied over the link color that the
            // clickable span sets.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#32C5FF")),
                prefixLength,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            (containerView?.findViewById<TextView>(R.id.viewMessage) as TextView).text = spannableString
            (containerView?.findViewById<TextView>(R.id.viewMessage) as TextView).movementMethod =
                LinkMovementMethod.getInstance()
        }
    }
}
