/*
 * Inflates a layout with this group's params, without attaching it.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate2(layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)
