package com.maverick.base.util

import com.maverick.base.thirdparty.RxBus
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Start-up work that every build runs from Application.onCreate: makes the key-value store
 * (MMKV), which AppPrefs and the other preference helpers read, usable, and starts the app's
 * heartbeat. Running it again is harmless.
 */
class AppInitializer private constructor() {

    /** Folder MMKV keeps its files in. */
    val mmkvRoot: String = MMKV.initialize(AppContext.context)

    /**
     * The app's heartbeat: every 100 ms a [HeartBeatEvent] on RxBus, posted on the main thread,
     * whose count is the milliseconds since it started (0, 100, 200 ...).
     */
    val heartBeat: Disposable = Observable.interval(HEART_BEAT_MILLIS, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { RxBus.getInstance().post(HeartBeatEvent((it * HEART_BEAT_MILLIS).toInt())) }

    init {
        LogUtil.info(TAG, "init()---  mmkv root = $mmkvRoot")
    }

    companion object {
        private const val TAG = "AppInitializer"
        private const val HEART_BEAT_MILLIS = 100L

        @Volatile
        private var instance: AppInitializer? = null

        @JvmStatic
        fun getInstance(): AppInitializer =
            instance ?: synchronized(this) {
                instance ?: AppInitializer().also { instance = it }
            }
    }
}
