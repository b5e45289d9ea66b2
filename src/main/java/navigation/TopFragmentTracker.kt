package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import com.maverick.base.component.BaseActivity
import community.banner.HomeNavigator

/*
 * The main screen's navigation as seen from anywhere in the app, reached through the class name:
 * the main activity, the fragments on top of its main and room navigation hosts, and navigation
 * in the main host. Everything goes through HomeNavigator, which the main activity sets up.
 */
object TopFragmentTracker {

    /** For callers written as TopFragmentTracker.instance.navigate(...). */
    @JvmStatic
    val instance: TopFragmentTracker
        get() = this

    /** The main activity; only valid once [isReady]. */
    @JvmStatic
    val activity: BaseActivity
        get() = HomeNavigator.activity

    /** Whether the main activity is registered and still alive. */
    @JvmStatic
    fun isReady(): Boolean = runCatching { HomeNavigator.activityRef.get() != null }.getOrDefault(false)

    /** Label of the current destination of the main navigation host (e.g. "PlaceholderFragment"). */
    @JvmStatic
    fun topFragmentName(): String = HomeNavigator.currentMainRoute

    /** Label of the current destination of the room navigation host beneath it. */
    @JvmStatic
    fun bottomFragmentName(): String = HomeNavigator.currentRoomRoute

    /** Navigates the main host by [actionId] with [args] (see HomeNavigator.navigateMain). */
    @JvmStatic
    @JvmOverloads
    fun navigate(@IdRes actionId: Int, args: Bundle? = null) = HomeNavigator.navigateMain(actionId, args)
}
