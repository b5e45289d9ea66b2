package com.maverick.base.kotlin_ext

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioManager
import android.os.PowerManager
import com.maverick.base.util.AppContext

/*
 * System services of the application context. Each getter throws with a message when the
 * service is missing (see SystemServiceUtil).
 */

fun audioManager(): AudioManager =
    SystemServiceUtil.getSystemServiceOrThrow(Context.AUDIO_SERVICE, "AudioManager is unavailable") as AudioManager

val audioManager: AudioManager
    @JvmName("audioManagerValue")
    get() = audioManager()

fun getAudioManager(): AudioManager = audioManager()

fun systemServiceExtAudioManager(): AudioManager = audioManager()

fun notificationManager(): NotificationManager =
    SystemServiceUtil.getSystemServiceOrThrow(Context.NOTIFICATION_SERVICE, "NotificationManager is unavailable") as NotificationManager

fun getNotificationManager(): NotificationManager = notificationManager()

fun powerManager(): PowerManager =
    SystemServiceUtil.getSystemServiceOrThrow(Context.POWER_SERVICE, "PowerManager is unavailable") as PowerManager

val powerManager: PowerManager
    @JvmName("powerManagerValue")
    get() = powerManager()

val clipboardManager: ClipboardManager
    get() = SystemServiceUtil.getSystemServiceOrThrow(Context.CLIPBOARD_SERVICE, "ClipboardManager is unavailable") as ClipboardManager

/** The application context. */
fun appContext(): Context = AppContext.context

fun getAppContext(): Context = AppContext.context

/** The context the GL capture graph is created with: the application context. */
fun getGlContext(): Context = AppContext.context
