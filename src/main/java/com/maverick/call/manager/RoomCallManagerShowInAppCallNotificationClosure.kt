/*
 * Builds and posts the incoming room-call notification under RoomCallManager.notificationId, so
 * each new call replaces the previous one. On Android 12 and later it uses a conversation-style
 * notification tied to a pushed "lobby" shortcut. On older versions it uses a custom RemoteViews
 * layout with its own answer and decline buttons. Both paths load the caller avatar by blocking on
 * Glide and fall back to the launcher icon on any failure. Both also time out after 30 seconds and
 * are muted while the app is in the foreground.
 */
package com.maverick.call.manager

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import video.playback.GuestPhotoCache
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.GlideApp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserUtil
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend function taking a CoroutineScope; the scope is never used, and the work is a
 * blocking image load followed by one notify call.
 */
internal class RoomCallManagerShowInAppCallNotificationClosure(
    private val data: RoomCallPushData,
    private val deletePendingIntent: PendingIntent,
    private val answerPendingIntent: PendingIntent,
    private val declinePendingIntent: PendingIntent,
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // runCatching turns any load exception into the launcher-icon fallback below.
                // Glide's submit().get() waits on the calling thread until the bitmap is ready.
                val callerAvatar = runCatching {
                    if (data.is1On1Contact) {
                        // One-on-one contacts get a rendered first-letter bitmap instead of a
                        // network photo.
                        with(GuestPhotoCache) { data.nicknameOf1On1.renderFirstLetterBitmap() }
                    } else {
                        GlideApp.with(AppContext.getContext()).asBitmap()
                            .load(data.profilePhoto)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .placeholder(R.drawable.base_avatar_placeholder_white)
                            .error(R.drawable.base_avatar_placeholder_white)
                            .submit().get()
                    }
                }.getOrElse {
                    BitmapFactory.decodeResource(
                        AppContext.getContext().resources,
                        R.mipmap.ic_launcher
                    )
                }
                // The same icon serves the caller Person, the shortcut and the shortcut's Person.
                val icon = IconCompat.createWithBitmap(callerAvatar)
                val caller = Person.Builder()
                    .setName(data.nickname)
                    .setIcon(icon)
                    .build()
                val style = NotificationCompat.MessagingStyle(caller)
                // The subtitle reflects the local camera state: the video text if the camera is
                // on, otherwise the audio text.
                val subTitle = if (UserUtil.cameraTurnedOn()) {
                    AppContext.getContext().getString(R.string.popup_party_call_video_subtitle)
                } else {
                    AppContext.getContext().getString(R.string.popup_party_call_audio_subtitle)
                }

                // Conversation shortcut the notification refers to through setShortcutId
                val mainIntent = MainModule.service.getMainIntent(AppContext.getContext()).apply {
                    // Shortcut intents must carry an action, or building the shortcut fails.
                    action = Intent.ACTION_VIEW
                    // Marks launches from this shortcut so the main screen can tell where it was
                    // opened from.
                    putExtra("arg_come_from", "come_from_room_call_shortcut")
                }
                // The id "lobby" must match setShortcutId and the locus id below. Pushing the same
                // id again updates this one shortcut rather than adding another.
                val shortcut = ShortcutInfoCompat.Builder(AppContext.getContext(), "lobby")
                    .setLocusId(LocusIdCompat("lobby"))
                    .setShortLabel("lobby")
                    .setIcon(icon)
                    .setLongLived(true)
                    .setIntent(mainIntent)
                    .setPerson(
                        Person.Builder()
                            .setName(subTitle)
                            .setIcon(icon)
                            .build()
                    )
                    .build()
                // The shortcut is pushed before notify, so it already exists when the notification
                // refers to it.
                ShortcutManagerCompat.pushDynamicShortcut(AppContext.getContext(), shortcut)

                // The conversation shows one message, the subtitle, timestamped now and sent by
                // the caller.
                style.addMessage(subTitle, System.currentTimeMillis(), caller)

                val builder =
                    NotificationCompat.Builder(AppContext.getContext(), "notification_channel_id_room_call_new")
                        .setColor(Color.BLACK)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle("")
                        .setSmallIcon(R.drawable.logo_alphamap)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setAutoCancel(true)
                        .setTimeoutAfter(30000L)
                        .addPerson(caller)
                        .setShowWhen(false)
                        .apply {
                            // While the app is visible the notification posts without sound or
                            // vibration; the rest of its setup is unchanged.
                            if (AppForegroundTracker.isInForeground) {
                                setSilent(true)
                            }
                        }
                        .setShortcutId("lobby")
                        .setSound(RoomCallManager.getCallSoundUri())
                        .setFullScreenIntent(RoomCallManager.getFullScreenPendingIntent(data), true)
                        .setDeleteIntent(deletePendingIntent)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(answerPendingIntent)
                        .addAction(
                            R.drawable.ic_call_decline,
                            AppContext.getContext().getString(R.string.common_decline_cap),
                            declinePendingIntent
                        )
                        .addAction(
                            R.drawable.ic_phone_call,
                            AppContext.getContext().getString(R.string.common_answer_cap),
                            answerPendingIntent
                        )
                        .setStyle(style)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                // With setOnlyAlertOnce, posting again under the same id updates the notification
                // without alerting a second time.
                notificationManager().notify(RoomCallManager.notificationId, builder.build())

            } else {
                // The photo is always fetched, even for one-on-one contacts, whose image view is
                // hidden below.
                val profilePhoto = runCatching {
                    GlideApp.with(AppContext.getContext()).asBitmap()
                        .load(data.profilePhoto)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.drawable.base_avatar_placeholder_white)
                        .error(R.drawable.base_avatar_placeholder_white)
                        .submit().get()
                }.getOrElse {
                    BitmapFactory.decodeResource(AppContext.getContext().resources, R.mipmap.ic_launcher)
                }
                // Exactly one of the two headers is visible: the letter avatar for one-on-one
                // contacts, otherwise the photo.
                val showImageHeader = if (data.is1On1Contact) View.GONE else View.VISIBLE
                val showTextHeader = if (data.is1On1Contact) View.VISIBLE else View.GONE
                // Set on the text view in every case, though it only shows for one-on-one
                // contacts.
                val nickname = StringUtils.getAvatarText(data.nicknameOf1On1)
                // Releases before Android 9 get the smaller layout.
                val layoutId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    R.layout.notification_room_call_small
                } else {
                    R.layout.notification_room_call
                }
                val subTitle = if (UserUtil.cameraTurnedOn()) {
                    AppContext.getContext().getString(R.string.popup_party_call_video_subtitle)
                } else {
                    AppContext.getContext().getString(R.string.popup_party_call_audio_subtitle)
                }
                LogUtil.debug("showImageHeader===>" + data.is1On1Contact)
                // The same RemoteViews fills both the collapsed and the expanded view.
                val customView = RemoteViews(AppContext.getContext().packageName, layoutId).apply {
                    setImageViewBitmap(R.id.imageCaller, profilePhoto)
                    setTextViewText(R.id.textMessage, data.message)
                    setViewVisibility(R.id.imageCaller, showImageHeader)
                    setViewVisibility(R.id.textAvatar, showTextHeader)
                    setTextViewText(R.id.textAvatar, nickname)
                    setTextViewText(R.id.textMessageSubTitle, subTitle)
                    // This branch adds no notification actions, so decline and answer work only
                    // through these click intents.
                    setOnClickPendingIntent(R.id.textDecline, declinePendingIntent)
                    setOnClickPendingIntent(R.id.textAnswer, answerPendingIntent)
                }

                val builder = NotificationCompat.Builder(AppContext.getContext(), "notification_channel_id_room_call_new")
                    .setAutoCancel(true)
                    .setCustomContentView(customView)
                    .setCustomBigContentView(customView)
                    .setSmallIcon(R.drawable.logo_alphamap)
                    .setColor(ContextCompat.getColor(AppContext.getContext(), R.color.push_icon_color))
                    .setTimeoutAfter(30000L)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setSound(RoomCallManager.getCallSoundUri())
                    .apply {
                        if (AppForegroundTracker.isInForeground) {
                            setSilent(true)
                        }
                    }
                    .setDeleteIntent(deletePendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setFullScreenIntent(RoomCallManager.getFullScreenPendingIntent(data), true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)

                notificationManager().notify(RoomCallManager.notificationId, builder.build())

            }
    }
}
