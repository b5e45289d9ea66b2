package com.maverick.base.kotlin_ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/*
 * Forms of the helpers in FragmentNavExt.kt that take the activity or fragment as an argument
 * (own file: on the JVM they share signatures with the extension forms).
 */

fun addFragment(
    activity: FragmentActivity,
    @IdRes containerId: Int,
    fragmentClass: Class<out Fragment>,
    arguments: Bundle? = null,
    tag: String? = null
) = activity.addFragment(containerId, fragmentClass, arguments, tag)

fun popBackStack(fragment: Fragment) = fragment.popBack()

fun finishFragment(fragment: Fragment) = fragment.finishFragment()
