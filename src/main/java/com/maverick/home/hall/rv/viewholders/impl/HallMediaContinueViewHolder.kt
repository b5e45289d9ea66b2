/*
 * Inflates a media-continue row and, on each bind, passes the bound bean's video id to the
 * MediaContinueView so it loads that video. onCreateView must run before getChildViewLayoutParams
 * or updateUI, because both read the lateinit contentView. Attach and detach only log the holder.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.home.hall.rv.beans.impl.HallMediaContinue
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.home.widget.MediaContinueView
import com.maverick.lobby.R
import com.maverick.base.util.Logger

class HallMediaContinueViewHolder(itemView: View) : BaseViewHolder(itemView) {
    companion object {
        val TAG: String? = javaClass.canonicalName
    }

    private lateinit var contentView: View
    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams {
        // Returns the params created by inflating against the parent with attachToRoot false.
        return contentView.layoutParams
    }
    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.item_hall_media_continue, parent, false)
        initClick()
        return contentView
    }

    override fun onViewAttachedToWindow() {
        Logger.logI("onViewAttachedToWindow: ".plus(" $this"))
    }

    override fun onViewDetachedFromWindow() {
        Logger.logI("onViewDetachedFromWindow: ".plus("$this"))
    }

    private fun initClick(){

    }

    override fun updateUI() {
        contentView.apply {
            // baseBean is cast to HallMediaContinue, so binding any other bean type throws
            // ClassCastException here.
            Logger.logI("updateUI: ".plus(" videoId = ${(baseBean as HallMediaContinue).videoId}"))
            val videoView = findViewById<MediaContinueView>(R.id.viewMediaContinue)
            videoView.loadVideo((baseBean as HallMediaContinue).videoId)
        }
    }
}
