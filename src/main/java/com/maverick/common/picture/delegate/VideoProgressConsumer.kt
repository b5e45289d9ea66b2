/*
 * RxJava consumer that, on each heartbeat event, moves the progressbarVideo bar under the owning
 * ExoPlayerDelegate's root view to the player's current position in milliseconds.
 */
package com.maverick.common.picture.delegate

import android.widget.ProgressBar
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class VideoProgressConsumer constructor(private val owner: ExoPlayerDelegate) :
    Consumer<Any> {
    override fun accept(value: Any) {

        value as HeartBeatEvent
        val rootView=  owner.rootView
        val progressbar = rootView.findViewById<ProgressBar>(R.id.progressbarVideo)
        // A null player gives 0. The Long position is cut to Int, so the bar is only accurate if
        // its max is also in milliseconds.
        progressbar.progress = (owner.player?.currentPosition?:0).toInt()
    }
}
