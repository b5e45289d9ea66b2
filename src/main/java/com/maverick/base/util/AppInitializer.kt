package com.maverick.base.util

import com.tencent.mmkv.MMKV

/**
 * Start-up work that every build runs from Application.onCreate: makes the key-value store
 * (MMKV), which AppPrefs and the other preference helpers read, usable. Running it again is
 * harmless.
 */
class AppInitializer private constructor() {

    /** Folder MMKV keeps its files in. */
    val mmkvRoot: String = MMKV.initialize(AppContext.context)

    init {
        LogUtil.info(TAG, "init()---  mmkv root = $mmkvRoot")
    }

    companion object {
        private const val TAG = "AppInitializer"

        @Volatile
        private var instance: AppInitializer? = null

        @JvmStatic
        fun getInstance(): AppInitializer =
            instance ?: synchronized(this) {
                instance ?: AppInitializer().also { instance = it }
            }
    }
}
