package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoPlayVideoOnResumeEvent
import com.maverick.base.entity.getMediaUrl
import io.reactivex.functions.Consumer

class RoomPhotoResumeVideoListener(private val activity: RoomPhotoShareActivity): Consumer<RoomPhotoPlayVideoOnResumeEvent> {
	override fun accept(t: RoomPhotoPlayVideoOnResumeEvent){
		// Only the video whose URL matches this screen's photo resumes.
		if(t.mediaUrl== activity.photoInfo.getMediaUrl()){
			activity.mediaDelegate?.clickPlayButton()
		}
	}
}
