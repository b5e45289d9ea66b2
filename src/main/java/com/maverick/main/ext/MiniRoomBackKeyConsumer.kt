/*
 * Turns a mini-room back-key event, which may be null, into an ordinary back press on the
 * activity.
 */
package com.maverick.main.ext

import com.maverick.base.event.MiniRoomBackKeyEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class MiniRoomBackKeyConsumer(private val activity: MainActivity) : Consumer<MiniRoomBackKeyEvent?> {

    override fun accept(t: MiniRoomBackKeyEvent?) {
        activity.onBackPressed()
    }

}
