/*
 * Holds the state for previewing an image at a given path: the path itself, a loading flag that
 * starts as true, and a ready flag that readyCommand sets. glideListener clears loading when the
 * Glide request ends, whether it fails or succeeds.
 */
package com.maverick.snap.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.component.BaseViewModel
import com.maverick.base.util.AppContext
import binding.Action
import binding.ActionHolder

/**
 * The cast requires AppContext.getContext() to return the Application, and any other Context
 * throws ClassCastException here.
 */
class SnapPreviewViewModel(path: String) : BaseViewModel(AppContext.getContext() as Application) {

    val path = MutableLiveData(path)
    val loading = MutableLiveData<Boolean>(true)
    val ready = MutableLiveData<Boolean>()
    val readyCommand = ActionHolder<Action>(PreviewReadyAction(this))

    val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            loading.setValue(false)
            // Returning false leaves the failure to Glide's normal handling, such as an error
            // placeholder.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            loading.setValue(false)
            // Returning false lets Glide deliver the drawable to the target as usual.
            return false
        }
    }
}
