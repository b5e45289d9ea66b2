/*
 * View and activity helpers: color lookup through ContextCompat, inflation with the view's own
 * context, and a fragment toggle keyed by tag.
 */
package com.maverick.base.kotlin_ext

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment

fun Context.getColor(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}

fun View.inflateView(@LayoutRes layout: Int, container: ViewGroup?, attachToRoot: Boolean = false): View
{
    return LayoutInflater.from(context).inflate(layout, container, attachToRoot)
}

/**
 * Works as a toggle. If a fragment with the tag exists, it is removed and nothing is added.
 * Otherwise a new instance is built through a no-argument constructor and replaces the container's
 * content. Both commits run asynchronously.
 */
inline fun <T : BaseFragment> BaseActivity.replaceFragment(
    containerViewId: Int,
    fragment: Class<T>,
    args: Bundle? = null,
    tag: String?) {

    val currentFragment = supportFragmentManager.findFragmentByTag(tag) as? T
    if (currentFragment != null) {
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(currentFragment)
        ft.commit()
        return
    }

    val f = fragment.newInstance()
    f.arguments = args
    val ft = supportFragmentManager.beginTransaction()
    ft.replace(containerViewId, f, tag)
    ft.commit()
}
