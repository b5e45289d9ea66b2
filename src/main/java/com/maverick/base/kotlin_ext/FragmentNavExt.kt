package com.maverick.base.kotlin_ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

/*
 * Closing a screen from a fragment. A fragment inside a navigation graph navigates up; one that
 * is not pops its fragment manager's back stack, or finishes its activity when nothing is left.
 */

fun Fragment.popBack() {
    val navigated = runCatching { NavHostFragment.findNavController(this).navigateUp() }.getOrDefault(false)
    if (navigated) return
    val manager = if (isAdded) parentFragmentManager else null
    if (manager != null && manager.backStackEntryCount > 0) {
        manager.popBackStack()
    } else {
        activity?.finish()
    }
}

fun Fragment.pop() = popBack()

fun Fragment.popBackStack() = popBack()

fun Fragment.navigateBack() = popBack()

fun Fragment.navigateUpFrom() = popBack()

fun Fragment.goBack() = popBack()

fun Fragment.closeFragment() = popBack()

fun Fragment.closePage() = popBack()

fun Fragment.finishFragment() = popBack()

/** Pops the navigation back stack down to [destinationId] (and it too when [inclusive]). */
fun Fragment.popBackTo(@IdRes destinationId: Int, inclusive: Boolean): Boolean =
    runCatching { NavHostFragment.findNavController(this).popBackStack(destinationId, inclusive) }
        .getOrDefault(false)

/** Adds a new [fragmentClass] with [arguments] into [containerId] under [tag]. */
fun FragmentActivity.addFragment(
    @IdRes containerId: Int,
    fragmentClass: Class<out Fragment>,
    arguments: Bundle? = null,
    tag: String? = null
) {
    val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass.name)
    fragment.arguments = arguments
    supportFragmentManager.beginTransaction()
        .add(containerId, fragment, tag)
        .commitAllowingStateLoss()
}
