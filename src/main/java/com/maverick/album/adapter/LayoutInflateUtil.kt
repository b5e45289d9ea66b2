package com.maverick.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object LayoutInflateUtil {

    fun inflate2(
            parent: ViewGroup,
            layoutRes: Int,
            root: ViewGroup,
            attachToRoot: Boolean,
    ): View {
        // The inflater comes from the parent's context so the parent's theme applies. Callers pass
        // attachToRoot false because RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
    }

    /**
     * The same inflation; caller names the code that asks for the view (view holders pass
     * "<init>") and does not change the result.
     */
    fun inflate2(
            parent: ViewGroup,
            layoutRes: Int,
            root: ViewGroup,
            attachToRoot: Boolean,
            caller: String,
    ): View = inflate2(parent, layoutRes, root, attachToRoot)

    fun inflate(
            parent: ViewGroup,
            layoutRes: Int,
            root: ViewGroup,
            attachToRoot: Boolean,
            caller: String = "",
    ): View = inflate2(parent, layoutRes, root, attachToRoot)
}
