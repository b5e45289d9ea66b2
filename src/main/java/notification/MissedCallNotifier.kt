/*
 * Builds and posts a missed-call notification from a RoomCallPushData. The title and text are
 * picked from the room type and the call data, and tapping opens the chat through MainModule's
 * pending intent. On API 26 and later the channel is created before posting. The notification id
 * comes from the call or group, so a later miss for the same call or group replaces the earlier
 * notification.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.modules.MainModule
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.lobby.R

object MissedCallNotifier {

    fun showMissedCallNotification(context: Context, data: RoomCallPushData) {
        val isRouletteRoom = data.room.isRouletteRoom
        val name = when {
            data.is1On1Party -> data.nicknameOf1On1
            else -> data.groupName
        }
        // The first matching branch wins. Roulette rooms get empty text even when they are also
        // 1-on-1. Otherwise a partyTimeLimit of 0, 60 or 120 picks its own subtitle, and any other
        // value, say 90, leaves the text empty.
        val content = when {
            isRouletteRoom -> ""
            data.is1On1Party -> context.resources.getFormattedString(
                R.string.catchup_call_1on1_missed_push_subtitle,
                data.nicknameOf1On1
            )

            data.partyTimeLimit == 0 -> context.resources.getString(R.string.popup_party_missed_push_subtitle_unlimited)
            data.partyTimeLimit == 60 -> context.resources.getString(R.string.popup_party_missed_push_subtitle_1min)
            data.partyTimeLimit == 120 -> context.resources.getString(R.string.popup_party_missed_push_subtitle_2min)
            else -> ""
        }

        // Roulette rooms show the 1-on-1 nickname, while all other rooms use name, which is either
        // the 1-on-1 nickname or the group name.
        val title = when {
            isRouletteRoom -> context.resources.getFormattedString(R.string.missed_roulette_call_push, data.nicknameOf1On1)
            else -> context.resources.getFormattedString(R.string.popup_party_missed_push_title, name)
        }

        val builder =
            NotificationCompat.Builder(context, "notification_channel_id_miss_popup_party").setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_alphamap)
                .setColor(ContextCompat.getColor(context, R.color.push_icon_color))
                .setContentIntent(
                    MainModule.service.getMainPendingIntentToChat(
                        context,
                        data.groupId,
                        data.catchUpUserId,
                        data.is1On1Contact,
                        data.nicknameOf1On1,
                        data.originalPhoneNumberOf1On1
                    )
                )
        val notification = builder.build()
        // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        val manager = NotificationManagerCompat.from(context)

        // In Android 8.0 or later, notification channel must be created before posting notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @RequiresApi(Build.VERSION_CODES.O)
            fun createNotificationChannel() {
                // This id must match the channel id passed to the builder. IMPORTANCE_MIN keeps
                // these notifications quiet.
                val channel = NotificationChannel(
                    "notification_channel_id_miss_popup_party",
                    "Miss Popup Party",
                    NotificationManager.IMPORTANCE_MIN
                )
                manager.createNotificationChannel(channel)
            }
            createNotificationChannel()
        }
        // A 1-on-1 party uses catchUpId.hashCode() and anything else uses groupId.hashCode().
        // 10003 is used only if computing the hash throws.
        val id = runCatching { if (data.is1On1Party) data.catchUpId.hashCode() else data.groupId.hashCode() }.getOrDefault(10003)
        manager.notify(id, notification)
    }
}
