/*
 * Makes a RecyclerView holder a LifecycleOwner whose registry starts at CREATED and is then moved
 * by LifecycleRecyclerViewAdapter. The registry takes the hosting BaseActivity as its provider,
 * found by unwrapping the item view's context.
 */
package com.maverick.base.widget.adapter

import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.component.BaseActivity

abstract class LifecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(itemView.context.unwrap())

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    companion object {
        private fun Context.unwrap(): BaseActivity {
            var context = this
            // Peels off ContextWrapper layers through baseContext; if none of them is a
            // BaseActivity, the cast below throws ClassCastException.
            while (context !is BaseActivity && context is ContextWrapper) {
                context = context.baseContext
            }
            return context as BaseActivity
        }
    }
}
