/*
 * Shows a room chat message announcing that a media item was added, as text with a clickable,
 * underlined title. bindMessage first calls the base bindContent, which attaches this holder's
 * text layout and fills in the header. It then reads the title from the video or track JSON,
 * builds prefix + quoted title + suffix, and colours those three ranges. The sender is copied into
 * a User that the click handler later passes to a suggest dialog. Tapping the title opens that
 * dialog only in one room game type; in any other room type it shows a toast.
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
import app.roomitem.ChatMessageItem
import toast.ToastUtils
import com.maverick.agora.StringResolver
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
import org.json.JSONObject
import java.util.Locale

/**
 * The child view defaults to the item_text_message layout; the base bindContent places it in the
 * root layout's content container.
 */
class AddPlayQueueMediaMessageViewHolder(
   private val fragment: BaseFragment,
   parent: ViewGroup,
   private val viewModel: RoomChatViewModel?,
   private val childView: View =
      LayoutInflateUtil.inflate(
         parent,
         R.layout.item_text_message,
         parent,
         false,
         "<init>"
      )
) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView) {

   override fun getFragment() = fragment

   override fun getViewModel() = viewModel

   override fun getChildView() = childView

   /**
    * bindContent must run first, because it attaches childView under containerView, and the later
    * containerView.findViewById(R.id.viewMessage) depends on that.
    */
   fun bindMessage(item: ChatMessageItem, i: Int) {
      bindContent(item, i)

      val mediaItem = item.chat.mediaItemPB
      // Copies the sender into a plain User for the dialogs; a missing sender or missing field
      // becomes an empty string.
      val user = User()
      val fromUser = item.chat.fromUser
      user.uid = fromUser?.uid ?: ""
      user.handle = fromUser?.handle ?: ""
      user.username = fromUser?.username ?: ""
      user.nickname = fromUser?.nickname ?: ""

      if (mediaItem != null) {
         // 1: YouTube video, 2: SoundCloud track
         val mediaType = mediaItem.mediaType
         val video = mediaItem.video
         var youTubeVideo: YouTubeVideo? = null
         // id holds the display title: the video title when the video JSON is non-empty, otherwise
         // empty.
         var id = if (!TextUtils.isEmpty(video.dataJson)) {
            youTubeVideo = JsonUtils.fromJson(video.dataJson, YouTubeVideo::class.java)
            youTubeVideo.title
         } else {
            ""
         }
         val track = mediaItem.track

         var trackEntity: TrackEntity? = null
         // Non-empty track JSON always replaces id, even when a video title was found. kind is
         // read from a nested "obj" object if there is one, else from the top level. Example:
         // {"obj":{"kind":"Track"}} lowercases to "track" and yields an entity;
         // {"kind":"playlist"} leaves trackEntity null and sets id to "". Malformed JSON makes
         // JSONObject throw JSONException out of bindMessage.
         if (track != null && !TextUtils.isEmpty(track.dataJson)) {
            val json = JSONObject(track.dataJson)
            val kind =
               ((json.opt("obj") as? JSONObject)
                  ?: json).opt("kind") as? String
            if (kind.orEmpty().lowercase(Locale.getDefault()).startsWith("track")) {
               trackEntity = track.trackPBToTrackEntity()
            }
            id = trackEntity?.title ?: ""
         }

         val builder = SpannableStringBuilder()
         // The generic prefix stays for any mediaType other than 1 or 2.
         var str0 =
            StringResolver.getStringResource(
               R.string.chat_notification_add_1,
               "context.getString(R.stri….chat_notification_add_1)"
            )
         when (mediaType) {
            1 -> str0 =
               StringResolver.getStringResource(
                  R.string.chat_notification_add_video_1,
                  "context.getString(R.stri…notification_add_video_1)"
               )
            2 -> str0 =
               StringResolver.getStringResource(
                  R.string.chat_notification_add_track_1,
                  "context.getString(R.stri…notification_add_track_1)"
               )
         }
         // start is where the link begins, so the link covers both quotes and the title. Example:
         // a 10-char prefix and title "Song" give start 10 and end 16.
         val start = str0.length
         builder.append(str0)
            .append("\"")
            .append(id)
            .append("\"")
         val end = builder.length

         // Types 1 and 2 append the same suffix resource; any other type gets no suffix, so the
         // last colour span is empty.
         when (mediaType) {
            1 -> {
               val suffix = AppContext.getContext()
                  .getString(R.string.chat_notification_add_2)
               builder.append(suffix)
            }
            2 -> {
               val suffix = AppContext.getContext()
                  .getString(R.string.chat_notification_add_2)
               builder.append(suffix)
            }
         }

         // The span covers start to end. If the item view's context is not an AppCompatActivity, a
         // click in the matching room type does nothing.
         builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
               if (RoomModule.getService().roomGameType == 3) {
                  if (itemView.context is AppCompatActivity) {
                     val fragment = itemView.context as AppCompatActivity
                     when (mediaType) {
                        1 -> {
                           val dialogFragment =
                              SuggestVideoDialogFragment.newInstance(youTubeVideo, user)
                           dialogFragment.show(
                              fragment.supportFragmentManager,
                              "SuggestVideoDialogFragment"
                           )
                        }
                        // trackEntity can be null here when the track kind did not start with
                        // "track", or when the track JSON was empty.
                        2 -> {
                           val dialogFragment = SuggestSoundCloudDialogFragment.newInstance(
                              trackEntity,
                              null,
                              user
                           )
                           dialogFragment.openPlayListDetailClick = {

                           }
                           dialogFragment.show(
                              fragment.supportFragmentManager,
                              "SuggestVideoDialogFragment"
                           )
                        }
                     }
                  }
               } else {
                  ToastUtils.showToast(
                     itemView.context,
                     itemView.context.getString(R.string.room_youtube_suggest_fail_toast)
                  )
               }
            }

            // Keeps the default link drawing and forces an underline.
            override fun updateDrawState(ds: TextPaint) {
               super.updateDrawState(ds)
               ds.isUnderlineText = true
            }

         }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
         // Gives the quoted title one colour; the two spans below give the prefix and suffix a
         // different, shared colour.
         builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#32C5FF")),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
         )
         builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#99ffffff")),
            0,
            start,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
         )
         builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#99ffffff")),
            end,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
         )
         containerView.findViewById<TextView>(R.id.viewMessage).text = builder
         // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
         // hides the pressed-link background.
         containerView.findViewById<TextView>(R.id.viewMessage).movementMethod =
            LinkMovementMethod.getInstance()
         containerView.findViewById<TextView>(R.id.viewMessage).highlightColor = Color.TRANSPARENT

      }
   }
}
