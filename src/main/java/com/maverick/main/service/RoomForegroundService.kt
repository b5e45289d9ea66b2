/*
 * Keeps a started, unbound service in the foreground with a silent notification on the
 * "notification_channel_id_room_voice_chat" channel. Both onCreate and onStartCommand call
 * showForegroundNotification, so each start posts the notification again under id 10000. When the
 * user removes the app task, it releases the music notification, turns off local video on the RTC
 * engine if there is one, and ends the process. onDestroy takes the service out of the foreground.
 */
package com.maverick.main.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.modules.MainModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.manager.MusicNotificationManager
import kotlin.system.exitProcess

class RoomForegroundService : Service() {

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    LogUtil.info("keep_alive", "RoomForegroundService onCreate")
    showForegroundNotification()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    LogUtil.info("keep_alive", "RoomForegroundService onStartCommand")
    showForegroundNotification()
    // START_NOT_STICKY means the system does not recreate this service after killing it unless new
    // start intents are pending.
    return START_NOT_STICKY
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
    super.onTaskRemoved(rootIntent)
    MusicNotificationManager.release()
    AgoraRtcService.rtcEngine?.enableLocalVideo(false)
    // exitProcess ends the whole process, so no code after this line runs.
    exitProcess(0)
  }

  override fun onDestroy() {
    // Passing true also removes the foreground notification.
    stopForeground(true)
    LogUtil.info("keep_alive", "RoomForegroundService onDestroy")
    super.onDestroy()
  }

  fun showForegroundNotification() {
    // Notification channels exist only from API 26; creating a channel whose id already exists
    // does not add a second one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager().createNotificationChannel(
        NotificationChannel(
          "notification_channel_id_room_voice_chat",
          "Room voice chat",
          NotificationManager.IMPORTANCE_DEFAULT
        )
      )
    }
    val mainPendingIntent = MainModule.service.getMainPendingIntent(this)
    val builder = NotificationCompat.Builder(
      this,
      "notification_channel_id_room_voice_chat"
    ).also {
      it.setContentTitle(getString(R.string.voip_background_title))
      it.setContentText(getString(R.string.voip_background_subtitle))
      it.setSmallIcon(R.drawable.logo_alphamap)
      it.setSilent(true)
      it.setColor(ContextCompat.getColor(AppContext.context, R.color.push_icon_color))
      it.setContentIntent(mainPendingIntent)
    }.build()
    // Using the same id on every call replaces the existing notification rather than adding
    // another.
    startForeground(10000, builder)
  }

  companion object {
    /**
     * Extra set on the intent of this service's notification (see the main pending intent).
     */
    const val KEY_FROM_FOREGROUND = "from_foreground"
  }
}
