package com.maverick.profile.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * <pre>
 *     desc  : 不对视图做任何处理，由外面设置
 * </pre>
 */
open class LayoutViewHolder(parent: ViewGroup, @LayoutRes layout: Int, var context: Context = parent.context) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(layout, parent, false)
    )
