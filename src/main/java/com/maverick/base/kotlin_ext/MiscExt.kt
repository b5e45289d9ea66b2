package com.maverick.base.kotlin_ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.AppConfig
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import io.reactivex.disposables.Disposable

/*
 * Thread checks, posting to the main thread and other small helpers.
 */

fun isMainThread(): Boolean = isOnMainThread()

val isMainThread: Boolean
    @JvmName("isMainThreadValue")
    get() = isOnMainThread()

/** Whether a LiveData value may be set directly here (main thread) rather than posted. */
fun isEnabledState(): Boolean = isOnMainThread()

/** The main-thread handler. */
val handler: Handler get() = mainHandler

/** Queues [action] to run on the main thread. */
fun post(action: () -> Unit) {
    mainHandler.post { action() }
}

/** Runs [action] on the main thread: now when already there, queued otherwise. */
fun postOnMain(action: () -> Unit) = runOnMainThread(action)

/** Queues [action] to run on the main thread once the view is attached. */
fun View.postAction(action: () -> Unit) {
    post { action() }
}

/** Log tag part naming the current thread. */
fun currentTag(): String = Thread.currentThread().name

/** "name(id)" of the current thread, for logs. */
fun currentThreadInfo(): String = Thread.currentThread().let { "${it.name}(${it.id})" }

fun debugInfo(): String = currentThreadInfo()

/** Click-listener feedback slot (like the names in ClickFeedbackKt.kt). */
fun getAllViewIdAsString() = clickFeedback()

fun isDebugBuild(): Boolean = AppConfig.isDebug

fun isAboveSDK30(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.R

/** Whether the active network can reach the internet. */
fun isNetworkAvailable(): Boolean {
    val manager = AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** False once the view's activity is finishing or destroyed (so no more images should be loaded). */
fun View.isContextValid(): Boolean {
    var c: Context? = context
    while (c is ContextWrapper) {
        if (c is Activity) return !c.isFinishing && !c.isDestroyed
        c = c.baseContext
    }
    return c != null
}

/** Whether [url] is one of the app's own links. */
fun isLobbyUrl(url: String): Boolean = isAppUrl(url)

/** A new name for an output video file, unique by its creation time. */
fun generateFileName(): String = "video_${System.currentTimeMillis()}.mp4"

/** Absolute path of [fileName] in the app's log directory [dir] ("" when it can't be made). */
fun Context.filePath(dir: String, fileName: String): String = getLogFilePath(dir, fileName)

@DrawableRes
fun defaultAvatarRes(): Int = R.drawable.default_user_avatar

/**
 * Shows a short tip with [text]; [duration] in ms picks a long tip from 2 s on. [success] tells
 * whether the tip reports a success; the toast shows both kinds the same way.
 */
fun Fragment.popTip(text: String, success: Boolean = true, duration: Int = 1500) {
    val ctx = context ?: return
    Toast.makeText(ctx, text, if (duration >= 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/** Runs [block] when the value is true; returns the value for a following otherwise. */
inline fun Boolean.ifIs(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** Runs [block] when the value is false. */
inline fun Boolean.otherwise(block: () -> Unit) {
    if (!this) block()
}

/** Present(block()) when the text is null or blank, NoneState otherwise. */
fun <T> String?.whenNullOrBlank(block: () -> T): AnimationState<T> =
    if (isNullOrBlank()) Present(block()) else NoneState

/** Present(block()) when the flag is set (true), NoneState when it is false or null. */
fun <T> Boolean?.whenNullOrContinue(block: () -> T): AnimationState<T> =
    if (this == true) Present(block()) else NoneState

/** Disposes the subscription when [owner] is destroyed. */
fun Disposable.disposeWith(owner: LifecycleOwner) = bindToLifecycle(this, owner)
