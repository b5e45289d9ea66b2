/*
 * Base holder that records the position passed to bindTo. currentPosition only changes when this
 * bindTo runs, so an override must call super to keep it current.
 */
package com.maverick.base.widget.adapter

import android.view.View

abstract class BaseViewHolder(itemView: View) : LifecycleViewHolder(itemView) {

    open fun onViewAttached(){

    }
    open fun onViewDetached(){

    }

    var currentPosition  :Int = 0

    open fun bindTo(position: Int) {
        currentPosition = position
    }
}
