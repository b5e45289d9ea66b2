package com.maverick.base.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable

/**
 * Asks for runtime permissions and reports the answer as an Observable that emits one Boolean:
 * true when every requested permission is granted. Permissions already held are answered at once
 * without a prompt; otherwise the system prompt is shown from an invisible fragment of the given
 * activity or fragment. Subscribe on the main thread.
 */
open class PermissionRequest private constructor(
    private val contextProvider: () -> Context,
    private val fragmentManagerProvider: () -> FragmentManager
) {

    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.requireContext() }, { fragment.childFragmentManager })

    /** Whether [permission] is held right now. */
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(contextProvider(), permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(permission: String): Boolean = isGranted(permission)

    /** Emits true when all [permissions] are granted, prompting for the missing ones. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.isEmpty() || permissions.all { isGranted(it) }) {
            Observable.just(true)
        } else {
            requestFragment().request(arrayOf(*permissions))
        }
    }

    fun permission(vararg permissions: String): Observable<Boolean> = request(*permissions)

    fun permissions(vararg permissions: String): Observable<Boolean> = request(*permissions)

    fun requestPermission(vararg permissions: String): Observable<Boolean> = request(*permissions)

    /**
     * Asked after a refusal: emits true when the system would still show its prompt for all
     * [permissions] (the user refused but may be asked again), false when a permission is blocked
     * and can only be turned on in the app's settings.
     */
    fun request(activity: Activity?, vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        activity != null && permissions.isNotEmpty() &&
                permissions.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    private fun requestFragment(): PermissionRequestFragment {
        val fragmentManager = fragmentManagerProvider()
        val existing = fragmentManager.findFragmentByTag(PermissionRequestFragment.TAG)
        if (existing is PermissionRequestFragment) {
            return existing
        }
        val fragment = PermissionRequestFragment()
        fragmentManager.beginTransaction()
            .add(fragment, PermissionRequestFragment.TAG)
            .commitNowAllowingStateLoss()
        return fragment
    }
}
