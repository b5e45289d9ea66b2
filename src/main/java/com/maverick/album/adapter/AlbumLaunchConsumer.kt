/*
 * Opens the album page, using the add tile's context, when a permission result cast to Boolean is
 * true.
 */
package com.maverick.album.adapter

import com.maverick.base.modules.AlbumModule
import io.reactivex.functions.Consumer

class AlbumLaunchConsumer<T>(
    private val holder: EmptyItemViewHolder
) : Consumer<T> {

    override fun accept(grant: T) {
        if (grant as Boolean) {
            AlbumModule.service
                    .launchAlbumPage(holder.containerView.context)
        }
    }
}
