/*
 * On each heartbeat, finishes the room photo share activity if the room service reports a remote
 * client room; otherwise does nothing.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class RoomPhotoFinishOnRemoteClientListener(private val activity: RoomPhotoShareActivity): Consumer<HeartBeatEvent> {
	override fun accept(t: HeartBeatEvent){
		if(RoomModule.getService().isInRemoteClientRoom()){
			activity.finish()
		}
	}
}
