/*
 * Sets up the whole process before any screen runs: it applies the saved app language to the base
 * context, supplies the CameraX configuration, and runs a fixed-order startup in onCreate. That
 * startup moves default SharedPreferences into MMKV once, touches the Room database, registers a
 * connectivity receiver, forces many singleton managers to initialize by referencing them, and
 * replaces the input-method service with a proxy. On Android 8.0 and later it then creates the
 * app's notification channels and deletes retired ones. Crash handling, push, analytics,
 * AppCenter, SDK config and ads setup run as one block handed to launchCoroutineWithError.
 */
package com.maverick.lobby

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.google.android.gms.ads.MobileAds
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseApplication
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.kotlin_ext.getNotificationManager
import com.maverick.base.kotlin_ext.isDebugBuild
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.kotlin_ext.launchCoroutineWithError
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.manager.playmusic.RecentlyPlayMusicManager
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.message.download.PeekDownloadManager
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.player.CustomExoMediaPlayer
import com.maverick.base.receiver.NetworkChangeReceiver
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppInitializer
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.CrashHandler
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.TimeTraceUtil
import com.maverick.call.manager.RoomCallManager
import com.maverick.chatthread.manager.ChatThreadHttpActionManager
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.utils.clipboard.ClipboardMessageHandle
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.common.utils.screenshot.AppBackFrontSwitchConsumer
import com.maverick.common.utils.screenshot.ScreenShotListenManager
import com.maverick.feed.manager.FeedManager
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.group.manager.GroupAdminManager
import com.maverick.group.manager.GroupManager
import com.maverick.group.manager.GroupMemberManager
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.home.manager.MessageReadStateStore
import com.maverick.memory.manager.MemoryDataManager
import com.maverick.mtask.MsgTaskManager
import com.maverick.room.manager.RemoteClientRoomManager
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import com.maverick.soundcloud.manager.SoundCloudTracksManager
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.tencent.mmkv.MMKV
import hook.ImeHookHandler
import app.core.holder.InstanceHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import language.LanguageSwitcher
import language.LocaleHelper
import app.push.PushUtils
import app.group.rooms.OfflineGroupRoomsManager
import rx.RxErrorHandlerHolder
import sdk.SdkConfig
import sdk.SdkConfigHolder
import streak.OpenAppStreakManager
import app.lobby.report.LobbyTracker
import app.chat.ErrorLogger
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale

class MainApplication : BaseApplication(), CameraXConfig.Provider {

    /**
     * Wraps the base context with the saved language before super, so the locale is in place for
     * everything that later reads resources through this context.
     */
    override fun attachBaseContext(base: Context) {
        val language: String = LanguageSwitcher.getSavedLanguage(base)
        // An empty saved language means no override, so the system locale applies and base is
        // passed through unchanged.
        val context1 = if ("" != language) LocaleHelper.wrap(
            base,
            language
        ) else base
        super.attachBaseContext(context1)
        // MultiDex must be installed here, after super has attached the context, so classes from
        // secondary dex files can load before onCreate runs.
        androidx.multidex.MultiDex.install(this)
        Log.i("$TAG--启动时间", "开始冷启动: ${System.currentTimeMillis()}")
    }

    /**
     * Called by CameraX to configure itself; it uses the Camera2 defaults and raises the minimum
     * log level to ERROR to quiet routine CameraX logging.
     */
    override fun getCameraXConfig(): CameraXConfig {
        val builder: CameraXConfig.Builder = CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
        builder.setMinimumLoggingLevel(Log.ERROR)
        return builder.build()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val language: String = LanguageSwitcher.getSavedLanguage(this)
        if ("" != language) {
            val conf: Configuration = resources.configuration
            val newLocale = Locale(language)
            LocaleHelper.wrap(this, language)
        }
    }

