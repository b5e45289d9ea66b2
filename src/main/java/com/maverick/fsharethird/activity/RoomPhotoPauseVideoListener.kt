package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoPlayVideoOnPauseEvent
import com.maverick.base.entity.getMediaUrl
import io.reactivex.functions.Consumer as e_2

class RoomPhotoPauseVideoListener(private val activity: RoomPhotoShareActivity): e_2<RoomPhotoPlayVideoOnPauseEvent> {
	override fun accept(t: RoomPhotoPlayVideoOnPauseEvent){
		// Only the video whose URL matches this screen's photo is paused.
		if(t.mediaUrl== activity.photoInfo.getMediaUrl()){
			activity.mediaDelegate?.clickPauseButton()
		}
	}
}
