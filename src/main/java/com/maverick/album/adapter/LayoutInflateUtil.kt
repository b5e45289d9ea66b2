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
}
