/*
 * Drives each holder's lifecycle from adapter callbacks: STARTED on bind and on attach, CREATED on
 * detach, DESTROYED on recycle. A subclass that overrides onBindViewHolder must call super, or
 * binding alone no longer sets STARTED.
 */
package com.maverick.base.widget.adapter

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

abstract class LifecycleRecyclerViewAdapter<T : LifecycleViewHolder> : RecyclerView.Adapter<T>() {

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onViewAttachedToWindow(holder: T) {
        holder.lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onViewDetachedFromWindow(holder: T) {
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onViewRecycled(holder: T) {
        super.onViewRecycled(holder)
        holder.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
