/*
 * Opens the system notification settings page for this app, optionally for one notification
 * channel.
 */
package video.playback

import android.content.Context
import android.content.Intent
import android.provider.Settings

object NotificationSettings {

    const val unset = 0

    @JvmStatic
    fun openNotificationSettings(
        context: Context,
        channelId: String?,
    ) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context.
        val settingIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // A null or blank id leaves out the channel extra, so the app-level page opens.
        if (!channelId.isNullOrBlank()) {
            settingIntent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        context.startActivity(settingIntent)
    }
    
}
