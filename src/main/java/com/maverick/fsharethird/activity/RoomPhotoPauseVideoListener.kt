package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoPlayVideoOnPauseEvent
import com.maverick.base.entity.getMediaUrl
import io.reactivex.functions.Consumer

class RoomPhotoPauseVideoListener(private val activity: RoomPhotoShareActivity): Consumer<RoomPhotoPlayVideoOnPauseEvent> {
	override fun accept(t: RoomPhotoPlayVideoOnPauseEvent){
		// Only the video whose URL matches this screen's photo is paused.
		if(t.mediaUrl== activity.photoInfo.getMediaUrl()){
			activity.mediaDelegate?.clickPauseButton()
		}
	}
}
