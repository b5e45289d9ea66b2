package com.maverick.base.component

import android.app.Application
import android.content.Context
import com.maverick.base.util.AppContext
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Application base: publishes the application context before anything else runs and registers
 * the activity trackers that tell the app whether it is in the foreground, and the app's
 * load-more footer.
 */
open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Published as early as possible: content providers and MultiDex run before onCreate.
        instance = this
        AppContext.context = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext.context = this
        registerActivityLifecycleCallbacks(MyActivityLifecycleCallback)
        registerActivityLifecycleCallbacks(AppForegroundTracker)
        // refresh layouts that set no footer of their own load more with the app's footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator(DefaultFooterFactory)
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            private set
    }
}