    override fun onCreate() {
        // Tracing starts before super.onCreate, so any timing it records also covers
        // BaseApplication's own startup.
        TimeTraceUtil.start()
        super.onCreate()

        StringUtils.appStartTime = System.currentTimeMillis()
        val is64Bit = AppEnvConfig.arch == "aarch64"

        // The RxJava error handler is set before any coroutine or manager below starts, so errors
        // raised during their startup already reach it.
        RxErrorHandlerHolder.handler = RxErrorLogger.INSTANCE

        run {
            launchCoroutine(MainApplicationOnCreateClosure3())

            launchCoroutine({
                CustomExoMediaPlayer.init(this@MainApplication)
            })

            // MMKV.initialize must run before mmkvWithID below and before any manager that reads
            // MMKV.
            MMKV.initialize(this)
            // One-time migration: the default SharedPreferences are copied into an MMKV instance
            // with the same name, then cleared, and the flag stops this from running on later
            // launches.
            if(!AppPrefs.getBool("mmkv_use",false)){
                val mmkv = MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(this))
                val defaultSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                mmkv.importFromSharedPreferences(defaultSharedPreferences)
                // commit is synchronous, so the old preferences are already empty before the flag
                // is written.
                defaultSharedPreferences.edit().clear().commit()
                AppPrefs.putBoolean("mmkv_use",true)
            }

            // Called only for its side effect; the returned instance is discarded.
            AppRoomDatabase.getInstance(this)

            // The connectivity broadcast has to be registered at runtime, because manifest
            // receivers don't get CONNECTIVITY_ACTION on Android 7.0 and later.
            NetworkChangeReceiver.getInstance().let {
                val netFilter = IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) }
                registerReceiver(it, netFilter)
            }
            // A bare reference to a Kotlin object forces its class to initialize, so these lines
            // run each manager's init code now and in this order.
            MqttTopicManager

            MsgTaskManager.bootstrap()
            AppInitializer.getInstance()
            RemoteClientRoomManager
            MessageReadStateStore
            ChatThreadHttpActionManager
            FeedManager
            GifListManager
            // 初始化Peek相关管理类
            PeekDownloadManager

            GroupManager
            PopWinManager

            RecentlyPlayMusicManager
            GroupCacheManager
            GroupAdminManager
            GroupMemberManager
            HomeFriendsStateManager
            RoomCallManager
            PushNotificationManager
            OfflineGroupRoomsManager
            SpeakAppliesManager

            SoundCloudPlaybackManager
            SoundCloudTracksManager

            // 剪贴板消息监听
            ClipboardMessageHandle.getInstance()
            // 启动用户分享房间的邀请数据抓取
            InviteManager
            RoomPhotoShareManager

            OpenAppStreakManager

            ScreenShotListenManager.startListen()

            // Back/foreground switch events from the bus are handed to AppBackFrontSwitchConsumer
            // on the main thread; the returned Disposable is not kept, so the subscription lasts
            // as long as the process.
            RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppBackFrontSwitchConsumer)

            MemoryDataManager

            InstanceHolder

            // hook ime api
            try {
                val serviceName = Context.INPUT_METHOD_SERVICE
                val imm: InputMethodManager = applicationContext.getSystemService(serviceName) as InputMethodManager
                // Reflection reads the private mService field of the InputMethodManager, which
                // holds the framework's input-method service object.
                val mServiceField = imm.javaClass.getDeclaredField("mService")
                mServiceField.isAccessible = true
                val mService = mServiceField.get(imm)
                // The field is replaced with a dynamic proxy that implements the interfaces
                // declared by the original object's class, so calls through it go to
                // ImeHookHandler, which also gets the original service.
                mServiceField[imm] = Proxy.newProxyInstance(
                    mService.javaClass.classLoader,
                    mService.javaClass.interfaces,
                    ImeHookHandler(imm, mService)
                )
            } catch (e: Throwable) {
                // If the field is missing or access is refused, the Throwable is only logged and
                // startup goes on with the unmodified service.
                LogUtil.debugWithThread("HookIME", "hook with exception: $e")
            }
        }
        // Touched again here, so the push manager exists whatever build type is running.
        PushNotificationManager

        // NotificationChannel exists only from API 26. Recreating an existing channel id keeps the
        // sound, vibration and importance already stored for it, so changed settings need a new
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager().createNotificationChannel(
                    NotificationChannel(
                            "notification_channel_id_room_voice_chat",
                            "Room voice chat",
                            NotificationManager.IMPORTANCE_DEFAULT
                    )
            )
            getNotificationManager().createNotificationChannel(
                NotificationChannel(
                    "notification_channel_id_share_screen",
                    "Share screen",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            // The music channel has no sound, vibration or lights, so playback notifications
            // update silently.
            getNotificationManager().createNotificationChannel(
                    NotificationChannel(
                            "notification_channel_id_music",
                            "Music playback",
                            NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        enableVibration(false)
                        setSound(null, null)
                        enableLights(false)
                        vibrationPattern = null
                    }
            )

            // The two older room-call ids are deleted, and the call channel is created under a new
            // id so its ringtone and vibration settings take effect.
            getNotificationManager().deleteNotificationChannel("notification_channel_id_room_call")
            getNotificationManager().deleteNotificationChannel("notification_channel_id_room_call_ringtone")
            getNotificationManager().createNotificationChannel(
                    NotificationChannel("notification_channel_id_room_call_new",
                            "Room call",
                            NotificationManager.IMPORTANCE_HIGH).apply {
                        val uri = Uri.parse(
                                StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE)
                                        .append(File.pathSeparator)
                                        .append(File.separator)
                                        .append(File.separator)
                                        .append(AppContext.context.packageName)
                                        .append(File.separator)
                                        .append(R.raw.ringtone_crunk)
                                        .toString()
                        )
                        enableLights(true)
                        lightColor = Color.RED
                        setShowBadge(true)
                        setBypassDnd(true)
                        // Bubbles can only be enabled from API 29.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            setAllowBubbles(true)
                        }
                        // Each of the 25 loops adds a 200 ms pause and a 1000 ms vibration, giving
                        // 50 entries that last 25 × 1200 = 30000 ms in total.
                        val vibrationPattern = ArrayList<Long>()
                        for(element in 1..25) {
                            vibrationPattern.add(200L)
                            vibrationPattern.add(1000L)
                        }
                        setVibrationPattern(vibrationPattern.toLongArray())
                        setSound(uri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build())
                        // PUBLIC shows the full call notification on the lock screen.
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    }
            )
            getNotificationManager().createNotificationChannel(
                    NotificationChannel(
                            "notification_channel_id_miss_popup_party",
                            "Miss Popup Party",
                            NotificationManager.IMPORTANCE_DEFAULT
                    )
            )
            // Deletes channel ids that are no longer created above.
            listOf(
                    "lobby_room_call_channel_id",
                    "ExternalVideo",
                    "LobbyServiceChannel",
                    ""
            ).forEach {
                getNotificationManager().deleteNotificationChannel(it)
            }
        }

        // The first lambda holds the crash, push, analytics and ads setup;
        // MainApplicationOnCreateClosure6 is passed as the second argument.
        launchCoroutineWithError({
            CrashHandler.apply {
                application = this@MainApplication
                // The current default handler is saved before this one is installed; read
                // afterwards, it would return CrashHandler itself.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(this)
                // crash folder is named after the last segment of the package name
                crashDir = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/" + packageName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let { if (it.size > 1) it[it.size - 1] else "focalTV_adv" }, "crash")
                // crashDir above sits under the external Documents directory and is named after
                // the last package segment (package a.b.c gives c/crash); this fallback sits in
                // internal storage.
                fallbackCrashDir = File(filesDir, "crash")
                onCrash = null
            }
            run {
                PushUtils.initFCM2()

                // Both branches set up the Amplitude client the same way and differ only in the
                // key, chosen by AppEnvConfig.isProduction.
                if (AppEnvConfig.isProduction) {
                    val client: AmplitudeClient = Amplitude.getInstance()
                    client.initialize(this@MainApplication, "YOUR_AMPLITUDE_API_KEY_1")
                    client.setServerUrl("https://api2.amplitude.com/")
                    client.enableForegroundTracking(this@MainApplication)
                    client.trackSessionEvents(true)
                    client.useAdvertisingIdForDeviceId()
                } else {
                    val client: AmplitudeClient = Amplitude.getInstance()
                    client.initialize(this@MainApplication, "YOUR_AMPLITUDE_API_KEY_2")
                    client.setServerUrl("https://api2.amplitude.com/")
                    client.enableForegroundTracking(this@MainApplication)
                    client.trackSessionEvents(true)
                    client.useAdvertisingIdForDeviceId()
                }

                // LobbyTracker is started only after the Amplitude client is set up in the branch
                // above.
                LobbyTracker.init(this@MainApplication)

                // These user-property reports run after the Amplitude client is set up.
                UserPropertyAmp.reportUserInfo()
                UserPropertyAmp.imeiReport()
                UserPropertyAmp.androidIdReport(AppContext.context)
                UserPropertyAmp.adidReport()
                UserPropertyAmp.timeZoneReport()

                // Starts AppCenter with only its Analytics and Crashes modules.
                AppCenter.start(
                    this@MainApplication,
                    "YOUR_APP_CENTER_SECRET",
                    Analytics::class.java, Crashes::class.java
                )

                val sdkConfig = SdkConfig("YOUR_APP_KEY")
                // TextUtils.isEmpty treats both null and "" as empty, so the holder is set only
                // when the config has a real key.
                if (!TextUtils.isEmpty(sdkConfig.appKey)) {
                    SdkConfigHolder.config = sdkConfig
                }

                // Any Throwable from ads setup is sent to ErrorLogger instead of leaving the
                // startup block.
                try {
                    Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion())
                    MobileAds.initialize(this@MainApplication, AdInitListener)
                } catch (e: Throwable) {
                    ErrorLogger.logError(e, "initGoogleAd===>")
                }
            }

        }, MainApplicationOnCreateClosure6())
    }

    companion object {
        /**
         * Log tag used by this class's startup and ads messages.
         */
        const val TAG: String = "MainApplication";
    }
}
